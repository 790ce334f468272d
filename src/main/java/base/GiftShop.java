/*
 * Runs an in-game pack shop on top of the game scene. startPack stores the pack number and loads
 * that pack's scene file, or shows a message and returns early, and otherwise sets
 * GameMain.shopOpen so that GameMain.run calls update each frame. update scrolls a line index
 * within 0..max-1; only after the last line has been reached does the mask 262144 start a
 * PageLoader, set GameMain.busy and enter state 32, while the mask 524288 calls finishPack.
 * confirmPurchase grants the pack's rewards and finishPack closes it without them; both then set
 * the game state, call reset, which saves the sent and cheats records, and clear busy.
 */
package base;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import unnamed.Drawing;
import unnamed.GameData;
import unnamed.LayoutWidget;
import unnamed.Loadout;
import unnamed.ResourceMap;
import unnamed.Screen;
import unnamed.Task;

public final class GiftShop {
    /**
     * Maps each pack index to its ResourceMap entry. It has 11 entries, like sent.
     */
    byte[] productList = { 2, 2, 2, 2, 4, 2, 2, 2, 2, 2, 2 };

    /**
     * Pack number from 0 to 10 that picks the branch in update, confirmPurchase and finishPack and
     * indexes productList and sent; it is stored even when startPack returns early.
     */
    private int packIndex;

    public static String[] movePrompts = { "\u9ec4\u91d1\u793c\u5305", "\u5347\u7ea7\u793c\u5305", "\u7ecf\u9a8c\u793c\u5305",
            "\u4fee\u590d\u98de\u884c\u5668" };

    public static int liveLetters;

    /**
     * Per-pack counts of the text messages sent, stored in the "sms" record. cheats holds three flags in the "cheat"
     * record: index 0 for pack 0, index 1 for pack 4, index 2 for pack 3.
     */
    public byte[] sent = new byte[11];

    /**
     * Null until load runs, and startPack reads it for packs 0 and 3, so load must come first.
     */
    public byte[] cheats;

    public String[] lines;

    /**
     * index is the current line and max the line count; update reads both through
     * GameMain.giftShop.
     */
    public int index;

    public int max;

    /**
     * Reset to false after every confirm or finish, so each pack must be scrolled to its end
     * again.
     */
    public static boolean reachedEnd;

    /**
     * Adds to the prefix the pack's message, then how many were sent and how many remain (quota
     * minus sent): a count of 4 with 1 sent gives 1 and 3. The table must hold a String "message"
     * and an Integer "count", or the casts fail.
     */
    public final String describeProgress(String prefix) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(prefix);
        Hashtable table = ResourceMap.lookup(productList[packIndex]);
        buffer.append((String) table.get("message"));
        int quota = ((Integer) table.get("count")).intValue();
        byte sentCount = sent[packIndex];
        buffer.append("\uff0c\u5df2\u7ecf\u6210\u529f\u53d1\u9001").append(sentCount).append("\u6761\uff0c");
        buffer.append("\u8fd8\u9700\u53d1\u9001").append(quota - sentCount).append("\u6761");
        return buffer.toString();
    }

    public final void startPack(int pack) {
        packIndex = pack;
        // Height is 176 less two paddings, e.g. 176 - (8 << 1) = 160.
        int panelHeight = 176 - (Screen.padding << 1);
        switch (pack) {
        case 0:
            // A pack that is already unlocked shows a message and returns before shopOpen is set,
            // so the shop stays closed.
            if (cheats[0] == 1) {
                GameMain.sceneScreen.showMessage("\u529f\u80fd\u5df2\u5f00\u542f", 2, 2, null);
                return;
            }
            GameMain.sceneScreen.loadScene("0.bin", 1, panelHeight);
            break;
        case 1:
            GameMain.sceneScreen.loadScene("1.bin", 1, panelHeight);
            break;
        case 2:
            boolean upgradeAllowed = true;
            int size = Game.profile.loadouts.length;

            for (int i = 0; i < size; ++i) {
                byte level = Game.profile.loadouts[i].level;
                byte maxLevel = Game.profile.loadouts[i].maxLevel;
                upgradeAllowed = !(level == maxLevel);
            }

            if (!upgradeAllowed) {
                GameMain.sceneScreen.showMessage("\u7b49\u7ea7\u5df2\u8fbe\u4e0a\u9650", 2, 2, null);
                return;
            }

            GameMain.sceneScreen.loadScene("2.bin", 1, panelHeight);
            break;
        case 3:
            if (cheats[2] == 1) {
                GameMain.sceneScreen.showMessage("\u529f\u80fd\u5df2\u5f00\u542f", 2, 2, null);
                return;
            }
            GameMain.sceneScreen.loadScene("3.bin", 1, panelHeight);
            break;
        case 4:
            GameMain.sceneScreen.loadScene("4.bin", 1, panelHeight);
            break;
        case 5:
            GameMain.sceneScreen.loadScene("5.bin", 1, panelHeight);
            break;
        // Packs 6 to 10 share one scene file.
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            GameMain.sceneScreen.loadScene("6.bin", 1, panelHeight);
            break;
        // Any other number loads no scene but still opens the shop.
        default:
            break;
        }

        GameMain.shopOpen = true;
    }

    /**
     * Synchronized with save. A stored record of the wrong length is replaced by zeros, e.g. a
     * 10-byte sms record becomes 11 zero counts.
     */
    public final synchronized void load() {
        if (Drawing.hasRecord("sms")) {
            sent = Drawing.readRecord("sms", 1);
        }
        if (Drawing.hasRecord("cheat")) {
            cheats = Drawing.readRecord("cheat", 1);
        }
        if (sent == null || sent.length != 11) {
            sent = new byte[11];
        }
        if (cheats == null || cheats.length != 3) {
            cheats = new byte[3];
        }
    }

    public final synchronized void save() {
        Drawing.writeRecord(sent, "sms", 1);
        Drawing.writeRecord(cheats, "cheat", 1);
    }

    /**
     * Draws widget 67 only if GameData has it.
     */
    public static void paintOverlay(Graphics g) {
        LayoutWidget menu;
        if ((menu = GameData.getWidget(67)) != null) {
            menu.paint(g);
        }
    }

    /**
     * A non-null task becomes the scene's active task, whose pending flag confirmPurchase and
     * finishPack clear for packs 0 and 4; key 16 opens pack 4, key 17 opens pack 0, and other keys
     * do nothing.
     */
    public final void handleEvent(int key, Task task) {
        if (task != null) {
            GameMain.sceneScreen.activeTask = task;
        }
        switch (key) {
        case 16:
            startPack(4);
            break;
        case 17:
            startPack(0);
            return;
        default:
            break;
        }
    }

    // A pack can only be confirmed once its text was scrolled to the last line.
    public final void update() {
        // The key is polled on every call, but pack 0 ignores it and reads press masks instead.
        int key = GameScreen.pollKey();
        if (GameMain.giftShop.index == GameMain.giftShop.max - 1) {
            reachedEnd = true;
        }

        // For pack 0 the confirm masks are checked only when neither scroll mask was pressed, and
        // each scroll returns at once.
        if (packIndex == 0) {
            if (GameScreen.wasPressed(4096)) {
                if (GameMain.giftShop.index < GameMain.giftShop.max - 1) {
                    ++GameMain.giftShop.index;
                    return;
                }
            } else if (GameScreen.wasPressed(2048)) {
                if (GameMain.giftShop.index > 0) {
                    --GameMain.giftShop.index;
                    return;
                }
            } else {
                if (GameScreen.wasPressed(262144) && reachedEnd) {
                    // The loader gets the state from before the switch to 32, in which
                    // GameMain.run ticks the scene instead of this shop.
                    PageLoader loader = new PageLoader(this, packIndex, GameMain.state);
                    GameMain.busy = true;
                    GameMain.setState(32);
                    loader.start();
                    reachedEnd = false;
                    return;
                }
                if (GameScreen.wasPressed(524288)) {
                    finishPack(GameMain.state);
                    reachedEnd = false;
                    return;
                }
            }
        } else {
            // For other packs a scroll and a confirm can both take effect in the same frame, since
            // the end check runs again after the move.
            switch (key) {
            case 0:
                if (GameMain.giftShop.index > 0) {
                    --GameMain.giftShop.index;
                }
                break;
            case 1:
                if (GameMain.giftShop.index < GameMain.giftShop.max - 1) {
                    ++GameMain.giftShop.index;
                }
                break;
            default:
                break;
            }

            if (GameMain.giftShop.index == GameMain.giftShop.max - 1) {
                reachedEnd = true;
            }

            if (GameScreen.wasPressed(262144) && reachedEnd) {
                PageLoader loader = new PageLoader(this, packIndex, GameMain.state);
                GameMain.busy = true;
                GameMain.setState(32);
                loader.start();
                reachedEnd = false;
                return;
            }

            if (GameScreen.wasPressed(524288)) {
                finishPack(GameMain.state);
                reachedEnd = false;
            }
        }
    }

    /**
     * Pack 4 replaces the caller's nextState with 20.
     */
    public final void confirmPurchase(int nextState) {
        switch (packIndex) {
        case 0:
            cheats[0] = 1;
            Game.flags[17] = 1;
            if (GameMain.sceneScreen.activeTask != null) {
                GameMain.sceneScreen.activeTask.pending = false;
            }
            break;
        case 1:
            Game.profile.gold += 40000;
            Game.profile.addItem(2, 8, 50);
            Game.profile.addItem(2, 9, 20);
            break;
        case 2:
            // Each of the first two loadouts gains 6 levels, capped at maxLevel: with a cap of 99,
            // level 90 becomes 96 and level 95 becomes 99. Points then grow by 3 up to level 96,
            // by 1 at 97 or 98, and not at all from 99.
            for (int i = 0; i < 2; ++i) {
                Loadout hero = Game.profile.loadouts[i];
                byte level = (byte) (hero.level + 6);
                if (level >= hero.maxLevel) {
                    hero.level = hero.maxLevel;
                } else {
                    hero.level = level;
                }
                hero.applyLevel(hero.level);
                hero.refreshStats(true);
                // maxExp is recalculated only below the cap.
                if (hero.level < hero.maxLevel) {
                    hero.maxExp = hero.expForLevel(hero.level);
                }
                if (Game.profile.loadouts[i].level <= 96) {
                    Game.profile.loadouts[i].points += 3;
                } else if (Game.profile.loadouts[i].level < 99) {
                    ++Game.profile.loadouts[i].points;
                }
            }
            Game.profile.gold += 6000;
            break;
        case 3:
            Game.profile.aircraftState = 2;
            cheats[2] = 1;
            break;
        case 4:
            Game.profile.gold += 6000;
            Game.profile.addItem(2, 3, 10);
            Game.profile.addItem(2, 6, 10);
            Game.flags[16] = 1;
            cheats[1] = 1;
            nextState = 20;
            if (GameMain.sceneScreen.activeTask != null) {
                GameMain.sceneScreen.activeTask.pending = false;
            }
            break;
        case 5:
            Game.profile.addItem(2, 8, 50);
            Game.profile.addItem(2, 9, 20);
            // Refill two stats of the current member to their maximum.
            int firstIndex = GameData.findIndex(GameData.statKeys, (byte) 4);
            Game.profile.loadouts[Game.profile.loadoutIndex].current[firstIndex] = Game.profile.loadouts[Game.profile.loadoutIndex].max[firstIndex];
            int secondIndex = GameData.findIndex(GameData.statKeys, (byte) 6);
            Game.profile.loadouts[Game.profile.loadoutIndex].current[secondIndex] = Game.profile.loadouts[Game.profile.loadoutIndex].max[secondIndex];
            break;
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            Game.profile.addItem(2, 8, 50);
            Game.profile.addItem(2, 9, 20);
            // Packs 6 to 10 block the scene here, and finishPack unblocks it.
            GameMain.sceneScreen.setBlocked(true);
            break;
        default:
            break;
        }

        // The purchase message is shown for packs 1 to 5 only.
        switch (packIndex) {
        case 0:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            break;
        default:
            GameMain.sceneScreen.showMessage("\u8d2d\u4e70\u6210\u529f\uff0c\u8bf7\u53ca\u65f6\u4fdd\u5b58", 2, 2, null);
            break;
        }

        // The pack's sent count goes back to 0, and reset then saves it together with any cheat
        // flag set above.
        sent[packIndex] = 0;
        GameMain.setState(nextState);
        reset();
        GameMain.busy = false;
    }

    /**
     * Grants nothing and leaves the sent count as it is; pack 5 shows a message and sets
     * gameOverState to 1.
     */
    public final void finishPack(int targetState) {
        switch (packIndex) {
        case 0:
            if (GameMain.sceneScreen.activeTask != null) {
                GameMain.sceneScreen.activeTask.pending = false;
            }
            break;
        case 4:
            if (GameMain.sceneScreen.activeTask != null) {
                GameMain.sceneScreen.activeTask.pending = false;
            }
            break;
        case 5:
            GameMain.sceneScreen.showMessage("\u6e38\u620f\u7ed3\u675f", 2, 2, null);
            GameMain.sceneScreen.gameOverState = 1;
            break;
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            GameMain.sceneScreen.setBlocked(false);
            break;
        default:
            break;
        }

        GameMain.setState(targetState);
        reset();
        GameMain.busy = false;
    }

    /**
     * Closing the shop sends GameMain.run back to its normal dispatch, and save writes both
     * records on every close.
     */
    public final void reset() {
        lines = null;
        GameMain.shopOpen = false;
        save();
    }
}

/*
 * Runs the game scene according to GameMain.state: states 15 and 31 type text out one character a
 * tick, state 20 is play, and state 22 shows the loading animation while Loader works. The static
 * fields hold the world model that Stage, Loader and Profile share, and the instance fields hold
 * the HUD's state. tick reads the keys that GameScreen latched for the frame, and play routes each
 * key to the first open panel before it moves the camera. paint draws ground tiles, then stage
 * objects, then widget 1, and then each open overlay, so that later layers cover earlier ones.
 */
package base;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Animation;
import unnamed.Drawing;
import unnamed.EquipmentInstance;
import unnamed.GameData;
import unnamed.SaveInfo;
import unnamed.Screen;
import unnamed.Task;
import unnamed.Unlock;

/** The game scene: intro and ending text, loading, play, and the model the HUD draws. */
public final class Game {
    public static Profile profile;

    public static SaveInfo saveInfo = new SaveInfo();

    public static Camera camera = new Camera();

    // Ground tiles (kind 0); the objects above them are in Stage.tiles.
    public static Vector tiles = new Vector();

    public static Vector messages = new Vector();

    /**
     * Profile.saveToSlot writes all of these bytes with no length and loadFromSlot reads them back
     * with readFully, so the array must stay 32 long for saves to line up.
     */
    public static byte[] flags = new byte[32];

    public static int[] cursors = new int[3];

    public static int tab;

    public static int selIndex;

    public static short[] selected;

    public static Animation preview;

    public static int pageStart;

    public static Vector listItems = new Vector();

    public static int listType;

    public static int coins;

    public static int crystals;

    public static Vector records = new Vector();

    public static String[] ownerNames = new String[0];

    public static int scrollOffset;

    public static Unlock currentPlayer = new Unlock();

    public static int tabIndex;

    public static int subIndex;

    public static Vector pending = new Vector();

    public Event event;

    public Object selection;

    public EquipmentInstance selectedItem;

    public Object shopData;

    public Object shopEntry;

    public Animation[] cursorSprites = new Animation[0];

    public String[] hints = new String[0];

    public String statusText = "";

    public Vector unlocks = new Vector();

    public Animation tooltip;

    public Task activeTask;

    public int gameOverState;

    public boolean blocked;

    // The typewriter of states 15 and 31: lines before lineCount are out, line lineCount shows
    // lastLineLength characters, and showHint waits for the page to be turned.
    public String[] messageLines;

    public int lineCount;

    public int lastLineLength;

    public boolean showHint;

    // Lines a gift pack page holds.
    private int pageRows = 1;

    // Whether the exit prompt was up after the last tick, so the key that answers it is not
    // taken by play as well.
    private boolean exitShown;

    // The used save slot that a first confirm asked to overwrite, 0 for none.
    private int overwriteSlot;

    /** Mode 0 wraps the text to size for the typewriter; mode 1 makes the gift pack's pages, size high. */
    public void loadScene(String file, int mode, int size) {
        String text = GameData.readText("/scene/" + file);
        if (mode == 0) {
            this.messageLines = Drawing.wrapText(Screen.font, text, size);
            this.lineCount = 0;
            this.lastLineLength = 0;
            this.showHint = false;
            // pageStart is static and shared, so it is reset here to start the two-line pages at
            // the first line.
            pageStart = 0;
        } else {
            GiftShop shop = GameMain.giftShop;
            shop.lines = Drawing.wrapText(Screen.font, shop.describeProgress(text), Screen.textWidth);
            // Worked example: size 100 and lineHeight 20 give 5 rows a page, and 12 wrapped lines
            // give (12 + 4) / 5 = 3 pages.
            this.pageRows = size / Screen.lineHeight;
            shop.max = (shop.lines.length + this.pageRows - 1) / this.pageRows;
            shop.index = 0;
        }
    }

    public void tick() {
        switch (GameMain.state) {
        case 15:
        case 31:
            typewriter();
            break;
        case 20:
            if (!this.exitShown) {
                play(GameScreen.pollKey());
            }
            // This is set after play runs, so a prompt that key 31 opens during this tick also
            // keeps play from running on the next tick.
            this.exitShown = GameMain.confirmExit;
            break;
        case 22:
            Animation loading = GameMain.loadingAnimation;
            // Loader sets the animation to null when it finishes, so a null here is skipped.
            if (loading != null) {
                loading.update();
            }
            break;
        default:
            break;
        }
    }

    // One character a frame; two lines or the last line out show the hint and wait for FIRE or
    // the left soft key.
    private void typewriter() {
        if (!this.showHint) {
            if (this.lastLineLength < this.messageLines[this.lineCount].length()) {
                this.lastLineLength++;
            }
            if (this.lastLineLength >= this.messageLines[this.lineCount].length()) {
                if (this.lineCount - pageStart == 1 || this.lineCount == this.messageLines.length - 1) {
                    this.showHint = true;
                } else {
                    this.lineCount++;
                    this.lastLineLength = 0;
                }
            }
        } else if (GameScreen.wasPressed(32768) || GameScreen.wasPressed(262144)) {
            if (pageStart + 2 < this.messageLines.length) {
                pageStart += 2;
                this.lineCount = pageStart;
                this.lastLineLength = 0;
                this.showHint = false;
            } else if (GameMain.state == 15) {
                GameMain.loadMode = 1;
                GameMain.setState(22);
            } else {
                GameMain.setState(2);
            }
        }
    }

    private void play(int key) {
        // Open panels take the key first, as on the title screen.
        if (GameMain.savePanel != null) {
            if (GameMain.handleSaveMenu(key)) {
                // A used slot is overwritten on the second confirm of the same slot.
                if (this.overwriteSlot == GameMain.menuMode) {
                    GameData.slotTimes[GameMain.menuMode - 1] = 0L;
                    GameMain.handleSaveMenu(key);
                    this.overwriteSlot = 0;
                } else {
                    this.overwriteSlot = GameMain.menuMode;
                    showMessage("\u518d\u6309\u4e00\u6b21\u786e\u8ba4\u8986\u76d6\u5b58\u6863", 2, 2, null);
                }
            }
            // The return means a key that a panel takes never also scrolls the camera.
            return;
        }
        // Any key that reaches this line with no save panel open forgets the pending overwrite, so
        // a later save asks for confirmation again.
        this.overwriteSlot = 0;
        if (GameMain.helpPanel != null) {
            GameMain.handleListCursor(key);
            return;
        }
        if (GameMain.volumePanel != null) {
            GameMain.handleVolumeMenu(key);
            return;
        }
        if (this.gameOverState == 1) {
            // Once the game is over, keys are ignored until the message queue is empty, and then
            // the scene returns to state 2.
            if (messages.size() == 0) {
                GameMain.setState(2);
            }
            return;
        }
        // Keys are the codes from GameScreen.CODES: 0 to 3 scroll 8 px, 4 opens the volume panel,
        // 30 opens the save panel on slot 1, and 31 raises the exit prompt. Other codes such as 16
        // and 17 go to the gift shop, and -1 means no key this frame.
        switch (key) {
        case -1:
            break;
        case 0:
            camera.scrollY -= 8;
            break;
        case 1:
            camera.scrollY += 8;
            break;
        case 2:
            camera.scrollX -= 8;
            break;
        case 3:
            camera.scrollX += 8;
            break;
        case 4:
            GameMain.levelIndex = GameScreen.volume;
            GameMain.volumePanel = GameData.createPanel(41);
            break;
        case 30:
            GameMain.saving = true;
            GameMain.menuMode = 1;
            GameData.loadSlots();
            GameMain.savePanel = GameData.createPanel(40);
            break;
        case 31:
            GameMain.confirmExit = true;
            break;
        default:
            GameMain.giftShop.handleEvent(key, null);
            break;
        }
        // Clamps to 0 through stage size minus screen size. For example, a stage 400 wide on a 240
        // screen allows 0 to 160. A stage narrower than the screen gives a negative bound, which
        // max turns into 0.
        camera.scrollX = Math.max(0, Math.min(camera.scrollX, Stage.width - Screen.width));
        camera.scrollY = Math.max(0, Math.min(camera.scrollY, Stage.height - Screen.height));
    }

    public void paint(Graphics g) {
        // The clip is reset because Animation.draw leaves it set to a single frame.
        g.setClip(0, 0, Screen.width, Screen.height);
        Drawing.fillBackground(g, 0, 0, Screen.width, Screen.height);
        switch (GameMain.state) {
        case 15:
        case 31:
            GameData.getWidget(2).paint(g);
            break;
        case 22:
            Animation loading = GameMain.loadingAnimation;
            if (loading != null) {
                // The frame is centred: for a 32-px frame on a 240-px screen, x is (240 - 32) >> 1
                // = 104.
                loading.draw(g, (Screen.width - loading.width) >> 1, (Screen.height - loading.height) >> 1);
            }
            break;
        default:
            // Ground tiles are drawn before Stage.tiles, so objects cover the ground.
            for (int i = 0; i < tiles.size(); i++) {
                ((MapObject) tiles.elementAt(i)).draw(g);
            }
            for (int i = 0; i < Stage.tiles.size(); i++) {
                ((MapObject) Stage.tiles.elementAt(i)).draw(g);
            }
            GameData.getWidget(1).paint(g);
            GiftShop shop = GameMain.giftShop;
            String[] lines = shop.lines;
            if (GameMain.shopOpen && lines != null) {
                GiftShop.paintOverlay(g);
                for (int row = 0; row < this.pageRows && shop.index * this.pageRows + row < lines.length; row++) {
                    // Each line is centred in a block textWidth wide and drawn in white (16777215)
                    // with no outline (-1).
                    Drawing.drawText(g, lines[shop.index * this.pageRows + row], (Screen.width - Screen.textWidth) >> 1, Screen.padding * 2 + row * Screen.lineHeight, 0, -1, 16777215);
                }
            }
            if (GameMain.savePanel != null) {
                GameMain.savePanel.paint(g);
            }
            if (GameMain.helpPanel != null) {
                GameMain.helpPanel.paint(g);
            }
            if (GameMain.volumePanel != null) {
                GameMain.volumePanel.paint(g);
            }
            break;
        }
    }

    /**
     * Only the text is queued; a, b and next are not used here.
     */
    public void showMessage(String text, int a, int b, Object next) {
        messages.addElement(text);
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Stage.load only appends to the tile lists, so release must run before another stage loads,
     * or the old tiles stay in the lists.
     */
    public void release() {
        tiles.removeAllElements();
        Stage.tiles.removeAllElements();
        Tile.cache.clear();
    }
}

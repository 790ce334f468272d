/*
 * Runs in the background according to loadMode. Mode 0 reads the item and template tables and the
 * gift shop. Modes 1 and 2 build a fresh Profile and Camera. A new game gets cleared flags and two
 * level-1 loadouts, while a load reads slot menuMode. Both then load stage 0, enable input, start
 * the city music if volume is above 0, clear the loading animation and switch to state 20, which
 * ends the loading screen that states 22's tick and paint show.
 */
package base;

import java.io.DataInputStream;

import unnamed.Drawing;
import unnamed.GameData;
import unnamed.ItemDef;
import unnamed.Loadout;
import unnamed.Template;

/** Loads in the background by GameMain.loadMode: 0 the start-up tables, 1 a new game, 2 a save. */
public final class Loader extends Thread {
    public void run() {
        switch (GameMain.loadMode) {
        case 0:
            loadTables();
            GameMain.giftShop.load();
            break;
        case 1:
        case 2:
            Game.profile = new Profile();
            Game.camera = new Camera();
            if (GameMain.loadMode == 1) {
                // A new game replaces the flags so nothing carries over. A load keeps the array,
                // and readFully overwrites all of it.
                Game.flags = new byte[32];
                Game.profile.loadouts = new Loadout[] { new Loadout(0, 1), new Loadout(1, 1) };
            } else {
                Game.profile.loadFromSlot(GameMain.menuMode);
            }
            // Stage 0 is loaded for both new and saved games.
            Stage.load(0);
            GameScreen.inputEnabled = true;
            if (GameScreen.volume > 0) {
                GameScreen.playMusic("city.mid");
                GameScreen.music.play();
            }
            // The animation is cleared before the state changes, and tick and paint null-check it.
            GameMain.loadingAnimation = null;
            GameMain.setState(20);
            break;
        default:
            break;
        }
    }

    /**
     * /data/template.dat: byte n; n times short id, 8 shorts base, 8 shorts growth, byte slot
     * count and a short gem id a slot. /data/item.dat: byte n; n times short id, UTF name, UTF
     * description, int value, int max, int amount.
     */
    private static void loadTables() {
        try {
            DataInputStream in = new DataInputStream(Loader.class.getResourceAsStream("/data/template.dat"));
            // The counts are signed bytes, so more than 127 entries would read as negative. The
            // array creation then throws, and the catch below prints the exception.
            Template[] templates = new Template[in.readByte()];
            for (int i = 0; i < templates.length; i++) {
                Template template = new Template();
                template.id = in.readShort();
                // base and growth are sized by GameData.statKeys.length, which must match the
                // count of shorts each record stores.
                template.base = new int[GameData.statKeys.length];
                template.growth = new int[GameData.statKeys.length];
                for (int j = 0; j < template.base.length; j++) {
                    template.base[j] = in.readShort();
                }
                for (int j = 0; j < template.growth.length; j++) {
                    template.growth[j] = in.readShort();
                }
                // Each slot row holds one short.
                template.slots = new short[in.readByte()][1];
                for (int j = 0; j < template.slots.length; j++) {
                    template.slots[j][0] = in.readShort();
                }
                templates[i] = template;
            }
            in.close();
            in = new DataInputStream(Loader.class.getResourceAsStream("/data/item.dat"));
            ItemDef[] items = new ItemDef[in.readByte()];
            for (int i = 0; i < items.length; i++) {
                ItemDef item = new ItemDef();
                item.id = in.readShort();
                item.name = in.readUTF();
                item.description = in.readUTF();
                item.value = in.readInt();
                item.max = in.readInt();
                item.amount = in.readInt();
                // The icon comes from /item/<id>.png and is null if it fails to load.
                item.icon = Drawing.loadImage("/item/" + item.id);
                items[i] = item;
            }
            in.close();
            // The tables are assigned only after both files have been read, so a failure leaves
            // the previous GameData tables in place.
            GameData.templates = templates;
            GameData.items = items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These images load even when the table reading failed.
        GameData.numberImage = Drawing.loadImage("/other/num");
        GameData.upArrow = Drawing.loadImage("/other/numup");
        GameData.downArrow = Drawing.loadImage("/other/numdown");
        GameData.lockIcon = Drawing.loadImage("/other/lock");
    }
}

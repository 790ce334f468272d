/*
 * Builds the test world once and holds the state the HUD tests draw and read. The static block
 * starts the headless device, builds GameMain and runs Loader, which fills the GameData tables the
 * tests look up. reset() rebuilds every static a test may change, and piece() adds equipment to
 * GameData. draw() paints one HudElement into a fresh image and remembers both the image and the
 * element. rgb(), number(), shows() and assertText() then read that last drawing.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import base.Game;
import base.GameMain;
import base.Loader;
import base.Profile;

/**
 * The game as the HUD sees it: GameMain built on the headless device, the start-up tables
 * loaded, a scene and a party of two. Elements draw at (0, 0) with offsets (10, 10) into a
 * black 176 x 176 image.
 */
final class Hud {
    // Colours of the cells of /ui/img1 and of the digit images.
    static final int RED = 0xE53935, BLUE = 0x1E88E5, YELLOW = 0xFDD835, GREEN = 0x43A047, CYAN = 0x00BCD4, MAGENTA = 0xE040FB,
            WHITE = 0xFFFFFF, UP = 0x40FF40, DOWN = 0xFF4040;

    // Any colour but black, for text, which the font smooths.
    static final int INK = -1;

    // Colours of cells 8 and up.
    static final int[] CELLS = { 0xF44336, 0xE91E63, 0x9C27B0, 0x673AB7, 0x3F51B5, 0x2196F3, 0x03A9F4, 0x009688, 0x4CAF50, 0x8BC34A, 0xCDDC39,
            0xFFEB3B, 0xFFC107, 0xFF5722, 0x795548, 0x9E9E9E };

    /**
     * The image from the last draw() or blank(); rgb() reads from it.
     */
    static Image image;

    /**
     * The element from the last draw(); assertText clips to its box.
     */
    static HudElement last;

    /**
     * Each string holds one digit's 15 cells, read row by row, three per row, in the order
     * number() samples them.
     */
    private static final String[] GLYPHS = { "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };

    static {
        // Runs once, the first time any test touches Hud, so every HUD test class shares one
        // device and one set of loaded tables.
        Headless.main(new String[0]);
        new GameMain(null);
        new Loader().run();
    }

    /** A fresh scene, party and model; everything the tests set goes back to its start. */
    static Loadout reset() {
        // Each call makes a fresh scene and a profile with two loadouts, each starting at level 1,
        // and empties every list and GameData table that drawing may read.
        GameMain.sceneScreen = new Game();
        Game.profile = new Profile();
        Game.profile.loadouts = new Loadout[] { new Loadout(0, 1), new Loadout(1, 1) };
        Game.tab = 0;
        Game.cursors = new int[3];
        Game.selIndex = 0;
        Game.selected = null;
        Game.pageStart = 0;
        Game.listItems = new Vector();
        Game.listType = 0;
        Game.scrollOffset = 0;
        Game.messages.removeAllElements();
        Game.pending = new Vector();
        Game.currentPlayer = new Unlock();
        GameData.gems = new Gem[0];
        GameData.equipment = new EquipmentInstance[0];
        GameData.tasks = new Task[0];
        GameData.badges = new Badge[0];
        return Game.profile.loadouts[0];
    }

    /** A piece of equipment, listed in GameData.equipment; its first stat gets bonus and total. */
    static EquipmentInstance piece(int id, int type, int bonus, int total) {
        EquipmentInstance piece = new EquipmentInstance();
        piece.id = (short) id;
        piece.equipData = new EquipmentData();
        piece.equipData.type = (byte) type;
        piece.equipData.name = "\u5251" + id;
        piece.equipData.icon = GameData.lockIcon;
        piece.equipData.bonuses = new int[8];
        piece.equipData.bonuses[0] = bonus;
        piece.bonusTotals = new int[8];
        piece.bonusTotals[0] = total;
        // The array grows by one with a copy, so pieces added earlier stay listed and findable in
        // the same test.
        EquipmentInstance[] all = new EquipmentInstance[GameData.equipment.length + 1];
        System.arraycopy(GameData.equipment, 0, all, 0, GameData.equipment.length);
        all[GameData.equipment.length] = piece;
        GameData.equipment = all;
        return piece;
    }

    static HudElement element(int kind, int width, int height) {
        HudElement element = new HudElement(kind);
        element.offsetX = 10;
        element.offsetY = 10;
        element.width = (short) width;
        element.height = (short) height;
        return element;
    }

    /** Draws the element into a fresh black image, which it returns. */
    static Image draw(HudElement element, int index) {
        image = blank();
        last = element;
        // Drawing at (0, 0) with the element's offsets of 10 puts its box at x and y 10.
        element.draw(image.getGraphics(), 0, 0, index);
        return image;
    }

    static Image blank() {
        Image blank = Image.createImage(176, 176);
        Graphics g = blank.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 176, 176);
        return blank;
    }

    static int rgb(int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    /** Reads the number drawn in the digits' colour with its top-left at x, y; -1 if none. */
    static int number(int x, int y, int color) {
        int value = -1;
        for (int cell = x;; cell += 7) {
            StringBuffer glyph = new StringBuffer();
            for (int i = 0; i < 15; i++) {
                glyph.append(rgb(cell + i % 3 * 2, y + i / 3 * 2) == color ? '1' : '0');
            }
            int digit = -1;
            for (int d = 0; d < 10; d++) {
                if (GLYPHS[d].equals(glyph.toString())) {
                    digit = d;
                }
            }
            if (digit < 0) {
                return value;
            }
            // Math.max turns the starting -1 into 0 before the first digit is added.
            value = Math.max(value, 0) * 10 + digit;
        }
    }

    /** Whether the last drawing shows the colour anywhere in the rectangle. */
    static boolean shows(int color, int x, int y, int width, int height) {
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                // INK matches any non-black pixel, because smoothed text has no single colour to
                // look for.
                if (color == INK ? rgb(i, j) != 0 : rgb(i, j) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Asserts that the last drawing equals what Drawing.drawText makes of the text in the element's box. */
    static void assertText(String text, int x, int y, int outline, int color) {
        Image expected = blank();
        Graphics g = expected.getGraphics();
        // The clip reproduces the element's box at offset 10. Anchor 20 is Graphics.TOP |
        // Graphics.LEFT.
        g.setClip(10, 10, last.width, last.height);
        Drawing.drawText(g, text, x, y, 20, outline, color);
        int[] want = new int[176 * 176];
        int[] got = new int[176 * 176];
        expected.getRGB(want, 0, 176, 0, 0, 176, 176);
        // Every pixel of the 176 x 176 image is compared, so stray drawing outside the text fails
        // too.
        image.getRGB(got, 0, 176, 0, 0, 176, 176);
        assertArrayEquals(want, got);
    }
}

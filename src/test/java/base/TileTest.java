/*
 * Tests how a Tile reads its record and draws on the headless device. Each test builds a record
 * with record(), constructs a Tile from it, and reads single pixels back through drawn(), which
 * paints the tile onto a black screen-sized image. Tiles read shared static state: the image
 * cache, Game.camera, GameScreen.tileOffsetY and the per-kind tile lists. The one-time device()
 * setup must run before any image is made, and reset() puts the per-test statics back to zero
 * before each test.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import unnamed.Screen;

public class TileTest {
    /**
     * Colour found where a tile with id 2 and kind 1 draws at an unscrolled position.
     */
    static final int LEAVES = 0x1B8F1B;

    @BeforeClass
    public static void device() {
        // The emulator is started before GameMain is built and before any test calls
        // Image.createImage.
        Headless.main(new String[0]);
        new GameMain(null);
    }

    @Before
    public void reset() {
        // The cache is static and outlives each test, and tilesWithOneIdShareTheCachedImage counts
        // its entries, so it has to start empty.
        Tile.cache.clear();
        Game.camera = new Camera();
        // Tests change the scroll and the vertical offset, so both go back to zero here.
        GameScreen.tileOffsetY = 0;
    }

    // A 13-byte record and one byte more, which the tile must leave unread.
    static DataInputStream record(int id, int kind, int x, int y) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Fields go in the order short id, a zero byte, byte kind, a byte, short x, short y, then
        // two shorts. That is 2+1+1+1+2+2+2+2 = 13 bytes, and the trailing 77 is read back to
        // prove the constructor stopped exactly there.
        out.writeShort(id);
        out.writeByte(0);
        out.writeByte(kind);
        out.writeByte(9);
        out.writeShort(x);
        out.writeShort(y);
        out.writeShort(9);
        out.writeShort(9);
        out.writeByte(77);
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    static int drawn(Tile tile, int x, int y) {
        Image image = Image.createImage(Screen.width, Screen.height);
        Graphics g = image.getGraphics();
        g.setColor(0);
        // A black background makes any pixel the tile leaves untouched read as 0.
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        tile.draw(g);
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte so results compare against plain 0xRRGGBB constants.
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void recordIsReadInOrderWithPosYAtTheBottomEdge() throws IOException {
        DataInputStream in = record(2, 1, 30, 50);
        Tile tile = new Tile(in);
        assertEquals(77, in.readByte());
        assertEquals(1, tile.kind);
        assertEquals(30, tile.posX);
        // posY is y plus the image height: 50 + 40 = 90. The top row at y 50 shows LEAVES and row
        // 49 stays black.
        assertEquals(90, tile.posY);
        assertEquals(LEAVES, drawn(tile, 30, 50));
        assertEquals(0, drawn(tile, 30, 49));
        // An offset of 5 moves the drawing down five rows, so the first tile row moves from 50 to
        // 55.
        GameScreen.tileOffsetY = 5;
        assertEquals(0, drawn(tile, 30, 54));
        assertEquals(LEAVES, drawn(tile, 30, 55));
    }

    @Test
    public void tilesWithOneIdShareTheCachedImage() throws IOException {
        Image red = Image.createImage(4, 4);
        Graphics g = red.getGraphics();
        g.setColor(0xFF0000);
        g.fillRect(0, 0, 4, 4);
        // An image put under the tile's id before construction is used as is. With a 4-pixel-high
        // image and y 0, posY is 0 + 4.
        Tile.cache.put(new Integer(7), red);
        Tile tile = new Tile(record(7, 0, 0, 0));
        assertEquals(4, tile.posY);
        assertEquals(0xFF0000, drawn(tile, 3, 3));
        // Two tiles with id 2 add one cache entry between them, so the cache ends with ids 7 and
        // 2.
        new Tile(record(2, 0, 0, 0));
        new Tile(record(2, 0, 0, 0));
        assertEquals(2, Tile.cache.size());
    }

    @Test
    public void tilesOnlyJustOnScreenAreStillDrawn() throws IOException {
        Tile tile = new Tile(record(2, 1, 30, 50));
        // The left edge lands at 30 - 53 = -23, yet column 0 still shows the tile, so a tile
        // partly off the left edge is drawn.
        Game.camera.scrollX = 53;
        assertEquals(LEAVES, drawn(tile, 0, 50));
        // The left edge lands at 30 - 31 + width = width - 1, the last screen column.
        Game.camera.scrollX = 31 - Screen.width;
        assertEquals(LEAVES, drawn(tile, Screen.width - 1, 50));
        Game.camera.scrollX = 0;
        // The top lands at 50 - 89 = -39, so screen row 0 shows the tile's last row (row 39 of
        // 40), which has a different colour.
        Game.camera.scrollY = 89;
        assertEquals(0x6D4C41, drawn(tile, 30, 0));
        // The top lands at 50 - 51 + height = height - 1, the last screen row.
        Game.camera.scrollY = 51 - Screen.height;
        assertEquals(LEAVES, drawn(tile, 30, Screen.height - 1));
    }

    @Test
    public void removeFromListTakesTheTileFromItsKindsList() throws IOException {
        // Kind 0 belongs in Game.tiles and kind 1 in Stage.tiles. Each tile is put in its own list
        // so removal can be checked per list.
        Tile ground = new Tile(record(2, 0, 0, 0));
        Tile tree = new Tile(record(2, 1, 0, 0));
        Game.tiles.addElement(ground);
        Stage.tiles.addElement(tree);
        tree.removeFromList();
        assertFalse(Stage.tiles.contains(tree));
        assertTrue(Game.tiles.contains(ground));
        ground.removeFromList();
        assertTrue(Game.tiles.isEmpty());
    }
}

package base;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/** A stage map: /stage/&lt;id&gt;.map holds short n, then n tile records of 13 bytes. */
public final class Stage {
    // Objects above the ground; ground tiles (kind 0) go to Game.tiles.
    public static Vector tiles = new Vector();

    // The stage's extent in pixels, which bounds the camera.
    public static int width;

    public static int height;

    /**
     * Loads a map. It resets the extent, then reads tile records, putting kind-0 tiles in
     * Game.tiles and the rest in Stage.tiles. width grows to each tile's right edge (posX plus
     * image width), and height grows to its posY, which is its bottom edge. Any failure is
     * rethrown as a RuntimeException that names the file.
     */
    public static void load(int id) {
        width = 0;
        height = 0;
        try {
            DataInputStream in = new DataInputStream(Stage.class.getResourceAsStream("/stage/" + id + ".map"));
            int count = in.readShort();
            for (int i = 0; i < count; i++) {
                // The record's first two bytes are the image id, to find the tile's width in Tile.cache.
                byte[] record = new byte[13];
                in.readFully(record);
                // The key is read as a signed big-endian short, the same as readShort would give.
                // For example, bytes 0x01 and 0x02 give 258.
                Integer key = new Integer((short) ((record[0] << 8) | (record[1] & 0xFF)));
                // The whole 13-byte record is handed to Tile, which reads its own fields from it.
                Tile tile = new Tile(new DataInputStream(new ByteArrayInputStream(record)));
                if (tile.kind == 0) {
                    Game.tiles.addElement(tile);
                } else {
                    tiles.addElement(tile);
                }
                // Tile.cache must already hold the image for this key once the Tile is built.
                // Otherwise the cast value is null, and the resulting exception is rethrown with
                // the file name.
                width = Math.max(width, tile.posX + ((Image) Tile.cache.get(key)).getWidth());
                height = Math.max(height, tile.posY);
            }
            in.close();
        } catch (Exception e) {
            throw new RuntimeException("/stage/" + id + ".map: " + e);
        }
    }
}

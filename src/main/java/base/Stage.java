package base;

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

    public static void load(int id) {
        width = 0;
        height = 0;
        try {
            DataInputStream in = new DataInputStream(Stage.class.getResourceAsStream("/stage/" + id + ".map"));
            int count = in.readShort();
            for (int i = 0; i < count; i++) {
                // The image id is peeked at to find the tile's width in Tile.cache.
                in.mark(13);
                Integer key = new Integer(in.readShort());
                in.reset();
                Tile tile = new Tile(in);
                if (tile.kind == 0) {
                    Game.tiles.addElement(tile);
                } else {
                    tiles.addElement(tile);
                }
                width = Math.max(width, tile.posX + ((Image) Tile.cache.get(key)).getWidth());
                height = Math.max(height, tile.posY);
            }
            in.close();
        } catch (Exception e) {
            throw new RuntimeException("/stage/" + id + ".map: " + e);
        }
    }
}

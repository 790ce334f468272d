/*
 * Loads the shared UI images by id and cuts them into rectangles listed in a companion region
 * file. region parses that file on the first request for an id and caches the table in a static
 * map, so every later lookup for the id is only an array access. A file that fails to load throws
 * a RuntimeException naming the file and is not cached, so the next call reads it again.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The regions of the shared images /ui/img&lt;id&gt;. /ui/img&lt;id&gt;.rg holds byte n, then n
 * regions of four shorts: x, y, width, height.
 */
public final class LayoutEntry {
    private static Hashtable regions = new Hashtable();

    public static Image image(int id) {
        return Drawing.loadImageWithOption("/ui/img" + id, true);
    }

    public int[] region(int id, int cell) {
        Integer key = new Integer(id);
        int[][] table = (int[][]) regions.get(key);
        if (table == null) {
            try {
                DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/ui/img" + id + ".rg"));
                // The count is a signed byte, so a file can list at most 127 regions.
                table = new int[in.readByte()][4];
                for (int i = 0; i < table.length; i++) {
                    for (int j = 0; j < 4; j++) {
                        table[i][j] = in.readShort();
                    }
                }
                in.close();
            } catch (Exception e) {
                throw new RuntimeException("/ui/img" + id + ".rg: " + e);
            }
            regions.put(key, table);
        }
        // Returns {x, y, width, height} for the cell. For example, region(3, 1) gives the second
        // rectangle of .rg file 3. A cell outside the table throws ArrayIndexOutOfBoundsException.
        // Callers share the returned array with the cache.
        return table[cell];
    }
}

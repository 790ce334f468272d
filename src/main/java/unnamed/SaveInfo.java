/*
 * Reads the start of one save slot's record: the level int is stored as it is, and the next int is
 * put into score text behind fixed labels.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** The head of a save record: the leader's level and the slot's name. */
public final class SaveInfo {
    public int level;

    public String score;

    public void load(int slot) {
        try {
            // When the record is missing or too short, the exception is printed and both fields
            // keep their earlier values.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(Drawing.readRecord("save" + slot, 1)));
            this.level = in.readInt();
            // PlayTest's save check shows the slot's score text ending in the profile's gold,
            // which is this second int.
            this.score = "\u7b49\u7ea7" + this.level + " \u91d1\u94b1" + in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

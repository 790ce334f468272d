/*
 * Holds the party and what it owns. saveToSlot writes the fields in a fixed order into record 1 of
 * store "save<slot>", and loadFromSlot reads that same order back, so the two must change
 * together. Loader creates a fresh Profile before it calls loadFromSlot, because loading appends
 * to items rather than replacing them.
 */
package base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import unnamed.Drawing;
import unnamed.Loadout;

/** The party and what it owns. */
public final class Profile {
    public Loadout[] loadouts;

    public int loadoutIndex;

    public int gold;

    // Entries of short[3]: kind, id, count.
    public Vector items = new Vector();

    // Equipment lists of short pairs; [1] is the equipment id.
    public Vector primary = new Vector();

    public Vector secondary = new Vector();

    public short[] favorites = new short[2];

    public int shopCount;

    public int trophies;

    public int tokens;

    public int aircraftState;

    // A Dialog or a Panel, or null.
    public Object dialog;

    /**
     * counters is indexed [kind][index], with kind 0 to 2 and index 0 to 7. getStat reads it
     * without bounds checks.
     */
    public int[][] counters = new int[3][8];

    public int getStat(int kind, int index) {
        return this.counters[kind][index];
    }

    /**
     * Counts for the same kind and id merge: adding (1, 5, 3) and then (1, 5, 2) leaves one entry
     * with count 5. The total is stored in a short and wraps past 32767.
     */
    public void addItem(int kind, int id, int count) {
        for (int i = 0; i < this.items.size(); i++) {
            short[] entry = (short[]) this.items.elementAt(i);
            if (entry[0] == kind && entry[1] == id) {
                entry[2] += count;
                return;
            }
        }
        this.items.addElement(new short[] { (short) kind, (short) id, (short) count });
    }

    /**
     * Store "save&lt;slot&gt;", record 1: int level of loadout 0, int gold, byte loadoutIndex, byte
     * aircraftState, Game.flags, short item count and its short triples, byte loadout count and
     * each loadout's short templateId, byte level, int exp, int points and current stats.
     */
    public void saveToSlot(int slot) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // loadFromSlot reads this int and discards it.
            out.writeInt(this.loadouts[0].level);
            out.writeInt(this.gold);
            out.writeByte(this.loadoutIndex);
            out.writeByte(this.aircraftState);
            out.write(Game.flags);
            // The item count is written as a short and the loadout count as a byte, which bounds
            // how many of each a save can hold.
            out.writeShort(this.items.size());
            for (int i = 0; i < this.items.size(); i++) {
                short[] entry = (short[]) this.items.elementAt(i);
                for (int j = 0; j < 3; j++) {
                    out.writeShort(entry[j]);
                }
            }
            out.writeByte(this.loadouts.length);
            for (int i = 0; i < this.loadouts.length; i++) {
                Loadout loadout = this.loadouts[i];
                out.writeShort(loadout.templateId);
                out.writeByte(loadout.level);
                out.writeInt(loadout.exp);
                out.writeInt(loadout.points);
                // loadFromSlot reads as many ints as a new Loadout's current holds, so the
                // constructor must size it the same as at save time.
                for (int j = 0; j < loadout.current.length; j++) {
                    out.writeInt(loadout.current[j]);
                }
            }
            Drawing.writeRecord(bytes.toByteArray(), "save" + slot, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFromSlot(int slot) {
        try {
            // A missing record makes readRecord return null, the read fails, and the catch prints
            // it. Fields read before the failure keep their new values.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(Drawing.readRecord("save" + slot, 1)));
            in.readInt();
            this.gold = in.readInt();
            this.loadoutIndex = in.readByte();
            this.aircraftState = in.readByte();
            in.readFully(Game.flags);
            int count = in.readShort();
            for (int i = 0; i < count; i++) {
                this.items.addElement(new short[] { in.readShort(), in.readShort(), in.readShort() });
            }
            this.loadouts = new Loadout[in.readByte()];
            for (int i = 0; i < this.loadouts.length; i++) {
                Loadout loadout = new Loadout(in.readShort(), in.readByte());
                loadout.exp = in.readInt();
                loadout.points = in.readInt();
                for (int j = 0; j < loadout.current.length; j++) {
                    loadout.current[j] = in.readInt();
                }
                this.loadouts[i] = loadout;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

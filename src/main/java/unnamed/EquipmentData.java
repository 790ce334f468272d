/*
 * Holds the fixed data of one kind of equipment: its texts, type, price, per-stat bonuses, paired
 * effect ids and values, and its icon.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** A kind of equipment. bonuses are indexed like GameData.statKeys. */
public final class EquipmentData {
    public String name;

    public String description;

    public byte type;

    public int price;

    /**
     * One bonus per stat index. Loadout.refreshStats adds entry i to max[i] for every equipped
     * piece, so this array must be at least GameData.statKeys.length long.
     */
    public int[] bonuses;

    public short[] effectIds;

    public int[] effectValues;

    public Image icon;
}

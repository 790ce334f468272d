/*
 * One item's id, texts, value, cap, amount and icon. GameData.findItem returns the first item with
 * an id, or null.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** An item from /data/item.dat, with its icon /item/&lt;id&gt;. */
public final class ItemDef {
    public short id;

    public String name;

    public String description;

    public int value;

    public int max;

    public int amount;

    public Image icon;
}

/*
 * One gem's id, name, level, value, cap and image. Loadout.gems holds one gem slot for each slot
 * of its template.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** A gem set in a loadout's slot. */
public final class Gem {
    public short id;

    public String name;

    public int level;

    public int value;

    public int max;

    public Image image;
}

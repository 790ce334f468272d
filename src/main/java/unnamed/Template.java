/*
 * Gives a party member's stats as base values plus growth per level above 1, indexed like
 * GameData.statKeys.
 */
package unnamed;

/** A party member's template from /data/template.dat. */
public final class Template {
    public int id;

    /**
     * Loadout.applyLevel reads base[i] and growth[i] for every stat index, so both arrays must be
     * as long as statKeys.
     */
    public int[] base;

    public int[] growth;

    // Gem slots: [slot][0] is the slot's default gem id.
    public short[][] slots;
}

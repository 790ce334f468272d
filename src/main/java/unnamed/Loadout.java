/*
 * Models one party member whose stats are computed from its template at a level and raised by
 * equipment. applyLevel sets baseStats from the template, and refreshStats builds max from
 * baseStats plus the bonuses of every equipped piece. Callers must run refreshStats after
 * applyLevel or after a change of equipment, because max is not updated on its own. The
 * constructor runs both steps in that order and then sets maxExp for the level.
 */
package unnamed;

/** A party member built from a template. Stat arrays are indexed like GameData.statKeys. */
public final class Loadout {
    public int templateId;

    public byte level;

    public byte maxLevel = 99;

    public int exp;

    public int maxExp;

    public int points;

    public int[] baseStats;

    public int[] current;

    public int[] max;

    /**
     * Has one entry per equipment slot id, and a null entry is an empty slot.
     */
    public EquipmentInstance[] equipped = new EquipmentInstance[GameData.slotIds.length];

    public Gem[] gems;

    // Quick slots: kind (2 item, 3 gem) and id.
    public short[][] slotPairs = new short[4][2];

    public Loadout(int templateId, int level) {
        this.templateId = templateId;
        this.level = (byte) level;
        // Has one gem entry per gem slot of the template. The template id must exist, because
        // findTemplate returns null otherwise.
        this.gems = new Gem[GameData.findTemplate(templateId).slots.length];
        applyLevel(level);
        // Passing true fills every current stat, HP and MP included. current starts as null, and
        // refreshStats creates it.
        refreshStats(true);
        this.maxExp = expForLevel(level);
    }

    /**
     * Only the level argument is used here; the level field is left as it was. For example, a stat
     * with base 10 and growth 2 at level 5 is 10 + 2 * 4 = 18.
     */
    public void applyLevel(int level) {
        Template template = GameData.findTemplate(this.templateId);
        this.baseStats = new int[GameData.statKeys.length];
        for (int i = 0; i < this.baseStats.length; i++) {
            this.baseStats[i] = template.base[i] + template.growth[i] * (level - 1);
        }
    }

    // HP (key 4) and MP (key 6) keep their current value unless full is set.
    public void refreshStats(boolean full) {
        int count = GameData.statKeys.length;
        this.max = new int[count];
        if (this.current == null) {
            this.current = new int[count];
        }
        // max[i] is baseStats[i] plus, for every non-null slot, that kind's bonuses[i] and the
        // piece's bonusTotals[i].
        for (int i = 0; i < count; i++) {
            this.max[i] = this.baseStats[i];
            for (int slot = 0; slot < this.equipped.length; slot++) {
                if (this.equipped[slot] != null) {
                    this.max[i] += this.equipped[slot].equipData.bonuses[i] + this.equipped[slot].bonusTotals[i];
                }
            }
            // With full false, stats at indexes 4 and 5 (keys 4 and 6) keep their current value,
            // even when that value is now above the new max.
            if (full || (GameData.statKeys[i] != 4 && GameData.statKeys[i] != 6)) {
                this.current[i] = this.max[i];
            }
        }
    }

    public int expForLevel(int level) {
        // Quadratic in the level: expForLevel(7) is 100 * 7 * 7 = 4900.
        return 100 * level * level;
    }
}

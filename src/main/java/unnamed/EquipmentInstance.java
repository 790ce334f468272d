/*
 * One owned piece of equipment, found by id through GameData.findEquipment; its kind's bonuses and
 * its own bonusTotals both add to a wearer's max stats.
 */
package unnamed;

/** One piece of equipment the party owns. */
public final class EquipmentInstance {
    public short id;

    public EquipmentData equipData;

    /**
     * Extra per-stat amounts on top of the kind's bonuses. refreshStats reads entry i for every
     * stat, so this array must be as long as statKeys.
     */
    public int[] bonusTotals;

    public byte enhanceLevel;
}

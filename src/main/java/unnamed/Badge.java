/*
 * Plain holder of a badge's id, label and flag.
 */
package unnamed;

/** A badge of the badge grid. */
public final class Badge {
    public int id;

    public String label;

    public int flag;
}

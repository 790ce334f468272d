/*
 * Plain holder of a text, a number string and the gauge maxima that a dialog or panel shows.
 */
package base;

/** The text, number and gauge maxima that a Dialog or Panel shows. */
public final class Content {
    public String text;

    public String numberText;

    public int[] max;
}

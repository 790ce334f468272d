/*
 * Plain holder that pairs shown content with one current value for each gauge entry.
 */
package base;

/** A dialog whose content kinds 5, 6 and 9 draw; current is indexed like GameData.gemKeys. */
public final class Dialog {
    public Content content;

    public int[] current;
}

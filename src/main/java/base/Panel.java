/*
 * Plain holder that pairs shown content with current values, shaped like Dialog.
 */
package base;

/** A panel whose content kinds 5, 6 and 9 draw; current is indexed like GameData.gemKeys. */
public final class Panel {
    public Content content;

    public int[] current;
}

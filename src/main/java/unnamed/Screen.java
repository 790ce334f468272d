/*
 * Holds shared screen size and text metrics. The width, height and textWidth fields are not set
 * here, while the font metrics are computed once when the class loads.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/** Screen size and text metrics shared by every screen. */
public final class Screen {
    public static int width;

    public static int height;

    public static int textWidth;

    public static int padding = 8;

    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public static int fontHeight = font.getHeight();

    /**
     * The width of one sample glyph, measured with the small system font.
     */
    public static int charWidth = font.charWidth('\u4e2d');

    /**
     * Each text row adds two pixels of spacing to the font height; loadHelp divides a panel height
     * by this value.
     */
    public static int lineHeight = fontHeight + 2;

    // Badge grid ids, read by kinds 27 and 48 at [tabIndex][subIndex].
    public static int[][] selectionGrid = new int[1][1];
}

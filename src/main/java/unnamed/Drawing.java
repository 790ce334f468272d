/*
 * Static helpers used across the game. Images load from path plus ".png" and come back null on
 * failure, optionally cached by path. Text uses Screen.font with an optional one-pixel outline,
 * and numbers are drawn from a strip of 7-px digits. Each record helper opens its store, acts, and
 * closes it in a finally block; reads return null and writes print their errors.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/** Image, text, number and record helpers. */
public final class Drawing {
    private static Hashtable images = new Hashtable();

    public static Image loadImage(String path) {
        try {
            // Callers pass paths without the extension.
            return Image.createImage(path + ".png");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Shared images are kept and handed out again when cache is set.
    public static Image loadImageWithOption(String path, boolean cache) {
        if (cache && images.containsKey(path)) {
            return (Image) images.get(path);
        }
        Image image = loadImage(path);
        // Failed loads are not cached, so the next call tries again.
        if (cache && image != null) {
            images.put(path, image);
        }
        return image;
    }

    public static void drawRegion(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height, int transform) {
        g.drawRegion(image, srcX, srcY, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }

    // outline -1 draws the text alone; any other colour is drawn at the four neighbours first.
    public static void drawText(Graphics g, String text, int x, int y, int anchor, int outline, int color) {
        // An anchor of 0 is replaced with TOP | LEFT.
        if (anchor == 0) {
            anchor = Graphics.TOP | Graphics.LEFT;
        }
        g.setFont(Screen.font);
        if (outline != -1) {
            g.setColor(outline);
            g.drawString(text, x - 1, y, anchor);
            g.drawString(text, x + 1, y, anchor);
            g.drawString(text, x, y - 1, anchor);
            g.drawString(text, x, y + 1, anchor);
        }
        // The main colour is drawn last, so it sits over the outline.
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    public static void fillBackground(Graphics g, int x, int y, int width, int height) {
        g.setColor(0);
        g.fillRect(x, y, width, height);
    }

    // The digits image holds the glyphs 0 to 9 side by side, 7 px each.
    public static void drawNumber(Graphics g, Image digits, int x, int y, int value) {
        String text = String.valueOf(value);
        for (int i = 0; i < text.length(); i++) {
            // A minus sign falls outside 0 to 9 and is skipped, but its position still counts. For
            // example, -12 draws 1 at x + 7 and 2 at x + 14.
            int digit = text.charAt(i) - '0';
            if (digit >= 0 && digit <= 9) {
                drawRegion(g, digits, x + i * 7, y, digit * 7, 0, 7, digits.getHeight(), 0);
            }
        }
    }

    public static int numberWidth(int value) {
        // Returns the character count, not pixels; the width drawNumber uses is this times 7. For
        // example, 120 gives 3, which is 21 px.
        return String.valueOf(value).length();
    }

    // Breaks at '\n' and wherever the next character would pass width.
    public static String[] wrapText(Font font, String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                // A '\n' ends the line and is dropped, so "a\n\nb" gives "a", "", "b".
                lines.addElement(text.substring(start, i));
                start = i + 1;
                lineWidth = 0;
                continue;
            }
            int w = font.charWidth(c);
            // The check i > start keeps at least one character on every line, even one wider than
            // width. For example, width 20 with 8-px characters splits "abcde" into "ab", "cd",
            // "e".
            if (lineWidth + w > width && i > start) {
                lines.addElement(text.substring(start, i));
                start = i;
                lineWidth = 0;
            }
            lineWidth += w;
        }
        // Text that ends in '\n' adds no empty last line, and empty text gives an empty array.
        if (start < text.length()) {
            lines.addElement(text.substring(start));
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public static String readString(DataInputStream in) throws IOException {
        return in.readUTF();
    }

    public static String formatTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(millis));
        // Uses the default time zone's fields. Calendar months start at 0, hence the + 1, and the
        // result reads year-MM-dd HH:mm.
        return c.get(Calendar.YEAR) + "-" + twoDigits(c.get(Calendar.MONTH) + 1) + "-" + twoDigits(c.get(Calendar.DAY_OF_MONTH)) + " "
                + twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(c.get(Calendar.MINUTE));
    }

    private static String twoDigits(int value) {
        // Pads a single digit: 7 gives "07".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static boolean hasRecord(String name) {
        String[] names = RecordStore.listRecordStores();
        // The loop allows for listRecordStores returning null when no stores exist.
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static byte[] readRecord(String name, int id) {
        RecordStore store = null;
        try {
            // Opening with false fails when the store is absent. That failure, or a missing
            // record, ends in the catch and returns null.
            store = RecordStore.openRecordStore(name, false);
            return store.getRecord(id);
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    // Sets record id, adding records until it exists.
    public static void writeRecord(byte[] data, String name, int id) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            // Adds copies of data until the next free id is past id, so record id exists before it
            // is set. For example, id 3 on an empty store adds three records, leaving records 1
            // and 2 holding this data as well.
            while (store.getNextRecordID() <= id) {
                store.addRecord(data, 0, data.length);
            }
            store.setRecord(id, data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(store);
        }
    }

    /**
     * Close errors are ignored, so the finally blocks never throw.
     */
    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}

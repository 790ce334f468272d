/*
 * Parses a gift pack's text resource into a table of keys. Each line is trimmed, split at its
 * first '=', and stored with an Integer value when the rest parses as an int, or a String value
 * otherwise.
 */
package unnamed;

import java.util.Hashtable;

/** A gift pack's billing entry from /sms/&lt;id&gt;.txt, lines of key=value; digits become Integer. */
public final class ResourceMap {
    public static Hashtable lookup(int id) {
        Hashtable table = new Hashtable();
        String text = GameData.readText("/sms/" + id + ".txt");
        int start = 0;
        // A line ending in "\r\n" still parses, because trim removes the '\r'.
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            int equals = line.indexOf('=');
            // Lines with no '=', or with '=' first, are skipped. A later line with the same key
            // replaces the earlier value.
            if (equals > 0) {
                String key = line.substring(0, equals);
                String value = line.substring(equals + 1);
                try {
                    // Only the whole line is trimmed, so "price = 10" gives the key "price " and
                    // the value " 10". parseInt fails on the space, so that value is stored as the
                    // String " 10".
                    table.put(key, new Integer(Integer.parseInt(value)));
                } catch (NumberFormatException e) {
                    table.put(key, value);
                }
            }
            start = end + 1;
        }
        return table;
    }
}

/*
 * Keeps the game's lookup tables as static arrays searched by id, the three save slots' summaries,
 * the paged help list and a cache of layout panels. The find methods scan their array and return
 * the first entry whose id matches, or null when none does. loadSlots and saveSlots share one
 * record, and both must keep its field order; loadSlots also derives each slot's date text from
 * its time. loadHelp needs Screen's metrics and GameMain.helpPanel to be set before it runs, and
 * it reads the help file through readText.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import base.GameMain;

/** The game's tables, the save-slot list and the panels. */
public final class GameData {
    /**
     * Maps a stat array index to its stat key. Loadout keeps all stat arrays in this order, so
     * keys 4 and 6 sit at indexes 4 and 5.
     */
    public static byte[] statKeys = { 0, 1, 2, 3, 4, 6, 10, 11 };

    public static byte[] gemKeys = { 4, 6 };

    public static byte[] slotIds = { 0, 1, 2, 3 };

    public static int[] levelBonus = { 1, 2, 3, 5, 7, 9, 12, 15, 20 };

    public static Template[] templates = new Template[0];

    public static ItemDef[] items = new ItemDef[0];

    // The game events that fill these are not part of this code.
    public static Gem[] gems = new Gem[0];

    public static EquipmentInstance[] equipment = new EquipmentInstance[0];

    public static Task[] tasks = new Task[0];

    public static Badge[] badges = new Badge[0];

    public static Image numberImage;

    public static Image upArrow;

    public static Image downArrow;

    public static Image lockIcon;

    public static boolean inBattle;

    /**
     * These four arrays hold one entry per save slot. loadSlots and saveSlots always walk exactly
     * three, so the arrays must keep length 3.
     */
    public static int[] slotLevels = new int[3];

    public static String[] slotScores = { "", "", "" };

    public static long[] slotTimes = new long[3];

    public static String[] slotDates = { "", "", "" };

    // The help list: wrapped lines, paged by visibleRows; cursor is the page shown.
    public static String[] entries;

    public static int cursor;

    public static int cursorMax;

    public static int listSize;

    public static int visibleRows;

    private static Hashtable widgets = new Hashtable();

    /**
     * Returns the position of key in keys, or -1 when it is absent. For example,
     * findIndex(statKeys, (byte) 6) scans 0, 1, 2, 3, 4 and returns 5.
     */
    public static int findIndex(byte[] keys, byte key) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first template with this id, or null. Loadout dereferences the result without a check,
     * so a Loadout can be built only for a template id that is present here.
     */
    public static Template findTemplate(int id) {
        for (int i = 0; i < templates.length; i++) {
            if (templates[i].id == id) {
                return templates[i];
            }
        }
        return null;
    }

    public static ItemDef findItem(short id) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].id == id) {
                return items[i];
            }
        }
        return null;
    }

    public static Gem findGem(short id) {
        for (int i = 0; i < gems.length; i++) {
            if (gems[i].id == id) {
                return gems[i];
            }
        }
        return null;
    }

    public static EquipmentInstance findEquipment(short id) {
        for (int i = 0; i < equipment.length; i++) {
            if (equipment[i].id == id) {
                return equipment[i];
            }
        }
        return null;
    }

    public static Animation loadAnimation(short id, boolean loop) {
        return new Animation(id, loop);
    }

    public static LayoutWidget createPanel(int id) {
        return new LayoutWidget(id);
    }

    /**
     * Builds each panel once and keeps it under its id, so later calls return the same
     * LayoutWidget. A missing layout is not cached, so each later call probes the resource again
     * and again returns null.
     */
    public static LayoutWidget getWidget(int id) {
        Integer key = new Integer(id);
        LayoutWidget widget = (LayoutWidget) widgets.get(key);
        if (widget == null) {
            // Absent layouts give null; the probe is closed before the widget reads the file.
            InputStream probe = GameData.class.getResourceAsStream("/ui/" + id + ".ly");
            if (probe == null) {
                return null;
            }
            try {
                probe.close();
            } catch (Exception e) {
            }
            widget = new LayoutWidget(id);
            widgets.put(key, widget);
        }
        return widget;
    }

    // Slot table: store "slots", record 1, three times int level, UTF score, long time.
    public static void loadSlots() {
        // A null result means the record is missing; every slot is then reset to level 0, an empty
        // score and time 0.
        byte[] data = Drawing.readRecord("slots", 1);
        try {
            DataInputStream in = data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
            for (int i = 0; i < 3; i++) {
                slotLevels[i] = in == null ? 0 : in.readInt();
                slotScores[i] = in == null ? "" : in.readUTF();
                slotTimes[i] = in == null ? 0L : in.readLong();
                // Time 0 marks an empty slot, so it gets no date. Dates are never stored; they are
                // rebuilt from the time on every load.
                slotDates[i] = slotTimes[i] == 0L ? "" : Drawing.formatTime(slotTimes[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes int level, UTF score and long time for each of the three slots, in the same order
     * that loadSlots reads them back. A failed write is printed and not retried.
     */
    public static void saveSlots() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < 3; i++) {
                out.writeInt(slotLevels[i]);
                out.writeUTF(slotScores[i]);
                out.writeLong(slotTimes[i]);
            }
            Drawing.writeRecord(bytes.toByteArray(), "slots", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills the help list for panel 42: its kind 46 element sets the rows of a page.
    public static void loadHelp() {
        entries = Drawing.wrapText(Screen.font, readText("/scene/help.dat"), Screen.textWidth);
        LayoutWidget panel = GameMain.helpPanel;
        // When the panel has several kind 46 elements, the last one sets visibleRows. The element
        // must be at least one lineHeight tall, because visibleRows is the divisor below.
        for (int i = 0; i < panel.kinds.length; i++) {
            if (panel.kinds[i] == 46) {
                visibleRows = panel.elements[i].height / Screen.lineHeight;
            }
        }
        // Rounds up to whole pages: 23 wrapped lines with 5 visible rows give (23 + 4) / 5 = 5
        // pages, so cursorMax is 4.
        listSize = (entries.length + visibleRows - 1) / visibleRows;
        cursorMax = listSize - 1;
        cursor = 0;
    }

    // Reads a UTF-8 text resource whole.
    public static String readText(String path) {
        // Copies the stream one byte at a time and decodes the whole buffer at once. Any failure,
        // including a missing resource, becomes a RuntimeException that names the path.
        try {
            InputStream in = GameData.class.getResourceAsStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                bytes.write(b);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(path + ": " + e);
        }
    }
}

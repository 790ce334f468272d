/*
 * Loads a small table of named integer settings from a per-kind resource, then on each draw call
 * renders one piece of game UI chosen by that kind: stat bars, number readouts, icon grids,
 * wrapped or scrolling text, selection frames and sprites. The constructor fills names and values.
 * draw then reads values by position as colors, grid spacing, animation ids or pairs that
 * drawValue turns into image regions. What is shown comes from shared static state in Game,
 * GameData and GameMain.sceneScreen, and some kinds also advance that state, such as
 * Game.scrollOffset, Game.selIndex and Game.messages. draw clips to the element's box first and
 * restores a full-screen clip on the way out.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import base.Dialog;
import base.Game;
import base.GameMain;
import base.Panel;

/**
 * A HUD widget read from /ui/&lt;kind&gt;.mp; what it draws depends on its kind.
 */
public final class HudElement {

    /**
     * Offset of the element's box from the x and y given to draw. Every draw path adds it; grid
     * callers subtract it from a cell position before calling drawValue, which adds it back, so
     * the two cancel.
     */
    public short offsetX;
    public short offsetY;
    /**
     * Box size. It is used as the clip, as the full length of proportional bars, for centering
     * icons, as the wrap width for text and as the track length of the scrollbar in kind 31.
     */
    public short width;
    public short height;
    /**
     * Chooses the branch taken in draw and the resource file that is read. The no-argument
     * constructor leaves it 0, which matches no case, so draw then only sets and restores the
     * clip.
     */
    private int kind;
    /**
     * Entry count read as a signed byte; it sizes both names and values.
     */
    private byte count;
    /**
     * Entry names in file order, parallel to values.
     */
    public String[] names;
    /**
     * Integer settings in file order, read by position in draw. An entry stored as a string keeps
     * 0. Depending on kind they are colors, grid gaps and cell sizes, animation ids, or
     * consecutive pairs handed to LayoutEntry by drawValue.
     */
    public int[] values;
    /**
     * Two animation slots: kind 11 uses slot 0 and kind 12 uses slot 1. The array is created on
     * the first drawSprite call.
     */
    private Animation[] sprites;
    /**
     * Animation loaded on first need by kind 28 (id from values[0]) or kind 42 (id from values[2])
     * and reused afterwards. An instance keeps one kind, so the cached animation always matches
     * the id that kind reads.
     */
    private Animation sprite;

    /**
     * Leaves kind 0 and every array null. copy uses it and then fills kind, count and values
     * itself.
     */
    public HudElement() {
    }

    public HudElement(int kind) {
        this.kind = kind;
        // The path uses the decimal kind, so kind 23 reads /ui/23.mp. The stream is read in order:
        // a count byte, then for each entry a string and a type tag byte followed by a value whose
        // size depends on the tag.
        DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/ui/" + this.kind + ".mp"));
        try {
            // The count is signed, so only 0 to 127 entries can be described. A count of 0 gives
            // empty arrays and skips the loop.
            this.count = stream.readByte();
            this.names = new String[this.count];
            this.values = new int[this.count];
            // each entry is a name followed by a typed value; string values are skipped
            for (int entry = 0; entry < this.count; entry++) {
                this.names[entry] = Drawing.readString(stream);
                switch (stream.readByte()) {
                    case 0:
                        // Tags 0, 1 and 2 read a signed byte, a big-endian short or an int; each
                        // is sign-extended into the int array. For example, a tag 0 byte of 0xFF
                        // stores -1.
                        this.values[entry] = stream.readByte();
                        break;
                    case 1:
                        this.values[entry] = stream.readShort();
                        break;
                    case 2:
                        this.values[entry] = stream.readInt();
                        break;
                    case 3:
                        // The string is read only to move the stream past it; the value stays 0.
                        // An unknown tag reads nothing more, so the next entry's name starts right
                        // after the tag byte.
                        Drawing.readString(stream);
                        break;
                    default:
                        break;
                }
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new element of the same kind with its own values array. names, offsets, width,
     * height and both sprite fields stay at their defaults of 0 or null in the copy.
     */
    public final HudElement copy() {
        HudElement copy = new HudElement();
        copy.kind = this.kind;
        copy.count = this.count;
        copy.values = new int[this.count];
        // Copies element by element, so later changes to one element's values do not show in the
        // other.
        for (int entry = 0; entry < this.count; entry++) {
            copy.values[entry] = this.values[entry];
        }
        return copy;
    }

    /** Draws a bar of width * value / max. */
    private void drawProportional(Graphics graphics, int x, int y, int value, int max, int index) {
        int length;
        if ((length = this.width * value / max) > 0) {
            this.drawValue(graphics, x, y, index, length);
        }
    }

    /** Draws the image region described by values[index] and values[index + 1], cut to the given width. */
    private void drawValue(Graphics graphics, int x, int y, int index, int length) {
        if (this.values.length > index + 1) {
            LayoutEntry entry = new LayoutEntry();
            // values is read as consecutive pairs here. values[index] also names the image through
            // LayoutEntry.image, and region comes back as source x, y, width and height for
            // drawRegion. Callers pass n << 1 to pick pair n, so index should be even. A pair past
            // the end of values is skipped silently.
            int[] region = entry.region(this.values[index], this.values[index + 1]);
            if (length > 0) {
                // The clip is the smaller of the requested length and the region's own width.
                // Callers pass width + 100 to mean the whole region: with a region 60 wide, length
                // 15 draws 15 columns and length 160 draws all 60.
                int clipped = length <= region[2] ? length : region[2];
                Drawing.drawRegion(graphics, LayoutEntry.image(this.values[index]), x + this.offsetX, y + this.offsetY, region[0], region[1], clipped, region[3], 0);
            }
        }
    }

    /**
     * Reloads the animation from values[0] on every call and replaces the slot's previous one. It
     * then sets frame -1 and draws at the offset position, so the slot only holds whatever was
     * last loaded.
     */
    private void drawSprite(Graphics graphics, int x, int y, int slot) {
        if (this.sprites == null) {
            this.sprites = new Animation[2];
        }
        this.sprites[slot] = GameData.loadAnimation((short) this.values[0], false);
        this.sprites[slot].setFrame(-1);
        this.sprites[slot].draw(graphics, x + this.offsetX, y + this.offsetY);
    }

    /**
     * Returns the equipment under the current tab's cursor, or null. On tab 1 it is the active
     * loadout's equipped slot, bounds-checked against slotIds. On tab 2, list 0 reads the primary
     * list and list 1 the secondary; both store short pairs whose [1] is looked up with
     * findEquipment. Any other tab or list gives null, and callers check for that.
     */
    private static EquipmentInstance getCurrentEntry(int list) {
        EquipmentInstance entry = null;
        int cursor = Game.cursors[Game.tab];
        switch (Game.tab) {
            case 1:
                if (cursor >= 0 && cursor < GameData.slotIds.length) {
                    entry = Game.profile.loadouts[Game.profile.loadoutIndex].equipped[cursor];
                }
                break;
            case 2:
                switch (list) {
                    case 0:
                        if (cursor >= 0 && cursor < Game.profile.primary.size()) {
                            short[] pair = (short[]) Game.profile.primary.elementAt(cursor);
                            entry = GameData.findEquipment(pair[1]);
                        }
                        return entry;
                    case 1:
                        if (cursor >= 0 && cursor < Game.profile.secondary.size()) {
                            short[] pair = (short[]) Game.profile.secondary.elementAt(cursor);
                            entry = GameData.findEquipment(pair[1]);
                        }
                        return entry;
                    default:
                        return entry;
                }
            default:
                break;
        }
        return entry;
    }

    /**
     * Adds the equipment's base bonus and its bonusTotals for one stat, for example 12 + 5 = 17.
     * source picks the equipment: 1 is the equipped slot at the cursor, 2 the primary list entry
     * at the cursor, 3 Game.selected, and 4 the secondary list entry at the cursor. An unknown
     * source or missing equipment gives 0.
     */
    private static int computeValue(int source, int stat) {
        int value = 0;
        switch (source) {
            case 1: {
                int cursor = Game.cursors[Game.tab];
                EquipmentInstance equipment;
                if ((equipment = Game.profile.loadouts[Game.profile.loadoutIndex].equipped[cursor]) != null) {
                    value = equipment.equipData.bonuses[stat] + equipment.bonusTotals[stat];
                }
                break;
            }
            case 2: {
                int size = Game.profile.primary.size();
                int cursor = Game.cursors[Game.tab];
                EquipmentInstance equipment;
                // size > 0 and cursor < size guard elementAt. The pair's [1] is the id handed to
                // findEquipment, and a null lookup keeps the value at 0.
                if (size > 0 && cursor < size && (equipment = GameData.findEquipment(((short[]) Game.profile.primary.elementAt(cursor))[1])) != null) {
                    value = equipment.equipData.bonuses[stat] + equipment.bonusTotals[stat];
                }
                break;
            }
            case 3: {
                EquipmentInstance equipment;
                if (Game.selected != null && (equipment = GameData.findEquipment(Game.selected[1])) != null) {
                    value = equipment.equipData.bonuses[stat] + equipment.bonusTotals[stat];
                }
                break;
            }
            case 4: {
                int size = Game.profile.secondary.size();
                int cursor = Game.cursors[Game.tab];
                EquipmentInstance equipment;
                if (size > 0 && cursor < size && (equipment = GameData.findEquipment(((short[]) Game.profile.secondary.elementAt(cursor))[1])) != null) {
                    value = equipment.equipData.bonuses[stat] + equipment.bonusTotals[stat];
                }
                break;
            }
            default:
                break;
        }
        return value;
    }

    /** Shows the stat total with the selected equipment put in its slot, marked up or down against the current value. */
    private void drawComparison(Graphics graphics, int x, int y, int stat) {
        // Draws only while scene event 30 is active and an entry is selected; otherwise the method
        // draws nothing.
        if (GameMain.sceneScreen.event != null && GameMain.sceneScreen.event.code == 30 && Game.selected != null) {
            EquipmentInstance candidate = GameData.findEquipment(Game.selected[1]);
            Loadout loadout = Game.profile.loadouts[Game.profile.loadoutIndex];
            int slotCount = GameData.slotIds.length;
            // Starts from the loadout's base stat. For each slot it adds the candidate's bonus
            // when the candidate's type equals that slot's id, and otherwise the equipped item's
            // bonus if there is one. Example: base 10, slot A equipped +4, and slot B matching the
            // candidate +7 (replacing its equipped +3) gives 10 + 4 + 7 = 21.
            int total = loadout.baseStats[stat];
            for (int slot = 0; slot < slotCount; slot++) {
                if (candidate.equipData.type == GameData.slotIds[slot]) {
                    total += candidate.equipData.bonuses[stat] + candidate.bonusTotals[stat];
                } else if (loadout.equipped[slot] != null) {
                    total += loadout.equipped[slot].bonusTotals[stat] + loadout.equipped[slot].equipData.bonuses[stat];
                }
            }
            // The total is compared with the loadout's current value. In the example above, a
            // current value of 17 selects the upArrow digit image, a current value of 25 selects
            // downArrow, and an equal value selects the plain digits.
            int current = Game.profile.loadouts[Game.profile.loadoutIndex].current[stat];
            if (total > current) {
                Drawing.drawNumber(graphics, GameData.upArrow, x + this.offsetX, y + this.offsetY, total);
                return;
            }
            if (total < current) {
                Drawing.drawNumber(graphics, GameData.downArrow, x + this.offsetX, y + this.offsetY, total);
                return;
            }
            Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, total);
        }
    }

    /**
     * index selects a sub-item whose meaning depends on kind: a stat key, a slot, a row, a tab or
     * a quick slot. Several kinds treat 99, or values of 100 and above, as separate modes.
     */
    public final void draw(Graphics graphics, int x, int y, int index) {
        // Clipping to the box first keeps every branch inside it. Branches that narrow the clip
        // further, for cells, text lines or the tooltip, leave the restore to the final setClip.
        graphics.setClip(x + this.offsetX, y + this.offsetY, this.width, this.height);
        // The label lets kind 23's inner switch leave both switches at once. A plain break there
        // would only leave the inner switch and run on into the bar and number code that follows
        // it, which is meant only for keys 4 and 6.
        draw:
        switch (this.kind) {
            case 1:
                // Picks the pair for the active loadout: loadoutIndex 2 shifts to index 4, so
                // values[4] and values[5] describe the region, drawn at full box width.
                this.drawValue(graphics, x, y, Game.profile.loadoutIndex << 1, this.width);
                break;
            case 2: {
                // findIndex maps the stat key to its position in the loadout's stat arrays. The
                // bar length is current over max, using pair 0.
                int stat = GameData.findIndex(GameData.statKeys, (byte) 4);
                this.drawProportional(graphics, x, y, Game.profile.loadouts[Game.profile.loadoutIndex].current[stat], Game.profile.loadouts[Game.profile.loadoutIndex].max[stat], 0);
                break;
            }
            case 3: {
                int stat = GameData.findIndex(GameData.statKeys, (byte) 6);
                this.drawProportional(graphics, x, y, Game.profile.loadouts[Game.profile.loadoutIndex].current[stat], Game.profile.loadouts[Game.profile.loadoutIndex].max[stat], 0);
                break;
            }
            case 4: {
                int exp = Game.profile.loadouts[Game.profile.loadoutIndex].exp;
                int maxExp;
                // The bar is skipped when maxExp is 0 or negative, so drawProportional never
                // divides by zero here.
                if ((maxExp = Game.profile.loadouts[Game.profile.loadoutIndex].maxExp) > 0) {
                    this.drawProportional(graphics, x, y, exp, maxExp, 0);
                }
                break;
            }
            case 5:
                // Anything in profile.dialog that is not a Dialog is cast to Panel. Missing
                // content leaves the empty string, which draws nothing visible.
                if (Game.profile.dialog != null) {
                    // 16777215 is 0xFFFFFF, white.
                    graphics.setColor(16777215);
                    String text = "";
                    if (Game.profile.dialog instanceof Dialog) {
                        Dialog dialog;
                        if ((dialog = (Dialog) Game.profile.dialog).content != null) {
                            text = dialog.content.text;
                        }
                    } else {
                        Panel panel;
                        if ((panel = (Panel) Game.profile.dialog).content != null) {
                            text = panel.content.text;
                        }
                    }
                    graphics.drawString(text, x + this.offsetX, y + this.offsetY, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 6:
                if (Game.profile.dialog != null) {
                    String text = "";
                    if (Game.profile.dialog instanceof Dialog) {
                        Dialog dialog;
                        if ((dialog = (Dialog) Game.profile.dialog).content != null) {
                            text = dialog.content.numberText;
                        }
                    } else {
                        Panel panel;
                        if ((panel = (Panel) Game.profile.dialog).content != null) {
                            text = panel.content.numberText;
                        }
                    }
                    // Empty numberText draws nothing. Non-empty text is parsed with
                    // Integer.parseInt, which throws NumberFormatException for text that is not a
                    // decimal integer.
                    if (text.length() > 0) {
                        int number = Integer.parseInt(text);
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, number);
                    }
                }
                break;
            case 8: {
                Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, Game.profile.loadouts[Game.profile.loadoutIndex].level);
                break;
            }
            case 9:
                if (Game.profile.dialog != null) {
                    // A Dialog draws one bar of current over max. A Panel splits max into quarters
                    // and looks for the segment s with quarter*s < current <= quarter*(s+1).
                    int stat = GameData.findIndex(GameData.gemKeys, (byte) 4);
                    if (Game.profile.dialog instanceof Dialog) {
                        Dialog dialog;
                        if ((dialog = (Dialog) Game.profile.dialog).content != null) {
                            this.drawProportional(graphics, x, y, dialog.current[stat], dialog.content.max[stat], 0);
                        }
                        break;
                    }
                    Panel panel;
                    if ((panel = (Panel) Game.profile.dialog).content != null) {
                        int current = panel.current[stat];
                        int quarter = panel.content.max[stat] / 4;
                        // Example: max 400 gives quarter 100, and current 250 falls in segment 2.
                        // Pair 1 (index 2) is drawn full, then 250 % 100 = 50 draws half of pair 2
                        // (index 4). At exactly 300 the remainder is 0, so only pair 1 shows.
                        // Current 0 matches no segment and nothing is drawn.
                        for (int segment = 3; segment >= 0; segment--) {
                            if (quarter * segment < current && quarter * (segment + 1) >= current) {
                                if (segment > 0) {
                                    // Shift binds looser than subtraction, so segment - 1 << 1 is
                                    // (segment - 1) * 2, the pair of the segment just below. Only
                                    // that one segment is drawn full.
                                    this.drawProportional(graphics, x, y, quarter, quarter, segment - 1 << 1);
                                }
                                this.drawProportional(graphics, x, y, current % quarter, quarter, segment << 1);
                                break;
                            }
                        }
                    }
                }
                break;
            case 10:
                switch (index) {
                    case 0:
                    case 1:
                    case 2:
                    case 3: {
                        // Quick slots 0 to 3 each hold a pair: [0] is a kind and [1] an id. Kind 2
                        // is looked up as an item and kind 3 as a gem; any other kind draws no
                        // icon.
                        short slotKind = Game.profile.loadouts[Game.profile.loadoutIndex].slotPairs[index][0];
                        short slotId = Game.profile.loadouts[Game.profile.loadoutIndex].slotPairs[index][1];
                        switch (slotKind) {
                            case 2: {
                                ItemDef item;
                                if ((item = GameData.findItem(slotId)) != null && item.icon != null) {
                                    graphics.setClip(x + this.offsetX, y + this.offsetY, this.width, this.height);
                                    Drawing.drawRegion(graphics, item.icon, x + this.offsetX, y + this.offsetY, 0, 0, item.icon.getWidth(), item.icon.getHeight(), 0);
                                    // A fill bar over the icon appears only when both value and
                                    // max are positive, which keeps the division in
                                    // drawProportional away from zero.
                                    if (item.value > 0 && item.max > 0) {
                                        this.drawProportional(graphics, x, y, item.value, item.max, 0);
                                    }
                                }
                                break;
                            }
                            case 3: {
                                Gem gem;
                                if ((gem = GameData.findGem(slotId)) != null && gem.image != null) {
                                    graphics.setClip(x + this.offsetX, y + this.offsetY, this.width, this.height);
                                    Drawing.drawRegion(graphics, gem.image, x + this.offsetX, y + this.offsetY, 0, 0, gem.image.getWidth(), gem.image.getHeight(), 0);
                                    if (gem.value > 0 && gem.max > 0) {
                                        this.drawProportional(graphics, x, y, gem.value, gem.max, 0);
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        // During scene event 33, the slot equal to Game.selIndex also gets pair 1
                        // (index 2), drawn two pixels up and left. Its length of width + 100 means
                        // the whole region.
                        if (GameMain.sceneScreen.event != null && GameMain.sceneScreen.event.code == 33 && index == Game.selIndex) {
                            this.drawValue(graphics, x - 2, y - 2, 2, this.width + 100);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 11:
                switch (index) {
                    // Index 99 draws regardless of tab. Any other index draws only when it equals
                    // Game.tab, so one element per tab lights up.
                    case 99:
                        this.drawSprite(graphics, x, y, 0);
                        break;
                    default:
                        if (index == Game.tab) {
                            this.drawSprite(graphics, x, y, 0);
                        }
                        break;
                }
                break;
            case 12:
                switch (index) {
                    case 99:
                        this.drawSprite(graphics, x, y, 1);
                        break;
                    default:
                        if (index == Game.tab) {
                            this.drawSprite(graphics, x, y, 1);
                        }
                        break;
                }
                break;
            case 20:
                // The pair follows cursors[0]: cursor 3 reads values[6] and values[7].
                this.drawValue(graphics, x, y, Game.cursors[0] << 1, this.width);
                break;
            case 21:
                // Only the element whose index equals cursors[0] draws, and it uses its own pair.
                if (Game.cursors[0] == index) {
                    this.drawValue(graphics, x, y, index << 1, this.width);
                }
                break;
            case 22:
                switch (index) {
                    case 0:
                        if (Game.preview != null) {
                            // The preview is advanced and drawn with its anchor at the box's
                            // horizontal center and bottom edge: x + offsetX + width / 2 and y +
                            // offsetY + height.
                            Game.preview.update();
                            Game.preview.draw(graphics, x + this.offsetX + (this.width >> 1), y + this.offsetY + this.height);
                        }
                        break;
                    case 1:
                        if (GameMain.sceneScreen.cursorSprites[Game.selIndex] != null) {
                            GameMain.sceneScreen.cursorSprites[Game.selIndex].update();
                            GameMain.sceneScreen.cursorSprites[Game.selIndex].draw(graphics, x + this.offsetX + (this.width >> 1), y + this.offsetY + this.height);
                            // When the current cursor sprite finishes, Game.selIndex moves to the
                            // next one, wraps past the end, and restarts it at frame 1. With 3
                            // sprites, finishing sprite 2 gives 3 > 2, so index 0 plays next. This
                            // changes selIndex for every other kind that reads it.
                            if (GameMain.sceneScreen.cursorSprites[Game.selIndex].isFinished()) {
                                if (++Game.selIndex > GameMain.sceneScreen.cursorSprites.length - 1) {
                                    Game.selIndex = 0;
                                }
                                GameMain.sceneScreen.cursorSprites[Game.selIndex].setFrame(1);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 23: {
                // Keys of 100 and above mean comparison mode: 102 becomes key 2 with compare set.
                // barIndex is pair 1 (index 2) by default, and key 4 switches it to pair 0. Keys 4
                // and 6 are the only ones that reach the code after this switch.
                int barIndex = 2;
                int compare = 0;
                if (index >= 100) {
                    index -= 100;
                    compare = 1;
                }
                switch (index) {
                    case 0:
                    case 1:
                    case 2:
                    case 3: {
                        int stat = GameData.findIndex(GameData.statKeys, (byte) index);
                        if (compare == 0) {
                            int value;
                            // The number's source is chosen in order. A non-null selection shows
                            // selectedItem's base bonus. Otherwise, outside event 30, cursors[0] 1
                            // reads the equipped or primary entry, cursors[0] 4 reads the selected
                            // or secondary entry, and any other cursor reads the current stat.
                            // During event 30 the current stat is shown.
                            if (GameMain.sceneScreen.selection != null) {
                                value = GameMain.sceneScreen.selectedItem.equipData.bonuses[stat];
                            } else if (GameMain.sceneScreen.event == null || GameMain.sceneScreen.event.code != 30) {
                                switch (Game.cursors[0]) {
                                    case 1:
                                        value = 0;
                                        switch (Game.tab) {
                                            case 1:
                                                value = computeValue(1, stat);
                                                break;
                                            case 2:
                                                value = computeValue(2, stat);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    case 4:
                                        value = 0;
                                        switch (Game.tab) {
                                            case 1:
                                                value = computeValue(3, stat);
                                                break;
                                            case 2:
                                                value = computeValue(4, stat);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    default:
                                        value = Game.profile.loadouts[Game.profile.loadoutIndex].current[stat];
                                        break;
                                }
                            } else {
                                value = Game.profile.loadouts[Game.profile.loadoutIndex].current[stat];
                            }
                            Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, value);
                            break draw;
                        }
                        // In comparison mode the number is the total with the selected item
                        // swapped in, drawn by drawComparison.
                        this.drawComparison(graphics, x, y, stat);
                        break draw;
                    }
                    case 4:
                        barIndex = 0;
                        break;
                    case 6:
                        break;
                    case 10:
                    case 11: {
                        int stat = GameData.findIndex(GameData.statKeys, (byte) index);
                        if (compare == 0) {
                            int value;
                            if (GameMain.sceneScreen.selection != null) {
                                value = GameMain.sceneScreen.selectedItem.equipData.bonuses[stat];
                            } else if (GameMain.sceneScreen.event != null && GameMain.sceneScreen.event.code == 30) {
                                value = Game.profile.loadouts[Game.profile.loadoutIndex].max[stat];
                            } else {
                                switch (Game.cursors[0]) {
                                    case 1:
                                        value = 0;
                                        switch (Game.tab) {
                                            case 1:
                                                value = computeValue(1, stat);
                                                break;
                                            case 2:
                                                value = computeValue(2, stat);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    case 4:
                                        value = 0;
                                        switch (Game.tab) {
                                            case 1:
                                                value = computeValue(3, stat);
                                                break;
                                            case 2:
                                                value = computeValue(4, stat);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    default:
                                        value = Game.profile.loadouts[Game.profile.loadoutIndex].current[stat];
                                        break;
                                }
                            }
                            Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, value);
                            break draw;
                        }
                        this.drawComparison(graphics, x, y, stat);
                        break draw;
                    }
                    case 20: {
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, Game.profile.loadouts[Game.profile.loadoutIndex].level);
                        break draw;
                    }
                    case 21: {
                        int exp = Game.profile.loadouts[Game.profile.loadoutIndex].exp;
                        int maxExp;
                        if ((maxExp = Game.profile.loadouts[Game.profile.loadoutIndex].maxExp) > 0) {
                            this.drawProportional(graphics, x, y, exp, maxExp, 4);
                            // Draws a bar from pair 2 (index 4), then the text exp, separator, max
                            // right-aligned in the box. drawValue adds offsetX itself, so its x is
                            // passed without it.
                            int expWidth = Drawing.numberWidth(exp) * 7;
                            int maxWidth = Drawing.numberWidth(maxExp) * 7;
                            // If numberWidth gives 2 for 35 and 3 for 200, a box 120 wide places
                            // exp at 120 - 14 - 21 - 7 = 78, the separator (pair 3, cut to 7) at
                            // 92 and maxExp at 99.
                            Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX + (this.width - expWidth - maxWidth - 7), y + this.offsetY, exp);
                            this.drawValue(graphics, x + (this.width - maxWidth - 7), y, 6, 7);
                            Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX + (this.width - maxWidth), y + this.offsetY, maxExp);
                        }
                        break draw;
                    }
                    case 22: {
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, Game.profile.gold);
                        break draw;
                    }
                    case 23: {
                        int size = Game.profile.items.size();
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, size);
                        // Left-aligned count, separator and the fixed number 160. The separator
                        // goes right after the count's width, and the second number a further 7
                        // along.
                        int sizeWidth = Drawing.numberWidth(size) * 7;
                        this.drawValue(graphics, x + sizeWidth, y, 6, 7);
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX + sizeWidth + 7, y + this.offsetY, 160);
                        break draw;
                    }
                    case 24: {
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, Game.coins);
                        break draw;
                    }
                    case 25: {
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, Game.crystals);
                        break draw;
                    }
                    case 26:
                        // price of the selected shop entry or of the selected item
                        if (GameMain.sceneScreen.shopData != null && Game.listItems.size() > 0) {
                            int price;
                            switch (Game.listType) {
                                case 0:
                                case 1:
                                    price = ((EquipmentData) Game.listItems.elementAt(Game.selIndex)).price;
                                    break;
                                default:
                                    price = ((ItemDef) Game.listItems.elementAt(Game.selIndex)).amount;
                                    break;
                            }
                            Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, price);
                            break draw;
                        }
                        // Outside a shop list, the selected item's equipment price is shown when a
                        // selection exists; otherwise nothing is drawn.
                        if (GameMain.sceneScreen.selection != null) {
                            Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, GameMain.sceneScreen.selectedItem.equipData.price);
                        }
                        break draw;
                    case 27: {
                        // tasks in state 2 out of all tasks
                        int done = 0;
                        int taskCount = GameData.tasks.length;
                        for (int task = 0; task < taskCount; task++) {
                            if (GameData.tasks[task].state == 2) {
                                done++;
                            }
                        }
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, done);
                        // Shows done count, separator and task total left-aligned, for example 3
                        // then 12.
                        int doneWidth = Drawing.numberWidth(done) * 7;
                        this.drawValue(graphics, x + doneWidth, y, 6, 7);
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX + doneWidth + 7, y + this.offsetY, taskCount);
                        break draw;
                    }
                    case 28: {
                        int shopCount = Game.profile.shopCount;
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, shopCount);
                        // Same layout as the task counter, with profile.shopCount over the fixed
                        // number 6.
                        int countWidth = Drawing.numberWidth(shopCount) * 7;
                        this.drawValue(graphics, x + countWidth, y, 6, 7);
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX + countWidth + 7, y + this.offsetY, 6);
                        break draw;
                    }
                    case 29: {
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, Game.profile.trophies);
                        break draw;
                    }
                    case 30: {
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, Game.profile.tokens);
                        break draw;
                    }
                    case 31: {
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, Game.profile.loadouts[Game.profile.loadoutIndex].points);
                        break draw;
                    }
                    default:
                        break draw;
                }
                // Reached only by keys 4 and 6, which are looked up like the others. From here, a
                // plain break leaves the kind switch because the index switch has already closed.
                int stat = GameData.findIndex(GameData.statKeys, (byte) index);
                if (compare == 0) {
                    if (GameMain.sceneScreen.selection != null) {
                        int value = GameMain.sceneScreen.selectedItem.equipData.bonuses[stat];
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, value);
                        break;
                    }
                    if (GameMain.sceneScreen.event != null && GameMain.sceneScreen.event.code == 30) {
                        int value = Game.profile.loadouts[Game.profile.loadoutIndex].max[stat];
                        Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, value);
                        break;
                    }
                    switch (Game.cursors[0]) {
                        // With cursors[0] at 0 the stat shows as a bar (pair barIndex) plus
                        // current, separator and max right-aligned, laid out as for key 21.
                        // cursors[0] values other than 0, 1 and 4 draw nothing.
                        case 0: {
                            int current = Game.profile.loadouts[Game.profile.loadoutIndex].current[stat];
                            int maximum = Game.profile.loadouts[Game.profile.loadoutIndex].max[stat];
                            this.drawProportional(graphics, x, y, current, maximum, barIndex);
                            int currentWidth = Drawing.numberWidth(current) * 7;
                            int maxWidth = Drawing.numberWidth(maximum) * 7;
                            Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX + (this.width - currentWidth - maxWidth - 7), y + this.offsetY, current);
                            this.drawValue(graphics, x + (this.width - maxWidth - 7), y, 6, 7);
                            Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX + (this.width - maxWidth), y + this.offsetY, maximum);
                            break;
                        }
                        case 1: {
                            int value = 0;
                            switch (Game.tab) {
                                case 1:
                                    value = computeValue(1, stat);
                                    break;
                                case 2:
                                    value = computeValue(2, stat);
                                    break;
                                default:
                                    break;
                            }
                            Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, value);
                            break;
                        }
                        case 4: {
                            int value = 0;
                            switch (Game.tab) {
                                case 1:
                                    value = computeValue(3, stat);
                                    break;
                                case 2:
                                    value = computeValue(4, stat);
                                    break;
                                default:
                                    break;
                            }
                            Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, value);
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                this.drawComparison(graphics, x, y, stat);
                break;
            }
            case 24: {
                String text = null;
                switch (index) {
                    case 0: {
                        int taskIndex;
                        Task task;
                        // The cursor must be within the task table and the tab above 0. A task in
                        // state 0 shows a fixed label in place of its text.
                        if ((taskIndex = Game.cursors[Game.tab]) >= 0 && taskIndex < GameData.tasks.length && Game.tab > 0
                                && (task = GameData.tasks[taskIndex]) != null) {
                            if (task.state == 0) {
                                text = "任务未激活";
                                break;
                            }
                            text = task.text;
                            switch (task.state) {
                                // For a task in state 1, the first record whose [0] equals the
                                // task id and whose [1] is 3 adds a suffix. Record {7, 3, x, 5, 1}
                                // for task 7 appends "(" + ownerNames[1] + "/5)".
                                case 1: {
                                    int recordCount = Game.records.size();
                                    for (int r = 0; r < recordCount; r++) {
                                        int[] record;
                                        if ((record = (int[]) Game.records.elementAt(r))[0] == task.id && record[1] == 3) {
                                            text = text + "(" + Game.ownerNames[record[4]] + "/" + record[3] + ")";
                                            break;
                                        }
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case 1: {
                        int slot;
                        if (Game.tab > 0 && (slot = Game.cursors[Game.tab]) >= 0
                                && slot < Game.profile.loadouts[Game.profile.loadoutIndex].gems.length) {
                            Gem gem;
                            // A filled gem slot shows its gem's name. An empty slot falls back to
                            // the gem named by the loadout template's slots[slot][0].
                            if ((gem = Game.profile.loadouts[Game.profile.loadoutIndex].gems[slot]) != null) {
                                text = gem.name;
                                break;
                            }
                            Template template = GameData.findTemplate(Game.profile.loadouts[Game.profile.loadoutIndex].templateId);
                            text = GameData.findGem(template.slots[slot][0]).name;
                        }
                        break;
                    }
                    case 2: {
                        int slot;
                        // Only on tab 1: the inventory entry under the cursor is looked up by its
                        // type in [0], 1 for equipment and 2 for items. Its description is used.
                        if (Game.tab == 1 && (slot = Game.cursors[Game.tab]) >= 0 && slot < Game.profile.items.size()) {
                            short[] entry = (short[]) Game.profile.items.elementAt(slot);
                            switch (entry[0]) {
                                case 1: {
                                    EquipmentInstance equipment;
                                    if ((equipment = GameData.findEquipment(entry[1])) != null) {
                                        text = equipment.equipData.description;
                                    }
                                    break;
                                }
                                case 2: {
                                    ItemDef item;
                                    if ((item = GameData.findItem(entry[1])) != null) {
                                        text = item.description;
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case 3:
                        // The shop list entry at selIndex gives its description; list types 0 and
                        // 1 hold EquipmentData and other types hold ItemDef.
                        if (GameMain.sceneScreen.shopData != null && Game.listItems.size() > 0) {
                            switch (Game.listType) {
                                case 0:
                                case 1:
                                    text = ((EquipmentData) Game.listItems.elementAt(Game.selIndex)).description;
                                    break;
                                default:
                                    text = ((ItemDef) Game.listItems.elementAt(Game.selIndex)).description;
                                    break;
                            }
                        }
                        break;
                    case 4:
                        if (GameMain.sceneScreen.selectedItem != null) {
                            text = GameMain.sceneScreen.selectedItem.equipData.description;
                        }
                        break;
                    case 9:
                        // Only the first hint is shown.
                        if (GameMain.sceneScreen.hints != null && GameMain.sceneScreen.hints.length > 0) {
                            text = GameMain.sceneScreen.hints[0];
                        }
                        break;
                    default:
                        break;
                }
                // A null text, from an unmatched index or a failed lookup, draws nothing and
                // leaves scrollOffset alone.
                if (text != null) {
                    String[] lines = Drawing.wrapText(Screen.font, text, this.width);
                    int lineCount = lines.length;
                    int textHeight = lineCount * Screen.lineHeight;
                    // text taller than the box scrolls upward
                    int scroll = 0;
                    if (textHeight > this.height) {
                        scroll = Game.scrollOffset - this.height;
                    }
                    graphics.setClip(x + this.offsetX, y + this.offsetY, this.width, this.height);
                    for (int line = 0; line < lineCount; line++) {
                        // Each line is drawn one lineHeight below the previous, moved up by
                        // scroll, in the color from values[0].
                        Drawing.drawText(graphics, lines[line], x + this.offsetX, y + this.offsetY + Screen.lineHeight * line - scroll, Graphics.TOP | Graphics.LEFT, -1, this.values[0]);
                    }
                    // scrollOffset grows by one per draw only while the text overflows, so the
                    // scroll speed depends on how often draw is called.
                    if (textHeight > this.height) {
                        if (scroll >= textHeight) {
                            Game.scrollOffset = 0;
                            break;
                        }
                        Game.scrollOffset++;
                    }
                }
                break;
            }
            case 25:
                switch (index) {
                    case 0: {
                        int size;
                        if ((size = Game.profile.items.size()) > 0) {
                            // values[0] to values[3] are the horizontal gap, vertical gap, cell
                            // width and cell height. A page shows up to 24 entries from pageStart
                            // in rows of 8.
                            int gapX = this.values[0];
                            int gapY = this.values[1];
                            int cellWidth = this.values[2];
                            int cellHeight = this.values[3];
                            for (int slot = Game.pageStart; slot < size && slot < Game.pageStart + 24; slot++) {
                                // The column comes from the absolute slot and the row from the
                                // slot's position within the page. With pageStart 8, gaps 2 and
                                // cells 20, slot 13 lands in column 5 at x + 110 and row 0.
                                int cellX = x + this.offsetX + slot % 8 * (gapX + cellWidth);
                                int cellY = y + this.offsetY + (slot - Game.pageStart) / 8 * (gapY + cellHeight);
                                short[] entry = (short[]) Game.profile.items.elementAt(slot);
                                graphics.setClip(cellX, cellY, cellWidth, cellHeight);
                                switch (entry[0]) {
                                    case 1: {
                                        EquipmentInstance equipment;
                                        if ((equipment = GameData.findEquipment(entry[1])) != null) {
                                            Drawing.drawRegion(graphics, equipment.equipData.icon, cellX, cellY, 0, 0, equipment.equipData.icon.getWidth(),
                                                    equipment.equipData.icon.getHeight(), 0);
                                        }
                                        break;
                                    }
                                    case 2: {
                                        ItemDef item;
                                        if ((item = GameData.findItem(entry[1])) != null) {
                                            Drawing.drawRegion(graphics, item.icon, cellX, cellY, 0, 0, item.icon.getWidth(),
                                                    item.icon.getHeight(), 0);
                                            // Item cells also show the stack count from entry[2].
                                            // An item whose id equals either favorite gets the
                                            // lock icon in its bottom-right corner. The break
                                            // exits only the type switch, so the cursor frame
                                            // below is still drawn.
                                            Drawing.drawNumber(graphics, GameData.numberImage, cellX, cellY, entry[2]);
                                            short firstFavorite = Game.profile.favorites[0];
                                            short secondFavorite = Game.profile.favorites[1];
                                            if (item.id != firstFavorite && item.id != secondFavorite) {
                                                break;
                                            }
                                            Drawing.drawRegion(graphics, GameData.lockIcon, cellX + item.icon.getWidth() - GameData.lockIcon.getWidth(),
                                                    cellY + item.icon.getHeight() - GameData.lockIcon.getHeight(), 0, 0,
                                                    GameData.lockIcon.getWidth(), GameData.lockIcon.getHeight(), 0);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                if (slot == Game.cursors[1]) {
                                    // The cursor frame is pair 2 (index 4), drawn two pixels out.
                                    // offsetX and offsetY are subtracted because drawValue adds
                                    // them back.
                                    this.drawValue(graphics, cellX - this.offsetX - 2, cellY - this.offsetY - 2, 4, cellWidth + 100);
                                }
                            }
                        }
                        break;
                    }
                    case 1: {
                        int size;
                        if ((size = Game.listItems.size()) > 0) {
                            int gapX = this.values[0];
                            int gapY = this.values[1];
                            int cellWidth = this.values[2];
                            int cellHeight = this.values[3];
                            // Same 8-by-3 grid over the shop list, read as EquipmentData for list
                            // types 0 and 1 and as ItemDef for type 2. The frame follows selIndex.
                            for (int slot = Game.pageStart; slot < size && slot < Game.pageStart + 24; slot++) {
                                int cellX = x + this.offsetX + slot % 8 * (gapX + cellWidth);
                                int cellY = y + this.offsetY + (slot - Game.pageStart) / 8 * (gapY + cellHeight);
                                graphics.setClip(cellX, cellY, cellWidth, cellHeight);
                                switch (Game.listType) {
                                    case 0:
                                    case 1: {
                                        EquipmentData equipment;
                                        if ((equipment = (EquipmentData) Game.listItems.elementAt(slot)) != null && equipment.icon != null) {
                                            Drawing.drawRegion(graphics, equipment.icon, cellX, cellY, 0, 0, equipment.icon.getWidth(),
                                                    equipment.icon.getHeight(), 0);
                                        }
                                        break;
                                    }
                                    case 2: {
                                        ItemDef item;
                                        if ((item = (ItemDef) Game.listItems.elementAt(slot)) != null && item.icon != null) {
                                            Drawing.drawRegion(graphics, item.icon, cellX, cellY, 0, 0, item.icon.getWidth(),
                                                    item.icon.getHeight(), 0);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                if (slot == Game.selIndex) {
                                    this.drawValue(graphics, cellX - this.offsetX - 2, cellY - this.offsetY - 2, 4, cellWidth + 100);
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 26: {
                EquipmentInstance equipment;
                if ((equipment = Game.profile.loadouts[Game.profile.loadoutIndex].equipped[index]) != null) {
                    // Shift binds looser than subtraction, so this is (width - iconWidth) / 2. A
                    // box 32 wide with a 24-wide icon gives 4.
                    int left = this.width - equipment.equipData.icon.getWidth() >> 1;
                    int top = this.height - equipment.equipData.icon.getHeight() >> 1;
                    Drawing.drawRegion(graphics, equipment.equipData.icon, x + this.offsetX + left, y + this.offsetY + top, 0, 0, equipment.equipData.icon.getWidth(), equipment.equipData.icon.getHeight(), 0);
                }
                // The selection frame from pair 0 shows only on tab 1, for the slot under
                // cursors[1].
                if (Game.tab == 1 && index == Game.cursors[1]) {
                    this.drawValue(graphics, x - 2, y - 2, 0, this.width + 100);
                }
                break;
            }
            case 27: {
                String text = "";
                // Only index 8 and index 9 are centered. All other indexes draw left-aligned in
                // the color from values[0].
                int centered = 0;
                switch (index) {
                    case 0: {
                        EquipmentInstance equipment;
                        if ((equipment = getCurrentEntry(0)) != null) {
                            text = equipment.equipData.name;
                        }
                        break;
                    }
                    case 1:
                        if (GameMain.sceneScreen.shopData != null) {
                            text = ((ItemDef) GameMain.sceneScreen.shopEntry).name;
                            break;
                        }
                        // When no shop is open, Game.selected[0] picks the lookup: 1 for equipment
                        // and 2 for items, each by id from [1].
                        switch (Game.selected[0]) {
                            case 1: {
                                EquipmentInstance equipment;
                                if ((equipment = GameData.findEquipment(Game.selected[1])) != null) {
                                    text = equipment.equipData.name;
                                }
                                break;
                            }
                            case 2: {
                                ItemDef item;
                                if ((item = GameData.findItem(Game.selected[1])) != null) {
                                    text = item.name;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    case 2:
                        if (GameMain.sceneScreen.shopData != null && Game.listItems.size() > 0) {
                            switch (Game.listType) {
                                case 0:
                                case 1:
                                    text = ((EquipmentData) Game.listItems.elementAt(Game.selIndex)).name;
                                    break;
                                default:
                                    text = ((ItemDef) Game.listItems.elementAt(Game.selIndex)).name;
                                    break;
                            }
                        }
                        break;
                    case 3:
                        if (GameMain.sceneScreen.selectedItem != null) {
                            text = GameMain.sceneScreen.selectedItem.equipData.name;
                        }
                        break;
                    case 4: {
                        int slot;
                        if (Game.tab == 1 && (slot = Game.cursors[Game.tab]) >= 0 && Game.profile.items.size() > slot) {
                            short[] entry = (short[]) Game.profile.items.elementAt(slot);
                            switch (entry[0]) {
                                case 1: {
                                    EquipmentInstance equipment;
                                    if ((equipment = GameData.findEquipment(entry[1])) != null) {
                                        text = equipment.equipData.name;
                                    }
                                    break;
                                }
                                case 2: {
                                    ItemDef item;
                                    if ((item = GameData.findItem(entry[1])) != null) {
                                        text = item.name;
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case 5:
                        text = GameMain.sceneScreen.statusText;
                        break;
                    case 6:
                        // On tab 1 the name comes from Game.selected. On tab 2 it comes from the
                        // secondary list entry under the cursor.
                        switch (Game.tab) {
                            case 1: {
                                EquipmentInstance equipment;
                                if (Game.selected != null && (equipment = GameData.findEquipment(Game.selected[1])) != null) {
                                    text = equipment.equipData.name;
                                }
                                break;
                            }
                            case 2: {
                                EquipmentInstance equipment;
                                if ((equipment = getCurrentEntry(1)) != null) {
                                    text = equipment.equipData.name;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    case 7:
                        if (GameMain.levelNames != null) {
                            text = GameMain.levelNames[GameMain.levelIndex];
                        }
                        break;
                    case 8:
                        text = Game.currentPlayer.name;
                        centered = 1;
                        break;
                    case 9: {
                        int badgeCount = GameData.badges.length;
                        for (int badge = 0; badge < badgeCount; badge++) {
                            // The first badge whose id equals the selection grid's cell at
                            // tabIndex, subIndex supplies the label. With no match the text stays
                            // empty.
                            if (GameData.badges[badge].id == Screen.selectionGrid[Game.tabIndex][Game.subIndex]) {
                                text = GameData.badges[badge].label;
                                break;
                            }
                        }
                        centered = 1;
                        break;
                    }
                    default:
                        break;
                }
                if (centered == 1) {
                    // Centering uses a fixed width per character: a box 100 wide with 6 characters
                    // of width 12 gives (100 - 72) >> 1 = 14.
                    int left = this.width - text.length() * Screen.charWidth >> 1;
                    Drawing.drawText(graphics, text, x + this.offsetX + left, y + this.offsetY, Graphics.TOP | Graphics.LEFT, 0, this.values[0]);
                    break;
                }
                Drawing.drawText(graphics, text, x + this.offsetX, y + this.offsetY, Graphics.TOP | Graphics.LEFT, 0, this.values[0]);
                break;
            }
            case 28: {
                byte level = 0;
                switch (index) {
                    case 0: {
                        EquipmentInstance equipment;
                        if ((equipment = getCurrentEntry(0)) != null) {
                            level = equipment.enhanceLevel;
                        }
                        break;
                    }
                    case 1:
                        if (GameMain.sceneScreen.selectedItem != null) {
                            level = GameMain.sceneScreen.selectedItem.enhanceLevel;
                        }
                        break;
                    case 2:
                        switch (Game.tab) {
                            case 1: {
                                EquipmentInstance equipment;
                                if (Game.selected != null && (equipment = GameData.findEquipment(Game.selected[1])) != null) {
                                    level = equipment.enhanceLevel;
                                }
                                break;
                            }
                            case 2: {
                                EquipmentInstance equipment;
                                if ((equipment = getCurrentEntry(1)) != null) {
                                    level = equipment.enhanceLevel;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // Draws one star per enhancement level, at most 9, spaced values[1] apart. Level 3
                // with spacing 10 places stars at 0, 10 and 20. Levels above 9 still show 9.
                int spacing = this.values[1];
                for (int star = 0; star < 9; star++) {
                    if (star < level) {
                        if (this.sprite == null) {
                            this.sprite = GameData.loadAnimation((short) this.values[0], true);
                        }
                        this.sprite.setFrame(-1);
                        this.sprite.draw(graphics, x + this.offsetX + star * spacing, y + this.offsetY);
                    }
                }
                break;
            }
            case 29: {
                Vector list;
                switch (index) {
                    case 1:
                        list = Game.profile.secondary;
                        break;
                    default:
                        list = Game.profile.primary;
                        break;
                }
                int size;
                // Fills eight cells along one row, starting at pageStart. values[0] is the cell
                // width and values[1] the gap.
                if ((size = list.size()) > 0) {
                    int cellWidth = this.values[0];
                    int gap = this.values[1];
                    int selected = Game.cursors[2];
                    int column = 0;
                    int entryIndex = Game.pageStart;
                    while (column < 8) {
                        int cellX = x + this.offsetX + column % 8 * (cellWidth + gap);
                        // Past the end, lists longer than 8 wrap to entry 0 and lists of 8 or
                        // fewer stop. Size 10 from pageStart 6 shows 6, 7, 8, 9, 0, 1, 2, 3. Size
                        // 5 from 2 shows 2, 3, 4.
                        if (entryIndex >= size) {
                            if (size <= 8) {
                                break;
                            }
                            entryIndex = 0;
                        }
                        EquipmentInstance equipment;
                        if ((equipment = GameData.findEquipment(((short[]) list.elementAt(entryIndex))[1])) != null && equipment.equipData.icon != null) {
                            Drawing.drawRegion(graphics, equipment.equipData.icon, cellX, y + this.offsetY, 0, 0, equipment.equipData.icon.getWidth(), equipment.equipData.icon.getHeight(), 0);
                        }
                        // On tab 2 the entry equal to cursors[2] gets a frame from pair 1 (index
                        // 2).
                        if (Game.tab == 2 && entryIndex == selected) {
                            this.drawValue(graphics, cellX - this.offsetX - 2, y - 2, 2, this.width + 100);
                        }
                        column++;
                        entryIndex++;
                    }
                }
                break;
            }
            case 30:
                // Only on tab 1, and only for the element whose index equals cursors[1]; that
                // cursor also picks the pair.
                if (Game.tab == 1 && Game.cursors[1] == index) {
                    this.drawValue(graphics, x, y, Game.cursors[1] << 1, this.width);
                }
                break;
            case 31: {
                int position;
                int total;
                switch (index) {
                    // index chooses the list being tracked: 0 is the inventory, 2 the shop list, 3
                    // the unlocks, 4 the GameData list, and any other index the task table.
                    case 0:
                        position = Game.cursors[1];
                        total = Game.profile.items.size();
                        break;
                    case 2:
                        position = Game.selIndex;
                        total = Game.listItems.size();
                        break;
                    case 3:
                        position = Game.selIndex;
                        total = GameMain.sceneScreen.unlocks.size();
                        break;
                    case 4:
                        position = GameData.cursor;
                        total = GameData.listSize;
                        break;
                    default:
                        position = Game.cursors[1];
                        total = GameData.tasks.length;
                        break;
                }
                int offset;
                // The thumb moves down the box in proportion to position over total: height 90,
                // position 4 and total 12 give 30. An empty list keeps it at the top and avoids
                // dividing by zero.
                if (total == 0) {
                    offset = 0;
                } else {
                    offset = position * this.height / total;
                }
                this.drawValue(graphics, x, y + offset, 0, this.width);
                break;
            }
            case 32: {
                Gem gem;
                int level;
                if ((gem = Game.profile.loadouts[Game.profile.loadoutIndex].gems[index]) == null) {
                    level = 0;
                } else {
                    level = gem.level;
                }
                int top = 0;
                int left;
                if (gem != null && gem.image != null) {
                    left = this.width - gem.image.getWidth() >> 1;
                    top = this.height - gem.image.getHeight() >> 1;
                    Drawing.drawRegion(graphics, gem.image, x + this.offsetX + left, y + this.offsetY + top, 0, 0, gem.image.getWidth(), gem.image.getHeight(), 0);
                } else {
                    // Used as a pair index here, not a pixel offset: (index + 1 + loadoutIndex *
                    // 8) * 2. Socket 2 of loadout 1 reads pair 11, at values[22] and values[23].
                    // An empty socket has level 0, so no number is drawn over this placeholder.
                    left = index + 1 + (Game.profile.loadoutIndex << 3) << 1;
                    this.drawValue(graphics, x + 1, y + 1, left, this.width + 100);
                }
                if (level > 0) {
                    Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX + left, y + this.offsetY + top, level);
                }
                // The selection frame from pair 0 shows on tab 1 for the socket under cursors[1].
                if (Game.tab == 1 && index == Game.cursors[1]) {
                    this.drawValue(graphics, x - 1, y - 1, 0, this.width + 100);
                }
                break;
            }
            case 33:
            case 34:
            case 43:
                // Only the element whose index equals selIndex draws, using that index's pair.
                if (Game.selIndex == index) {
                    this.drawValue(graphics, x, y, Game.selIndex << 1, this.width);
                }
                break;
            case 35:
                if (Game.tab == 1) {
                    this.drawValue(graphics, x, y, 0, this.width);
                }
                break;
            case 36: {
                Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, Game.profile.getStat(2, index));
                break;
            }
            case 37: {
                EquipmentInstance equipment;
                if (Game.selected != null && (equipment = GameData.findEquipment(Game.selected[1])) != null) {
                    switch (index) {
                        case 0:
                            if (equipment.equipData.icon != null) {
                                Drawing.drawRegion(graphics, equipment.equipData.icon, x + this.offsetX, y + this.offsetY, 0, 0, equipment.equipData.icon.getWidth(), equipment.equipData.icon.getHeight(),
                                        0);
                            }
                            break;
                        case 1:
                            if (equipment.equipData.effectIds != null && equipment.equipData.effectIds.length > 0) {
                                ItemDef effect = GameData.findItem(equipment.equipData.effectIds[0]);
                                // Enhancement levels 0 and 1 both read levelBonus[0]. Level 3
                                // reads levelBonus[2], which is added to the first effect value.
                                // The number is drawn over the effect icon at the same corner.
                                int levelIndex = equipment.enhanceLevel > 0 ? equipment.enhanceLevel - 1 : 0;
                                int amount = equipment.equipData.effectValues[0] + GameData.levelBonus[levelIndex];
                                if (effect.icon != null) {
                                    Drawing.drawRegion(graphics, effect.icon, x + this.offsetX, y + this.offsetY, 0, 0, effect.icon.getWidth(), effect.icon.getHeight(), 0);
                                }
                                Drawing.drawNumber(graphics, GameData.numberImage, x + this.offsetX, y + this.offsetY, amount);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 38:
                if (GameData.tasks.length > 0) {
                    // Each row draws the pair picked by its task's state: state 2 reads index 4.
                    // Rows count from pageStart.
                    int taskIndex = Game.pageStart + index;
                    this.drawValue(graphics, x, y, GameData.tasks[taskIndex].state << 1, this.width);
                }
                break;
            case 39: {
                if (index >= 100) {
                    int size;
                    int unlockIndex;
                    // Indexes of 100 and above are unlock rows: index 103 with pageStart 5 is
                    // unlock 8. The selected row uses the color in values[1] and the others the
                    // color in values[0].
                    if ((size = GameMain.sceneScreen.unlocks.size()) > 0 && (unlockIndex = Game.pageStart + index - 100) >= 0 && unlockIndex < size) {
                        int colorIndex = 0;
                        if (Game.selIndex == unlockIndex) {
                            colorIndex = 1;
                        }
                        Unlock unlock = (Unlock) GameMain.sceneScreen.unlocks.elementAt(unlockIndex);
                        String label = "[激活]" + unlock.name;
                        if (unlock.activation == 0) {
                            label = "[未激活]" + unlock.name;
                        }
                        // Prefixes are picked in order, so the current player's prefix replaces
                        // either activation prefix.
                        if (unlock.id == Game.currentPlayer.id) {
                            label = "[当前]" + unlock.name;
                        }
                        int labelWidth;
                        if ((labelWidth = label.length() * Screen.charWidth) > this.width && Game.selIndex == unlockIndex) {
                            // labels wider than the box scroll sideways while selected
                            Drawing.drawText(graphics, label, x + this.offsetX - Game.scrollOffset, y + this.offsetY, Graphics.TOP | Graphics.LEFT, -1, this.values[colorIndex]);
                            // With a box 80 wide and a label 120 wide, the text slides left one
                            // pixel per draw until scrollOffset passes 40, then starts again from
                            // 0.
                            if (Game.scrollOffset > labelWidth - this.width) {
                                Game.scrollOffset = 0;
                                break;
                            }
                            Game.scrollOffset++;
                            break;
                        }
                        Drawing.drawText(graphics, label, x + this.offsetX, y + this.offsetY, Graphics.TOP | Graphics.LEFT, -1, this.values[colorIndex]);
                    }
                    break;
                }
                if (GameData.tasks.length > 0) {
                    // Task title rows: the row under the current tab's cursor uses the color in
                    // values[1].
                    int taskIndex = Game.pageStart + index;
                    int colorIndex = 0;
                    if (Game.cursors[Game.tab] == taskIndex) {
                        colorIndex = 1;
                    }
                    Drawing.drawText(graphics, GameData.tasks[taskIndex].title, x + this.offsetX, y + this.offsetY, Graphics.TOP | Graphics.LEFT, -1, this.values[colorIndex]);
                }
                break;
            }
            case 40:
                if (Game.messages.size() > 0) {
                    String message = (String) Game.messages.elementAt(0);
                    int shift;
                    // Shift is capped at one line height, so the message rises from below the box
                    // and then holds. With height 20 and lineHeight 12, scrollOffset 26 gives
                    // shift 6 and draws at 6. From 32 on it stays at the top.
                    if ((shift = Game.scrollOffset - this.height) > Screen.lineHeight) {
                        shift = Screen.lineHeight;
                    }
                    graphics.setClip(x + this.offsetX, y + this.offsetY, this.width, this.height);
                    Drawing.drawText(graphics, message, x + this.offsetX, y + this.offsetY + Screen.lineHeight - shift, Graphics.TOP | Graphics.LEFT, 16777215, 0);
                    // scrollOffset grows by 2 per draw. Once it reaches 100 the message is dropped
                    // and the next one starts from 0.
                    if (Game.scrollOffset >= 100) {
                        Game.scrollOffset = 0;
                        Game.messages.removeElementAt(0);
                        break;
                    }
                    Game.scrollOffset += 2;
                }
                break;
            case 41:
                if (GameMain.sceneScreen.tooltip != null) {
                    int left;
                    int top;
                    // The tooltip sits against the box's bottom edge: on the left for index 0 and
                    // on the right for any other index. The clip is narrowed to the tooltip's own
                    // size.
                    switch (index) {
                        case 0:
                            left = x + this.offsetX;
                            top = y + this.offsetY + this.height - GameMain.sceneScreen.tooltip.height;
                            break;
                        default:
                            left = x + this.offsetX + this.width - GameMain.sceneScreen.tooltip.width;
                            top = y + this.offsetY + this.height - GameMain.sceneScreen.tooltip.height;
                            break;
                    }
                    graphics.setClip(left, top, GameMain.sceneScreen.tooltip.width, GameMain.sceneScreen.tooltip.height);
                    GameMain.sceneScreen.tooltip.draw(graphics, left, top);
                }
                break;
            case 42:
                if (GameMain.sceneScreen.messageLines != null) {
                    // Shows two lines from pageStart, spaced by lineHeight plus values[1]. Lines
                    // before lineCount show in full, the line at lineCount shows only its revealed
                    // part, and later lines stop the loop.
                    for (int line = Game.pageStart; line < Game.pageStart + 2; line++) {
                        int clipWidth;
                        if (line < GameMain.sceneScreen.lineCount) {
                            clipWidth = this.width;
                        } else {
                            if (line != GameMain.sceneScreen.lineCount) {
                                break;
                            }
                            // the last line is revealed up to its current length
                            clipWidth = GameMain.sceneScreen.lastLineLength * Screen.charWidth;
                        }
                        graphics.setClip(x + this.offsetX, y + this.offsetY + (Screen.lineHeight + this.values[1]) * (line - Game.pageStart), clipWidth, Screen.lineHeight);
                        Drawing.drawText(graphics, GameMain.sceneScreen.messageLines[line], x + this.offsetX, y + this.offsetY + (Screen.lineHeight + this.values[1]) * (line - Game.pageStart), Graphics.TOP | Graphics.LEFT, 0, this.values[0]);
                        // While showHint is set, the hint animation from values[2] is drawn just
                        // right of the box's bottom corner, once for each line drawn.
                        if (GameMain.sceneScreen.showHint) {
                            if (this.sprite == null) {
                                this.sprite = GameData.loadAnimation((short) this.values[2], true);
                            }
                            this.sprite.setFrame(-1);
                            this.sprite.draw(graphics, x + this.offsetX + this.width + 2, y + this.offsetY + this.height);
                        }
                    }
                }
                break;
            case 44: {
                int color = this.values[0];
                // menuMode counts from 1 while index counts from 0, so slot 1 highlights index 0
                // with values[1].
                if (index == GameMain.menuMode - 1) {
                    color = this.values[1];
                }
                // A slot with a positive level shows its score text.
                if (GameData.slotLevels[index] > 0) {
                    Drawing.drawText(graphics, GameData.slotScores[index], x + this.offsetX, y + this.offsetY, Graphics.TOP | Graphics.LEFT, 0, color);
                    break;
                }
                // An entry whose slotLevels is 0 shows a fixed placeholder label, still in the page's
                // color.
                Drawing.drawText(graphics, "未使用", x + this.offsetX, y + this.offsetY, Graphics.TOP | Graphics.LEFT, 0, color);
                break;
            }
            case 45:
                // Slots with no recorded time draw nothing. Others show their date, with the same
                // highlight rule as kind 44.
                if (GameData.slotTimes[index] > 0L) {
                    int color = this.values[0];
                    if (index == GameMain.menuMode - 1) {
                        color = this.values[1];
                    }
                    Drawing.drawText(graphics, GameData.slotDates[index], x + this.offsetX, y + this.offsetY, Graphics.TOP | Graphics.LEFT, 0, color);
                }
                break;
            case 46: {
                // Rows are paged by visibleRows. With 5 rows and cursor 2, entries 10-14 are
                // drawn, stopping early at the end of entries.
                int first = GameData.cursor * GameData.visibleRows;
                for (int row = 0; row < GameData.visibleRows && first + row < GameData.entries.length; row++) {
                    Drawing.drawText(graphics, GameData.entries[row + first], x + this.offsetX, y + this.offsetY + Screen.lineHeight * row, Graphics.TOP | Graphics.LEFT, 0, this.values[0]);
                }
                break;
            }
            case 47: {
                int color = this.values[0];
                // Entries up to and including levelIndex fill with the color in values[1] and
                // later ones with values[0]. With levelIndex 2, entries 0, 1 and 2 use values[1].
                if (index <= GameMain.levelIndex) {
                    color = this.values[1];
                }
                graphics.setColor(color);
                graphics.fillRect(x + this.offsetX, y + this.offsetY, this.width, this.height);
                break;
            }
            case 48: {
                int badgeCount = GameData.badges.length;
                // Up to three 20-wide overlays are drawn in order, each over the last: pair 0 at
                // +1, +1 if a flagged badge has this id, pair 1 if it is the current player's id,
                // and pair 2 if it is the grid selection.
                for (int badge = 0; badge < badgeCount; badge++) {
                    if (GameData.badges[badge].id == index && GameData.badges[badge].flag == 1) {
                        this.drawValue(graphics, x + 1, y + 1, 0, 20);
                        break;
                    }
                }
                if (Game.currentPlayer.id == index) {
                    this.drawValue(graphics, x, y, 2, 20);
                }
                if (Screen.selectionGrid[Game.tabIndex][Game.subIndex] == index) {
                    this.drawValue(graphics, x, y, 4, 20);
                }
                break;
            }
            case 49: {
                int size = Game.pending.size();
                // Each pending entry takes a row 18 pixels below the previous. Pair 0 is drawn at
                // the left and the pair for value + 1 at x + 24, so value 2 reads index 6.
                for (int entry = 0; entry < size; entry++) {
                    this.drawValue(graphics, x, y + entry * 18, 0, 100);
                    this.drawValue(graphics, x + 24, y + entry * 18, ((Integer) Game.pending.elementAt(entry)).intValue() + 1 << 1, 100);
                }
                break;
            }
            default:
                break;
        }
        // Restores a full-screen clip so that drawing done after this element is not confined to
        // its box or to a cell.
        graphics.setClip(0, 0, Screen.width, Screen.height);
    }
}

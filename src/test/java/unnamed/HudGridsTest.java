/*
 * Checks the HUD kinds that lay out cells in grids and strips: items, equipment, gems, slot strips
 * and badges. Cells are 18 pixels apart, starting at the element's x of 10. The tests check one
 * pixel per cell for the icon colour, GOLD for GameData.lockIcon, cyan cursor frames, and the
 * placeholder colours from Hud.CELLS.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

import base.Game;

/** Grids and strips: kinds 25, 26, 29, 30, 32 and 48. */
public class HudGridsTest {
    /**
     * GameData.lockIcon shows this colour wherever it is drawn as an icon.
     */
    static final int GOLD = 0xFFD700;

    Loadout leader;

    @Before
    public void reset() {
        this.leader = Hud.reset();
    }

    @Test
    public void itemGridPagesByRowsLocksFavouritesAndFramesTheCursor() {
        for (int i = 0; i < 9; i++) {
            // Nine entries with item id 3, except entry 1, which has id 6. A 150-wide grid holds 8
            // columns, so entry 8 opens row 2.
            Game.profile.items.addElement(new short[] { 2, (short) (i == 1 ? 6 : 3), 1 });
        }
        Game.profile.favorites[1] = 6;
        Game.cursors[1] = 2;
        HudElement grid = Hud.element(25, 150, 60);
        Hud.draw(grid, 0);
        assertEquals(Hud.RED, Hud.rgb(24, 24));
        // The entry whose id is in favorites gets a gold mark at the right edge of its cell.
        assertEquals(GOLD, Hud.rgb(10 + 18 + 15, 25));
        assertEquals(Hud.RED, Hud.rgb(10 + 15, 25));
        // cursors[1] = 2 puts the cyan frame on the third column.
        assertEquals(Hud.CYAN, Hud.rgb(10 + 36 + 8, 25));
        assertEquals(Hud.RED, Hud.rgb(24, 18 + 24));
        // From pageStart 8, slot 8 is column 0 of row 0.
        Game.pageStart = 8;
        Hud.draw(grid, 0);
        assertEquals(Hud.RED, Hud.rgb(24, 24));
        // Only one entry remains after pageStart 8, so row 2 is empty.
        assertEquals(0, Hud.rgb(24, 18 + 24));

        Game.pageStart = 0;
        // listType 2 draws Game.listItems instead of the profile's items, and selIndex moves the
        // frame to entry 1.
        Game.listType = 2;
        Game.listItems.addElement(GameData.findItem((short) 6));
        Game.listItems.addElement(GameData.findItem((short) 3));
        Game.selIndex = 1;
        Hud.draw(grid, 1);
        assertEquals(Hud.BLUE, Hud.rgb(24, 24));
        assertEquals(Hud.CYAN, Hud.rgb(10 + 18 + 8, 25));
    }

    @Test
    public void stripFillsEightCellsAndWrapsOnlyALongList() {
        Hud.piece(1, 0, 0, 0);
        for (int i = 0; i < 10; i++) {
            // Only entry 0 names piece id 1, which exists, so a gold icon marks where entry 0
            // lands. The others name id 99.
            Game.profile.primary.addElement(new short[] { 1, (short) (i == 0 ? 1 : 99) });
        }
        Game.pageStart = 6;
        HudElement strip = Hud.element(29, 150, 16);
        Hud.draw(strip, 0);
        // With 10 entries and pageStart 6 the strip wraps through 6, 7, 8, 9, 0, so entry 0 fills
        // cell 4.
        assertEquals(GOLD, Hud.rgb(10 + 4 * 18 + 1, 11));
        Game.profile.primary.setSize(8);
        Hud.draw(strip, 0);
        // With exactly 8 entries no wrap happens, and entry 0 is not shown from pageStart 6.
        assertFalse(Hud.shows(GOLD, 0, 0, 176, 40));

        Game.tab = 2;
        Game.cursors[2] = 7;
        Hud.draw(strip, 0);
        // On tab 2 the frame sits on cell cursors[2] - pageStart = 7 - 6 = 1, and only in element
        // index 0.
        assertEquals(Hud.CYAN, Hud.rgb(10 + 18 + 4, 12));
        Hud.draw(strip, 1);
        assertFalse(Hud.shows(Hud.CYAN, 0, 0, 176, 40));
    }

    @Test
    public void equipmentAndGemCellsShowWhatIsSetOrTheirPlaceholder() {
        this.leader.equipped[1] = Hud.piece(2, 1, 0, 0);
        HudElement cell = Hud.element(26, 20, 20);
        Hud.draw(cell, 1);
        // The icon is inset 7 pixels in the 20-pixel cell, so 17 is gold and 16 is black.
        assertEquals(GOLD, Hud.rgb(10 + 7, 10 + 7));
        assertEquals(0, Hud.rgb(10 + 6, 10 + 6));
        Game.tab = 1;
        Game.cursors[1] = 1;
        Hud.draw(cell, 1);
        assertEquals(Hud.CYAN, Hud.rgb(11, 11));
        Hud.draw(Hud.element(30, 20, 20), 1);
        // With nothing set, kind 30 shows the placeholder cell 9 (CELLS[1]) for index 1 and leaves
        // index 2 black.
        assertEquals(Hud.CELLS[1], Hud.rgb(11, 11));
        Hud.draw(Hud.element(30, 20, 20), 2);
        assertEquals(0, Hud.rgb(11, 11));

        // An empty slot of loadout 1 shows its placeholder pair; a gem shows its image and level.
        Game.tab = 0;
        Game.profile.loadoutIndex = 1;
        HudElement gemCell = Hud.element(32, 20, 20);
        Hud.draw(gemCell, 1);
        assertEquals(Hud.CELLS[9], Hud.rgb(12, 12));
        Gem gem = new Gem();
        gem.image = GameData.lockIcon;
        gem.level = 4;
        Game.profile.loadouts[1].gems[1] = gem;
        Hud.draw(gemCell, 1);
        assertEquals(GOLD, Hud.rgb(19, 17));
        // The gem's level is drawn in white digits at the cell's middle.
        assertEquals(4, Hud.number(17, 17, Hud.WHITE));
    }

    @Test
    public void badgesStackTheirMarks() {
        Badge badge = new Badge();
        badge.id = 3;
        badge.flag = 1;
        GameData.badges = new Badge[] { badge };
        HudElement cell = Hud.element(48, 20, 20);
        Hud.draw(cell, 3);
        // A set flag draws a cyan mark; a badge whose id matches the current player draws magenta
        // over the corner; and a selectionGrid[0][0] equal to the id draws orange over that.
        assertEquals(Hud.CYAN, Hud.rgb(11, 11));
        assertEquals(0, Hud.rgb(10, 10));
        Game.currentPlayer.id = 3;
        Hud.draw(cell, 3);
        assertEquals(Hud.MAGENTA, Hud.rgb(10, 10));
        Screen.selectionGrid[0][0] = 3;
        Hud.draw(cell, 3);
        assertEquals(0xFF9800, Hud.rgb(10, 10));
        // selectionGrid, the flag and the player id are shared statics outside reset(), so they
        // are cleared before the last check.
        Screen.selectionGrid[0][0] = 0;
        badge.flag = 0;
        Game.currentPlayer.id = 0;
        Hud.draw(cell, 3);
        assertFalse(Hud.shows(Hud.CYAN, 0, 0, 176, 40));
    }
}

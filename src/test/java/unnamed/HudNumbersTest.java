/*
 * Checks the HUD kinds that print numbers: levels, gold, points, counters, stats, comparisons,
 * value-over-maximum pairs, counts, prices and effect amounts. Kind 23 picks what to show from the
 * draw index, and many of its values also depend on Game.cursors, Game.tab, Game.selected, the
 * scene's selection and event, and the active loadout. Every number is read back with Hud.number
 * from the white or comparison-coloured digits, so the digits must be drawn at the expected
 * position to be found.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

import base.Event;
import base.Game;
import base.GameMain;

/** Numbers and comparisons: kinds 8, 23, 36 and 37. */
public class HudNumbersTest {
    Loadout leader;

    @Before
    public void reset() {
        this.leader = Hud.reset();
    }

    @Test
    public void levelGoldPointsAndCountersShowTheirNumbers() {
        this.leader.level = 12;
        Hud.draw(Hud.element(8, 40, 11), 0);
        assertEquals(12, Hud.number(10, 10, Hud.WHITE));
        Game.profile.gold = 40306;
        HudElement numbers = Hud.element(23, 100, 11);
        // Index 22 shows the profile's gold, and index 31 the points of the active loadout.
        Hud.draw(numbers, 22);
        assertEquals(40306, Hud.number(10, 10, Hud.WHITE));
        Game.profile.loadoutIndex = 1;
        Game.profile.loadouts[1].points = 7;
        Hud.draw(numbers, 31);
        assertEquals(7, Hud.number(10, 10, Hud.WHITE));
        Game.profile.counters[2][3] = 58;
        Hud.draw(Hud.element(36, 40, 11), 3);
        assertEquals(58, Hud.number(10, 10, Hud.WHITE));
    }

    @Test
    public void statComesFromTheSelectionTheCursorsPieceOrTheLeader() {
        HudElement stat = Hud.element(23, 100, 11);
        this.leader.current[0] = 37;
        Hud.draw(stat, 0);
        assertEquals(37, Hud.number(10, 10, Hud.WHITE));

        // Cursor 1 on tab 1 shows the equipped piece under the tab's cursor; 4 shows Game.selected.
        this.leader.equipped[2] = Hud.piece(5, 2, 6, 2);
        Hud.piece(6, 0, 11, 1);
        Game.cursors[0] = 1;
        Game.tab = 1;
        Game.cursors[1] = 2;
        Hud.draw(stat, 0);
        // A piece shows its bonus plus its total, 6 + 2 = 8. The piece named by Game.selected
        // shows 11 + 1 = 12.
        assertEquals(8, Hud.number(10, 10, Hud.WHITE));
        Game.cursors[0] = 4;
        Game.selected = new short[] { 1, 6 };
        Hud.draw(stat, 0);
        assertEquals(12, Hud.number(10, 10, Hud.WHITE));

        GameMain.sceneScreen.selection = "shop";
        GameMain.sceneScreen.selectedItem = this.leader.equipped[2];
        // With the shop selection only the piece's bonus, 6, is shown.
        Hud.draw(stat, 0);
        assertEquals(6, Hud.number(10, 10, Hud.WHITE));

        // Keys 10 and 11 show the maximum during event 30.
        GameMain.sceneScreen.selection = null;
        GameMain.sceneScreen.event = new Event();
        GameMain.sceneScreen.event.code = 30;
        this.leader.max[7] = 44;
        Hud.draw(stat, 11);
        assertEquals(44, Hud.number(10, 10, Hud.WHITE));
    }

    @Test
    public void comparisonShowsTheTotalWithTheCandidateUpOrDown() {
        HudElement stat = Hud.element(23, 100, 11);
        Hud.draw(stat, 100);
        // Without a candidate in Game.selected nothing is drawn.
        assertEquals(-1, Hud.number(10, 10, Hud.WHITE));
        // Base 10, the candidate's 8 in slot 0 and the 3 equipped in slot 1 make 21.
        Hud.piece(9, 0, 8, 0);
        this.leader.equipped[0] = Hud.piece(10, 0, 50, 0);
        this.leader.equipped[1] = Hud.piece(11, 1, 2, 1);
        Game.selected = new short[] { 1, 9 };
        GameMain.sceneScreen.event = new Event();
        GameMain.sceneScreen.event.code = 30;
        this.leader.current[0] = 19;
        Hud.draw(stat, 100);
        // The colour compares the leader's current value with the total: 19 is below 21, so UP; 30
        // is above, so DOWN; equal stays white.
        assertEquals(21, Hud.number(10, 10, Hud.UP));
        this.leader.current[0] = 30;
        Hud.draw(stat, 100);
        assertEquals(21, Hud.number(10, 10, Hud.DOWN));
        this.leader.current[0] = 21;
        Hud.draw(stat, 100);
        assertEquals(21, Hud.number(10, 10, Hud.WHITE));
    }

    @Test
    public void valuesOverMaximaAreRightAlignedAfterTheirBar() {
        this.leader.exp = 250;
        this.leader.maxExp = 1600;
        HudElement stat = Hud.element(23, 100, 11);
        Hud.draw(stat, 21);
        // Index 21 draws a bar that ends at x 24, then the exp right-aligned before a white
        // separator at x 75 and the maximum after it.
        assertEquals(Hud.YELLOW, Hud.rgb(24, 10));
        assertEquals(0, Hud.rgb(25, 10));
        assertEquals(250, Hud.number(54, 10, Hud.WHITE));
        assertEquals(Hud.WHITE, Hud.rgb(75, 20));
        assertEquals(1600, Hud.number(82, 10, Hud.WHITE));

        this.leader.current[4] = 60;
        this.leader.max[4] = 120;
        Hud.draw(stat, 4);
        // Half of 120 fills to x 59, and the two numbers start at 68 and 89.
        assertEquals(Hud.RED, Hud.rgb(59, 15));
        assertEquals(0, Hud.rgb(60, 15));
        assertEquals(60, Hud.number(68, 10, Hud.WHITE));
        assertEquals(120, Hud.number(89, 10, Hud.WHITE));
        Game.cursors[0] = 2;
        // cursors[0] = 2 hides the value pair entirely.
        Hud.draw(stat, 4);
        assertFalse(Hud.shows(Hud.WHITE, 0, 0, 176, 40));
    }

    @Test
    public void countsAreShownOverTheirTotals() {
        Game.profile.addItem(2, 3, 1);
        Game.profile.addItem(2, 6, 1);
        HudElement stat = Hud.element(23, 100, 11);
        Hud.draw(stat, 23);
        // The first number counts the item entries and the second is the total they are shown
        // over.
        assertEquals(2, Hud.number(10, 10, Hud.WHITE));
        assertEquals(160, Hud.number(24, 10, Hud.WHITE));
        Task done = new Task();
        done.state = 2;
        GameData.tasks = new Task[] { done, new Task(), done };
        Hud.draw(stat, 27);
        // Two of the three tasks have state 2, so the count is 2 over 3.
        assertEquals(2, Hud.number(10, 10, Hud.WHITE));
        assertEquals(3, Hud.number(24, 10, Hud.WHITE));
    }

    @Test
    public void priceIsTheShopEntrysOrTheSelectedPieces() {
        HudElement price = Hud.element(23, 100, 11);
        ItemDef item = GameData.findItem((short) 8);
        Game.listItems.addElement(item);
        Game.listType = 2;
        GameMain.sceneScreen.shopData = Game.listItems;
        // With listType 2 and shopData set, the price is the shop entry's; with the shop
        // selection, it is the selected piece's price.
        Hud.draw(price, 26);
        assertEquals(200, Hud.number(10, 10, Hud.WHITE));
        GameMain.sceneScreen.shopData = null;
        GameMain.sceneScreen.selection = "shop";
        GameMain.sceneScreen.selectedItem = Hud.piece(3, 0, 1, 0);
        GameMain.sceneScreen.selectedItem.equipData.price = 950;
        Hud.draw(price, 26);
        assertEquals(950, Hud.number(10, 10, Hud.WHITE));
    }

    @Test
    public void effectAmountAddsTheBonusOfTheEnhanceLevel() {
        EquipmentInstance piece = Hud.piece(4, 0, 0, 0);
        piece.equipData.effectIds = new short[] { 6 };
        piece.equipData.effectValues = new int[] { 10 };
        piece.enhanceLevel = 3;
        Game.selected = new short[] { 1, 4 };
        HudElement effect = Hud.element(37, 40, 16);
        Hud.draw(effect, 1);
        // Enhance level 3 adds levelBonus[2]; level 0 adds levelBonus[0], so level 0 and level 1
        // show the same amount.
        assertEquals(10 + GameData.levelBonus[2], Hud.number(10, 10, Hud.WHITE));
        piece.enhanceLevel = 0;
        Hud.draw(effect, 1);
        assertEquals(10 + GameData.levelBonus[0], Hud.number(10, 10, Hud.WHITE));
        // Index 0 draws the effect's icon instead of a number.
        Hud.draw(effect, 0);
        assertEquals(0xFFD700, Hud.rgb(12, 12));
    }
}

/*
 * Checks the HUD kinds that draw lengths in proportion to a value: stat bars, gauges, quick-slot
 * bars and scrollbar thumbs, plus volume cells and pending rows. Each test starts from
 * Hud.reset(), which keeps the leader loadout in a field for the tests to set. assertBar reads row
 * 12, two rows into the element's box.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import base.Content;
import base.Dialog;
import base.Event;
import base.Game;
import base.GameMain;
import base.Panel;

/** Bars and proportional fills, scrollbars, volume cells and pending rows. */
public class HudBarsTest {
    Loadout leader;

    @Before
    public void reset() {
        this.leader = Hud.reset();
    }

    // The bar is width * value / max long; the pixel after its end stays black.
    static void assertBar(int color, int length) {
        if (length > 0) {
            assertEquals(color, Hud.rgb(10 + length - 1, 12));
        }
        assertEquals(0, Hud.rgb(10 + length, 12));
    }

    @Test
    public void hpMpAndExpBarsFollowTheLeader() {
        this.leader.current[4] = 25;
        this.leader.max[4] = 100;
        Hud.draw(Hud.element(2, 60, 6), 0);
        // Bar length is 60 * 25 / 100 = 15.
        assertBar(Hud.RED, 15);
        this.leader.current[5] = 1;
        this.leader.max[5] = 100;
        Hud.draw(Hud.element(3, 60, 6), 0);
        // 60 * 1 / 100 is 0 in integer division, so a tiny value draws nothing.
        assertBar(Hud.BLUE, 0);

        // With loadoutIndex 1 the exp bar follows loadout 1, not loadout 0: 60 * 50 / 200 = 15.
        Game.profile.loadoutIndex = 1;
        Game.profile.loadouts[1].exp = 50;
        Game.profile.loadouts[1].maxExp = 200;
        Hud.draw(Hud.element(4, 60, 6), 0);
        assertBar(Hud.YELLOW, 15);
        // A zero maximum draws no bar at all.
        Game.profile.loadouts[1].maxExp = 0;
        Hud.draw(Hud.element(4, 60, 6), 0);
        assertBar(Hud.YELLOW, 0);
    }

    @Test
    public void dialogGaugeIsProportionalAndPanelGaugeFillsQuarters() {
        Dialog dialog = new Dialog();
        dialog.content = new Content();
        dialog.content.max = new int[] { 40, 0 };
        dialog.current = new int[] { 10, 0 };
        Game.profile.dialog = dialog;
        Hud.draw(Hud.element(9, 60, 6), 0);
        // 60 * 10 / 40 = 15.
        assertBar(Hud.RED, 15);

        // 60 of 100 lies in the third quarter: the second quarter's pair full, the third's 10/25.
        Panel panel = new Panel();
        panel.content = new Content();
        panel.content.max = new int[] { 100, 0 };
        panel.current = new int[] { 60, 0 };
        Game.profile.dialog = panel;
        Hud.draw(Hud.element(9, 60, 6), 0);
        assertEquals(Hud.YELLOW, Hud.rgb(10 + 23, 12));
        assertBar(Hud.GREEN, 60);
        panel.current[0] = 20;
        Hud.draw(Hud.element(9, 60, 6), 0);
        // 20 of 100 falls in the first quarter of 25, and 60 * 20 / 25 = 48.
        assertBar(Hud.RED, 48);
        panel.content.max[0] = 3;
        Hud.draw(Hud.element(9, 60, 6), 0);
        assertBar(Hud.RED, 0);
    }

    @Test
    public void quickSlotsShowTheIconItsBarAndTheEventFrame() {
        ItemDef potion = GameData.findItem((short) 3);
        potion.value = 5;
        potion.max = 10;
        this.leader.slotPairs[1] = new short[] { 2, 3 };
        HudElement slot = Hud.element(10, 16, 16);
        Hud.draw(slot, 1);
        // The item with id 3 has a red icon whose right column, x 10 + 15, is red.
        assertEquals(Hud.RED, Hud.rgb(10 + 15, 20));
        // The bar is 16 * 5 / 10 = 8 pixels, so x 10 to 17 are green and x 18 shows the red icon
        // beneath.
        assertEquals(Hud.GREEN, Hud.rgb(17, 12));
        assertEquals(Hud.RED, Hud.rgb(18, 12));
        // The item definition comes from the shared GameData tables, which reset() does not
        // rebuild, so its changes are undone here.
        potion.max = 0;

        Gem gem = new Gem();
        gem.id = 7;
        gem.image = GameData.lockIcon;
        GameData.gems = new Gem[] { gem };
        // The pair's second value is looked up as a gem id, and the cell shows that gem's image.
        this.leader.slotPairs[2] = new short[] { 3, 7 };
        Hud.draw(slot, 2);
        assertEquals(0xFFD700, Hud.rgb(15, 15));
        GameMain.sceneScreen.event = new Event();
        // With event 33 the slot at selIndex gets a cyan frame; other slots get none.
        GameMain.sceneScreen.event.code = 33;
        Game.selIndex = 2;
        Hud.draw(slot, 2);
        assertEquals(Hud.CYAN, Hud.rgb(15, 15));
        Hud.draw(slot, 1);
        assertFalse(Hud.shows(Hud.CYAN, 0, 0, 40, 40));
    }

    @Test
    public void scrollbarThumbIsProportionalAndPinnedForAnEmptyList() {
        HudElement bar = Hud.element(31, 6, 80);
        Hud.draw(bar, 1);
        // With an empty list the thumb is pinned at the top, y 10.
        assertEquals(Hud.WHITE, Hud.rgb(12, 10));
        GameData.tasks = new Task[4];
        Game.cursors[1] = 2;
        // Index 1 follows the task list and cursors[1]: the thumb starts at 10 + 80 * 2 / 4 = 50.
        Hud.draw(bar, 1);
        assertEquals(0, Hud.rgb(12, 49));
        assertEquals(Hud.WHITE, Hud.rgb(12, 50));
        GameData.cursor = 1;
        GameData.listSize = 2;
        // Index 4 follows GameData.cursor over listSize: 10 + 80 * 1 / 2 = 50.
        Hud.draw(bar, 4);
        assertEquals(Hud.WHITE, Hud.rgb(12, 50));
        assertEquals(0, Hud.rgb(12, 49));
    }

    @Test
    public void volumeCellsLightUpToTheLevel() {
        GameMain.levelIndex = 2;
        Hud.draw(Hud.element(47, 10, 10), 2);
        // Cells up to levelIndex are lit; later ones are dark.
        assertEquals(0x40E040, Hud.rgb(15, 15));
        Hud.draw(Hud.element(47, 10, 10), 3);
        assertEquals(0x404040, Hud.rgb(15, 15));
        // levelIndex lives in GameMain and reset() does not touch it, so it is put back here.
        GameMain.levelIndex = 0;
    }

    @Test
    public void pendingRowsDrawTheBackgroundAndThePairAfterTheValue() {
        Game.pending.addElement(new Integer(0));
        Game.pending.addElement(new Integer(2));
        Hud.draw(Hud.element(49, 160, 120), 0);
        // Rows are 20 pixels apart, at y 12 and 32. Each row shows cell 15 at the left and, from x
        // 36, the cell 8 + value for that row's pending value.
        assertEquals(Hud.CELLS[15 - 8], Hud.rgb(12, 12));
        assertEquals(Hud.CELLS[0], Hud.rgb(36, 12));
        assertEquals(Hud.CELLS[2], Hud.rgb(36, 32));
        assertTrue(Hud.shows(Hud.CELLS[15 - 8], 10, 28, 10, 10));
    }
}

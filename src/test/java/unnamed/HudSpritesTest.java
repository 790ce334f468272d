/*
 * Draws Hud sprite and highlight element kinds with Hud.draw and reads single pixels back with
 * Hud.rgb, after Hud.reset clears shared state before each test. Each test first sets static
 * fields on Game, GameMain.sceneScreen or GameData, since a draw reads its source there and some
 * draws move Game.selIndex.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

import base.Game;
import base.GameMain;

/** Sprites (kinds 11, 12, 22, 28, 41), highlights (20, 21, 33, 34, 43, 35, 38) and copy(). */
public class HudSpritesTest {
    @Before
    public void reset() {
        Hud.reset();
    }

    @Test
    public void tabSpritesDrawForTheOpenTabOrAlways() {
        // An index equal to Game.tab draws, a different one leaves the pixel 0, and 99 draws
        // whatever the tab.
        Game.tab = 2;
        Hud.draw(Hud.element(11, 16, 16), 2);
        assertEquals(0xFF8000, Hud.rgb(12, 12));
        Hud.draw(Hud.element(12, 16, 16), 1);
        assertEquals(0, Hud.rgb(12, 12));
        Hud.draw(Hud.element(12, 16, 16), 99);
        assertEquals(0x0080FF, Hud.rgb(12, 12));
    }

    @Test
    public void finishedCursorSpriteAdvancesSelIndexAndWraps() {
        Game scene = GameMain.sceneScreen;
        scene.cursorSprites = new Animation[] { GameData.loadAnimation((short) 104, false), GameData.loadAnimation((short) 104, false) };
        HudElement cursor = Hud.element(22, 32, 16);
        // Draws one and two leave selIndex at 0; the third moves it to 1 and, with two sprites,
        // the fifth wraps it back to 0.
        for (int i = 0; i < 2; i++) {
            Hud.draw(cursor, 1);
        }
        assertEquals(0, Game.selIndex);
        // x 27 is one pixel right of the centre of the 32 px element starting at x 10.
        assertEquals(0x400040, Hud.rgb(10 + 16 + 1, 27));
        Hud.draw(cursor, 1);
        assertEquals(1, Game.selIndex);
        for (int i = 0; i < 2; i++) {
            Hud.draw(cursor, 1);
        }
        assertEquals(0, Game.selIndex);

        // With Game.preview set, index 0 reads 0x800080 at that pixel instead of the cursor's
        // 0x400040.
        Game.preview = GameData.loadAnimation((short) 104, true);
        Hud.draw(cursor, 0);
        assertEquals(0x800080, Hud.rgb(10 + 16 + 1, 27));
    }

    @Test
    public void starsFollowTheEnhanceLevel() {
        GameMain.sceneScreen.selectedItem = Hud.piece(1, 0, 0, 0);
        GameMain.sceneScreen.selectedItem.enhanceLevel = 3;
        // The assertions take stars 10 px apart from x 10: level 3 fills x 14 and x 34, and x 44,
        // a fourth star, stays 0.
        Hud.draw(Hud.element(28, 100, 8), 1);
        assertEquals(0xFFFF00, Hud.rgb(10 + 4, 12));
        assertEquals(0xFFFF00, Hud.rgb(10 + 20 + 4, 12));
        assertEquals(0, Hud.rgb(10 + 30 + 4, 12));
    }

    @Test
    public void tooltipSitsInTheBottomLeftForIndexZeroElseBottomRight() {
        GameMain.sceneScreen.tooltip = GameData.loadAnimation((short) 104, true);
        // The element spans x 10 to 69 and y 10 to 49, so (69, 49) is its bottom-right pixel.
        HudElement tip = Hud.element(41, 60, 40);
        Hud.draw(tip, 0);
        assertEquals(0xFF00FF, Hud.rgb(10, 34));
        assertEquals(0, Hud.rgb(54 + 15, 49));
        Hud.draw(tip, 1);
        assertEquals(0xFF00FF, Hud.rgb(54 + 15, 49));
        assertEquals(0, Hud.rgb(10, 34));
    }

    @Test
    public void highlightsFollowTheirCursorOrState() {
        // Kind 20 takes its colour from cursors[0]; kind 21 draws only when its index equals
        // cursors[0].
        Game.cursors[0] = 3;
        Hud.draw(Hud.element(20, 20, 10), 0);
        assertEquals(Hud.CELLS[3], Hud.rgb(12, 12));
        Hud.draw(Hud.element(21, 20, 10), 3);
        assertEquals(Hud.CELLS[3], Hud.rgb(12, 12));
        Hud.draw(Hud.element(21, 20, 10), 2);
        assertEquals(0, Hud.rgb(12, 12));

        Game.selIndex = 4;
        Hud.draw(Hud.element(43, 20, 10), 4);
        assertEquals(Hud.CELLS[14], Hud.rgb(12, 12));
        Hud.draw(Hud.element(34, 20, 10), 1);
        assertEquals(0, Hud.rgb(12, 12));
        Hud.draw(Hud.element(35, 20, 10), 0);
        assertEquals(0, Hud.rgb(12, 12));
        Game.tab = 1;
        Hud.draw(Hud.element(35, 20, 10), 0);
        assertEquals(Hud.MAGENTA, Hud.rgb(12, 12));

        // Kind 38 reads the task at pageStart + index: index 1 gives task 2, in state 2, and index
        // 0 gives task 1, a new Task.
        Task done = new Task();
        done.state = 2;
        GameData.tasks = new Task[] { new Task(), new Task(), done };
        Game.pageStart = 1;
        Hud.draw(Hud.element(38, 20, 10), 1);
        assertEquals(Hud.CELLS[10], Hud.rgb(12, 12));
        Hud.draw(Hud.element(38, 20, 10), 0);
        assertEquals(Hud.CELLS[8], Hud.rgb(12, 12));
    }

    @Test
    public void copyKeepsItsValuesApart() {
        Game.profile.loadouts[0].current[4] = 50;
        Game.profile.loadouts[0].max[4] = 50;
        HudElement original = Hud.element(2, 20, 6);
        // The copy covers (12, 12) as the original does; its values[1] of 1 turns it blue while
        // the original stays red, which needs copy() to give a new values array.
        HudElement copy = original.copy();
        copy.values[1] = 1;
        copy.offsetX = 10;
        copy.offsetY = 10;
        copy.width = 20;
        copy.height = 6;
        Hud.draw(copy, 0);
        assertEquals(Hud.BLUE, Hud.rgb(12, 12));
        Hud.draw(original, 0);
        assertEquals(Hud.RED, Hud.rgb(12, 12));
        assertFalse(copy.values == original.values);
    }
}

package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.GameData;
import unnamed.Loadout;

/** The title menu's panels, in one running MIDlet; the last test leaves the title. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitlePanelsTest {
    @BeforeClass
    public static void start() {
        // Reaches the menu once for the whole class; every test shares that session.
        Phone.toMenu();
    }

    @Test
    public void a_soundPanelSetsTheLevelOnConfirmOnly() {
        Phone.choose(2);
        assertNotNull(GameMain.volumePanel);
        assertEquals(0, GameMain.levelIndex);
        // LEFT at level 0 stays at 0, so the level clamps rather than wraps.
        Phone.press(Phone.LEFT);
        assertEquals(0, GameMain.levelIndex);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        assertEquals("\u4e2d", GameMain.levelNames[GameMain.levelIndex]);
        // NO closes the panel without applying the level, so the volume keeps its start value of
        // 0.
        Phone.press(Phone.NO);
        assertNull(GameMain.volumePanel);
        assertEquals(0, GameScreen.volume);

        Phone.press(Phone.FIRE);
        // Six RIGHTs stop at 4, the last of five levels 0 to 4.
        for (int i = 0; i < 6; i++) {
            Phone.press(Phone.RIGHT);
        }
        assertEquals(4, GameMain.levelIndex);
        Phone.press(Phone.YES);
        assertEquals(4, GameScreen.volume);
        // Music starts on its own thread after the level is applied, so the test polls rather than
        // asserting at once.
        Phone.waitFor(() -> GameScreen.music != null);

        Phone.press(Phone.FIRE);
        // The panel reopens at the applied level, 4, not at 0.
        assertEquals(4, GameMain.levelIndex);
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.LEFT);
        }
        // FIRE also confirms. Level 0 stops the music and the panel closes while the menu state
        // stays 3.
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> GameMain.volumePanel == null);
        assertEquals(0, GameScreen.volume);
        assertNull(GameScreen.music);
        assertEquals(3, GameMain.state);
    }

    @Test
    public void b_helpPanelPagesTheTextAndDropsItOnClose() {
        Phone.choose(3);
        assertEquals(2, GameData.listSize);
        // The help panel's first element is exactly visibleRows lines tall.
        assertEquals(GameData.visibleRows, GameMain.helpPanel.elements[0].height / unnamed.Screen.lineHeight);
        // UP at row 0 stays at 0, and two DOWNs stop at 1 = listSize - 1, so the help cursor
        // clamps at both ends.
        Phone.press(Phone.UP);
        assertEquals(0, GameData.cursor);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals(1, GameData.cursor);
        // Closing frees the entries and rewinds the cursor, so the next opening starts fresh.
        Phone.press(Phone.FIRE);
        assertNull(GameMain.helpPanel);
        assertNull(GameData.entries);
        assertEquals(0, GameData.cursor);
    }

    @Test
    public void c_loadPanelWrapsIgnoresEmptySlotsAndLoadsAUsedOne() {
        // Slot 2 is saved the way the save panel in play does it.
        Game.profile = new Profile();
        Game.profile.loadouts = new Loadout[] { new Loadout(0, 5), new Loadout(1, 1) };
        Game.profile.gold = 700;
        // saving with menuMode 2 makes handleSaveMenu write slot 2 from the current profile. Both
        // flags are restored afterwards so the menu behaves as it does on the title.
        GameMain.saving = true;
        GameMain.menuMode = 2;
        assertFalse(GameMain.handleSaveMenu(30));
        GameMain.saving = false;
        GameMain.menuMode = 1;

        Phone.choose(1);
        assertNotNull(GameMain.savePanel);
        // Slot 2's summary line at index 1 shows the first loadout's level 5 and the gold 700,
        // while slot 1 has never been written.
        assertEquals("\u7b49\u7ea75 \u91d1\u94b1700", GameData.slotScores[1]);
        assertEquals(0, GameData.slotLevels[0]);
        // menuMode tracks the slot cursor over 1 to 3: UP from 1 wraps to 3, and DOWN goes back to
        // 1.
        Phone.press(Phone.UP);
        assertEquals(3, GameMain.menuMode);
        Phone.press(Phone.DOWN);
        assertEquals(1, GameMain.menuMode);
        // FIRE on the empty slot 1 loads nothing; the state stays 3 and the panel stays open.
        Phone.press(Phone.FIRE);
        assertEquals(3, GameMain.state);
        assertNotNull(GameMain.savePanel);
        Phone.press(Phone.DOWN);
        // After DOWN moves to slot 2, NO closes the panel and menuMode returns to 1.
        Phone.press(Phone.NO);
        assertNull(GameMain.savePanel);
        assertEquals(1, GameMain.menuMode);

        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        // Loading slot 2 enters state 20, and the profile gets back the gold and level that were
        // saved.
        Phone.waitState(20);
        assertEquals(700, Game.profile.gold);
        assertEquals(5, Game.profile.loadouts[0].level);
    }
}

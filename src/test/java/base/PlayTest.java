/*
 * Plays one game from start to end in a single MIDlet, with test methods run in name order, so
 * each test starts where the previous one left off. The tests cover the intro text, camera
 * scrolling and a pixel check, saving into slot 0 with overwrite confirmation, pause and resume,
 * gift packs with no sms service, the ending, loading the slot followed by a game over, and a full
 * profile save round trip. readPages turns typed pages until the state changes.
 */
package base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.GameData;
import unnamed.Loadout;
import unnamed.Screen;

/** A new game played in one running MIDlet, in order: intro, play, save, pause, ending, load, game over. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    @BeforeClass
    public static void start() {
        Phone.toMenu();
    }

    // Turns the typewriter's pages until the state changes.
    private static void readPages(int state) {
        while (GameMain.state == state) {
            // Waits until the page is fully typed and shows its hint, or until the state has
            // already moved on.
            Phone.waitFor(() -> GameMain.state != state || GameMain.sceneScreen.showHint);
            Phone.press(Phone.FIRE);
        }
    }

    @Test
    public void a_newGameTypesTheIntroThenLoadsAPartyOfTwo() {
        // As an earlier game left them: b's first scroll finds the camera at the origin again.
        Game.camera.scrollX = 16;
        Game.flags[16] = 1;
        // Menu entry 0 starts a new game in state 15, where the intro is typed and the menu screen
        // is released.
        Phone.choose(0);
        Phone.waitState(15);
        assertNull(GameMain.menuScreen);
        Game scene = GameMain.sceneScreen;
        Phone.waitFor(() -> scene.showHint);
        // The first hint comes after one line, once that line has been typed in full.
        assertEquals(1, scene.lineCount);
        assertEquals(scene.messageLines[1].length(), scene.lastLineLength);
        Phone.press(Phone.YES);
        assertEquals(2, Game.pageStart);
        assertEquals(2, scene.lineCount);
        assertFalse(scene.showHint);
        readPages(15);
        Phone.waitState(20);
        assertEquals(2, Game.profile.loadouts.length);
        assertEquals(1, Game.profile.loadouts[1].level);
        // Starting the game clears flag 16, which was set above as an earlier game could have left
        // it.
        assertEquals(0, Game.flags[16]);
        assertTrue(GameScreen.inputEnabled);
        assertNull(GameMain.loadingAnimation);
    }

    @Test
    public void b_arrowsScrollWithinTheStageUnderTheHud() {
        // Each arrow press scrolls by 8 pixels. Two LEFT presses from 8 stop at 0, and 25 RIGHT
        // presses stop at the stage's right edge.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.DOWN);
        assertEquals(8, Game.camera.scrollX);
        assertEquals(8, Game.camera.scrollY);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.LEFT);
        assertEquals(0, Game.camera.scrollX);
        for (int i = 0; i < 25; i++) {
            Phone.press(Phone.RIGHT);
        }
        assertEquals(Stage.width - Screen.width, Game.camera.scrollX);

        Image image = Image.createImage(Screen.width, Screen.height);
        // Paints the current screen into an image and expects fixed colours at two points near its
        // top.
        Phone.display.paint(image.getGraphics());
        int[] pixel = new int[2];
        image.getRGB(pixel, 0, 1, 10, 6, 1, 1);
        image.getRGB(pixel, 1, 1, 10, 14, 1, 1);
        assertEquals(0xE53935, pixel[0] & 0xFFFFFF);
        assertEquals(0x1E88E5, pixel[1] & 0xFFFFFF);
    }

    @Test
    public void c_saveFillsASlotAndOverwritesOnTheSecondConfirm() {
        // YES opens the save panel and FIRE saves into the empty slot 0, so its score shows level
        // 1 with gold 0 and its date is filled in.
        Phone.press(Phone.YES);
        assertTrue(GameMain.saving);
        Phone.press(Phone.FIRE);
        assertEquals("\u7b49\u7ea71 \u91d1\u94b10", GameData.slotScores[0]);
        assertTrue(GameData.slotDates[0].length() > 0);
        Game.profile.gold = 1234;
        // On a filled slot, the first FIRE only asks for confirmation and leaves the score alone;
        // the second FIRE writes gold 1234.
        Phone.press(Phone.FIRE);
        assertEquals("\u518d\u6309\u4e00\u6b21\u786e\u8ba4\u8986\u76d6\u5b58\u6863", Game.messages.lastElement());
        assertEquals("\u7b49\u7ea71 \u91d1\u94b10", GameData.slotScores[0]);
        Phone.press(Phone.FIRE);
        assertEquals("\u7b49\u7ea71 \u91d1\u94b11234", GameData.slotScores[0]);
        Phone.press(Phone.NO);
        assertNull(GameMain.savePanel);
    }

    @Test
    public void d_pauseFreezesTheLoopUntilTheRightSoftKey() {
        int x = Game.camera.scrollX;
        // A volume of 1 lets playMusic start a player, so the test can watch pause drop it.
        GameScreen.volume = 1;
        GameScreen.playMusic("city.mid");
        MainMidlet.instance.pauseApp();
        assertTrue(GameMain.paused);
        assertNull(GameScreen.music);
        // While paused, LEFT does nothing, even after startApp. Only NO resumes, and it leaves
        // neither pending music nor an exit prompt, after which LEFT scrolls by 8 again.
        Phone.press(Phone.LEFT);
        MainMidlet.instance.startApp();
        Phone.press(Phone.LEFT);
        assertEquals(x, Game.camera.scrollX);
        Phone.press(Phone.NO);
        assertFalse(GameMain.musicPending);
        assertFalse(GameMain.confirmExit);
        Phone.waitFor(() -> GameScreen.music != null);
        Phone.press(Phone.LEFT);
        assertEquals(x - 8, Game.camera.scrollX);
    }

    @Test
    public void da_starAndPoundOpenGiftPacksThatComeBackUnpaid() {
        int gold = Game.profile.gold;
        // STAR opens a pack with several pages, and YES on the first page is ignored. After paging
        // to the last page, YES tries to buy, but no sms service is registered here, so the
        // purchase is cancelled and the gold stays the same.
        Phone.press(Phone.STAR);
        assertTrue(GameMain.shopOpen);
        assertTrue(GameMain.giftShop.max > 1);
        Phone.press(Phone.YES);
        assertEquals(20, GameMain.state);
        for (int i = 1; i < GameMain.giftShop.max; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(GameMain.giftShop.max - 1, GameMain.giftShop.index);
        Phone.press(Phone.YES);
        Phone.waitFor(() -> !GameMain.shopOpen && GameMain.state == 20);
        assertEquals(gold, Game.profile.gold);
        // POUND opens another pack, and NO closes it without turning on feature 0.
        Phone.press(Phone.POUND);
        assertTrue(GameMain.shopOpen);
        Phone.press(Phone.NO);
        assertFalse(GameMain.shopOpen);
        assertEquals(0, GameMain.giftShop.cheats[0]);
    }

    @Test
    public void e_endingPlaysThenReturnsToTheTitle() {
        // State 31 plays the ending text; once its pages are read, the game returns to the title
        // in state 2 with the scene released.
        GameMain.setState(31);
        assertEquals("\u611f\u8c22\u6e38\u73a9\uff01", GameMain.sceneScreen.messageLines[3]);
        readPages(31);
        Phone.waitState(2);
        assertNull(GameMain.sceneScreen);
        assertNotNull(GameMain.menuScreen);
    }

    @Test
    public void f_loadingTheSlotThenAGameOverReturnsToTheTitle() {
        // FIRE leads from the title to the menu, and entry 1 loads slot 0, bringing back the gold
        // 1234 saved in test c with the camera at the origin.
        Phone.press(Phone.FIRE);
        Phone.waitState(3);
        Phone.choose(1);
        Phone.press(Phone.FIRE);
        Phone.waitState(20);
        assertEquals(1234, Game.profile.gold);
        assertEquals(0, Game.camera.scrollX + Game.camera.scrollY);
        GameMain.sceneScreen.showMessage("\u6e38\u620f\u7ed3\u675f", 2, 2, null);
        GameMain.sceneScreen.gameOverState = 1;
        // Setting gameOverState does not end the game at once: after 300 ms the state is still 20.
        // It goes back to the title later and clears the messages.
        Phone.sleep(300);
        assertEquals(20, GameMain.state);
        Phone.waitState(2);
        assertEquals(0, Game.messages.size());
    }

    @Test
    public void g_aSaveBringsBackTheWholeParty() {
        Profile saved = new Profile();
        saved.loadouts = new Loadout[] { new Loadout(0, 12), new Loadout(1, 7) };
        saved.loadouts[1].points = 9;
        saved.loadouts[1].exp = 250;
        // HP is lowered below max, so the load can show that it keeps the saved HP instead of
        // refilling it.
        saved.loadouts[0].current[4] = 3;
        saved.loadoutIndex = 1;
        saved.gold = 4321;
        saved.aircraftState = 2;
        saved.addItem(2, 8, 50);
        Game.flags[16] = 1;
        saved.saveToSlot(3);
        // Flag 16 is saved as 1 and cleared here, so the load must bring it back.
        Game.flags[16] = 0;

        Profile loaded = new Profile();
        loaded.loadFromSlot(3);
        assertEquals(4321, loaded.gold);
        assertEquals(1, loaded.loadoutIndex);
        assertEquals(2, loaded.aircraftState);
        assertEquals(1, Game.flags[16]);
        assertArrayEquals(new short[] { 2, 8, 50 }, (short[]) loaded.items.elementAt(0));
        assertEquals(12, loaded.loadouts[0].level);
        // The loaded HP stays 3, while other stats such as index 0 are refilled to max, and maxExp
        // is recomputed for level 7.
        assertEquals(3, loaded.loadouts[0].current[4]);
        assertEquals(loaded.loadouts[0].max[0], loaded.loadouts[0].current[0]);
        assertEquals(7, loaded.loadouts[1].level);
        assertEquals(9, loaded.loadouts[1].points);
        assertEquals(250, loaded.loadouts[1].exp);
        assertEquals(loaded.loadouts[1].expForLevel(7), loaded.loadouts[1].maxExp);
    }
}

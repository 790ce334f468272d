/*
 * Checks the text-drawing HUD element kinds: each test fills the static source a kind reads
 * (dialog content, tasks and records, labels, unlocks, the message queue, typewriter lines, save
 * slots, a paged list), draws with Hud.draw and reads the result back with Hud.shows,
 * Hud.assertText or Hud.number. Several draws also advance Game.scrollOffset and wrap it to 0,
 * which the tests check directly. Hud.reset runs before each test so no state carries over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import base.Content;
import base.Dialog;
import base.Game;
import base.GameMain;
import base.Panel;

/** Text: kinds 5, 6, 24, 27, 39, 40, 42, 44, 45 and 46. */
public class HudTextTest {
    @Before
    public void reset() {
        Hud.reset();
    }

    @Test
    public void dialogTextAndNumberComeFromItsContent() {
        Dialog dialog = new Dialog();
        dialog.content = new Content();
        dialog.content.text = "\u6b22\u8fce";
        dialog.content.numberText = "345";
        Game.profile.dialog = dialog;
        // Kind 5 draws the content text as ink; kind 6 draws numberText, read back by Hud.number
        // as 345 in white.
        Hud.draw(Hud.element(5, 100, 20), 0);
        assertTrue(Hud.shows(Hud.INK, 10, 10, 100, 20));
        Hud.draw(Hud.element(6, 100, 20), 0);
        assertEquals(345, Hud.number(10, 10, Hud.WHITE));
        Panel panel = new Panel();
        panel.content = new Content();
        panel.content.text = "";
        panel.content.numberText = "";
        // A Panel whose content strings are empty leaves no ink anywhere on the 176 x 176 screen.
        Game.profile.dialog = panel;
        Hud.draw(Hud.element(6, 100, 20), 0);
        assertFalse(Hud.shows(Hud.INK, 0, 0, 176, 176));
    }

    @Test
    public void taskTextShowsItsStateAndRecordAndLongTextScrolls() {
        Task task = new Task();
        task.id = 4;
        task.text = "\u627e\u96f6\u4ef6";
        GameData.tasks = new Task[] { task };
        Game.tab = 1;
        HudElement text = Hud.element(24, 150, 40);
        // A task in state 0 shows a fixed message instead of its own text.
        Hud.draw(text, 0);
        Hud.assertText("\u4efb\u52a1\u672a\u6fc0\u6d3b", 10, 10, -1, Hud.WHITE);
        task.state = 1;
        Game.ownerNames = new String[] { "\u6751\u957f", "\u5de5\u5320" };
        // Both records start with task id 4; the drawn text takes the second, giving ownerNames[1]
        // and the 3 after the slash.
        Game.records.addElement(new int[] { 4, 2, 0, 9, 0 });
        Game.records.addElement(new int[] { 4, 3, 0, 3, 1 });
        Hud.draw(text, 0);
        Hud.assertText("\u627e\u96f6\u4ef6(\u5de5\u5320/3)", 10, 10, -1, Hud.WHITE);
        Game.records.removeAllElements();

        // Five lines of 14 px in a box 28 high: the text starts a box below and rises a pixel a draw.
        GameMain.sceneScreen.hints = new String[] { "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341" };
        HudElement hint = Hud.element(24, 20, 28);
        Hud.draw(hint, 9);
        // At offset 0 the text is still a box below, so nothing shows, and the draw moves the
        // offset to 1.
        assertFalse(Hud.shows(Hud.INK, 0, 0, 176, 176));
        assertEquals(1, Game.scrollOffset);
        // At 28 the first line has risen to the top of the box.
        Game.scrollOffset = 28;
        Hud.draw(hint, 9);
        assertTrue(Hud.shows(Hud.INK, 10, 10, 20, 10));
        // 98 is 28 + 5 × 14, where the last line has left the top, so the draw wraps the offset to
        // 0.
        Game.scrollOffset = 98;
        Hud.draw(hint, 9);
        assertEquals(0, Game.scrollOffset);
    }

    @Test
    public void labelsComeFromTheirSources() {
        HudElement label = Hud.element(27, 120, 16);
        Game.tab = 1;
        Game.profile.addItem(2, 9, 1);
        Hud.draw(label, 4);
        Hud.assertText(GameData.findItem((short) 9).name, 10, 10, 0, Hud.WHITE);
        Hud.piece(2, 0, 0, 0);
        Game.selected = new short[] { 1, 2 };
        Hud.draw(label, 1);
        Hud.assertText("\u52512", 10, 10, 0, Hud.WHITE);

        // Names of the current player and of the badge under the grid cursor are centred.
        Game.currentPlayer.name = "\u98de\u884c\u5458";
        Hud.draw(label, 8);
        // Shift binds looser than minus, so x is 10 plus half the width left after three
        // characters.
        Hud.assertText("\u98de\u884c\u5458", 10 + (120 - 3 * Screen.charWidth >> 1), 10, 0, Hud.WHITE);
        Badge badge = new Badge();
        badge.id = 5;
        badge.label = "\u52c7";
        GameData.badges = new Badge[] { badge };
        Screen.selectionGrid[0][0] = 5;
        Hud.draw(label, 9);
        Hud.assertText("\u52c7", 10 + (120 - Screen.charWidth >> 1), 10, 0, Hud.WHITE);
        // Restored so the grid cell does not stay 5 for later tests.
        Screen.selectionGrid[0][0] = 0;
    }

    @Test
    public void unlockRowsArePrefixedByStateAndScrollWhenSelected() {
        Unlock first = new Unlock();
        first.id = 1;
        first.name = "\u7ea2";
        Unlock second = new Unlock();
        second.id = 2;
        second.activation = 1;
        second.name = "\u84dd";
        GameMain.sceneScreen.unlocks.addElement(first);
        GameMain.sceneScreen.unlocks.addElement(second);
        HudElement row = Hud.element(39, 150, 16);
        Game.selIndex = 1;
        // Indexes from 100 map to unlocks 0, 1, ...; the row whose index less 100 equals selIndex
        // is yellow, the others grey.
        Hud.draw(row, 100);
        Hud.assertText("[\u672a\u6fc0\u6d3b]\u7ea2", 10, 10, -1, 0xC0C0C0);
        Hud.draw(row, 101);
        Hud.assertText("[\u6fc0\u6d3b]\u84dd", 10, 10, -1, 0xFFFF00);
        // A currentPlayer.id matching the unlock's id gives the current prefix instead of the
        // inactive one.
        Game.currentPlayer.id = 1;
        Hud.draw(row, 100);
        Hud.assertText("[\u5f53\u524d]\u7ea2", 10, 10, -1, 0xC0C0C0);

        HudElement narrow = Hud.element(39, 20, 16);
        // The selected row, wider than 20 px, scrolls a pixel a draw; an unselected row leaves the
        // offset alone, and past the end it wraps to 0.
        Hud.draw(narrow, 101);
        assertEquals(1, Game.scrollOffset);
        Hud.draw(narrow, 100);
        assertEquals(1, Game.scrollOffset);
        Game.scrollOffset = 100;
        Hud.draw(narrow, 101);
        assertEquals(0, Game.scrollOffset);

        Task task = new Task();
        task.title = "\u4efb";
        GameData.tasks = new Task[] { task, task };
        Game.cursors[0] = 1;
        // Indexes below 100 map to tasks; the row equal to cursors[0] is yellow.
        Hud.draw(row, 1);
        Hud.assertText("\u4efb", 10, 10, -1, 0xFFFF00);
    }

    @Test
    public void messagesSlideInHoldAndMakeWayForTheNext() {
        Game.messages.addElement("\u7532");
        Game.messages.addElement("\u4e59");
        HudElement ticker = Hud.element(40, 150, 18);
        // Offset 0 keeps the first message off screen; at 100 it is dropped from the queue and the
        // offset restarts for the next.
        Hud.draw(ticker, 0);
        assertFalse(Hud.shows(Hud.INK, 0, 0, 176, 176));
        Game.scrollOffset = 50;
        Hud.draw(ticker, 0);
        Hud.assertText("\u7532", 10, 10, Hud.WHITE, 0);
        Game.scrollOffset = 100;
        Hud.draw(ticker, 0);
        assertEquals(1, Game.messages.size());
        assertEquals(0, Game.scrollOffset);
    }

    @Test
    public void typewriterShowsWholeLinesThenTheRevealedPartThenTheHint() {
        Game scene = GameMain.sceneScreen;
        scene.messageLines = new String[] { "\u4e00\u4e8c", "\u4e09\u56db\u4e94" };
        scene.lineCount = 1;
        scene.lastLineLength = 1;
        HudElement text = Hud.element(42, 144, 40);
        // Top of the second line: one line height plus 4 px below the first.
        int second = 10 + Screen.lineHeight + 4;
        // lineCount 1 and lastLineLength 1 show the first line whole and one character of the
        // second.
        Hud.draw(text, 0);
        assertTrue(Hud.shows(Hud.INK, 10, 10, 144, Screen.lineHeight));
        assertTrue(Hud.shows(Hud.INK, 10, second, Screen.charWidth, Screen.lineHeight));
        assertFalse(Hud.shows(Hud.INK, 10 + Screen.charWidth, second, 144, Screen.lineHeight));
        scene.lineCount = 0;
        Hud.draw(text, 0);
        assertFalse(Hud.shows(Hud.INK, 10, second, 144, Screen.lineHeight));
        // The 144 x 40 box ends at x 153 and y 49, so the hint drawn once showHint is set sits
        // just past its bottom-right corner.
        assertFalse(Hud.shows(Hud.INK, 156, 50, 8, 8));
        scene.showHint = true;
        Hud.draw(text, 0);
        assertEquals(Hud.WHITE, Hud.rgb(157, 51));
    }

    @Test
    public void slotRowsShowNameOrUnusedAndTheDateInTheCursorsColour() {
        GameData.slotLevels = new int[] { 3, 0, 0 };
        GameData.slotScores = new String[] { "\u7b49\u7ea73", "", "" };
        GameData.slotTimes = new long[] { 1L, 0L, 0L };
        GameData.slotDates = new String[] { "2026", "", "" };
        GameMain.menuMode = 1;
        HudElement name = Hud.element(44, 120, 16);
        // Slot 0 shows its score text in yellow; slot 1, whose level and time are 0, shows a fixed
        // text in grey.
        Hud.draw(name, 0);
        Hud.assertText("\u7b49\u7ea73", 10, 10, 0, 0xFFFF00);
        Hud.draw(name, 1);
        Hud.assertText("\u672a\u4f7f\u7528", 10, 10, 0, 0xC0C0C0);
        Hud.draw(Hud.element(45, 120, 16), 0);
        Hud.assertText("2026", 10, 10, 0, 0xFFFF00);
        Hud.draw(Hud.element(45, 120, 16), 1);
        assertFalse(Hud.shows(Hud.INK, 0, 0, 176, 176));
    }

    @Test
    public void listPageShowsTheRowsOfTheCursorsPage() {
        GameData.entries = new String[] { "a", "b", "c", "d", "e" };
        GameData.visibleRows = 2;
        GameData.cursor = 2;
        // Cursor 2 with 2 rows a page starts at entry 2 × 2 = 4, so index 0 is e.
        Hud.draw(Hud.element(46, 120, 40), 0);
        Hud.assertText("e", 10, 10, 0, Hud.WHITE);
        GameData.entries = null;
        GameData.cursor = 0;
    }
}

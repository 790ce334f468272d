/*
 * Drives the MIDlet from start to the main menu with Phone key presses, waiting on GameMain state
 * numbers 1, 2 and 3 between steps, then checks the menu cursor.
 */
package base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TitleMenuTest {
    @Test
    public void logoPromptAndTitleLeadToTheMenuWhoseCursorWraps() {
        Phone.start();
        Phone.waitState(1);
        Phone.press(Phone.YES);
        Phone.waitState(2);
        assertEquals(1, GameScreen.volume);
        Phone.press(Phone.FIRE);
        Phone.waitState(3);
        assertEquals(0, GameMain.menuIndex);
        Phone.press(Phone.DOWN);
        assertEquals(1, GameMain.menuIndex);
        Phone.press(Phone.UP);
        // From 1, two UPs reach 0 and then wrap to 4, so the menu has five entries. RIGHT from 4
        // wraps forward to 0.
        Phone.press(Phone.UP);
        assertEquals(4, GameMain.menuIndex);
        Phone.press(Phone.RIGHT);
        assertEquals(0, GameMain.menuIndex);
    }
}

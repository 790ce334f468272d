/*
 * Runs the whole MIDlet from the menu: entry 4 opens the exit prompt, NO closes it, FIRE opens it
 * again, and YES ends the MIDlet.
 */
package base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitPromptIsDismissedByNoAndEndsTheGameOnYes() {
        Phone.toMenu();
        Phone.choose(4);
        assertTrue(GameMain.confirmExit);
        Phone.press(Phone.NO);
        assertFalse(GameMain.confirmExit);
        // The prompt only closes after NO, and the MIDlet is still running.
        assertTrue(MainMidlet.instance != null);
        Phone.press(Phone.FIRE);
        assertTrue(GameMain.confirmExit);
        // The loop ends on this key, so no later frame comes to wait for.
        GameMain.canvas.keyPressed(Phone.YES);
        // A null instance shows that the MIDlet has been destroyed, and the menu screen has been
        // dropped with it.
        Phone.waitFor(() -> MainMidlet.instance == null);
        assertNull(GameMain.menuScreen);
    }
}

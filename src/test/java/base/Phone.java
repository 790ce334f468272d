/*
 * Drives the real MIDlet on the headless emulator for the play tests. start launches
 * base.MainMidlet, press sends one key and waits until the game loop has consumed it, and waitFor
 * and waitState poll shared game fields. toMenu and choose combine these to reach a menu entry.
 * Key codes are the soft and arrow values that the canvas receives.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts base.MainMidlet on MicroEmulator's headless device and presses its keys. */
final class Phone {
    /**
     * The arrow, fire and soft keys have negative codes; STAR and POUND are the character codes of
     * '*' and '#'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, YES = -6, NO = -7, STAR = 42, POUND = 35;

    static DisplayAccess display;

    static void start() {
        Headless.main(new String[] { "--appclassloader", "system", "base.MainMidlet" });
        // Needs the instance that MainMidlet.instance holds once Headless.main has returned.
        display = MIDletBridge.getMIDletAccess(MainMidlet.instance).getDisplayAccess();
    }

    // A press released at once, so that no key is still held in the next state. It returns once
    // the frame that read the key is over: the next latch has emptied the frame's mask.
    static void press(int code) {
        GameMain.canvas.keyPressed(code);
        GameMain.canvas.keyReleased(code);
        waitFor(() -> mask("pendingMask") == 0 && mask("frameMask") == 0);
    }

    /**
     * Reads a private static int of GameScreen through reflection, so that press can wait on its
     * key masks.
     */
    private static int mask(String name) {
        try {
            Field field = GameScreen.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitState(int state) {
        waitFor(() -> GameMain.state == state);
        assertEquals(state, GameMain.state);
    }

    /** Waits up to ten seconds for what a slower step (loading, opening a player) brings. */
    static void waitFor(BooleanSupplier condition) {
        // Polls every 10 ms for up to ten seconds. The final assertion turns a timeout into a test
        // failure instead of a hang.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** From the logo through the sound prompt (sound off) and the title to the menu. */
    static void toMenu() {
        start();
        // States 1, 2 and 3 are the sound prompt, the title and the menu. NO turns sound off and
        // FIRE leaves the title.
        waitState(1);
        press(NO);
        waitState(2);
        press(FIRE);
        waitState(3);
    }

    /** Moves the title menu's cursor to entry and chooses it. */
    static void choose(int entry) {
        // Presses DOWN at most five times, so the entry must be reachable from the current cursor
        // within five steps, or the assertion fails.
        for (int i = 0; i < 5 && GameMain.menuIndex != entry; i++) {
            press(DOWN);
        }
        assertEquals(entry, GameMain.menuIndex);
        press(FIRE);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}

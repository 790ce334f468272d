package base;

import static org.junit.Assert.assertEquals;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts base.MainMidlet on MicroEmulator's headless device and presses its keys. */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, YES = -6, NO = -7, STAR = 42, POUND = 35;

    static DisplayAccess display;

    static void start() {
        Headless.main(new String[] { "--appclassloader", "system", "base.MainMidlet" });
        display = MIDletBridge.getMIDletAccess(MainMidlet.instance).getDisplayAccess();
    }

    // One press and release; the game loop reads it within a frame.
    static void press(int code) {
        display.keyPressed(code);
        sleep(60);
        display.keyReleased(code);
        sleep(60);
    }

    static void waitState(int state) {
        long end = System.currentTimeMillis() + 10000;
        while (GameMain.state != state && System.currentTimeMillis() < end) {
            sleep(10);
        }
        assertEquals(state, GameMain.state);
    }

    /** From the logo through the sound prompt (sound off) and the title to the menu. */
    static void toMenu() {
        start();
        waitState(1);
        press(NO);
        waitState(2);
        press(FIRE);
        waitState(3);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}

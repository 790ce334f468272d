/*
 * Maps device keys to nine game keys, each with a mask bit and a code. keyPressed writes pending
 * values under the class lock, and latchKeys, which is synchronized on the same class, copies them
 * into the frame values and clears them, so each frame sees every press since the previous latch.
 * wasPressed tests the frame's mask bits, pollKey returns the frame's last code, and heldMask
 * follows the keys still down. paint hands off to the menu or scene screen and draws the exit
 * prompt over it.
 */
package base;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Drawing;
import unnamed.Screen;

/**
 * The canvas: keys, music and painting. A key press sets its mask bit and code; latchKeys moves
 * them into the frame once a frame.
 */
public final class GameScreen extends Canvas {
    public static boolean inputEnabled = true;

    // The y offset added to map tiles.
    public static int tileOffsetY;

    // Sound level 0 to 4; 0 is off.
    public static int volume;

    public static Music music;

    private static int pendingMask;

    private static int pendingCode = -1;

    private static int heldMask;

    private static int frameMask;

    private static int frameCode = -1;

    // Mask and code of each key: UP, DOWN, LEFT, RIGHT, FIRE, *, #, left soft, right soft.
    private static final int[] MASKS = { 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144, 524288 };

    private static final int[] CODES = { 0, 1, 2, 3, 4, 16, 17, 30, 31 };

    /**
     * Star, pound and the raw codes -6 and -7 are checked before game actions. The result indexes
     * MASKS and CODES, and -1 means the key is ignored.
     */
    private int keyIndex(int keyCode) {
        switch (keyCode) {
        case KEY_STAR:
            return 5;
        case KEY_POUND:
            return 6;
        case -6:
            return 7;
        case -7:
            return 8;
        default:
            break;
        }
        switch (getGameAction(keyCode)) {
        case UP:
            return 0;
        case DOWN:
            return 1;
        case LEFT:
            return 2;
        case RIGHT:
            return 3;
        case FIRE:
            return 4;
        default:
            return -1;
        }
    }

    protected void keyPressed(int keyCode) {
        int key = keyIndex(keyCode);
        // Presses are dropped while input is disabled. Releases still clear heldMask, so no key
        // stays marked as held.
        if (inputEnabled && key >= 0) {
            synchronized (GameScreen.class) {
                pendingMask |= MASKS[key];
                heldMask |= MASKS[key];
                // Masks add up, but only the last code survives until the latch. For example, UP
                // then FIRE in one frame gives frameMask 2048 | 32768 and pollKey 4.
                pendingCode = CODES[key];
            }
        }
    }

    protected void keyReleased(int keyCode) {
        int key = keyIndex(keyCode);
        if (key >= 0) {
            heldMask &= ~MASKS[key];
        }
    }

    public static synchronized void latchKeys() {
        frameMask = pendingMask;
        frameCode = pendingCode;
        pendingMask = 0;
        pendingCode = -1;
    }

    public static boolean wasPressed(int mask) {
        return (frameMask & mask) != 0;
    }

    public static int pollKey() {
        return frameCode;
    }

    public static boolean isAnyHeld() {
        // A key pressed and released within one frame still counts as held, because its bit stays
        // in frameMask until the next latch.
        return heldMask != 0 || frameMask != 0;
    }

    public static void resetKeys() {
        pendingMask = 0;
        pendingCode = -1;
        heldMask = 0;
        frameMask = 0;
        frameCode = -1;
    }

    public static void playMusic(String name) {
        // This only creates the player. Music.play must be called to start it, as Loader does.
        music = new Music("/sound/" + name);
    }

    public static void stopMusic() {
        if (music != null) {
            music.close();
            music = null;
        }
    }

    protected void paint(Graphics g) {
        if (GameMain.menuScreen != null) {
            GameMain.menuScreen.paint(g);
        } else if (GameMain.sceneScreen != null) {
            GameMain.sceneScreen.paint(g);
        }
        if (GameMain.confirmExit) {
            // The prompt is drawn over whichever screen painted, with one string centred and one
            // in each bottom corner.
            Drawing.drawText(g, "\u9000\u51fa\u6e38\u620f\uff1f", Screen.width >> 1, Screen.height >> 1, Graphics.HCENTER | Graphics.BASELINE, 0, 16777215);
            Drawing.drawText(g, "\u662f", 5, Screen.height - Screen.fontHeight - 5, 0, 0, 16777215);
            Drawing.drawText(g, "\u5426", Screen.width - Screen.charWidth - 5, Screen.height - Screen.fontHeight - 5, 0, 0, 16777215);
        }
    }
}

/*
 * Runs a game's main loop and state machine on one thread, with every field held in statics.
 * setState moves between a start screen object and a game scene object, releasing one before it
 * creates or reuses the other, and then does the loading for the chosen state. run repeats frames
 * until finished is set: it latches keys, handles an exit prompt and, unless paused, either waits
 * for a key to start music or sends one update to the gift shop, start screen or scene, repaints,
 * and pads the frame. After the loop it releases both screens and destroys the MIDlet. The handle
 * methods turn key codes into cursor moves and actions for the save, volume and list panels.
 */
package base;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.Animation;
import unnamed.Drawing;
import unnamed.GameData;
import unnamed.LayoutWidget;
import unnamed.Screen;

public final class GameMain implements Runnable {
    public static GameScreen canvas;

    public static StartScreen menuScreen;

    public static Game sceneScreen;

    public static GiftShop giftShop;

    /**
     * When false, run still loops but skips all key handling, updates and repaints.
     */
    public static boolean active = true;

    /**
     * Ends run's loop; set by state 9 or by key 30 while confirmExit is true.
     */
    private static boolean finished = false;

    /**
     * Holds any value passed to setState, including ones with no case, which then change nothing
     * else.
     */
    public static int state = 0;

    public static Image angleImage;

    /**
     * While true, run polls one key each frame: key 30 ends the game, key 31 only clears the
     * prompt, and any other key keeps it open.
     */
    public static boolean confirmExit;

    public static int loadMode = 0;

    /**
     * 1-based save slot cursor kept in 1..3; handleSaveMenu wraps it at both ends.
     */
    public static int menuMode = 1;

    /**
     * After a start screen state exactly one of menuScreen and sceneScreen is held, and the same
     * holds for a scene state, because each branch drops the other object first; states 9 and
     * unlisted states leave both untouched.
     */
    public static void setState(int state) {
        switch (state) {
        // States 0-3 run on the start screen.
        case 0:
        case 1:
        case 2:
        case 3:
            if (sceneScreen != null) {
                sceneScreen.release();
                sceneScreen = null;
            }
            if (menuScreen == null) {
                menuScreen = new StartScreen();
            }
            // State 1 only makes sure the start screen exists and loads nothing more.
            switch (state) {
                case 0:
                    menuScreen.initLogo();
                    break;
                case 2:
                    menuScreen.loadImages();
                    break;
                case 3:
                    menuScreen.ensureImages();
                    break;
                default:
                    break;
            }
            break;
        case 9:
            finished = true;
            break;
        // These states run on the game scene.
        case 15:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 27:
        case 31:
        case 32:
        case 33:
            if (menuScreen != null) {
                menuScreen.clearImages();
                menuScreen = null;
            }
            if (sceneScreen == null) {
                sceneScreen = new Game();
            }
            switch (state) {
                case 15:
                    // The width is the screen width less four paddings, e.g. 240 - (8 << 2) = 208.
                    sceneScreen.loadScene("intro.dat", 0, Screen.width - (Screen.padding << 2));
                    break;
                case 22:
                    // State 22 turns input off and stops music, then hands the loading to a
                    // separate Loader thread while the loading animation plays.
                    loadingAnimation = GameData.loadAnimation((short) 487, false);
                    loadingAnimation.setFrame(-1);
                    GameScreen.inputEnabled = false;
                    GameScreen.stopMusic();
                    new Loader().start();
                    break;
                case 31:
                    sceneScreen.loadScene("end.dat", 0, Screen.width - (Screen.padding << 2));
                    break;
                default:
                    break;
            }
            break;
        default:
            break;
        }
        // The state is stored only after its loading is done.
        GameMain.state = state;
    }

    /**
     * shopOpen sends updates to giftShop, paused stops updates and repaints, musicPending holds
     * music back until a key press, and busy is set by GiftShop while its PageLoader runs.
     */
    public static boolean shopOpen, paused, musicPending, busy;

    /**
     * The canvas must exist before Screen is sized from it; text width leaves 40 pixels, e.g. 240
     * gives 200. An existing giftShop is kept, so its state outlives a new GameMain.
     */
    public GameMain(MIDlet midlet) {
        canvas = new GameScreen();
        angleImage = Drawing.loadImage("/other/angle0");
        if (giftShop == null) {
            giftShop = new GiftShop();
        }
        Screen.width = canvas.getWidth();
        Screen.height = canvas.getHeight();
        Screen.textWidth = Screen.width - 40;
        setState(0);
    }

    /**
     * Volume cursor for handleVolumeMenu, clamped to 0..4 and set back to 0 when the panel closes.
     */
    public static int levelIndex;

    public final void run() {
        try {
            while (!finished) {
                long start = System.currentTimeMillis();
                if (active) {
                    GameScreen.latchKeys();
                    if (confirmExit) {
                        int key = GameScreen.pollKey();
                        switch (key) {
                        case 30:
                            finished = true;
                            confirmExit = false;
                            break;
                        case 31:
                            confirmExit = false;
                            break;
                        default:
                            break;
                        }
                    }
                    if (!paused) {
                        if (musicPending) {
                            // No update or repaint happens until the mask 524288 is pressed. Music
                            // then starts only if volume is above 0 and nothing is playing: bk.mid
                            // while the start screen is held, otherwise fight.mid or city.mid
                            // depending on GameData.inBattle.
                            if (GameScreen.wasPressed(524288)) {
                                musicPending = false;
                                if (GameScreen.volume > 0 && GameScreen.music == null) {
                                    if (menuScreen == null) {
                                        if (GameData.inBattle) {
                                            GameScreen.playMusic("fight.mid");
                                        } else {
                                            GameScreen.playMusic("city.mid");
                                        }
                                        GameScreen.music.play();
                                    } else {
                                        GameScreen.playMusic("bk.mid");
                                        GameScreen.music.play();
                                    }
                                }
                            }
                        } else {
                            // In state 32, which GiftShop enters when it starts a PageLoader, the
                            // scene ticks even though the shop is still open.
                            if (shopOpen && state != 32) {
                                giftShop.update();
                            } else {
                                switch (state) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    if (menuScreen != null) {
                                        menuScreen.update();
                                    }
                                    break;
                                case 15:
                                case 20:
                                case 21:
                                case 22:
                                case 23:
                                case 24:
                                case 27:
                                case 31:
                                case 32:
                                case 33:
                                    if (sceneScreen != null) {
                                        sceneScreen.tick();
                                    }
                                    break;
                                default:
                                    break;
                                }
                            }
                            // serviceRepaints waits for the paint, so the frame time measured
                            // below includes drawing.
                            canvas.repaint();
                            canvas.serviceRepaints();
                            // Keep each frame at least 30 ms long.
                            int elapsed = (int) (System.currentTimeMillis() - start);
                            if (elapsed < 30) {
                                try {
                                    Thread.sleep(30 - elapsed);
                                } catch (InterruptedException ie) {
                                }
                            }
                        }
                    }
                }
            }
            // Teardown runs only when the loop ends normally; an exception skips it and is only
            // printed.
            if (menuScreen != null) {
                menuScreen.clearImages();
                menuScreen = null;
            }
            if (sceneScreen != null) {
                sceneScreen.release();
                sceneScreen = null;
            }
            MainMidlet.instance.destroyApp(true);
            MainMidlet.instance = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int menuIndex;

    /**
     * Each panel is closed by setting it to null in the handlers below.
     */
    public static LayoutWidget savePanel;

    public static LayoutWidget volumePanel;

    public static LayoutWidget helpPanel;

    /**
     * Chooses whether confirming a slot in handleSaveMenu writes it or loads it.
     */
    public static boolean saving;

    // Returns true when saving onto a slot that is already in use.
    public static boolean handleSaveMenu(int key) {
        // Keys 0 and 1 move the slot cursor with wrap-around, e.g. key 0 on slot 1 goes to slot 3.
        switch (key) {
        case 0:
            if (menuMode > 1) {
                menuMode--;
            } else {
                menuMode = 3;
            }
            break;
        case 1:
            if (menuMode < 3) {
                menuMode++;
            } else {
                menuMode = 1;
            }
            break;
        case 4:
        case 30:
            {
                // Maps slot 1..3 to array index 0..2.
                int slotIndex = menuMode - 1;
                if (saving) {
                    // A slot counts as used when both its level and its time are positive; in that
                    // case nothing is written and the caller is told.
                    if (GameData.slotLevels[slotIndex] > 0 && GameData.slotTimes[slotIndex] > 0L) {
                        return true;
                    }
                    // The profile is saved first and then read back through saveInfo, so the slot
                    // table shows the level and score that were stored, stamped with the current
                    // time and its formatted date.
                    Game.profile.saveToSlot(menuMode);
                    Game.saveInfo.load(menuMode);
                    GameData.slotLevels[slotIndex] = Game.saveInfo.level;
                    GameData.slotScores[slotIndex] = Game.saveInfo.score;
                    GameData.slotTimes[slotIndex] = System.currentTimeMillis();
                    GameData.slotDates[slotIndex] = Drawing.formatTime(GameData.slotTimes[slotIndex]);
                    GameData.saveSlots();
                    break;
                } else {
                    // Confirming an empty slot while loading does nothing and leaves the panel
                    // open.
                    if (GameData.slotLevels[slotIndex] > 0 && GameData.slotTimes[slotIndex] > 0L) {
                        // Load mode 2 is set before state 22 starts the Loader thread.
                        loadMode = 2;
                        GameMain.setState(22);
                        if (menuScreen != null) {
                            menuScreen.unloadImages();
                        }
                        savePanel = null;
                    }
                }
            }
            break;
        // Cancel closes the panel and puts the cursor back on slot 1.
        case 31:
            savePanel = null;
            menuMode = 1;
            break;
        default:
            break;
        }
        return false;
    }

    public static String[] levelNames;

    public static void handleVolumeMenu(int key) {
        // Names are rebuilt each time the panel is used, because closing it drops them.
        if (levelNames == null) {
            levelNames = new String[] { "\u5173", "\u5c0f", "\u4e2d", "\u5927", "\u5f3a" };
        }
        switch (key) {
        // Keys 2 and 3 clamp rather than wrap: at 0, key 2 stays 0, and at 4, key 3 stays 4.
        case 2:
            levelIndex--;
            if (levelIndex <= 0) {
                levelIndex = 0;
            }
            break;
        case 3:
            levelIndex++;
            if (levelIndex >= levelNames.length) {
                levelIndex = levelNames.length - 1;
            }
            break;
        // Confirming falls through into the close step, so it also clears the panel, the names and
        // the index.
        case 4:
        case 30:
            // The cursor index itself becomes the volume; at index 0 the music is stopped and
            // nothing is restarted.
            GameScreen.volume = levelIndex;
            GameScreen.stopMusic();
            if (levelIndex > 0) {
                if (menuScreen != null) {
                    GameScreen.playMusic("bk.mid");
                    GameScreen.music.play();
                }
                if (sceneScreen != null) {
                    if (GameData.inBattle) {
                        GameScreen.playMusic("fight.mid");
                    } else {
                        GameScreen.playMusic("city.mid");
                    }
                    GameScreen.music.play();
                }
            }
        case 31:
            volumePanel = null;
            levelNames = null;
            levelIndex = 0;
            break;
        default:
            break;
        }
    }

    public static Animation loadingAnimation;

    /**
     * Moves GameData.cursor within 0..cursorMax; keys 4, 30 and 31 all close the help panel, drop
     * its entries and reset the cursor.
     */
    public static void handleListCursor(int key) {
        switch (key) {
        case 0:
            GameData.cursor--;
            if (GameData.cursor <= 0) {
                GameData.cursor = 0;
            }
            break;
        case 1:
            GameData.cursor++;
            // With cursorMax 5, a cursor at 5 goes to 6 and is set back to 5.
            if (GameData.cursor >= GameData.cursorMax + 1) {
                GameData.cursor = GameData.cursorMax;
            }
            break;
        case 4:
        case 30:
        case 31:
            GameMain.helpPanel = null;
            GameData.entries = null;
            GameData.cursor = 0;
            break;
        default:
            break;
        }
    }

}

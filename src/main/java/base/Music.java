/*
 * Wraps a Player that loops a MIDI resource forever (loop count -1). play realizes the player,
 * sets the volume and starts it. Volume levels 0 to 4 times 25 give 0 to 100; for example, 3 gives
 * 75. If creation failed, player stays null and play's call fails inside the try and is printed.
 */
package base;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/** A MIDI track that loops until closed. Media errors are printed and skipped. */
public final class Music {
    private Player player;

    public Music(String path) {
        try {
            this.player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
            this.player.setLoopCount(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        try {
            this.player.realize();
            VolumeControl control = (VolumeControl) this.player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(GameScreen.volume * 25);
            }
            this.player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (this.player != null) {
            this.player.close();
        }
    }
}

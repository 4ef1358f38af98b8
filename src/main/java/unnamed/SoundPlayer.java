package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Plays the game's sounds. A phone without a player for a sound's type leaves player null, and the
 * game goes on silent.
 */
public final class SoundPlayer {
    /** The content types that load's first argument selects: 0 is an AMR file. */
    private static final String[] CONTENT_TYPES = { "audio/amr" };

    public Player player;

    public void load(int type, String resource) {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(resource), CONTENT_TYPES[type]);
            if (player != null) {
                player.realize();
                player.prefetch();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    public void play(Player player, int loopCount) {
        if (player == null) {
            return;
        }
        try {
            player.setLoopCount(loopCount);
            player.start();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }
}

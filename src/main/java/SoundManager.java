import javax.microedition.media.Manager;

/**
 * Plays the looping music tracks
 */
public final class SoundManager {
    //Track numbers for play
    public static final int menuMusic = 0;
    public static final int gameMusic = 1;
    public static final int titleMusic = 2;
    //MIDI resource of each track
    private static final String[] trackFiles = {"/menu.mid", "/game.mid", "/title.mid"};
    //True while music may play; the sound screen and the pause menu toggle it
    public static boolean soundEnabled = true;
    //Last track started, -1 before any
    static int currentTrack = -1;
    //Media player of the current track, null while stopped; the game's own Player is Santa
    static javax.microedition.media.Player player;

    //Starts the track looping in place of the current one; does nothing while sound is off
    public static void play(int track) {
        if (!soundEnabled) {
            return;
        }
        pause();
        currentTrack = track;
        try {
            player = Manager.createPlayer(SoundManager.class.getResourceAsStream(trackFiles[track]), "audio/midi");
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
            //no audio device: the game goes on silent
            player = null;
        }
    }

    //Stops the current track
    public static void pause() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    //Restarts the current track when sound is on
    public static void resume() {
        if (currentTrack >= 0) {
            play(currentTrack);
        }
    }
}

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;

// Sound option, music by cue, jingles and vibration. The sound files are lost: every id is a tone sequence.
public final class SoundManager {

    // sound ids
    static final int MENU = 0;
    static final int GAME = 1;
    static final int AWARD = 2;
    static final int awardLoops = 1;

    // notes of each id (60 = C4), played as quarter notes
    private static final byte[][] NOTES = {
        {60, 64, 67, 64},
        {57, 60, 64, 60},
        {60, 64, 67, 72},
    };

    // vibration option (the save's second flag)
    static boolean vibrationOn = true;
    // sound option (the save's first flag)
    private static boolean soundEnabled;
    private static boolean paused;
    // music kept to resume after a stop, -1 = none
    private static int current = -1;
    private static Player player;

    static boolean isEnabled() {
        return soundEnabled;
    }

    static void setEnabled(boolean on) {
        soundEnabled = on;
    }

    static void setEnabled(int on) {
        setEnabled(on != 0);
    }

    // cue queued with PendingAction: 0/3 the music of the current screen (after a load, after the option),
    // 2/6 game music (back to the game), 4/5 silence, the music kept (pause, loading, resize)
    static void dispatch(int cue, int elapsed, int arg) {
        if (cue == 0 || cue == 3) {
            play(SlotMachine.currentIndex == -1 ? GAME : MENU, -1);
        } else if (cue == 2 || cue == 6) {
            play(GAME, -1);
        } else if (cue == 4 || cue == 5) {
            stopAll();
        }
    }

    // id -1 stops the music; loops -1 = music (repeats, kept to resume), else played that many times
    static void play(int id, int loops) {
        if (id == -1) {
            reset();
            return;
        }
        if (loops == -1) {
            // This keeps the running music from restarting on every cue that asks for the same id.
            if (id == current && isPlaying() && soundEnabled) return;
            current = id;
        }
        // When sound is off or paused, the id is still kept in current. playMusic can then resume
        // it later.
        if (soundEnabled && !paused) start(id, loops);
        else stopAll();
    }

    // resumes the kept music unless something plays
    static void playMusic() {
        if (current != -1 && soundEnabled && !paused && !isPlaying()) start(current, -1);
    }

    static void stopAll() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    // stops and forgets the music
    static void reset() {
        stopAll();
        current = -1;
    }

    /**
     * Paused blocks both play and playMusic until onResizeEnd.
     */
    static void onResizeBegin() {
        paused = true;
        stopAll();
    }

    static void onResizeEnd() {
        paused = false;
    }

    static void vibrate(int ms) {
        if (vibrationOn) Game.display.vibrate(ms);
    }

    /**
     * Unlike vibrate, this ignores vibrationOn, so a running vibration always stops.
     */
    static void stopVibration() {
        Game.display.vibrate(0);
    }

    private static boolean isPlaying() {
        return player != null && player.getState() == Player.STARTED;
    }

    private static void start(int id, int loops) {
        // Only one player exists at a time; the previous one is closed first.
        stopAll();
        byte[] notes = NOTES[id];
        // The sequence is a 4-byte header plus a note/duration pair per note. For example, 4 notes
        // give 12 bytes.
        byte[] seq = new byte[4 + notes.length * 2];
        seq[0] = ToneControl.VERSION;
        seq[1] = 1;
        seq[2] = ToneControl.TEMPO;
        // ToneControl multiplies the tempo byte by 4, so 30 gives 120 beats per minute.
        seq[3] = 30;
        for (int i = 0; i < notes.length; i++) {
            seq[4 + i * 2] = notes[i];
            // At the default resolution of 64 per whole note, 16 is a quarter note.
            seq[5 + i * 2] = 16;
        }
        try {
            player = Manager.createPlayer(Manager.TONE_DEVICE_LOCATOR);
            player.realize();
            ((ToneControl) player.getControl("ToneControl")).setSequence(seq);
            player.setLoopCount(loops);
            player.start();
        } catch (Exception e) {
            // Any failure leaves player null, so isPlaying reports false.
            stopAll();
        }
    }
}

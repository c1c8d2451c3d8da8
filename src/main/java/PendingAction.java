// A cue set during a frame; GameLoop.update hands it to SoundManager.dispatch at the end of the frame.
public final class PendingAction {
    static int actionId = -1;
    static int actionArg;
    static int actionParam;

    static void set(int id) {
        actionId = id;
    }
}

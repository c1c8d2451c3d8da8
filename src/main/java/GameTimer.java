// Start of the frame loop (Game.startApp): the loading screen and the boot sequence.
public final class GameTimer {
    static void start() {
        SplashScreen.loadImages();
        Config2.enabled = true;
        TypewriterText.start("\3\6\2\4\5\17", "\2\12\16\132\140\144", false, 2000L);
    }
}

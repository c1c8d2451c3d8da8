// Start of the frame loop (Game.startApp): the loading screen and the boot sequence.
public final class GameTimer {
    static void start() {
        SplashScreen.loadImages();
        Config2.enabled = true;
        // GAP: TypewriterText.start(boot steps, their percents, false, ms) here; the boot tables are lost (a later step)
    }
}

// Start of the frame loop (Game.startApp): the loading screen and the boot sequence.
public final class Boot {
    static void start() {
        // the language and its texts are settled before the first frame, which may already show the screen-size message
        Game.initLocale();
        // The images are loaded before the flag is raised, so the loading screen never sees the
        // flag without them.
        SplashScreen.loadImages();
        LoadingScreen.imagesLoaded = true;
        LoadingSequence.start("\3\2\4\5\17", "\2\16\132\140\144", false, 2000L);
    }
}

import javax.microedition.lcdui.Graphics;

// The loading screen, painted while LoadingSequence runs a loading sequence.
public final class LoadingScreen {
    // splash images loaded: SplashScreen draws the bar and the logos
    static boolean imagesLoaded;

    static void paintLoadingScreen(Graphics g) {
        // The bar shows getProgress(), which never exceeds 100 and is held back by elapsed time.
        SplashScreen.drawScreen(g, LoadingSequence.getProgress());
    }
}

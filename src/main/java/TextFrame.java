public final class TextFrame {
    static int width;

    // a paged-text frame is at least the screen width less a 20 px margin, wider when its content needs it
    static void fit(int index, int w, int h) {
        width = Math.max(w, ScreenLayout.get(1, 3) - 40);
    }
}

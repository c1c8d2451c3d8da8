public final class TextFrame {
    static int width;
    static int height;

    // a paged-text frame is at least the screen less a 20 px margin, wider or taller when its content needs it
    static void fit(int index, int w, int h) {
        width = Math.max(w, ScreenLayout.get(1, 3) - 40);
        height = Math.max(h, ScreenLayout.get(1, 4) - 40);
    }
}

// Per-screen menu tables (43 screens) and the debug log hook.
public final class ScreenTable {
    // screen -> type 0..14 (layout, paint and tick kind)
    private static final byte[] TYPE = {2, 1, 0, 6, 3, 2, 3, 2, 1, 3, 3, 8, 7, 2, 2, 2, 2, 2, 3, 1, 1, 1, 1, 1, 1, 4, 3, 3, 3, 4, 1, 1, 3, 3, 3, 0, 10, 10, 11, 11, 11, 14, 13};
    // screen -> background 0..7
    private static final byte[] VALUE = {0, 0, 0, 1, 3, 3, 3, 3, 3, 3, 3, 0, 1, 3, 3, 3, 5, 5, 3, 5, 5, 3, 2, 3, 5, 5, 3, 3, 3, 5, 5, 3, 3, 3, 3, 6, 6, 6, 7, 7, 7, 6, 5};
    // screen -> title font
    private static final byte[] FONT = {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 6, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    // screen -> body text font
    private static final byte[] STYLE = {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6};

    /**
     * Each table has one entry per screen (43). A new screen needs an entry in all four tables,
     * and an index outside 0..42 throws.
     */
    static int getType(int screen) {
        return TYPE[screen];
    }

    static int getBackground(int screen) {
        return VALUE[screen];
    }

    static int getFont(int screen) {
        return FONT[screen];
    }

    static int getStyle(int screen) {
        return STYLE[screen];
    }

    /**
     * Does nothing with the code it is given.
     */
    static void log(int code) {
    }
}

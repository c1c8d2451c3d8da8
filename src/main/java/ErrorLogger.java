// Per-screen menu tables (43 screens) and the debug log hook.
public final class ErrorLogger {
    // screen -> type 0..14 (layout, paint and tick kind)
    private static final byte[] TYPE = new byte[43];
    // screen -> background 0..7
    private static final byte[] VALUE = new byte[43];
    // screen -> title font
    private static final byte[] FONT = new byte[43];
    // screen -> body text font
    private static final byte[] STYLE = new byte[43];

    static int getType(int screen) {
        return TYPE[screen];
    }

    static int getValue(int screen) {
        return VALUE[screen];
    }

    static int getFont(int screen) {
        return FONT[screen];
    }

    static int getStyle(int screen) {
        return STYLE[screen];
    }

    static void log(int code) {
    }
}

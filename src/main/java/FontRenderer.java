import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontRenderer {
    // integer value at x,y (top-left), e.g. an actor's counter
    static void draw(Graphics g, int font, int x, int y, int value) {
        TextPager.drawNumber(g, value, x, y, font, 1);
    }


    // system font per font id 0..8
    private static final int[] SIZES = {Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_MEDIUM,
            Font.SIZE_MEDIUM, Font.SIZE_MEDIUM, Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_SMALL};
    private static final int[] STYLES = {Font.STYLE_PLAIN, Font.STYLE_PLAIN, Font.STYLE_BOLD, Font.STYLE_PLAIN,
            Font.STYLE_BOLD, Font.STYLE_BOLD, Font.STYLE_PLAIN, Font.STYLE_PLAIN, Font.STYLE_BOLD};
    // line height per font id as the layouts count it: a text page steps 15 px a line (font 8 + gap 5, font 6 + 1,
    // font 1 - 1, the almanac's 15); the others are their system font's height
    private static final int[] HEIGHTS = {13, 16, 13, 15, 15, 15, 14, 15, 10};
    // text colour per style
    private static final int[] COLORS = {0xFFFFFF, 0xFFFFFF, 0xFFE060, 0x80FF80};

    private static Font[] fonts;
    /**
     * Scratch buffer shared by all width and draw calls. It grows to the longest run and never
     * shrinks.
     */
    private static char[] chars = new char[64];

    static void init() {
        fonts = new Font[SIZES.length];
        for (int i = 0; i < fonts.length; i++) {
            fonts[i] = Font.getFont(Font.FACE_PROPORTIONAL, STYLES[i], SIZES[i]);
        }
    }

    private static Font font(int id) {
        // Fonts are created on first use if init was never called.
        if (fonts == null) init();
        // Unknown font ids fall back to font 1.
        return fonts[id < 0 || id >= fonts.length ? 1 : id];
    }

    static int height(int font) {
        return HEIGHTS[font < 0 || font >= HEIGHTS.length ? 1 : font];
    }

    static int charWidth(char c, int font) {
        return font(font).charWidth(c);
    }

    static int stringWidth(String s, int font) {
        return s == null ? 0 : font(font).stringWidth(s);
    }

    static int stringWidth(StringBuffer sb, int font) {
        return substringWidth(sb, 0, sb.length(), font);
    }

    static int textWidth(int textId, int font) {
        return stringWidth(TextPager.texts[textId], font);
    }

    static int substringWidth(StringBuffer sb, int off, int len, int font) {
        if (len <= 0) return 0;
        copy(sb, off, len);
        return font(font).charsWidth(chars, 0, len);
    }

    // box inset around text: half a line with its 1 px gap, so two insets step to the next line (AwardScreen)
    static int padding(int font) {
        // Line height 15 gives 8.
        return height(font) + 1 >> 1;
    }

    static boolean isBreak(char c) {
        return c == '\n';
    }

    static void drawChars(Graphics g, StringBuffer sb, int off, int len, int x, int y, int font, int style) {
        if (len <= 0) return;
        copy(sb, off, len);
        // Each text is drawn twice, a black copy 1 px down-right and then the style colour. The
        // caller's colour is restored afterwards.
        int color = g.getColor();
        g.setFont(font(font));
        g.setColor(0);
        g.drawChars(chars, 0, len, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        // The & 3 keeps any style inside the four colours.
        g.setColor(COLORS[style & 3]);
        g.drawChars(chars, 0, len, x, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(color);
    }

    // align 1 left, 2 centre, 3 right of x; y = top
    static void drawString(Graphics g, String s, int x, int y, int font, int style, int align) {
        if (s == null) return;
        int anchor = Graphics.TOP | (align == 2 ? Graphics.HCENTER : align == 3 ? Graphics.RIGHT : Graphics.LEFT);
        int color = g.getColor();
        g.setFont(font(font));
        g.setColor(0);
        g.drawString(s, x + 1, y + 1, anchor);
        g.setColor(COLORS[style & 3]);
        g.drawString(s, x, y, anchor);
        g.setColor(color);
    }

    static void drawString(Graphics g, int textId, int x, int y, int font, int style, int align) {
        drawString(g, TextPager.texts[textId], x, y, font, style, align);
        // The drawn text also becomes a touch item on the current screen, keyed by its text id.
        EventRouter.registerItem(TouchInput.currentScreen, 0, textId, x, y, font, align);
    }

    private static void copy(StringBuffer sb, int off, int len) {
        if (chars.length < len) chars = new char[len];
        // The end index off + len is exclusive, so exactly len chars land in the buffer.
        sb.getChars(off, off + len, chars, 0);
    }
}

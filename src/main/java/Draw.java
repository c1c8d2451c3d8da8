/*
 * Wraps MIDP Graphics calls so a null image draws nothing and measures as zero. fillAlpha fakes a
 * translucent black fill by drawing one cached, one-pixel-high ARGB image once per row. tileImage
 * repeats an image under a temporary clip and restores the caller's clip afterwards.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Draw {
    static void drawRect(Graphics g, int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }


    // transform bits (bit0 mirror X, bit1 mirror Y) -> MIDP drawRegion transform
    private static final int[] TRANSFORMS = {0, 2, 1, 3, 4, 5, 6, 7};

    /**
     * Cached translucent row reused by fillAlpha while it is wide enough and its colour matches.
     */
    private static Image alphaRow;
    private static int alphaColor;

    static int imageWidth(Image img) {
        return img == null ? 0 : img.getWidth();
    }

    static int imageHeight(Image img) {
        return img == null ? 0 : img.getHeight();
    }

    static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        if (img != null) g.drawImage(img, x, y, anchor);
    }

    /**
     * The transform is masked to three bits and mapped through TRANSFORMS, so values 4 to 7 pass
     * through unchanged.
     */
    static void drawImage(Graphics g, Image img, int transform, int x, int y, int anchor) {
        if (img == null) return;
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), TRANSFORMS[transform & 7], x, y, anchor);
    }

    static void setClip(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    static void resetClip(Graphics g, int area) {
        // The clip covers the area's size from ScreenLayout entries 3 and 4, starting at the
        // origin.
        g.setClip(0, 0, ScreenLayout.get(area, 3), ScreenLayout.get(area, 4));
    }

    static void fillRect(Graphics g, int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    // black rectangle at pct % opacity
    static void fillAlpha(Graphics g, int pct, int x, int y, int w, int h, int c) {
        // Nothing is drawn for an empty rectangle or zero opacity.
        if (w <= 0 || h <= 0 || pct <= 0) return;
        // Opacity is capped at 100; pct 70 gives alpha 70 * 255 / 100 = 178 in the top byte, with
        // black RGB.
        int color = (Math.min(pct, 100) * 255 / 100) << 24;
        if (alphaRow == null || alphaRow.getWidth() < w || alphaColor != color) {
            // The new row is at least as wide as the old one, so the cache never shrinks.
            int[] row = new int[Math.max(w, alphaRow == null ? 0 : alphaRow.getWidth())];
            for (int i = 0; i < row.length; i++) row[i] = color;
            alphaRow = Image.createRGBImage(row, row.length, 1, true);
            alphaColor = color;
        }
        for (int line = 0; line < h; line++) {
            // Anchor 20 is TOP | LEFT, drawing the first w pixels of the row on each line.
            g.drawRegion(alphaRow, 0, 0, w, 1, 0, x, y + line, 20);
        }
    }

    // repeats img over the rectangle
    static void tileImage(Graphics g, Image img, int x, int y, int w, int h, int anchor, int c) {
        if (img == null || w <= 0 || h <= 0) return;
        // Anchor bits move x and y to the top-left corner, so tiling always starts there.
        if ((anchor & Graphics.HCENTER) != 0) x -= w / 2;
        else if ((anchor & Graphics.RIGHT) != 0) x -= w;
        if ((anchor & Graphics.VCENTER) != 0) y -= h / 2;
        else if ((anchor & Graphics.BOTTOM) != 0) y -= h;
        // The caller's clip is saved because clipRect below only narrows it and would otherwise
        // leak out.
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(x, y, w, h);
        int iw = img.getWidth();
        int ih = img.getHeight();
        // Tiles start at the corner; the last row and column overhang and are cut by the clip.
        for (int ty = y; ty < y + h; ty += ih) {
            for (int tx = x; tx < x + w; tx += iw) {
                g.drawImage(img, tx, ty, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(cx, cy, cw, ch);
    }
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {
    // results of stepTo (fx)
    static int position;
    static int velocity;

    // transparent width x height image
    static Image createImage(Graphics g, int width, int height) {
        // An all-zero ARGB buffer with alpha on is fully transparent.
        return Image.createRGBImage(new int[width * height], width, height, true);
    }

    // width x height image tiled with sprite `tile`
    static Image createPanel(Graphics g, int width, int height, int tile, boolean alpha) {
        int[] argb = new int[width * height];
        copySprite(argb, width, height, tile, 0, true, false);
        return Image.createRGBImage(argb, width, height, alpha);
    }

    // like createPanel, with sprite `left` at the left edge and `right` at the right edge (mirrored when asked)
    static Image createScaledPanel(Graphics g, int width, int height, int tile, boolean alpha, int left, int right, boolean mirrorLeft, boolean mirrorRight) {
        int[] argb = new int[width * height];
        copySprite(argb, width, height, tile, 0, true, false);
        copySprite(argb, width, height, left, 0, false, mirrorLeft);
        // The right sprite starts at width minus its own width, so it ends flush with the right
        // edge.
        copySprite(argb, width, height, right, width - MainCanvas.getSpriteWidth(right), false, mirrorRight);
        return Image.createRGBImage(argb, width, height, alpha);
    }

    private static void copySprite(int[] argb, int width, int height, int sprite, int x, boolean tile, boolean mirror) {
        int w = MainCanvas.getSpriteWidth(sprite);
        int h = MainCanvas.getSpriteHeight(sprite);
        // A missing or empty sprite leaves the buffer unchanged.
        if (w <= 0 || h <= 0) {
            return;
        }
        int[] src = new int[w * h];
        ((Image) MainCanvas.sprites[sprite].image).getRGB(src, 0, w, 0, 0, w, h);
        // When tiling, the modulo repeats the sprite over the whole image. Otherwise it is copied
        // once from x, clipped to the image and to h rows.
        int endX = tile ? width : Math.min(width, x + w);
        int endY = tile ? height : Math.min(height, h);
        for (int py = 0; py < endY; py++) {
            // A negative x starts at column 0, and the sprite's off-screen columns are skipped.
            for (int px = Math.max(x, 0); px < endX; px++) {
                int sx = (px - x) % w;
                if (mirror) {
                    sx = w - 1 - sx;
                }
                argb[py * width + px] = src[py % h * w + sx];
            }
        }
    }

    // moves pos by vel; stops at target once reached, else vel *= factor (fx)
    static void stepTo(int vel, int dir, int factor, int pos, int target) {
        int next = pos + vel;
        // Landing on or crossing the target snaps to it. For example, pos 0, vel 5 and target 3
        // give position 3 and velocity 0.
        if (next == target || pos < target != next < target) {
            position = target;
            velocity = 0;
        } else {
            position = next;
            velocity = FixedMath.mul(vel, factor);
        }
    }
}

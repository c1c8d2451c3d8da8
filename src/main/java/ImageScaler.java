import javax.microedition.lcdui.Image;

public final class ImageScaler {
    // shift of the last rotated image against the rotated box (px)
    static int offsetX;
    static int offsetY;
    static int[] kernel;

    static int[] createBuffer(int[] src, int width, int height, int[] weights) {
        return new int[width * height];
    }

    // copies src to dst, clearing pixels whose alpha is below threshold (fx fraction of 255)
    static void applyFilter(int[] src, int[] dst, int width, int height, int threshold, int mode) {
        int n = width * height;
        for (int i = 0; i < n; i++) {
            int alpha = src[i] >>> 24;
            dst[i] = FixedMath.div(alpha, 255) < threshold ? 0 : src[i];
        }
    }

    // nearest-neighbour scale to pctX/pctY percent
    static Image resample(int[] src, int[] dst, int width, int height, int pctX, int pctY) {
        int w = Math.max(1, width * pctX / 100);
        int h = Math.max(1, height * pctY / 100);
        if (dst.length < w * h) {
            dst = new int[w * h];
        }
        for (int y = 0; y < h; y++) {
            int row = y * height / h * width;
            for (int x = 0; x < w; x++) {
                dst[y * w + x] = src[row + x * width / w];
            }
        }
        return Image.createRGBImage(dst, w, h, true);
    }

    // rotates by angle (fx radians, clockwise on screen) about the centre, cropped to the rotated box
    static Image rotate(int[] src, int[] dst, int width, int height, int angle) {
        int cos = FixedMath.cos(angle);
        int sin = FixedMath.sin(angle);
        int w = Math.max(1, FixedMath.toInt(Math.abs(width * cos) + Math.abs(height * sin) + 4095));
        int h = Math.max(1, FixedMath.toInt(Math.abs(width * sin) + Math.abs(height * cos) + 4095));
        if (dst.length < w * h) {
            dst = new int[w * h];
        }
        for (int y = 0; y < h; y++) {
            int ry = (y << 12) + 2048 - (h << 11);
            for (int x = 0; x < w; x++) {
                int rx = (x << 12) + 2048 - (w << 11);
                int sx = FixedMath.toInt(FixedMath.mul(rx, cos) + FixedMath.mul(ry, sin) + (width << 11));
                int sy = FixedMath.toInt(FixedMath.mul(ry, cos) - FixedMath.mul(rx, sin) + (height << 11));
                dst[y * w + x] = sx >= 0 && sx < width && sy >= 0 && sy < height ? src[sy * width + sx] : 0;
            }
        }
        return Image.createRGBImage(dst, w, h, true);
    }
}

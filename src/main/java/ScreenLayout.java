/**
 * Reports screen metrics for layout: width and height come from MainCanvas for any area, the size
 * class is 0 when width is at least height, centres are half of each dimension, and other fields
 * give 0.
 */
public final class ScreenLayout {

    // area 1 = content, 2 = canvas (same size); field 3 = width, 4 = height, 5 = size class (0 landscape, 1 portrait)
    static int get(int area, int field) {
        switch (field) {
            case 3:
                return MainCanvas.screenWidth;
            case 4:
                return MainCanvas.screenHeight;
            case 5:
                return isWide(area) ? 0 : 1;
        }
        return 0;
    }

    static int centerX(int area) {
        return get(area, 3) / 2;
    }

    static int centerY(int area) {
        return get(area, 4) / 2;
    }

    static boolean isWide(int area) {
        return MainCanvas.screenWidth >= MainCanvas.screenHeight;
    }
}

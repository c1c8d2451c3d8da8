public final class Geometry {

    // axis-aligned rectangles (x, y, w, h) overlap
    static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return DamageZones.overlap(x1, w1, x2, w2) > 0 && DamageZones.overlap(y1, h1, y2, h2) > 0;
    }
}

/**
 * Computes integer lengths and writes fixed-point normalize and scale results to the shared x and
 * y.
 */
public final class Vec {
    static int x;
    static int y;

    static int length(int dx, int dy) {
        // Squares are summed as long so large components cannot overflow int.
        long s = (long) dx * dx + (long) dy * dy;
        if (s == 0) return 0;
        // The floating estimate is corrected below to the exact floor root: (3,4) gives 5, (1,1)
        // gives 1.
        long r = (long) Math.sqrt(s);
        while (r * r > s) r--;
        while ((r + 1) * (r + 1) <= s) r++;
        return (int) r;
    }

    // unit vector (fx) of (dx, dy) into x, y
    static void normalize(int dx, int dy) {
        int len = length(dx, dy);
        // A zero vector yields (0,0) rather than dividing by zero.
        if (len == 0) {
            x = y = 0;
            return;
        }
        x = FixedMath.div(dx, len);
        y = FixedMath.div(dy, len);
    }

    static void scale(int dx, int dy, int f) {
        x = FixedMath.mul(dx, f);
        y = FixedMath.mul(dy, f);
    }
}

/**
 * Integer 20.12 fixed-point arithmetic (4096 is 1.0) with angles in fixed radians, 12867 being pi;
 * mul and div widen to long so the shifted product or dividend cannot overflow.
 */
public final class FixedMath {

    static int toInt(int x) {
        // The arithmetic shift floors, so -1 gives -1, not 0.
        return x >> 12;
    }

    static int roundToInt(int x) {
        return x + 2048 >> 12;
    }

    static int mul(int a, int b) {
        return (int) ((long) a * b >> 12);
    }

    static int div(int a, int b) {
        // A b of 0 throws ArithmeticException.
        return (int) (((long) a << 12) / b);
    }

    // angle in fx radians, pi = 12867
    static int sin(int a) {
        // Reduces the angle to [-pi, pi], folds it into [0, pi/2] by symmetry and sums the Taylor
        // series up to x^7.
        a %= 25734;
        if (a > 12867) a -= 25734;
        else if (a < -12867) a += 25734;
        boolean neg = a < 0;
        if (neg) a = -a;
        if (a > 6433) a = 12867 - a;
        long x2 = (long) a * a >> 12;
        long t = a;
        long r = a;
        t = t * x2 >> 12;
        r -= t / 6;
        t = t * x2 >> 12;
        r += t / 120;
        t = t * x2 >> 12;
        r -= t / 5040;
        return neg ? (int) -r : (int) r;
    }

    static int cos(int a) {
        return sin(6434 - a);
    }

    static int atan2(int y, int x) {
        int ax = Math.abs(x);
        int ay = Math.abs(y);
        if (ax == 0 && ay == 0) return 0;
        int a;
        if (ay <= ax) a = atanUnit(div(ay, ax));
        else a = 6434 - atanUnit(div(ax, ay));
        // atanUnit covers only [0, pi/4]; the other octants follow by symmetry.
        if (x < 0) a = 12867 - a;
        return y < 0 ? -a : a;
    }

    // atan of z in [0, 1] (fx)
    private static int atanUnit(int z) {
        return mul(3217, z) + mul(mul(z, 4096 - z), 1002 + mul(272, z));
    }

    static int fromDegrees(int deg) {
        // 737280 is 180 in fixed point, so fixed degrees become fixed radians.
        return (int) ((long) deg * 12867 / 737280);
    }

    static int toDegrees(int rad) {
        return (int) ((long) rad * 737280 / 12867);
    }

    static int randomRange(int a, int b) {
        if (a == b) return a;
        // Both ends are included.
        return BinaryUtil.randomBetween(Math.min(a, b), Math.max(a, b) + 1);
    }

    // value at time t between t0 (v0) and t1 (v1); curve 6 = ease-out, else linear
    static int interpolate(int t0, int t1, int t, int v0, int v1, int curve) {
        if (t0 == t1) return v1;
        t = BinaryUtil.clampValue(t, Math.min(t0, t1), Math.max(t0, t1));
        int p = div(t - t0, t1 - t0);
        // Ease-out p = 1 - (1 - p)^2: half way (2048) becomes 3072.
        if (curve == 6) p = 4096 - mul(4096 - p, 4096 - p);
        return v0 + mul(v1 - v0, p);
    }
}

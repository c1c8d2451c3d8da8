import javax.microedition.lcdui.Graphics;

public final class Tween {
    // triangle wave: 0 up to n and back to 0 over wavePeriod(n) steps
    static int triangleWave(int n, int t) {
        t %= wavePeriod(n);
        return t <= n ? t : 2 * n - t;
    }

    static int wavePeriod(int n) {
        return 2 * n;
    }

    // a dark panel growing from the centre while pct falls from 100 to 0
    static void drawPanel(Graphics g, int pct, int x, int y, int w, int h, boolean grow) {
        int sw = grow ? w * (100 - pct) / 100 : w;
        int sh = grow ? h * (100 - pct) / 100 : h;
        Draw.fillAlpha(g, 70, x + (w - sw) / 2, y + (h - sh) / 2, sw, sh, 2);
    }
}

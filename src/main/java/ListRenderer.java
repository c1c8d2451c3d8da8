import javax.microedition.lcdui.Graphics;

public final class ListRenderer implements Drawable, Updatable {
    // menu backdrop: the title picture, dimmed
    static void draw(Graphics g, boolean dim) {
        TitleScreen.paintStatusIcon(g);
        if (dim) {
            Draw.fillAlpha(g, 50, 0, 0, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4), 2);
        }
    }
}

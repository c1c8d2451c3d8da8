import javax.microedition.lcdui.Graphics;

public final class BackdropRenderer implements Drawable, Updatable {
    // menu backdrop, dimmed: the battle behind the in-game screens (background 5), else the title picture
    static void draw(Graphics g, boolean dim) {
        if (SlotMachine.background == 5) GamePainter.paint(g);
        else TitleScreen.paintBackground(g);
        // a picture only: the soft keys it drew leave the touch items, where a row's place is its selection
        TouchInput.clear();
        if (dim) {
            // The dim fill covers the whole area, over either the battle or the title picture.
            Draw.fillAlpha(g, 50, 0, 0, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4), 2);
        }
    }
}

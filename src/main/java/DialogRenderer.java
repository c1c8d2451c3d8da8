/*
 * Draws the dialog as a panel 10 px larger than ViewPort, then text block 2.
 */
import javax.microedition.lcdui.Graphics;

public final class DialogRenderer implements Drawable, Updatable {
    static void draw(Graphics g) {
        Menu.drawPanel(g, ViewPort.x - 10, ViewPort.y - 10, ViewPort.width + 20, ViewPort.height + 20);
        TextView.drawText(g, 2);
    }
}

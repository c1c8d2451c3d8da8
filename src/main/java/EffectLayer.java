import javax.microedition.lcdui.Graphics;

public final class EffectLayer implements Updatable {
    static void paint(Graphics g) {
        // GAP: draw the battle overlay painted above the collectibles and below the lane indicators (source lost)
    }
}

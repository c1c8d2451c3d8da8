import javax.microedition.lcdui.Graphics;

public final class OptionRowRenderer implements Drawable, Updatable {
    // origin of the row of each option
    private static int[] x = new int[2];
    private static int[] y = new int[2];

    static void setX(int i, int value) {
        x[i] = value;
    }

    static void setY(int i, int value) {
        y[i] = value;
    }

    // the options side by side, each centred in its share of the row; the selected one highlighted
    static void draw(Graphics g) {
        // OptionList.count must be nonzero. Example: width 300 and count 2 give cells of 150, with
        // labels centred at x[0] + 75 and x[1] + 225.
        int cell = OptionList.width / OptionList.count;
        for (int i = 0; i < OptionList.count; ++i) {
            int style = i == OptionList.selected ? 2 : 1;
            FontRenderer.drawString(g, OptionList.labels[i], x[i] + cell * i + (cell >> 1), y[i], 7, style, 2);
        }
    }
}

import javax.microedition.lcdui.Graphics;

public final class ListPanelRenderer implements Drawable, Updatable {
    // frame behind the rows of a list screen (the rows start at centre + 10 - height / 2)
    static void draw(Graphics g) {
        int height = RowList.rowOffset(SlotMachine.currentIndex, RowList.visibleRows) + 10;
        int width = RowList.width + 40;
        // The panel is 40 px wider and 10 px taller than the rows, centred on layout 1 and moved
        // down 5 px.
        Menu.drawPanel(g, ScreenLayout.centerX(1) - (width >> 1), ScreenLayout.centerY(1) - (height >> 1) + 5, width, height);
    }
}

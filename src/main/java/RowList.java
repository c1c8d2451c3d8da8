import javax.microedition.lcdui.Graphics;

public final class RowList implements Drawable, Updatable {
    // per-screen label text ids, laid out like SlotMachine's target table ([count, ids...] per screen); lost
    static String labels = "";
    static int visibleRows;
    static int firstRow;
    static int width;

    static void rowsFit(int index) {
        int count = SlotMachine.lookupCode(index);
        int first = SlotMachine.computeSteps(index);
        int font = ErrorLogger.getFont(index);
        width = 0;
        for (int i = 0; i < count; ++i) {
            width = Math.max(width, NumberFormatter.textWidth(GameScreen2.mapSoftKey(labels.charAt(first + i)), font));
        }
        // rows between the top bar and the soft keys
        visibleRows = Math.min(count, (ScreenLayout.get(1, 4) - 80) / rowOffset(index, 1));
        firstRow = 0;
        clampScroll(index, SlotMachine.slotValues[index]);
    }

    static int rowOffset(int index, int rows) {
        return rows * (NumberFormatter.height(ErrorLogger.getFont(index)) + 10);
    }

    static void clampScroll(int index, int value) {
        if (value < firstRow) {
            firstRow = value;
        } else if (value >= firstRow + visibleRows) {
            firstRow = value - visibleRows + 1;
        }
    }

    static void drawRows(Graphics g, int index, int x, int y) {
        int first = SlotMachine.computeSteps(index);
        int font = ErrorLogger.getFont(index);
        for (int i = firstRow; i < firstRow + visibleRows; ++i) {
            int style = i == SlotMachine.slotValues[index] ? 2 : 1;
            NumberFormatter.drawString(g, GameScreen2.mapSoftKey(labels.charAt(first + i)), x, y + rowOffset(index, i - firstRow), font, style, 2);
        }
    }
}

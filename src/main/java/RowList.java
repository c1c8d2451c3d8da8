/*
 * Lays out a screen's options as a scrolling column: rowsFit measures the widest label and how
 * many rows fit, clampScroll keeps the selected row inside the window, and drawRows paints that
 * window with the selection highlighted.
 */
import javax.microedition.lcdui.Graphics;

public final class RowList implements Drawable, Updatable {
    // per-screen label text ids, laid out like SlotMachine's target table ([count, ids...] per screen)
    static String labels = "\5\30\31\32\33\34\2\20\21\0\5\36\42\43\44\50\1\15\3\37\47\41\1\15\2\105\104\2\20\21\1\16\1\16\1\14\1\16\4\62\63\56\57\5\30\31\32\33\34\4\65\66\u0112\67\6\52\71\35\37\47\40\3\62\63\56\1\15\2\20\21\2\20\21\2\20\21\2\20\21\2\20\21\2\112\35\1\14\1\15\1\15\1\15\1\14\2\20\21\2\20\21\1\15\1\15\1\15\3\45\46\47\1\45\1\46\1\15\1\15\1\15\1\16\1\14";
    static int visibleRows;
    static int firstRow;
    static int width;

    static void rowsFit(int screen) {
        int count = SlotMachine.targetCount(screen);
        int first = SlotMachine.firstTarget(screen);
        int font = ScreenTable.getFont(screen);
        width = 0;
        for (int i = 0; i < count; ++i) {
            // width ends as the widest label of the screen in its font, so the panel frame can fit
            // all rows.
            width = Math.max(width, FontRenderer.textWidth(LoadSteps.mapOptionLabel(labels.charAt(first + i)), font));
        }
        // rows between the top bar and the soft keys
        visibleRows = Math.min(count, (ScreenLayout.get(1, 4) - 80) / rowOffset(screen, 1));
        // The window restarts at the top, then clampScroll shifts it just enough to show the
        // current selection.
        firstRow = 0;
        clampScroll(screen, SlotMachine.slotValues[screen]);
    }

    static int rowOffset(int screen, int rows) {
        // Each row is the font height plus 10 px; with a 20 px font and 320 px screen, (320 - 80)
        // / 30 gives 8 rows.
        return rows * (FontRenderer.height(ScreenTable.getFont(screen)) + 10);
    }

    static void clampScroll(int screen, int value) {
        // A selection above the window becomes its first row.
        if (value < firstRow) {
            firstRow = value;
        } else if (value >= firstRow + visibleRows) {
            // A selection below moves the window so it is the last row: with firstRow 0, 4 visible
            // rows and value 6, firstRow becomes 3.
            firstRow = value - visibleRows + 1;
        }
    }

    static void drawRows(Graphics g, int screen, int x, int y) {
        int first = SlotMachine.firstTarget(screen);
        int font = ScreenTable.getFont(screen);
        for (int i = firstRow; i < firstRow + visibleRows; ++i) {
            // The row equal to the screen's slot value is drawn in style 2, the rest in style 1.
            int style = i == SlotMachine.slotValues[screen] ? 2 : 1;
            FontRenderer.drawString(g, LoadSteps.mapOptionLabel(labels.charAt(first + i)), x, y + rowOffset(screen, i - firstRow), font, style, 2);
        }
    }
}

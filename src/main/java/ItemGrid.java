/*
 * Shows a scrollable grid of sprite items whose set depends on SlotMachine.currentIndex: with
 * index 36 it uses plantMask and a 31-sprite table, otherwise zombieMask and a 21-sprite table,
 * and AwardScreen.gameCompleted shows every entry. layout sizes the grid to the screen once per
 * entry, handleInput moves the selection and keeps the visible window of rows around it, and
 * paintItems draws the cells, a scrollbar and the touch areas. The three share the static geometry
 * fields, so layout must run before either of the others uses columns, totalRows or the strides.
 */
import javax.microedition.lcdui.Graphics;

public final class ItemGrid implements Drawable, Updatable {
    /**
     * Number of entries shown; unlocked entries are packed into consecutive cells, so cell n is
     * the n-th unlocked entry, not entry n.
     */
    public static int count;
    /**
     * Rows that fit in the viewport; scrolling starts once totalRows exceeds it.
     */
    public static int visibleRows;
    public static int columns;
    public static int totalRows;
    private static int areaWidth;
    private static int areaHeight;
    private static int gapX;
    private static int gapY;
    private static int pageCount;
    private static int overflowRows;
    private static int cellStrideX;
    /**
     * Height of one row plus the vertical gap; each scrolled row moves scrollY by this amount.
     */
    public static int cellStrideY;
    private static int itemWidth;
    private static int itemHeight;
    /**
     * Screen y of the first visible row when not scrolled; scrollY is always set relative to it.
     */
    public static int scrollBaseY;
    private static int originX;
    /**
     * Current y of row 0, at or above scrollBaseY. A value of 0 lets layout run again.
     */
    public static int scrollY;
    private static boolean scrollable;
    public static int selected;
    /**
     * Bit i set means entry i is unlocked. The initial value sets only bit 3, and zombieMask sets
     * only bit 0.
     */
    public static long plantMask = 8L;
    public static long zombieMask = 1L;
    /**
     * Index of the top visible row, moved one step per scroll and pinned at the first and last
     * rows.
     */
    public static int firstRow;
    /**
     * Rows scrolled, used to place the scrollbar thumb.
     */
    public static int scrollOffset;

    /**
     * Runs only while scrollY is 0, so the geometry is built once until something resets scrollY.
     * It saves the selection, counts unlocked entries from bits 0 to 30 or 0 to 20 of the mask,
     * and derives the cell layout from the first sprite's size.
     */
    public static void layout()
    {
        if(scrollY != 0)
            return;
        SlotMachine.slotValues[SlotMachine.currentIndex] = selected;
        count = 0;
        if(SlotMachine.currentIndex == 36)
        {
            if(AwardScreen.gameCompleted)
                count = 31;
            else
                for(int i = 0; i < 31; i++)
                    if((plantMask & (1L << i)) != 0)
                        count++;

        } else
        if(AwardScreen.gameCompleted)
            count = 21;
        else
            for(int j = 0; j <= 20; j++)
                if((zombieMask & (1L << j)) != 0)
                    count++;

        if(count > 0)
        {
            gapX = "\10\6".charAt(0);
            gapY = "\10\6".charAt(1);
            int headerIcon;
            if(SlotMachine.currentIndex == 36)
            {
                itemWidth = MainCanvas.getSpriteWidth("\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01ef\u01f0\u01f1\u01f2\u01f3\u01f4\u01f5\u01f6\u01f7\u01f8\u01f9\u01fa\u01fb\u01fc\u022d\u022e\u022f\u0230\u0231".charAt(0));
                itemHeight = MainCanvas.getSpriteHeight("\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01ef\u01f0\u01f1\u01f2\u01f3\u01f4\u01f5\u01f6\u01f7\u01f8\u01f9\u01fa\u01fb\u01fc\u022d\u022e\u022f\u0230\u0231".charAt(0));
                cellStrideX = itemWidth + gapX;
                cellStrideY = itemHeight + gapY;
                headerIcon = 600;
            } else
            {
                itemWidth = MainCanvas.getSpriteWidth("\u0232\u0233\u0234\u0235\u0238\u0239\u023a\u023c\u023d\u023e\u023f\u0240\u0242\u0243\u0245\u0246\u0248\u024a\u024b\u024c\u024d".charAt(0));
                itemHeight = MainCanvas.getSpriteHeight("\u0232\u0233\u0234\u0235\u0238\u0239\u023a\u023c\u023d\u023e\u023f\u0240\u0242\u0243\u0245\u0246\u0248\u024a\u024b\u024c\u024d".charAt(0));
                cellStrideX = itemWidth + gapX;
                cellStrideY = itemHeight + gapY;
                headerIcon = 96;
            }
            int marginX = MainCanvas.getSpriteWidth(460);
            // Top edge of the grid: fixed margins plus the heights of the header sprite and sprite
            // 512.
            int top = 18 + MainCanvas.getSpriteHeight(headerIcon) + 5 + MainCanvas.getSpriteHeight(512);
            areaWidth = ScreenLayout.get(2, 3) - (marginX << 1);
            areaHeight = ScreenLayout.get(2, 4) - (top + 18);
            // a last partial cell still counts when the item itself fits
            columns = areaWidth / cellStrideX;
            columns += areaWidth % cellStrideX >= itemWidth ? 1 : 0;
            visibleRows = areaHeight / cellStrideY;
            visibleRows += areaHeight % cellStrideY >= itemHeight ? 1 : 0;
            // Centres the rows vertically in the leftover height; originX below centres the
            // columns, adding gapX back because the last column needs no trailing gap.
            scrollBaseY = top + gapY + ((areaHeight - (visibleRows * cellStrideY)) >> 1);
            originX = marginX + ((areaWidth + gapX - (columns * cellStrideX)) >> 1);
            // Ceiling division: 21 items in 5 columns give 4 full rows plus 1 partial row, so 5
            // rows.
            totalRows = (count / columns) + (count % columns == 0 ? 0 : 1);
            scrollable = totalRows > visibleRows;
            // Ceiling of (totalRows + 1) / visibleRows: 5 rows with 3 visible give 6 / 3 = 2
            // pages. It sizes the scrollbar thumb.
            pageCount = ((totalRows + 1) / visibleRows);
            pageCount += (totalRows + 1) % visibleRows == 0 ? 0 : 1;
            overflowRows = totalRows - visibleRows;
        }
        // Also runs when count is 0, reusing the previous scrollBaseY.
        scrollY = scrollBaseY;
    }

    /**
     * Moves the selection with wrap-around on a grid whose last row may be short. lastCol is the
     * last filled column in that row, so no move lands on an empty cell. The new index goes to
     * selected and to SlotMachine.slotValues, then the visible window is adjusted.
     */
    public static void handleInput(int keys[])
    {
        short backTarget = (( (short) ("\0\uffff\uffff\0\uffff\0\uffff\0\uffff\uffff\uffff\0\uffff\0\0\0\0\0\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\0\0\0\uffff\uffff\uffff\uffff\uffff".charAt(SlotMachine.currentIndex))));
        int current = SlotMachine.getSelection();
        int row = current / columns;
        int col = current % columns;
        int previousRow = row;
        int lastCol = (count - 1) % columns;
        if(SlotMachine.isPressed(keys[1]))
        {
            boolean wrap = row + 1 >= totalRows;
            int next = wrap ? 0 : row + 1;
            // Wraps to row 0 past the bottom, and also when the next row is the short last row
            // without this column. Example: 21 items in 5 columns give lastCol 0, so column 2 on
            // row 3 goes to row 0.
            row = next + 1 > totalRows - 1 && col > lastCol ? 0 : next;
        } else
        if(SlotMachine.isPressed(keys[0]))
        {
            boolean wrap = row - 1 <= -1;
            int next = wrap ? totalRows - 1 : row - 1;
            // Wrapping from the top onto a short last row, where this column is empty, lands one
            // row higher.
            row = wrap && col > lastCol ? next - 1 : next;
        } else
        if(SlotMachine.isPressed(keys[2]))
        {
            boolean wrap = col - 1 <= -1;
            boolean wrapFromTop = wrap && row == 0;
            int next = wrap ? columns - 1 : col - 1;
            // Leaving column 0 goes to the last column of the previous row; from row 0 that is the
            // last row, so the column is clamped to lastCol.
            col = wrapFromTop && next > lastCol ? lastCol : next;
            int nextRow = wrap ? row - 1 : row;
            row = nextRow <= -1 ? totalRows - 1 : nextRow;
        } else
        if(SlotMachine.isPressed(keys[3]))
        {
            boolean wrap = col + 1 >= columns;
            int next = wrap ? 0 : col + 1;
            // In the last row, moving past lastCol also starts a new row, which then wraps to row
            // 0.
            boolean pastLast = row >= totalRows - 1 && next > lastCol;
            col = pastLast ? 0 : next;
            int nextRow = !wrap && !pastLast ? row : row + 1;
            row = nextRow >= totalRows ? 0 : nextRow;
        } else
        if((backTarget != -1 && SlotMachine.isPressed(keys[5])) || SlotMachine.isPressed(keys[4]))
            SlotMachine.setIndex("\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67".charAt(SlotMachine.firstTarget(SlotMachine.currentIndex)));
        int value = row * columns + col;
        selected = value;
        SlotMachine.slotValues[SlotMachine.currentIndex] = value;
        if(scrollable && previousRow != row)
        {
            // The row fell below the window, so scrollY is moved to make it the bottom row.
            // Example: with 3 visible rows, moving to row 3 sets scrollY to scrollBaseY minus one
            // stride and firstRow to 1.
            if(row - firstRow >= visibleRows)
            {
                scrollY = scrollBaseY;
                scrollY -= ((row + 1) - visibleRows) * cellStrideY;
                scrollOffset = ++firstRow;
            } else
            if(row - firstRow < 0)
            {
                scrollY = scrollBaseY;
                scrollY -= row * cellStrideY;
                scrollOffset = --firstRow;
            }
        }
        // Wrapping jumps several rows at once, which the single-step update above cannot follow,
        // so the first and last rows pin the window directly.
        if(row == 0)
        {
            firstRow = row;
            scrollOffset = row;
        } else
        if(row == totalRows - 1)
        {
            firstRow = (row + 1) - visibleRows;
            scrollOffset = totalRows - visibleRows;
        }
    }

    public static void paintBackground(Graphics g)
    {
        PanelRenderer.drawPanel(g);
    }

    public static void paintItems(Graphics g)
    {
        Draw.resetClip(g, 2);
        int clipWidth = (columns * cellStrideX) - gapX;
        int clipHeight = (visibleRows * cellStrideY) - gapY;
        MainCanvas.getSpriteHeight(528);
        int headerIcon = 0;
        // Hides every touch id either grid can use before the visible ones are shown again.
        for(int id = 194; id < 226; id++)
            TouchInput.hide(id);

        for(int id = 231; id < 263; id++)
            TouchInput.hide(id);

        int shown = 0;
        // Walks the entries until count are drawn. Locked entries keep image -1 and take no cell.
        for(int entry = 0; shown < count && entry < 31; entry++)
        {
            int image = -1;
            if(SlotMachine.currentIndex == 36)
            {
                if(AwardScreen.gameCompleted || (plantMask & (1L << entry)) != 0)
                    image = "\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01ef\u01f0\u01f1\u01f2\u01f3\u01f4\u01f5\u01f6\u01f7\u01f8\u01f9\u01fa\u01fb\u01fc\u022d\u022e\u022f\u0230\u0231".charAt(entry);
                headerIcon = 600;
            } else
            if(AwardScreen.gameCompleted || (zombieMask & (1L << entry)) != 0)
            {
                image = "\u0232\u0233\u0234\u0235\u0238\u0239\u023a\u023c\u023d\u023e\u023f\u0240\u0242\u0243\u0245\u0246\u0248\u024a\u024b\u024c\u024d".charAt(entry);
                headerIcon = 96;
            }
            if(image == -1)
                continue;
            int cellRow = shown / columns;
            int cellCol = shown % columns;
            int x = originX + (cellCol * cellStrideX);
            int y = scrollY + (cellRow * cellStrideY);
            // Clips each sprite to the viewport so that partly scrolled rows are cut at its edges.
            Draw.setClip(g, originX, scrollBaseY, clipWidth, clipHeight);
            MainCanvas.drawSprite(g, image, x, y, 20);
            if(shown == selected)
                Draw.resetClip(g, 2);
            // Incremented before the touch id is built, so the n-th drawn item gets id 194 + n or
            // 231 + n.
            shown++;
            // only fully visible cells get a touch area
            if(y + itemHeight <= scrollBaseY + clipHeight && y >= scrollBaseY)
                if(SlotMachine.currentIndex == 36)
                    TouchInput.show(shown + 194, x - 2, y - 2, (x - 2) + itemWidth, (y - 2) + itemHeight, true);
                else
                    TouchInput.show(shown + 231, x - 2, y - 2, (x - 2) + itemWidth, (y - 2) + itemHeight, true);
        }

        Draw.resetClip(g, 2);
        // The scrollbar is drawn only when rows overflow the viewport.
        if(pageCount > 0 && overflowRows > 0)
        {
            int arrowX = ScreenLayout.get(2, 3) - 25;
            int arrowY = 18 + MainCanvas.getSpriteHeight(headerIcon) + 5 + MainCanvas.getSpriteHeight(512);
            int arrowWidth = MainCanvas.getSpriteWidth(528);
            int arrowHeight = MainCanvas.getSpriteHeight(528);
            MainCanvas.drawSprite(g, 528, arrowX, arrowY, 20);
            int barX = arrowX + (arrowWidth >> 2);
            int barY = arrowY + arrowHeight + 5;
            int barWidth = arrowWidth >> 1;
            int footerHeight = MainCanvas.getSpriteHeight(367);
            // The bar fills the height left after the arrow, twice an arrow-plus-margins height,
            // and the footer sprite.
            int barHeight = ScreenLayout.get(2, 4) - (arrowY + ((arrowHeight + 8 + 5) << 1) + footerHeight);
            g.setColor(0x4b200c);
            Draw.fillRect(g, barX, barY, barWidth, barHeight);
            g.setColor(0xa56a3a);
            Draw.fillRect(g, barX + 1, barY + 1, barWidth - 2, barHeight - 2);
            // Example: a bar of 100 with 2 pages gives a thumb of 50. With 2 overflow rows the
            // step rounds up to 25, so at scrollOffset 2 the thumb ends at 100. The clip below
            // stops any rounding overshoot.
            int thumbHeight = barHeight / pageCount + barHeight % pageCount;
            int thumbStep = (barHeight - thumbHeight) / overflowRows + ((barHeight - thumbHeight) % overflowRows == 0 ? 0 : 1);
            g.setColor(0x4b200c);
            Draw.setClip(g, barX, barY, barWidth, barHeight);
            Draw.fillRect(g, barX, barY + scrollOffset * thumbStep, barWidth, thumbHeight);
            Draw.resetClip(g, 2);
            int downY = barY + barHeight + 5;
            MainCanvas.drawSprite(g, 528, 2, arrowX, downY, 20);
            // Touch boxes are twice the arrow's size and centred horizontally on it. The upper box
            // is also centred vertically, while the lower one starts at downY.
            int hitX = arrowX - (arrowWidth >> 1);
            int hitY = arrowY - (arrowHeight >> 1);
            int hitRight = hitX + (arrowWidth << 1);
            int hitHeight = arrowHeight << 1;
            if(SlotMachine.currentIndex == 36)
            {
                TouchInput.show(191, hitX, hitY, hitRight, hitY + hitHeight, true);
                TouchInput.show(192, hitX, downY, hitRight, downY + hitHeight, true);
            } else
            {
                TouchInput.show(228, hitX, hitY, hitRight, hitY + hitHeight, true);
                TouchInput.show(229, hitX, downY, hitRight, downY + hitHeight, true);
            }
        }
    }

}

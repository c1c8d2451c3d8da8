/*
 * Lays out and draws an information panel for the selected item. layoutMenu picks the text id and
 * icon size for the entry at ItemGrid.selected and lays the text out inside the panel, handleKeys
 * scrolls that text, paint draws the framed background and drawOverlay draws the text. The panel
 * bounds are fixed once in the static block, and layoutMenu must run before paint because it sets
 * contentTop and iconHeight. drawPanel fills an area with tiles, then draws the corners and edges
 * from one of two sprite sets chosen by SlotMachine.currentIndex.
 */
import javax.microedition.lcdui.Graphics;

public final class Menu implements Drawable, Updatable
{
    public static int panelLeft;
    public static int panelTop;
    public static int panelWidth;
    public static int panelBottom;
    public static int titleWidth;
    public static int contentTop;
    public static int iconWidth;
    public static int iconHeight;
    
    static 
    {
        Menu.panelLeft = 24;
        Menu.panelTop = 18;
        // 24-pixel margins: the width is the ScreenLayout value minus 48, and the bottom is that
        // ScreenLayout value minus twice the 18-pixel top.
        Menu.panelWidth = ScreenLayout.get(2, 3) - 48;
        Menu.panelBottom  = ScreenLayout.get(2, 4) - 36;
        Menu.titleWidth = 0;
        Menu.contentTop = 0;
        Menu.iconWidth = 0;
        Menu.iconHeight = 0;
    }
    
    public Menu() {
    	}
    
    //call this when opening menu
    public static void layoutMenu()
    {
        final int selected = ItemGrid.selected; //index among the currently visible items
        char textId = '\0';
        Menu.iconWidth = MainCanvas.getSpriteWidth(398);
        Menu.iconHeight = MainCanvas.getSpriteHeight(398); 
        // Index 40 shows one fixed text, index 38 walks the card bits of plantMask, and any other
        // index walks the zombie bits of zombieMask.
        if (SlotMachine.currentIndex == 40) {
            textId = '\u010d';
        }
        else if (SlotMachine.currentIndex == 38) 
        {
            int card = 0;
            // Only unlocked entries count as shown, or all of them once the game is completed, so
            // selected is turned into a real card by counting set bits: with bits 0, 2 and 5 set
            // and selected 2, card 5 is chosen.
            for (int shown = 0; shown < ItemGrid.count && card <= 31; ++card) 
            {
                if (AwardScreen.gameCompleted || (ItemGrid.plantMask & 1L << card) != 0x0L) 
                {
                    if (shown == selected) 
                    {
                        // The card picks an index from the second table, and that index picks the
                        // text id from the first.
                        textId = "\301\302\303\304\305\306\307\310\311\312\313\314\315\316\317\320\321\322\323\324\325\326\327\330\331\332\333\334\335\336\337".charAt("\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36".charAt(card));
                        break;
                    }
                    ++shown;
                }
            }
        }
        else 
        {
            int shownZombies = 0;
            for (int zombie = 0; shownZombies < ItemGrid.count && zombie <= 20; ++zombie) 
            {
                if (AwardScreen.gameCompleted || (ItemGrid.zombieMask & 1L << zombie) != 0x0L) 
                {
                    if (shownZombies == selected) 
                    {
                        textId = "\340\341\342\343\344\345\346\347\350\351\352\353\354\355\356\357\360\361\362\363\364".charAt(zombie);
                        // Zombies also take the icon size from their own sprite; cards keep the
                        // size of sprite 398 set above.
                        iconWidth = MainCanvas.getSpriteWidth("\u0232\u0233\u0234\u0235\u0238\u0239\u023a\u023c\u023d\u023e\u023f\u0240\u0242\u0243\u0245\u0246\u0248\u024a\u024b\u024c\u024d".charAt(zombie));
                        iconHeight = MainCanvas.getSpriteHeight("\u0232\u0233\u0234\u0235\u0238\u0239\u023a\u023c\u023d\u023e\u023f\u0240\u0242\u0243\u0245\u0246\u0248\u024a\u024b\u024c\u024d".charAt(zombie));
                        break;
                    }
                    ++shownZombies;
                }
            }
        }
        
        //content starts below the header row and the icon
        contentTop = panelTop + iconHeight + 5;
        final int padding = FontRenderer.padding(6);
        final int arrowHeight = MainCanvas.getSpriteHeight(528);
        // The text box is the panel width minus padding on both sides, and the panel height minus
        // the icon row, one padding and two arrow heights.
        TextView.layoutText(panelWidth - (padding << 1), panelBottom - (iconHeight + 5 + padding + (arrowHeight << 1)), textId, 6, 1, 1);
        final int x = panelLeft + padding;
        // Text begins one arrow height below contentTop plus half the padding, leaving room for
        // the scroll arrow.
        final int y = contentTop + arrowHeight + (padding >> 1);
        TextView.setScrollX(x);
        TextView.setScrollY(y);
        // Title width is what remains beside the icon, less 2 pixels.
        titleWidth = panelWidth - (iconWidth + 2);
    }
    
    public static void handleKeys(final int[] keys) {
    	// keys[0] scrolls up and keys[1] down by 15 pixels; the return keeps both from applying in
    	// the same call.
    	if (SlotMachine.isPressed(keys[0]) && !TextView.isAtTop())//up
    	{
            TextView.setDrawY(TextView.getDrawY() + 15);
            return;
    	}
    	if (SlotMachine.isPressed(keys[1]) && !TextView.isAtBottom()) {//down
            TextView.setDrawY(TextView.getDrawY() - 15);
    	}
    }

    public static void appendText(final StringBuffer sb, final String textIds, final int index, final boolean b, final int n2) {
        // A negative entry adds nothing; otherwise the text is followed by one newline.
        if ((short)textIds.charAt(index) >= 0) {
        	sb.append(TextPager.texts[(short) textIds.charAt(index)]);
            for (int i = 0; i < 1; ++i) {
                sb.append('\n');
            }
        }
    }
    
    public static void paint(final Graphics g) {
    	PanelRenderer.drawPanel(g);
        // The frame starts at contentTop, so its height leaves out the icon row.
        drawPanel(g, Menu.panelLeft, Menu.contentTop, Menu.panelWidth, Menu.panelBottom  - (Menu.iconHeight + 5));
    }

    //draws a tiled frame: filled background, four corners, then top/bottom and side edges
    public static void drawPanel(final Graphics g, final int x, final int y, final int width, final int height) {
        int edgeSprite = 0;
        int cornerSprite = 0;
        int tileSprite = 0;
        // Indices 38, 40 and 41 use one set of tile, corner and edge sprites; every other index
        // uses the other.
        if (SlotMachine.currentIndex == 38 || SlotMachine.currentIndex == 40 || SlotMachine.currentIndex == 41) {
            tileSprite = 520;
            cornerSprite = 139;//corner
            edgeSprite = 37;//side
        }
        else {
            tileSprite = 120;//tile unit for fill
            cornerSprite = 317;//corner
            edgeSprite = 294;//side
        }
        final int tileWidth = MainCanvas.getSpriteWidth(tileSprite);
        final int tileHeight = MainCanvas.getSpriteHeight(tileSprite);
        int tileRows = 0;
        int tileCols = 0;
        int partialRow = 0;
        // Rows and columns are rounded up, so a height of 50 with 16-pixel tiles gives 3 + 1 = 4
        // rows; the clip set just below hides the overhang.
        if (height % tileHeight != 0) {
            partialRow = 1;
        }
        tileRows = height / tileHeight + partialRow;
        int partialCol = 0;
        if (width % tileWidth != 0) {
            partialCol = 1;
        }
        tileCols = width / tileWidth + partialCol;
        int cornerWidth = 0;
        int cornerHeight = 0;
        Draw.setClip(g, x, y, width, height);
        for (int j = 0; j < tileRows; ++j) {
        	for (int i = 0; i < tileCols; ++i) {
                MainCanvas.drawSprite(g, tileSprite, x + i * tileWidth, y + j * tileHeight, 20);
            }
        }
        cornerWidth = MainCanvas.getSpriteWidth(cornerSprite) ;
        cornerHeight = MainCanvas.getSpriteHeight(cornerSprite) ;
        byte transform = 0;
        // Corners go top-left, top-right, bottom-left, bottom-right, drawn with transforms 0, 1, 2
        // and 3, because each pass sets the next value and the last corner overrides it to 3.
        for (int i = 0; i < 4; ++i) {
            int cornerX = x;
            int cornerY = y;
            //odd corners sit on the right side
            if (i % 2 != 0) {
                cornerX += width - cornerWidth;
            }
            //the last two corners sit on the bottom
            if (i > 1) {
                cornerY += height - cornerHeight;
            }
            if (i == 3) {
                transform = 3;
            }
            MainCanvas.drawSprite(g, cornerSprite, transform, cornerX, cornerY, 20);//corner
            transform = (byte)(1 << i);
        }
        // The clip is reset before the edges, which then set a fresh clip for each piece.
        Draw.resetClip(g, 2);
	        final int edgeWidth = MainCanvas.getSpriteWidth(edgeSprite) ;
	        final int edgeHeight = MainCanvas.getSpriteHeight(edgeSprite);
	        final int edgeSpanX = width - (edgeWidth << 1);
	        final int edgeSpanY = height - (edgeHeight << 1);
	        // Edge tiles are rounded up over the span between the two end edge widths.
	        final int edgeCols = edgeSpanX / edgeWidth + ((edgeSpanX % edgeWidth == 0) ? 0 : 1);
	        final int edgeLeft = x + cornerWidth;
	        final int rightEdgeX = x + (width - edgeWidth);
	        final int edgeTop = y + cornerHeight;
	        final int bottomEdgeY = y + (height - edgeHeight);
	        //top and bottom edges
	        for (int i = 0; i < edgeCols; ++i) {
	        	// Each edge piece is clipped to its span so a partial last tile cannot spill onto
	        	// a corner.
	        	Draw.setClip(g, edgeLeft, y, edgeSpanX, edgeHeight);
	            MainCanvas.drawSprite(g, edgeSprite, edgeLeft + i * edgeWidth, y, 20);
	            Draw.resetClip(g, 2);
	            Draw.setClip(g, edgeLeft, bottomEdgeY, edgeSpanX, edgeHeight);
	            // The bottom edge is drawn with transform 2, and the left and right edges with 6
	            // and 5.
	            MainCanvas.drawSprite(g, edgeSprite, 2, edgeLeft + i * edgeWidth, bottomEdgeY, 20);
	            Draw.resetClip(g, 2);
	        }
	        //left and right edges
	        for (int i = 0; i < edgeSpanY / edgeHeight + ((edgeSpanY % edgeHeight == 0) ? 0 : 1); ++i) {
	        	Draw.setClip(g, x, edgeTop, edgeWidth, edgeSpanY);
	            MainCanvas.drawSprite(g, edgeSprite, 6, x, edgeTop + i * edgeHeight, 20);
	            Draw.resetClip(g, 2);
	            Draw.setClip(g, rightEdgeX, edgeTop, edgeWidth, edgeSpanY);
	            MainCanvas.drawSprite(g, edgeSprite, 5, rightEdgeX, edgeTop + i * edgeHeight, 20);
	            Draw.resetClip(g, 2);
	        }
    }

    static void drawOverlay(final Graphics g) {
        // The clip left by paint is reset so the text is not cut off by it.
        Draw.resetClip(g, 2);
        TextView.drawText(g, 2);
    }
    
}

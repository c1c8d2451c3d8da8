import javax.microedition.lcdui.Graphics;

public final class Menu implements Drawable, Updatable
{
    public static int panelLeft;
    public static int rowHeight;
    public static int panelWidth;
    public static int panelBottom;
    public static int cursorX;
    public static int contentTop;
    public static int labelWidth;
    public static int labelHeight;
    
    static 
    {
        Menu.panelLeft = 24;
        Menu.rowHeight = 18;
        Menu.panelWidth = ScreenLayout.get(2, 3) - 48;
        Menu.panelBottom  = ScreenLayout.get(2, 4) - 36;
        Menu.cursorX = 0;
        Menu.contentTop = 0;
        Menu.labelWidth = 0;
        Menu.labelHeight = 0;
    }
    
    public Menu() {
    	}
    
    //call this when opening menu
    public static void layoutMenu()
    {
        final int n = ItemGrid.selected; //index among the currently visible items
        char c = '\0';
        final int a = GameScreen3.getSpriteWidth(398);
        Menu.labelWidth = a;
        final int b = GameScreen3.getSpriteHeight(398); 
        Menu.labelHeight = b;
        if (SlotMachine.currentIndex == 40) {
            c = '\u010d';
        }
        else if (SlotMachine.currentIndex == 38) 
        {
            int n4 = 0;
            for (int i = 0; i < ItemGrid.count && n4 <= 31; ++n4) 
            {
                if (AwardScreen.awardPending || (ItemGrid.visibleMaskA & 1L << n4) != 0x0L) 
                {
                    if (i == n) 
                    {
                        c = "\301\302\303\304\305\306\307\310\311\312\313\314\315\316\317\320\321\322\323\324\325\326\327\330\331\332\333\334\335\336\337".charAt("\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36".charAt(n4));
                        break;
                    }
                    ++i;
                }
            }
        }
        else 
        {
            int n5 = 0;
            for (int n6 = 0; n5 < ItemGrid.count && n6 <= 20; ++n6) 
            {
                if (AwardScreen.awardPending || (ItemGrid.visibleMaskB & 1L << n6) != 0x0L) 
                {
                    if (n5 == n) 
                    {
                        c = "\340\341\342\343\344\345\346\347\350\351\352\353\354\355\356\357\360\361\362\363\364".charAt(n6);
                        labelWidth = GameScreen3.getSpriteWidth("\u0232\u0233\u0234\u0235\u0238\u0239\u023a\u023c\u023d\u023e\u023f\u0240\u0242\u0243\u0245\u0246\u0248\u024a\u024b\u024c\u024d".charAt(n6));
                        labelHeight = GameScreen3.getSpriteHeight("\u0232\u0233\u0234\u0235\u0238\u0239\u023a\u023c\u023d\u023e\u023f\u0240\u0242\u0243\u0245\u0246\u0248\u024a\u024b\u024c\u024d".charAt(n6));
                        break;
                    }
                    ++n5;
                }
            }
        }
        
        //content starts below the header row and the label
        contentTop = rowHeight + labelHeight + 5;
        final int a2 = NumberFormatter.padding(6);
        final int b2 = GameScreen3.getSpriteHeight(528);
        TextView.layoutText(panelWidth - (a2 << 1), panelBottom - (labelHeight + 5 + a2 + (b2 << 1)), c, 6, 1, 1);
        final int x = panelLeft + a2;
        final int y = contentTop + b2 + (a2 >> 1);
        TextView.setScrollX(x);
        TextView.setScrollY(y);
        cursorX = panelWidth - (labelWidth + 2);
    }
    
    public static void handleKeys(final int[] array) {
    	if (SlotMachine.isPressed(array[0]) && !TextView.isAboveView())//up
    	{
            TextView.setDrawY(TextView.getDrawY() + 15);
            return;
    	}
    	if (SlotMachine.isPressed(array[1]) && !TextView.isBelowView()) {//down
            TextView.setDrawY(TextView.getDrawY() - 15);
    	}
    }

    public static void appendChar(final StringBuffer sb, final String s, final int n, final boolean b, final int n2) {
        if ((short)s.charAt(n) >= 0) {
        	sb.append(TextPager.texts[(short) s.charAt(n)]);
            for (int i = 0; i < 1; ++i) {
                sb.append('\n');
            }
        }
    }
    
    public static void paint(final Graphics g) {
    	PanelRenderer.drawPanel(g);
        drawPanel(g, Menu.panelLeft, Menu.contentTop, Menu.panelWidth, Menu.panelBottom  - (Menu.labelHeight + 5));
    }

    //draws a tiled frame: filled background, four corners, then top/bottom and side edges
    public static void drawPanel(final Graphics g, final int n, final int n2, final int n3, final int n4) {
        int rectWidth = 0;
        int rectHeight = 0;
        int fillStyle = 0;
        if (SlotMachine.currentIndex == 38 || SlotMachine.currentIndex == 40 || SlotMachine.currentIndex == 41) {
            fillStyle = 520;
            rectHeight = 139;//corner
            rectWidth = 37;//side
        }
        else {
            fillStyle = 120;//tile unit for fill
            rectHeight = 317;//corner
            rectWidth = 294;//side
        }
        final int n12 = GameScreen3.getSpriteWidth(fillStyle);
        final int n13 = GameScreen3.getSpriteHeight(fillStyle);
        int n14 = 0;
        int n15 = 0;
        int n16 = 0;
        if (n4 % n13 != 0) {
            n16 = 1;
        }
        n14 = n4 / n13 + n16;
        int n17 = 0;
        if (n3 % n12 != 0) {
            n17 = 1;
        }
        n15 = n3 / n12 + n17;
        int n18 = 0;
        int n19 = 0;
        Draw.setClip(g, n, n2, n3, n4);
        for (int j = 0; j < n14; ++j) {
        	for (int i = 0; i < n15; ++i) {
                GameScreen3.drawSprite(g, fillStyle, n + i * n12, n2 + j * n13, 20);
            }
        }
        n18 = GameScreen3.getSpriteWidth(rectHeight) ;
        n19 = GameScreen3.getSpriteHeight(rectHeight) ;
        byte b = 0;
        for (int i = 0; i < 4; ++i) {
            int n22 = n;
            int n23 = n2;
            //odd corners sit on the right side
            if (i % 2 != 0) {
                n22 += n3 - n18;
            }
            //the last two corners sit on the bottom
            if (i > 1) {
                n23 += n4 - n19;
            }
            if (i == 3) {
                b = 3;
            }
            GameScreen3.drawSprite(g, rectHeight, b, n22, n23, 20);//corner
            b = (byte)(1 << i);
        }
        Draw.resetClip(g, 2);
	        final int n25 = GameScreen3.getSpriteWidth(rectWidth) ;
	        final int n26 = GameScreen3.getSpriteHeight(rectWidth);
	        final int n27 = n3 - (n25 << 1);
	        final int n28 = n4 - (n26 << 1);
	        final int n29 = n27 / n25 + ((n27 % n25 == 0) ? 0 : 1);
	        final int n30 = n + n18;
	        final int n31 = n + (n3 - n25);
	        final int n32 = n2 + n19;
	        final int n33 = n2 + (n4 - n26);
	        //top and bottom edges
	        for (int i = 0; i < n29; ++i) {
	        	Draw.setClip(g, n30, n2, n27, n26);
	            GameScreen3.drawSprite(g, rectWidth, n30 + i * n25, n2, 20);
	            Draw.resetClip(g, 2);
	            Draw.setClip(g, n30, n33, n27, n26);
	            GameScreen3.drawSprite(g, rectWidth, 2, n30 + i * n25, n33, 20);
	            Draw.resetClip(g, 2);
	        }
	        //left and right edges
	        for (int i = 0; i < n28 / n26 + ((n28 % n26 == 0) ? 0 : 1); ++i) {
	        	Draw.setClip(g, n, n32, n25, n28);
	            GameScreen3.drawSprite(g, rectWidth, 6, n, n32 + i * n26, 20);
	            Draw.resetClip(g, 2);
	            Draw.setClip(g, n31, n32, n25, n28);
	            GameScreen3.drawSprite(g, rectWidth, 5, n31, n32 + i * n26, 20);
	            Draw.resetClip(g, 2);
	        }
    }

    static void drawOverlay(final Graphics g) {
        Draw.resetClip(g, 2);
        TextView.drawText(g, 2);
    }
    
}

/*
 * Draws the title menu, its background and a scrolling title sprite. paintMenu draws the
 * background first, then one sprite button per target, each placed by an x,y pair and labelled
 * from a length-prefixed text table. layoutTitle resets scrollY and sets scrollLimit, which
 * paintTitle then reads to offset its sprite.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen implements Drawable, Updatable {

    /**
     * Indexed by button number, so paintMenu supports at most five buttons, matching the five
     * coordinate pairs.
     */
    private static int[][] buttonSprites = new int[][]{{531}, {531}, {531}, {531}, {531}};

    private static int[] buttonFrames = new int[]{0, 0, 0, 1, 1};

    public static int scrollY;

    public static int scrollLimit;

    public static boolean isDirty = false;

    public static void paintMenu(Graphics graphics) {
        Draw.resetClip(graphics, 1);
        TitleScreen.paintBackground(graphics);
        int buttonCount = SlotMachine.targetCount(3);
        int textOffset = 0;
        // skip three length-prefixed records
        for (int i = 0; i < 3; ++i) {
            // Each record is a count c followed by c entries, so adding c + 1 jumps to the next
            // count: 0 → 6 → 9 → 10.
            textOffset += "\5\30\31\32\33\34\2\20\21\0\5\36\42\43\44\50\1\15\3\37\47\41\1\15\2\105\104\2\20\21\1\16\1\16\1\14\1\16\4\62\63\56\57\5\30\31\32\33\34\4\65\66\u0112\67\6\52\71\35\37\47\40\3\62\63\56\1\15\2\20\21\2\20\21\2\20\21\2\20\21\2\20\21\2\112\35\1\14\1\15\1\15\1\15\1\14\2\20\21\2\20\21\1\15\1\15\1\15\3\45\46\47\1\45\1\46\1\15\1\15\1\15\1\16\1\14".charAt(textOffset) + 1;
        }
        // Steps past the fourth record's count, so textOffset + i reads that record's entries.
        ++textOffset;
        for (int i = 0; i < buttonCount; ++i) {
            // Pairs are packed as x then y, so button i reads chars 2i and 2i + 1.
            char x = "\u0195\74\u0145\214\u0145\322\u01e5\214\u01e5\322".charAt(i << 1);
            char y = "\u0195\74\u0145\214\u0145\322\u01e5\214\u01e5\322".charAt((i << 1) + 1);
            MainCanvas.drawSprite(graphics, TitleScreen.buttonSprites[i][0], buttonFrames[i], x, y, 20);
            int width = ((Image) MainCanvas.sprites[TitleScreen.buttonSprites[i][0]].image).getWidth();
            int height = ((Image) MainCanvas.sprites[TitleScreen.buttonSprites[i][0]].image).getHeight();
            char label = "\5\30\31\32\33\34\2\20\21\0\5\36\42\43\44\50\1\15\3\37\47\41\1\15\2\105\104\2\20\21\1\16\1\16\1\14\1\16\4\62\63\56\57\5\30\31\32\33\34\4\65\66\u0112\67\6\52\71\35\37\47\40\3\62\63\56\1\15\2\20\21\2\20\21\2\20\21\2\20\21\2\20\21\2\112\35\1\14\1\15\1\15\1\15\1\14\2\20\21\2\20\21\1\15\1\15\1\15\3\45\46\47\1\45\1\46\1\15\1\15\1\15\1\16\1\14".charAt(textOffset + i);
            int centerX = x + (width >> 1);
            // The shift applies to the difference, which centres the label vertically inside the
            // button.
            int labelY = y + (height - FontRenderer.height(1) >> 1);
            if (i == 0) {
                int stageY = y + 12;
                // Both parts are one-based, so stage 23 shows as "3-4".
                int major = GameFlow.stage / 10 + 1;
                int minor = GameFlow.stage % 10 + 1;
                FontRenderer.drawString(graphics, new StringBuffer().append(major).append("-").append(minor).toString(), centerX, stageY, 8, 1, 2);
                // Pushes button 0's label down so it sits below the stage text drawn at y + 12.
                labelY = y + 35;
            }
            FontRenderer.drawString(graphics, label, centerX, labelY, 1, 1, 2);
        }
    }

    public static void paintBackground(Graphics graphics) {
        MainCanvas.drawSprite(graphics, 296, 0, 0, 20);
        // A languageIndex outside 0 to 4 draws no language sprite.
        if (TextPager.languageIndex == 0) {
            MainCanvas.drawSprite(graphics, 17, 0, 2, 20);
        } else if (TextPager.languageIndex == 1) {
            MainCanvas.drawSprite(graphics, 198, 0, 2, 20);
        } else if (TextPager.languageIndex == 2) {
            MainCanvas.drawSprite(graphics, 255, 0, 2, 20);
        } else if (TextPager.languageIndex == 3) {
            MainCanvas.drawSprite(graphics, 580, 0, 2, 20);
        } else if (TextPager.languageIndex == 4) {
            MainCanvas.drawSprite(graphics, 140, 0, 2, 20);
        }
        if (AwardScreen.gameCompleted) {
            MainCanvas.drawSprite(graphics, 468, 86, 236, 20);
        }
    }

    public static void paintTitle(Graphics graphics) {
        // Raising scrollY moves the sprite up.
        MainCanvas.drawSprite(graphics, 449, 70, ScreenLayout.get(2, 4) - scrollY, 20);
        MainCanvas.drawSprite(graphics, 105, 70, 322, 20);
    }

    static void layoutTitle(int index) {
        SlotMachine.currentIndex = index;
        // Resetting here starts paintTitle unscrolled.
        scrollY = 0;
        TitleScreen.scrollLimit = MainCanvas.getSpriteWidth(449) - (MainCanvas.getSpriteWidth(105) >> 1);
    }

}

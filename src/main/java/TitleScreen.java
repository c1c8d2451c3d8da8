import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen implements Drawable, Updatable {

    private static int[][] cells = new int[][]{};

    private static int[] cellOffsets = new int[]{0, 0, 0, 1, 1};

    public static int scrollX;

    public static int titleX;

    public static boolean isDirty = false;

    public static void paintHud(Graphics graphics) {
        Draw.resetClip(graphics, 1);
        TitleScreen.paintStatusIcon(graphics);
        Graphics g = graphics;
        int itemCount = SlotMachine.lookupCode(3);
        int textOffset = 0;
        // skip three length-prefixed records
        for (int i = 0; i < 3; ++i) {
            textOffset += "".charAt(textOffset) + 1;
        }
        ++textOffset;
        for (int i = 0; i < itemCount; ++i) {
            char x = "".charAt(i << 1);
            char y = "".charAt((i << 1) + 1);
            GameScreen3.drawSprite(g, TitleScreen.cells[i][0], cellOffsets[i], x, y, 20);
            int width = ((Image) GameScreen3.sprites[TitleScreen.cells[i][0]].image).getWidth();
            int height = ((Image) GameScreen3.sprites[TitleScreen.cells[i][0]].image).getHeight();
            char label = "".charAt(textOffset + i);
            int centerX = x + (width >> 1);
            int labelY = y + (height - NumberFormatter.height(1) >> 1);
            if (i == 0) {
                int stageY = y + 12;
                int major = GameFlow.stage / 10 + 1;
                int minor = GameFlow.stage % 10 + 1;
                NumberFormatter.drawString(g, new StringBuffer().append(major).append("-").append(minor).toString(), centerX, stageY, 8, 1, 2);
                labelY = y + 35;
            }
            NumberFormatter.drawString(g, label, centerX, labelY, 1, 1, 2);
        }
    }

    public static void paintStatusIcon(Graphics graphics) {
        GameScreen3.drawSprite(graphics, 296, 0, 0, 20);
        if (TextPager.selectedIndex == 0) {
            GameScreen3.drawSprite(graphics, 17, 0, 2, 20);
        } else if (TextPager.selectedIndex == 1) {
            GameScreen3.drawSprite(graphics, 198, 0, 2, 20);
        } else if (TextPager.selectedIndex == 2) {
            GameScreen3.drawSprite(graphics, 255, 0, 2, 20);
        } else if (TextPager.selectedIndex == 3) {
            GameScreen3.drawSprite(graphics, 580, 0, 2, 20);
        } else if (TextPager.selectedIndex == 4) {
            GameScreen3.drawSprite(graphics, 140, 0, 2, 20);
        }
        if (AwardScreen.awardPending) {
            GameScreen3.drawSprite(graphics, 468, 86, 236, 20);
        }
    }

    public static void paintTitle(Graphics graphics) {
        GameScreen3.drawSprite(graphics, 449, 70, ScreenLayout.get(2, 4) - scrollX, 20);
        GameScreen3.drawSprite(graphics, 105, 70, 322, 20);
    }

    static void layoutTitle(int index) {
        SlotMachine.currentIndex = index;
        scrollX = 0;
        TitleScreen.titleX = GameScreen3.getSpriteWidth(449) - (GameScreen3.getSpriteWidth(105) >> 1);
    }

}

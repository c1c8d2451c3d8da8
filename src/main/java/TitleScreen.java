import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen implements Drawable, Updatable {

    private static int[][] cells = new int[][]{};

    private static int[] cellOffsets = new int[]{0, 0, 0, 1, 1};

    public static int scrollX;

    public static int titleX;

    public static boolean isDirty = false;

    public static void paintHud(Graphics graphics) {
        Draw.drawBackground(graphics, 1);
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
            Draw.drawFrame(g, TitleScreen.cells[i][0], cellOffsets[i], x, y, 20);
            int width = ((Image) ShakingSprite.sprites[TitleScreen.cells[i][0]].resource).getWidth();
            int height = ((Image) ShakingSprite.sprites[TitleScreen.cells[i][0]].resource).getHeight();
            char label = "".charAt(textOffset + i);
            int centerX = x + (width >> 1);
            int labelY = y + (height - FontMetrics.fontHeight(1) >> 1);
            if (i == 0) {
                int stageY = y + 12;
                int major = GameProgress.stage / 10 + 1;
                int minor = GameProgress.stage % 10 + 1;
                NumberFormatter.drawString(g, new StringBuffer().append(major).append("").append(minor).toString(), centerX, stageY, 8, 1, 2);
                labelY = y + 35;
            }
            NumberFormatter.drawLabel(g, label, centerX, labelY, 1, 1, 2);
        }
    }

    public static void paintStatusIcon(Graphics graphics) {
        Draw.drawImage(graphics, 296, 0, 0, 20);
        if (SelectedIndexHolder.selectedIndex == 0) {
            Draw.drawImage(graphics, 17, 0, 2, 20);
        } else if (SelectedIndexHolder.selectedIndex == 1) {
            Draw.drawImage(graphics, 198, 0, 2, 20);
        } else if (SelectedIndexHolder.selectedIndex == 2) {
            Draw.drawImage(graphics, 255, 0, 2, 20);
        } else if (SelectedIndexHolder.selectedIndex == 3) {
            Draw.drawImage(graphics, 580, 0, 2, 20);
        } else if (SelectedIndexHolder.selectedIndex == 4) {
            Draw.drawImage(graphics, 140, 0, 2, 20);
        }
        if (AwardScreen.awardPending) {
            Draw.drawImage(graphics, 468, 86, 236, 20);
        }
    }

    public static void paintTitle(Graphics graphics) {
        Draw.drawImage(graphics, 449, 70, Rand.range(2, 4) - scrollX, 20);
        Draw.drawImage(graphics, 105, 70, 322, 20);
    }

    static void layoutTitle(int index) {
        SlotMachine.currentIndex = index;
        scrollX = 0;
        TitleScreen.titleX = Draw.imageWidth(449) - (Draw.imageWidth(105) >> 1);
    }

}

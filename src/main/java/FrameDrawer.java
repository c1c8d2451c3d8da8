import javax.microedition.lcdui.Graphics;

public final class FrameDrawer
implements Updatable {
    static void drawFrame(Graphics graphics, int animId, int x, int y, int time) {
        short resId = (short)"".charAt(animId);
        int cellWidth = FrameDrawer.cellWidth(animId);
        int cellHeight = FrameDrawer.cellHeight(animId);
        int frame = time / ("".charAt(animId));
        int frameCount = FrameDrawer.frameCount(animId);
        if ("".charAt(animId) == '\u0001') {
            // play backwards in a loop
            int lastFrame = frameCount - 1;
            frame = lastFrame - frame % frameCount;
        } else if ("".charAt(animId) == '\u0003') {
            // random frame
            frame = BinaryUtil.randomInt(frameCount);
        } else if ("".charAt(animId) == '\u0002') {
            // back and forth
            int lastFrame = frameCount - 1;
            int offset = frameCount == 1 ? 0 : (frame %= (frameCount << 1) - 2) >= frameCount - 1 ? 2 * (frameCount - 1) - frame : frame;
            frame = lastFrame - offset;
        }
        int sheetOffset = frame * cellWidth;
        int left = x - cellWidth / 2;
        int top = y - cellHeight / 2;
        Draw.setClip(graphics, left, top, cellWidth, cellHeight);
        GameScreen3.drawSprite(graphics, resId, left - sheetOffset, top, 20);
    }

    static int frameCount(int animId) {
        short resId = (short)"".charAt(animId);
        int width = FrameDrawer.cellWidth(animId);
        return GameScreen3.getSpriteWidth(resId) / width;
    }

    static int cellWidth(int animId) {
        int width = (short)"".charAt(animId);
        int columns = (short)"".charAt(animId);
        if (columns != (short)-1) {
            short resId = (short)"".charAt(animId);
            width = GameScreen3.getSpriteWidth(resId) / columns;
        } else if (width == (short)-1) {
            short resId = (short)"".charAt(animId);
            width = GameScreen3.getSpriteHeight(resId);
        }
        return width;
    }

    static int cellHeight(int animId) {
        short resId = (short)"".charAt(animId);
        return GameScreen3.getSpriteHeight(resId);
    }
}

import javax.microedition.lcdui.Graphics;

public final class FrameDrawer
implements Updatable {
    static void drawFrame(Graphics graphics, int animId, int x, int y, int time) {
        short resId = (short)"\u01fd\u01fe\u01ff\u0201\u0202\u0204\u0205\u021a\u021b\u021c\u021d\u021e\u021f\u0220\u0221\u0222\u0223\u0224\u0226\u0227".charAt(animId);
        int cellWidth = FrameDrawer.cellWidth(animId);
        int cellHeight = FrameDrawer.cellHeight(animId);
        int frame = time / ("\2\2\2\3\2\2\3\3\3\3\2\2\2\2\2\3\2\3\3\4".charAt(animId));
        int frameCount = FrameDrawer.frameCount(animId);
        if ("\1\1\1\1\2\1\1\3\3\1\2\1\1\1\1\1\1\1\1\2".charAt(animId) == '\u0001') {
            // play backwards in a loop
            int lastFrame = frameCount - 1;
            frame = lastFrame - frame % frameCount;
        } else if ("\1\1\1\1\2\1\1\3\3\1\2\1\1\1\1\1\1\1\1\2".charAt(animId) == '\u0003') {
            // random frame
            frame = BinaryUtil.randomInt(frameCount);
        } else if ("\1\1\1\1\2\1\1\3\3\1\2\1\1\1\1\1\1\1\1\2".charAt(animId) == '\u0002') {
            // back and forth
            int lastFrame = frameCount - 1;
            int offset = frameCount == 1 ? 0 : (frame %= (frameCount << 1) - 2) >= frameCount - 1 ? 2 * (frameCount - 1) - frame : frame;
            frame = lastFrame - offset;
        }
        int sheetOffset = frame * cellWidth;
        int left = x - cellWidth / 2;
        int top = y - cellHeight / 2;
        Draw.setClip(graphics, left, top, cellWidth, cellHeight);
        MainCanvas.drawSprite(graphics, resId, left - sheetOffset, top, 20);
    }

    static int frameCount(int animId) {
        short resId = (short)"\u01fd\u01fe\u01ff\u0201\u0202\u0204\u0205\u021a\u021b\u021c\u021d\u021e\u021f\u0220\u0221\u0222\u0223\u0224\u0226\u0227".charAt(animId);
        int width = FrameDrawer.cellWidth(animId);
        return MainCanvas.getSpriteWidth(resId) / width;
    }

    static int cellWidth(int animId) {
        int width = (short)"\uffff\uffff\24\uffff\40\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(animId);
        int columns = (short)"\4\uffff\uffff\6\uffff\uffff\4\3\uffff\5\4\uffff\4\4\4\5\4\5\6\4".charAt(animId);
        if (columns != -1) {
            short resId = (short)"\u01fd\u01fe\u01ff\u0201\u0202\u0204\u0205\u021a\u021b\u021c\u021d\u021e\u021f\u0220\u0221\u0222\u0223\u0224\u0226\u0227".charAt(animId);
            width = MainCanvas.getSpriteWidth(resId) / columns;
        } else if (width == -1) {
            short resId = (short)"\u01fd\u01fe\u01ff\u0201\u0202\u0204\u0205\u021a\u021b\u021c\u021d\u021e\u021f\u0220\u0221\u0222\u0223\u0224\u0226\u0227".charAt(animId);
            width = MainCanvas.getSpriteHeight(resId);
        }
        return width;
    }

    static int cellHeight(int animId) {
        short resId = (short)"\u01fd\u01fe\u01ff\u0201\u0202\u0204\u0205\u021a\u021b\u021c\u021d\u021e\u021f\u0220\u0221\u0222\u0223\u0224\u0226\u0227".charAt(animId);
        return MainCanvas.getSpriteHeight(resId);
    }
}

import javax.microedition.lcdui.Graphics;

// Soft keys on int[9] records. GameLoop: menuLeftKey/menuRightKey = menu left/right, menuLeftKeyDown/menuRightKeyDown = the same pressed;
// gameLeftKey/gameRightKey = in-game left/right, gameLeftKeyDown/gameRightKeyDown = the same pressed.
public final class SoftKey {
    // record fields
    static final int X = 0;
    static final int Y = 1;
    static final int SPRITE = 2;
    static final int ACTION = 3;
    static final int ANCHOR = 4;
    static final int SHOWN = 8;

    static void clear(int[] key) {
        BinaryUtil.fillInts(key, -1);
        // The fill leaves SHOWN at -1, which is nonzero and would count as shown, so it is set
        // back to 0.
        key[SHOWN] = 0;
    }

    static void configure(int[] key, int kind, int label, int x, int y, int sprite, int action, int anchor, int extra) {
        key[X] = x;
        key[Y] = y;
        key[SPRITE] = sprite;
        key[ACTION] = action;
        key[ANCHOR] = anchor;
        key[SHOWN] = 1;
    }

    // carries out the key's action: a screen 0..42 or a command (44..67, 999, 1000)
    static void press(int[] key) {
        // Hidden keys and keys with action -1 ignore presses.
        if (key[SHOWN] != 0 && key[ACTION] != -1) SlotMachine.setIndex(key[ACTION]);
    }

    static void draw(Graphics g, int[] key, int dx, int dy) {
        // Drawn at X+dx, Y+dy; a negative sprite, as left by clear, draws nothing.
        if (key[SHOWN] != 0 && key[SPRITE] >= 0) MainCanvas.drawSprite(g, key[SPRITE], key[X] + dx, key[Y] + dy, key[ANCHOR]);
    }
}

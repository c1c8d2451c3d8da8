/*
 * Hosts the full-screen MIDP game canvas at a 640 by 360 design size. It forwards key and pointer
 * events to KeyInput and TouchInput, and paints through GameLoop once frameReady is set. It also
 * owns the static sprite table: loadSprite fills slots, sharing one image between slots that
 * differ only in mirror bits. drawSprite draws a slot with those mirror bits applied and then
 * registers it as a touch target through EventRouter. The size getters feed both those targets and
 * EventRouter.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainCanvas extends GameCanvas {
    static MainCanvas instance;
    static int screenWidth;
    static int screenHeight;
    static int designWidth;
    static int designHeight;

    static boolean suspended = false;
    static boolean needsClear  = false;
    static boolean hidden = false;

    static String resourcePrefix = "/i";
    /**
     * Slots 0 to 609. A null slot counts as absent in drawSprite and the size getters, but an
     * index of 610 or more is outside the array.
     */
    static SpriteFrame[] sprites = new SpriteFrame[610];

    public static boolean frameReady;
    public static boolean wasHidden;

    @Override
    public final void paint(Graphics g) {
        // Until a frame is ready, the only thing drawn is the error screen, and only while
        // GameLoop.resizing is set.
        if (!frameReady) {
            if (!GameLoop.resizing || !GameLoop.drawErrorScreen(g)) return;
            return;
        }
        if (Game.running) GameLoop.render(g);
        // The clear runs after rendering, so it blanks that frame. While suspended, needsClear
        // stays set so a later paint performs the clear.
        if (needsClear) {
            if (!suspended) {
                g.setColor(0);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.fillRect(0, 0, screenWidth, screenHeight);
                needsClear = false;
            }
        }
        if (!GameLoop.resizing || !GameLoop.drawErrorScreen(g)) return;
    }

    @Override
    protected final void keyPressed(int keyCode) {
        KeyInput.pressKey(keyCode);
    }

    @Override
    protected final void keyReleased(int keyCode) {
        KeyInput.releaseKey(keyCode);
    }

    @Override
    protected final void pointerPressed(int x, int y) {
        // Pointer events are dropped unless TouchInput.active is set. When active but not ready,
        // TouchInput is reset instead of receiving the event.
        if (TouchInput.active) {
            if (TouchInput.isReady()) TouchInput.press(x, y);
            else TouchInput.reset();
        }
    }

    @Override
    protected final void pointerReleased(int x, int y) {
        if (TouchInput.active) {
            if (TouchInput.isReady()) TouchInput.release(x, y);
            else TouchInput.reset();
        }
    }

    @Override
    protected final void pointerDragged(int x, int y) {
        if (TouchInput.active) {
            if (TouchInput.isReady()) TouchInput.drag(x, y);
            else TouchInput.reset();
        }
    }

    public MainCanvas() {
        // Passing false keeps game-key events flowing to keyPressed and keyReleased.
        super(false);
        instance = this;
        setFullScreenMode(true);
        designWidth = 640;
        designHeight = 360;
        applyDesignSize();
    }

    static void applyDesignSize() {
        screenWidth = designWidth;
        screenHeight = designHeight;
    }

    @Override
    protected final void hideNotify() {
        GameLoop.reset();
        BinaryUtil.onHide();
        wasHidden = true;
        // A hide during loading, while a level start or stage entry is in progress, sets
        // GameFlow.pendingReset.
        if (LoadingSequence.active) {
            if (CommandHandler.startingLevel || CommandHandler.enteringStage) GameFlow.pendingReset = true;
        }
    }

    @Override
    protected final void showNotify() {
        instance.setFullScreenMode(true);
        hidden = false;
        BinaryUtil.onShow();
    }

    static void drawSprite(Graphics g, int index, int x, int y, int anchor) {
        drawSprite(g, index, 0, x, y, anchor);
    }

    static void drawSprite(Graphics g, int index, int transform, int x, int y, int anchor) {
        int i = index;
        if (index < 0 || sprites[index] == null) return;
        // The slot's two low flag bits are XORed into the caller's, so requesting a mirror on an
        // already mirrored slot cancels it. Bit 0 becomes 2 (Sprite.TRANS_MIRROR), bit 1 becomes 1
        // (TRANS_MIRROR_ROT180), and both together give 3 (TRANS_ROT180). For example, flags 1
        // with transform 0 draw with 2. Values of 4 or more skip this mapping.
        transform ^= sprites[index].flags & 3;
        // index now holds the drawRegion transform derived from the mirror flags
        index = 0;
        if ((transform & 1) != 0) index = 2;
        if ((transform & 2) != 0) index |= 1;
        int w = ((Image) sprites[i].image).getWidth();
        int h = ((Image) sprites[i].image).getHeight();
        g.drawRegion((Image) sprites[i].image, 0, 0, w, h, transform < 4 ? index : transform, x, y, anchor);
        // Registers using the original slot i with kind 1 and font -1, at the same x, y and anchor
        // as the draw.
        EventRouter.registerItem(TouchInput.currentScreen, 1, i, x, y, -1, anchor);
    }

    static void loadSprite(int slot, byte[] data, int dataOffset, int dataLen, int start,
                           int transform, int color1, int color2, long checksum) {
        // mode is transform with its two low bits cleared, so 6 gives 4. Only these upper bits go
        // to deriveImage, because drawSprite applies the low bits when drawing.
        int mode = transform & ~(transform & 3);
        int sameSlot = -1;
        // reuse an earlier sprite with the same colours and mode
        for (int i = start; i < slot; i++) {
            // Only slots from start to slot - 1 are searched, and the first match wins. The match
            // ignores the low two bits, so a mirrored variant shares the earlier slot's image.
            if (sprites[i] != null && sprites[i].key == color1
                    && sprites[i].variant == color2
                    && ((sprites[i].flags ^ transform) & ~3) == 0) {
                sameSlot = i; break;
            }
        }
        SpriteFrame frame;
        (frame = new SpriteFrame()).variant = color2;
        frame.key = color1;
        frame.flags = (byte) transform;
        frame.image = Image.createImage(data, 0, dataLen);
        if (sameSlot == -1) {
            byte[] converted = PngTransformer.deriveImage(data, 0, dataLen, mode, color1, color2);
            frame.image = Image.createImage(converted, 0, dataLen);
        } else {
            frame.image = sprites[sameSlot].image;
        }
        sprites[slot] = frame;
    }

    static int getSpriteWidth(int index) {
        if (index >= 0 && sprites[index] != null) return ((Image) sprites[index].image).getWidth();
        return 0;
    }

    static int getSpriteHeight(int index) {
        if (index >= 0 && sprites[index] != null) return ((Image) sprites[index].image).getHeight();
        return 0;
    }
}

/*
 * Turns pointer input into game actions through rectangular hit regions. Painting code registers
 * regions by id with show, showSpriteItem or showTextItem; the last two also append one rectangle
 * per drawing to an item list. flush and clear wipe the menu range and the board-button range each
 * frame. press, drag and release only queue (type, x, y) triples, and prepare later replays them
 * against the last frame's regions: menu screens go through menuEvent and tap, screen 43 through
 * gameEvent. Both paths end in ActionDispatcher.handleAction, a softkey press or the fire key bit,
 * with the pressed id and its rectangle carried from a press to its release.
 */
import javax.microedition.lcdui.Graphics;

// Touch layer: regions by id in Handler's rectangles (-1 = free); pointer events are queued
// and dispatched once per frame, before the keys are processed.
public final class TouchInput implements Handler, Updatable {
    /**
     * active comes from the canvas's pointer support, and enabled mirrors it as 1 or 0.
     */
    static boolean active = false;
    static int enabled = 0;
    static int currentScreen = 43;
    static boolean leftKeyPressed = false;
    static boolean rightKeyPressed = false;

    // regions below 281 belong to the menu screens, 281..399 to the game (screen 43)
    private static final int GAME_FIRST = 281;
    private static final int PRESS = 0;
    private static final int DRAG = 1;
    private static final int RELEASE = 2;
    /**
     * Both arrays are indexed by region id 0..399, like Handler's rectangles; itemIndex is -1 for
     * a region shown without an item.
     */
    private static boolean[] touchable = new boolean[400];
    private static int[] itemIndex = new int[400];
    private static int itemCount;
    /**
     * Holds eight events of three ints each; once it is full, further events are dropped until
     * prepare empties it.
     */
    private static int[] events = new int[24];
    private static int eventCount;
    private static int pressed = -1;
    /**
     * Holds left, top, right and bottom of the region at press time, plus its item slot at index
     * 4; the release is tested against this copy rather than the live rectangle.
     */
    private static int[] pressedRect = new int[5];
    private static int lastX;
    private static int lastY;

    static void init() {
        // Hiding every id first makes all rectangles -1, so nothing is hit before the first paint.
        for (int i = 0; i < 400; i++) hide(i);
        active = MainCanvas.instance.hasPointerEvents();
        enabled = active ? 1 : 0;
        reset();
    }

    static boolean isReady() {
        return GameLoop.initialized && !LoadingSequence.active && !GameLoop.resizing;
    }

    static void reset() {
        eventCount = 0;
        pressed = -1;
        leftKeyPressed = false;
        rightKeyPressed = false;
    }

    static void press(int x, int y) {
        queue(PRESS, x, y);
    }

    static void drag(int x, int y) {
        // a drag replaces a drag still waiting
        if (eventCount > 0 && events[eventCount - 3] == DRAG) eventCount -= 3;
        queue(DRAG, x, y);
    }

    static void release(int x, int y) {
        queue(RELEASE, x, y);
    }

    private static void queue(int type, int x, int y) {
        if (eventCount == events.length) return;
        events[eventCount++] = type;
        events[eventCount++] = x;
        events[eventCount++] = y;
    }

    // dispatches the queued pointer events against the regions of the last frame
    static void prepare() {
        for (int i = 0; i < eventCount; i += 3) {
            lastX = events[i + 1];
            lastY = events[i + 2];
            if (currentScreen == 43) gameEvent(events[i], lastX, lastY);
            else menuEvent(events[i], lastX, lastY);
        }
        // Resetting the count discards the triples just dispatched, so each event is handled once.
        eventCount = 0;
    }

    // menu frame: the screen registers its regions again while it paints
    static void flush() {
        for (int i = 0; i < GAME_FIRST; i++) hide(i);
        itemCount = 0;
    }

    // game frame: the buttons painted over the board register again
    static void clear() {
        // Only 281..284 are wiped here; cells and the other game regions from 285 keep their
        // rectangles across frames.
        for (int i = GAME_FIRST; i < 285; i++) hide(i);
        itemCount = 0;
    }

    // an action moved or hid regions: take the region now under the pointer
    static void refresh() {
        // lastX and lastY hold the position of the last dispatched event.
        pressed = hit(lastX, lastY);
    }

    static void showFor(int screen) {
        currentScreen = screen;
        flush();
        // Dropping queued events and the pressed state keeps a gesture begun on the old screen
        // from acting on the new one.
        reset();
    }

    static void show(int id, int left, int top, int right, int bottom, boolean touch) {
        Handler.left[id] = (short) left;
        Handler.top[id] = (short) top;
        Handler.right[id] = (short) right;
        Handler.bottom[id] = (short) bottom;
        touchable[id] = touch;
        // -1 until addItem records the drawing's slot in the item list.
        itemIndex[id] = -1;
    }

    static void hide(int id) {
        show(id, -1, -1, -1, -1, false);
    }

    // sprite item: Graphics anchor
    static void showSpriteItem(int id, int x, int y, int w, int h, int anchor) {
        // Example: with HCENTER, x 100 and w 40, x becomes 80, so the rectangle spans 80..120.
        if ((anchor & Graphics.HCENTER) != 0) x -= w / 2;
        else if ((anchor & Graphics.RIGHT) != 0) x -= w;
        if ((anchor & Graphics.VCENTER) != 0) y -= h / 2;
        else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) y -= h;
        show(id, x, y, x + w, y + h, true);
        addItem(id, x, y, w, h);
    }

    // text item: align 1 left, 2 centre, 3 right of x; y = top
    static void showTextItem(int id, int x, int y, int w, int h, int align) {
        if (align == 2) x -= w / 2;
        else if (align == 3) x -= w;
        show(id, x, y, x + w, y + h, true);
        addItem(id, x, y, w, h);
    }

    // every drawn item keeps its own rectangle: one id may be drawn several times (main-menu buttons, region 16)
    private static short[] items = new short[5 * 64];

    private static void addItem(int id, int x, int y, int w, int h) {
        if (itemCount < 64) {
            int b = itemCount * 5;
            items[b] = (short) id; items[b + 1] = (short) x; items[b + 2] = (short) y;
            items[b + 3] = (short) (x + w); items[b + 4] = (short) (y + h);
        }
        // When one id is drawn several times, itemIndex keeps the slot of the last drawing.
        itemIndex[id] = itemCount++;
    }

    private static boolean inside(int id, int x, int y) {
        // A left of -1 marks a hidden region; right and bottom are exclusive.
        return Handler.left[id] != -1 && x >= Handler.left[id] && x < Handler.right[id]
                && y >= Handler.top[id] && y < Handler.bottom[id];
    }

    // topmost (highest id) touchable region of the current screen under the point, -1 = none
    private static int hit(int x, int y) {
        int first = currentScreen == 43 ? GAME_FIRST : 0;
        int last = currentScreen == 43 ? 400 : GAME_FIRST;
        // Region rectangles are checked first, highest id down; the item list is only searched
        // when no region contains the point.
        for (int i = last - 1; i >= first; i--) {
            if (touchable[i] && inside(i, x, y)) return i;
        }
        // Items are searched from the last added; Math.min keeps the loop within the 64 stored
        // slots.
        for (int i = Math.min(itemCount, 64) - 1; i >= 0; i--) {
            int b = i * 5;
            if (items[b] >= first && items[b] < last && touchable[items[b]] && x >= items[b + 1] && x < items[b + 3] && y >= items[b + 2] && y < items[b + 4]) return items[b];
        }
        return -1;
    }

    private static boolean isRowItem(int id) {
        return id >= 339 && id < 348;
    }

    private static boolean isCell(int id) {
        return id >= 285 && id < 338;
    }

    // the touch-only actions of ActionDispatcher.handleAction by region, -1 = the screen's own keys
    private static int actionOf(int id) {
        switch (id) {
            case 41: return 62;
            case 93: case 94: return 75;
            case 133: return 76;
            case 134: return 77;
            case 166: return 78;
            case 167: return 79;
            case 191: case 192: case 228: case 229: return 80;
            case 265: case 269: case 273: return 82;
            case 266: case 270: case 274: return 83;
            case 277: return 63;
            case 282: return 89;
            case 283: return 90;
            case 284: return 16;
        }
        // The ranges apply only after the explicit cases; for example id 45 gives 73, 60 gives 74,
        // and 200 gives 81.
        if (id >= 42 && id < 52) return 73;
        if (id >= 52 && id < 92) return 74;
        if (id >= 195 && id < 226 || id >= 232 && id < 263) return 81;
        return -1;
    }

    private static void menuEvent(int type, int x, int y) {
        int id = hit(x, y);
        if (type == PRESS) {
            pressed = id;
            if (id != -1) {
                pressedRect[0] = Handler.left[id];
                pressedRect[1] = Handler.top[id];
                pressedRect[2] = Handler.right[id];
                pressedRect[3] = Handler.bottom[id];
                // The region's own rectangle is the default; it is then narrowed to the drawing of
                // this id that contains the point, so a press on one copy of a repeated button
                // keeps that copy's rectangle and slot.
                pressedRect[4] = itemIndex[id];
                for (int i = Math.min(itemCount, 64) - 1; i >= 0; i--) {
                    int b = i * 5;
                    if (items[b] == id && x >= items[b + 1] && x < items[b + 3] && y >= items[b + 2] && y < items[b + 4]) {
                        for (int k = 0; k < 4; k++) pressedRect[k] = items[b + 1 + k];
                        pressedRect[4] = i;
                        break;
                    }
                }
            }
            // The pressed region counts as the left softkey when it also contains the point (5,
            // ScreenLayout.get(2, 4) - 9), and as the right one for the point (ScreenLayout.get(2,
            // 3) - 6, same y).
            leftKeyPressed = id != -1 && inside(id, 5, ScreenLayout.get(2, 4) - 9);
            rightKeyPressed = id != -1 && inside(id, ScreenLayout.get(2, 3) - 6, ScreenLayout.get(2, 4) - 9);
        } else if (type == DRAG) {
            // Leaving the pressed rectangle cancels only the softkey flags; pressed stays set, so
            // returning and releasing on it still taps it as an item.
            if (!onPressed(x, y)) leftKeyPressed = rightKeyPressed = false;
        } else {
            // The flags are copied before clearing so tap still sees them, while the next press
            // starts with both false.
            boolean left = leftKeyPressed;
            boolean right = rightKeyPressed;
            leftKeyPressed = rightKeyPressed = false;
            // the pressed region may be painted with another sprite meanwhile: test its rectangle at press
            if (onPressed(x, y)) tap(pressed, x, y, left, right);
            pressed = -1;
        }
    }

    private static boolean onPressed(int x, int y) {
        return pressed != -1 && x >= pressedRect[0] && x < pressedRect[2] && y >= pressedRect[1] && y < pressedRect[3];
    }

    // a tap: the region's action, else the softkey under it, else select the item and fire
    private static void tap(int id, int x, int y, boolean left, boolean right) {
        int action = actionOf(id);
        if (action != -1) {
            // If handleAction returns false, the same number is passed to SlotMachine.setIndex.
            if (!ActionDispatcher.handleAction(action, id, x, y)) SlotMachine.setIndex(action);
        } else if (left) {
            SoftKey.press(GameLoop.menuLeftKey);
        } else if (right) {
            SoftKey.press(GameLoop.menuRightKey);
        } else if (SlotMachine.currentIndex != -1) {
            // The item slot recorded at press becomes the current screen's selection, then the bit
            // at key table index 4 is ORed into the pressed keys.
            if (pressedRect[4] >= 0) SlotMachine.slotValues[SlotMachine.currentIndex] = pressedRect[4];
            GameLoop.pressedKeys |= GameFlow.getKeyTable()[4];
        }
    }

    // board: cells 285..337, seed row 339..347, drag ghost 349, pickups 351..365, buttons 282..284
    private static void gameEvent(int type, int x, int y) {
        int id = hit(x, y);
        // A shown region 349 means a drag is already under way, which takes precedence over what
        // the point hits.
        boolean dragging = Handler.left[349] != -1;
        int action = -1;
        if (type == PRESS) {
            pressed = id;
            // Example: a press on id 290 gives 85, on 340 gives 86, and on 355 gives 87; other ids
            // do nothing on press.
            if (isCell(id)) action = 85;
            else if (isRowItem(id)) action = 86;
            else if (id >= 351 && id < 366) action = 87;
        } else if (type == DRAG) {
            if (dragging) action = 95;
            else if (isRowItem(pressed)) action = id == pressed ? 94 : 96;
            else if (isCell(id)) action = 85;
        } else {
            if (dragging) action = 93;
            else if (isRowItem(id)) action = 92;
            else if (isCell(id)) action = 91;
            else if (id != -1 && id == pressed) action = actionOf(id);
        }
        // The return value of handleAction is not used here, unlike in tap.
        if (action != -1) ActionDispatcher.handleAction(action, id, x, y);
        // pressed is cleared only on release, because drag events compare against it.
        if (type == RELEASE) pressed = -1;
    }
}

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.device.j2se.J2SEMutableImage;

// The game in MicroEmulator without a window, started once per test JVM (surefire forks one per test class) as a
// player starts it: by default on a first run at 640x360, where the JAD asks for the language screen. The game runs in
// MicroEmulator's MIDlet class loader, which serves its resources, so its classes are reached through that loader.
final class Emulator {
    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private static ClassLoader game;

    static void start() throws Exception {
        start(640, 360, "Force-Locale: menu\n");
    }

    static synchronized void start(int width, int height, String jadLines) throws Exception {
        // Only the first call starts the emulator. Later calls ignore their size and JAD lines.
        if (game != null) {
            return;
        }
        java.io.File jad = java.io.File.createTempFile("game", ".jad");
        java.io.FileWriter out = new java.io.FileWriter(jad);
        // The JAD names the MIDlet class Game; the extra lines are appended as given.
        out.write("MIDlet-1: Game, , Game\nMIDlet-Version: 1.0.0\n" + jadLines);
        out.close();
        org.microemu.app.Headless.main(new String[] {"--resizableDevice", "" + width, "" + height,
            "--propertiesjad", jad.getPath(), "--appclasspath", "target/classes", "Game"});
        while (MIDletBridge.getCurrentMIDlet() == null) {
            Thread.sleep(50);
        }
        // Game classes must be loaded through this loader. Class.forName without it would not find
        // them with their resources.
        game = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
    }

    // a first start: the language by fire (English), "sound on?" by fire, the logos, then the main menu
    static void toMainMenu() throws Exception {
        start();
        // Each wait takes the screen index the previous key should lead to.
        waitFor("SlotMachine", "currentIndex", 0, 30000);
        press(FIRE);
        waitFor("SlotMachine", "currentIndex", 1, 5000);
        press(FIRE);
        waitFor("SlotMachine", "currentIndex", 3, 15000);
    }

    // from a battle: the pause menu's Main Menu (up wraps to it, the last item), then a tap on Yes; waits for the menu's load,
    // which drops the keys pressed meanwhile
    static void quitToMainMenu() throws Exception {
        press(LEFT_SOFT);
        waitFor("SlotMachine", "currentIndex", 16, 5000);
        press(UP);
        press(FIRE);
        waitFor("SlotMachine", "currentIndex", 20, 5000);
        tapRegion(141);
        waitFor("SlotMachine", "currentIndex", 3, 15000);
        // Waits at most 300 × 50 ms = 15 s for the load to end.
        for (int wait = 0; wait < 300 && field("LoadingSequence", "active").getBoolean(null); wait++) Thread.sleep(50);
    }

    // from the main menu: the stage is made the saved one, then Play and Continue start its load
    static void continueStage(int stage) throws Exception {
        set("GameFlow", "stage", stage);
        press(FIRE);
        waitFor("SlotMachine", "currentIndex", 7, 5000);
        press(FIRE);
        waitFor("SlotMachine", "currentIndex", -1, 5000);
    }

    // the same, then the load, the intro pan and the pan back: the battle is in play
    static void playStage(int stage) throws Exception {
        continueStage(stage);
        waitForBattle();
    }

    // a stage started from a screen: in game (no screen) at once, then in play after its load and intro
    static void waitForBattle() throws Exception {
        waitFor("SlotMachine", "currentIndex", -1, 10000);
        waitFor("GameFlow", "state", 0, 40000);
    }

    static Field field(String owner, String name) throws Exception {
        // Passing true initializes the class, so its static state is ready to read.
        Field field = Class.forName(owner, true, game).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static int intOf(String owner, String name) throws Exception {
        return field(owner, name).getInt(null);
    }

    static long longOf(String owner, String name) throws Exception {
        return field(owner, name).getLong(null);
    }

    static int intAt(String owner, String name, int index) throws Exception {
        return java.lang.reflect.Array.getInt(field(owner, name).get(null), index);
    }

    static String text(int id) throws Exception {
        return ((String[]) field("TextPager", "texts").get(null))[id];
    }

    // a value or a call on the game's own thread, between two frames
    static void set(final String owner, final String name, final Object value) throws Exception {
        onGameThread(new Runnable() {
            public void run() {
                try {
                    Field field = field(owner, name);
                    // A boxed Integer cannot be set into a long field directly, so it is widened
                    // here.
                    if (value instanceof Integer && field.getType() == long.class) field.setLong(null, ((Integer) value).longValue());
                    else field.set(null, value);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    static void setAt(final String owner, final String name, final int index, final int value) throws Exception {
        onGameThread(new Runnable() {
            public void run() {
                try {
                    java.lang.reflect.Array.setInt(field(owner, name).get(null), index, value);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Takes the first declared method with that name and argument count. Arguments are boxed, and
     * invoke unboxes them.
     */
    static Object call(final String owner, final String name, final Object... args) throws Exception {
        final Object[] result = new Object[1];
        onGameThread(new Runnable() {
            public void run() {
                try {
                    for (Method method : Class.forName(owner, true, game).getDeclaredMethods()) {
                        if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                            method.setAccessible(true);
                            result[0] = method.invoke(null, args);
                            return;
                        }
                    }
                    throw new NoSuchMethodException(owner + "." + name);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return result[0];
    }

    private static void onGameThread(final Runnable action) throws Exception {
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        Object display = field("Game", "display").get(null);
        // callSerially runs the action between two frames, so game state is not read or changed
        // mid-frame.
        display.getClass().getMethod("callSerially", Runnable.class).invoke(display, new Runnable() {
            public void run() {
                try {
                    action.run();
                } catch (Throwable e) {
                    failure[0] = e;
                }
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            while (!done[0]) done.wait(10000);
        }
        // A failure on the game thread is rethrown here on the test thread.
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }

    static void waitFor(String owner, String name, int value, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (intOf(owner, name) != value && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(owner + "." + name, value, intOf(owner, name));
    }

    private static void canvas(String name, Class[] types, Object[] args) throws Exception {
        Object canvas = field("MainCanvas", "instance").get(null);
        Method method = canvas.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        method.invoke(canvas, args);
    }

    static void press(int keyCode) throws Exception {
        canvas("keyPressed", new Class[] {int.class}, new Object[] {keyCode});
        // The key is held for 200 ms so that at least one frame sees it down.
        Thread.sleep(200);
        canvas("keyReleased", new Class[] {int.class}, new Object[] {keyCode});
        Thread.sleep(200);
    }

    static void tap(int x, int y) throws Exception {
        drag(x, y, x, y);
    }

    // pointer pressed at the first point, dragged in steps to the second, released there
    static void drag(int x0, int y0, int x1, int y1) throws Exception {
        Class[] xy = {int.class, int.class};
        canvas("pointerPressed", xy, new Object[] {x0, y0});
        Thread.sleep(150);
        // Four steps. Example: 0 to 100 drags at 25, 50, 75 and 100. With equal points there is no
        // drag, so a tap is a press and a release.
        for (int step = 1; step <= 4 && (x0 != x1 || y0 != y1); step++) {
            canvas("pointerDragged", xy, new Object[] {x0 + (x1 - x0) * step / 4, y0 + (y1 - y0) * step / 4});
            Thread.sleep(100);
        }
        canvas("pointerReleased", xy, new Object[] {x1, y1});
        Thread.sleep(200);
    }

    // the touch rectangles (left, top, right, bottom by region id) right after a frame painted on the game's thread:
    // a menu registers its regions while it paints and drops them at the next update; the item list the frame adds
    // is dropped again (a menu item's place in that list is its selection)
    private static short[][] paint(final Object graphics) throws Exception {
        final short[][] rects = new short[4][];
        onGameThread(new Runnable() {
            public void run() {
                try {
                    // The item list and itemIndex are saved and restored, so this extra paint does
                    // not change what a later tap selects.
                    int items = intOf("TouchInput", "itemCount");
                    int[] itemIndex = ((int[]) field("TouchInput", "itemIndex").get(null)).clone();
                    Method render = Class.forName("GameLoop", true, game).getDeclaredMethod("render",
                        Class.forName("javax.microedition.lcdui.Graphics", true, game));
                    render.setAccessible(true);
                    render.invoke(null, graphics);
                    String[] sides = {"left", "top", "right", "bottom"};
                    for (int i = 0; i < 4; i++) rects[i] = ((short[]) field("Handler", sides[i]).get(null)).clone();
                    field("TouchInput", "itemCount").setInt(null, items);
                    field("TouchInput", "itemIndex").set(null, itemIndex);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return rects;
    }

    // the centre of a touch region as the game registers it
    static int[] centre(int region) throws Exception {
        // 640x360 matches the device size start() uses.
        short[][] rects = paint(new J2SEMutableImage(640, 360).getGraphics());
        assertEquals("region " + region + " is shown", true, rects[0][region] != -1);
        // The midpoint of each pair. Example: left 100 and right 140 give x 120.
        return new int[] {(rects[0][region] + rects[2][region]) / 2, (rects[1][region] + rects[3][region]) / 2};
    }

    static void tapRegion(int region) throws Exception {
        int[] at = centre(region);
        tap(at[0], at[1]);
    }

    // the texts the current screen draws, in drawing order, one per line: a frame painted into a Graphics that
    // records them (each text's shadow, drawn just before it, is left out)
    static String shown() throws Exception {
        final StringBuffer texts = new StringBuffer();
        final String[] last = {null};
        J2SEMutableImage image = new J2SEMutableImage(640, 360);
        java.awt.Graphics2D canvas = (java.awt.Graphics2D) ((java.awt.image.BufferedImage) image.getImage()).getGraphics();
        canvas.setClip(0, 0, 640, 360);
        paint(new org.microemu.device.j2se.J2SEDisplayGraphics(canvas, image) {
            public void drawString(String text, int x, int y, int anchor) {
                // A text equal to the previous one is its shadow and is skipped.
                if (!text.equals(last[0])) texts.append(text).append('\n');
                last[0] = text;
            }
        });
        return texts.toString();
    }
}

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;

// The game in MicroEmulator without a window, started once per test run as a player starts it on a first run
// (the JAD asks for the language screen). The game runs in MicroEmulator's MIDlet class loader, which serves its
// resources, so its classes are reached through that loader.
final class Emulator {
    private static ClassLoader game;

    static synchronized void start() throws Exception {
        if (game != null) {
            return;
        }
        java.io.File jad = java.io.File.createTempFile("game", ".jad");
        java.io.FileWriter out = new java.io.FileWriter(jad);
        out.write("MIDlet-1: Game, , Game\nMIDlet-Version: 1.0.0\nForce-Locale: menu\n");
        out.close();
        org.microemu.app.Headless.main(new String[] {"--resizableDevice", "640", "360",
            "--propertiesjad", jad.getPath(), "--appclasspath", "target/classes", "Game"});
        while (MIDletBridge.getCurrentMIDlet() == null) {
            Thread.sleep(50);
        }
        game = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
    }

    static Field field(String owner, String name) throws Exception {
        Field field = Class.forName(owner, true, game).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static int intOf(String owner, String name) throws Exception {
        return field(owner, name).getInt(null);
    }

    static Object call(String owner, String name) throws Exception {
        Method method = Class.forName(owner, true, game).getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(null);
    }

    static void waitFor(String owner, String name, int value, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (intOf(owner, name) != value && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(owner + "." + name, value, intOf(owner, name));
    }

    private static void canvas(String name, Class[] types, Object[] args) throws Exception {
        Object canvas = field("GameScreen3", "instance").get(null);
        Method method = canvas.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        method.invoke(canvas, args);
    }

    static void press(int keyCode) throws Exception {
        canvas("keyPressed", new Class[] {int.class}, new Object[] {keyCode});
        Thread.sleep(200);
        canvas("keyReleased", new Class[] {int.class}, new Object[] {keyCode});
        Thread.sleep(200);
    }

    static void tap(int x, int y) throws Exception {
        canvas("pointerPressed", new Class[] {int.class, int.class}, new Object[] {x, y});
        Thread.sleep(150);
        canvas("pointerReleased", new Class[] {int.class, int.class}, new Object[] {x, y});
        Thread.sleep(200);
    }
}

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;
import org.microemu.MIDletBridge;

// Starts the MIDlet in MicroEmulator without a window, as a player would on a first run: the loading bar, the
// language screen, the "sound on?" question, the logos, the main menu. The game runs in MicroEmulator's MIDlet class
// loader (which serves its resources), so its classes are reached through that loader.
public class GameStartTest {
    private static ClassLoader game;

    private static Object field(String owner, String name) throws Exception {
        java.lang.reflect.Field field = Class.forName(owner, true, game).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static int screen() throws Exception {
        return ((Integer) field("SlotMachine", "currentIndex")).intValue();
    }

    private static void waitForScreen(int screen, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (screen() != screen && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(screen, screen());
    }

    private static void press(int keyCode) throws Exception {
        Object canvas = field("GameScreen3", "instance");
        Method pressed = canvas.getClass().getDeclaredMethod("keyPressed", int.class);
        Method released = canvas.getClass().getDeclaredMethod("keyReleased", int.class);
        pressed.setAccessible(true);
        released.setAccessible(true);
        pressed.invoke(canvas, keyCode);
        Thread.sleep(200);
        released.invoke(canvas, keyCode);
        Thread.sleep(200);
    }

    @Test
    public void firstStartReachesTheMainMenu() throws Exception {
        // the shipped JAD asks for the language screen on the first run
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
        waitForScreen(0, 30000);
        press(-5);
        waitForScreen(1, 5000);
        press(-5);
        waitForScreen(3, 15000);
    }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Started at a screen size other than 640x360 the game waits in resize mode and shows its message, in the language
// the JAD forces, before any loading step has run.
public class ResizeStartTest {

    @Test
    public void aStartAtAnotherSizeHasTheSizeMessageToShow() throws Exception {
        Emulator.start(480, 320, "Force-Locale: fr\n");
        // A fixed wait: the checks below are of state that must not change while the size is
        // wrong.
        Thread.sleep(2000);
        assertTrue(Emulator.field("GameLoop", "resizing").getBoolean(null));
        // the boot waits: no screen is reached while the size is wrong
        assertEquals(-1, Emulator.intOf("SlotMachine", "currentIndex"));
        // Force-Locale is applied before any loading step, so French is already set.
        assertEquals(1, Emulator.intOf("TextPager", "languageIndex"));
        assertTrue(Emulator.text(285).startsWith("Ce jeu"));
    }
}

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// A JAD that forces a language starts the game in it: the language screen is skipped and the texts are French.
public class LocalePresetTest {

    @Test
    public void forceLocaleFrStartsInFrenchWithoutTheLanguageScreen() throws Exception {
        Emulator.start(640, 360, "Force-Locale: fr\n");
        // the loading ends on the sound question (screen 1), not on the language screen (0)
        Emulator.waitFor("SlotMachine", "currentIndex", 1, 30000);
        assertEquals(1, Emulator.intOf("TextPager", "selectedIndex"));
        assertEquals("Oui", Emulator.text(16));
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("SlotMachine", "currentIndex", 3, 15000);
    }
}

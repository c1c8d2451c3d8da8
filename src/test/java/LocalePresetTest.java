import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// A JAD that forces a language starts the game in it: the language screen is skipped and the texts are French.
// Its More-Games link without App-Init-Params (no flags) is opened by More games.
public class LocalePresetTest {

    @Test
    public void forceLocaleFrStartsInFrenchWithoutTheLanguageScreen() throws Exception {
        // Filled by the listener; final so the anonymous class can reach it.
        final StringBuffer requests = new StringBuffer();
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable e) {
                requests.append(text);
            }
        });
        Emulator.start(640, 360, "Force-Locale: fr\nMore-Games-Url: http://127.0.0.1/more\n");
        // the loading ends on the sound question (screen 1), not on the language screen (0)
        Emulator.waitFor("SlotMachine", "currentIndex", 1, 30000);
        assertEquals(1, Emulator.intOf("TextPager", "languageIndex"));
        // Text 16 is read in the forced language, so the texts themselves were switched, not just
        // the index.
        assertEquals("Oui", Emulator.text(16));
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("SlotMachine", "currentIndex", 3, 15000);
        // More games, yes: the platform is asked for the link
        Emulator.tap(560, 168);
        Emulator.waitFor("SlotMachine", "currentIndex", 23, 5000);
        Emulator.press(Emulator.FIRE);
        // The request may be reported after the press returns, so the test polls for up to 100 x
        // 50 ms = 5 s.
        for (int i = 0; i < 100 && requests.indexOf("http://127.0.0.1/more") < 0; i++) Thread.sleep(50);
        // No App-Init-Params or url params were given, so the link is asked for as it stands. The
        // message shows what was seen.
        assertTrue(requests.toString(), requests.indexOf("following URL: http://127.0.0.1/more") >= 0);
    }
}

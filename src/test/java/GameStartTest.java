import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The start, the menus, the save and a level, played the way a player plays them, in one run of the game.
public class GameStartTest {

    @Test
    public void aPlayerStartsSavesAndPlaysALevel() throws Exception {
        Emulator.start();
        // first run: the loading bar, then the language screen; a tap picks the second language
        Emulator.waitFor("SlotMachine", "currentIndex", 0, 30000);
        // Region 2 is the second language, so languageIndex becomes 1 and the slot machine moves
        // on to screen 1.
        Emulator.tapRegion(2);
        Emulator.waitFor("SlotMachine", "currentIndex", 1, 5000);
        assertEquals(1, Emulator.intOf("TextPager", "languageIndex"));
        // "sound on?" answered by the fire key, the logos, the main menu
        Emulator.press(-5);
        Emulator.waitFor("SlotMachine", "currentIndex", 3, 15000);
        // a palette sprite turned gray (mode 8) takes the mean of each entry's channels, read unsigned: 200, 100, 0 is 100
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10,
                0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 3, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 3, 'P', 'L', 'T', 'E', (byte) 200, 100, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 'I', 'E', 'N', 'D', 0, 0, 0, 0};
        // Offset 41 is the first palette entry's red byte (8 signature bytes, 25 for the IHDR
        // chunk, 8 for the PLTE length and type), and 43 is its blue byte. Both must become (200 +
        // 100 + 0) / 3 = 100.
        byte[] gray = (byte[]) Emulator.call("PngTransformer", "deriveImage", png, 0, png.length, 8, -1, -1);
        assertEquals(100, gray[41] & 0xFF);
        assertEquals(100, gray[43] & 0xFF);

        // the choice was saved: a second start reads it back and skips the language screen
        Emulator.field("TextPager", "languageIndex").setInt(null, -1);
        assertTrue(((Boolean) Emulator.call("GameSave", "readSave")).booleanValue());
        assertEquals(1, Emulator.intOf("TextPager", "languageIndex"));

        // Play, then Continue: the saved stage loads and the battle starts with 150 sun on stage 1-1
        Emulator.press(-5);
        Emulator.waitFor("SlotMachine", "currentIndex", 7, 5000);
        Emulator.press(-5);
        // State 0 is the running battle. The limit is long because the stage loads first.
        Emulator.waitFor("GameFlow", "state", 0, 30000);
        assertEquals(150, Emulator.intOf("GameFlow", "sun"));
        // the tutorial's seed packet is picked with fire and planted one cell to the right: it costs 100 sun
        Emulator.press(-5);
        // -5 is fire and -4 moves the cursor one cell right, as in the calls above.
        Emulator.press(-4);
        Emulator.press(-5);
        // 150 - 100 = 50 left after the plant.
        assertEquals(50, Emulator.intOf("GameFlow", "sun"));
    }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The menus as a player uses them, in one run of the game started with a More-Games link in its JAD. Each test starts
// and ends on the main menu; they run in name order only because Exit ends the MIDlet, so its test comes last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * The Emulator key codes; the right soft key is the back key on every screen.
     */
    private static final int FIRE = Emulator.FIRE, UP = Emulator.UP, DOWN = Emulator.DOWN, RIGHT = Emulator.RIGHT;
    private static final int BACK = Emulator.RIGHT_SOFT;
    // the main menu: Play, Almanac, More, More Games, Exit; the centres of the buttons TitleScreen draws (531 is 150x56)
    private static final int[][] BUTTONS = {{480, 88}, {400, 168}, {400, 238}, {560, 168}, {560, 238}};
    // the back soft key: sprite 367 (120x20) in the bottom right corner, a touch region on every screen that has it
    private static final int[] BACK_KEY = {575, 342};
    // the URLs the MIDlet asks the platform to open: headless MicroEmulator reports each as an info message
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void startAtTheMainMenu() throws Exception {
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable e) {
                requests.add(text);
            }
        });
        Emulator.start(640, 360, "Force-Locale: menu\nMore-Games-Url: http://127.0.0.1/more\n"
                + "More-Games-Url-Params: a=1\nApp-Init-Params: 64\n");
        Emulator.toMainMenu();
    }

    // keys: down or up (the lists wrap) until the item is selected, then fire; waits for the screen it opens
    private static void choose(int item, int screen) throws Exception {
        int list = Emulator.intOf("SlotMachine", "currentIndex");
        int count = (Integer) Emulator.call("SlotMachine", "targetCount", list);
        // The shorter way round a wrapping list: forward distance d = (item - current + count) %
        // count. If 2d > count, up is shorter. With 5 items, current 0 and item 4, d = 4 and 8 > 5
        // gives one UP press instead of four DOWN. Adding count keeps the % operand non-negative.
        int key = (item - Emulator.intAt("SlotMachine", "slotValues", list) + count) % count * 2 > count ? UP : DOWN;
        // At most count presses, so an item missing from the list cannot loop forever; fire is
        // pressed anyway and the wait below fails.
        for (int i = 0; i < count && Emulator.intAt("SlotMachine", "slotValues", list) != item; i++) Emulator.press(key);
        Emulator.press(FIRE);
        // A screen of -1 waits until no menu screen is shown, as when a level starts.
        Emulator.waitFor("SlotMachine", "currentIndex", screen, 5000);
    }

    private static void back(int screen) throws Exception {
        Emulator.press(BACK);
        Emulator.waitFor("SlotMachine", "currentIndex", screen, 5000);
    }

    // the screen draws this text (its lines joined again)
    private static boolean shows(String text) throws Exception {
        // Both sides are collapsed to single spaces because the screen wraps the text into lines.
        return Emulator.shown().replaceAll("\\s+", " ").contains(text.replaceAll("\\s+", " ").trim());
    }

    @Test
    public void t1EveryMainMenuItemOpensItsScreenByKeysAndByTouchAndBackReturns() throws Exception {
        // Screens opened by Play, Almanac, More, More Games and Exit, in BUTTONS order. 3 is the
        // main menu.
        int[] screens = {7, 35, 5, 23, 22};
        // keys: each item by down and fire, back by the right soft key
        for (int item = 0; item < 5; item++) {
            choose(item, screens[item]);
            back(3);
        }
        // touch (each button another than the one selected): a tap on the button, then on the back soft key
        for (int item = 0; item < 5; item++) {
            Emulator.tap(BUTTONS[item][0], BUTTONS[item][1]);
            Emulator.waitFor("SlotMachine", "currentIndex", screens[item], 5000);
            Emulator.tap(BACK_KEY[0], BACK_KEY[1]);
            Emulator.waitFor("SlotMachine", "currentIndex", 3, 5000);
        }
    }

    @Test
    public void t2OptionsToggleMusicAndVibrationAndChangeTheLanguage() throws Exception {
        // main menu, More, Options: music and vibration are on (the start answered "sound on?" with yes)
        choose(2, 5);
        // More, then Options. The second choose(0, 13) below toggles music and stays on the
        // options.
        choose(0, 13);
        // Texts 49 and 51 are the on labels; 50 and 52 are the off labels.
        assertTrue(shows(Emulator.text(49)) && shows(Emulator.text(51)));
        // music off: its label says so
        choose(0, 13);
        assertFalse((Boolean) Emulator.call("SoundManager", "isEnabled"));
        assertTrue(shows(Emulator.text(50)));
        // vibration off
        choose(1, 13);
        assertFalse(Emulator.field("SoundManager", "vibrationOn").getBoolean(null));
        assertTrue(shows(Emulator.text(52)));
        // Language, then Francais: back on the options, now in French
        choose(2, 14);
        // The second entry in the language list, index 1, returns to the options.
        choose(1, 13);
        assertEquals(1, Emulator.intOf("TextPager", "languageIndex"));
        assertTrue(shows("Langue") && shows("Musique : non") && shows("Vibreur : non"));
        back(5);
        back(3);
    }

    @Test
    public void t3AboutShowsTheVersionAndHelpOpensItsPages() throws Exception {
        // main menu, More, About: the text with the MIDlet-Version in place of '~'
        choose(2, 5);
        choose(2, 28);
        // The replacement keeps the space before the version.
        assertTrue(shows(Emulator.text(85).replace("~", " 1.0.0")));
        back(5);
        // Help: each item opens its page of text (How to Play, Controls, Touch Controls, Tips)
        choose(1, 15);
        int[] pages = {18, 26, 27, 32};
        int[] texts = {77, 78, 79, 80};
        for (int item = 0; item < 4; item++) {
            choose(item, pages[item]);
            assertTrue(shows(Emulator.text(texts[item])));
            back(15);
        }
        back(5);
        back(3);
    }

    @Test
    public void t4AlmanacShowsTheUnlockedPlantsOnly() throws Exception {
        // two plants unlocked: card 3 (Pea Popper) and card 5 (Frost Popper); card 4 (Shell Nut) is locked
        Emulator.set("ItemGrid", "plantMask", 1 << 3 | 1 << 5);
        // main menu, Almanac, Plants: the gallery holds the two cards
        choose(1, 35);
        Emulator.press(FIRE);
        Emulator.waitFor("SlotMachine", "currentIndex", 36, 5000);
        // The gallery holds only the unlocked cards, so 2.
        assertEquals(2, Emulator.intOf("ItemGrid", "count"));
        // the first card's page: its name and its text
        Emulator.press(FIRE);
        Emulator.waitFor("SlotMachine", "currentIndex", 38, 5000);
        assertTrue(shows(Emulator.text(162)) && shows(Emulator.text(196)));
        // back, right, fire: the next page is card 5's, the locked card 4 is skipped
        back(36);
        Emulator.press(RIGHT);
        Emulator.press(FIRE);
        Emulator.waitFor("SlotMachine", "currentIndex", 38, 5000);
        assertTrue(shows(Emulator.text(166)) && shows(Emulator.text(198)));
        // Text 163 belongs to the locked card 4.
        assertFalse(shows(Emulator.text(163)));
        back(36);
        back(35);
        back(3);
        // Back to 8 = 1 << 3, the first card only, the same value a reset leaves.
        Emulator.set("ItemGrid", "plantMask", 8);
    }

    // from a level, once loaded, back to the main menu
    private static void quitToMainMenu() throws Exception {
        // Waits for state 2 so the quit runs from a loaded level.
        Emulator.waitFor("GameFlow", "state", 2, 30000);
        Emulator.quitToMainMenu();
    }

    @Test
    public void t5ContinueResumesTheSavedStageNewGameStartsOverResetEmptiesTheProgress() throws Exception {
        // the progress saved by an earlier run: stage 2-3, two plants
        Emulator.set("GameFlow", "stage", 12);
        Emulator.set("ItemGrid", "plantMask", 1 << 3 | 1 << 5);
        // The buffer is written to savePath here so the readSave below finds it on storage.
        Emulator.call("GameSave", "writeSave", false);
        Emulator.call("GameSave", "writeBytes", Emulator.field("GameSave", "savePath").get(null),
                Emulator.field("GameSave", "saveBuffer").get(null));
        // a new start: the memory is fresh, the save is read back; the Play button shows the saved stage
        Emulator.set("GameFlow", "stage", 0);
        assertTrue((Boolean) Emulator.call("GameSave", "readSave"));
        assertTrue(shows("2-3"));
        // Play, Continue: stage 2-3 loads
        choose(0, 7);
        choose(0, -1);
        assertEquals(12, Emulator.intOf("GameFlow", "stage"));
        quitToMainMenu();

        // Play, New Game: the question first, the progress is untouched until yes
        choose(0, 7);
        choose(1, 8);
        // Still 12 on the question screen 8: nothing is reset before yes.
        assertEquals(12, Emulator.intOf("GameFlow", "stage"));
        // yes: the story pages (fire turns them), then stage 1-1 loads
        Emulator.press(FIRE);
        Emulator.waitFor("SlotMachine", "currentIndex", 9, 10000);
        Emulator.press(FIRE);
        Emulator.waitFor("SlotMachine", "currentIndex", 10, 5000);
        Emulator.press(FIRE);
        Emulator.waitFor("SlotMachine", "currentIndex", -1, 5000);
        assertEquals(0, Emulator.intOf("GameFlow", "stage"));
        quitToMainMenu();

        // with progress again, More, Options, Reset Progress, yes, yes: back on the options with nothing left
        Emulator.set("GameFlow", "stage", 12);
        Emulator.set("ItemGrid", "plantMask", 1 << 3 | 1 << 5);
        choose(2, 5);
        choose(0, 13);
        choose(3, 21);
        Emulator.press(FIRE);
        Emulator.waitFor("SlotMachine", "currentIndex", 31, 5000);
        Emulator.press(FIRE);
        Emulator.waitFor("SlotMachine", "currentIndex", 13, 5000);
        assertEquals(0, Emulator.intOf("GameFlow", "stage"));
        // plantMask is a long. 8 = 1 << 3, the first card.
        assertEquals(8, Emulator.longOf("ItemGrid", "plantMask"));
        // the save is emptied too: a new start reads stage 1-1 and the first card only
        Emulator.set("GameFlow", "stage", 12);
        Emulator.set("ItemGrid", "plantMask", 1 << 3 | 1 << 5);
        assertTrue((Boolean) Emulator.call("GameSave", "readSave"));
        assertEquals(0, Emulator.intOf("GameFlow", "stage"));
        assertEquals(8, Emulator.longOf("ItemGrid", "plantMask"));
        back(5);
        back(3);
    }

    @Test
    public void t6MoreGamesOpensTheLinkAndExitEndsTheGame() throws Exception {
        // More Games, yes: the platform is asked for the JAD's link with its params; the game keeps running (0x40)
        choose(3, 23);
        Emulator.press(FIRE);
        // More-Games-Url-Params is appended after '?'.
        String asked = "following URL: http://127.0.0.1/more?a=1";
        for (int i = 0; i < 100 && !requests.toString().contains(asked); i++) Thread.sleep(50);
        assertTrue(requests.toString(), requests.toString().contains(asked));
        // App-Init-Params 64 is 0x40.
        assertTrue(Emulator.field("Game", "running").getBoolean(null));
        back(3);
        // Exit asks first; yes: the MIDlet ends
        choose(4, 22);
        // The question screen 22 does not yet end the MIDlet.
        assertTrue(Emulator.field("Game", "running").getBoolean(null));
        Emulator.press(FIRE);
        // The MIDlet may end after the press returns, so this polls up to 5 s.
        for (int i = 0; i < 100 && Emulator.field("Game", "running").getBoolean(null); i++) Thread.sleep(50);
        assertFalse(Emulator.field("Game", "running").getBoolean(null));
    }
}

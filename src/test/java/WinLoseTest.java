import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// How a level ends, and the pause menu, played as a player plays them in one run of the game.
// Each test asks for the battle of its stage: it plays on the one the test before left when that is the stage it needs,
// else it quits to the main menu and plays the stage. The order by name (award, house, pause) lets each go on from
// the last, as a stage start costs about 13 s.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WinLoseTest {

    @BeforeClass
    public static void start() throws Exception {
        // One run of the game serves all the tests; each goes on from the state the one before
        // left.
        Emulator.toMainMenu();
    }

    @Test
    public void awardOfTheLastWaveOpensTheAwardScreenThenSavesAndStartsTheNextStage() throws Exception {
        // Stage indexes count from 0: 0 is 1-1, 1 is 1-2.
        battle(0);
        // all waves of stage 1-1 are sent (they would take minutes) and the lawn is clear: the award drops
        Emulator.set("LevelScript", "wavesSent", Emulator.intOf("LevelScript", "waveCount"));
        int award = awardOnTheLawn();
        // a tap on the award takes it; it flies off and the award screen opens
        Emulator.tapRegion(Emulator.intAt("SpriteTable", "slots", award + Emulator.intOf("SpriteTable", "effectId")));
        Emulator.waitFor("SlotMachine", "currentIndex", 41, 10000);
        // fire goes on at once: stage 1-2 starts, with its 50 sun
        Emulator.press(Emulator.FIRE);
        Emulator.waitForBattle();
        assertEquals(1, Emulator.intOf("GameFlow", "stage"));
        assertEquals(50, Emulator.intOf("GameFlow", "sun"));
        // and it was saved: the save read back holds stage 1-2
        Emulator.call("GameSave", "readSave");
        assertEquals(1, Emulator.intOf("GameFlow", "stage"));
    }

    @Test
    public void houseReachedByAZombieLosesTheLevelAndRestartLevelPlaysItAgain() throws Exception {
        battle(1);
        // the sun is spent and the mowers are gone, as after they were used
        Emulator.set("GameFlow", "sun", 0);
        Emulator.call("LawnMowers", "reset");
        // a zombie in lane 2 a step from the house walks in: the level is lost
        int zombie = (Integer) Emulator.call("ActorTable", "spawnAt", 0, 2, 0);
        // X is held with 12 fraction bits: 101 << 12 = 413696 puts the zombie at x 101.
        Emulator.setAt("ActorTable", "slots", zombie * Emulator.intOf("ActorTable", "stride")
            + Emulator.intOf("ActorTable", "posXIndex"), 101 << 12);
        Emulator.waitFor("GameFlow", "state", 1, 5000);
        // once the "zombies got into your house" banner is up, a key opens the lose message
        Emulator.waitFor("BattleEffects", "turnCounter", 20, 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("SlotMachine", "currentIndex", 24, 5000);
        // its second choice, "Restart Level": stage 1-2 plays again from its 50 sun
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForBattle();
        assertEquals(1, Emulator.intOf("GameFlow", "stage"));
        assertEquals(50, Emulator.intOf("GameFlow", "sun"));
    }

    @Test
    public void pauseMenuResumesOrQuitsToTheMainMenuKeepingTheStage() throws Exception {
        battle(1);
        // the left soft key opens the pause menu over the battle
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor("SlotMachine", "currentIndex", 16, 5000);
        assertEquals(0, Emulator.intOf("GameFlow", "state"));
        // Resume, the first item: back in the battle
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("SlotMachine", "currentIndex", -1, 5000);
        assertEquals(0, Emulator.intOf("GameFlow", "state"));
        // a tap on the in-game pause soft key opens the menu too; a tap on a row takes that row: Main Menu, then No in
        // its question goes back to the pause menu, and Resume
        Emulator.tapRegion(284);
        Emulator.waitFor("SlotMachine", "currentIndex", 16, 5000);
        Emulator.tapRegion(123);
        Emulator.waitFor("SlotMachine", "currentIndex", 20, 5000);
        Emulator.tapRegion(142);
        Emulator.waitFor("SlotMachine", "currentIndex", 16, 5000);
        Emulator.tapRegion(118);
        Emulator.waitFor("SlotMachine", "currentIndex", -1, 5000);
        assertEquals(0, Emulator.intOf("GameFlow", "state"));
        // the pause menu's Main Menu, confirmed with a tap on Yes: the main menu
        Emulator.quitToMainMenu();
        // a deck that holds its first card twice: its images are loaded once, and the load ends
        Emulator.setAt("SeedChooser", "deck", Emulator.intOf("SeedChooser", "deckCount"), Emulator.intAt("SeedChooser", "deck", 0));
        // Play, then Continue: stage 1-2 loads again and its intro starts
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("SlotMachine", "currentIndex", 7, 5000);
        Emulator.press(Emulator.FIRE);
        // 30 s, as loading a stage takes about 13 s.
        Emulator.waitFor("GameFlow", "state", 2, 30000);
        assertEquals(1, Emulator.intOf("GameFlow", "stage"));
        assertEquals(-1, Emulator.intOf("SlotMachine", "currentIndex"));
    }

    // the running battle of the stage: the one left by the test before, or a new one from the main menu
    private static void battle(int stage) throws Exception {
        // A battle is taken over only with no menu up (currentIndex -1), state 0 and the stage
        // asked for; any of these off means a fresh start.
        if (Emulator.intOf("SlotMachine", "currentIndex") == -1 && Emulator.intOf("GameFlow", "state") == 0
                && Emulator.intOf("GameFlow", "stage") == stage) {
            return;
        }
        // Quitting is done only from the battle screen with no menu up; with a menu open,
        // playStage is called from where the game stands.
        if (Emulator.intOf("SlotMachine", "currentIndex") == -1) {
            Emulator.quitToMainMenu();
        }
        Emulator.playStage(stage);
    }

    // the base of the award pickup (SpriteTable kind 3) once it lies on the lawn
    private static int awardOnTheLawn() throws Exception {
        int stride = Emulator.intOf("SpriteTable", "stride");
        int posY = Emulator.intOf("SpriteTable", "posY"), groundY = Emulator.intOf("SpriteTable", "groundY");
        // Up to 100 scans 50 ms apart, about 5 s, for the award to land before the test fails.
        for (int wait = 0; wait < 100; wait++) {
            for (int base = 0; base < Emulator.intOf("SpriteTable", "MAX_SPRITES") * stride; base += stride) {
                // A sprite of kind 3 whose posY equals its groundY has landed; while it still
                // falls the two differ and the slot is passed over.
                if (Emulator.intAt("SpriteTable", "slots", base) == 3
                        && Emulator.intAt("SpriteTable", "slots", base + posY) == Emulator.intAt("SpriteTable", "slots", base + groundY)) {
                    return base;
                }
            }
            Thread.sleep(50);
        }
        fail("no award on the lawn");
        // Never reached, as fail throws; the compiler still needs a return on this path.
        return -1;
    }
}

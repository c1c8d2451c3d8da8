import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

// The kinds of stage, each entered from the main menu as a player enters it (Play, Continue) with the cards a player
// has unlocked by then: a night conveyor stage, a pool stage and a roof stage through the seed chooser, and the
// dialog stage 1-5. One game for the class; each test starts from the main menu, leaving a battle by the pause menu.
public class StageKindsTest {
    // the cards unlocked before a stage (ItemGrid.plantMask, a bit per card), as the save holds them
    private static final long CARDS_1_5 = 0x19cL, CARDS_2_10 = 0x3fe003fcL, CARDS_3_2 = 0x3fe00ffcL, CARDS_5_2 = 0x7fffffffL;
    /**
     * One game for the class: whichever test runs first starts it.
     */
    private static boolean started;

    @Test
    public void aNightConveyorStageHasGravesAndDeliversCards() throws Exception {
        mainMenu();
        // stage 2-10: night, and a conveyor stage, so no seed chooser however many cards the player has
        play(19, CARDS_2_10);
        // Stage indexes follow (world - 1) * 10 + (level - 1), so 19 is 2-10.
        Emulator.waitFor("GameFlow", "state", 0, 40000);
        // graves stand on the night lawn
        assertTrue("graves", (Integer) Emulator.call("EntityPool", "countKind", 1) > 0);
        // the conveyor brings a card onto the empty seed bar
        long end = System.currentTimeMillis() + 10000;
        while (Emulator.intOf("SeedBar", "slotCount") == 0 && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue("a card delivered", Emulator.intOf("SeedBar", "slotCount") > 0);
    }

    @Test
    public void aPoolStageStartsWithTheCardsTappedIntoTheChooser() throws Exception {
        mainMenu();
        // stage 3-2 with 19 cards for a tray of 6: the seed chooser opens after the pan, before the battle
        play(21, CARDS_3_2);
        // Screen 11 is the seed chooser. State 2 means the battle has not begun.
        Emulator.waitFor("SlotMachine", "currentIndex", 11, 40000);
        assertEquals(2, Emulator.intOf("GameFlow", "state"));
        // Waits until the chooser has stopped sliding before any region is tapped.
        Emulator.waitFor("SeedChooser", "slideVelocity", 0, 5000);
        // the sunflower and the lily pad are in the tray already; cards 3, 4, 5 and 6 (deck places 1..4) are tapped in
        for (int region = 53; region <= 56; region++) Emulator.tapRegion(region);
        assertEquals(6, Emulator.intOf("SeedChooser", "slotCount"));
        // "Let's rock": the battle starts with those six cards on the seed bar
        Emulator.tapRegion(41);
        Emulator.waitFor("GameFlow", "state", 0, 15000);
        // seedBar() sorts, so the order of the picks does not matter.
        assertArrayEquals(new int[] {2, 3, 4, 5, 6, 29}, seedBar());
        // lanes 3 and 4 are water
        for (int lane = 0; lane < 6; lane++) {
            // Lane indexes 2 and 3 are kind 3 (water); the other four are kind 2.
            assertEquals("lane " + lane, lane == 2 || lane == 3 ? 3 : 2, Emulator.intAt("LevelSetup", "laneKinds", lane));
        }
    }

    @Test
    public void aRoofStageStartsWithSevenCardsPickedByKeys() throws Exception {
        mainMenu();
        // stage 5-2 with all 31 cards: the chooser opens with a tray of 7, the sunflower and the flower pot in it
        play(41, CARDS_5_2);
        Emulator.waitFor("SlotMachine", "currentIndex", 11, 40000);
        Emulator.waitFor("SeedChooser", "slideVelocity", 0, 5000);
        // down a row to card 3, then fire picks 3, 4, 5, 6 and 7, the cursor moving on after each
        Emulator.press(Emulator.DOWN);
        // Each fire picks the card under the cursor and moves on: 2 in the tray + 5 = 7.
        for (int i = 0; i < 5; i++) Emulator.press(Emulator.FIRE);
        assertEquals(7, Emulator.intOf("SeedChooser", "slotCount"));
        // the left soft key starts the battle with the seven cards
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor("GameFlow", "state", 0, 15000);
        assertArrayEquals(new int[] {2, 3, 4, 5, 6, 7, 30}, seedBar());
        // every lane is roof, and the roof lawn is drawn lower
        for (int lane = 0; lane < 5; lane++) assertEquals("lane " + lane, 4, Emulator.intAt("LevelSetup", "laneKinds", lane));
        assertTrue("roof offset", (Integer) Emulator.call("GamePainter", "getBaseOffset") > 0);
    }

    @Test
    public void theDialogStagePagesIntoABattleWithoutPreviewZombies() throws Exception {
        mainMenu();
        // stage 1-5 opens the character dialog over the intro, the preview zombies on the lawn
        play(4, CARDS_1_5);
        Emulator.waitFor("SlotMachine", "currentIndex", 42, 40000);
        assertTrue("preview zombies", Emulator.intOf("ActorTable", "activeCount") > 0);
        // fire pages through the lines, then the battle begins with no zombie left from the preview
        for (int i = 0; i < 20 && Emulator.intOf("SlotMachine", "currentIndex") == 42; i++) Emulator.press(Emulator.FIRE);
        Emulator.waitFor("GameFlow", "state", 0, 10000);
        assertEquals(-1, Emulator.intOf("SlotMachine", "currentIndex"));
        assertEquals(0, Emulator.intOf("ActorTable", "activeCount"));
    }

    // the main menu: the first start, or from a battle by the pause menu
    private static void mainMenu() throws Exception {
        if (!started) {
            started = true;
            Emulator.toMainMenu();
        } else if (Emulator.intOf("SlotMachine", "currentIndex") == -1) {
            Emulator.quitToMainMenu();
        }
    }

    // the saved cards (the deck is rebuilt from them as the save is read), then the stage by Play and Continue
    private static void play(int stage, long cards) throws Exception {
        Emulator.set("ItemGrid", "plantMask", cards);
        // The chosen cards are saved so the deck can be rebuilt from them.
        Emulator.call("GameSave", "writeSave", false);
        // The deck is emptied to -1 so after loadGameData it holds only what the save gives.
        Emulator.call("BinaryUtil", "fillInts", Emulator.field("SeedChooser", "deck").get(null), -1);
        Emulator.call("GameSave", "loadGameData");
        Emulator.continueStage(stage);
    }

    // the card ids on the battle's seed bar, sorted
    private static int[] seedBar() throws Exception {
        int[] cards = new int[Emulator.intOf("SeedBar", "slotCount")];
        int stride = Emulator.intOf("SeedBar", "slotStride");
        // At most 7 slots, each slotStride ints apart. -1 marks an empty slot. Stops once
        // slotCount cards are found.
        for (int slot = 0, n = 0; slot < 7 && n < cards.length; slot++) {
            int card = Emulator.intAt("SeedBar", "slotData", slot * stride);
            if (card != -1) cards[n++] = card;
        }
        Arrays.sort(cards);
        return cards;
    }
}

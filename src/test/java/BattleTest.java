import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The battle on stage 1-1, one game for the whole class. The tutorial's hints follow the first things the player
// does on the fresh stage, so its test must run first: the names fix the order. The later tests set up their own
// plant and zombies and do not depend on each other.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {
    /**
     * The third lane; a cell index is row * 9 + column.
     */
    private static final int MIDDLE_ROW = 2;

    @BeforeClass
    public static void playStageOneOne() throws Exception {
        Emulator.toMainMenu();
        Emulator.playStage(0);
    }

    @Test
    public void t1_tutorialPlantingByTouchThenTheFallingSunIsTapped() throws Exception {
        // the stage starts with 150 sun and the first hint: pick the seed packet
        assertEquals(150, Emulator.intOf("GameFlow", "sun"));
        Emulator.waitFor("HintMask", "lastIndex", 1, 5000);
        // the packet is dragged with the pointer onto the middle row's fifth cell (issue 9)
        int[] packet = Emulator.centre(339), cell = Emulator.centre(285 + MIDDLE_ROW * 9 + 4);
        Emulator.drag(packet[0], packet[1], cell[0], cell[1]);
        // the plant stands there and its 100 sun are paid
        assertTrue("a plant in the cell", unitIn(MIDDLE_ROW * 9 + 4) != -1);
        // 150 minus the plant's 100.
        assertEquals(50, Emulator.intOf("GameFlow", "sun"));
        // picking the packet showed the second hint (plant it)
        assertTrue("hint 2 was shown", ((Boolean) Emulator.call("HintMask", "isBitSet", 2)).booleanValue());
        // planting cleared it, so the sky sun starts falling, and the third hint says to collect it
        Emulator.waitFor("HintMask", "lastIndex", 3, 10000);
        int sun = waitForPickup(0, 5000);
        // a tap on the falling sun sends it to the counter: 25 more sun
        Emulator.tapRegion(Emulator.intAt("SpriteTable", "slots", sun * stride("SpriteTable") + Emulator.intOf("SpriteTable", "effectId")));
        // 50 plus the sun's 25.
        Emulator.waitFor("GameFlow", "sun", 75, 5000);
    }

    @Test
    public void t2_shooterKillsTheLastWaveAndTheAwardDrops() throws Exception {
        // a Pea Popper (unit 3) in the middle row's second cell
        Emulator.call("UnitGrid", "spawnUnit", 3, MIDDLE_ROW * 9 + 1);
        // a hit effect scatters over a sprite's half height on each side: a span of no width gives its one end
        assertEquals(3, ((Integer) Emulator.call("BinaryUtil", "randomBetween", 3, 3)).intValue());
        // a zombie walks in at the row's right end, and the level is set at its last wave sent
        int zombie = ((Integer) Emulator.call("ActorTable", "freeSlot")).intValue();
        Emulator.call("ActorTable", "spawnAt", 0, MIDDLE_ROW, zombie);
        // buttered (as a lobbed shot does), it stands, and a lob aims where it stands, not ahead of it
        Emulator.call("ActorTable", "damage", zombie, 0, 5, 0, false);
        // Positions are fixed point with 12 fraction bits, as xOf shows.
        int buttered = Emulator.intAt("ActorTable", "slots", zombie * stride("ActorTable") + Emulator.intOf("ActorTable", "posXIndex"));
        assertEquals(buttered, ((Integer) Emulator.call("ActorTable", "predictX", zombie, 72)).intValue());
        // Setting wavesSent to waveCount makes the stage count as on its last wave.
        Emulator.set("LevelScript", "wavesSent", Emulator.intOf("LevelScript", "waveCount"));
        // the plant's shots kill it: its slot is freed far from the mowers; no award drops before
        long end = System.currentTimeMillis() + 40000;
        while (Emulator.intAt("ActorTable", "slots", zombie * stride("ActorTable")) != -1 && System.currentTimeMillis() < end) {
            assertEquals("no award while a zombie is on the lawn", -1, findPickup(3));
            Thread.sleep(100);
        }
        waitUntilFreed(zombie, 0);
        // 300 px, in whole pixels after the shift in xOf.
        assertTrue("killed on the lawn, not at the house", xOf(zombie) > 300);
        // the lawn is clear (the level's own zombies too, if a wave came): the award (a pickup of kind 3) drops
        Emulator.waitFor("ActorTable", "activeCount", 0, 30000);
        waitForPickup(3, 3000);
        assertEquals(0, Emulator.intOf("GameFlow", "state"));
    }

    @Test
    public void t3_mowerTakesAZombieOfAnotherAnimation() throws Exception {
        // the middle row's mower, once it has rolled in and waits
        int mower = mowerOf(MIDDLE_ROW);
        int mowerBase = mower * Emulator.intOf("LawnMowers", "STRIDE");
        int position = mowerBase + Emulator.intOf("LawnMowers", "OFFSET_X");
        long end = System.currentTimeMillis() + 5000;
        int restX;
        // Two reads 100 ms apart must match, meaning the mower has stopped rolling, or 5 s must
        // pass.
        do {
            restX = Emulator.intAt("LawnMowers", "slots", position);
            Thread.sleep(100);
        } while (Emulator.intAt("LawnMowers", "slots", position) != restX && System.currentTimeMillis() < end);
        // a zombie of kind 3 (not drawn with animation 10) walks in the row, a little right of the mower (issue 10)
        int zombie = ((Integer) Emulator.call("ActorTable", "freeSlot")).intValue();
        Emulator.call("ActorTable", "spawnAt", 3, MIDDLE_ROW, zombie);
        // 40 << 12 is 40 px in the 12-bit fixed point.
        Emulator.setAt("ActorTable", "slots", zombie * stride("ActorTable") + Emulator.intOf("ActorTable", "posXIndex"), restX + (40 << 12));
        // the mower takes it: it is gone from the lawn
        waitUntilFreed(zombie, 5000);
        // at the lawn's right edge it meets a fire ball as it leaves: it is let go once, the other mowers stay counted
        int ball = ((Integer) Emulator.call("ActorTable", "freeSlot")).intValue();
        Emulator.call("ActorTable", "spawnAt", 21, MIDDLE_ROW, ball);
        // 645 px puts the ball just past a 640 px lawn width.
        Emulator.setAt("ActorTable", "slots", ball * stride("ActorTable") + Emulator.intOf("ActorTable", "posXIndex"), 645 << 12);
        // One fixed-point step short of 640 px, so the next move crosses it.
        Emulator.setAt("LawnMowers", "slots", position, (640 << 12) - 1);
        // the mower runs off the row and leaves
        end = System.currentTimeMillis() + 10000;
        while (Emulator.intAt("LawnMowers", "slots", mowerBase) != -1 && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals("the mower ran off", -1, Emulator.intAt("LawnMowers", "slots", mowerBase));
        assertTrue("it ran right", Emulator.intAt("LawnMowers", "slots", position) > restX);
        int mowers = 0;
        for (int slot = 0; slot < Emulator.intOf("LawnMowers", "slotCount"); slot++) {
            if (Emulator.intAt("LawnMowers", "slots", slot * Emulator.intOf("LawnMowers", "STRIDE")) != -1) mowers++;
        }
        // activeCount must equal the number of occupied slots after a mower leaves.
        assertEquals("mowers counted", mowers, Emulator.intOf("LawnMowers", "activeCount"));
        // The ball is removed so it cannot affect later tests.
        Emulator.call("ActorTable", "remove", ball, false);
        // the stage goes on: not lost
        assertEquals(0, Emulator.intOf("GameFlow", "state"));
    }

    private static int stride(String table) throws Exception {
        return Emulator.intOf(table, "stride");
    }

    private static int unitIn(int cell) throws Exception {
        return ((Integer) Emulator.call("UnitGrid", "findSlotByKey", cell)).intValue();
    }

    private static int xOf(int actor) throws Exception {
        return Emulator.intAt("ActorTable", "slots", actor * stride("ActorTable") + Emulator.intOf("ActorTable", "posXIndex")) >> 12;
    }

    private static void waitUntilFreed(int actor, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (Emulator.intAt("ActorTable", "slots", actor * stride("ActorTable")) != -1 && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals("zombie " + actor + " is gone", -1, Emulator.intAt("ActorTable", "slots", actor * stride("ActorTable")));
    }

    // the SpriteTable slot of a pickup of the kind (0 sun, 3 award) that falls or lies and can be tapped, or -1
    private static int findPickup(int kind) throws Exception {
        int stride = stride("SpriteTable"), state = Emulator.intOf("SpriteTable", "state");
        for (int slot = 0; slot < Emulator.intOf("SpriteTable", "MAX_SPRITES"); slot++) {
            int s = Emulator.intAt("SpriteTable", "slots", slot * stride + state);
            if (Emulator.intAt("SpriteTable", "slots", slot * stride) == kind && (s == 0 || s == 2)) return slot;
        }
        return -1;
    }

    private static int waitForPickup(int kind, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        int slot;
        while ((slot = findPickup(kind)) == -1 && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue("a pickup of kind " + kind, slot != -1);
        return slot;
    }

    private static int mowerOf(int row) throws Exception {
        int stride = Emulator.intOf("LawnMowers", "STRIDE"), lane = Emulator.intOf("LawnMowers", "OFFSET_LANE");
        for (int slot = 0; slot < Emulator.intOf("LawnMowers", "slotCount"); slot++) {
            if (Emulator.intAt("LawnMowers", "slots", slot * stride) != -1 && Emulator.intAt("LawnMowers", "slots", slot * stride + lane) == row) return slot;
        }
        throw new AssertionError("no mower in row " + row);
    }
}

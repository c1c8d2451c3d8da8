import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The phone keys become the game's key bits: 2/4/6/8 and 5 are the arrows and fire, the soft keys have bits of
// their own (the ones GameFlow.getKeyTable hands to the screens), other digits keep their digit bit.
public class KeyInputTest {
    /**
     * Cleared first so the result holds only the bits of this one key.
     */
    private static int held(int keyCode) {
        KeyInput.clearKeys();
        KeyInput.pressKey(keyCode);
        return KeyInput.getHeld();
    }

    @Test
    public void digitsAndSoftKeysMapToTheGameKeys() {
        int[] keys = GameFlow.getKeyTable();
        assertEquals(keys[0], held('2') & keys[0]);
        assertEquals(keys[1], held('8') & keys[1]);
        assertEquals(keys[2], held('4') & keys[2]);
        assertEquals(keys[3], held('6') & keys[3]);
        assertEquals(keys[4], held('5') & keys[4]);
        // The soft keys are compared whole, not masked: each sets its own bit and nothing else.
        assertEquals(keys[5], held(-6));
        assertEquals(keys[6], held(-7));
        // Keys without a game role give exactly one bit: '1' bit 1, '*' bit 10.
        assertEquals(1 << 1, held('1'));
        assertEquals(1 << 10, held('*'));
    }

    // left held while right is pressed and let go: left is still held, and both presses are there to be read
    @Test
    public void releasingOneKeyKeepsTheOtherHeldAndThePressesUnread() {
        int[] keys = GameFlow.getKeyTable();
        KeyInput.clearKeys();
        KeyInput.pressKey('4');
        KeyInput.pressKey('6');
        KeyInput.releaseKey('6');
        // Releasing 6 clears only its held bit. Left stays held.
        assertEquals(keys[2], KeyInput.getHeld() & (keys[2] | keys[3]));
        // Presses are kept apart from the held state, so both remain readable after the release.
        assertEquals(keys[2] | keys[3], KeyInput.takePressed() & (keys[2] | keys[3]));
    }
}

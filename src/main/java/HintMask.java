/**
 * Tracks which actions have been triggered via 64-bit bitmasks.
 * Bit N corresponds to action index N. Pending bits are consumed in order.
 */
public final class HintMask implements Updatable {

    static long pendingMask;             // bits not yet consumed
    static long doneMask;              // bits already consumed
    static int  lastIndex;            // index consumed on last takeNext() call

    /** Clear both bitmasks and reset lastIndex. */
    static void reset() {
        pendingMask = 0L;
        doneMask    = 0L;
        lastIndex   = -1;
    }

    /** Clear bit i in the consumed mask. */
    static void clearBit(int i)
    {
        doneMask &= ~(1L << i);
    }

    /**
     * Consume the next pending action bit (scanned in ascending order).
     * onlyEnabled=true  → only bits whose table entry is 1 are accepted;
     * onlyEnabled=false → the lowest pending bit is accepted.
     * @param onlyEnabled whether to accept only enabled bits
     * @return true if a bit was consumed
     */
    static boolean takeNext(boolean onlyEnabled) {
        if (pendingMask <= 0) return false;
        if (SlotMachine.currentIndex == 29 || SlotMachine.currentIndex == 25) return false;
        for (int i = BinaryUtil.lowestSetBitLong(pendingMask, 0); i != -1; i = BinaryUtil.lowestSetBitLong(pendingMask, i + 1)) {
            boolean isEnabled = onlyEnabled && "\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(i) == '\u0001';
            boolean ok = false;
            if (!onlyEnabled)      ok = true;               // accept any pending bit
            else if (isEnabled) ok = true;   // enabled bit: accept
            if (ok) {
                pendingMask &= ~(1L << i);             // clear bit i
                doneMask    |=  (1L << i);             // set bit i in doneMask
                lastIndex    = i;
                GameSave.writeSave(false);
                HintController.layoutHint("\\]^_`abcdefgh".charAt(lastIndex));
                return true;
            }
        }
        return false;
    }

    /** Check whether bit i has already been consumed. */
    static boolean isBitSet(int i) {
        return (doneMask & (1L << i)) != 0;   // 64-bit test of bit i
    }
}

import java.io.InputStream;
import java.util.Random;

/**
 * Static helpers for big-endian packing, checksums, bit scans and random numbers. All state is
 * static, so every caller shares one cursor and one Random.
 */
public final class BinaryUtil {

    private static Random random = new Random();
    /**
     * Number of onShow calls so far. onShow tests it before incrementing, so openPauseMenu runs on
     * the third and later calls.
     */
    private static int callCount;

    /**
     * Persistent cursor for {@link #readIntAdvance}, {@link #readBoolean},
     * {@link #readLongAdvance}, {@link #writeIntAdvance},
     * {@link #writeBoolean} and {@link #writeLongAdvance}. These helpers
     * advance {@code bufferPos} by the byte count of the read/write, so a
     * sequence of field reads does not need to compute offsets manually.
     */
    static int bufferPos;

    /**
     * Read up to {@code requested} bytes into {@code data}, starting at
     * index 0 ({@code offset} is not used). Returns the byte count, or -1
     * if nothing was read.
     */
    public static int readFully(InputStream stream, byte[] data, int offset, int requested) {
        int total = 0;
        int read;
        try {
            // A null stream, a null array, or requested larger than data.length reads nothing and
            // returns -1.
            if (stream != null && data != null && requested <= data.length) {
                // Stops at requested bytes, at end of stream (read returns -1), or at a
                // zero-length read, whichever comes first.
                while (total < requested && (read = stream.read(data, total, requested - total)) > 0) {
                    total += read;
                }
            }
        } catch (Exception e) {
            // fall through; total may be 0 for the -1 return below
        }
        // End of stream and an exception before any byte both give -1. A read cut short by an
        // exception still returns its partial count.
        return total > 0 ? total : -1;
    }

    public static final int readIntAt(byte[] b, int p)
    {
         // Masking each byte with 0xff prevents sign extension, so bytes 00 00 01 02 give 258. The
         // caller must keep p + 3 in range.
         return ((b[p] & 0xff) << 24) | ((b[p + 1] & 0xff) << 16) |
         ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
    }

    /**
     * Return a non-negative random integer in {@code [0, bound)} using
     * the shared {@link Random} instance. Callers must ensure
     * {@code bound > 0}.
     */
    static int randomInt(int bound) {
        // Clearing the sign bit makes the value non-negative before the modulo. A bound of 0
        // throws ArithmeticException.
        return (random.nextInt() & Integer.MAX_VALUE) % bound;
    }

    /**
     * Read a 32-bit big-endian integer from {@code buffer} at {@link #bufferPos},
     * advancing the cursor by 4 bytes.
     */
    public static final int readIntAdvance(byte[] buffer) {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            // Shifts run 24, 16, 8, 0, so buffer[bufferPos] is the most significant byte.
            v |= (buffer[bufferPos + i] & 0xFF) << (24 - i * 8);
        }
        // The cursor moves only after all four bytes are read. An index exception leaves it where
        // it was.
        bufferPos += 4;
        return v;
    }

    /**
     * Write a 32-bit big-endian integer to {@code buffer} at {@link #bufferPos},
     * advancing the cursor by 4 bytes.
     */
    public static void writeIntAdvance(byte[] buffer, int val) {
        for (int i = 0; i < 4; i++) {
            buffer[bufferPos + i] = (byte) (val >> (24 - i * 8));
        }
        bufferPos += 4;
    }

    /**
     * Write a boolean as a single byte at {@link #bufferPos}, advancing
     * the cursor by 1: 1 for true, 0 for false.
     */
    public static void writeBoolean(byte[] buffer, boolean val) {
        buffer[bufferPos] = (byte) (val ? 1 : 0);
        bufferPos++;
    }

    /**
     * Read a boolean from {@code buffer} at {@link #bufferPos}, advancing
     * the cursor by 1. Only a byte equal to 1 reads as true.
     */
    public static final boolean readBoolean(byte[] buffer) {
        boolean v = buffer[bufferPos] == 1;
        bufferPos++;
        return v;
    }

    /**
     * Read a 64-bit big-endian long from {@code buffer} at {@link #bufferPos},
     * advancing the cursor by 8 bytes.
     */
    public static final long readLongAdvance(byte[] buffer) {
        long v = 0L;
        for (int i = 0; i < 8; i++) {
            // Widening to long before shifting is required, because an int shift by 56 would be
            // taken modulo 32.
            v |= ((long) (buffer[bufferPos + i] & 0xFF)) << (56 - i * 8);
        }
        bufferPos += 8;
        return v;
    }

    /**
     * Write a 64-bit big-endian long to {@code buffer} at {@link #bufferPos},
     * advancing the cursor by 8 bytes.
     */
    public static void writeLongAdvance(byte[] buffer, long val) {
        for (int i = 0; i < 8; i++) {
            buffer[bufferPos + i] = (byte) ((val >> (56 - i * 8)) & 0xFF);
        }
        bufferPos += 8;
    }

    public static final int readBigEndian(byte[] buffer, int offset, int bytes)
    {
        int val = 0;
        // This is the shift of the first, most significant byte: 0 for 1 byte, 8 for 2, 24 for 4.
        // For example, bytes=2 over 0x01 0x02 gives 258. bytes=0 returns 0.
        int shift = ((bytes - 1) << 3);
        for (int i = 0; i < bytes; i++) {
            val |= (buffer[offset + i] & 0xFF) << (shift - i * 8);
        }
        return val;
    }

    /** Writes 4 big-endian bytes at {@code offset}; {@code width} is not used. */
    public static void writeIntAt(byte[] buffer, int val, int offset, int width)
    {
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (val >> (24 - i * 8));
        }
    }

    /** Reads a big-endian long from index 0; {@code p} and {@code w} are not used. */
    public static final long readLongAt(byte[] b, int p, int w)
    {
        long n = 0;
        for (int i = 0; i < 8; i++)
            n |= (b[i] & 0xffL) << (56 - i * 8);
        return n;
    }

    public static final int crc32(byte[] buf, int pos, int len) {
        // The table is built on the first call and reused on every later call.
        if (crcTable == null) {
            crcTable = new int[256];
            // Builds the reflected CRC-32 table from the standard polynomial 0xedb88320, as used
            // by zip and PNG.
            for (int n = 0; n <= 0xff; n++) {
                int i = n;
                for (int k = 8; k > 0; k--) {
                    if ((i & 1) == 1)
                        i = 0xedb88320 ^ (i >>> 1);
                    else
                        i >>>= 1;
                }
                crcTable[n] = i;
            }
        }
        // The standard CRC-32 starts at all ones and inverts at the end. "123456789" gives
        // 0xCBF43926, and len 0 returns 0.
        int crc = 0xffffffff;
        int p = pos;
        while (len-- != 0) {
            crc = (crc >>> 8) ^ crcTable[(crc ^ buf[p++]) & 0xff];
        }
        return crc ^ 0xffffffff;
    }

    static int adler32(byte[] buf, int off, int len) {
        int a = 1, b = 0;
        for (int i = off, end = off + len; i < end; i++) {
            // Reducing modulo 65521, the Adler-32 prime, on every byte keeps a and b small enough
            // never to overflow. Empty input returns 1.
            a = (a + (buf[i] & 0xff)) % 65521;
            b = (b + a) % 65521;
        }
        // b goes in the high 16 bits and a in the low 16.
        return (b << 16) + a;
    }

    /**
     * Returns the index of the lowest set bit at or above startBit, or -1 when there is none or
     * startBit is 64 or more. For example, value 0b10100 with startBit 3 gives 4.
     */
    static int lowestSetBitLong(long value, int startBit) {
        if (startBit >= 64)
            return -1;
        int i = startBit;
        // This is an arithmetic shift, so a negative value keeps bits set and the scan stops at
        // the sign bit at the latest.
        long val = value >> i;
        while (val != 0) {
            if ((val & 1) == 1) {
                return i;
            } else {
                i++;
                val >>= 1;
            }
        }
        return -1;
    }

    /**
     * Same scan as lowestSetBitLong, over 32 bits.
     */
    static int lowestSetBitInt(int value, int startBit) {
        if (startBit >= 32)
            return -1;
        int i = startBit;
        int val = value >> i;
        while (val != 0) {
            if ((val & 1) == 1) {
                return i;
            } else {
                i++;
                val >>= 1;
            }
        }
        return -1;
    }

    static long lowMask(long bits) {
        // Sets the low bits: 3 gives 7 and 0 gives 0. Only 0..63 are meaningful, because Java
        // masks a long shift count to 6 bits.
        return (1L << (int)bits) - 1;
    }

    /**
     * Counts its calls; from the third call on it also shows the loading
     * screen. Unless the canvas is hidden, resumes the game, clears the
     * keys and unsuspends the canvas.
     */
    static void onShow() {
        if (callCount >= 2) {
            Game.openPauseMenu();
        }
        callCount++;
        // State is restored only while hidden is clear. onHide sets hidden.
        if (!MainCanvas.hidden) {
            Game.resumeGame();
            KeyInput.clearKeys();
            MainCanvas.suspended = false;
            MainCanvas.needsClear = true;
        }
    }

    public static boolean hiddenInGame;

    private static int[] crcTable;

    /**
     * Stops sound and suspends the canvas. When SlotMachine.currentIndex is 2, it also sets
     * hiddenInGame and GameLoop.logoStartMs.
     */
    static void onHide() {
        MainCanvas.hidden = true;
        SoundManager.stopAll();
        MainCanvas.suspended = true;
        if (SlotMachine.currentIndex == 2) {
            GameLoop.logoStartMs = 123L;
            hiddenInGame = true;
        }
    }

    static void fillInts(int[] a, int v) {
        for (int i = 0; i < a.length; i++) {
            a[i] = v;
        }
    }

    static void fillLongs(long[] a, long v) {
        for (int i = 0; i < a.length; i++) {
            a[i] = v;
        }
    }

    static void fillBooleans(boolean[] a, boolean v) {
        for (int i = 0; i < a.length; i++) {
            a[i] = v;
        }
    }

    static void fillBytes(byte[] a, byte v) {
        for (int i = 0; i < a.length; i++) {
            a[i] = v;
        }
    }

    static int clampValue(int value, int min, int max) {
        // Both bounds are inclusive: a value equal to min or max returns that bound.
        if (value <= min)
            return min;
        if (value >= max)
            return max;
        return value;
    }

    static int percentOf(int part, int whole, int scale) {
        // Computes a truncated integer percentage, then rescales it if scale is positive. For
        // example, part 3, whole 8, scale 50 gives 37, then 18. whole 0 throws
        // ArithmeticException.
        int r = part * 100 / whole;
        if (scale > 0) {
            r = r * scale / 100;
        }
        return r;
    }

    static int scaleSize(int size, int factor, int scale) {
        int r = FixedMath.div(FixedMath.mul(size, 0x64000), factor);
        if (scale > 0) {
            r = FixedMath.div(FixedMath.mul(r, scale), 0x64000);
        }
        return r;
    }

    static int twentyPercent(int value, int threshold) {
        return value * 20 / 100;
    }

    static int randomBetween(int a, int b) {
        if (a > b) {
            int tmp = a;
            a = b;
            b = tmp;
        }
        // After the swap the result lies in [a, b), so randomBetween(5, 2) gives 2, 3 or 4. When a
        // equals b the bound is forced to 1, so a is returned.
        return a + BinaryUtil.randomInt(Math.max(1, Math.abs(b - a)));
    }

}

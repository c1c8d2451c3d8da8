import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The pure helpers, called directly: BinaryUtil's fills and spans, and PngTransformer's palette transforms.
public class HelperTest {
    @Test
    public void fillsTakeTheGivenValueAndAnEmptySpanGivesItsStart() {
        boolean[] flags = new boolean[3];
        BinaryUtil.fillBooleans(flags, true);
        assertEquals(true, flags[0] && flags[1] && flags[2]);
        byte[] bytes = {5, 5, 5};
        BinaryUtil.fillBytes(bytes, (byte) 0);
        assertEquals(0, bytes[0] | bytes[1] | bytes[2]);
        assertEquals(3, BinaryUtil.sortedSpan(3, 3));
    }

    // a 1x1 palette image with one bright red-green entry: its gray is the unsigned mean of the entry's channels
    @Test
    public void grayscalePaletteAveragesUnsignedChannels() {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10,
                0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 3, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 3, 'P', 'L', 'T', 'E', (byte) 200, 100, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 'I', 'E', 'N', 'D', 0, 0, 0, 0};
        byte[] out = PngTransformer.deriveImage(png, 0, png.length, 8, -1, -1);
        assertEquals(100, out[41] & 0xFF);
        assertEquals(100, out[43] & 0xFF);
    }
}

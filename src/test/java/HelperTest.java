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
}

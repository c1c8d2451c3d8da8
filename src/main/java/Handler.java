public interface Handler {
    // touch rectangles by region id, -1 = free
    short[] left = new short[400];
    short[] top = new short[400];
    short[] right = new short[400];
    short[] bottom = new short[400];
}

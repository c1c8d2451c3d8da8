// one animation frame of a part: fx position, fx scale, rotation (fx degrees), image
public final class AnimCell {
    byte kind;
    int posX;
    int posY;
    int scaleX;
    int scaleY;
    int rotation;
    int offsetY;
    /**
     * -1 means no image; drawAnimation skips cells with a negative cache index.
     */
    int cacheIndex = -1;
    int sourceIndex = -1;
}

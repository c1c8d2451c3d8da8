/**
 * Plain holder of an image, key, variant and flag byte.
 */
public final class SpriteFrame {
    Object image;
    int key;
    int variant;
    byte flags;
}

/**
 * Holds an animation's parts in an array of partCount null entries.
 */
public final class AnimLayer {
    AnimPart[] parts;

    AnimLayer(byte anim, int partCount) {
        parts = new AnimPart[partCount];
    }
}

public final class Layer {
    PartEntry[] parts;

    Layer(byte anim, int partCount) {
        parts = new PartEntry[partCount];
    }
}

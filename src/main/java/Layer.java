public final class Layer {
    byte anim;
    PartEntry[] parts;

    Layer(byte anim, int partCount) {
        this.anim = anim;
        parts = new PartEntry[partCount];
    }
}

public final class ParticleSystem {
    // queues an animated effect record in SpritePool: life = the frame animation's length, delay in its counter slot
    static int emit(int effect, int x, int y, int vx, int vy, int frame, int delay, int layer) {
        SpritePool.pending[0] = SlotTable.computeValue(effect, frame);
        SpritePool.pending[1] = x << 12;
        SpritePool.pending[2] = y << 12;
        SpritePool.pending[3] = vx;
        SpritePool.pending[4] = vy;
        SpritePool.pending[5] = effect;
        SpritePool.pending[7] = BinaryUtil.clampValue(layer, -1, 6);
        SpritePool.pending[9] = frame;
        int counter = SlotTable.slotIndexOf(effect);
        if (counter != -1) {
            SpritePool.pending[counter] = delay;
        }
        return SpritePool.allocate();
    }
}

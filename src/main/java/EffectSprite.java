public final class EffectSprite {
    // like ParticleSystem.emit with an explicit life and flag bits (16-19 slow the velocity halfway through)
    static int emit(int effect, int x, int y, int vx, int vy, int frame, int delay, int life, int layer, int flags) {
        SpritePool.pending[0] = life;
        SpritePool.pending[1] = x << 12;
        SpritePool.pending[2] = y << 12;
        SpritePool.pending[3] = vx;
        SpritePool.pending[4] = vy;
        SpritePool.pending[5] = effect;
        SpritePool.pending[6] = flags;
        SpritePool.pending[7] = BinaryUtil.clampValue(layer, -1, 6);
        SpritePool.pending[9] = frame;
        SpritePool.pending[12] = life / 2;
        int counter = SlotTable.slotIndexOf(effect);
        if (counter != -1) {
            SpritePool.pending[counter] = delay;
        }
        return SpritePool.allocate();
    }
}

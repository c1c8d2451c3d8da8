public final class ParticleSystem {
    // queues an animated effect record in SpritePool: life = the frame animation's length, delay in its counter slot
    static int emit(int effect, int x, int y, int vx, int vy, int frame, int delay, int layer) {
        // This overload writes neither pending[6] nor pending[12].
        SpritePool.pending[0] = EffectRecords.defaultLife(effect, frame);
        return queue(effect, x, y, vx, vy, frame, delay, layer);
    }

    // with an explicit life and flag bits (16-19 slow the velocity halfway through)
    static int emit(int effect, int x, int y, int vx, int vy, int frame, int delay, int life, int layer, int flags) {
        SpritePool.pending[0] = life;
        SpritePool.pending[6] = flags;
        // pending[12] holds the halfway point; for example, life 40 gives 20.
        SpritePool.pending[12] = life / 2;
        return queue(effect, x, y, vx, vy, frame, delay, layer);
    }

    // a bouncing image part (SpritePool kind 1): flag bit 0 mirrors it, bit 1 drops it at the first floor contact
    static int launch(int effect, int x, int y, int vx, int vy, int floorY, int image, boolean flip, boolean vanish,
            int layer) {
        SpritePool.pending[0] = EffectRecords.defaultLife(effect, -1);
        SpritePool.pending[6] = (flip ? 1 : 0) | (vanish ? 2 : 0);
        SpritePool.pending[10] = floorY << 12;
        return queue(effect, x, y, vx, vy, image, 0, layer);
    }

    private static int queue(int effect, int x, int y, int vx, int vy, int frame, int delay, int layer) {
        // Positions are stored shifted left 12 bits (x 10 becomes 40960); velocities are stored as
        // given.
        SpritePool.pending[1] = x << 12;
        SpritePool.pending[2] = y << 12;
        SpritePool.pending[3] = vx;
        SpritePool.pending[4] = vy;
        SpritePool.pending[5] = effect;
        // Layers outside -1..6 are clamped.
        SpritePool.pending[7] = BinaryUtil.clampValue(layer, -1, 6);
        SpritePool.pending[9] = frame;
        // The delay is dropped for effects with no counter field (-1).
        int counter = EffectRecords.delayFieldOf(effect);
        if (counter != -1) {
            SpritePool.pending[counter] = delay;
        }
        // Returns whatever SpritePool.allocate returns for the filled pending record.
        return SpritePool.allocate();
    }
}

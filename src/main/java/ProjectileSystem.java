public final class ProjectileSystem {
    // a bouncing image part (SpritePool kind 1): flag bit 0 mirrors it, bit 1 drops it at the first floor contact
    static int launch(int effect, int x, int y, int vx, int vy, int floorY, int image, boolean flip, boolean vanish,
            int layer) {
        SpritePool.pending[0] = SlotTable.computeValue(effect, -1);
        SpritePool.pending[1] = x << 12;
        SpritePool.pending[2] = y << 12;
        SpritePool.pending[3] = vx;
        SpritePool.pending[4] = vy;
        SpritePool.pending[5] = effect;
        SpritePool.pending[6] = (flip ? 1 : 0) | (vanish ? 2 : 0);
        SpritePool.pending[7] = BinaryUtil.clampValue(layer, -1, 6);
        SpritePool.pending[9] = image;
        SpritePool.pending[10] = floorY << 12;
        return SpritePool.allocate();
    }
}

/**
 * Creates batches of particles and launched sprites through ParticleSystem, turning a kind index
 * into a randomized velocity. Each spawner reads a per-kind minimum and maximum from two parallel
 * string tables and scales both by 4096 for FixedMath.randomRange. It then turns a random angle
 * into x and y components with FixedMath cos, sin and mul. The burst, scatter and ring spawners
 * place each particle at a random offset around the center and let pickDirection choose its angle
 * range from the signs of that offset. The projectile and aimed-shot spawners first select the
 * board row to compute a base Y from its layout.
 */
public final class EffectSpawner {
    /**
     * Emits count particles of the given type. Type indexes every table string here, so it must
     * lie within their length or charAt throws StringIndexOutOfBoundsException.
     */
    static void spawnParticles(int type, int x, int y, int jitterX, int jitterY, int count, int row) {
        // The frame is looked up once per call, so every particle in the batch shares it.
        short frame = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(type);
        int offX = 0, offY = 0;
        for (int n = 0; n < count; n++) {
            // Speed is redrawn for each particle, between 4096 times the type's entry in the first
            // table and 4096 times its entry in the second.
            int speed = FixedMath.randomRange(4096 * (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(type), 4096 * (short) "\uffff\3\3\7\2\3\0\2\2\2\3\5\1\1\6\3\3\3\2\2\2\4\2\3\2\14\2\2\2\6\2\2".charAt(type));
            // A jitter of 0 or less leaves the offset at 0. Since jitterX does not change inside
            // the loop, the offset is either redrawn on every pass or stays 0.
            if (jitterX > 0) offX = BinaryUtil.randomBetween(-jitterX, jitterX);
            if (jitterY > 0) offY = BinaryUtil.randomBetween(-jitterY, jitterY);
            int px = x + offX, py = y + offY, dir;
            // Types 15 and 17 get their own angle ranges; every other type draws from 12867 to
            // 25734.
            if (type == 15) dir = FixedMath.randomRange(16083, 22518);
            else if (type == 17) dir = FixedMath.randomRange(-12867, 6433);
            else dir = FixedMath.randomRange(12867, 25734);
            ParticleSystem.emit(type, px, py,
                FixedMath.mul(FixedMath.cos(dir), speed),
                FixedMath.mul(FixedMath.sin(dir), speed),
                frame, 0, row);
        }
    }

    /**
     * Launches one sprite whose speed range comes from the tables at kind, passing the row's base
     * Y, image, flip and vanish flags to ParticleSystem.launch.
     */
    static void spawnProjectile(int kind, int x, int y, int row, int image, boolean flip, boolean vanish) {
        int speed = FixedMath.randomRange(4096 * (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(kind), 4096 * (short) "\uffff\3\3\7\2\3\0\2\2\2\3\5\1\1\6\3\3\3\2\2\2\4\2\3\2\14\2\2\2\6\2\2".charAt(kind));
        // The row is selected before BoardController.layout is read at indexY and indexHeight
        // below.
        BoardController.selectRow(row, 0);
        // Base Y is the row's y plus its height minus half the image height; for y 100, height 60
        // and a 40-pixel-high image it is 140.
        int baseY = BoardController.layout[BoardController.indexY]
            + BoardController.layout[BoardController.indexHeight]
            - Draw.imageHeight(SpriteLoader.imageCache[image]) / 2;
        int angle;
        // Kind 1 adds at most 6433 to 16083, a narrower span than the 12867-wide span used for
        // every other kind.
        if (kind == 1) {
            angle = 16083 + FixedMath.randomRange(0, 6433);
        } else {
            angle = 12867 + FixedMath.randomRange(0, 12867);
        }
        // Only the horizontal component is halved, so the launch moves less sideways than its
        // angle alone would give.
        ParticleSystem.launch(kind, x, y,
            FixedMath.mul(FixedMath.cos(angle), speed) / 2,
            FixedMath.mul(FixedMath.sin(angle), speed),
            baseY, image, flip, vanish, row);
    }

    /**
     * Reads the speed tables at entry 3 and launches kind 3 whatever the kind argument is. Vanish
     * is always false and the horizontal velocity is not halved.
     */
    static void spawnAimedShot(int kind, int x, int y, int row, int image, boolean flip) {
        int speed = FixedMath.randomRange(4096 * (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(3), 4096 * (short) "\uffff\3\3\7\2\3\0\2\2\2\3\5\1\1\6\3\3\3\2\2\2\4\2\3\2\14\2\2\2\6\2\2".charAt(3));
        BoardController.selectRow(row, 0);
        int baseY = BoardController.layout[BoardController.indexY]
            + BoardController.layout[BoardController.indexHeight]
            - Draw.imageHeight(SpriteLoader.imageCache[image]) / 2;
        int angle = 16083 + FixedMath.randomRange(0, 6433);
        int vx = FixedMath.mul(FixedMath.cos(angle), speed);
        int vy = FixedMath.mul(FixedMath.sin(angle), speed);
        ParticleSystem.launch(3, x, y, vx, vy, baseY, image, flip, false, row);
    }

    /**
     * Emits count type-10 particles at random offsets within spread on each axis, using the
     * caller's frame rather than the frame table.
     */
    static void spawnBurst(int ignored, int x, int y, int spread, int count, int frame, int row) {
        for (int n = 0; n < count; n++) {
            int speed = FixedMath.randomRange(4096 * (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(10), 4096 * (short) "\uffff\3\3\7\2\3\0\2\2\2\3\5\1\1\6\3\3\3\2\2\2\4\2\3\2\14\2\2\2\6\2\2".charAt(10));
            int offX = BinaryUtil.randomBetween(-spread, spread);
            int offY = BinaryUtil.randomBetween(-spread, spread);
            // The direction depends on the signs of the offset, so particles in the same quadrant
            // share one angle range.
            int dir = pickDirection(offX, offY, 0);
            ParticleSystem.emit(10, x + offX, y + offY,
                FixedMath.mul(FixedMath.cos(dir), speed),
                FixedMath.mul(FixedMath.sin(dir), speed),
                frame, 0, row);
        }
    }

    /**
     * Emits count type-21 particles across the full spread, then always six type-22 particles
     * within a quarter of it.
     */
    static void spawnScatter(int x, int y, int spread, int count, int row) {
        // Type 21's delay span bounds BinaryUtil.randomInt for each particle's delay, and its life
        // comes from the life table.
        short delaySpan = (short) "\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\4\1\1\1\6\1\1\1\1\1\1".charAt(21);
        short life = (short) "\20\20\20\20\20\20\20\20\20\20\20\20\20\20\22\20\20\20\20\20\20\20\14\14\14\20\20\20\20\24\20\20".charAt(21);
        for (int n = 0; n < count; n++) {
            int speed = FixedMath.randomRange(4096 * (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(21), 4096 * (short) "\uffff\3\3\7\2\3\0\2\2\2\3\5\1\1\6\3\3\3\2\2\2\4\2\3\2\14\2\2\2\6\2\2".charAt(21));
            int offX = BinaryUtil.randomBetween(-spread, spread);
            int offY = BinaryUtil.randomBetween(-spread, spread);
            int dir = pickDirection(offX, offY, 0);
            ParticleSystem.emit(21, x + offX, y + offY,
                FixedMath.mul(FixedMath.cos(dir), speed),
                FixedMath.mul(FixedMath.sin(dir), speed),
                1, BinaryUtil.randomInt(delaySpan), life, row, 196608);
        }
        // Integer division: a spread of 10 gives 2, and any spread below 4 gives 0, which puts all
        // six at the center.
        int smallSpread = spread / 4;
        short smallLife = (short) "\20\20\20\20\20\20\20\20\20\20\20\20\20\20\22\20\20\20\20\20\20\20\14\14\14\20\20\20\20\24\20\20".charAt(22);
        for (int m = 0; m < 6; m++) {
            int speed = FixedMath.randomRange(4096 * (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(22), 4096 * (short) "\uffff\3\3\7\2\3\0\2\2\2\3\5\1\1\6\3\3\3\2\2\2\4\2\3\2\14\2\2\2\6\2\2".charAt(22));
            int offX = BinaryUtil.randomBetween(-smallSpread, smallSpread);
            int offY = BinaryUtil.randomBetween(-smallSpread, smallSpread);
            int dir = pickDirection(offX, offY, 0);
            ParticleSystem.emit(22, x + offX, y + offY,
                FixedMath.mul(FixedMath.cos(dir), speed),
                FixedMath.mul(FixedMath.sin(dir), speed),
                2, 0, smallLife, row, 196608);
        }
    }

    /**
     * Works like spawnBurst, except that kind selects the speed range, the emitted type and the
     * life from the tables, and radius bounds the offset on both axes.
     */
    static void spawnRing(int kind, int x, int y, int radius, int count, int frame) {
        for (int m = 0; m < count; m++) {
            int speed = FixedMath.randomRange(4096 * (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(kind), 4096 * (short) "\uffff\3\3\7\2\3\0\2\2\2\3\5\1\1\6\3\3\3\2\2\2\4\2\3\2\14\2\2\2\6\2\2".charAt(kind));
            int offX = BinaryUtil.randomBetween(-radius, radius);
            int offY = BinaryUtil.randomBetween(-radius, radius);
            int dir = pickDirection(offX, offY, 0);
            ParticleSystem.emit(kind, x + offX, y + offY,
                FixedMath.mul(FixedMath.cos(dir), speed),
                FixedMath.mul(FixedMath.sin(dir), speed),
                frame, 0, (short) "\20\20\20\20\20\20\20\20\20\20\20\20\20\20\22\20\20\20\20\20\20\20\14\14\14\20\20\20\20\24\20\20".charAt(kind), 6, 786432);
        }
    }

    /**
     * Zero counts as non-negative. For example, dx -3 with dy 5 takes the second return, and dx 0
     * with dy 0 takes the last.
     */
    static int pickDirection(int dx, int dy, int ignored) {
        if (dx < 0) {
            if (dy < 0) return FixedMath.randomRange(12867, 19300);
            return FixedMath.randomRange(6433, 12867);
        }
        if (dy < 0) return FixedMath.randomRange(19300, 25734);
        return FixedMath.randomRange(0, 6433);
    }
}

/**
 * Produces the battle's visual feedback: particle bursts, stored effect records, screen shake,
 * vibration and a countdown-driven fade frame, all keyed off slots in the unit, actor, shot,
 * sprite, entity and mower tables. The play and draw methods read a slot's position and sprite
 * bounds from its owning table and hand computed centre points, spreads and counts to
 * EffectSpawner, ParticleSystem or EffectRecords. Several of them also arm shared static state
 * (shakeTimer, animCountdown), which update consumes once per tick to produce shakeOffsetX/Y and
 * animFrame. update also steps the motion queue, actor table, board pulse and sprite frames in a
 * fixed order. resetState must run before a battle so the -1 sentinels are in place.
 */
public final class BattleEffects implements Updatable {
    /**
     * Idle at -1; once set to 0 or more elsewhere, update counts it up to 20 during GameFlow state
     * 1 and then starts turnCounter.
     */
    static int frameCounter;
    /**
     * Idle at -1; update starts it at 0 when frameCounter reaches 20, then counts it up to 20.
     */
    static int turnCounter;
    /**
     * Horizontal shake amplitude set by setShake; 0 disables horizontal jitter.
     */
    private static int shakeX;
    private static int shakeY;
    /**
     * Current horizontal screen offset, re-randomized each tick while shakeTimer runs and forced
     * to 0 once it expires.
     */
    static int shakeOffsetX;
    static int shakeOffsetY;
    /**
     * Ticks of shake remaining; update decrements it once per tick.
     */
    private static int shakeTimer;
    /**
     * Counts update calls; its parity throttles the board pulse to every other tick.
     */
    static int tickCount;
    /**
     * popupTimers, popupValues and popupOnLeft are parallel six-entry arrays indexed by the same
     * popup slot; resetState clears them to -1, -1 and false.
     */
    static int[] popupTimers = new int[6];
    static int[] popupValues = new int[6];
    static boolean[] popupOnLeft = new boolean[6];
    static boolean skipFlag = false;
    /**
     * Ticks of fade remaining; playFreeze arms 9 and playBigBlast 18, and update's advanceAnim
     * call counts it down.
     */
    private static int animCountdown;
    /**
     * Fade image index derived from animCountdown, or -1 when no fade is running.
     */
    static int animFrame;
    private static int[] slotState = new int[6];

    /**
     * Passes null to the MotionQueue image loader and the TextEntryPanel layout so both drop what
     * they hold.
     */
    static void clearCaches() {
        MotionQueue.loadImages(null);
        TextEntryPanel.initLayout(null);
    }

    /**
     * Puts every counter and popup slot into its idle sentinel so no effect, shake or fade carries
     * over into the next battle.
     */
    static void resetState() {
        tickCount = 0;
        // With -1, the frameCounter step in update stays idle until another part of the game sets
        // it to 0 or more.
        frameCounter = -1;
        turnCounter = -1;
        shakeTimer = 0;
        BinaryUtil.fillInts(popupTimers, -1);
        BinaryUtil.fillInts(popupValues, -1);
        BinaryUtil.fillBooleans(popupOnLeft, false);
        BinaryUtil.fillInts(slotState, -1);
        animCountdown = -1;
        animFrame = -1;
    }

    /**
     * Runs once per tick. The order matters: motion and actors step first, then the pulse and
     * counters, then sprite frames, then the shake offsets, and the fade frame last so it reflects
     * this tick's countdown.
     */
    public static void update() {
        tickCount++;
        MotionQueue.step();
        ActorTable.updateAll();
        // The && only evaluates the increment on even ticks, so pulseFrame advances every second
        // tick and wraps to 0 once it exceeds Tween.wavePeriod(5).
        if (BattleEffects.tickCount % 2 == 0 && ++BoardController.pulseFrame > Tween.wavePeriod(5)) {
            BoardController.pulseFrame = 0;
        }
        if (GameFlow.state == 1) {
            // The 20 check only passes on the increment that lands on 20, so turnCounter is
            // started exactly once per run of frameCounter.
            if (frameCounter >= 0 && frameCounter < 20 && ++frameCounter == 20) {
                turnCounter = 0;
            }
            if (turnCounter >= 0 && turnCounter >= 0 && turnCounter < 20) {
                turnCounter++;
            }
        }
        SpriteLoader.advanceFrame();
        // random screen offsets while the shake timer runs
        if (shakeTimer > 0) {
            shakeTimer--;
            if (shakeX != 0) {
                // For shakeX 5 this is randomInt(10) minus 5, giving an offset roughly centred on
                // zero.
                shakeOffsetX = BinaryUtil.randomInt(2 * shakeX) - shakeX;
            }
            if (shakeY != 0) {
                shakeOffsetY = BinaryUtil.randomInt(2 * shakeY) - shakeY;
            }
        } else {
            shakeOffsetY = 0;
            shakeOffsetX = 0;
        }
        BoardController.stepAnimation();
        // Passing false lets the countdown decrease; the play methods pass true so the first frame
        // is computed without losing a tick.
        advanceAnim(false);
    }

    /**
     * Does nothing for an inactive unit. Centres a 10-15 particle scatter on the unit's rectangle,
     * with a spread of half its width. It then emits one kind-0 particle, offset by the roof
     * height at that x, and starts a 5x5 shake for 4 ticks.
     */
    public static void playBombBlast(int unit) {
        if (UnitGrid.isActive(unit)) {
            // computeBounds fills UnitGrid.rect, which the next lines read; calling it first keeps
            // the centre from using a previous unit's rectangle.
            UnitGrid.computeBounds(unit);
            int centerX = UnitGrid.rect[UnitGrid.rectX] + UnitGrid.rect[UnitGrid.rectWidth] / 2;
            int centerY = UnitGrid.rect[UnitGrid.rectY] + UnitGrid.rect[UnitGrid.rectHeight] / 2;
            EffectSpawner.spawnScatter(centerX, centerY, UnitGrid.rect[UnitGrid.rectWidth] / 2, BinaryUtil.randomBetween(10, 15), UnitGrid.rowOf(unit));
            // The table entry is cast to short before the shift by 12, putting the vertical speed
            // in the same 12-bit scaled form as the 4096-multiplied speeds elsewhere.
            int velocityY = (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(0) << 12;
            ParticleSystem.emit(0, centerX, centerY + GamePainter.roofOffset(centerX, UnitGrid.rowOf(unit)), 0, velocityY, 0, 0, UnitGrid.rowOf(unit));
            setShake(5, 5, 4);
        }
    }

    /**
     * Scatters about half the usual particle count around the actor's vertical middle. It then
     * throws one aimed shot for each of sprite parts 167, 175 and 174 that the actor's sheet has,
     * and finishes with a 3x3 shake for 3 ticks.
     */
    public static void playLimbsOff(int slot) {
        if (ActorTable.isActive(slot)) {
            int base = ActorTable.stride * slot;
            int row = ActorTable.slots[base + ActorTable.rowField];
            ActorTable.loadBounds(slot);
            int x = FixedMath.toInt(ActorTable.slots[base + ActorTable.posXIndex]);
            int y = FixedMath.toInt(ActorTable.slots[base + ActorTable.posYIndex]) + ActorTable.bounds[ActorTable.heightIndex] / 2;
            // The halving uses integer division, so a draw of 13 gives 6 particles.
            EffectSpawner.spawnScatter(x, y, ActorTable.bounds[ActorTable.heightIndex] / 2, BinaryUtil.randomBetween(10, 15) / 2, row);
            // Flag 9 of the actor is passed to each aimed shot unchanged.
            boolean flag = ActorTable.hasFlag(9, slot);
            int sheet = ActorTable.slots[base + ActorTable.sheetIndex];
            int page = ActorTable.slots[base + ActorTable.pageIndex];
            int idx167;
            // getPartHandle returns a negative value when the sheet has no such part, so missing
            // parts are skipped rather than spawned.
            if ((idx167 = SpriteLoader.getPartHandle(sheet, 167, page)) >= 0) {
                EffectSpawner.spawnAimedShot(3, x, y, row, idx167, flag);
            }
            int idx175;
            if ((idx175 = SpriteLoader.getPartHandle(sheet, 175, page)) >= 0) {
                EffectSpawner.spawnAimedShot(3, x, y, row, idx175, flag);
            }
            int idx174;
            if ((idx174 = SpriteLoader.getPartHandle(sheet, 174, page)) >= 0) {
                EffectSpawner.spawnAimedShot(3, x, y, row, idx174, flag);
            }
            setShake(3, 3, 3);
        }
    }

    /**
     * Same burst as playBombBlast, but for an actor. The centre comes from the actor's layout
     * offset plus half of SpriteLoader's computed bounds, so loadLayout and computeBounds must run
     * before the position is read.
     */
    public static void playScorch(int slot) {
        if (ActorTable.isActive(slot)) {
            int base = ActorTable.stride * slot;
            int type = ActorTable.slots[base];
            int row = ActorTable.slots[base + ActorTable.rowField];
            ActorTable.loadLayout(type, ActorTable.hasFlag(9, slot));
            SpriteLoader.computeBounds(ActorTable.slots[base + ActorTable.sheetIndex], ActorTable.slots[base + ActorTable.pageIndex], ActorTable.slots[base + ActorTable.cropX], ActorTable.slots[base + ActorTable.cropY]);
            int x = FixedMath.toInt(ActorTable.slots[base + ActorTable.posXIndex]);
            int y = FixedMath.toInt(ActorTable.slots[base + ActorTable.posYIndex]) + ActorTable.layout[ActorTable.yOffsetIndex] + SpriteLoader.boundsHeight / 2;
            EffectSpawner.spawnScatter(x, y, SpriteLoader.boundsWidth / 2, BinaryUtil.randomBetween(10, 15), row);
            ParticleSystem.emit(0, x, y, 0, (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(0) << 12, 0, 0, row);
            setShake(5, 5, 4);
        }
    }

    /**
     * Builds a two-layer debris burst above the unit's sprite centre. Each of 10-15 particles
     * starts within a radius of a quarter of the sprite width around a point one radius above
     * centre, and gets a random direction and speed. A final kind-0 particle and a 3x3 shake for 4
     * ticks follow.
     */
    public static void playMineBlast(int unit) {
        if (UnitGrid.isActive(unit)) {
            int base = UnitGrid.STRIDE * unit;
            UnitGrid.loadStats(UnitGrid.slotData[base]);
            SpriteLoader.computeBounds(UnitGrid.slotData[base + UnitGrid.spriteField], UnitGrid.slotData[base + UnitGrid.clipField], UnitGrid.slotData[base + UnitGrid.paletteField], UnitGrid.slotData[base + UnitGrid.resultField]);
            int x = UnitGrid.slotData[base + UnitGrid.posXField] + UnitGrid.stats[UnitGrid.animDx] + SpriteLoader.boundsWidth / 2;
            int y = UnitGrid.slotData[base + UnitGrid.posYField] + UnitGrid.stats[UnitGrid.animDy] + SpriteLoader.boundsHeight / 2;
            int radius = SpriteLoader.boundsWidth / 4;
            int count = BinaryUtil.randomBetween(10, 15);
            int row = UnitGrid.rowOf(unit);
            int baseY = y - radius;
            for (int p = 0; p < count; p++) {
                int layer;
                // Particles up to and including index count/2 go on layer 13 and the rest on 12;
                // with count 12, indices 0-6 (seven particles) get 13 and 7-11 get 12.
                if (p > count / 2) {
                    layer = 12;
                } else {
                    layer = 13;
                }
                // The minimum and maximum speeds come from two parallel tables read at the same
                // kind index, scaled by 4096 into the shifted form FixedMath.mul expects.
                int speed = FixedMath.randomRange(4096 * (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(11), 4096 * (short) "\uffff\3\3\7\2\3\0\2\2\2\3\5\1\1\6\3\3\3\2\2\2\4\2\3\2\14\2\2\2\6\2\2".charAt(11));
                int dir;
                ParticleSystem.emit(11, x + BinaryUtil.randomBetween(-radius, radius), baseY + BinaryUtil.randomBetween(-radius, radius), FixedMath.mul(FixedMath.cos(dir = FixedMath.randomRange(12867, 25734)), speed), FixedMath.mul(FixedMath.sin(dir), speed), layer, 0, row);
            }
            ParticleSystem.emit(0, x, y, 0, (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(0) << 12, 3, 0, UnitGrid.rowOf(unit));
            setShake(3, 3, 4);
        }
    }

    /**
     * Skips units whose sprite field is negative. Otherwise it spawns particles of the given
     * effect kind at the horizontal middle and bottom edge of the sprite bounds, spread a quarter
     * of the sprite width each way.
     */
    public static void playPlanted(int slot, int effect) {
        if (UnitGrid.isActive(slot)) {
            int base = UnitGrid.STRIDE * slot;
            UnitGrid.loadStats(UnitGrid.slotData[base]);
            int sprite;
            if ((sprite = UnitGrid.slotData[base + UnitGrid.spriteField]) >= 0) {
                SpriteLoader.computeBounds(sprite, UnitGrid.slotData[base + UnitGrid.clipField], UnitGrid.slotData[base + UnitGrid.paletteField], UnitGrid.slotData[base + UnitGrid.resultField]);
                int x = UnitGrid.slotData[base + UnitGrid.posXField] + UnitGrid.stats[UnitGrid.animDx] + SpriteLoader.minX + SpriteLoader.boundsWidth / 2;
                // Adding minY plus the full boundsHeight places the origin at the sprite's bottom
                // edge, not its centre.
                int y = UnitGrid.slotData[base + UnitGrid.posYField] + UnitGrid.stats[UnitGrid.animDy] + SpriteLoader.minY + SpriteLoader.boundsHeight;
                int radius = SpriteLoader.boundsWidth / 4;
                int count;
                // Effects 15 and 16 get a smaller burst of 5-8 particles; every other kind gets
                // 10-16.
                if (effect != 15 && effect != 16) {
                    count = BinaryUtil.randomBetween(10, 16);
                } else {
                    count = BinaryUtil.randomBetween(5, 8);
                }
                EffectSpawner.spawnParticles(effect, x, y, radius, radius, count, UnitGrid.rowOf(slot));
            }
        }
    }

    /**
     * Emits a single kind-18 particle at the sprite's horizontal middle, spread a quarter of its
     * width sideways and 0 vertically. Its height is the unit's stage field plus minY plus a fixed
     * 46.
     */
    public static void playGraveEating(int unit) {
        if (UnitGrid.isActive(unit)) {
            int base = UnitGrid.STRIDE * unit;
            UnitGrid.loadStats(UnitGrid.slotData[base]);
            int sprite;
            if ((sprite = UnitGrid.slotData[base + UnitGrid.spriteField]) >= 0) {
                SpriteLoader.computeBounds(sprite, UnitGrid.slotData[base + UnitGrid.clipField], UnitGrid.slotData[base + UnitGrid.paletteField], UnitGrid.slotData[base + UnitGrid.resultField]);
                EffectSpawner.spawnParticles(18, UnitGrid.slotData[base + UnitGrid.posXField] + UnitGrid.stats[UnitGrid.animDx] + SpriteLoader.minX + SpriteLoader.boundsWidth / 2, UnitGrid.slotData[base + UnitGrid.posYField] + UnitGrid.stats[UnitGrid.animDy] + UnitGrid.slotData[base + UnitGrid.stageField] + SpriteLoader.minY + 46, SpriteLoader.boundsWidth / 4, 0, 1, UnitGrid.rowOf(unit));
            }
        }
    }

    /**
     * Spawns count kind-15 particles centred half the actor's bounds width above its drawn y. That
     * y is the position plus the layout offset and the per-slot yOffset, and the spread is that
     * half-width in both directions.
     */
    public static void drawActorSummon(int slot, int extra, int count) {
        if (ActorTable.isActive(slot)) {
            int base = ActorTable.stride * slot;
            int type = ActorTable.slots[base];
            int row = ActorTable.slots[base + ActorTable.rowField];
            ActorTable.loadLayout(type, ActorTable.hasFlag(9, slot));
            int half = ActorTable.bounds[ActorTable.widthIndex] / 2;
            EffectSpawner.spawnParticles(15, FixedMath.toInt(ActorTable.slots[base + ActorTable.posXIndex]), FixedMath.toInt(ActorTable.slots[base + ActorTable.posYIndex]) + ActorTable.layout[ActorTable.yOffsetIndex] + ActorTable.yOffset(slot) - half, half, half, count, row);
        }
    }

    /**
     * Positions one kind-15 particle from the board layout of the actor's cell rather than from
     * the actor itself. layoutCell must fill BoardController.layout before the x and y reads.
     */
    public static void playRiseDirt(int slot, int extra, int color) {
        if (ActorTable.isActive(slot)) {
            int base = ActorTable.stride * slot;
            int row = ActorTable.slots[base + ActorTable.rowField];
            BoardController.layoutCell(ActorTable.slots[base + ActorTable.cellIndex], 0);
            int w = MainCanvas.getSpriteWidth((short) "\u0178\u0156\236".charAt(1));
            int h = MainCanvas.getSpriteHeight((short) "\u0178\u0156\236".charAt(1));
            int x = BoardController.layout[BoardController.indexX] + (short) "\0\2\0".charAt(1) + w / 2;
            int y = BoardController.layout[BoardController.indexY] + (short) "\0\6\30".charAt(1) + h;
            // The particle starts one spread (a third of the sprite width) above the computed
            // bottom point, so it spreads around that raised spot.
            int size = w / 3;
            EffectSpawner.spawnParticles(15, x, y - size, size, size, 1, row);
        }
    }

    /**
     * Emits one kind-15 particle at the horizontal middle and bottom of the entity's sprite,
     * spread a third of the sprite width.
     */
    public static void playGraveRise(int slot, int extra, int color) {
        if (EntityPool.isActive(slot)) {
            int base = EntityPool.stride * slot;
            // The row is the cell field integer-divided by 9, so cell 20 gives row 2.
            int row = EntityPool.slots[base + EntityPool.cellField] / 9;
            int glyph;
            int w = MainCanvas.getSpriteWidth(glyph = EntityPool.slots[base + EntityPool.spriteA]);
            int h = MainCanvas.getSpriteHeight(glyph);
            int x = FixedMath.toInt(EntityPool.slots[base + EntityPool.posXField]) + w / 2;
            int y = FixedMath.toInt(EntityPool.slots[base + EntityPool.posYField]) + h;
            int size = w / 3;
            EffectSpawner.spawnParticles(15, x, y, size, size, 1, row);
        }
    }

    /**
     * Stores a kind-20 effect record at the actor's drawn position. It then spawns ten kind-15
     * particles there, spread by the cell height of frame 17 in both directions.
     */
    public static void drawActorBar(int slot) {
        if (ActorTable.isActive(slot)) {
            int base = ActorTable.stride * slot;
            int type = ActorTable.slots[base];
            int row = ActorTable.slots[base + ActorTable.rowField];
            ActorTable.loadLayout(type, ActorTable.hasFlag(9, slot));
            int x = FixedMath.toInt(ActorTable.slots[base + ActorTable.posXIndex]);
            int y = FixedMath.toInt(ActorTable.slots[base + ActorTable.posYIndex]) + ActorTable.layout[ActorTable.yOffsetIndex] + ActorTable.yOffset(slot);
            EffectRecords.storeDefaultRecord(20, x, y, 0, 0, row);
            int size = FrameDrawer.cellHeight(17);
            EffectSpawner.spawnParticles(15, x, y, size, size, 10, row);
        }
    }

    /**
     * Checks neither slot for activity, so callers must pass live actor and shot slots. The hit
     * point takes x from the actor and y from the shot, each jittered by half the shot sprite's
     * height.
     */
    public static void playShotHit(int actor, int shot) {
        int base = ActorTable.stride * actor;
        int shotBase = UnitPool.SLOT_SIZE * shot;
        int type = UnitPool.slots[shotBase];
        int row = UnitPool.slots[shotBase + UnitPool.rowField];
        int half = MainCanvas.getSpriteHeight((short) "\u0167\u017a\u0121\u0122\u0123\u0124\u0127\u0125\u012a\u012b\u012c\u012c".charAt(type)) / 2;
        int x = FixedMath.toInt(ActorTable.slots[base + ActorTable.posXIndex]) + BinaryUtil.randomBetween(-half, half);
        int y = FixedMath.toInt(UnitPool.slots[shotBase + UnitPool.posYField]) + half + BinaryUtil.randomBetween(-half, half);
        int recordType;
        int burstType;
        // Type 1 uses record 8 and burst 10; types 2, 5 and 7 use 9 and 11; type 10 uses 26 for
        // both; any other type falls back to 7 and 9.
        if (type == 1) {
            recordType = 8;
            burstType = 10;
        } else if (type != 5 && type != 7 && type != 2) {
            if (type == 10) {
                recordType = 26;
                burstType = 26;
            } else {
                recordType = 7;
                burstType = 9;
            }
        } else {
            recordType = 9;
            burstType = 11;
        }
        EffectRecords.storeDefaultRecord(recordType, x, y, 0, 0, row);
        // The burst uses particle kind 10 with 3-5 particles and a spread of the same half height
        // used for the jitter.
        EffectSpawner.spawnBurst(10, x, y, half, BinaryUtil.randomBetween(3, 5), burstType, row);
    }

    /**
     * Called for a moving shot. Only acts when randomInt(2) returns 0, which thins the trail, and
     * emits one particle from the shot's position at half its sprite height.
     */
    public static void playShotTrail(int shot) {
        if (BinaryUtil.randomInt(2) == 0) {
            int base = UnitPool.SLOT_SIZE * shot;
            int type = UnitPool.slots[base];
            int row = UnitPool.slots[base + UnitPool.rowField];
            int half = MainCanvas.getSpriteHeight((short) "\u0167\u017a\u0121\u0122\u0123\u0124\u0127\u0125\u012a\u012b\u012c\u012c".charAt(type)) / 2;
            int x = FixedMath.toInt(UnitPool.slots[base + UnitPool.posXField]);
            int y = FixedMath.toInt(UnitPool.slots[base + UnitPool.posYField]) + half;
            int frame = -1;
            // Type 1 uses particle kind 12 and type 10 uses kind 13.
            if (type == 1) {
                frame = 12;
            } else if (type == 10) {
                frame = 13;
            }
            int angle = FixedMath.randomRange(-6433, 6433);
            int scale = FixedMath.randomRange(4096 * "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(frame), 4096 * "\uffff\3\3\7\2\3\0\2\2\2\3\5\1\1\6\3\3\3\2\2\2\4\2\3\2\14\2\2\2\6\2\2".charAt(frame));
            // The velocity is the random angle's cosine and sine, each scaled by the random speed;
            // the layer argument is read from a third table at the same kind index.
            ParticleSystem.emit(frame, x, y, FixedMath.mul(FixedMath.cos(angle), scale), FixedMath.mul(FixedMath.sin(angle), scale), (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(frame), 0, row);
        }
    }

    /**
     * Checks no activity flag; it requires the unit's sprite to have part 485 and does nothing
     * otherwise. The origin is the part's right edge at half its height, and 20 kind-25 particles
     * are emitted from it.
     */
    public static void playCharge(int unit) {
        int base = UnitGrid.STRIDE * unit;
        UnitGrid.loadStats(UnitGrid.slotData[base]);
        int sprite = UnitGrid.slotData[base + UnitGrid.spriteField];
        int page = UnitGrid.slotData[base + UnitGrid.clipField];
        int idx;
        if ((idx = SpriteLoader.getPartHandle(sprite, 485, page)) >= 0) {
            // computeOffset fills SpriteLoader.outX and outY, which the position lines below
            // depend on.
            SpriteLoader.computeOffset(sprite, 485, page, false);
            int x = UnitGrid.slotData[base + UnitGrid.posXField] + UnitGrid.stats[UnitGrid.animDx] + SpriteLoader.outX + Draw.imageWidth(SpriteLoader.imageCache[idx]);
            int y = UnitGrid.slotData[base + UnitGrid.posYField] + UnitGrid.stats[UnitGrid.animDy] + SpriteLoader.outY + Draw.imageHeight(SpriteLoader.imageCache[idx]) / 2;
            int row = UnitGrid.rowOf(unit);
            short glyph = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(25);
            int half = (short) "\20\20\20\20\20\20\20\20\20\20\20\20\20\20\22\20\20\20\20\20\20\20\14\14\14\20\20\20\20\24\20\20".charAt(25) / 2;
            int halfH = MainCanvas.getSpriteHeight((short) "\u01fd\u01fe\u01ff\u0201\u0202\u0204\u0205\u021a\u021b\u021c\u021d\u021e\u021f\u0220\u0221\u0222\u0223\u0224\u0226\u0227".charAt(glyph)) / 2;
            for (int p = 0; p < 20; p++) {
                int phase = BinaryUtil.randomInt((short) "\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\4\1\1\1\6\1\1\1\1\1\1".charAt(25));
                int offset = half + BinaryUtil.randomInt(half);
                int speed = FixedMath.randomRange(4096 * (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(25), 4096 * (short) "\uffff\3\3\7\2\3\0\2\2\2\3\5\1\1\6\3\3\3\2\2\2\4\2\3\2\14\2\2\2\6\2\2".charAt(25));
                FixedMath.randomRange(-halfH, halfH);
                // The horizontal speed is positive, and the vertical speed is limited to plus or
                // minus an eighth of it.
                ParticleSystem.emit(25, x, y, speed, FixedMath.randomRange(-speed / 8, speed / 8), glyph, phase, offset, row, 65536);
            }
        }
    }

    /**
     * Arms a 9-tick fade, then bursts 20-30 kind-14 particles within half the sprite width of the
     * unit's centre. Each particle's direction is picked by EffectSpawner.pickDirection from its
     * own offset from the centre.
     */
    public static void playFreeze(int unit) {
        if (UnitGrid.isActive(unit)) {
            animCountdown = 9;
            // Passing true computes animFrame for the full countdown now, without spending a tick.
            advanceAnim(true);
            int base = UnitGrid.STRIDE * unit;
            UnitGrid.loadStats(UnitGrid.slotData[base]);
            SpriteLoader.computeBounds(UnitGrid.slotData[base + UnitGrid.spriteField], UnitGrid.slotData[base + UnitGrid.clipField], UnitGrid.slotData[base + UnitGrid.paletteField], UnitGrid.slotData[base + UnitGrid.resultField]);
            int x = UnitGrid.slotData[base + UnitGrid.posXField] + UnitGrid.stats[UnitGrid.animDx] + SpriteLoader.boundsWidth / 2;
            int y = UnitGrid.slotData[base + UnitGrid.posYField] + UnitGrid.stats[UnitGrid.animDy] + SpriteLoader.boundsHeight / 2;
            int radius = SpriteLoader.boundsWidth / 2;
            int count = BinaryUtil.randomBetween(20, 30);
            short glyph = (short) "\20\20\20\20\20\20\20\20\20\20\20\20\20\20\22\20\20\20\20\20\20\20\14\14\14\20\20\20\20\24\20\20".charAt(14);
            short glyph2 = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(14);
            for (int p = 0; p < count; p++) {
                int speed = FixedMath.randomRange(4096 * (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(14), 4096 * (short) "\uffff\3\3\7\2\3\0\2\2\2\3\5\1\1\6\3\3\3\2\2\2\4\2\3\2\14\2\2\2\6\2\2".charAt(14));
                int dx = BinaryUtil.randomBetween(-radius, radius);
                int dy = BinaryUtil.randomBetween(-radius, radius);
                int dir;
                ParticleSystem.emit(14, x + dx, y + dy, FixedMath.mul(FixedMath.cos(dir = EffectSpawner.pickDirection(dx, dy, 0)), speed), FixedMath.mul(FixedMath.sin(dir), speed), glyph2, 0, glyph, 6, 196608);
            }
        }
    }

    /**
     * Walks from the lawn's left x across 430 pixels in steps of one cell width of frame 4. Each
     * step emits a kind-6 and a kind-5 particle, and a 5x5 shake for 3 ticks follows.
     */
    public static void playLaneFire(int unit) {
        if (UnitGrid.isActive(unit)) {
            int base = UnitGrid.STRIDE * unit;
            int row = UnitGrid.rowOf(unit);
            BoardController.layoutCell(UnitGrid.slotData[base + UnitGrid.cellField], 0);
            int width = FrameDrawer.cellWidth(4);
            int startX;
            int end = (startX = LevelSetup.getLawnX(ScreenLayout.get(2, 5))) + 430;
            // Stages 40 and above raise the line by a quarter of the cell height above the cell's
            // bottom edge; earlier stages raise it by half.
            int y = GameFlow.stage >= 40 ? FrameDrawer.cellHeight(4) >> 2 : FrameDrawer.cellHeight(4) >> 1;
            int yPos = BoardController.layout[BoardController.indexY] + BoardController.layout[BoardController.indexHeight] - y;
            // Each column's kind-5 particle gets defaultLife(6, -1) + 1 + k, and its kind-6
            // particle gets k, so both values grow by one per column.
            int rot = EffectRecords.defaultLife(6, -1) + 1;
            int x = startX;
            int k = 0;
            while (x < end) {
                ParticleSystem.emit(6, x, yPos, 0, 0, 4, k, row);
                ParticleSystem.emit(5, x, yPos, 0, -FixedMath.randomRange(4096 * (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(5), 4096 * (short) "\uffff\3\3\7\2\3\0\2\2\2\3\5\1\1\6\3\3\3\2\2\2\4\2\3\2\14\2\2\2\6\2\2".charAt(5)), 5, rot + k, row);
                // On stages 40 and above, every column left of x 330 lifts the line by a further
                // 10 pixels, and the lift accumulates from column to column.
                if (GameFlow.stage >= 40 && x < 330) {
                    yPos -= 10;
                }
                // width must be positive for this loop to reach end.
                x += width;
                k++;
            }
            setShake(5, 5, 3);
        }
    }

    /**
     * Centres ring effects on a sprite table entry. If the slot has an award type, that selects
     * the sprite size; otherwise the slot's unit value does.
     */
    public static void playSunSparkle(int slot, boolean flag) {
        int base = SpriteTable.stride * slot;
        int unit = SpriteTable.slots[base];
        int target;
        int w;
        int h;
        if ((target = SpriteTable.slots[base + SpriteTable.awardType]) != -1) {
            w = MainCanvas.getSpriteWidth((short) "\326\326\326\146\u01d4".charAt(target));
            h = MainCanvas.getSpriteHeight((short) "\326\326\326\146\u01d4".charAt(target));
        } else {
            w = MainCanvas.getSpriteWidth((short) "\324\324\325\326".charAt(unit));
            h = MainCanvas.getSpriteHeight((short) "\324\324\325\326".charAt(unit));
        }
        int x = FixedMath.toInt(SpriteTable.slots[base + SpriteTable.posX]) + w / 2;
        int y = FixedMath.toInt(SpriteTable.slots[base + SpriteTable.posY]) + h / 2;
        // With flag set, each of layers 22 and 23 gets a kind-23 ring of 15-20 particles; without
        // it, each gets a single kind-24 particle.
        if (flag) {
            EffectSpawner.spawnRing(23, x, y, w / 2, BinaryUtil.randomBetween(15, 20), 22);
            EffectSpawner.spawnRing(23, x, y, w / 2, BinaryUtil.randomBetween(15, 20), 23);
        } else {
            EffectSpawner.spawnRing(24, x, y, w / 2, 1, 22);
            EffectSpawner.spawnRing(24, x, y, w / 2, 1, 23);
        }
    }

    // starts a screen shake of the given strength, lasting the given number of ticks
    static void setShake(int amountX, int amountY, int duration) {
        shakeX = amountX;
        shakeY = amountY;
        shakeTimer = duration;
        if (SoundManager.vibrationOn) {
            // The vibration length grows with the duration: a 4-tick shake asks for 40 + 12 = 52.
            SoundManager.vibrate(40 + duration * 3);
        }
    }

    /**
     * Stores a kind-31 record above the actor. It subtracts the height of the glyph chosen for
     * kind 31 so the record sits on the actor's drawn top, shifted sideways by dx.
     */
    public static void drawActorIcon(int slot, int dx, int group) {
        if (ActorTable.isActive(slot)) {
            int base = ActorTable.stride * slot;
            int type = ActorTable.slots[base];
            int row = ActorTable.slots[base + ActorTable.rowField];
            ActorTable.loadLayout(type, ActorTable.hasFlag(9, slot));
            short glyph = (short) "\u01fd\u01fe\u01ff\u0201\u0202\u0204\u0205\u021a\u021b\u021c\u021d\u021e\u021f\u0220\u0221\u0222\u0223\u0224\u0226\u0227".charAt((short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(31));
            EffectRecords.storeDefaultRecord(31, FixedMath.toInt(ActorTable.slots[base + ActorTable.posXIndex]) + dx, FixedMath.toInt(ActorTable.slots[base + ActorTable.posYIndex]) + ActorTable.layout[ActorTable.yOffsetIndex] + ActorTable.yOffset(slot) - MainCanvas.getSpriteHeight(glyph), 0, 0, row);
        }
    }

    /**
     * Uses the first count entries of actors without checking them for activity. Each gets a
     * kind-26 record and a 3-5 particle burst at its bounds centre, jittered by half the cell
     * height of the frame chosen for kind 26.
     */
    public static void playAreaHits(int count, int[] actors) {
        int half = FrameDrawer.cellHeight((short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(26)) / 2;
        for (int i = 0; i < count; i++) {
            int actor;
            int base = (actor = actors[i]) * ActorTable.stride;
            int row = ActorTable.slots[base + ActorTable.rowField];
            ActorTable.loadBounds(actor);
            int x = ActorTable.bounds[0] + ActorTable.bounds[ActorTable.widthIndex] / 2 + BinaryUtil.randomBetween(-half, half);
            int y = ActorTable.bounds[ActorTable.yIndex] + ActorTable.bounds[ActorTable.heightIndex] / 2 + BinaryUtil.randomBetween(-half, half);
            EffectRecords.storeDefaultRecord(26, x, y, 0, 0, row);
            EffectSpawner.spawnBurst(10, x, y, half, BinaryUtil.randomBetween(3, 5), 26, row);
        }
    }

    // maps the remaining countdown onto a fade image index
    private static void advanceAnim(boolean skip) {
        if (animCountdown > 0) {
            if (!skip) {
                animCountdown--;
            }
            // Interpolates from the countdown into the range from 0 to the last fade image index,
            // shifted left by 12 to match FixedMath. Starting from 9, the ticks that follow yield
            // frames for countdowns 8 down to 0, and the tick after that sets -1.
            animFrame = FixedMath.toInt(FixedMath.interpolate(18, 0, animCountdown, GamePainter.fadeImages.length - 1 << 12, 0, 6));
        } else {
            animFrame = -1;
        }
    }

    /**
     * Acts only for an active actor with flag 4. It stores a kind-27 record at a quarter of the
     * sprite width from the actor's x, at the bottom of its bounds plus the roof offset at that x,
     * passing extra through to the record.
     */
    public static void playFreezeGlow(int slot, int extra) {
        if (ActorTable.isActive(slot) && ActorTable.hasFlag(4, slot)) {
            int base = ActorTable.stride * slot;
            int type = ActorTable.slots[base];
            int row = ActorTable.slots[base + ActorTable.rowField];
            FrameDrawer.cellHeight((short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(27));
            ActorTable.loadLayout(type, ActorTable.hasFlag(9, slot));
            SpriteLoader.computeBounds(ActorTable.slots[base + ActorTable.sheetIndex], ActorTable.slots[base + ActorTable.pageIndex], ActorTable.slots[base + ActorTable.cropX], ActorTable.slots[base + ActorTable.cropY]);
            int x = FixedMath.toInt(ActorTable.slots[base + ActorTable.posXIndex]) + (SpriteLoader.boundsWidth >> 2);
            EffectRecords.storeRecord(27, x, FixedMath.toInt(ActorTable.slots[base + ActorTable.posYIndex]) + ActorTable.layout[ActorTable.yOffsetIndex] + GamePainter.actorRoofOffset(x, row) + SpriteLoader.minY + SpriteLoader.boundsHeight, 0, 0, row, extra, 0);
        }
    }

    /**
     * Arms an 18-tick fade and stores record 28 just above the unit's centre. It emits ten kind-29
     * particles from 30 pixels above the centre, stores record 30, then starts a 3x3 shake lasting
     * 12 ticks, the longest in this class.
     */
    public static void playBigBlast(int unit) {
        if (UnitGrid.isActive(unit)) {
            animCountdown = 18;
            advanceAnim(true);
            int row = UnitGrid.rowOf(unit);
            UnitGrid.computeBounds(unit);
            int centerX = UnitGrid.rect[UnitGrid.rectX] + UnitGrid.rect[UnitGrid.rectWidth] / 2;
            int centerY = UnitGrid.rect[UnitGrid.rectY] + UnitGrid.rect[UnitGrid.rectHeight] / 2;
            EffectRecords.storeRecord(28, centerX, centerY - 10, 0, 0, row, -1, 0);
            int half = FrameDrawer.cellHeight((short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(29)) / 2;
            int quarter = half / 2;
            int baseY = centerY - 30;
            short glyph = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(29);
            int dx = 0;
            int dy = 0;
            short glyph2 = (short) "\20\20\20\20\20\20\20\20\20\20\20\20\20\20\22\20\20\20\20\20\20\20\14\14\14\20\20\20\20\24\20\20".charAt(29);
            for (int i = 0; i < 10; i++) {
                int speed = FixedMath.randomRange(4096 * (short) "\uffff\1\1\4\1\1\0\1\1\1\1\2\0\0\2\1\1\1\1\1\1\1\1\1\1\10\1\1\1\3\1\1".charAt(29), 4096 * (short) "\uffff\3\3\7\2\3\0\2\2\2\3\5\1\1\6\3\3\3\2\2\2\4\2\3\2\14\2\2\2\6\2\2".charAt(29));
                // dx and dy only change while their spreads are positive; with a zero spread they
                // stay 0, so every particle starts on that axis's centre line.
                if (half > 0) {
                    dx = BinaryUtil.randomBetween(-half, half);
                }
                if (quarter > 0) {
                    dy = BinaryUtil.randomBetween(-quarter, quarter);
                }
                int dir;
                // The horizontal component uses half the drawn speed and the vertical the full
                // speed, so the burst is taller than it is wide.
                ParticleSystem.emit(29, centerX + dx, baseY + dy, FixedMath.mul(FixedMath.cos(dir = FixedMath.randomRange(12867, 25734)), speed / 2), FixedMath.mul(FixedMath.sin(dir), speed), glyph, 0, glyph2, row, 786432);
            }
            EffectRecords.storeRecord(30, centerX, centerY - 10, 0, 0, row, -1, 32768);
            setShake(3, 3, 12);
        }
    }

    /**
     * Stores a kind-31 record at fixed offsets from the mower's position, raised by the height of
     * the glyph chosen for kind 31. The lane value read into sprite is passed as the record's row
     * argument.
     */
    public static void playMowerSplash(int slot) {
        if (LawnMowers.isActive(slot)) {
            int base = LawnMowers.STRIDE * slot;
            int sprite = LawnMowers.slots[base + LawnMowers.OFFSET_LANE];
            short glyph = (short) "\u01fd\u01fe\u01ff\u0201\u0202\u0204\u0205\u021a\u021b\u021c\u021d\u021e\u021f\u0220\u0221\u0222\u0223\u0224\u0226\u0227".charAt((short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(31));
            EffectRecords.storeDefaultRecord(31, FixedMath.toInt(LawnMowers.slots[base + LawnMowers.OFFSET_X]) + 21, FixedMath.toInt(LawnMowers.slots[base + LawnMowers.OFFSET_Y]) + 12 + 40 - MainCanvas.getSpriteHeight(glyph), 0, 0, sprite);
        }
    }

    // the actor in the mower's row that the mower's sprite overlaps, or -1
    static int findNearbyActor(int mower) {
        // Returns the first match in slot order, so with several overlapping actors the lowest
        // slot wins.
        int base = LawnMowers.STRIDE * mower;
        int row = LawnMowers.slots[base + LawnMowers.OFFSET_LANE];
        int x = FixedMath.toInt(LawnMowers.slots[base + LawnMowers.OFFSET_X]);
        int w = MainCanvas.getSpriteWidth("\u00fe\u01a3".charAt(LawnMowers.slots[base]));
        int seen = 0;
        // The loop stops once it has seen activeCount active slots, so it depends on activeCount
        // equalling the number of active entries.
        for (int actor = 0; actor < ActorTable.capacity && seen < ActorTable.activeCount; actor++) {
            if (ActorTable.isActive(actor)) {
                seen++;
                // Actors that are dying are ignored even when they overlap.
                if (ActorTable.slots[actor * ActorTable.stride + ActorTable.rowField] == row && !ActorTable.isDying(actor)) {
                    ActorTable.loadBounds(actor);
                    // Any non-negative result from DamageZones.overlap between the mower's x span
                    // and the actor's bounds counts as a hit.
                    if (DamageZones.overlap(x, w, ActorTable.bounds[0], ActorTable.bounds[ActorTable.widthIndex]) >= 0) {
                        return actor;
                    }
                }
            }
        }
        return -1;
    }
}

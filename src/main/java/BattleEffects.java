public final class BattleEffects implements Updatable {
    static int frameCounter;
    static int turnCounter;
    private static int shakeX;
    private static int shakeY;
    static int shakeOffsetX;
    static int shakeOffsetY;
    private static int shakeTimer;
    static int tickCount;
    static int[] slotData = new int[6];
    static int[] slotAux = new int[6];
    static boolean[] slotFlags = new boolean[6];
    static boolean skipFlag = false;
    private static int animCountdown;
    static int animFrame;
    private static int[] slotState = new int[6];

    static void clearCaches() {
        MotionQueue.loadImages(null);
        TextEntryPanel.initLayout(null);
    }

    static void resetState() {
        tickCount = 0;
        frameCounter = -1;
        turnCounter = -1;
        shakeTimer = 0;
        BinaryUtil.fillInts(slotData, -1);
        BinaryUtil.fillInts(slotAux, -1);
        BinaryUtil.fillBooleans(slotFlags, false);
        BinaryUtil.fillInts(slotState, -1);
        animCountdown = -1;
        animFrame = -1;
    }

    public static void update() {
        tickCount++;
        MotionQueue.step();
        AnimationTicker.tick();
        if (GameFlow.tickCount % 2 == 0 && ++BoardController.pendingIndex > ImageUtil.frameLimit(5)) {
            BoardController.pendingIndex = 0;
        }
        if (GameFlow.state == 1) {
            if (frameCounter >= 0 && frameCounter < 20 && ++frameCounter == 20) {
                turnCounter = 0;
            }
            if (turnCounter >= 0 && turnCounter >= 0 && turnCounter < 20) {
                turnCounter++;
            }
        }
        SpriteLoader.refresh();
        // random screen offsets while the shake timer runs
        if (shakeTimer > 0) {
            shakeTimer--;
            if (shakeX != 0) {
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
        advanceAnim(false);
    }

    public static void drawUnit(int unit) {
        if (UnitGrid.isActive(unit)) {
            UnitGrid.loadBounds(unit);
            int centerX = UnitGrid.bounds[0] + UnitGrid.bounds[UnitGrid.widthIndex] / 2;
            int centerY = UnitGrid.bounds[UnitGrid.yIndex] + UnitGrid.bounds[UnitGrid.heightIndex] / 2;
            EffectSpawner.spawnScatter(centerX, centerY, UnitGrid.bounds[UnitGrid.widthIndex] / 2, BinaryUtil.sortedSpan(10, 15), UnitGrid.getGroup(unit));
            int velocityY = (short) "".charAt(0) << 12;
            ParticleSystem.emit(0, centerX, centerY + GamePainter.computeOffsetAlt(centerX, unit / 9), 0, velocityY, 0, 0, 0 + UnitGrid.getGroup(unit));
            setShake(5, 5, 4);
        }
    }

    public static void drawActor(int slot) {
        if (ActorTable.isActive(slot)) {
            int base = ActorTable.stride * slot;
            int image = ActorTable.slots[base + ActorTable.imageIndex];
            ActorTable.loadSlot(slot);
            int x = FixedMath.toPixel(ActorTable.slots[base + ActorTable.posXIndex]);
            int y = FixedMath.toPixel(ActorTable.slots[base + ActorTable.posYIndex]) + ActorTable.values[ActorTable.heightIndex] / 2;
            EffectSpawner.spawnScatter(x, y, ActorTable.values[ActorTable.heightIndex] / 2, BinaryUtil.sortedSpan(10, 15) / 2, image);
            boolean flag = ActorTable.getFlag(9, slot);
            int sheet = ActorTable.slots[base + ActorTable.sheetIndex];
            int page = ActorTable.slots[base + ActorTable.pageIndex];
            int idx167;
            if ((idx167 = SpriteLoader.findIndex(sheet, 167, page)) >= 0) {
                EffectSpawner.spawnAimedShot(3, x, y, image, idx167, flag);
            }
            int idx175;
            if ((idx175 = SpriteLoader.findIndex(sheet, 175, page)) >= 0) {
                EffectSpawner.spawnAimedShot(3, x, y, image, idx175, flag);
            }
            int idx174;
            if ((idx174 = SpriteLoader.findIndex(sheet, 174, page)) >= 0) {
                EffectSpawner.spawnAimedShot(3, x, y, image, idx174, flag);
            }
            setShake(3, 3, 3);
        }
    }

    public static void drawActorStrike(int slot) {
        if (ActorTable.isActive(slot)) {
            int base = ActorTable.stride * slot;
            int image = ActorTable.slots[base];
            int sprite = ActorTable.slots[base + ActorTable.imageIndex];
            ActorTable.setFlag(image, ActorTable.getFlag(9, slot));
            SpriteLoader.loadSprite(ActorTable.slots[base + ActorTable.sheetIndex], ActorTable.slots[base + ActorTable.pageIndex], ActorTable.slots[base + ActorTable.cropX], ActorTable.slots[base + ActorTable.cropY]);
            int x = FixedMath.toPixel(ActorTable.slots[base + ActorTable.posXIndex]);
            int y = FixedMath.toPixel(ActorTable.slots[base + ActorTable.posYIndex]) + ActorTable.offsets[ActorTable.yOffsetIndex] + SpriteLoader.frameHeight / 2;
            EffectSpawner.spawnScatter(x, y, SpriteLoader.frameWidth / 2, BinaryUtil.sortedSpan(10, 15), sprite);
            ParticleSystem.emit(0, x, y, 0, (short) "".charAt(0) << 12, 0, 0, sprite);
            setShake(5, 5, 4);
        }
    }

    public static void drawUnitBurst(int unit) {
        if (UnitGrid.isActive(unit)) {
            int base = UnitGrid.stride * unit;
            int slot;
            UnitGrid.loadStats(slot = UnitGrid.slotData[base]);
            SpriteLoader.loadSprite(UnitGrid.slotData[base + UnitGrid.sheetIndex], UnitGrid.slotData[base + UnitGrid.pageIndex], UnitGrid.slotData[base + UnitGrid.cropX], UnitGrid.slotData[base + UnitGrid.cropY]);
            int x = UnitGrid.slotData[base + UnitGrid.posXIndex] + UnitGrid.stats[UnitGrid.offsetXIndex] + SpriteLoader.frameWidth / 2;
            int y = UnitGrid.slotData[base + UnitGrid.posYIndex] + UnitGrid.stats[UnitGrid.offsetYIndex] + SpriteLoader.frameHeight / 2;
            int radius = SpriteLoader.frameWidth / 4;
            int count = BinaryUtil.sortedSpan(10, 15);
            int group = UnitGrid.getGroup(unit);
            int baseY = y - radius;
            int spread = radius;
            int baseXPos = x;
            for (int p = 0; p < count; p++) {
                int layer;
                if (p > count / 2) {
                    layer = 12;
                } else {
                    layer = 13;
                }
                int angle = FixedMath.randomFixed(4096 * (short) "".charAt(11), 4096 * (short) "".charAt(11));
                int dir;
                ParticleSystem.emit(11, baseXPos + BinaryUtil.sortedSpan(-spread, spread), baseY + BinaryUtil.sortedSpan(-spread, spread), FixedMath.multiply(FixedMath.cos(dir = FixedMath.randomFixed(12867, 25734)), angle), FixedMath.multiply(FixedMath.sin(dir), angle), layer, 0, group);
            }
            ParticleSystem.emit(0, x, y, 0, (short) "".charAt(0) << 12, 3, 0, 0 + UnitGrid.getGroup(unit));
            setShake(3, 3, 4);
        }
    }

    public static void drawUnitSpell(int slot, int spell) {
        if (UnitGrid.isActive(slot)) {
            int base = UnitGrid.stride * slot;
            int unit;
            UnitGrid.loadStats(unit = UnitGrid.slotData[base]);
            int sprite;
            if ((sprite = UnitGrid.slotData[base + UnitGrid.sheetIndex]) >= 0) {
                SpriteLoader.loadSprite(sprite, UnitGrid.slotData[base + UnitGrid.pageIndex], UnitGrid.slotData[base + UnitGrid.cropX], UnitGrid.slotData[base + UnitGrid.cropY]);
                int x = UnitGrid.slotData[base + UnitGrid.posXIndex] + UnitGrid.stats[UnitGrid.offsetXIndex] + SpriteLoader.offsetX + SpriteLoader.frameWidth / 2;
                int y = UnitGrid.slotData[base + UnitGrid.posYIndex] + UnitGrid.stats[UnitGrid.offsetYIndex] + SpriteLoader.offsetY + SpriteLoader.frameHeight;
                int radius = SpriteLoader.frameWidth / 4;
                int count;
                if (spell != 15 && spell != 16) {
                    count = BinaryUtil.sortedSpan(10, 16);
                } else {
                    count = BinaryUtil.sortedSpan(5, 8);
                }
                EffectSpawner.spawnParticles(spell, x, y, radius, radius, count, UnitGrid.getGroup(slot));
            }
        }
    }

    public static void drawUnitMarker(int unit) {
        if (UnitGrid.isActive(unit)) {
            int base = UnitGrid.stride * unit;
            int unitId;
            UnitGrid.loadStats(unitId = UnitGrid.slotData[base]);
            int sprite;
            if ((sprite = UnitGrid.slotData[base + UnitGrid.sheetIndex]) >= 0) {
                SpriteLoader.loadSprite(sprite, UnitGrid.slotData[base + UnitGrid.pageIndex], UnitGrid.slotData[base + UnitGrid.cropX], UnitGrid.slotData[base + UnitGrid.cropY]);
                EffectSpawner.spawnParticles(18, UnitGrid.slotData[base + UnitGrid.posXIndex] + UnitGrid.stats[UnitGrid.offsetXIndex] + SpriteLoader.offsetX + SpriteLoader.frameWidth / 2, UnitGrid.slotData[base + UnitGrid.posYIndex] + UnitGrid.stats[UnitGrid.offsetYIndex] + UnitGrid.slotData[base + UnitGrid.elevationIndex] + SpriteLoader.offsetY + 46, SpriteLoader.frameWidth / 4, 0, 1, UnitGrid.getGroup(unit));
            }
        }
    }

    public static void drawActorSummon(int slot, int extra, int color) {
        if (ActorTable.isActive(slot)) {
            int base = ActorTable.stride * slot;
            int image = ActorTable.slots[base];
            int sprite = ActorTable.slots[base + ActorTable.imageIndex];
            ActorTable.setFlag(image, ActorTable.getFlag(9, slot));
            int half = ActorTable.values[ActorTable.widthIndex] / 2;
            EffectSpawner.spawnParticles(15, FixedMath.toPixel(ActorTable.slots[base + ActorTable.posXIndex]), FixedMath.toPixel(ActorTable.slots[base + ActorTable.posYIndex]) + ActorTable.offsets[ActorTable.yOffsetIndex] + ActorTable.yOffset(slot) - half, half, half, color, sprite);
        }
    }

    public static void drawTargetCursor(int slot, int extra, int color) {
        if (ActorTable.isActive(slot)) {
            int base = ActorTable.stride * slot;
            int sprite = ActorTable.slots[base + ActorTable.imageIndex];
            int cell;
            BoardController.layoutCell(cell = ActorTable.slots[base + ActorTable.cellIndex], 0);
            int w = Draw.widthOf((short) "".charAt(1));
            int h = Draw.heightOf((short) "".charAt(1));
            int x = BoardController.layout[0] + (short) "".charAt(1) + w / 2;
            int y = BoardController.layout[BoardController.indexY] + (short) "".charAt(1) + h;
            int unusedOffset = 0;
            int size = w / 3;
            EffectSpawner.spawnParticles(15, x, y - size, size, size, 1, sprite);
        }
    }

    public static void drawItemIcon(int slot, int extra, int color) {
        if (ItemTable.isActive(slot)) {
            int base = ItemTable.stride * slot;
            int group = ItemTable.slots[base + ItemTable.ownerIndex] / 9;
            int glyph;
            int w = Draw.widthOf(glyph = ItemTable.slots[base + ItemTable.glyphIndex]);
            int h = Draw.heightOf(glyph);
            int x = FixedMath.toPixel(ItemTable.slots[base + ItemTable.posXIndex]) + w / 2;
            int y = FixedMath.toPixel(ItemTable.slots[base + ItemTable.posYIndex]) + h;
            int size = w / 3;
            EffectSpawner.spawnParticles(15, x, y, size, size, 1, group);
        }
    }

    public static void drawActorBar(int slot) {
        if (ActorTable.isActive(slot)) {
            int base = ActorTable.stride * slot;
            int image = ActorTable.slots[base];
            int sprite = ActorTable.slots[base + ActorTable.imageIndex];
            ActorTable.setFlag(image, ActorTable.getFlag(9, slot));
            int x = FixedMath.toPixel(ActorTable.slots[base + ActorTable.posXIndex]);
            int y = FixedMath.toPixel(ActorTable.slots[base + ActorTable.posYIndex]) + ActorTable.offsets[ActorTable.yOffsetIndex] + ActorTable.yOffset(slot);
            SlotTable.storeDefaultRecord(20, x, y, 0, 0, sprite);
            int size = FrameDrawer.cellHeight(17);
            EffectSpawner.spawnParticles(15, x, y, size, size, 10, sprite);
        }
    }

    public static void drawCreature(int unit, int extra) {
        int base = ActorTable.stride * unit;
        int unitBase = UnitPool.SLOT_SIZE * extra;
        int type = UnitPool.slots[unitBase];
        int sprite = UnitPool.slots[unitBase + UnitPool.typeField];
        short glyph;
        int half = Draw.heightOf(glyph = (short) "".charAt(type)) / 2;
        int x = FixedMath.toPixel(ActorTable.slots[base + ActorTable.posXIndex]) + BinaryUtil.sortedSpan(-half, half);
        int y = FixedMath.toPixel(UnitPool.slots[unitBase + UnitPool.posYField]) + half + BinaryUtil.sortedSpan(-half, half);
        int jitterX = 0;
        int jitterY = 0;
        int recordType;
        int burstType;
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
        SlotTable.storeDefaultRecord(recordType, x, y, 0, 0, sprite);
        EffectSpawner.spawnBurst(10, x, y, half, BinaryUtil.sortedSpan(3, 5), burstType, sprite);
    }

    public static void drawCreatureMarker(int unit) {
        if (BinaryUtil.randomInt(2) == 0) {
            int base = UnitPool.SLOT_SIZE * unit;
            int type = UnitPool.slots[base];
            int sprite = UnitPool.slots[base + UnitPool.typeField];
            short glyph;
            int half = Draw.heightOf(glyph = (short) "".charAt(type)) / 2;
            int x = FixedMath.toPixel(UnitPool.slots[base + UnitPool.posXField]);
            int y = FixedMath.toPixel(UnitPool.slots[base + UnitPool.posYField]) + half;
            int frame = -1;
            if (type == 1) {
                frame = 12;
            } else if (type == 10) {
                frame = 13;
            }
            int angle = FixedMath.randomFixed(-6433, 6433);
            int scale = FixedMath.randomFixed(4096 * "".charAt(frame), 4096 * "".charAt(frame));
            ParticleSystem.emit(frame, x, y, FixedMath.multiply(FixedMath.cos(angle), scale), FixedMath.multiply(FixedMath.sin(angle), scale), (short) "".charAt(frame), 0, sprite);
        }
    }

    public static void drawUnitHit(int unit) {
        int base = UnitGrid.stride * unit;
        int unitId;
        UnitGrid.loadStats(unitId = UnitGrid.slotData[base]);
        int sprite = UnitGrid.slotData[base + UnitGrid.sheetIndex];
        int page = UnitGrid.slotData[base + UnitGrid.pageIndex];
        int idx;
        if ((idx = SpriteLoader.findIndex(sprite, 485, page)) >= 0) {
            SpriteLoader.setSlotFlag(sprite, 485, page, false);
            int x = UnitGrid.slotData[base + UnitGrid.posXIndex] + UnitGrid.stats[UnitGrid.offsetXIndex] + SpriteLoader.originX + Draw.widthOf(SpriteLoader.glyphIds[idx]);
            int y = UnitGrid.slotData[base + UnitGrid.posYIndex] + UnitGrid.stats[UnitGrid.offsetYIndex] + SpriteLoader.originY + Draw.heightOf(SpriteLoader.glyphIds[idx]) / 2;
            int group = UnitGrid.getGroup(unit);
            int baseY = y;
            int baseX = x;
            int size = 25;
            short glyph = (short) "".charAt(25);
            int half = (short) "".charAt(25) / 2;
            int halfH = Draw.heightOf((short) "".charAt(glyph)) / 2;
            for (int p = 0; p < 20; p++) {
                int phase = BinaryUtil.randomInt((short) "".charAt(25));
                int offset = half + BinaryUtil.randomInt(half);
                int speed = FixedMath.randomFixed(4096 * (short) "".charAt(25), 4096 * (short) "".charAt(25));
                FixedMath.randomFixed(-halfH, halfH);
                EffectSprite.spawn(25, baseX, baseY, speed, FixedMath.randomFixed(-speed / 8, speed / 8), glyph, phase, offset, group, 65536);
            }
        }
    }

    public static void drawSpellBurst(int unit) {
        if (UnitGrid.isActive(unit)) {
            animCountdown = 9;
            advanceAnim(true);
            int base = UnitGrid.stride * unit;
            int unitId;
            UnitGrid.loadStats(unitId = UnitGrid.slotData[base]);
            SpriteLoader.loadSprite(UnitGrid.slotData[base + UnitGrid.sheetIndex], UnitGrid.slotData[base + UnitGrid.pageIndex], UnitGrid.slotData[base + UnitGrid.cropX], UnitGrid.slotData[base + UnitGrid.cropY]);
            int x = UnitGrid.slotData[base + UnitGrid.posXIndex] + UnitGrid.stats[UnitGrid.offsetXIndex] + SpriteLoader.frameWidth / 2;
            int y = UnitGrid.slotData[base + UnitGrid.posYIndex] + UnitGrid.stats[UnitGrid.offsetYIndex] + SpriteLoader.frameHeight / 2;
            int radius = SpriteLoader.frameWidth / 2;
            int count = BinaryUtil.sortedSpan(20, 30);
            int baseR = radius;
            int baseY = y;
            int baseX = x;
            int size = 14;
            short glyph = (short) "".charAt(14);
            short glyph2 = (short) "".charAt(14);
            for (int p = 0; p < count; p++) {
                int angle = FixedMath.randomFixed(4096 * (short) "".charAt(14), 4096 * (short) "".charAt(14));
                int dx = BinaryUtil.sortedSpan(-baseR, baseR);
                int dy = BinaryUtil.sortedSpan(-baseR, baseR);
                int dir;
                EffectSprite.spawn(14, baseX + dx, baseY + dy, FixedMath.multiply(FixedMath.cos(dir = EffectSpawner.pickDirection(dx, dy, 0)), angle), FixedMath.multiply(FixedMath.sin(dir), angle), glyph2, 0, glyph, 6, 196608);
            }
        }
    }

    public static void drawRainEffect(int unit) {
        if (UnitGrid.isActive(unit)) {
            int base = UnitGrid.stride * unit;
            int group = UnitGrid.getGroup(unit);
            int cell;
            BoardController.layoutCell(cell = UnitGrid.slotData[base + UnitGrid.cellIndex], 0);
            int width = FrameDrawer.cellWidth(4);
            int startX;
            int end = (startX = LevelSetup.getStartPenalty(LevelData.valueAt(2, 5))) + 430;
            int y = GameFlow.stage >= 40 ? FrameDrawer.cellHeight(4) >> 2 : FrameDrawer.cellHeight(4) >> 1;
            int yPos = BoardController.layout[BoardController.indexY] + BoardController.layout[BoardController.indexHeight] - y;
            int rot = SlotTable.computeValue(6, -1) + 1;
            int x = startX;
            int k = 0;
            while (x < end) {
                ParticleSystem.emit(6, x, yPos, 0, 0, 4, k, group);
                ParticleSystem.emit(5, x, yPos, 0, -FixedMath.randomFixed(4096 * (short) "".charAt(5), 4096 * (short) "".charAt(5)), 5, rot + k, group);
                if (GameFlow.stage >= 40 && x < 330) {
                    yPos -= 10;
                }
                x += width;
                k++;
            }
            setShake(5, 5, 3);
        }
    }

    public static void drawPanelSprite(int slot, boolean flag) {
        int base = SpriteTable.stride * slot;
        int unit = SpriteTable.slots[base];
        int target;
        int w;
        int h;
        if ((target = SpriteTable.slots[base + SpriteTable.targetRef]) != -1) {
            w = Draw.widthOf((short) "".charAt(target));
            h = Draw.heightOf((short) "".charAt(target));
        } else {
            w = Draw.widthOf((short) "".charAt(unit));
            h = Draw.heightOf((short) "".charAt(unit));
        }
        int x = FixedMath.toPixel(SpriteTable.slots[base + SpriteTable.posX]) + w / 2;
        int y = FixedMath.toPixel(SpriteTable.slots[base + SpriteTable.posY]) + h / 2;
        if (flag) {
            EffectSpawner.spawnRing(23, x, y, w / 2, BinaryUtil.sortedSpan(15, 20), 22);
            EffectSpawner.spawnRing(23, x, y, w / 2, BinaryUtil.sortedSpan(15, 20), 23);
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
        if (ActionHandler.enabled) {
            ActionHandler.schedule(40 + duration * 3);
        }
    }

    public static void drawActorIcon(int slot, int unit, int group) {
        if (ActorTable.isActive(slot)) {
            int base = ActorTable.stride * slot;
            int image = ActorTable.slots[base];
            int sprite = ActorTable.slots[base + ActorTable.imageIndex];
            ActorTable.setFlag(image, ActorTable.getFlag(9, slot));
            short glyph = (short) "".charAt((short) "".charAt(31));
            SlotTable.storeDefaultRecord(31, FixedMath.toPixel(ActorTable.slots[base + ActorTable.posXIndex]) + unit, FixedMath.toPixel(ActorTable.slots[base + ActorTable.posYIndex]) + ActorTable.offsets[ActorTable.yOffsetIndex] + ActorTable.yOffset(slot) - Draw.heightOf(glyph), 0, 0, sprite);
        }
    }

    public static void drawActorGroup(int count, int[] actors) {
        short glyph;
        int half = FrameDrawer.cellHeight(glyph = (short) "".charAt(26)) / 2;
        for (int i = 0; i < count; i++) {
            int actor;
            int base = (actor = actors[i]) * ActorTable.stride;
            int sprite = ActorTable.slots[base + ActorTable.imageIndex];
            ActorTable.loadSlot(actor);
            int x = ActorTable.values[0] + ActorTable.values[ActorTable.widthIndex] / 2 + BinaryUtil.sortedSpan(-half, half);
            int y = ActorTable.values[ActorTable.yIndex] + ActorTable.values[ActorTable.heightIndex] / 2 + BinaryUtil.sortedSpan(-half, half);
            SlotTable.storeDefaultRecord(26, x, y, 0, 0, sprite);
            EffectSpawner.spawnBurst(10, x, y, half, BinaryUtil.sortedSpan(3, 5), 26, sprite);
        }
    }

    // maps the remaining countdown onto a fade image index
    private static void advanceAnim(boolean skip) {
        if (animCountdown > 0) {
            if (!skip) {
                animCountdown--;
            }
            int lookup;
            animFrame = FixedMath.toPixel(lookup = FixedMath.interpolate(18, 0, animCountdown, GamePainter.fadeImages.length - 1 << 12, 0, 6));
        } else {
            animFrame = -1;
        }
    }

    public static void drawActorGlow(int slot, int extra) {
        if (ActorTable.isActive(slot) && ActorTable.getFlag(4, slot)) {
            int base = ActorTable.stride * slot;
            int image = ActorTable.slots[base];
            int sprite = ActorTable.slots[base + ActorTable.imageIndex];
            FrameDrawer.cellHeight((short) "".charAt(27));
            ActorTable.setFlag(image, ActorTable.getFlag(9, slot));
            SpriteLoader.loadSprite(ActorTable.slots[base + ActorTable.sheetIndex], ActorTable.slots[base + ActorTable.pageIndex], ActorTable.slots[base + ActorTable.cropX], ActorTable.slots[base + ActorTable.cropY]);
            int x = FixedMath.toPixel(ActorTable.slots[base + ActorTable.posXIndex]) + (SpriteLoader.frameWidth >> 2);
            SlotTable.storeRecord(27, x, FixedMath.toPixel(ActorTable.slots[base + ActorTable.posYIndex]) + ActorTable.offsets[ActorTable.yOffsetIndex] + GamePainter.computeOffset(x, sprite) + SpriteLoader.offsetY + SpriteLoader.frameHeight, 0, 0, sprite, extra, 0);
        }
    }

    public static void drawBossAura(int unit) {
        if (UnitGrid.isActive(unit)) {
            animCountdown = 18;
            advanceAnim(true);
            int group = UnitGrid.getGroup(unit);
            UnitGrid.loadBounds(unit);
            int centerX = UnitGrid.bounds[0] + UnitGrid.bounds[UnitGrid.widthIndex] / 2;
            int centerY = UnitGrid.bounds[UnitGrid.yIndex] + UnitGrid.bounds[UnitGrid.heightIndex] / 2;
            SlotTable.storeRecord(28, centerX, centerY - 10, 0, 0, group, -1, 0);
            int half = FrameDrawer.cellHeight((short) "".charAt(29)) / 2;
            int quarter = half / 2;
            int radius = half;
            int spread = quarter;
            int baseY = centerY - 30;
            int baseX = centerX;
            short glyph = (short) "".charAt(29);
            int dx = 0;
            int dy = 0;
            short glyph2 = (short) "".charAt(29);
            for (int i = 0; i < 10; i++) {
                int angle = FixedMath.randomFixed(4096 * (short) "".charAt(29), 4096 * (short) "".charAt(29));
                if (radius > 0) {
                    dx = BinaryUtil.sortedSpan(-radius, radius);
                }
                if (spread > 0) {
                    dy = BinaryUtil.sortedSpan(-spread, spread);
                }
                int dir;
                EffectSprite.spawn(29, baseX + dx, baseY + dy, FixedMath.multiply(FixedMath.cos(dir = FixedMath.randomFixed(12867, 25734)), angle / 2), FixedMath.multiply(FixedMath.sin(dir), angle), glyph, 0, glyph2, group, 786432);
            }
            SlotTable.storeRecord(30, centerX, centerY - 10, 0, 0, group, -1, 32768);
            setShake(3, 3, 12);
        }
    }

    public static void drawSlotBanner(int slot) {
        if (SlotTable2.isActive(slot)) {
            int base = SlotTable2.STRIDE * slot;
            int sprite = SlotTable2.slots[base + SlotTable2.OFFSET_INDEX];
            short glyph = (short) "".charAt((short) "".charAt(31));
            SlotTable.storeDefaultRecord(31, FixedMath.toPixel(SlotTable2.slots[base + SlotTable2.OFFSET_POSITION]) + 21, FixedMath.toPixel(SlotTable2.slots[base + SlotTable2.OFFSET_COLUMN]) + 12 + 40 - Draw.heightOf(glyph), 0, 0, sprite);
        }
    }
}

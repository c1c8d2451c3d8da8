/**
 * Keeps the actors in one flat int array of fixed-size records, where a type word of -1 marks a
 * free slot and activeCount counts the others. spawn, spawnAt and init fill a record, updateAll
 * moves each active record one tick through walking, eating, rising, dying and the boss cycle, and
 * damage, freeze and remove change records from outside. Positions, lift and speeds are 20.12
 * fixed point. Several methods write shared scratch arrays (layout, bounds, SpriteLoader.pickInfo
 * and playState), so a result must be read before the next such call.
 */
public final class ActorTable implements Updatable {
    // Zombie pool: slot n occupies stride ints from n * stride; the first int is the type (-1 = free).
    static int capacity = 100;
    /**
     * Field offsets inside a record, each one past the previous, so inserting a field shifts those
     * after it and grows stride with no other edit.
     */
    static int rowField = 1;
    static int cellIndex = rowField + 1;
    static int posXIndex = cellIndex + 1;
    static int posYIndex = posXIndex + 1;
    static int liftOffset = posYIndex + 1;
    static int stateField = liftOffset + 1;
    private static int hpField = stateField + 1;
    static int walkSpeedField = hpField + 1;
    static int speedField = walkSpeedField + 1;
    private static int timerField = speedField + 1;
    private static int slowField = timerField + 1;
    private static int frozenField = slowField + 1;
    static int markerOffset = frozenField + 1;
    static int countOffset = markerOffset + 1;
    private static int flagsField = countOffset + 1;
    static int sheetIndex = flagsField + 1;
    static int pageIndex = sheetIndex + 1;
    private static int partField = pageIndex + 1;
    private static int clipField = partField + 1;
    private static int durationField = clipField + 1;
    private static int tickField = durationField + 1;
    static int cropX = tickField + 1;
    static int cropY = cropX + 1;
    private static int loopField = cropY + 1;
    private static int wrapField = loopField + 1;
    /**
     * Static initializers run in textual order, so stride is known before slots is sized with it
     * on the next line.
     */
    static int stride = wrapField + 1;
    static int[] slots = new int[capacity * stride];
    /**
     * Equals the number of slots whose type is not -1: init adds one, remove takes one, and
     * spawnAt makes up for init when it overwrites a live slot.
     */
    static int activeCount;
    /**
     * Output of loadBounds: x, y, width and height in pixels.
     */
    static int[] bounds = new int[4];
    static int yIndex = 1;
    static int widthIndex = 2;
    static int heightIndex = 3;
    // per-type draw offsets: x values at even indices
    static int animDx = 0;
    static int yOffsetIndex = 1;
    static int cursorDx = 2;
    static int cursorDy = 3;
    static int variantDx = 4;
    static int variantDy = 5;
    static int markerDx = 6;
    static int markerDy = 7;
    static int countDx = 8;
    static int countDy = 9;
    /**
     * Ten offsets per type written by loadLayout, x at even indices and y at odd, shared by every
     * caller.
     */
    static int[] layout = new int[countDy + 1];
    // stateField values
    private static final int WALK = 0;
    private static final int EAT = 1;
    private static final int DYING = 2;
    private static final int RISE = 3;
    private static final int SMASH = 40;
    private static final int BOSS_IDLE = 91;
    private static final int BOSS_THROW = 92;
    /**
     * Durations in ticks, counted down by updateAll.
     */
    private static final int BITE_TICKS = 18;
    private static final int SLOW_TICKS = 180;
    private static final int BUTTER_TICKS = 72;
    private static final int FREEZE_TICKS = 90;
    private static final int DIE_TICKS = 36;
    /**
     * Pixels; init shifts it to fixed point and a rising actor loses 2 px a tick, so it surfaces
     * after 24 ticks.
     */
    private static final int RISE_DEPTH = 48;
    private static final int BOSS_PAUSE = 90;

    static {
        // Runs at class load, so every slot reads as free before the first spawn.
        reset();
    }

    static void reset() {
        // Every int becomes -1, the type word included, which is what isActive tests.
        BinaryUtil.fillInts(slots, -1);
        activeCount = 0;
    }

    static boolean isActive(int slot) {
        return slots[slot * stride] != -1;
    }

    static boolean hasFlag(int bit, int slot) {
        return (slots[slot * stride + flagsField] & 1 << bit) != 0;
    }

    private static void putFlag(int bit, int slot, boolean on) {
        if (on) {
            slots[slot * stride + flagsField] |= 1 << bit;
        } else {
            slots[slot * stride + flagsField] &= ~(1 << bit);
        }
    }

    // spawns at the lawn's right edge of the row, or rising out of the given cell
    static int spawn(int type, int row, int cell, int sprite, int clip) {
        // Takes the lowest free slot; when the pool is full it returns -1 and nothing is written.
        int slot = freeSlot();
        if (slot != -1) {
            init(slot, type, row, cell, sprite, clip);
        }
        return slot;
    }

    static int freeSlot() {
        for (int slot = 0; slot < capacity; slot++) {
            if (!isActive(slot)) {
                return slot;
            }
        }
        return -1;
    }

    static int spawnAt(int type, int row, int slot) {
        short sprite = (short) "\12\12\12\2\12\3\12\4\5\6\12\7\10\11\0\13\14\15\16\17\20\21\22".charAt(type);
        // init always adds one to activeCount, so an overwritten live slot is taken off first to
        // keep the count exact.
        if (isActive(slot)) {
            activeCount--;
        }
        // The clip table is read only when sprite is not -1; otherwise clip is -1 and init loads
        // no animation.
        init(slot, type, row, -1, sprite, sprite == -1 ? -1 : (short) "\0\26\54\76\113\130\146\165\205\224\243\260\275\323\344\355\377\uffff\uffff\u0140\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(sprite));
        return slot;
    }

    private static void init(int slot, int type, int row, int cell, int sprite, int clip) {
        int base = slot * stride;
        slots[base] = type;
        slots[base + rowField] = row;
        slots[base + cellIndex] = cell;
        if (cell == -1) {
            BoardController.selectRow(row, 0);
            // + binds before <<, so the pixel x (lawn x + 430) is shifted as a whole into fixed
            // point.
            slots[base + posXIndex] = LevelSetup.getLawnX(ScreenLayout.get(2, 5)) + 430 << 12;
            slots[base + liftOffset] = 0;
            // Type 20 starts in the idle half of its throw cycle instead of walking.
            slots[base + stateField] = type == 20 ? BOSS_IDLE : WALK;
        } else {
            BoardController.layoutCell(cell, 0);
            slots[base + posXIndex] = BoardController.layout[BoardController.indexX] << 12;
            // A riser starts 48 px sunk and stays in RISE until updateAll brings the lift to 0.
            slots[base + liftOffset] = RISE_DEPTH << 12;
            slots[base + stateField] = RISE;
        }
        // Reads the layout that selectRow or layoutCell filled in whichever branch ran, so it must
        // stay after the branch.
        slots[base + posYIndex] = BoardController.layout[BoardController.indexY] << 12;
        slots[base + hpField] = (short) "\310\310\u0230\u0154\u0514\u015e\u0514\u0640\u01f4\310\310\u0bb8\310\u0546\u0154\u0154\310\u012c\u0154\u01f4\u1770\144\144".charAt(type);
        // div(v << 12, 4096000) comes to (v << 24) / 4096000, a per-tick step of v thousandths of
        // a pixel: v = 500 gives 2048, half a pixel.
        slots[base + walkSpeedField] = FixedMath.div((short) "\u012c\u015e\u012c\u0258\u012c\u012c\u012c\u0226\u012c\u012c\u012c\372\u012c\372\u0226\u0190\u015e\u0190\u01c2\u01c2\0\u03e8\u03e8".charAt(type) << 12, 4096000);
        slots[base + timerField] = 0;
        slots[base + slowField] = 0;
        slots[base + frozenField] = 0;
        slots[base + markerOffset] = 0;
        slots[base + countOffset] = 0;
        // The type's flag word is stored first; the putFlag calls after it add bits on top instead
        // of being overwritten.
        slots[base + flagsField] = "\0\0\0\0\0\0\0\0\0\0\0\4\0\4\0\0\2\0\0\0\0\0\0".charAt(type);
        // Bit 4 is set at once for edge spawns, set for risers when they surface, and cleared at
        // death.
        putFlag(4, slot, cell == -1);
        putFlag(15, slot, LevelSetup.laneKinds[row] == 3);
        slots[base + sheetIndex] = -1;
        // Without both sprite and clip, sheetIndex stays -1: play and stepAnim then do nothing and
        // loadBounds uses a static sprite.
        if (sprite != -1 && clip != -1) {
            SpriteLoader.loadLayer(sprite, clip);
            slots[base + sheetIndex] = SpriteLoader.pickInfo[0];
            slots[base + pageIndex] = SpriteLoader.pickInfo[1];
            slots[base + partField] = SpriteLoader.pickInfo[2];
            slots[base + clipField] = clip;
            slots[base + cropX] = SpriteLoader.pickInfo[4];
            slots[base + cropY] = 0;
            slots[base + loopField] = 0;
            slots[base + wrapField] = 0;
            slots[base + tickField] = 0;
            // pickInfo[3] is a whole frame rate, shifted here into fixed point.
            setSpeed(slot, SpriteLoader.pickInfo[3] << 12, true);
        }
        activeCount++;
        if (cell != -1) {
            // Only risers get the dirt effect.
            BattleEffects.playRiseDirt(slot, 0, 0);
        }
    }

    // animation rate in frames per second (fixed); restart rewinds the frame timer
    static void setSpeed(int slot, int fps, boolean restart) {
        int base = slot * stride;
        slots[base + speedField] = fps;
        // 73728 is 18.0 in fixed point, so the frame duration is 18 / fps: fps = 12 << 12 gives
        // 6144, that is 1.5.
        slots[base + durationField] = FixedMath.div(73728, fps);
        if (restart) {
            slots[base + tickField] = 0;
        }
    }

    private static void play(int slot, int clip, int loop) {
        int base = slot * stride;
        // A negative clip or a record with no sheet keeps its current frame.
        if (clip < 0 || slots[base + sheetIndex] == -1) {
            return;
        }
        SpriteLoader.fillLayerInfo(SpriteLoader.pickInfo, slots[base + sheetIndex], clip);
        slots[base + pageIndex] = SpriteLoader.pickInfo[1];
        slots[base + partField] = SpriteLoader.pickInfo[2];
        slots[base + clipField] = clip;
        slots[base + loopField] = loop;
        slots[base + wrapField] = 0;
        slots[base + tickField] = 0;
    }

    // clip k of the type: 0 walk, 1 eat, 2 die
    private static void playClip(int slot, int k) {
        // The table holds three clips per type at type * 3 + k; only the die clip is played with
        // loop set to 1.
        play(slot, (short) "\243\244\245\243\244\245\243\244\245\54\55\56\243\244\245\76\77\100\243\244\245\113\114\115\130\131\132\146\147\150\243\244\245\165\166\167\205\206\207\224\225\226\0\1\2\260\261\262\275\276\277\323\324\325\344\345\346\355\356\357\377\u0100\u0101\u0133\u0134\u0135\u013a\u013b\u013c".charAt(slots[slot * stride] * 3 + k), k == 2 ? 1 : 0);
    }

    private static void stepAnim(int base) {
        if (slots[base + sheetIndex] == -1) {
            return;
        }
        // playState is one shared buffer: the record is copied in, stepped, and only page, tick
        // and wrap are copied back.
        int[] info = SpriteLoader.playState;
        info[0] = slots[base + sheetIndex];
        info[1] = slots[base + pageIndex];
        info[2] = slots[base + partField];
        info[3] = slots[base + durationField];
        info[4] = slots[base + tickField];
        info[5] = slots[base + wrapField];
        info[6] = slots[base + loopField];
        SpriteLoader.stepFrame(info);
        slots[base + pageIndex] = info[1];
        slots[base + tickField] = info[4];
        slots[base + wrapField] = info[5];
    }

    static void setState(int slot, int state, int clip, int timer, boolean flipped) {
        int base = slot * stride;
        slots[base + stateField] = state;
        slots[base + timerField] = timer;
        play(slot, clip, 0);
        // Bit 9 is the flip that loadBounds passes to loadLayout to mirror x offsets.
        putFlag(9, slot, flipped);
    }

    static void updateAll() {
        int seen = 0;
        // The count is taken once; the loop stops after that many live slots, so free slots at the
        // end are not scanned.
        int count = activeCount;
        for (int slot = 0; slot < capacity && seen < count; slot++) {
            if (!isActive(slot)) {
                continue;
            }
            seen++;
            int base = slot * stride;
            int type = slots[base];
            // Timer and slow counters drop before the frozen test, so both keep running while an
            // actor is frozen.
            if (slots[base + timerField] > 0) {
                slots[base + timerField]--;
            }
            if (slots[base + slowField] > 0) {
                slots[base + slowField]--;
            }
            if (slots[base + frozenField] > 0) {
                slots[base + frozenField]--;
                // A frozen actor neither animates, moves, eats nor rises this tick.
                continue;
            }
            int state = slots[base + stateField];
            // The death clip plays until the timer set by damage reaches 0 (36 ticks), then the
            // slot is freed.
            if (state == DYING) {
                stepAnim(base);
                if (slots[base + timerField] == 0) {
                    remove(slot, false);
                }
                continue;
            }
            boolean slowed = slots[base + slowField] > 0;
            // While slowed, the animation steps only on ticks where BattleEffects.tickCount is
            // even, halving its rate.
            if (!slowed || (BattleEffects.tickCount & 1) == 0) {
                stepAnim(base);
            }
            // While this counter runs the actor stands still but keeps animating.
            if (slots[base + markerOffset] > 0) {
                slots[base + markerOffset]--;
                continue;
            }
            if (state == RISE) {
                // 8192 is 2 px in fixed point; the max keeps the lift from going below 0.
                slots[base + liftOffset] = Math.max(slots[base + liftOffset] - 8192, 0);
                if (slots[base + liftOffset] == 0) {
                    slots[base + stateField] = WALK;
                    putFlag(4, slot, true);
                }
                continue;
            }
            if (type == 20) {
                // a ball thrown into a later slot is visited too
                count -= activeCount;
                updateBoss(slot);
                count += activeCount;
                continue;
            }
            // -1 means no unit at this row and pixel x.
            int unit = TargetFinder.unitAt(slots[base + rowField], FixedMath.toInt(slots[base + posXIndex]));
            // Balls release any unit they reach and never stop to eat.
            if (type == 21 || type == 22) {
                if (unit != -1) {
                    UnitGrid.releaseSlot(unit);
                }
            } else if (state == EAT || state == SMASH) {
                // The target is gone, so the actor walks again with clip 0.
                if (unit == -1) {
                    slots[base + stateField] = WALK;
                    playClip(slot, 0);
                } else if (state == SMASH) {
                    UnitGrid.releaseSlot(unit);
                } else if (slots[base + timerField] == 0) {
                    UnitGrid.applyDamage(unit, (short) "\74\74\74\74\74\74\74\74\74\74\74\u012c\74\u012c\74\74\74\74\74\74\0\0\0".charAt(type));
                    slots[base + timerField] = slowed ? BITE_TICKS * 2 : BITE_TICKS;
                }
                continue;
            } else if (unit != -1) {
                // The first bite comes BITE_TICKS ticks after contact, not on contact.
                slots[base + stateField] = EAT;
                slots[base + timerField] = BITE_TICKS;
                playClip(slot, 1);
                continue;
            }
            // Slowed speed is halved by integer division, so an odd step loses its last unit.
            slots[base + posXIndex] -= slowed ? slots[base + walkSpeedField] / 2 : slots[base + walkSpeedField];
            // past the mowers: the house is reached
            if (FixedMath.toInt(slots[base + posXIndex]) < LevelSetup.getLawnX(ScreenLayout.get(2, 5)) - 80) {
                // Balls just vanish; other actors move the game to state 1 only while it is in
                // state 0.
                if (type == 21 || type == 22) {
                    remove(slot, false);
                } else if (GameFlow.state == 0) {
                    GameFlow.applyState(1);
                }
            }
        }
    }

    // the boss stands in its row and throws a fire (21) or ice (22) ball down a random lane
    private static void updateBoss(int slot) {
        int base = slot * stride;
        // The boss acts only when its timer has run out; updateAll counts it down.
        if (slots[base + timerField] > 0) {
            return;
        }
        if (slots[base + stateField] == BOSS_IDLE) {
            // With no free slot the throw is skipped, but the cycle still moves to THROW.
            int free = freeSlot();
            if (free != -1) {
                spawnAt(21 + BinaryUtil.randomInt(2), BinaryUtil.randomInt(LevelSetup.laneCount), free);
            }
            slots[base + stateField] = BOSS_THROW;
            // The boss alternates 36 ticks throwing and 90 ticks idle.
            slots[base + timerField] = DIE_TICKS;
            playClip(slot, 1);
        } else {
            slots[base + stateField] = BOSS_IDLE;
            slots[base + timerField] = BOSS_PAUSE;
            playClip(slot, 0);
        }
    }

    static void remove(int slot, boolean burst) {
        int base = slot * stride;
        // Removing a free slot does nothing, so activeCount cannot be decremented twice.
        if (slots[base] == -1) {
            return;
        }
        // the burst throws the head and arms (parts 167, 174, 175), which only animation 10 holds
        if (burst && SpriteLoader.getLayerId(slots[base + sheetIndex]) == 10) {
            BattleEffects.playLimbsOff(slot);
        }
        // Only the type word is cleared; the other fields stay stale until init rewrites them all.
        slots[base] = -1;
        activeCount--;
    }

    // shot or blast hit: kind 1 slows, 2 thaws, 5 (butter) stops; ticks stuns; burn chars a killed actor
    static void damage(int slot, int amount, int kind, int ticks, boolean burn) {
        int base = slot * stride;
        int type = slots[base];
        // Free slots, balls and dying actors take no damage or effects.
        if (type == -1 || type == 21 || type == 22 || isDying(slot)) {
            return;
        }
        if (kind == 1) {
            slots[base + slowField] = SLOW_TICKS;
        } else if (kind == 2) {
            slots[base + slowField] = 0;
        } else if (kind == 5) {
            slots[base + markerOffset] = BUTTER_TICKS;
        }
        // The max keeps a shorter stun from cutting a longer one short.
        slots[base + frozenField] = Math.max(slots[base + frozenField], ticks);
        slots[base + hpField] -= amount;
        if (slots[base + hpField] <= 0) {
            slots[base + stateField] = DYING;
            slots[base + timerField] = DIE_TICKS;
            // Frozen is cleared because the frozen test comes before the DYING branch in updateAll
            // and would otherwise hold back the death clip.
            slots[base + frozenField] = 0;
            slots[base + markerOffset] = 0;
            putFlag(4, slot, false);
            playClip(slot, 2);
            if (burn) {
                BattleEffects.playScorch(slot);
            }
        }
    }

    static void freeze(int slot) {
        int base = slot * stride;
        if (isDying(slot)) {
            return;
        }
        slots[base + frozenField] = FREEZE_TICKS;
        // Slow outlasts freeze: both count down together, so after 90 frozen ticks the actor still
        // walks at half speed for 90 more.
        slots[base + slowField] = SLOW_TICKS;
        BattleEffects.playFreezeGlow(slot, FREEZE_TICKS);
    }

    static boolean isDying(int slot) {
        return slots[slot * stride + stateField] == DYING;
    }

    // the boss and its balls cannot be grabbed, nor can the dying
    static boolean isImmune(int slot) {
        // Types 20 and above are the boss and its balls.
        return slots[slot * stride] >= 20 || isDying(slot);
    }

    // mask bits: 1 ground, 2 air (type flag 1), 4 in water (swimmers are also 1), 32 underground (kind 38)
    static boolean matchesMask(int slot, int mask) {
        // An actor with bit 15 gets layer 5 (bits 1 and 4), so a mask of 1 or 4 matches it; state
        // 38 overrides with 32, else flag 1 gives 2.
        int layer = hasFlag(15, slot) ? 5 : 1;
        if (slots[slot * stride + stateField] == 38) {
            layer = 32;
        } else if (hasFlag(1, slot)) {
            layer = 2;
        }
        return (mask & layer) != 0;
    }

    // fixed-point x after the given number of ticks
    static int predictX(int slot, int ticks) {
        int base = slot * stride;
        int x = slots[base + posXIndex];
        // An actor that is not walking, or is frozen or held by the marker counter, is predicted
        // to stay where it is.
        if (slots[base + stateField] != WALK || slots[base + frozenField] > 0 || slots[base + markerOffset] > 0) {
            return x;
        }
        int speed = slots[base + walkSpeedField];
        if (slots[base + slowField] > 0) {
            speed /= 2;
        }
        // Assumes the current speed holds: 2048 a tick over 10 ticks gives x - 20480, 5 px to the
        // left.
        return x - speed * ticks;
    }

    // loads the draw offsets of the type; flipped mirrors the x offsets
    static void loadLayout(int type, boolean flipped) {
        for (int k = 0; k < layout.length; k++) {
            // Entries are read at type * 10 + k.
            layout[k] = (short) "\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6\0\62\uffee\ufffa\0\0\ufffc\ufff6\12\ufff6".charAt(type * layout.length + k);
            if (flipped && (k & 1) == 0) {
                // Mirroring negates only the x offsets.
                layout[k] = -layout[k];
            }
        }
    }

    static int yOffset(int slot) {
        return FixedMath.toInt(slots[slot * stride + liftOffset]);
    }

    // pixel rectangle of the actor into bounds
    static void loadBounds(int slot) {
        int base = slot * stride;
        int type = slots[base];
        // Overwrites the shared layout, which callers such as shadowHeight read afterwards.
        loadLayout(type, hasFlag(9, slot));
        int x = FixedMath.toInt(slots[base + posXIndex]) + layout[animDx];
        int y = FixedMath.toInt(slots[base + posYIndex]) + layout[yOffsetIndex] + yOffset(slot);
        // An animated actor's rectangle comes from its current frame; otherwise from a static
        // sprite chosen by type.
        if (slots[base + sheetIndex] != -1) {
            SpriteLoader.computeBounds(slots[base + sheetIndex], slots[base + pageIndex], slots[base + cropX], slots[base + cropY]);
            bounds[0] = x + SpriteLoader.minX;
            bounds[yIndex] = y + SpriteLoader.minY;
            bounds[widthIndex] = SpriteLoader.boundsWidth;
            bounds[heightIndex] = SpriteLoader.boundsHeight;
        } else {
            char sprite = "MMMMMMMMMMMMMMMMMMMMMNO".charAt(type);
            bounds[0] = x;
            bounds[yIndex] = y;
            bounds[widthIndex] = MainCanvas.getSpriteWidth(sprite);
            bounds[heightIndex] = MainCanvas.getSpriteHeight(sprite);
        }
    }

    // height above the ground line shown while the actor is sunk (clip height)
    static int shadowHeight(int slot) {
        int base = slot * stride;
        loadBounds(slot);
        // bounds y is posY + layout y + lift + minY, so this leaves minY + height, the rectangle's
        // bottom measured from the actor's anchor.
        return bounds[yIndex] + bounds[heightIndex] - FixedMath.toInt(slots[base + posYIndex]) - layout[yOffsetIndex]
                - yOffset(slot);
    }

    // the ground shadow is drawn for actors standing on land
    static boolean showsCursor(int slot) {
        return slots[slot * stride + liftOffset] == 0 && !hasFlag(15, slot) && !isDying(slot);
    }

    static void swapActors(int a, int b) {
        // Every int is swapped, type word included, so activeCount stays correct.
        for (int k = 0; k < stride; k++) {
            int tmp = slots[a * stride + k];
            slots[a * stride + k] = slots[b * stride + k];
            slots[b * stride + k] = tmp;
        }
    }
}

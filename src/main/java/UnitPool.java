/**
 * Fixed-size pool of shots in flight. Each slot holds a small struct
 * packed into a contiguous int[].
 *
 * Slot layout (offsets from the start of a slot, SLOT_SIZE ints per slot):
 *   [0] = kind   (-1 = free)
 *   [1] = row
 *   [2] = posX   (x * SCALE, 12-bit fixed-point)
 *   [3] = posY   (y * SCALE)
 *   [4] = deltaX
 *   [5] = deltaY
 *   [6] = mode   (0=linear, 1=settle, 2=gravity)
 *   [7] = flags
 *   [8] = mask   (target mask)
 *   [9] = deflector (the torch slot that last turned it, -1 = none)
 */
public final class UnitPool implements Updatable {

    // Slot array and geometry
    static int SLOT_COUNT = 140;                        // max concurrent shots
    static int kindField = 0;                            // offset: kind
    static int rowField = 1;                            // offset: row
    static int posXField;
    static int posYField;
    static int deltaXField;
    static int deltaYField;
    private static int modeField;
    private static int flagsField;
    static int maskField;
    static int deflectorField;
    static int SLOT_SIZE = (deflectorField = (maskField = (flagsField = (modeField = (deltaYField = (deltaXField = (posYField = (posXField = 1 + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1;

    static int[] slots = new int[SLOT_COUNT * SLOT_SIZE];   // packed slot array

    static int activeCount;                              // number of live shots

    // Indices into offsets
    static int IDX_X = 0;
    static int IDX_Y = 1;
    static int IDX_SHADOW_X;
    static int IDX_SHADOW_Y;
    private static int OFFSET_COUNT;
    static int[] offsets = new int[OFFSET_COUNT = (IDX_SHADOW_Y = (IDX_SHADOW_X = 1 + 1) + 1) + 1];

    // 12-bit fixed-point scale
    private static int SCALE = 4096;

    // Lob flight time in ticks, lob launch velocity and gravity, in 12-bit fixed-point.
    static int lobTicks;
    static int lobVelY;
    private static int gravity;

    // Position and sprite dimensions written by loadBounds()
    static int[] bounds = new int[4];
    static int OUT_X = 0, OUT_Y = 1, OUT_W = 2, OUT_H = 3;

    /** Set the lob flight time, launch velocity and gravity. */
    static void initialize() {
        lobTicks = FixedMath.mul(368640, AnimTable.scale);
        lobVelY = -28672;
        gravity = FixedMath.div("\0\0\0\234\234\234\234\0\234\0\0\0".charAt(3) << 12, 4096000);
    }

    /** Clear all slot data to -1 (free) and reset the pool counter. */
    static void clearAll() {
        BinaryUtil.fillInts(slots, -1);
        activeCount = 0;
    }

    /**
     * Allocate a free pool slot and initialize it.
     * @param kind   shot kind (negative = nothing to spawn)
     * @param x          x position (scaled by SCALE)
     * @param y          y position (scaled by SCALE)
     * @param row  row; compared with the owner's row in mode 1
     * @param owner   owning unit slot, for its row and the target mask
     * @param mode    movement mode (negative values become 0)
     * @param maskMode passed to UnitGrid.getTargetMask()
     * @return slot index, or -1 if the pool is full or kind < 0
     */
    static int spawn(int kind, int x, int y, int row, int owner, int mode, int maskMode) {
        if (kind < 0) return -1;
        for (int i = 0; i < SLOT_COUNT; i++) {
            int b = i * SLOT_SIZE;
            if (slots[b] == -1) {
                slots[b]           = kind;
                slots[b + rowField]      = row;
                slots[b + posXField]         = x * SCALE;
                slots[b + posYField]         = y * SCALE;
                slots[b + modeField]        = Math.max(mode, 0);
                slots[b + deltaXField]    = scaledSpeed(kind, "\372\372\372\0\0\0\0\372\0\372\310\310");
                slots[b + flagsField]       = 0;
                slots[b + deflectorField]      = -1;
                if (mode == 1) {
                    slots[b + deltaYField] = scaledSpeed(kind, "\226\226\226\226\226\226\226\226\226\226\226\226");
                    if (row < UnitGrid.rowOf(owner))
                        slots[b + deltaYField] = -slots[b + deltaYField];
                } else {
                    slots[b + deltaYField] = scaledSpeed(kind, "\0\0\0\0\0\0\0\0\0\0\0\0");
                }
                if (mode == 2)
                    setFlag(2, i);
                slots[b + maskField]     = UnitGrid.getTargetMask(owner, maskMode);
                activeCount++;
                return i;
            }
        }
        return -1;
    }

    /**
     * Check whether pool slot slot is active (not free).
     * @param slot Slot index (0..SLOT_COUNT-1)
     * @return true if slots[slot*SLOT_SIZE] != -1
     */
    static boolean isActive(int slot) {
        return slots[slot * SLOT_SIZE] != -1;
    }

    /** Load all four offsets for shot kind into offsets[0..IDX_SHADOW_Y]. */
    static void loadOffsets(int kind) {
        char row = "\0\1\2\3\4\5\6\7\10\11\12\13".charAt(kind);
        if (row == -1) { BinaryUtil.fillInts(offsets, 0); return; }
        offsets[IDX_X] = (short) "\0\0\0\0\0\0\0\0\0\0\0\0".charAt(row);
        offsets[IDX_Y] = (short) "\ufffa\ufffa\ufff9\ufff8\ufffb\ufff9\ufff6\ufff8\ufff8\ufffd\ufffc\ufffc".charAt(row);
        offsets[IDX_SHADOW_X] = (short) "\0\0\0\0\0\0\0\0\0\0\0\0".charAt(row);
        offsets[IDX_SHADOW_Y] = (short) "\50\50\50\54\54\54\54\50\54\54\0\32".charAt(row);
    }

    /**
     * Compute a shot's per-frame delta from the table entry at kind.
     * @param kind index into table
     * @return scaled velocity, or 0 if the entry is 0
     */
    static int scaledSpeed(int kind, String table) {
        int value = (short) table.charAt(kind) * SCALE;
        if (value == 0) return 0;
        int scaled = FixedMath.mul(value, AnimTable.scale);
        int speed = FixedMath.mul(scaled, AnimTable.speedFactor);
        return FixedMath.div(speed, SCALE * 1000);
    }

    /**
     * Update all active shots. Each shot's behaviour depends on its mode:
     * - Mode 0: linear — position += deltaX/Y
     * - Mode 2: gravity — position += deltaX/Y; deltaY += gravity; while falling,
     *   checks whether the shot has reached the bottom of the layout
     * - Mode 1: settle — position += deltaX only; deltaY is scaled each frame and Y
     *   moves toward a target line; on reaching it the mode switches to linear
     * After the position update, the shot is released when off-screen, when it hits
     * a target, or when it has fallen to the bottom.
     */
    static void updateAll() {
        int count = 0, total = activeCount;
        for (int i = 0; i < SLOT_COUNT && count < total; i++) {
            if (!UnitPool.isActive(i)) continue;
            int b = i * SLOT_SIZE;
            int kind = slots[b];
            int mode = slots[b + modeField];

            // --- Position update ---
            boolean fell = false;
            if (mode == 0) {
                // Linear: apply deltaX/deltaY each frame.
                slots[b + posXField] += slots[b + deltaXField];
                slots[b + posYField] += slots[b + deltaYField];
            } else if (mode == 2) {
                // Gravity: apply deltaX/deltaY then accelerate by gravity.
                slots[b + posXField] += slots[b + deltaXField];
                slots[b + posYField] += slots[b + deltaYField];
                slots[b + deltaYField] += gravity;
                if (slots[b + deltaYField] > 0) {
                    BoardController.selectRow(slots[b + rowField], 0);
                    int fh = MainCanvas.getSpriteHeight("\u0167\u017a\u0121\u0122\u0123\u0124\u0127\u0125\u012a\u012b\u012c\u012c".charAt(slots[b]));
                    int margin = (BoardController.layout[BoardController.indexY] +
                            BoardController.layout[BoardController.indexHeight] - fh) << 12;
                    fell = slots[b + posYField] >= margin;
                }
            } else if (mode == 1) {
                // Settle: horizontal movement; vertical moves toward the target line then locks to linear.
                slots[b + posXField] += slots[b + deltaXField];
                slots[b + deltaYField] = FixedMath.mul(slots[b + deltaYField], AnimTable.decay);
                BoardController.layoutCell(slots[b + rowField] * 9, 0);
                UnitGrid.loadStats(10);
                loadOffsets(0);
                int margin = (BoardController.layout[BoardController.indexY] + UnitGrid.stats[UnitGrid.spawnDy] + offsets[IDX_Y]) * SCALE;
                if (slots[b + deltaYField] > 0)
                    slots[b + posYField] = Math.min(slots[b + posYField] + slots[b + deltaYField], margin);
                else
                    slots[b + posYField] = Math.max(slots[b + posYField] + slots[b + deltaYField], margin);
                if (slots[b + posYField] == margin) {
                    slots[b + modeField] = 0;   // switch to linear
                    slots[b + deltaYField] = 0;
                }
            }

            // --- Post-update: decide action based on newly-updated position and mode ---
            if (mode != 2 && TargetFinder.isOffScreen(i)) {
                // off-screen: free the slot
                release(i);
            } else {
                if (kind == 8) {
                    int found = TargetFinder.findTargetInCell(i);
                    if (found != -1) {
                        UnitGrid.applyDamage(found, "\24\24\50\50\24\50\120\24\74\24\24\24".charAt(kind));
                        release(i);   // slot consumed: hit
                    } else if (fell) {
                        release(i);   // fell to the bottom without a hit
                    }
                    // else: no hit yet → slot stays active
                } else {
                    int found = TargetFinder.findTargetAt(i);
                    if (found != -1) {
                        if (kind == 6) {
                            TargetFinder.spreadTargets(i, found, 0);
                            BattleEffects.playShotHit(found, i);
                        } else {
                            ActorTable.damage(found, "\24\24\50\50\24\50\120\24\74\24\24\24".charAt(kind), kind, 0, false);
                            if (kind == 0 || kind == 1 || kind == 3 || kind == 2 || kind == 9 || kind == 10 || kind == 7) {
                                BattleEffects.playShotHit(found, i);
                            }
                        }
                        release(i);
                    } else if (fell) {
                        release(i);   // fell to the bottom without a hit
                    } else {
                        // Still in flight: kinds 1 and 10 draw a marker
                        if (kind == 1 || kind == 10)
                            BattleEffects.playShotTrail(i);
                    }
                }
            }
            count++;
        }
    }

    /** Release slot i back to the free pool. */
    private static void release(int i) {
        if (slots[i * SLOT_SIZE] != -1) {
            slots[i * SLOT_SIZE] = -1;
            activeCount--;
        }
    }

    /**
     * Load position and sprite dimensions for slot slot into bounds[].
     * If forHit is true and the kind is 0, 1, 9 or 10, x is shifted
     * left by the width and the width is doubled.
     */
    static void loadBounds(int slot, boolean forHit) {
        int b = slot * SLOT_SIZE;
        int kind = slots[b];
        char sprite = "\u0167\u017a\u0121\u0122\u0123\u0124\u0127\u0125\u012a\u012b\u012c\u012c".charAt(kind);
        // Sprite width / height from the layout tables.
        bounds[OUT_W] = MainCanvas.getSpriteWidth(sprite);
        bounds[OUT_H] = MainCanvas.getSpriteHeight(sprite);
        // Convert 12-bit fixed position back to pixel coordinates.
        bounds[OUT_X] = FixedMath.toInt(slots[b + posXField]);
        bounds[OUT_Y] = FixedMath.toInt(slots[b + posYField]);
        if (forHit &&
                (kind == 0 || kind == 1 || kind == 9 || kind == 10)) {
            bounds[OUT_X] -= bounds[OUT_W];  // x -= width
            bounds[OUT_W] <<= 1;              // width * 2
        }
    }

    /**
     * Switch slot slot to its next kind: kind 0 becomes 2 (and sets flag bit 1),
     * kind 1 becomes 0. The position is shifted by the change in offsets.
     */
    static void deflect(int slot) {
        int b = slot * SLOT_SIZE;
        int kind = slots[b];
        int restoreX = 0, restoreY = 0;
        if (kind == 0) {
            slots[b] = 2;
            loadOffsets(0);
            restoreX = offsets[IDX_X]; restoreY = offsets[IDX_Y];
            setFlag(1, slot);
        } else if (kind == 1) {
            slots[b] = 0;
            loadOffsets(1);
            restoreX = offsets[IDX_X]; restoreY = offsets[IDX_Y];
        }
        loadOffsets(slots[b]);
        // Offset position by the offset delta so the new sprite appears in the correct place.
        slots[b + posXField]   += (offsets[IDX_X] - restoreX) * SCALE;
        slots[b + posYField]   += (offsets[IDX_Y] - restoreY) * SCALE;
    }

    /** Check whether bit 1 is set in slot's flags field. */
    public static boolean hasFlag(int bits, int slot) {
        return (slots[slot * SLOT_SIZE + flagsField] & 2) != 0;
    }

    /** Set bit bits in slot's flags field. */
    private static void setFlag(int bits, int slot) {
        slots[slot * SLOT_SIZE + flagsField] |= 1 << bits;
    }
}

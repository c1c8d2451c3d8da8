/**
 * Fixed-size pool of in-flight effect units. Each slot holds a small struct
 * packed into a contiguous int[].
 *
 * Slot layout (offsets from the start of a slot, SLOT_SIZE ints per slot):
 *   [0] = kind   (-1 = free)
 *   [1] = type id
 *   [2] = posX   (x * SCALE, 12-bit fixed-point)
 *   [3] = posY   (y * SCALE)
 *   [4] = deltaX
 *   [5] = deltaY
 *   [6] = mode   (0=linear, 1=settle, 2=gravity)
 *   [7] = flags
 *   [8] = extra  (target mask)
 *   [9] = state
 */
public final class UnitPool implements Updatable {

    // Slot array and geometry
    static int SLOT_COUNT = 140;                        // max concurrent units
    static int kindField = 0;                            // offset: kind
    static int typeField = 1;                            // offset: type id
    static int posXField;
    static int posYField;
    static int deltaXField;
    static int deltaYField;
    private static int modeField;
    private static int flagsField;
    static int extraField;
    static int stateField;
    static int SLOT_SIZE = (stateField = (extraField = (flagsField = (modeField = (deltaYField = (deltaXField = (posYField = (posXField = 1 + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1;

    static int[] slots = new int[SLOT_COUNT * SLOT_SIZE];   // packed slot array

    static int activeCount;                              // number of live units

    // Indices into readBuf
    static int IDX_X = 0;
    static int IDX_Y = 1;
    static int IDX_C;
    static int IDX_D;
    private static int READ_BUF_SIZE;
    static int[] readBuf = new int[READ_BUF_SIZE = (IDX_D = (IDX_C = 1 + 1) + 1) + 1];

    // 12-bit fixed-point scale
    private static int SCALE = 4096;

    // Movement-speed bounds and gravity, in 12-bit fixed-point.
    static int maxSpeed;
    static int minSpeed;
    private static int gravity;

    // Position and sprite dimensions written by loadStats()
    static int[] outVals = new int[4];
    static int OUT_X = 0, OUT_Y = 1, OUT_W = 2, OUT_H = 3;

    /** Set the speed bounds and gravity. */
    static void initialize() {
        maxSpeed = FixedMath.mul(368640, CharTable.scale);
        minSpeed = -28672;
        gravity = FixedMath.div("\0\0\0\234\234\234\234\0\234\0\0\0".charAt(3) << 12, 4096000);
    }

    /** Clear all slot data to -1 (free) and reset the pool counter. */
    static void clearAll() {
        BinaryUtil.fillInts(slots, -1);
        activeCount = 0;
    }

    /**
     * Allocate a free pool slot and initialize it.
     * @param savedIdx   unit kind (negative = nothing to spawn)
     * @param x          x position (scaled by SCALE)
     * @param y          y position (scaled by SCALE)
     * @param actorType  type id; compared with the group threshold in mode 1
     * @param groupIdx   group index for the threshold and the target mask
     * @param formIdx    movement mode (negative values become 0)
     * @param targetFlag passed to UnitGrid.getTargetMask()
     * @return slot index, or -1 if the pool is full or savedIdx < 0
     */
    static int spawn(int savedIdx, int x, int y, int actorType, int groupIdx, int formIdx, int targetFlag) {
        if (savedIdx < 0) return -1;
        for (int i = 0; i < SLOT_COUNT; i++) {
            int b = i * SLOT_SIZE;
            if (slots[b] == -1) {
                slots[b]           = savedIdx;
                slots[b + typeField]      = actorType;
                slots[b + posXField]         = x * SCALE;
                slots[b + posYField]         = y * SCALE;
                slots[b + modeField]        = Math.max(formIdx, 0);
                slots[b + deltaXField]    = computeCost(savedIdx, "\372\372\372\0\0\0\0\372\0\372\310\310");
                slots[b + flagsField]       = 0;
                slots[b + stateField]      = -1;
                if (formIdx == 1) {
                    slots[b + deltaYField] = computeCost(savedIdx, "\226\226\226\226\226\226\226\226\226\226\226\226");
                    if (actorType < UnitGrid.rowOf(groupIdx))
                        slots[b + deltaYField] = -slots[b + deltaYField];
                } else {
                    slots[b + deltaYField] = computeCost(savedIdx, "\0\0\0\0\0\0\0\0\0\0\0\0");
                }
                if (formIdx == 2)
                    setFlag(2, i);
                slots[b + extraField]     = UnitGrid.getTargetMask(groupIdx, targetFlag);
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

    /** Load all four character lookups for kind savedIdx into readBuf[0..IDX_D]. */
    static void loadChars(int savedIdx) {
        char row = "\0\1\2\3\4\5\6\7\10\11\12\13".charAt(savedIdx);
        if (row == -1) { BinaryUtil.fillInts(readBuf, 0); return; }
        readBuf[IDX_X] = (short) "\0\0\0\0\0\0\0\0\0\0\0\0".charAt(row);
        readBuf[IDX_Y] = (short) "\ufffa\ufffa\ufff9\ufff8\ufffb\ufff9\ufff6\ufff8\ufff8\ufffd\ufffc\ufffc".charAt(row);
        readBuf[IDX_C] = (short) "\0\0\0\0\0\0\0\0\0\0\0\0".charAt(row);
        readBuf[IDX_D] = (short) "\50\50\50\54\54\54\54\50\54\54\0\32".charAt(row);
    }

    /**
     * Compute a unit's per-frame delta from the table entry at savedIdx.
     * @param savedIdx index into groupPx
     * @return scaled velocity, or 0 if the entry is 0
     */
    static int computeCost(int savedIdx, String groupPx) {
        int cellNum = (short) groupPx.charAt(savedIdx) * SCALE;
        if (cellNum == 0) return 0;
        int angle = FixedMath.mul(cellNum, CharTable.scale);
        int speed = FixedMath.mul(angle, CharTable.speedFactor);
        return FixedMath.div(speed, SCALE * 1000);
    }

    /**
     * Update all active effect units. Each unit's behaviour depends on its mode:
     * - Mode 0: linear — position += deltaX/Y
     * - Mode 2: gravity — position += deltaX/Y; deltaY += gravity; while falling,
     *   checks whether the unit has reached the bottom of the layout
     * - Mode 1: settle — position += deltaX only; deltaY is scaled each frame and Y
     *   moves toward a target line; on reaching it the mode switches to linear
     * After the position update, the unit is released when off-screen, when it hits
     * a target, or when it has fallen to the bottom.
     */
    static void updateAll() {
        int count = 0, total = activeCount;
        for (int i = 0; i < SLOT_COUNT && count < total; i++) {
            if (!UnitPool.isActive(i)) continue;
            int b = i * SLOT_SIZE;
            int savedIdx = slots[b];
            int actionType = slots[b + modeField];

            // --- Position update ---
            boolean fell = false;
            if (actionType == 0) {
                // Linear: apply deltaX/deltaY each frame.
                int bx = i * SLOT_SIZE;
                slots[bx + posXField] += slots[bx + deltaXField];
                slots[bx + posYField] += slots[bx + deltaYField];
            } else if (actionType == 2) {
                // Gravity: apply deltaX/deltaY then accelerate by gravity.
                int bx = i * SLOT_SIZE;
                slots[bx + posXField] += slots[bx + deltaXField];
                slots[bx + posYField] += slots[bx + deltaYField];
                slots[bx + deltaYField] += gravity;
                if (slots[bx + deltaYField] > 0) {
                    BoardController.selectRow(slots[bx + typeField], 0);
                    int fh = GameScreen3.getSpriteHeight("\u0167\u017a\u0121\u0122\u0123\u0124\u0127\u0125\u012a\u012b\u012c\u012c".charAt(slots[bx]));
                    int margin = (BoardController.layout[BoardController.indexY] +
                            BoardController.layout[BoardController.indexHeight] - fh) << 12;
                    fell = slots[bx + posYField] >= margin;
                }
            } else if (actionType == 1) {
                // Settle: horizontal movement; vertical moves toward the target line then locks to linear.
                int bx = i * SLOT_SIZE;
                slots[bx + posXField] += slots[bx + deltaXField];
                slots[bx + deltaYField] = FixedMath.mul(slots[bx + deltaYField], CharTable.decay);
                BoardController.layoutCell(slots[bx + typeField] * 9, 0);
                UnitGrid.loadStats(10);
                loadChars(0);
                int margin = (BoardController.layout[BoardController.indexY] + UnitGrid.stats[UnitGrid.statB] + readBuf[IDX_Y]) * SCALE;
                if (slots[bx + deltaYField] > 0)
                    slots[bx + posYField] = Math.min(slots[bx + posYField] + slots[bx + deltaYField], margin);
                else
                    slots[bx + posYField] = Math.max(slots[bx + posYField] + slots[bx + deltaYField], margin);
                if (slots[bx + posYField] == margin) {
                    slots[bx + modeField] = 0;   // switch to linear
                    slots[bx + deltaYField] = 0;
                }
            }

            // --- Post-update: decide action based on newly-updated position and mode ---
            if (actionType != 2 && TargetFinder.isOffScreen(i)) {
                // off-screen: free the slot
                release(i);
            } else {
                if (savedIdx == 8) {
                    int found = TargetFinder.findTargetInCell(i);
                    if (found != -1) {
                        UnitGrid.applyDamage(found, "\24\24\50\50\24\50\120\24\74\24\24\24".charAt(savedIdx));
                        release(i);   // slot consumed: hit
                    } else if (fell) {
                        release(i);   // fell to the bottom without a hit
                    }
                    // else: no hit yet → slot stays active
                } else {
                    int found = TargetFinder.findTargetAt(i);
                    if (found != -1) {
                        if (savedIdx == 6) {
                            TargetFinder.spreadTargets(i, found, 0);
                            BattleEffects.drawCreature(found, i);
                        } else {
                            ActorTable.damage(found, "\24\24\50\50\24\50\120\24\74\24\24\24".charAt(savedIdx), savedIdx, 0, false);
                            if (savedIdx == 0 || savedIdx == 1 || savedIdx == 3 || savedIdx == 2 || savedIdx == 9 || savedIdx == 10 || savedIdx == 7) {
                                BattleEffects.drawCreature(found, i);
                            }
                        }
                        release(i);
                    } else if (fell) {
                        release(i);   // fell to the bottom without a hit
                    } else {
                        // Still in flight: kinds 1 and 10 draw a marker
                        if (savedIdx == 1 || savedIdx == 10)
                            BattleEffects.drawCreatureMarker(i);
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
     * Load position and sprite dimensions for slot slot into outVals[].
     * If includeActorOffset is true and the kind is 0, 1, 9 or 10, x is shifted
     * left by the width and the width is doubled.
     */
    static void loadStats(int slot, boolean includeActorOffset) {
        int b = slot * SLOT_SIZE;
        int savedIdx = slots[b];
        char sprite = "\u0167\u017a\u0121\u0122\u0123\u0124\u0127\u0125\u012a\u012b\u012c\u012c".charAt(savedIdx);
        // Sprite width / height from the layout tables.
        outVals[OUT_W] = GameScreen3.getSpriteWidth(sprite);
        outVals[OUT_H] = GameScreen3.getSpriteHeight(sprite);
        // Convert 12-bit fixed position back to pixel coordinates.
        outVals[OUT_X] = FixedMath.toInt(slots[b + posXField]);
        outVals[OUT_Y] = FixedMath.toInt(slots[b + posYField]);
        if (includeActorOffset &&
                (savedIdx == 0 || savedIdx == 1 || savedIdx == 9 || savedIdx == 10)) {
            outVals[OUT_X] -= outVals[OUT_W];  // x -= width
            outVals[OUT_W] <<= 1;              // width * 2
        }
    }

    /**
     * Switch slot slot to its next kind: kind 0 becomes 2 (and sets flag bit 1),
     * kind 1 becomes 0. The position is shifted by the change in offsets.
     */
    static void applyEffect(int slot) {
        int b = slot * SLOT_SIZE;
        int savedIdx = slots[b];
        int restoreX = 0, restoreY = 0;
        if (savedIdx == 0) {
            slots[b] = 2;
            loadChars(0);
            restoreX = readBuf[0]; restoreY = readBuf[IDX_Y];
            setFlag(1, slot);
        } else if (savedIdx == 1) {
            slots[b] = 0;
            loadChars(1);
            restoreX = readBuf[0]; restoreY = readBuf[IDX_Y];
        }
        loadChars(slots[b]);
        // Offset position by the offset delta so the new sprite appears in the correct place.
        slots[b + posXField]   += (readBuf[0] - restoreX) * SCALE;
        slots[b + posYField]   += (readBuf[IDX_Y] - restoreY) * SCALE;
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

/**
 * Keeps a fixed pool of up to 54 board entities packed into one int array, ten ints per slot,
 * where a kind value of -1 marks a free slot. clearSlots must run before first use, because a new
 * int array is all zeros and isActive treats a zero kind as active. addEntity claims the first
 * free slot and fills in its position, owner, timer and images according to its kind, and tickAll
 * advances kinds 1 and 2. The add, remove and clear methods keep count equal to the number of
 * active slots, which lets every scan stop early.
 */
public final class EntityPool implements Updatable
{
    /**
     * Number of active slots; each scan below stops once it has seen this many, so it must stay in
     * step with the kind fields.
     */
    static int count;
    
    //field offsets inside one slot
    static int kindField;//0
    
    static int posXField;//1
    
    static int posYField;//2
    
    static int cellField;//3
    
    static int phase;//4
    
    static int ownerId;//5
    
    private static int timer;//6
    
    static int spriteA;//7
    
    static int spriteB;//8
    
    static int linkIndex;//9
    
    /**
     * Ints per slot: slot i spans slots[i*stride] to slots[i*stride+9], so slot 3 starts at index
     * 30.
     */
    static int stride;
    
    static int capacity;
    
    /**
     * Sized in the static block to 54 * 10 = 540 ints; clearSlots, not this allocation, is what
     * marks the slots free.
     */
    static final int[] slots;
    
    static {
        EntityPool.kindField = 0;
        EntityPool.posXField = 1;
        EntityPool.posYField = 2;
        EntityPool.cellField = 3;
        EntityPool.phase = 4;
        EntityPool.ownerId = 5;
        EntityPool.timer = 6;
        EntityPool.spriteA = 7;
        EntityPool.spriteB = 8;
        EntityPool.linkIndex = 9;
        EntityPool.stride = 10;
        EntityPool.capacity = 54;
        slots = new int[EntityPool.capacity * EntityPool.stride];
    }

    static void clearSlots() {
        // Writing -1 everywhere also puts -1 in each slot's kind field, which is the only thing
        // isActive tests.
        BinaryUtil.fillInts(EntityPool.slots, -1);
        EntityPool.count = 0;
    }

    //returns the slot index used, or -1 when no slot is free
    static int addEntity(final int kind, final int cell, final int owner, final int ticks) {
        // A negative kind is rejected, since a kind of -1 would make the slot look free right
        // after it was filled.
        if(kind >= 0) {
            int i = 0;
            // First fit: the lowest free slot index wins, and -1 comes back only when all 54 are
            // taken.
            while(i < EntityPool.capacity) {
                if(!isActive(i)) {
                    final int base = i * EntityPool.stride;
                    EntityPool.slots[base] = kind;
                    // Kinds other than 0 take their position from the cell's board layout plus a
                    // per-kind offset from a three-entry table; because + binds tighter than <<,
                    // the layout coordinate plus offset is shifted left by 12 (times 4096), and
                    // the base offset, also shifted, is added after.
                    if(kind != 0) 
                    {
                        BoardController.layoutCell(cell, 0);
                        EntityPool.slots[base + EntityPool.posXField] = (BoardController.layout[BoardController.indexX] + (short)"\0\2\0".charAt(kind) << 12) + (GamePainter.getBaseOffset() << 12);
                        BoardController.layoutCell(cell, 0);
                        // The y coordinate follows the same rule, without a base offset: layout y
                        // plus the per-kind table value, shifted left by 12.
                        EntityPool.slots[base + EntityPool.posYField] = BoardController.layout[BoardController.indexY] + (short)"\0\6\30".charAt(kind) << 12;
                    }
                        else
                    {
                        // Kind 0 is anchored to the unit UnitGrid finds in this cell and stores
                        // unshifted values: x is the chosen sprite's width plus the unit's x and
                        // animation dx minus 8, and y is the unit's y plus animation dy plus the
                        // roof lift for its row.
                        BoardController.layoutCell(cell, 0);
                        final int unit = UnitGrid.findSlotByRole(cell, 0);
                        final int unitBase = unit * UnitGrid.STRIDE;
                        final int unitType = UnitGrid.slotData[unitBase];
                        final int width = MainCanvas.getSpriteWidth(unitType == 4 ? 488 : 376);
                        UnitGrid.loadStats(unitType);
                        final int x = width + UnitGrid.slotData[unitBase + UnitGrid.posXField] + UnitGrid.stats[UnitGrid.animDx] - 8;
                        
                        // Nine cells per row, so cell 20 lies in row 2.
                        final int row = cell / 9;
                        final int lift = GamePainter.roofOffset(UnitGrid.slotData[unitBase + UnitGrid.posXField], row);
                        final int y = UnitGrid.slotData[unitBase + UnitGrid.posYField] + UnitGrid.stats[UnitGrid.animDy] + lift;
                        EntityPool.slots[base + EntityPool.posXField] = x;
                        EntityPool.slots[base + EntityPool.posYField] = y;
                    }
                    EntityPool.slots[base + EntityPool.cellField] = cell;
                    EntityPool.slots[base + EntityPool.phase] = 0;
                    EntityPool.slots[base + EntityPool.ownerId] = owner;
                    EntityPool.slots[base + EntityPool.timer] = ticks;
                    EntityPool.slots[base + EntityPool.spriteB] = 0;
                    EntityPool.slots[base + EntityPool.linkIndex] = -1;
                    if(kind == 1) {
                    	// Kind 1 picks one of three images at random and starts in phase 2 instead
                    	// of the 0 written above.
                    	final int pick = BinaryUtil.randomInt("\u0156\u0157\u0158".length());
                        EntityPool.slots[base + EntityPool.spriteA] = (short)"\u0156\u0157\u0158".charAt(pick);
                        EntityPool.slots[base + EntityPool.phase] = 2;
                    }
                    else if(kind == 2) {                        
                        int imageA = 158;
                        int imageB = 406;
                        final int row = EntityPool.slots[base + EntityPool.cellField] / 9;
                        // Rows whose lane kind is 3 use a single image for both fields, and which
                        // image depends on whether the stage is 30 or later.
                        if (LevelSetup.laneKinds[row] == 3) {
                            if (GameFlow.stage >= 30) {
                                imageA = 583;
                                imageB = 583;
                            }
                            else {
                                imageA = 189;
                                imageB = 189;
                            }
                        }
                        EntityPool.slots[base + EntityPool.spriteA] = imageA;
                        EntityPool.slots[base + EntityPool.spriteB] = imageB;
                    }
                    ++EntityPool.count;
                    return i;
                }
                ++i;
            }
        }
        return -1;
    }

    static boolean isActive(final int slot) {
        if (slots[slot * EntityPool.stride] != -1)
        		return true;
        else
        	return false;
    }

    static int kindAt(final int cell) {
        // With no active slots there is nothing to scan.
        if (EntityPool.count <= 0) {
            return -1;
        }
        int seen = 0;
        int j = 0;
        // Only active slots increase seen, so the loop ends once every active slot has been
        // checked, even if later slots are never visited.
        while (j < EntityPool.capacity && seen < EntityPool.count) {
            if (isActive(j)) {
                final int base = j * EntityPool.stride;
                if (EntityPool.slots[base + EntityPool.cellField] == cell) {
                    return EntityPool.slots[base + EntityPool.kindField];
                }
                ++seen;
            }
            ++j;
        }
        return -1;
    }

    static int indexOf(final int cell) {
        int seen = 0;
        int j = 0;
        while (j < EntityPool.capacity && seen < EntityPool.count) {
            if (isActive(j)) {
                final int base = j * EntityPool.stride;
                if (EntityPool.slots[base + EntityPool.cellField] == cell) {
                    return j;
                }
                ++seen;
            }
            ++j;
        }
        return -1;
    }

    static void tickAll() {
        int seen = 0;
        // The count is copied before the loop because removeAt lowers EntityPool.count; comparing
        // seen with the live value would end the scan before the later active slots.
        final int count = EntityPool.count;
    	for (int i = 0; i < EntityPool.capacity && seen < count; ++i) {
            if (isActive(i)) {
                final int base = i * EntityPool.stride;
                final int kind = EntityPool.slots[base + EntityPool.kindField];
                if (kind == 1) {
                    // Kind 1 only moves while gravesRising is set. Its timer climbs to 18, and a
                    // negative start delays the rise: with ticks of -5, the fifth update brings
                    // the timer to 0 and sets phase 1.
                    if (LevelSetup.gravesRising) 
                    {
                        if (EntityPool.slots[base + EntityPool.timer] < 18) 
                        {
                        	++EntityPool.slots[base + EntityPool.timer];
                            if (EntityPool.slots[base + EntityPool.timer] >= 0) 
                            {
                                EntityPool.slots[base + EntityPool.phase] = 1;
                                final int height = MainCanvas.getSpriteHeight(EntityPool.slots[base + EntityPool.spriteA]);
                                // FixedMath.interpolate gets the timer's place in the 0 to 18
                                // range, with end values height<<12 and 0.
                                EntityPool.slots[base + EntityPool.spriteB] = FixedMath.interpolate(0, 18, EntityPool.slots[base + EntityPool.timer], height << 12, 0, 6);
                                BattleEffects.playGraveRise(i, 15, 1);
                            }
                        }
                        else {
                            // Once the timer has reached 18, the slot drops back to phase 0 and no
                            // longer advances.
                            EntityPool.slots[base + EntityPool.phase] = 0;
                        }
                     }
                }
                else if (kind == 2) {
                    // Kind 2 counts down; phase 3 is set only on the tick where the timer equals
                    // 1620 exactly, and the slot is freed once the timer reaches 0 or less.
                    --EntityPool.slots[base + EntityPool.timer];

                    if (EntityPool.slots[base + EntityPool.timer] == 1620)
                    {
                        EntityPool.slots[base + EntityPool.phase] = 3;
                    }
                    else if (EntityPool.slots[base + EntityPool.timer] <= 0) {
                        removeAt(i);
                    }
                }
                ++seen;
            }
        }
    }

    static void removeAt(final int slot) {
        // The guard stops a second removal of the same slot from lowering count twice.
        if (EntityPool.slots[slot * EntityPool.stride] != -1) {
            EntityPool.slots[slot * EntityPool.stride] = -1;
            --EntityPool.count;
        }
    }

    static void removeAtCell(final int cell) {
        final int index;
        // Only the first slot matching the cell is freed; any other slot holding the same cell
        // stays active.
        if ((index = indexOf(cell)) >= 0 && EntityPool.slots[index * EntityPool.stride] != -1) {
            EntityPool.slots[index * EntityPool.stride] = -1;
            --EntityPool.count;
        }
    }

    static int countKind(final int kind) {
        int seen = 0;
        int j = 0;
        int found = 0;
        while (j < EntityPool.capacity && seen < EntityPool.count) {
            if (isActive(j)) {
                final int base = j * EntityPool.stride;
                if (EntityPool.slots[base + EntityPool.kindField] == 1) {
                    ++found;
                }
                ++seen;
            }
            ++j;
        }
        return found;
    }

}

public final class EntityPool implements Updatable
{
    static int count;
    
    //field offsets inside one slot
    static int idleState;//0
    
    static int activeState;//1
    
    static int offsetX;//2
    
    static int entityId;//3
    
    static int phase;//4
    
    static int ownerId;//5
    
    private static int timer;//6
    
    static int spriteA;//7
    
    static int spriteB;//8
    
    static int linkIndex;//9
    
    static int stride;
    
    static int capacity;
    
    static final int[] slots;
    
    static {
        EntityPool.idleState = 0;
        EntityPool.activeState = 1;
        EntityPool.offsetX = 2;
        EntityPool.entityId = 3;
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
        BinaryUtil.fillInts(EntityPool.slots, -1);
        EntityPool.count = 0;
    }

    //returns the slot index used, or -1 when no slot is free
    static int addEntity(final int n, final int n2, final int n3, final int n4) {
        if(n >= 0) {
            int i = 0;
            while(i < EntityPool.capacity) {
                if(!isActive(i)) {
                    final int n5 = i * EntityPool.stride;
                    EntityPool.slots[n5] = n;
                    if(n != 0) 
                    {
                        final int[] slots = EntityPool.slots;
                        final int n6 = n5 + EntityPool.activeState;
                        final int n7 = n2;
                        final int n8 = n;
                        BoardController.layoutCell(n7, 0);
                        slots[n6] = (BoardController.layout[0] + (short)"\0\2\0".charAt(n8) << 12) + (GamePainter.getBaseOffset() << 12);
                        final int[] slots2 = EntityPool.slots;
                        final int n12 = n5 + EntityPool.offsetX;
                        final int n13 = n2;
                        final int n14 = n;
                        BoardController.layoutCell(n13, 0);
                        slots2[n12] = BoardController.layout[BoardController.indexY] + (short)"\0\6\30".charAt(n14) << 12;
                    }
                        else
                    {
                        BoardController.layoutCell(n2, 0);
                        final int n15 = n2;
                        int n16 = 0;
                        n16 = UnitGrid.findSlotByRole(n15, 0);
                        final int n17 = n16 * UnitGrid.STRIDE;
                        int n18 = 0;
                        int n19 = 0;
                        n19 = UnitGrid.slotData[n17];
                        n18 = GameScreen3.getSpriteWidth(n19 == 4 ? 488 : 376);
                        UnitGrid.loadStats(n19);
                        final int n20 = n18 + UnitGrid.slotData[n17 + UnitGrid.posXField] + UnitGrid.stats[UnitGrid.statC] - 8;
                        
                        final int n21 = n2 / 9;
                        final int n22 = GamePainter.computeOffsetAlt(UnitGrid.slotData[n17 + UnitGrid.posXField], n21);
                        final int n23 = UnitGrid.slotData[n17 + UnitGrid.posYField] + UnitGrid.stats[UnitGrid.statD] + n22;
                        EntityPool.slots[n5 + EntityPool.activeState] = n20;
                        EntityPool.slots[n5 + EntityPool.offsetX] = n23;
                    }
                    EntityPool.slots[n5 + EntityPool.entityId] = n2;
                    EntityPool.slots[n5 + EntityPool.phase] = 0;
                    EntityPool.slots[n5 + EntityPool.ownerId] = n3;
                    EntityPool.slots[n5 + EntityPool.timer] = n4;
                    EntityPool.slots[n5 + EntityPool.spriteB] = 0;
                    EntityPool.slots[n5 + EntityPool.linkIndex] = -1;
                    final int n24 = n;
                    final int n25 = i * EntityPool.stride;
                    if(n24 == 1) {
                    	final int n26 = BinaryUtil.randomInt((short)"\u0156\u0157\u0158".length());
                        EntityPool.slots[n25 + EntityPool.spriteA] = (short)"\u0156\u0157\u0158".charAt(n26);
                        EntityPool.slots[n25 + EntityPool.phase] = 2;
                    }
                    else if(n24 == 2) {                        
                        int n27 = 158;
                        int n28 = 406;
                        final int n29 = EntityPool.slots[n25 + EntityPool.entityId] / 9;
                        if (LevelSetup.laneKinds[n29] == 3) {
                            if (GameFlow.stage >= 30) {
                                n27 = 583;
                                n28 = 583;
                            }
                            else {
                                n27 = 189;
                                n28 = 189;
                            }
                        }
                        EntityPool.slots[n25 + EntityPool.spriteA] = n27;
                        EntityPool.slots[n25 + EntityPool.spriteB] = n28;
                    }
                    ++EntityPool.count;
                    return i;
                }
                ++i;
            }
        }
        return -1;
    }

    static boolean isActive(final int n) {
        if (slots[n * EntityPool.stride] != -1)
        		return true;
        else
        	return false;
    }

    static int findById(final int n) {
        if (EntityPool.count <= 0) {
            return -1;
        }
        int i = 0;
        int j = 0;
        while (j < EntityPool.capacity && i < EntityPool.count) {
            if (isActive(j)) {
                final int n2 = j * EntityPool.stride;
                if (EntityPool.slots[n2 + EntityPool.entityId] == n) {
                    return EntityPool.slots[n2 + 0];
                }
                ++i;
            }
            ++j;
        }
        return -1;
    }

    static int indexOf(final int n) {
        int i = 0;
        int j = 0;
        while (j < EntityPool.capacity && i < EntityPool.count) {
            if (isActive(j)) {
                final int n2 = j * EntityPool.stride;
                if (EntityPool.slots[n2 + EntityPool.entityId] == n) {
                    return j;
                }
                ++i;
            }
            ++j;
        }
        return -1;
    }

    static void tickAll() {
        int n = 0;
        final int count = EntityPool.count;
    	for (int i = 0; i < EntityPool.capacity && n < count; ++i) {
            if (isActive(i)) {
                final int n2 = i * EntityPool.stride;
                final int n3 = EntityPool.slots[n2 + 0];
                if (n3 == 1) {
                    if (LevelSetup.gravesRising) 
                    {
                        final int n4 = i;
                        final int n5 = i * EntityPool.stride;
                        if (EntityPool.slots[n5 + EntityPool.timer] < 18) 
                        {
                        	final int[] slots = EntityPool.slots;
                            final int n6 = n5 + EntityPool.timer;
                        	++slots[n6];
                            if (EntityPool.slots[n5 + EntityPool.timer] >= 0) 
                            {
                                EntityPool.slots[n5 + EntityPool.phase] = 1;
                                final int b = GameScreen3.getSpriteHeight(EntityPool.slots[n5 + EntityPool.spriteA]);
                                EntityPool.slots[n5 + EntityPool.spriteB] = FixedMath.interpolate(0, 18, EntityPool.slots[n5 + EntityPool.timer], b << 12, 0, 6);
                                BattleEffects.drawItemIcon(n4, 15, 1);
                            }
                        }
                        else {
                            EntityPool.slots[n5 + EntityPool.phase] = 0;
                        }
                     }
                }
                else if (n3 == 2) {
                    final int n7 = i;
                    final int n8 = i * EntityPool.stride;
                    final int n9 = n8 + EntityPool.timer;
                    --EntityPool.slots[n9];

                    if (EntityPool.slots[n8 + EntityPool.timer] == 1620)
                    {
                        EntityPool.slots[n8 + EntityPool.phase] = 3;
                    }
                    else if (EntityPool.slots[n8 + EntityPool.timer] <= 0) {
                        removeAt(n7);
                    }
                }
                ++n;
            }
        }
    }

    static void removeAt(final int n) {
        if (EntityPool.slots[n * EntityPool.stride] != -1) {
            EntityPool.slots[n * EntityPool.stride] = -1;
            --EntityPool.count;
        }
    }

    static void removeById(final int n) {
        final int index;
        if ((index = indexOf(n)) >= 0 && EntityPool.slots[index * EntityPool.stride] != -1) {
            EntityPool.slots[index * EntityPool.stride] = -1;
            --EntityPool.count;
        }
    }

    static int countKind(final int n) {
        int i = 0;
        int j = 0;
        int n2 = 0;
        while (j < EntityPool.capacity && i < EntityPool.count) {
            if (isActive(j)) {
                final int n3 = j * EntityPool.stride;
                if (EntityPool.slots[n3 + 0] == 1) {
                    ++n2;
                }
                ++i;
            }
            ++j;
        }
        return n2;
    }

}

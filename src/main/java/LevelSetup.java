public final class LevelSetup implements Updatable {
   static int minValue; // rotation tolerance (fx degrees) below which SpriteLoader draws cells unrotated
   static boolean flagA;
   static int timerA;
   static int countB;
   static int levelType;
   static boolean flagB;
   static boolean flagC;
   static int delayD;
   static boolean flagD;
   static boolean flagE;
   static boolean flagF;
   static boolean flagG;
   private static boolean initialized = false;
   static int slotCount;
   static final int[] slotFlags = new int[6];
   static final int[] cellFlags = new int[54];
   static long unlockMask;
   static int speedA;
   static int speedB;
   static int speedC;
   static int speedD;
   static int speedE;
   static int speedF;
   static int speedG;
   static int speedH;
   static int maxValue;
   private static int halfValue;
   static int pageValue;
   static int scaleValue;
   static int spawnA;
   static int spawnB;

   static void initTables() {
      maxValue = 8192;
      halfValue = 4096;
      speedA = FixedMath.div(maxValue * 60, maxValue * 50);
      speedB = FixedMath.div(maxValue * 55, maxValue * 50);
      speedC = FixedMath.div(maxValue * 49, maxValue * 50);
      speedD = FixedMath.div(maxValue * 95 / 2, maxValue * 50);
      speedE = FixedMath.div(maxValue * 45, maxValue * 50);
      FixedMath.div(maxValue * 85 / 2, maxValue * 50);
      speedF = FixedMath.div(maxValue * 40, maxValue * 50);
      FixedMath.div(maxValue * 30, maxValue * 50);
      speedG = FixedMath.div(maxValue * 15, maxValue * 50);
      speedH = FixedMath.div(maxValue * 1, maxValue * 50);
      pageValue = 4096;
      scaleValue = FixedMath.div(halfValue * 430, halfValue * 753);
      FixedMath.div(halfValue * 360, halfValue * 506);
      spawnA = FixedMath.div(halfValue * 75, halfValue * 18);
      spawnB = FixedMath.div(halfValue * 45, halfValue * 18);
   }

   static void resetFlags() {
      flagA = false;
      initialized = false;
   }

   static void setupLevel(int level, int variant) {
      flagD = false;
      initialized = false;
      flagE = false;
      flagF = false;
      boolean bossLevel = false;
      if (level == 9 || level == 19 || level == 29 || level == 39 || level == 49) {
         bossLevel = true;
      }

      if (bossLevel) {
         flagD = true;
         GameScreen.initLevel(level);
      } else if (GameFlow.stage == 4) {
         flagF = true;
      }

      LevelScript.start(level);
      slotCount = 5;
      BinaryUtil.fillInts(slotFlags, 2);
      BinaryUtil.fillInts(cellFlags, 2);
      if (level == 0) {
         levelType = 311;
         BinaryUtil.fillInts(slotFlags, 1);
         slotFlags[2] = 2;
      } else if (level == 1 || level == 2) {
         levelType = 311;
         slotFlags[0] = 1;
         slotFlags[4] = 1;
      } else if (level < 10) {
         levelType = 150;
      } else if (level < 20) {
         levelType = 577;
      } else if (level < 30) {
         slotCount = 6;
         levelType = 8;
         slotFlags[2] = 3;
         slotFlags[3] = 3;
         flagE = true;
      } else if (level < 40) {
         slotCount = 6;
         levelType = 110;
         slotFlags[2] = 3;
         slotFlags[3] = 3;
         flagE = true;
      } else if (level < 50) {
         levelType = 45;
         slotFlags[0] = 4;
         slotFlags[1] = 4;
         slotFlags[2] = 4;
         slotFlags[3] = 4;
         slotFlags[4] = 4;
      }

      if (levelType == 577) {
         if (level != 10 && level != 11 && level != 12) {
            if (level == 13 || level == 15 || level == 17) {
               lockCells(5, 1);
               lockCells(6, 1);
               lockCells(7, 2);
               lockCells(8, 3);
            } else if (level == 16 || level == 18) {
               lockCells(4, 1);
               lockCells(5, 2);
               lockCells(6, 2);
               lockCells(7, 3);
               lockCells(8, 3);
            } else if (level >= 19) {
               lockCells(3, 1);
               lockCells(4, 2);
               lockCells(5, 2);
               lockCells(6, 2);
               lockCells(7, 3);
               lockCells(8, 3);
            }
         } else {
            lockCells(6, 1);
            lockCells(7, 1);
            lockCells(8, 2);
         }
      }

      // nine bits per slot
      unlockMask = 0L;
      long slotBits = BinaryUtil.lowMask(9L);

      for(int slot = 0; slot < slotCount; ++slot) {
         if (slotFlags[slot] == 1) {
            unlockMask |= slotBits << slot * 9;
         }
      }

      flagB = false;
      flagC = false;
      delayD = 0;
      countB = 0;
      flagG = false;
      BoardController.resetCursor();
      BattleEffects.resetState();
   }

   static void update() {
      if (Camera.velocity != 0) {
         Camera.position += FixedMath.toInt(Camera.velocity);
         int accel = FixedMath.mul(Camera.velocity, Camera.acceleration);
         int decel = FixedMath.mul(Camera.velocity, Camera.deceleration);
         if (Camera.target > 0) {
            if (Camera.position >= Camera.target) {
               Camera.position = Camera.target;
               Camera.velocity = 0;
            } else if (Camera.position > Camera.brakePoint) {
               Camera.velocity = BinaryUtil.clampValue(Camera.velocity - decel, 8192, Camera.velocity);
            } else {
               Camera.velocity += accel;
            }
         } else if (Camera.position <= Camera.target) {
            Camera.position = Camera.target;
            Camera.velocity = 0;
         } else if (Camera.position < Camera.brakePoint) {
            Camera.velocity = BinaryUtil.clampValue(Camera.velocity - decel, Camera.velocity, -8192);
         } else {
            Camera.velocity += accel;
         }
      }

      BattleEffects.update();
      if (GameFlow.state == 5) {
         ParticlePool.update();
         if (ParticlePool.count <= 0) {
            GameFlow.applyState(0);
         }
      }

      if (GameFlow.state == 0 || GameFlow.state == 1) {
         UnitPool.updateAll();
         EntityPool.tickAll();
         SlotTable2.update();
         SpriteTable.updateAll();
         if (flagD) {
            GameScreen.updateSpawns();
         }

         SlotTable3.updateSlots();
         UnitGrid.updateAll();
         if (levelType != 577 && levelType != 110 && !flagD && !flagF && !flagB && !flagG
               && (GameFlow.gameMode != 0 || GameFlow.stage != 0 || ActionMask.isBitSet(2) && ActionMask.lastIndex != 2)
               && --timerA <= 0) {
            int spawnX;
            if (ScreenLayout.isWide(2)) {
               spawnX = getSpawnOffset(ScreenLayout.get(2, 5)) + BinaryUtil.randomInt(283);
            } else {
               spawnX = getSpawnOffset(ScreenLayout.get(2, 5)) + BinaryUtil.randomInt(198);
            }

            int spawnY = 0;
            if (unlockMask > 0L) {
               if (slotFlags[0] == 1 && slotFlags[1] == 1) {
                  BoardController.selectRow(2, 0);
                  spawnY = BoardController.layout[BoardController.indexY];
                  spawnY += BinaryUtil.randomInt(BoardController.layout[BoardController.indexHeight]);
               } else if (slotFlags[0] == 1) {
                  BoardController.selectRow(1, 0);
                  spawnY = BoardController.layout[BoardController.indexY];
                  spawnY += BinaryUtil.randomInt(BoardController.layout[BoardController.indexHeight] * 3);
               }
            } else {
               spawnY = 100 + BinaryUtil.randomInt(200);
            }

            SpriteTable.spawn(0, spawnX, -20, spawnY, -1, -1);
            ++countB;
            // spawn interval grows with each spawn, capped
            timerA = Math.min(270, 126 + (countB << 2)) + BinaryUtil.randomInt(72);
         }

         if (delayD > 0) {
            --delayD;
         }

         if (!flagF && GameFlow.stage != 49) {
            LevelScript.advance();
         }

         if (flagA) {
            GameFlow.showMenu();
         }

         if (GameFlow.stage != 49) {
            LevelScript.updateNormal();
         } else {
            LevelScript.updateFinale();
         }

         HintController.updateHints();
         ActionMask.takeNext(false);
         SoundManager.playMusic();
      }
   }

   static int scaleUnits(int units, boolean exact) {
      int scaled = units * halfValue;
      scaled = FixedMath.mul(scaled, scaleValue);
      return scaled;
   }

   static int getSpawnOffset(int tier) {
      if (ScreenLayout.isWide(2) && (tier != 1 || tier != 0)) {
         return 180;
      } else {
         return 0;
      }
   }

   static int getStartBonus(int tier) {
      if (!ScreenLayout.isWide(2)) {
         return 0;
      } else {
         return tier != 1 || tier != 0 ? 64 : 0;
      }
   }

   static int getOffset() {
      return ScreenLayout.isWide(2) ? -80 : 0;
   }

   static final boolean hasBit(int value, int mask) {
      if ((value & mask) != 0) {
         return true;
      } else {
         return false;
      }
   }

   static void initOnce() {
      if (!initialized) {
         UnitGrid.spawnUnit(3, 4);
         UnitGrid.spawnUnit(3, 10);
         UnitGrid.spawnUnit(3, 23);
         initialized = true;
      }
   }

   static void stopLevel() {
      flagF = false;
      BoardScreen.refreshHand();
      GameFlow.applyState(0);
      SoundManager.stopAll();
      SoundManager.reset();
   }

   // places count entities in the given column, on random slots whose cell is free
   private static void lockCells(int column, int count) {
      int placed = 0;

      while (placed < count) {
         int slot = BinaryUtil.randomInt(slotCount);
         int cell = slot * 9 + column;
         boolean free;
         checkCell: {
            if (cellFlags[cell] != 2 && cellFlags[cell] != 4) {
               free = false;
            } else {
               int seen = 0;

               for(int index = 0; index < EntityPool.capacity && seen < EntityPool.count; ++index) {
                  if (EntityPool.isActive(index)) {
                     int base = index * EntityPool.stride;
                     int type;
                     if (EntityPool.slots[base + EntityPool.entityId] == cell && ((type = EntityPool.slots[base]) == 1 || type == 0 || type == 2)) {
                        free = false;
                        break checkCell;
                     }

                     ++seen;
                  }
               }

               free = true;
            }
         }

         if (free) {
            EntityPool.addEntity(1, slot * 9 + column, 0, -BinaryUtil.randomInt(9));
            ++placed;
         }
      }

   }

   static int firstUnlockedSlot() {
      int slot;
      if (unlockMask <= 0L) {
         slot = 0;
      } else {
         for(slot = 0; slot < slotCount; ++slot) {
            if (slotFlags[slot] != 1) {
               return slot;
            }
         }

         slot = 0;
      }

      return slot;
   }

   static int lastUnlockedSlot() {
      int slot;
      if (unlockMask <= 0L) {
         slot = slotCount - 1;
      } else {
         for(slot = slotCount - 1; slot >= 0; --slot) {
            if (slotFlags[slot] != 1) {
               return slot;
            }
         }

         slot = slotCount - 1;
      }

      return slot;
   }
}

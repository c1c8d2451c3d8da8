public final class LevelSetup implements Updatable {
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
      speedA = FixedMath.divide(maxValue * 60, maxValue * 50);
      speedB = FixedMath.divide(maxValue * 55, maxValue * 50);
      speedC = FixedMath.divide(maxValue * 49, maxValue * 50);
      speedD = FixedMath.divide(maxValue * 95 / 2, maxValue * 50);
      speedE = FixedMath.divide(maxValue * 45, maxValue * 50);
      FixedMath.divide(maxValue * 85 / 2, maxValue * 50);
      speedF = FixedMath.divide(maxValue * 40, maxValue * 50);
      FixedMath.divide(maxValue * 30, maxValue * 50);
      speedG = FixedMath.divide(maxValue * 15, maxValue * 50);
      speedH = FixedMath.divide(maxValue * 1, maxValue * 50);
      pageValue = 4096;
      scaleValue = FixedMath.divide(halfValue * 430, halfValue * 753);
      FixedMath.divide(halfValue * 360, halfValue * 506);
      spawnA = FixedMath.divide(halfValue * 75, halfValue * 18);
      spawnB = FixedMath.divide(halfValue * 45, halfValue * 18);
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
         BossLevel.initLevel(level);
      } else if (GameState.stage == 4) {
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
      SpawnTable.resetCursor();
      LevelEffects.reset();
   }

   static void update() {
      if (CameraPan.velocity != 0) {
         CameraPan.position += FixedMath.step(CameraPan.velocity);
         int accel = FixedMath.multiply(CameraPan.velocity, CameraPan.acceleration);
         int decel = FixedMath.multiply(CameraPan.velocity, CameraPan.deceleration);
         if (CameraPan.target > 0) {
            if (CameraPan.position >= CameraPan.target) {
               CameraPan.position = CameraPan.target;
               CameraPan.velocity = 0;
            } else if (CameraPan.position > CameraPan.brakePoint) {
               CameraPan.velocity = BinaryUtil.clampValue(CameraPan.velocity - decel, 8192, CameraPan.velocity);
            } else {
               CameraPan.velocity += accel;
            }
         } else if (CameraPan.position <= CameraPan.target) {
            CameraPan.position = CameraPan.target;
            CameraPan.velocity = 0;
         } else if (CameraPan.position < CameraPan.brakePoint) {
            CameraPan.velocity = BinaryUtil.clampValue(CameraPan.velocity - decel, CameraPan.velocity, -8192);
         } else {
            CameraPan.velocity += accel;
         }
      }

      Background.update();
      if (GameState.state == 5) {
         Countdown.tick();
         if (Countdown.count <= 0) {
            GameState.applyState(0);
         }
      }

      if (GameState.state == 0 || GameState.state == 1) {
         Shots.update();
         Entities.update();
         Explosions.update();
         Enemies.update();
         if (flagD) {
            BossLevel.update();
         }

         Hud.update();
         Units.update();
         if (levelType != 577 && levelType != 110 && !flagD && !flagF && !flagB && !flagG
               && (GameState.overlay != 0 || GameState.stage != 0 || InputQueue.isBitSet(2) && InputQueue.lastIndex != 2)
               && --timerA <= 0) {
            int spawnX;
            if (Progress.isUnlocked(2)) {
               spawnX = getSpawnOffset(Progress.getValue(2, 5)) + BinaryUtil.randomInt(283);
            } else {
               spawnX = getSpawnOffset(Progress.getValue(2, 5)) + BinaryUtil.randomInt(198);
            }

            int spawnY = 0;
            if (unlockMask > 0L) {
               if (slotFlags[0] == 1 && slotFlags[1] == 1) {
                  SpawnTable.selectRow(2, 0);
                  spawnY = SpawnTable.values[SpawnTable.baseIndex];
                  spawnY += BinaryUtil.randomInt(SpawnTable.values[SpawnTable.rangeIndex]);
               } else if (slotFlags[0] == 1) {
                  SpawnTable.selectRow(1, 0);
                  spawnY = SpawnTable.values[SpawnTable.baseIndex];
                  spawnY += BinaryUtil.randomInt(SpawnTable.values[SpawnTable.rangeIndex] * 3);
               }
            } else {
               spawnY = 100 + BinaryUtil.randomInt(200);
            }

            Enemies.spawn(0, spawnX, -20, spawnY, -1, -1);
            ++countB;
            // spawn interval grows with each spawn, capped
            timerA = Math.min(270, 126 + (countB << 2)) + BinaryUtil.randomInt(72);
         }

         if (delayD > 0) {
            --delayD;
         }

         if (!flagF && GameState.stage != 49) {
            LevelScript.advance();
         }

         if (flagA) {
            GameState.showMenu();
         }

         if (GameState.stage != 49) {
            LevelScript.updateNormal();
         } else {
            LevelScript.updateFinale();
         }

         Messages.update();
         InputQueue.takeNext(false);
         Music.update();
      }
   }

   static int scaleUnits(int units, boolean exact) {
      int scaled = units * halfValue;
      scaled = FixedMath.multiply(scaled, scaleValue);
      return scaled;
   }

   static int getSpawnOffset(int tier) {
      if (Progress.isUnlocked(2) && (tier != 1 || tier != 0)) {
         return 180;
      } else {
         return 0;
      }
   }

   static int getStartBonus(int tier) {
      if (!Progress.isUnlocked(2)) {
         return 0;
      } else {
         return tier != 1 || tier != 0 ? 64 : 0;
      }
   }

   static int getOffset() {
      return Progress.isUnlocked(2) ? -80 : 0;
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
         Units.spawnUnit(3, 4);
         Units.spawnUnit(3, 10);
         Units.spawnUnit(3, 23);
         initialized = true;
      }
   }

   static void stopLevel() {
      flagF = false;
      Hand.refreshHand();
      GameState.applyState(0);
      Music.stop();
      Music.reset();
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

               for(int index = 0; index < Entities.capacity && seen < Entities.count; ++index) {
                  if (Entities.isActive(index)) {
                     int base = index * Entities.stride;
                     int type;
                     if (Entities.entityData[base + Entities.cellOffset] == cell && ((type = Entities.entityData[base]) == 1 || type == 0 || type == 2)) {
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
            Entities.addEntity(1, slot * 9 + column, 0, -BinaryUtil.randomInt(9));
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

/**
 * Builds one level's board state and runs its per-frame loop. setupLevel picks a background
 * sprite, lane count and lane kinds from the level number, places graves for the 577 background,
 * and packs the lanes of kind 1 into the lockedCells bitmask. update eases the camera toward its
 * target and ticks effects. While GameFlow.state is 0 or 1 it also drives the pools, script and
 * hints, and drops sky suns on a growing timer. All state is static and shared with other classes.
 * initTables must run before scaleUnits reads scaleValue, and setupLevel before update reads
 * laneKinds or lockedCells.
 */
public final class LevelSetup implements Updatable {
   static int rotationTolerance; // rotation tolerance (fx degrees) below which SpriteLoader draws cells unrotated
   static boolean menuRequested;
   static int sunTimer;
   static int skySunCount;
   static int backgroundSprite;
   static boolean stageAdvanced;
   static boolean gravesRising;
   static int burstDelay;
   static boolean conveyorStage;
   static boolean waterStage;
   static boolean shovelTutorial;
   static boolean awardShown;
   private static boolean initialized = false;
   static int laneCount;
   /**
    * One kind per lane for up to six lanes. Kind 2 is the default and kind 1 marks a lane whose
    * cells go into lockedCells. Kind 3 is set on lanes 2 and 3 of water stages, and kind 4 on
    * lanes 0 to 4 of levels 40 to 49.
    */
   static final int[] laneKinds = new int[6];
   /**
    * Holds 6 lanes times 9 columns, indexed lane * 9 + column as placeGraves computes it.
    * setupLevel sets every entry to 2.
    */
   static final int[] cellKinds = new int[54];
   /**
    * Bit lane * 9 + column stands for one cell. For example, level 1 locks lanes 0 and 4, which
    * sets bits 0 to 8 and 36 to 44.
    */
   static long lockedCells;
   static int factor120;
   static int factor110;
   static int factor98;
   static int factor95;
   static int factor90;
   static int factor80;
   static int factor30;
   static int factor2;
   static int scaleTolerance;
   private static int fixedOne;
   static int gravity;
   static int scaleValue;
   static int spawnA;
   static int spawnB;

   static void initTables() {
      scaleTolerance = 8192;
      fixedOne = 4096;
      // Each factor is the ratio of two multiples of the same base, so factor120 is 60/50 = 1.2
      // and factor2 is 1/50 = 0.02, in FixedMath's fixed-point form.
      factor120 = FixedMath.div(scaleTolerance * 60, scaleTolerance * 50);
      factor110 = FixedMath.div(scaleTolerance * 55, scaleTolerance * 50);
      factor98 = FixedMath.div(scaleTolerance * 49, scaleTolerance * 50);
      factor95 = FixedMath.div(scaleTolerance * 95 / 2, scaleTolerance * 50);
      factor90 = FixedMath.div(scaleTolerance * 45, scaleTolerance * 50);
      FixedMath.div(scaleTolerance * 85 / 2, scaleTolerance * 50);
      factor80 = FixedMath.div(scaleTolerance * 40, scaleTolerance * 50);
      FixedMath.div(scaleTolerance * 30, scaleTolerance * 50);
      factor30 = FixedMath.div(scaleTolerance * 15, scaleTolerance * 50);
      factor2 = FixedMath.div(scaleTolerance * 1, scaleTolerance * 50);
      gravity = 4096;
      // scaleValue is 430/753, about 0.571; spawnA is 75/18, about 4.17; spawnB is 45/18 = 2.5.
      scaleValue = FixedMath.div(fixedOne * 430, fixedOne * 753);
      FixedMath.div(fixedOne * 360, fixedOne * 506);
      spawnA = FixedMath.div(fixedOne * 75, fixedOne * 18);
      spawnB = FixedMath.div(fixedOne * 45, fixedOne * 18);
   }

   static void resetFlags() {
      menuRequested = false;
      // Clearing initialized lets initOnce spawn its units again.
      initialized = false;
   }

   static void setupLevel(int level, int variant) {
      // These flags are static and would otherwise carry over from the previous level.
      conveyorStage = false;
      initialized = false;
      waterStage = false;
      shovelTutorial = false;
      boolean conveyorLevel = false;
      // Only the levels ending in 9, from 9 to 49, are conveyor levels.
      if (level == 9 || level == 19 || level == 29 || level == 39 || level == 49) {
         conveyorLevel = true;
      }

      if (conveyorLevel) {
         conveyorStage = true;
         GameScreen.initLevel(level);
      } else if (GameFlow.stage == 4) {
         // The shovel tutorial depends on GameFlow.stage, not on the level argument.
         shovelTutorial = true;
      }

      LevelScript.start(level);
      // Defaults are five lanes with every lane and cell of kind 2. The branches below overwrite
      // them per level range.
      laneCount = 5;
      BinaryUtil.fillInts(laneKinds, 2);
      BinaryUtil.fillInts(cellKinds, 2);
      if (level == 0) {
         backgroundSprite = 311;
         BinaryUtil.fillInts(laneKinds, 1);
         laneKinds[2] = 2;
      } else if (level == 1 || level == 2) {
         backgroundSprite = 311;
         laneKinds[0] = 1;
         laneKinds[4] = 1;
      } else if (level < 10) {
         backgroundSprite = 150;
      } else if (level < 20) {
         backgroundSprite = 577;
      } else if (level < 30) {
         laneCount = 6;
         backgroundSprite = 8;
         laneKinds[2] = 3;
         laneKinds[3] = 3;
         waterStage = true;
      } else if (level < 40) {
         laneCount = 6;
         backgroundSprite = 110;
         laneKinds[2] = 3;
         laneKinds[3] = 3;
         waterStage = true;
      } else if (level < 50) {
         backgroundSprite = 45;
         laneKinds[0] = 4;
         laneKinds[1] = 4;
         laneKinds[2] = 4;
         laneKinds[3] = 4;
         laneKinds[4] = 4;
      }

      // Graves appear only with background 577, that is levels 10 to 19. Levels 10 to 12 place 4
      // graves in columns 6 to 8, and levels 13, 15 and 17 place 7 in columns 5 to 8. Levels 16
      // and 18 place 11 in columns 4 to 8, level 19 places 13 in columns 3 to 8, and level 14
      // places none.
      if (backgroundSprite == 577) {
         if (level != 10 && level != 11 && level != 12) {
            if (level == 13 || level == 15 || level == 17) {
               placeGraves(5, 1);
               placeGraves(6, 1);
               placeGraves(7, 2);
               placeGraves(8, 3);
            } else if (level == 16 || level == 18) {
               placeGraves(4, 1);
               placeGraves(5, 2);
               placeGraves(6, 2);
               placeGraves(7, 3);
               placeGraves(8, 3);
            } else if (level >= 19) {
               placeGraves(3, 1);
               placeGraves(4, 2);
               placeGraves(5, 2);
               placeGraves(6, 2);
               placeGraves(7, 3);
               placeGraves(8, 3);
            }
         } else {
            placeGraves(6, 1);
            placeGraves(7, 1);
            placeGraves(8, 2);
         }
      }

      // nine bits per slot
      lockedCells = 0L;
      long slotBits = BinaryUtil.lowMask(9L);

      for(int slot = 0; slot < laneCount; ++slot) {
         if (laneKinds[slot] == 1) {
            // slotBits holds one lane's nine bits; shifting it by slot * 9 moves it onto that
            // lane.
            lockedCells |= slotBits << slot * 9;
         }
      }

      // skySunCount restarts here, so the sun interval shrinks back to its short start on each new
      // level.
      stageAdvanced = false;
      gravesRising = false;
      burstDelay = 0;
      skySunCount = 0;
      awardShown = false;
      BoardController.resetCursor();
      BattleEffects.resetState();
   }

   static void update() {
      if (Camera.velocity != 0) {
         Camera.position += FixedMath.toInt(Camera.velocity);
         int accel = FixedMath.mul(Camera.velocity, Camera.acceleration);
         int decel = FixedMath.mul(Camera.velocity, Camera.deceleration);
         // A positive target means moving forward, so reaching it is tested with >=; otherwise the
         // camera moves back and the test is <=. Snapping to the target zeroes velocity, which
         // ends the easing. Past brakePoint the speed drops by velocity * deceleration, bounded by
         // clampValue with 8192 (or -8192) and the current velocity. Before brakePoint it grows by
         // velocity * acceleration.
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
      // State 5 runs LawnRolls until its count reaches zero, then returns play to state 0.
      if (GameFlow.state == 5) {
         LawnRolls.update();
         if (LawnRolls.count <= 0) {
            GameFlow.applyState(0);
         }
      }

      if (GameFlow.state == 0 || GameFlow.state == 1) {
         UnitPool.updateAll();
         EntityPool.tickAll();
         LawnMowers.update();
         SpriteTable.updateAll();
         if (conveyorStage) {
            GameScreen.updateSpawns();
         }

         SeedBar.updateSlots();
         UnitGrid.updateAll();
         // Suns drop only on backgrounds other than 577 and 110. They stop on conveyor or
         // shovel-tutorial stages and once the stage advanced or the award showed. In mode 0 stage
         // 0 they also wait for hint bit 2 with a last hint index other than 2. Because of
         // short-circuiting, sunTimer counts down only while every earlier condition holds.
         if (backgroundSprite != 577 && backgroundSprite != 110 && !conveyorStage && !shovelTutorial && !stageAdvanced && !awardShown
               && (GameFlow.gameMode != 0 || GameFlow.stage != 0 || HintMask.isBitSet(2) && HintMask.lastIndex != 2)
               && --sunTimer <= 0) {
            int spawnX;
            // The x position is the lawn's left edge plus randomInt(283) on the wide layout, or
            // plus randomInt(198) otherwise.
            if (ScreenLayout.isWide(2)) {
               spawnX = getLawnX(ScreenLayout.get(2, 5)) + BinaryUtil.randomInt(283);
            } else {
               spawnX = getLawnX(ScreenLayout.get(2, 5)) + BinaryUtil.randomInt(198);
            }

            int spawnY = 0;
            // With locked lanes, y falls in the row chosen by selectRow(2, 0) when lanes 0 and 1
            // are both kind 1. With only lane 0 locked, it spans three row heights from
            // selectRow(1, 0). Any other locked layout leaves y at 0.
            if (lockedCells > 0L) {
               if (laneKinds[0] == 1 && laneKinds[1] == 1) {
                  BoardController.selectRow(2, 0);
                  spawnY = BoardController.layout[BoardController.indexY];
                  spawnY += BinaryUtil.randomInt(BoardController.layout[BoardController.indexHeight]);
               } else if (laneKinds[0] == 1) {
                  BoardController.selectRow(1, 0);
                  spawnY = BoardController.layout[BoardController.indexY];
                  spawnY += BinaryUtil.randomInt(BoardController.layout[BoardController.indexHeight] * 3);
               }
            } else {
               spawnY = 100 + BinaryUtil.randomInt(200);
            }

            SpriteTable.spawn(0, spawnX, -20, spawnY, -1, -1);
            // The next interval comes from skySunCount: after the first sun it is min(270, 130)
            // plus randomInt(72). From the 36th sun the cap applies, since 126 + 36 * 4 = 270.
            ++skySunCount;
            // spawn interval grows with each spawn, capped
            sunTimer = Math.min(270, 126 + (skySunCount << 2)) + BinaryUtil.randomInt(72);
         }

         if (burstDelay > 0) {
            --burstDelay;
         }

         // Stage 49 skips advance and runs updateFinale instead of updateNormal.
         if (!shovelTutorial && GameFlow.stage != 49) {
            LevelScript.advance();
         }

         if (menuRequested) {
            GameFlow.showMenu();
         }

         if (GameFlow.stage != 49) {
            LevelScript.updateNormal();
         } else {
            LevelScript.updateFinale();
         }

         HintController.updateHints();
         HintMask.takeNext(false);
         SoundManager.playMusic();
      }
   }

   /**
    * Multiplies units by fixedOne (4096) and then by scaleValue, about 0.571. Both are set by
    * initTables.
    */
   static int scaleUnits(int units, boolean exact) {
      int scaled = units * fixedOne;
      scaled = FixedMath.mul(scaled, scaleValue);
      return scaled;
   }

   /**
    * Returns 180 when ScreenLayout reports layout 2 as wide, otherwise 0. update uses it as the
    * left edge for sun x.
    */
   static int getLawnX(int mode) {
      if (ScreenLayout.isWide(2) && (mode != 1 || mode != 0)) {
         return 180;
      } else {
         return 0;
      }
   }

   /**
    * Returns 64 on the wide layout 2, otherwise 0.
    */
   static int getLawnY(int mode) {
      if (!ScreenLayout.isWide(2)) {
         return 0;
      } else {
         return mode != 1 || mode != 0 ? 64 : 0;
      }
   }

   static int getBackgroundX() {
      return ScreenLayout.isWide(2) ? -80 : 0;
   }

   static final boolean hasBit(int value, int mask) {
      if ((value & mask) != 0) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * The initialized guard spawns the three units once until setupLevel or resetFlags clears it.
    */
   static void initOnce() {
      if (!initialized) {
         UnitGrid.spawnUnit(3, 4);
         UnitGrid.spawnUnit(3, 10);
         UnitGrid.spawnUnit(3, 23);
         initialized = true;
      }
   }

   static void endShovelTutorial() {
      // Clearing the flag lets update call LevelScript.advance and drop sky suns again.
      shovelTutorial = false;
      SeedChooser.refreshHand();
      GameFlow.applyState(0);
      SoundManager.stopAll();
      SoundManager.reset();
   }

   // places count graves in the given column, on random lanes whose cell is free
   private static void placeGraves(int column, int count) {
      // Keeps drawing random lanes until count graves are placed. A cell qualifies only if its
      // kind is 2 or 4 and no active entity of type 0, 1 or 2 holds it.
      int placed = 0;

      while (placed < count) {
         int lane = BinaryUtil.randomInt(laneCount);
         int cell = lane * 9 + column;
         boolean free;
         checkCell: {
            if (cellKinds[cell] != 2 && cellKinds[cell] != 4) {
               free = false;
            } else {
               int seen = 0;

               // The scan stops at capacity or once EntityPool.count active slots have been
               // visited.
               for(int index = 0; index < EntityPool.capacity && seen < EntityPool.count; ++index) {
                  if (EntityPool.isActive(index)) {
                     int base = index * EntityPool.stride;
                     int type;
                     if (EntityPool.slots[base + EntityPool.cellField] == cell && ((type = EntityPool.slots[base]) == 1 || type == 0 || type == 2)) {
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
            // Adds a type-1 entity in the cell, with its last argument drawn as the negative of
            // randomInt(9).
            EntityPool.addEntity(1, lane * 9 + column, 0, -BinaryUtil.randomInt(9));
            ++placed;
         }
      }

   }

   /**
    * With no locked cells lane 0 is returned; otherwise the first lane not of kind 1, or 0 if
    * every lane is kind 1. For level 1, lanes 0 and 4 are kind 1, so the result is 1.
    */
   static int firstUnlockedSlot() {
      int slot;
      if (lockedCells <= 0L) {
         slot = 0;
      } else {
         for(slot = 0; slot < laneCount; ++slot) {
            if (laneKinds[slot] != 1) {
               return slot;
            }
         }

         slot = 0;
      }

      return slot;
   }

   /**
    * This mirrors firstUnlockedSlot from the top lane down. For level 1 it returns 3, and with no
    * locked cells it returns laneCount - 1.
    */
   static int lastUnlockedSlot() {
      int slot;
      if (lockedCells <= 0L) {
         slot = laneCount - 1;
      } else {
         for(slot = laneCount - 1; slot >= 0; --slot) {
            if (laneKinds[slot] != 1) {
               return slot;
            }
         }

         slot = laneCount - 1;
      }

      return slot;
   }
}

public final class LevelScript implements Updatable {
   // lost: per stage the wave count, then per wave the zombie count and the zombie kinds
   private static final String script = "";
   // zombie kinds per wave, -1 terminated
   static final int[][] waves = new int[20][50];
   static int waveCount;
   // ticks until the next wave, waves sent
   static int hudValue;
   static int hudCount;
   private static int flagWaves;
   private static boolean awardDropped;

   static void start(int level) {
      int pos = 0;
      for (int skip = 0; skip < level; ++skip) {
         int count = script.charAt(pos++);
         for (int wave = 0; wave < count; ++wave) {
            pos += script.charAt(pos) + 1;
         }
      }

      waveCount = script.charAt(pos++);
      flagWaves = 0;
      for (int wave = 0; wave < waves.length; ++wave) {
         BinaryUtil.fillInts(waves[wave], -1);
         if (wave < waveCount) {
            int count = script.charAt(pos++);
            for (int k = 0; k < count; ++k) {
               waves[wave][k] = script.charAt(pos++);
            }

            if (isFlagWave(wave)) {
               ++flagWaves;
            }
         }
      }

      hudValue = 540;
      hudCount = 0;
      awardDropped = false;
      EnergyBar.reset(flagWaves);
   }

   private static boolean isFlagWave(int wave) {
      return (wave + 1) % 10 == 0 || wave == waveCount - 1;
   }

   // sends the next wave when its timer runs out or the lawn is clear
   static void advance() {
      if (hudCount >= waveCount) {
         return;
      }

      if (--hudValue > 0 && (hudCount == 0 || ActorTable.activeCount > 0)) {
         return;
      }

      int[] wave = waves[hudCount];
      for (int k = 0; k < wave.length && wave[k] != -1; ++k) {
         ActorTable.spawnAt(wave[k], pickLane(), 0);
      }

      if (hudCount == 0) {
         MotionQueue.startSlide();
      }

      if (isFlagWave(hudCount)) {
         ++EnergyBar.level;
      }

      ++hudCount;
      hudValue = 540;
      EnergyBar.setProgress(hudCount, waveCount, MotionQueue.labelX);
   }

   private static int pickLane() {
      int lane;
      do {
         lane = BinaryUtil.randomInt(LevelSetup.slotCount);
      } while (LevelSetup.slotFlags[lane] == 1);

      return lane;
   }

   // the last zombie of the last wave leaves the award
   static void updateNormal() {
      if (hudCount >= waveCount && waveCount > 0) {
         checkCleared();
      }
   }

   // stage 49: the boss fight ends when the lawn is clear
   static void updateFinale() {
      checkCleared();
   }

   private static void checkCleared() {
      if (GameFlow.state == 0 && !awardDropped && ActorTable.activeCount == 0) {
         awardDropped = true;
         BoardController.layoutCell(2 * 9 + 4, 0);
         int x = BoardController.layout[BoardController.indexX];
         int y = BoardController.layout[BoardController.indexY];
         SpriteTable.spawn(3, x, y, y + BoardController.layout[BoardController.indexHeight], -1, AwardScreen.getNextLockedAwardType());
      }
   }

   static int pickWeighted(int[] ids, int[] weights, int count) {
      int total = 0;
      for (int i = 0; i < count; ++i) {
         total += weights[i];
      }

      if (total > 0) {
         int roll = BinaryUtil.randomInt(total);
         int running = 0;
         for (int i = 0; i < count; ++i) {
            running += weights[i];
            if (roll < running) {
               return ids[i];
            }
         }
      }

      return ids[0];
   }
}

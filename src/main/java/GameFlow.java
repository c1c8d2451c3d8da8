public final class GameFlow implements Updatable {
   // stage 0..49 (saved); state: 0 play, 1 lost, 2 intro pan, 3 pan back, 5 sod roll
   static int stage;
   static int state = -1;
   static int subState;
   // 0 = the story run (hints, awards advance the stage, pause allowed)
   static int gameMode;
   // the sun counter
   static int sun;
   static boolean busy;
   static boolean loaded;
   static boolean pendingReset;
   static boolean transitioning;
   static boolean markersHidden;
   private static int requested = -1;
   // UP, DOWN, LEFT, RIGHT, FIRE, LSK, RSK
   private static final int[] keyTable = {16384, 32768, 4096, 8192, 65536, 131072, 262144};
   // pause and shovel softkey sprites, normal and pressed: the ones EventRouter gives touch regions (284, 283)
   private static final String softKeySprites = "\u016f\u016f\u014e\u014e";

   static int[] getKeyTable() {
      return keyTable;
   }

   static void resetAll() {
      stage = 0;
      state = -1;
      requested = -1;
      gameMode = 0;
      sun = 0;
      busy = false;
      loaded = false;
      pendingReset = false;
      LevelSetup.initTables();
      LevelSetup.resetFlags();
      UnitPool.initialize();
      SeedChooser.initDeck();
      GamePainter.buildFadeImages();
   }

   static void startLevel(int mode, int level) {
      gameMode = mode;
      StageRules.reset();
      enterStage(level);
      requestState(2);
   }

   static void startWorld(int world) {
      startLevel(0, world * 10);
   }

   static void restartCurrent(boolean flag) {
      // A stage past the last one (49) restarts at 0.
      if (stage > 49) {
         stage = 0;
      }

      transitioning = false;
      enterStage(stage);
      requestState(2);
   }

   static void enterStage(int level) {
      stage = level;
      state = -1;
      requested = -1;
      subState = 0;
      // Stage 0 starts with 150 sun, every other stage with 50.
      sun = level == 0 ? 150 : 50;
      ActorTable.reset();
      UnitGrid.clearSlots();
      UnitPool.clearAll();
      EntityPool.clearSlots();
      SpriteTable.reset();
      LawnMowers.reset();
      LawnRolls.clearParticles();
      SpritePool.clear();
      MotionQueue.reset();
      // an award screen left during its fade-out ends it first: the fade's end writes the save
      for (int frame = 0; frame < 18 && AwardScreen.animState == 0; frame++) AwardScreen.updateAnimation();
      AwardScreen.reset();
      TextEntryPanel.reset();
      SeedBar.resetSlots();
      SeedBar.resetState();
      SeedChooser.markClean();
      HintController.initHints(level);
      LevelDirector.reset();
      LevelSetup.setupLevel(level, 0);
      // the stage load (its step list is lost like the other loading scripts) starts from no resident animation;
      // without step 10: a seed chooser's tray loads its cards after it (CommandHandler.startLevelLoad), not the whole deck
      SpriteLoader.clearAll();
      PendingAction.set(5);
      LoadingSequence.start("\21\22\7\11\14\25\24\23", "\2\74\101\120\136\140\142\144", false, 5000L);
   }

   /**
    * The state is only stored here. updateTick applies it, so a change never happens mid-frame.
    */
   static void requestState(int newState) {
      requested = newState;
   }

   static void applyState(int newState) {
      int previous = state;
      state = newState;
      // the preview zombies leave when the intro ends: after the pan back, or from a dialog straight into play
      if (previous == 3 || previous == 2 && newState == 0) {
         ActorTable.reset();
      }

      if (newState == 0) {
         // Requesting play while already playing does not deal the hand or spawn mowers again.
         if (previous != 0) {
            startPlay();
         }
      } else if (newState == 1) {
         BattleEffects.frameCounter = 0;
      } else if (newState == 2) {
         LevelDirector.startLevel();
      } else if (newState == 3) {
         LevelDirector.startIntro();
      } else if (newState == 5) {
         // Stage 0 rolls row 2, stage 1 rows 1 and 3, and every later stage rows 0 and 4.
         if (stage == 0) {
            LawnRolls.spawn(2);
         } else if (stage == 1) {
            LawnRolls.spawn(1);
            LawnRolls.spawn(3);
         } else {
            LawnRolls.spawn(0);
            LawnRolls.spawn(4);
         }
      }
   }

   // the HUD slides in, the seed bar is dealt and the mowers roll in
   private static void startPlay() {
      if (!LevelSetup.shovelTutorial) {
         SeedChooser.refreshHand();
      }

      MotionQueue.startIntro();
      for (int lane = 0; lane < LevelSetup.laneCount; ++lane) {
         if (Lanes.exists(lane)) {
            // Lanes of kind 3 get mower kind 1. The delay of lane * 4 ticks staggers the arrivals.
            LawnMowers.spawn(LevelSetup.laneKinds[lane] == 3 ? 1 : 0, lane, lane << 2);
         }
      }

      if (LevelSetup.shovelTutorial) {
         // Rows hold 9 cells, so slot * 9 is the first cell of the first unlocked row.
         BoardController.changeMode(0, LevelSetup.firstUnlockedSlot() * 9, false);
      } else {
         BoardController.changeMode(1, 0, false);
      }
      HintController.startTutorial();
   }

   // in-game softkeys: [0] x, [1] y, [2] sprite, [3] action; the shovel (1000) sits on the side ActionDispatcher uses
   static void layoutHud() {
      ActionDispatcher.reset();
      SoftKey.clear(GameLoop.gameLeftKey);
      SoftKey.clear(GameLoop.gameLeftKeyDown);
      SoftKey.clear(GameLoop.gameRightKey);
      SoftKey.clear(GameLoop.gameRightKeyDown);
      int y = ScreenLayout.get(2, 4) - 8;
      int x = ScreenLayout.get(2, 3) - 5;
      // The table entry is 1, so the pause key sits left and the shovel right.
      boolean shovelLeft = (short) "\0\0\0\0\1".charAt(4) == 0;
      int pause = 999;
      // There is no shovel key before stage 4, and that side is left empty.
      int shovel = stage >= 4 ? 1000 : -1;
      int left = shovelLeft ? shovel : pause;
      int right = shovelLeft ? pause : shovel;
      if (left != -1) {
         // Sprite chars 0 and 1 are the pause key, 2 and 3 the shovel. The Down variant is the
         // pressed look.
         SoftKey.configure(GameLoop.gameLeftKey, 0, -1, 5, y, softKeySprites.charAt(left == 999 ? 0 : 2), left, 36, -1);
         SoftKey.configure(GameLoop.gameLeftKeyDown, 0, -1, 5, y, softKeySprites.charAt(left == 999 ? 1 : 3), left, 36, -1);
      }

      if (right != -1) {
         SoftKey.configure(GameLoop.gameRightKey, 0, -1, x, y, softKeySprites.charAt(right == 999 ? 0 : 2), right, 40, -1);
         SoftKey.configure(GameLoop.gameRightKeyDown, 0, -1, x, y, softKeySprites.charAt(right == 999 ? 1 : 3), right, 40, -1);
      }
   }

   // a menu asked for from the battle (LevelSetup.menuRequested) opens the pause menu
   static void showMenu() {
      LevelSetup.menuRequested = false;
      CommandHandler.openPauseMenu(gameMode);
   }

   // after a level or menu load: a pause that came while loading opens the pause menu now
   static void checkPending() {
      if (pendingReset) {
         pendingReset = false;
         CommandHandler.openPauseMenu(gameMode);
      }

      CommandHandler.startingLevel = false;
      CommandHandler.enteringStage = false;
   }

   static void handleInput(int[] keys) {
      if (SlotMachine.isPressed(keys[5])) {
         SoftKey.press(GameLoop.gameLeftKey);
      } else if (SlotMachine.isPressed(keys[6])) {
         SoftKey.press(GameLoop.gameRightKey);
      } else if (state == 0) {
         BoardController.handleInput(keys, GameLoop.pressedKeys);
      } else if (state == 1 && BattleEffects.turnCounter >= 20 && GameLoop.pressedKeys != 0) {
         SlotMachine.setIndex(24);
      }
   }

   static void updateTick() {
      if (requested != -1) {
         int next = requested;
         // Cleared before applying, so a state requested inside applyState waits for the next
         // tick.
         requested = -1;
         applyState(next);
      }

      AwardScreen.updateAnimation();
      LevelDirector.update();
      LevelSetup.update();
   }
}

/**
 * Turns integer command codes from menus and in-game controls into actions on the menu slot stack,
 * saving, sound, stage start and text paging. handleGameCommand covers the two in-game codes: it
 * opens the pause menu or toggles board mode 3, with shovel-tutorial hints. handleCommand is one
 * chain of equality tests that returns false when no code matches, so a caller can fall back to
 * other handling. Many branches end by changing the SlotMachine index or queuing a PendingAction
 * code, and several save through GameSave before doing so. The public flags enteringStage and
 * startingLevel are set here but never cleared in this class.
 */
public final class CommandHandler implements Updatable {
   /**
    * Set to true by commands 56 and 59 just before the stage is entered.
    */
   public static boolean enteringStage = false;
   /**
    * Set to true only by command 48.
    */
   public static boolean startingLevel = false;

   static void handleGameCommand(int command) {
      // Code 999 opens the pause menu for the current game mode, and code 1000 toggles the board
      // between mode 3 and mode 0.
      if (command == 999) {
         openPauseMenu(GameFlow.gameMode);
      } else if (command == 1000) {
         // Both directions keep the current cursor and pass false to changeMode.
         if (BoardController.mode == 3) {
            BoardController.changeMode(0, BoardController.cursor, false);
         } else {
            BoardController.changeMode(3, BoardController.cursor, false);
            // During the shovel tutorial, entering mode 3 clears hint 10 if it was the last one
            // shown. It then shows hint 11 unless bit 11 of the hint mask is already set, so that
            // hint appears only once.
            if (LevelSetup.shovelTutorial) {
               if (HintMask.lastIndex == 10) {
                  HintController.clearHint(10, true);
               }

               if (!HintMask.isBitSet(11)) {
                  HintController.showHint(11);
               }
            }
         }
      }
   }

   static boolean handleCommand(int command) {
      // Stays true for every matched code, including the early returns of code 61; only the final
      // else sets it to false.
      boolean handled = true;
      if (command == 51) {
         SlotMachine.revertToPrevious();
      } else if (command == 45) {
         SoundManager.setEnabled(1);
         SlotMachine.setIndex(2);
      } else if (command == 46) {
         SoundManager.setEnabled(0);
         SlotMachine.setIndex(2);
      } else if (command == 44) {
         // Code 44 loads the text set chosen in slot 0 and calls writeSave. It then writes the
         // save buffer to the save path before moving to slot index 1.
         TextPager.loadTextSet(SlotMachine.slotValues[0]);
         GameSave.writeSave(true);
         GameSave.writeBytes(GameSave.savePath, GameSave.saveBuffer);
         SlotMachine.setIndex(1);
      } else if (command == 64) {
         GameSave.writeSave(true);
         SlotMachine.revertToPrevious();
      } else if (command == 58) {
         Game.instance.destroyApp(true);
      } else if (command == 60) {
         GameSave.resetGame(true);
         SlotMachine.revertToPrevious();
      } else if (command == 47) {
         Game.openMoreGames();
      } else if (command == 54) {
         TextPager.loadTextSet(SlotMachine.slotValues[SlotMachine.currentIndex]);
         GameSave.writeSave(true);
         SlotMachine.revertToPrevious();
      } else if (command == 65) {
         SlotMachine.revertToPrevious();
         Game.resumeGame();
      } else if (command == 57) {
         // Code 57 hides the logo and writes the save with false, then flushes it. It marks the
         // game as not loaded, queues action 5 and restarts flag loading.
         SplashScreen.showLogo = false;
         GameSave.writeSave(false);
         GameSave.writeBytes(GameSave.savePath, GameSave.saveBuffer);
         GameFlow.loaded = false;
         PendingAction.set(5);
         FlagLoader.startLoading();
      } else if (command == 55) {
         // A previous index of -1 means the current slot has nothing to return to, so control
         // drops back into the game instead.
         if (SlotMachine.previousIndex[SlotMachine.currentIndex] == -1) {
            backToGame();
         } else {
            SlotMachine.revertToPrevious();
         }

         // Runs after either branch above: when nothing is loaded, music resumes and action 6 is
         // queued.
         if (!GameFlow.loaded) {
            Game.resumeMusic();
            PendingAction.set(6);
         }
      } else if (command == 66) {
         SlotMachine.revertToPrevious();
         HintMask.takeNext(false);
         PendingAction.set(6);
      } else if (command == 59) {
         SlotMachine.setIndex(-1);
         enteringStage = true;
         GameFlow.enterStage(GameFlow.stage);
         GameFlow.layoutHud();
         GameFlow.requestState(2);
      } else if (command == 67) {
         backToGame();
      } else if (command == 52) {
         // When the new setting is off, play(-1, 1) is called. The setting is then saved, and the
         // queued action is 3 if the current slot is 13 and 4 otherwise.
         SoundManager.setEnabled(!SoundManager.isEnabled());
         if (!SoundManager.isEnabled()) {
            SoundManager.play(-1, 1);
         }

         GameSave.writeSave(true);
         if (SlotMachine.currentIndex == 13) {
            Game.resumeMusic();
            PendingAction.set(3);
         } else {
            Game.resumeMusic();
            PendingAction.set(4);
         }
      } else if (command == 53) {
         // The assignment inside the condition flips the vibration flag and tests its new value.
         // The 70 vibration therefore fires only when vibration has just been turned on.
         if (SoundManager.vibrationOn = !SoundManager.vibrationOn) {
            SoundManager.vibrate(70);
         }

         GameSave.writeSave(true);
      } else if (command == 48) {
         // Codes 48, 49 and 50 all go through playStage. Only 48 sets startingLevel, and only 49
         // starts the world instead of a level.
         startingLevel = true;
         playStage(0, false, GameFlow.stage);
      } else if (command == 49) {
         playStage(0, true, GameFlow.stage);
      } else if (command == 62) {
         startLevelLoad();
      } else if (command == 50) {
         playStage(0, false, GameFlow.stage);
      } else if (command == 56) {
         SlotMachine.setIndex(-1);
         enteringStage = true;
         GameFlow.enterStage(GameFlow.stage);
         GameFlow.layoutHud();
         GameFlow.requestState(2);
      } else if (command == 63) {
         SlotMachine.setIndex(-1);
         GameFlow.restartCurrent(false);
         GameFlow.layoutHud();
      } else if (command == 61) {
         // Code 61 advances the text panel. When state[0] is -1 or 0, nextLine runs only if the
         // timer entry is zero or less and the loops entry is above zero; for any other state[0]
         // the line advances unconditionally.
         if (TextEntryPanel.state[0] == -1 || TextEntryPanel.state[0] == 0) {
            if (TextEntryPanel.state[TextEntryPanel.timerIndex] > 0 || TextEntryPanel.state[TextEntryPanel.loopsIndex] <= 0) {
               return handled;
            }

            TextEntryPanel.nextLine();
            return handled;
         }

         TextEntryPanel.nextLine();
      } else {
         handled = false;
      }

      return handled;
   }

   public static void openPauseMenu(int mode) {
      // Slot 16 opens only when all of these hold: mode 0, no menu or award pending, the current
      // slot is -1 or 11, and loading has finished. Action 5 is queued in every case.
      if (mode == 0
         && !LevelSetup.menuRequested
         && !LevelSetup.awardShown
         && (SlotMachine.currentIndex == -1 || SlotMachine.currentIndex == 11)
         && LoadingSequence.finished) {
         SlotMachine.setIndex(16);
      }

      PendingAction.set(5);
   }

   static void openMainMenu() {
      SlotMachine.setIndex(3);
      PendingAction.set(0);
   }

   static void beginTransition(boolean enabled) {
      Transition.begin();
   }

   static void backToGame() {
      // Closes all slots and resumes music, then restores the hint and the text view from their
      // last recorded settings.
      FlagLoader.initFlags();
      SlotMachine.setIndex(-1);
      Game.resumeMusic();
      PendingAction.set(2);
      // The hint is laid out again only when the last index lies inside the table's length, so -1
      // or an index past the end is skipped.
      if (HintMask.lastIndex > -1 && HintMask.lastIndex < "\\]^_`abcdefgh".length()) {
         HintController.layoutHint("\\]^_`abcdefgh".charAt(HintMask.lastIndex));
      }

      TextView.layoutText(
         TextView.lastViewWidth,
         TextView.lastViewHeight,
         TextView.lastTextId,
         TextView.lastFontId,
         TextView.lastAlignMode,
         1
      );
      TextView.setScrollX(TextView.lastScrollX);
      TextView.setScrollY(TextView.lastScrollY);
      GameFlow.busy = false;
   }

   public static void startLevelLoad() {
      SlotMachine.setIndex(-1);
      // The loading sequence starts only when the seed chooser is not dirty, but the HUD layout
      // and sample-card search below always run.
      if (!SeedChooser.dirty) {
         PendingAction.set(5);
         LoadingSequence.start("\21\22\7\11\12\14\25\24\23", "\2\74\101\120\122\136\140\142\144", false, 5000L);
      }

      GameFlow.layoutHud();
      SeedChooser.sampleCard = 3;
      // The default card 3 is kept unless the deck exceeds the seed bar limit. Otherwise up to 7
      // slots are scanned, stopping after slotCount used slots, and the first used slot whose card
      // is not -1 wins. For example, with slot 1 holding -1 and slot 2 holding 5, the sample card
      // is 5; if every used slot holds -1, it ends as -1.
      if (SeedChooser.getDeckCount() > SeedBar.slotLimit) {
         int used = 0;

         for (int slot = 0; slot < 7 && used < SeedChooser.slotCount; slot++) {
            if (SeedChooser.isSlotUsed(slot)) {
               // slots is a flat array of records slotStride wide, and cardField is the card's
               // offset inside each record.
               SeedChooser.sampleCard = SeedChooser.slots[slot * SeedChooser.slotStride + SeedChooser.cardField];
               if (SeedChooser.sampleCard != -1) {
                  break;
               }

               used++;
            }
         }
      }

      GameFlow.requestState(3);
      GameFlow.loaded = true;
   }

   private static void playStage(int item, boolean world, int stage) {
      SlotMachine.setIndex(-1);
      if (world) {
         GameFlow.startWorld(0);
      } else {
         // A negative stage is clamped to 0.
         GameFlow.startLevel(0, Math.max(stage, 0));
      }

      GameFlow.layoutHud();
   }
}

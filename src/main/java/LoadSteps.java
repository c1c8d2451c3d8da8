/*
 * Drives a staged loading sequence and supplies small screen hooks. runLoadStep reads the current
 * step number from LoadingSequence and does that step's work. Cases that break reach the final
 * markComplete; cases that return skip it, and either completed the step themselves or left it
 * unfinished. The hooks remap keys and option labels, and fill screen text into the shared
 * outputBuffer or into the caller's buffer. Painting and finish handling are passed on to
 * GamePainter and GameFlow.
 */
import javax.microedition.lcdui.Graphics;

public final class LoadSteps implements Drawable, Updatable {
   /**
    * Only the '>' key is consumed. If the key at index 4 of GameFlow's key table is held, it
    * returns false and does nothing. Otherwise it calls SeedChooser.checkFull and returns true.
    * Every other key returns false.
    */
   public static boolean handleKeyAction(int key) {
      if (key == '>') {
         if (SlotMachine.isPressed(GameFlow.getKeyTable()[4])) {
            return false;
         }

         SeedChooser.checkFull();
         return true;
      }

      return false;
   }

   /**
    * Logs the code through ScreenTable and returns -1 whatever the code was.
    */
   public static int reportError(int code) {
      ScreenTable.log(code);
      return -1;
   }

   /**
    * Code 50 becomes 49 while sound is enabled, and 51 becomes 52 while vibration is off. Any
    * other key, or 50 or 51 when its condition fails, comes back unchanged.
    */
   public static int mapOptionLabel(int key) {
      if (key == 50) {
         if (SoundManager.isEnabled()) {
            key = 49;
         }
      } else if (key == 51 && !SoundManager.vibrationOn) {
         key = 52;
      }

      return key;
   }

   /**
    * Only screens 28 and 29 change anything. For 28 the text must contain a "~"; the result goes
    * to outputBuffer, not to buffer. For 29 the caller's buffer is replaced in place.
    */
   public static void fillScreenText(int screen, StringBuffer buffer) {
      if (screen == 28) {
         String text = new String(buffer);
         String head = text.substring(0, text.indexOf("~"));
         String tail = text.substring(text.indexOf("~") + 1, buffer.length());
         // The first "~" is replaced by Game.versionSuffix. For example, "v~ beta" with suffix
         // "1.2" gives "v1.2 beta".
         String joined = (new StringBuffer()).append(head).append(Game.versionSuffix).append(tail).toString();
         outputBuffer.setLength(0);
         outputBuffer.append(joined);
      } else if (screen == 29) {
         buffer.setLength(0);
         // HintMask.lastIndex picks a character from the table, and that character's code indexes
         // TextPager.texts.
         buffer.append(TextPager.texts["\\]^_`abcdefgh".charAt(HintMask.lastIndex)]);
      }

   }

   static void resetState() {
      GameFlow.resetAll();
   }

   // hook before a screen's navigation record is read; the records are static
   static void prepare(int screen) {
   }

   // no screen switch is animated: every switch is immediate
   static boolean isDeferred(int screen) {
      return false;
   }

   /**
    * Shared result of fillScreenText for screen 28. It is cleared and rewritten on each such call.
    */
   public static StringBuffer outputBuffer = new StringBuffer(2800);

   // Performs the work of the current loading step.
   static void runLoadStep() {
      int step;
      // Step 0 is marked complete at once. With no case 0 it then reaches default and returns.
      if ((step = LoadingSequence.getCurrentStep()) == 0) {
         LoadingSequence.markComplete();
      }

      switch (step) {
      case 1:
         break;
      case 2:
         SplashScreen.initLayout();
         // Right after a saved game is loaded, the flag setup is skipped and the loaded flag is
         // cleared.
         if (!GameFlow.loaded) {
            FlagLoader.initBaseFlags();
            // Both encoded lists are applied after the base flags, so they override them.
            FlagLoader.setFlagsFromText("\u0213\143\u016f\u01d4\u0128\21\306\377\u0244\214", true);
            FlagLoader.setFlagsFromText("\u01e1\u01bd\375\200\216\u01ad\u01c1\151\u018e\u0210\u0208\213\45\170\u013d\u0126", true);
            if (AwardScreen.gameCompleted) {
               FlagLoader.setFlag(468, true);
            }
         } else {
            GameFlow.loaded = false;
         }

         LoadingSequence.markComplete();
         return;
      case 3:
         Transition.begin();
         return;
      case 4:
         Transition.advance();
         return;
      case 5:
         Transition.resume();
         return;
      case 6:
         Game.initLocale();
         if (GameLoop.initialized && SlotMachine.inMenu()) {
            SlotMachine.navigate(3, false, false);
         }

         LoadingSequence.markComplete();
         return;
      case 7: {
         SpriteLoader.resetState();

         // Walks every wave cell, skipping -1 entries, and marks the sprite flag pair at the same
         // index in the two parallel tables. Cell values must be below the tables' length of 23.
         // Cells 7, 11 and 20 also mark extra entries at fixed indices.
         for (int row = 0; row < LevelScript.waveCount; ++row) {
            for (int column = 0; column < LevelScript.waves[row].length; ++column) {
               int cell;
               if ((cell = LevelScript.waves[row][column]) != -1) {
                  SpriteLoader.markFlag("\0\0\0\2\0\3\0\4\5\6\0\7\10\11\12\13\14\15\16\17\20\21\22".charAt(cell), "\50\51\52\53\54\55\56\57\60\61\62\63\64\66\67\70\71\72\73\74\75\76\77".charAt(cell));
                  if (cell == 7) {
                     SpriteLoader.markFlag("\0\0\0\2\0\3\0\4\5\6\0\7\10\11\12\13\14\15\16\17\20\21\22".charAt(10), "\50\51\52\53\54\55\56\57\60\61\62\63\64\66\67\70\71\72\73\74\75\76\77".charAt(10));
                  } else if (cell == 11) {
                     SpriteLoader.markFlag("\0\0\0\2\0\3\0\4\5\6\0\7\10\11\12\13\14\15\16\17\20\21\22".charAt(19), "\50\51\52\53\54\55\56\57\60\61\62\63\64\66\67\70\71\72\73\74\75\76\77".charAt(19));
                  } else if (cell == 20) {
                     SpriteLoader.markFlag("\0\0\0\2\0\3\0\4\5\6\0\7\10\11\12\13\14\15\16\17\20\21\22".charAt(21), "\50\51\52\53\54\55\56\57\60\61\62\63\64\66\67\70\71\72\73\74\75\76\77".charAt(21));
                     SpriteLoader.markFlag("\0\0\0\2\0\3\0\4\5\6\0\7\10\11\12\13\14\15\16\17\20\21\22".charAt(22), "\50\51\52\53\54\55\56\57\60\61\62\63\64\66\67\70\71\72\73\74\75\76\77".charAt(22));
                     SpriteLoader.markFlag("\0\0\0\2\0\3\0\4\5\6\0\7\10\11\12\13\14\15\16\17\20\21\22".charAt(11), "\50\51\52\53\54\55\56\57\60\61\62\63\64\66\67\70\71\72\73\74\75\76\77".charAt(11));
                     SpriteLoader.markFlag("\0\0\0\2\0\3\0\4\5\6\0\7\10\11\12\13\14\15\16\17\20\21\22".charAt(19), "\50\51\52\53\54\55\56\57\60\61\62\63\64\66\67\70\71\72\73\74\75\76\77".charAt(19));
                  }
               }
            }
         }

         // Card animations and seed bar images are marked only when the deck fits the bar's slot
         // limit, or on a conveyor stage.
         if (SeedChooser.getDeckCount() <= SeedBar.slotLimit || LevelSetup.conveyorStage) {
            FlagLoader.markCardAnimations(false);
            if (LevelSetup.conveyorStage) {
               GameScreen.loadImages(null);
            }

            SeedBar.loadImages();
         }

         TextEntryPanel.markDialogSprites(GameFlow.stage);
         // Built only after every flag above is marked, so the mask covers all of them.
         SpriteLoader.buildFlagMask();
         break;
      }
      case 8:
         TextEntryPanel.loadDialog(GameFlow.stage);
         Transition.advance();
         return;
      case 9: {
         boolean loaded;
         // When tryAdvance(1) succeeds, the whole sprite load is prepared; otherwise loading
         // continues one part at a time. The step completes only once the chosen call returns
         // true.
         if (LoadingSequence.tryAdvance(1)) {
            loaded = SpriteLoader.prepareAll();
         } else {
            loaded = SpriteLoader.advanceLoad();
         }
         if (!loaded) {
            return;
         }
         break;
      }
      case 10:
         FlagLoader.markCardAnimations(true);
         SpriteLoader.buildFlagMask();
         break;
      case 11:
         Transition.advance();
         return;
      case 12: {
         SeedBar.loadImages();
         boolean loaded;
         if (LoadingSequence.tryAdvance(1)) {
            loaded = SpriteLoader.prepareAll();
         } else {
            loaded = SpriteLoader.advanceLoad();
         }
         if (!loaded) {
            return;
         }
         break;
      }
      case 13:
         break;
      case 14:
         CommandHandler.beginTransition(true);
         return;
      case 15:
         PngTransformer.release();
         break;
      case 16:
         CommandHandler.openMainMenu();
         break;
      case 17:
         Transition.begin();
         FlagLoader.initFlags();
         break;
      case 18:
         Transition.advance();
         return;
      case 19:
         PngTransformer.release();
         break;
      case 20:
         BattleEffects.clearCaches();
         break;
      case 21: {
         boolean done;
         // When SeedChooser is not dirty, the icons are kept and the step goes straight to the
         // dialog.
         if (!SeedChooser.dirty) {
            done = true;
         } else {
            boolean finished = false;
            // First phase: clear the icon state, set cardLoadStep to 2, and count the distinct
            // cards that need an icon.
            if (LoadingSequence.tryAdvance(1)) {
               BinaryUtil.fillBooleans(SeedBar.imageLoaded, false);
               SeedBar.clearIcons();
               FlagLoader.cardLoadStep = 2;
               FlagLoader.cardLoadCount = 0;
               if (SeedChooser.slotCount > 0) {
                  // Checks at most 7 slots, reading each card from its slot record at slot times
                  // slotStride plus cardField.
                  for (int slot = 0; slot < 7 && 0 < SeedChooser.slotCount; ++slot) {
                     if (SeedChooser.isSlotUsed(slot)) {
                        int base = slot * SeedChooser.slotStride;
                        int card = SeedChooser.slots[base + SeedChooser.cardField];
                        // A card counts only if its table entry, read as a short, is non-negative
                        // and it is not already marked. Duplicate cards are therefore counted
                        // once.
                        if ((short) "\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01ef\u01f0\u01f1\u01f2\u01f3\u01f4\u01f5\u01f6\u01f7\u01f8\u01f9\u01fa\u01fb\u01fc\u022d\u022e\u022f\u0230\u0231".charAt(card) >= 0 && !SeedBar.imageLoaded[card]) {
                           SeedBar.imageLoaded[card] = true;
                           ++FlagLoader.cardLoadCount;
                        }
                     }
                  }
               } else {
                  // With no slots in use, the deck is read up to its first -1 or its end.
                  for (int index = 0; index < SeedChooser.deck.length && SeedChooser.deck[index] != -1; ++index) {
                     int card = SeedChooser.deck[index];
                     if ((short) "\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01ef\u01f0\u01f1\u01f2\u01f3\u01f4\u01f5\u01f6\u01f7\u01f8\u01f9\u01fa\u01fb\u01fc\u022d\u022e\u022f\u0230\u0231".charAt(SeedChooser.deck[index]) >= 0 && !SeedBar.imageLoaded[card]) {
                        SeedBar.imageLoaded[card] = true;
                        ++FlagLoader.cardLoadCount;
                     }
                  }
               }

               // The divisor is the card count plus one, one share for this counting phase.
               LoadingSequence.setDivisor(FlagLoader.cardLoadCount + 1);
            } else if (LoadingSequence.tryAdvance(FlagLoader.cardLoadStep)) {
               int seen = 0;
               int target = FlagLoader.cardLoadStep - 2;

               for (int index = 0; index < SeedBar.imageLoaded.length; ++index) {
                  if (SeedBar.imageLoaded[index]) {
                     if (seen == target) {
                        SeedBar.renderIcon(index);
                        if (++FlagLoader.cardLoadStep == FlagLoader.cardLoadCount + 2) {
                           finished = true;
                        }
                        break;
                     }

                     ++seen;
                  }
               }
            }

            done = finished;
         }

         if (!done) {
            return;
         }

         // Once the icons are done, the stage dialog is loaded and started if loadDialog reports
         // true.
         if (TextEntryPanel.loadDialog(GameFlow.stage)) {
            TextEntryPanel.start();
         }
         break;
      }
      // Unknown step numbers return without marking completion.
      default:
         return;
      }

      LoadingSequence.markComplete();
   }

   static void renderFrame(Graphics graphics) {
      GamePainter.paint(graphics);
   }

   static void onLoadFinished() {
      GameFlow.checkPending();
   }
}

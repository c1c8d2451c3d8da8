import javax.microedition.lcdui.Graphics;

public final class GameScreen2 implements Drawable, Updatable {
   public static int logErrorCode(int code) {
      ErrorLogger.log(code);
      return -1;
   }

   public static boolean handleKeyAction(int key) {
      if (key == '>') {
         int[] table;
         if (SlotMachine.hasFlag((table = GameFlow.pickTable())[4])) {
            return false;
         }

         BoardScreen.checkFull();
         return true;
      }

      return false;
   }

   public static int reportError(int code) {
      ErrorLogger.log(code);
      return -1;
   }

   public static int mapSoftKey(int key) {
      if (key == 50) {
         if (SoundManager.isEnabled()) {
            key = 49;
         }
      } else if (key == 51 && !SoundManager.soundOn) {
         key = 52;
      }

      return key;
   }

   public static void processInput(int type, StringBuffer buffer) {
      if (type == 28) {
         String text = new String(buffer);
         Object marker = null;
         String head = text.substring(0, text.indexOf(""));
         String tail = text.substring(text.indexOf("") + 1, buffer.length());
         String joined = (new StringBuffer()).append(head).append(Game.versionSuffix).append(tail).toString();
         outputBuffer.setLength(0);
         outputBuffer.append(joined);
      } else if (type == 29) {
         buffer.setLength(0);
         buffer.append(TextPager.texts["\\]^_`abcdefgh".charAt(ActionMask.lastIndex)]);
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

   public static StringBuffer outputBuffer = new StringBuffer(2800);

   // Performs the work of the current loading step.
   static void updateState() {
      int step;
      if ((step = TypewriterText.getCurrentChar()) == 0) {
         TypewriterText.markComplete();
      }

      switch (step) {
      case 1:
         break;
      case 2:
         SplashScreen.initLayout();
         if (!GameFlow.loaded) {
            FlagLoader.initBaseFlags();
            FlagLoader.setFlagsFromText("", true);
            FlagLoader.setFlagsFromText("", true);
            if (AwardScreen.awardPending) {
               FlagLoader.setFlag(468, true);
            }
         } else {
            GameFlow.loaded = false;
         }

         TypewriterText.markComplete();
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
         if (GameLoop.initialized && SlotMachine.canAct()) {
            SlotMachine.navigate(3, false, false);
         }

         TypewriterText.markComplete();
         return;
      case 7: {
         int counter = 0;
         SpriteLoader.resetState();

         for (int row = 0; row < LevelScript.waveCount; ++row) {
            for (int column = 0; column < LevelScript.waves[row].length; ++column) {
               int cell;
               if ((cell = LevelScript.waves[row][column]) != -1) {
                  SpriteLoader.markFlag("".charAt(cell), "".charAt(cell));
                  if (cell == 7) {
                     SpriteLoader.markFlag("".charAt(10), "".charAt(10));
                  } else if (cell == 11) {
                     SpriteLoader.markFlag("".charAt(19), "".charAt(19));
                  } else if (cell == 20) {
                     SpriteLoader.markFlag("".charAt(21), "".charAt(21));
                     SpriteLoader.markFlag("".charAt(22), "".charAt(22));
                     SpriteLoader.markFlag("".charAt(11), "".charAt(11));
                     SpriteLoader.markFlag("".charAt(19), "".charAt(19));
                  }
               }
            }
         }

         if (BoardScreen.getDeckCount() <= SlotTable3.slotLimit || LevelSetup.flagD) {
            FlagLoader.applyState(false);
            if (LevelSetup.flagD) {
               GameScreen.loadImages(null);
            }

            SlotTable3.loadImages();
         }

         TextEntryPanel.onKeyPressed(GameFlow.stage);
         SpriteLoader.buildFlagMask();
         break;
      }
      case 8:
         TextEntryPanel.pressKey(GameFlow.stage);
         Transition.advance();
         return;
      case 9: {
         int counter = 0;
         boolean loaded;
         if (TypewriterText.tryAdvance(1)) {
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
         FlagLoader.applyState(true);
         SpriteLoader.buildFlagMask();
         break;
      case 11:
         Transition.advance();
         return;
      case 12: {
         SlotTable3.loadImages();
         int counter = 0;
         boolean loaded;
         if (TypewriterText.tryAdvance(1)) {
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
         KeyHandler.resetAudio(true);
         return;
      case 15:
         Transition.finish();
         break;
      case 16:
         KeyHandler.startGame();
         break;
      case 17:
         Transition.begin();
         FlagLoader.initFlags();
         break;
      case 18:
         Transition.advance();
         return;
      case 19:
         Transition.finish();
         break;
      case 20:
         BattleEffects.clearCaches();
         break;
      case 21: {
         boolean done;
         if (!BoardScreen.dirty) {
            done = true;
         } else {
            boolean finished = false;
            if (TypewriterText.tryAdvance(1)) {
               BinaryUtil.fillBooleans(SlotTable3.imageLoaded, false);
               SlotTable3.clearResults();
               FlagLoader.lastIndex = 2;
               FlagLoader.lastCount = 0;
               if (BoardScreen.slotCount > 0) {
                  for (int slot = 0; slot < 7 && 0 < BoardScreen.slotCount; ++slot) {
                     if (BoardScreen.isSlotUsed(slot)) {
                        int base = slot * BoardScreen.slotStride;
                        int card = BoardScreen.slots[base + BoardScreen.cardField];
                        short code;
                        if ((code = (short) "".charAt(card)) >= 0 && !SlotTable3.imageLoaded[card]) {
                           SlotTable3.imageLoaded[card] = true;
                           ++FlagLoader.lastCount;
                        }
                     }
                  }
               } else {
                  for (int index = 0; index < BoardScreen.deck.length && BoardScreen.deck[index] != -1; ++index) {
                     int card = BoardScreen.deck[index];
                     short code;
                     if ((code = (short) "".charAt(BoardScreen.deck[index])) >= 0) {
                        SlotTable3.imageLoaded[card] = true;
                        ++FlagLoader.lastCount;
                     }
                  }
               }

               TypewriterText.setDivisor(FlagLoader.lastCount + 1);
            } else if (TypewriterText.tryAdvance(FlagLoader.lastIndex)) {
               int seen = 0;
               int target = FlagLoader.lastIndex - 2;

               for (int index = 0; index < SlotTable3.imageLoaded.length; ++index) {
                  if (SlotTable3.imageLoaded[index]) {
                     if (seen == target) {
                        SlotTable3.computeResultCode(index);
                        if (++FlagLoader.lastIndex == FlagLoader.lastCount + 2) {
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

         if (TextEntryPanel.pressKey(GameFlow.stage)) {
            TextEntryPanel.start();
         }
         break;
      }
      default:
         return;
      }

      TypewriterText.markComplete();
   }

   static void renderFrame(Graphics graphics) {
      GamePainter.paint(graphics);
   }

   static void resetGame() {
      GameFlow.checkPending();
   }
}

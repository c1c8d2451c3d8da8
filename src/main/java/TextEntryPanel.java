/*
 * Drives a dialog character that slides in from the left, speaks a sequence of text lines inside a
 * framed box, then slides out and returns control to the game. Its per-panel values sit in one int
 * array indexed by the offsets below: mode -1 means hidden, 0 sliding in, 4 showing text, 2
 * sliding out. loadDialog chooses a stage's lines and arms a delay, and update counts that delay
 * down, runs the slide timers and steps the sprite animation through SpriteLoader.playState. Once
 * update reaches mode 4, paint draws the box and text and handleInput or nextLine move through
 * pages and lines. start must load the sprite layer before update or setAnimation read it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextEntryPanel implements Touchable {
   // offsets into state; index 0 holds the panel mode
   private static int talkTimeIndex = 2;
   private static int posXIndex = talkTimeIndex + 1;
   private static int posYIndex = posXIndex + 1;
   private static int flagIndex = posYIndex + 1;
   private static int lineIndex = flagIndex + 1;
   private static int delayIndex = lineIndex + 1;
   private static int frameIndex = delayIndex + 1;
   private static int frameTicksIndex = frameIndex + 1;
   private static int frameTimeIndex = frameTicksIndex + 1;
   private static int layerIndex = frameTimeIndex + 1;
   private static int partIndex = layerIndex + 1;
   private static int animationIndex = partIndex + 1;
   private static int fpsIndex = animationIndex + 1;
   private static int anchorPartIndex = fpsIndex + 1;
   private static int hideMaskIndex = anchorPartIndex + 1;
   private static int loopModeIndex = hideMaskIndex + 1;
   static int loopsIndex = loopModeIndex + 1;
   private static int stateCount = loopsIndex + 1;
   static int modeIndex = 0;
   static int timerIndex = 1;
   /**
    * Sized to stateCount and created in the static block; offsets 0 and 1 hold the mode and the
    * slide timer.
    */
   static int[] state;
   private static Image edgeImage;
   private static Image sideImage;
   private static int slotX = 0;
   private static int slotY = 1;
   private static int slotWidth = 2;
   private static int slotHeight = 3;
   /**
    * Text slot inside the box, relative to the box's top-left corner: x, y, width, height.
    */
   private static int[] layoutBounds = new int[4];
   private static int textFont = 6;
   /**
    * Each char is a text id indexing TextPager.texts; lineIndex selects the current char.
    */
   private static StringBuffer lineTexts;
   private static String[] stageLines = new String[]{"jklmno", "pqrstu", "vwxyz", "{|}~", "\177\200\201\202\203"};
   /**
    * Stages that have a dialog; index i pairs with stageLines[i] and dialogDelays[i].
    */
   private static int[] dialogStages = new int[]{4, 10, 20, 40, 49};
   private static int[] dialogDelays = new int[]{36, 36, 36, 36, 36};

   static void initLayout(Graphics g) {
      edgeImage = null;
      sideImage = null;
      int edgeWidth;
      int edgeHeight;
      if (ScreenLayout.isWide(2)) {
         // The top edge spans the box width minus two corner sprites; the side strip height is
         // likewise reduced by two corners.
         edgeWidth = 300 - (MainCanvas.getSpriteHeight(223) << 1);
         edgeHeight = MainCanvas.getSpriteHeight(302);
      } else {
         edgeWidth = 241 - (MainCanvas.getSpriteHeight(223) << 1);
         edgeHeight = MainCanvas.getSpriteHeight(302);
      }

      edgeImage = ImageUtil.createPanel(g, edgeWidth, edgeHeight, 302, true);
      int sideWidth;
      int sideHeight;
      if (ScreenLayout.isWide(2)) {
         sideWidth = MainCanvas.getSpriteWidth(152);
         sideHeight = 200 - (MainCanvas.getSpriteHeight(223) << 1);
      } else {
         sideWidth = MainCanvas.getSpriteWidth(152);
         sideHeight = 300 - (MainCanvas.getSpriteHeight(223) << 1);
      }

      sideImage = ImageUtil.createImage(g, sideWidth, sideHeight);
      layoutBounds[slotX] = Draw.imageWidth(sideImage) + 0;
      layoutBounds[slotY] = Draw.imageHeight(edgeImage);
      layoutBounds[slotWidth] = Draw.imageWidth(edgeImage);
      // One font-2 line height is kept out of the text slot; paint adds it back to the white fill
      // and draws the page counter in that row.
      layoutBounds[slotHeight] = Draw.imageHeight(sideImage) - FontRenderer.height(2);
   }

   static void reset() {
      // Filling with -1 also sets the delay to -1, so update's countdown stays inactive until
      // loadDialog arms it.
      BinaryUtil.fillInts(state, -1);
      state[modeIndex] = -1;
      lineTexts.setLength(0);
   }

   static void paint(Graphics g, int x, int y) {
      if (state[modeIndex] != -1) {
         // The incoming x and y are ignored; the sprite is placed only by the fixed-point position
         // in state.
         y = 0;
         int spriteX = 0;
         Draw.resetClip(g, 2);
         spriteX += FixedMath.toInt(state[posXIndex]);
         y += FixedMath.toInt(state[posYIndex]);
         AnimRenderer.drawAnimation(g, state[layerIndex], state[frameIndex], spriteX, y, state[anchorPartIndex], state[hideMaskIndex], 0, false);
         if (state[modeIndex] == 4) {
            x = 0;
            y = 0;
            Draw.resetClip(g, 2);
            // The box is drawn 100 right of and 160 above the character position.
            x = 100 + x + FixedMath.toInt(state[posXIndex]);
            y = -160 + y + FixedMath.toInt(state[posYIndex]);
            Draw.resetClip(g, 2);
            if (sideImage != null && edgeImage != null) {
               g.setColor(16777215);
               // The white fill covers the text slot plus the counter row beneath it.
               Draw.setClip(g, x + layoutBounds[slotX], y + layoutBounds[slotY], layoutBounds[slotWidth], layoutBounds[slotHeight] + FontRenderer.height(2));
               Draw.fillRect(g, x + layoutBounds[slotX], y + layoutBounds[slotY], layoutBounds[slotWidth], layoutBounds[slotHeight] + FontRenderer.height(2));
               Draw.resetClip(g, 2);
               int left = x;
               int top = y;
               // frame corners and edges around the text area
               MainCanvas.drawSprite(g, 223, x, y, 20);
               int edgeX = x + MainCanvas.getSpriteWidth(223);
               Draw.drawImage(g, edgeImage, edgeX, y, 20);
               int cornerX = edgeX + Draw.imageWidth(edgeImage);
               MainCanvas.drawSprite(g, 223, 1, cornerX, y, 20);
               int right = cornerX + MainCanvas.getSpriteWidth(223);
               int sideY = y + MainCanvas.getSpriteHeight(223);
               int sideWidth = Draw.imageWidth(sideImage);
               int sideHeight = Draw.imageHeight(sideImage);
               // Side strips are drawn by clipping a transformed copy of the edge image to the
               // side strip's size.
               Draw.setClip(g, right - sideWidth, sideY, sideWidth, sideHeight);
               Draw.drawImage(g, edgeImage, 5, right - sideWidth, sideY, 20);
               Draw.resetClip(g, 2);
               int bottom = sideY + Draw.imageHeight(sideImage);
               MainCanvas.drawSprite(g, 223, 3, right, bottom, 24);
               int areaRight = right;
               int areaBottom = bottom + MainCanvas.getSpriteHeight(223);
               int baseY = bottom + MainCanvas.getSpriteHeight(223);
               int baseX = right - (MainCanvas.getSpriteWidth(223) + Draw.imageWidth(edgeImage));
               Draw.drawImage(g, edgeImage, 2, baseX, baseY, 36);
               MainCanvas.drawSprite(g, 271, baseX, baseY - 1, 20);
               int leftY = baseY - MainCanvas.getSpriteHeight(223);
               int leftX = baseX - MainCanvas.getSpriteWidth(223);
               MainCanvas.drawSprite(g, 223, 2, leftX, leftY, 20);
               Draw.setClip(g, leftX, leftY - sideHeight, sideWidth, sideHeight);
               Draw.drawImage(g, edgeImage, 6, leftX, leftY - sideHeight, 20);
               Draw.resetClip(g, 2);
               x = FixedMath.toInt(state[posXIndex]) + 100 + 0 + layoutBounds[slotX];
               y = FixedMath.toInt(state[posYIndex]) - 160 - MainCanvas.getSpriteHeight(271) + 0 + layoutBounds[slotY];
               // Centres the laid-out page vertically, e.g. slot height 100 and page height 60
               // give an offset of 20.
               int textY = y + (layoutBounds[slotHeight] - TextPager.pageHeight) / 2;
               TextView.setScrollX(x);
               TextView.setScrollY(textY);
               TextView.drawText(g, 2);
               if (TextPager.pageTotal > 1) {
                  // Pages are shown one-based, e.g. current page 0 of 3 formats as 1 and 3.
                  TextPager.formatArgs[0] = TextPager.currentPage + 1;
                  TextPager.formatArgs[1] = TextPager.pageTotal;
                  GamePainter.labelBuffer.setLength(0);
                  GamePainter.labelBuffer = TextPager.buildCountText(105, 2, false);
                  x += layoutBounds[slotWidth];
                  y += layoutBounds[slotHeight];
                  TextPager.drawText(g, GamePainter.labelBuffer, 0, GamePainter.labelBuffer.length(), x, y, 2, 2);
               }

               // The touch area spans from the box's top-left corner to the bottom of the
               // lower-right corner sprite.
               TouchInput.show(279, left, top, areaRight, areaBottom, true);
            }
         }
      }

   }

   static boolean loadDialog(int stage) {
      boolean found = false;
      state[delayIndex] = -1;
      lineTexts.setLength(0);

      for(int index = 0; index < dialogStages.length; ++index) {
         if (stage != dialogStages[index]) {
            continue;
         }

         lineTexts.setLength(0);
         lineTexts.append(stageLines[index]);
         state[lineIndex] = 0;
         state[delayIndex] = dialogDelays[index];
         found = true;
         break;
      }

      if (found) {
         return true;
      } else {
         return false;
      }
   }

   static void handleInput(int key, int[] buttons) {
      if (state[modeIndex] == 4) {
         SlotMachine.scrollPagesByKeys(buttons);
         // The confirm button turns to the next page, or on the last page issues command 61.
         if (SlotMachine.isPressed(buttons[4])) {
            if (TextPager.currentPage == TextPager.pageTotal - 1) {
               CommandHandler.handleCommand(61);
            } else {
               TextPager.scrollPages(1);
            }
         }
      }

   }

   static void update() {
      // When the delay reaches zero the slide-in starts: mode 0, 18 timer ticks, starting at the
      // same x the slide-in interpolation starts from.
      if (state[delayIndex] > 0) {
         state[delayIndex]--;
         if (state[delayIndex] <= 0) {
            state[modeIndex] = 0;
            state[timerIndex] = 18;
            state[posXIndex] = -716800;
            state[posYIndex] = ScreenLayout.get(2, 4) - 174 << 12;
            setAnimation(525, 0);
            setFps(0, false);
         }
      }

      if (state[modeIndex] == 0) {
         // Interpolates x from -716800 toward 122880 as the timer counts 18 down to 0; the timer
         // is clamped at 0, so once the character arrives it stays put.
         state[posXIndex] = FixedMath.interpolate(18, 0, state[timerIndex], -716800, 122880, 6);
         state[timerIndex] = Math.max(state[timerIndex] - 1, 0);
         // Four ticks before arrival the character switches to animation 525 with a nonzero fps,
         // so animation stepping begins.
         if (state[timerIndex] == 4) {
            setAnimation(525, 0);
            setFps(36864, false);
         }

         // showLine moves the panel to mode 4, so the first line is shown once, at the first tick
         // after arrival that has a positive loop count.
         if (state[timerIndex] <= 0 && state[loopsIndex] > 0) {
            showLine(state[lineIndex]);
         }
      } else if (state[modeIndex] == 2) {
         // Slides back out over 18 ticks, then hides the panel and returns to the game.
         state[posXIndex] = FixedMath.interpolate(18, 0, state[timerIndex], 122880, -712704, 6);
         state[timerIndex]--;
         if (state[timerIndex] <= 0) {
            state[modeIndex] = -1;
            CommandHandler.backToGame();
            if (LevelSetup.shovelTutorial) {
               GameFlow.applyState(0);
            }
         }
      } else if (state[modeIndex] == 4 && state[talkTimeIndex] <= 0 && state[loopsIndex] > 0) {
         int animation;
         if (BinaryUtil.randomInt(2) == 0) {
            animation = 522;
         } else {
            animation = 521;
         }

         setAnimation(animation, 0);
         return;
      }

      // A hidden or departing panel does not step its animation.
      if (state[modeIndex] == 2 || state[modeIndex] == -1) {
         return;
      }

      if (state[fpsIndex] != 0) {
         // Frame, tick, time and loop values are copied out and read back after stepFrame; layer,
         // part and loop mode are not written back.
         SpriteLoader.playState[0] = state[layerIndex];
         SpriteLoader.playState[1] = state[frameIndex];
         SpriteLoader.playState[2] = state[partIndex];
         SpriteLoader.playState[3] = state[frameTicksIndex];
         SpriteLoader.playState[4] = state[frameTimeIndex];
         SpriteLoader.playState[6] = state[loopModeIndex];
         SpriteLoader.playState[5] = state[loopsIndex];
         SpriteLoader.stepFrame(SpriteLoader.playState);
         // Talk time drops by 4096 each animated tick.
         state[talkTimeIndex] = Math.max(0, state[talkTimeIndex] - 4096);
         state[frameIndex] = SpriteLoader.playState[1];
         state[frameTicksIndex] = SpriteLoader.playState[3];
         state[frameTimeIndex] = SpriteLoader.playState[4];
         state[loopsIndex] = SpriteLoader.playState[5];
      }

   }

   static void start() {
      // Stage 4 runs LevelSetup.initOnce before the layer loads.
      if (GameFlow.stage == 4) {
         LevelSetup.initOnce();
      }

      state[modeIndex] = -1;
      state[talkTimeIndex] = 0;
      state[flagIndex] = 0;
      SpriteLoader.loadLayer(47, 522);
      SpriteLoader.fillCachedInfo(47, 522);
      state[layerIndex] = SpriteLoader.pickInfo[0];
      state[frameIndex] = SpriteLoader.pickInfo[1];
      state[partIndex] = SpriteLoader.pickInfo[2];
      state[animationIndex] = 522;
      state[fpsIndex] = SpriteLoader.pickInfo[3] << 12;
      state[anchorPartIndex] = SpriteLoader.pickInfo[4];
      state[hideMaskIndex] = state[loopModeIndex] = state[loopsIndex] = 0;
      // Frame ticks are 73728 divided by the fps, both with 12 fractional bits.
      state[frameTicksIndex] = FixedMath.div(73728, state[fpsIndex]);
      state[frameTimeIndex] = 0;
   }

   private static void setAnimation(int animation, int flags) {
      // A negative id leaves the current animation untouched.
      if (animation < 0) {
         return;
      } else {
         // pickInfo is cleared first so no value left from an earlier lookup is read.
         BinaryUtil.fillInts(SpriteLoader.pickInfo, -1);
         SpriteLoader.fillLayerInfo(SpriteLoader.pickInfo, state[layerIndex], animation);
         state[frameIndex] = SpriteLoader.pickInfo[1];
         state[partIndex] = SpriteLoader.pickInfo[2];
         state[animationIndex] = animation;
         state[loopModeIndex] = 0;
         state[loopsIndex] = 0;
         state[frameTimeIndex] = 0;
      }
   }

   private static void setFps(int fps, boolean fromLayer) {
      if (fromLayer) {
         // With fromLayer set, the fps comes from frameInfo entry 3 * layer + 1, shifted to 12
         // fractional bits; the fps argument is ignored.
         int dataIndex = state[layerIndex] * 3;
         int value = SpriteLoader.frameInfo[dataIndex + 1];
         fps = value << 12;
      }

      state[fpsIndex] = fps;
      // A zero or negative fps sets frame ticks to 0 instead of dividing.
      if (fps <= 0) {
         state[frameTicksIndex] = 0;
      } else {
         state[frameTicksIndex] = FixedMath.div(73728, state[fpsIndex]);
      }

      state[frameTimeIndex] = 0;
   }

   private static void showLine(int line) {
      if (lineTexts.length() > 0) {
         // The line number indexes lineTexts, and the char found there is the text id.
         int textId = lineTexts.charAt(line);
         TextView.layoutText(layoutBounds[slotWidth], layoutBounds[slotHeight], textId, textFont, 2, 0);
         // the pages, the talk time and the centring below read TextPager's layout of the same text
         TextPager.textBuffer.setLength(0);
         TextPager.textBuffer.append(TextPager.texts[textId]);
         TextPager.layoutTextSimple(TextPager.textBuffer, layoutBounds[slotWidth], layoutBounds[slotHeight], textFont, 0);
         TextPager.pageHeight = TextPager.linesPerPage * FontRenderer.height(textFont);
         // Talk time scales with half the laid-out text length, e.g. 40 output chars give 20 <<
         // 12. It uses the frame ticks in effect before setFps below changes them.
         int halfLength = TextPager.outputBuffer.length();
         halfLength /= 2;
         state[modeIndex] = 4;
         state[talkTimeIndex] = FixedMath.mul(halfLength << 12, state[frameTicksIndex]);
         BinaryUtil.randomInt(2);
         setAnimation(524, 0);
         setFps(0, true);
      }

   }

   /**
    * Returns true only when a further line exists. Otherwise it begins the slide-out, without
    * restarting its timer if one is already running.
    */
   static boolean nextLine() {
      int next = state[lineIndex] + 1;
      boolean advanced;
      if (lineTexts.length() <= 0) {
         advanced = false;
      } else if (next >= lineTexts.length()) {
         advanced = false;
      } else {
         state[lineIndex] = next;
         showLine(state[lineIndex]);
         advanced = true;
      }

      if (!advanced) {
         if (state[modeIndex] != 2) {
            state[modeIndex] = 2;
            state[timerIndex] = 18;
         }
      } else {
         int animation;
         // After showLine picks 524, a random choice between 524 and 523 replaces it.
         if (BinaryUtil.randomInt(2) == 0) {
            animation = 524;
         } else {
            animation = 523;
         }

         setAnimation(animation, 0);
      }

      return advanced;
   }

   /**
    * Sets flag 5 on sprite layer 47, at most once, when the stage has a dialog.
    */
   static void markDialogSprites(int stage) {
      for(int index = 0; index < dialogStages.length; ++index) {
         if (stage == dialogStages[index]) {
            SpriteLoader.markFlag(47, 5);
            return;
         }
      }

   }

   static {
      // The state array and text buffer exist before any other method here uses them.
      state = new int[stateCount];
      lineTexts = new StringBuffer(512);
   }
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextEntryPanel implements Touchable {
   // offsets into state; index 0 holds the panel mode
   private static int energyIndex = 2;
   private static int posXIndex = energyIndex + 1;
   private static int posYIndex = posXIndex + 1;
   private static int flagIndex = posYIndex + 1;
   private static int letterIndex = flagIndex + 1;
   private static int countdownIndex = letterIndex + 1;
   private static int angleIndex = countdownIndex + 1;
   private static int speedIndex = angleIndex + 1;
   private static int accelIndex = speedIndex + 1;
   private static int typeIndex = accelIndex + 1;
   private static int paramIndex = typeIndex + 1;
   private static int lengthIndex = paramIndex + 1;
   private static int forceIndex = lengthIndex + 1;
   private static int extraAIndex = forceIndex + 1;
   private static int extraBIndex = extraAIndex + 1;
   private static int extraCIndex = extraBIndex + 1;
   static int hitsIndex = extraCIndex + 1;
   private static int stateCount = hitsIndex + 1;
   static int modeIndex = 0;
   static int timerIndex = 1;
   static int[] state;
   private static Image frameImage;
   private static Image buttonImage;
   private static int slotX = 0;
   private static int slotY = 1;
   private static int slotWidth = 2;
   private static int slotHeight = 3;
   private static int[] layoutBounds = new int[4];
   private static int glyphSize = 6;
   private static StringBuffer textBuffer;
   private static String[] keyLetters = new String[]{"jklmno", "pqrstu", "vwxyz", "{|}~", "\177\200\201\202\203"};
   private static int[] keyCodes = new int[]{4, 10, 20, 40, 49};
   private static int[] keyDurations = new int[]{36, 36, 36, 36, 36};

   static void initLayout(Graphics g) {
      frameImage = null;
      buttonImage = null;
      int frameWidth;
      int frameHeight;
      if (ScreenLayout.isWide(2)) {
         frameWidth = 300 - (GameScreen3.getSpriteHeight(223) << 1);
         frameHeight = GameScreen3.getSpriteHeight(302);
      } else {
         frameWidth = 241 - (GameScreen3.getSpriteHeight(223) << 1);
         frameHeight = GameScreen3.getSpriteHeight(302);
      }

      frameImage = ImageUtil.createPanel(g, frameWidth, frameHeight, 302, true);
      int buttonWidth;
      int buttonHeight;
      if (ScreenLayout.isWide(2)) {
         buttonWidth = GameScreen3.getSpriteWidth(152);
         buttonHeight = 200 - (GameScreen3.getSpriteHeight(223) << 1);
      } else {
         buttonWidth = GameScreen3.getSpriteWidth(152);
         buttonHeight = 300 - (GameScreen3.getSpriteHeight(223) << 1);
      }

      buttonImage = ImageUtil.createImage(g, buttonWidth, buttonHeight);
      layoutBounds[0] = Draw.imageWidth(buttonImage) + 0;
      layoutBounds[slotY] = Draw.imageHeight(frameImage);
      layoutBounds[slotWidth] = Draw.imageWidth(frameImage);
      layoutBounds[slotHeight] = Draw.imageHeight(buttonImage) - NumberFormatter.height(2);
   }

   static void reset() {
      BinaryUtil.fillInts(state, -1);
      state[0] = -1;
      textBuffer.setLength(0);
   }

   static void paint(Graphics g, int x, int y) {
      if (state[0] != -1) {
         y = 0;
         int spriteX = 0;
         Graphics spriteGraphics = g;
         Draw.resetClip(g, 2);
         spriteX += FixedMath.toInt(state[posXIndex]);
         y += FixedMath.toInt(state[posYIndex]);
         AnimRenderer.drawAnimation(spriteGraphics, state[typeIndex], state[angleIndex], spriteX, y, state[extraAIndex], state[extraBIndex], 0, false);
         if (state[0] == 4) {
            x = 0;
            y = 0;
            Graphics panelGraphics = g;
            Draw.resetClip(g, 2);
            x = 100 + x + FixedMath.toInt(state[posXIndex]);
            y = -160 + y + FixedMath.toInt(state[posYIndex]);
            Draw.resetClip(panelGraphics, 2);
            if (buttonImage != null && frameImage != null) {
               panelGraphics.setColor(16777215);
               Draw.setClip(panelGraphics, x + layoutBounds[0], y + layoutBounds[slotY], layoutBounds[slotWidth], layoutBounds[slotHeight] + NumberFormatter.height(2));
               Draw.fillRect(panelGraphics, x + layoutBounds[0], y + layoutBounds[slotY], layoutBounds[slotWidth], layoutBounds[slotHeight] + NumberFormatter.height(2));
               Draw.resetClip(panelGraphics, 2);
               int left = x;
               int top = y;
               // frame corners and edges around the text area
               GameScreen3.drawSprite(panelGraphics, 223, x, y, 20);
               int edgeX = x + GameScreen3.getSpriteWidth(223);
               Draw.drawImage(panelGraphics, frameImage, edgeX, y, 20);
               int cornerX = edgeX + Draw.imageWidth(frameImage);
               GameScreen3.drawSprite(panelGraphics, 223, 1, cornerX, y, 20);
               int right = cornerX + GameScreen3.getSpriteWidth(223);
               int sideY = y + GameScreen3.getSpriteHeight(223);
               int sideWidth = Draw.imageWidth(buttonImage);
               int sideHeight = Draw.imageHeight(buttonImage);
               Draw.setClip(panelGraphics, right - sideWidth, sideY, sideWidth, sideHeight);
               Draw.drawImage(panelGraphics, frameImage, 5, right - sideWidth, sideY, 20);
               Draw.resetClip(panelGraphics, 2);
               int bottom = sideY + Draw.imageHeight(buttonImage);
               GameScreen3.drawSprite(panelGraphics, 223, 3, right, bottom, 24);
               int areaRight = right;
               int areaBottom = bottom + GameScreen3.getSpriteHeight(223);
               int baseY = bottom + GameScreen3.getSpriteHeight(223);
               int baseX = right - (GameScreen3.getSpriteWidth(223) + Draw.imageWidth(frameImage));
               Draw.drawImage(panelGraphics, frameImage, 2, baseX, baseY, 36);
               GameScreen3.drawSprite(panelGraphics, 271, baseX, baseY - 1, 20);
               int leftY = baseY - GameScreen3.getSpriteHeight(223);
               int leftX = baseX - GameScreen3.getSpriteWidth(223);
               GameScreen3.drawSprite(panelGraphics, 223, 2, leftX, leftY, 20);
               Draw.setClip(panelGraphics, leftX, leftY - sideHeight, sideWidth, sideHeight);
               Draw.drawImage(panelGraphics, frameImage, 6, leftX, leftY - sideHeight, 20);
               Draw.resetClip(panelGraphics, 2);
               x = FixedMath.toInt(state[posXIndex]) + 100 + 0 + layoutBounds[0];
               y = FixedMath.toInt(state[posYIndex]) - 160 - GameScreen3.getSpriteHeight(271) + 0 + layoutBounds[slotY];
               Graphics textGraphics = panelGraphics;
               int textY = y + (layoutBounds[slotHeight] - TextPager.pageHeight) / 2;
               TextView.setScrollX(x);
               TextView.setScrollY(textY);
               TextView.drawText(textGraphics, 2);
               if (TextPager.pageTotal > 1) {
                  TextPager.columnValues[0] = TextPager.currentPage + 1;
                  TextPager.columnValues[1] = TextPager.pageTotal;
                  GamePainter.labelBuffer.setLength(0);
                  GamePainter.labelBuffer = TextPager.buildCountText(105, 2, false);
                  x += layoutBounds[slotWidth];
                  y += layoutBounds[slotHeight];
                  TextPager.drawText(textGraphics, GamePainter.labelBuffer, 0, GamePainter.labelBuffer.length(), x, y, 2, 2);
               }

               ButtonDrawer.show(279, left, top, areaRight, areaBottom, true);
            }
         }
      }

   }

   static boolean pressKey(int key) {
      boolean found = false;
      state[countdownIndex] = -1;
      textBuffer.setLength(0);

      for(int index = 0; index < keyCodes.length; ++index) {
         if (key != keyCodes[index]) {
            continue;
         }

         textBuffer.setLength(0);
         textBuffer.append(keyLetters[index]);
         state[letterIndex] = 0;
         state[countdownIndex] = keyDurations[index];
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
      if (state[0] == 4) {
         SlotMachine.scrollPagesByKeys(buttons);
         if (SlotMachine.isPressed(buttons[4])) {
            if (TextPager.currentPage == TextPager.pageTotal - 1) {
               KeyHandler.handleCommand(61);
            } else {
               TextPager.scrollPages(1);
            }
         }
      }

   }

   static void update() {
      if (state[countdownIndex] > 0) {
         state[countdownIndex]--;
         if (state[countdownIndex] <= 0) {
            state[0] = 0;
            state[timerIndex] = 18;
            state[posXIndex] = -716800;
            state[posYIndex] = ScreenLayout.get(2, 4) - 174 << 12;
            setPosition(525, 0);
            setForce(0, false);
         }
      }

      if (state[0] == 0) {
         state[posXIndex] = FixedMath.interpolate(18, 0, state[timerIndex], -716800, 122880, 6);
         state[timerIndex] = Math.max(state[timerIndex] - 1, 0);
         if (state[timerIndex] == 4) {
            setPosition(525, 0);
            setForce(36864, false);
         }

         if (state[timerIndex] <= 0 && state[hitsIndex] > 0) {
            commitLetter(state[letterIndex]);
         }
      } else if (state[0] == 2) {
         state[posXIndex] = FixedMath.interpolate(18, 0, state[timerIndex], 122880, -712704, 6);
         state[timerIndex]--;
         if (state[timerIndex] <= 0) {
            state[0] = -1;
            KeyHandler.backToGame();
            if (LevelSetup.flagF) {
               GameFlow.applyState(0);
            }
         }
      } else if (state[0] == 4 && state[energyIndex] <= 0 && state[hitsIndex] > 0) {
         int animation;
         if (BinaryUtil.randomInt(2) == 0) {
            animation = 522;
         } else {
            animation = 521;
         }

         setPosition(animation, 0);
         return;
      }

      if (state[0] == 2 || state[0] == -1) {
         return;
      }

      if (state[forceIndex] != 0) {
         SpriteLoader.counters[0] = state[typeIndex];
         SpriteLoader.counters[1] = state[angleIndex];
         SpriteLoader.counters[2] = state[paramIndex];
         SpriteLoader.counters[3] = state[speedIndex];
         SpriteLoader.counters[4] = state[accelIndex];
         SpriteLoader.counters[6] = state[extraCIndex];
         SpriteLoader.counters[5] = state[hitsIndex];
         SpriteLoader.stepFrame(SpriteLoader.counters);
         state[energyIndex] = Math.max(0, state[energyIndex] - 4096);
         state[angleIndex] = SpriteLoader.counters[1];
         state[speedIndex] = SpriteLoader.counters[3];
         state[accelIndex] = SpriteLoader.counters[4];
         state[hitsIndex] = SpriteLoader.counters[5];
      }

   }

   static void start() {
      if (GameFlow.stage == 4) {
         LevelSetup.initOnce();
      }

      state[0] = -1;
      state[energyIndex] = 0;
      state[flagIndex] = 0;
      SpriteLoader.loadLayer(47, 522);
      SpriteLoader.fillCachedInfo(47, 522);
      state[typeIndex] = SpriteLoader.pickInfo[0];
      state[angleIndex] = SpriteLoader.pickInfo[1];
      state[paramIndex] = SpriteLoader.pickInfo[2];
      state[lengthIndex] = 522;
      state[forceIndex] = SpriteLoader.pickInfo[3] << 12;
      state[extraAIndex] = SpriteLoader.pickInfo[4];
      state[extraBIndex] = state[extraCIndex] = state[hitsIndex] = 0;
      state[speedIndex] = FixedMath.div(73728, state[forceIndex]);
      state[accelIndex] = 0;
   }

   private static void setPosition(int animation, int flags) {
      if (animation < 0) {
         return;
      } else {
         BinaryUtil.fillInts(SpriteLoader.pickInfo, -1);
         SpriteLoader.fillLayerInfo(SpriteLoader.pickInfo, state[typeIndex], animation);
         state[angleIndex] = SpriteLoader.pickInfo[1];
         state[paramIndex] = SpriteLoader.pickInfo[2];
         state[lengthIndex] = animation;
         state[extraCIndex] = 0;
         state[hitsIndex] = 0;
         state[accelIndex] = 0;
      }
   }

   private static void setForce(int force, boolean fromType) {
      if (fromType) {
         int dataIndex = state[typeIndex] * 3;
         int value = SpriteLoader.frameInfo[dataIndex + 1];
         force = value << 12;
      }

      state[forceIndex] = force;
      if (force <= 0) {
         state[speedIndex] = 0;
      } else {
         state[speedIndex] = FixedMath.div(73728, state[forceIndex]);
      }

      state[accelIndex] = 0;
   }

   private static void commitLetter(int index) {
      if (textBuffer.length() > 0) {
         short glyph = (short)textBuffer.charAt(index);
         TextView.layoutText(layoutBounds[slotWidth], layoutBounds[slotHeight], glyph, glyphSize, 2, 0);
         // the pages, the talk time and the centring below read TextPager's layout of the same text
         TextPager.textBuffer.setLength(0);
         TextPager.textBuffer.append(TextPager.texts[glyph]);
         TextPager.layoutTextSimple(TextPager.textBuffer, layoutBounds[slotWidth], layoutBounds[slotHeight], glyphSize, 0);
         TextPager.pageHeight = TextPager.linesPerPage * NumberFormatter.height(glyphSize);
         int halfLength = TextPager.outputBuffer.length();
         halfLength /= 2;
         state[0] = 4;
         state[energyIndex] = FixedMath.mul(halfLength << 12, state[speedIndex]);
         BinaryUtil.randomInt(2);
         setPosition(524, 0);
         setForce(0, true);
      }

   }

   static boolean nextLetter() {
      boolean result = false;
      int next = state[letterIndex] + 1;
      boolean advanced;
      if (textBuffer.length() <= 0) {
         advanced = false;
      } else if (next >= textBuffer.length()) {
         advanced = false;
      } else {
         state[letterIndex] = next;
         commitLetter(state[letterIndex]);
         advanced = true;
      }

      result = advanced;
      if (!advanced) {
         if (state[0] != 2) {
            state[0] = 2;
            state[timerIndex] = 18;
         }
      } else {
         int animation;
         if (BinaryUtil.randomInt(2) == 0) {
            animation = 524;
         } else {
            animation = 523;
         }

         setPosition(animation, 0);
      }

      return result;
   }

   static void onKeyPressed(int key) {
      for(int index = 0; index < keyCodes.length; ++index) {
         if (key == keyCodes[index]) {
            SpriteLoader.markFlag(47, 5);
            return;
         }
      }

   }

   static {
      state = new int[stateCount];
      textBuffer = new StringBuffer(512);
   }
}

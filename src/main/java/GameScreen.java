import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Updatable {
  static Image hintImage;
  static Image boardImage;
  private static Image scrollImage;
  private static int elapsedTicks;
  private static int scrollOffset;
  private static int spawnCountdown;
  private static int lastSlot;
  private static int[] slotIds = new int[20];
  private static int[] slotWeights = new int[20];
  private static byte sequenceIndex = 0;
  private static int blinkPhase = 0;

  static void initLevel(final int level) {
    elapsedTicks = 0;
    spawnCountdown = 0;
    scrollOffset = 0;
    lastSlot = -1;
    sequenceIndex = 0;
    System.out.println("" + level);
    if (level == 9) {
      BoardScreen.resetState();
      BoardScreen.appendCard(3);
      BoardScreen.appendCard(7);
      BoardScreen.appendCard(4);
      BoardScreen.appendCard(5);
      BoardScreen.appendCard(6);
      BoardScreen.appendCard(9);
      BoardScreen.appendCard(8);
    }
    if (level == 19) {
      BoardScreen.resetState();
      BoardScreen.appendCard(24);
      BoardScreen.appendCard(26);
      BoardScreen.appendCard(28);
      BoardScreen.appendCard(27);
      BoardScreen.appendCard(25);
      BoardScreen.appendCard(23);
      BoardScreen.appendCard(21);
    } else if (level == 29) {
      BoardScreen.resetState();
      BoardScreen.appendCard(29);
      BoardScreen.appendCard(11);
      BoardScreen.appendCard(10);
      BoardScreen.appendCard(12);
      BoardScreen.appendCard(13);
      BoardScreen.appendCard(14);
      BoardScreen.appendCard(15);
    } else if (level == 39) {
      BoardScreen.resetState();
      BoardScreen.appendCard(29);
      BoardScreen.appendCard(0);
      BoardScreen.appendCard(20);
      BoardScreen.appendCard(7);
      BoardScreen.appendCard(6);
      BoardScreen.appendCard(5);
      BoardScreen.appendCard(4);
    } else if (level == 49) {
      BoardScreen.resetState();
      BoardScreen.appendCard(30);
      BoardScreen.appendCard(16);
      BoardScreen.appendCard(17);
      BoardScreen.appendCard(18);
      BoardScreen.appendCard(12);
      BoardScreen.appendCard(26);
    }
    int collected = 0;
    for (int slot = 0; slot < 7 && collected < BoardScreen.slotCount; ++slot) {
      if (!BoardScreen.isSlotUsed(slot)) {
        continue;
      }
      BoardScreen.spacing = BoardScreen.slots[slot * BoardScreen.slotStride + BoardScreen.cardField];
      if (BoardScreen.spacing != -1) {
        break;
      }
      ++collected;
    }
  }

  static void loadImages(final Graphics g) {
    boardImage = null;
    hintImage = null;
    int str = BoardScreen.spacing;
    int imgW;
    int imgH;
    if (ScreenLayout.isWide(2)) {
      imgW = GameScreen3.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(str)) + (GameScreen3.getSpriteWidth(599) << 1);
      imgH = GameScreen3.getSpriteHeight(286);
    } else {
      imgW = 331;
      imgH = GameScreen3.getSpriteHeight(286);
    }
    boardImage = ImageUtil.createImage(g, imgW, imgH);
    if (ScreenLayout.isWide(2)) {
      imgW = GameScreen3.getSpriteWidth(304);
      imgH = 300;
    } else {
      imgW = GameScreen3.getSpriteWidth(304);
      imgH = GameScreen3.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(str)) + (GameScreen3.getSpriteHeight(286) << 1) - 10;
    }
    hintImage = ImageUtil.createImage(g, imgW, imgH);
    if (ScreenLayout.isWide(2)) {
      scrollImage = ImageUtil.createImage(g, GameScreen3.getSpriteWidth(55), 300);
    } else {
      scrollImage = ImageUtil.createImage(g, 331, GameScreen3.getSpriteHeight(56));
    }
  }

  static void drawPanel(final Graphics g, final int clipW, final int clipH) {
    if (!LevelSetup.conveyorStage) {
      return;
    }
    Draw.resetClip(g, 2);
    int imgW;
    int imgH;
    if (ScreenLayout.isWide(2)) {
      imgW = 1;
      imgH = 4;
    } else {
      imgW = (ScreenLayout.get(2, 3) - boardImage.getWidth()) / 2;
      imgH = 488;
    }
    int frameByteOffset = MotionQueue.slotExit * MotionQueue.entrySize;
    if (ScreenLayout.isWide(2)) {
      imgW += FixedMath.toInt(MotionQueue.entries[frameByteOffset + MotionQueue.offsetVelocity]);
    } else {
      imgH += FixedMath.toInt(MotionQueue.entries[frameByteOffset + MotionQueue.offsetVelocity]);
    }
    if (boardImage != null) {
      if (hintImage != null) {
        int panelX = imgW + Draw.imageWidth(hintImage);
        int panelY = imgH + Draw.imageHeight(boardImage);
        int panelWidth = Draw.imageWidth(boardImage) - 2 * Draw.imageWidth(hintImage);
        int panelHeight = Draw.imageHeight(hintImage);
        g.setColor(15);
        Draw.setClip(g, panelX, panelY, panelWidth, panelHeight);
        Draw.fillRect(g, panelX, panelY, panelWidth, panelHeight);
        // one stripe every 4 pixels, rounded up
        int dotRows = panelHeight / 4 + ((panelHeight % 4 == 0) ? 0 : 1);
        g.setColor(16777215);
        int leftDotX = panelX + 2;
        int rightDotX = panelX + panelWidth - 7 - 2;
        int dotsTop = panelY - blinkPhase;
        for (int i = 0; i < dotRows; ++i) {
          int rowY = dotsTop + (i << 2);
          Draw.fillRect(g, leftDotX, rowY, 7, 1);
          Draw.fillRect(g, rightDotX, rowY, 7, 1);
        }
        if (SlotMachine.currentIndex == -1 && ++blinkPhase > 4) {
          blinkPhase = 0;
        }
        int slotsX = clipW;
        int slotsY = clipH;
        Graphics gSlots = g;
        int frameByteOffset2 = MotionQueue.slotFade * MotionQueue.entrySize;
        if (ScreenLayout.isWide(2)) {
          slotsX += FixedMath.toInt(MotionQueue.entries[frameByteOffset2 + MotionQueue.offsetVelocity]);
        } else {
          slotsY += FixedMath.toInt(MotionQueue.entries[frameByteOffset2 + MotionQueue.offsetVelocity]);
        }
        int machineSlot = -1;
        int activeCount = 0;
        int slotStep = GameScreen3.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(BoardScreen.spacing)) + 0;
        int slotItemWidth = GameScreen3.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(BoardScreen.spacing)) + 2;
        gSlots.setColor(15);
        for (int slot = 0; slot < 7 && activeCount < SlotTable3.slotCount; ++slot) {
          if (!SlotTable3.isSlotUsed(slot)) {
            continue;
          }
          int offY = SlotTable3.slotStride * slot;
          if (SlotTable3.hasFlag(2, slot)) {
            machineSlot = slot;
          } else {
            Draw.fillRect(gSlots, slotsX + FixedMath.toInt(SlotTable3.slotData[offY + SlotTable3.xOffset]), slotsY + FixedMath.toInt(SlotTable3.slotData[offY + SlotTable3.yOffset]) + (slot << 3), slotStep, slotItemWidth);
            SlotRenderer.drawSlot(gSlots, SlotTable3.slotData[offY], slot, slotsX + FixedMath.toInt(SlotTable3.slotData[offY + SlotTable3.xOffset]), slotsY + FixedMath.toInt(SlotTable3.slotData[offY + SlotTable3.yOffset]) + (slot << 3), false, true, true, false, true);
          }
          ++activeCount;
        }
        // the flagged slot is drawn last so it stays on top
        if (machineSlot != -1) {
          int slotI_x = SlotTable3.slotStride * machineSlot;
          Draw.fillRect(gSlots, slotsX + FixedMath.toInt(SlotTable3.slotData[slotI_x + SlotTable3.xOffset]), slotsY + FixedMath.toInt(SlotTable3.slotData[slotI_x + SlotTable3.yOffset]) + (machineSlot << 3), slotStep, slotItemWidth);
          SlotRenderer.drawSlot(gSlots, SlotTable3.slotData[slotI_x], machineSlot, slotsX + FixedMath.toInt(SlotTable3.slotData[slotI_x + SlotTable3.xOffset]), slotsY + FixedMath.toInt(SlotTable3.slotData[slotI_x + SlotTable3.yOffset]) + (machineSlot << 3), false, false, true, false, true);
        }
        Draw.resetClip(g, 2);
        Draw.drawImage(g, boardImage, imgW, imgH, 20);
        Draw.drawImage(g, hintImage, imgW, imgH + Draw.imageHeight(boardImage), 20);
        Draw.drawImage(g, hintImage, 1, imgW + Draw.imageWidth(boardImage), imgH + Draw.imageHeight(boardImage), 24);
        Draw.drawImage(g, boardImage, 2, imgW, imgH + Draw.imageHeight(boardImage) + Draw.imageHeight(hintImage), 20);
      }
    }
  }

  static void updateSpawns() {
    if (LevelSetup.stageAdvanced) {
      return;
    }

    int frameStep = ( GameFlow.stage != 49 ) ? 1 : 6;
    elapsedTicks += frameStep;
    if (0 == 0) {
      int activeCount = 0;
      int str = BoardScreen.spacing;
      int convX;
      if (ScreenLayout.isWide(2)) {
        convX = (4 + boardImage.getHeight()) << 12;
      } else {
        convX = ((ScreenLayout.get(2, 3) - boardImage.getWidth()) / 2 + hintImage.getWidth()) << 12;
      }
      for (int slot = 0; slot < 7 && activeCount < SlotTable3.slotCount; ++slot) {
        if (!SlotTable3.isSlotUsed(slot)) {
          continue;
        }
        int baseOff = slot * SlotTable3.slotStride;
        int slotIndex = SlotTable3.slotData[baseOff + SlotTable3.positionOffset];
        int targetXY;
        if (slotIndex == 0) {
          targetXY = convX;
        } else if (ScreenLayout.isWide(2)) {
          targetXY = convX + FixedMath.mul(slotIndex << 12, (GameScreen3.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(str)) - 9) << 12);
        } else {
          targetXY = convX + FixedMath.mul(slotIndex << 12, (GameScreen3.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(str)) - 9) << 12);
        }
        // slide one unit per tick towards the target position
        if (ScreenLayout.isWide(2)) {
          SlotTable3.slotData[baseOff + SlotTable3.yOffset] = Math.max(SlotTable3.slotData[baseOff + SlotTable3.yOffset] - 4096, targetXY);
        } else {
          SlotTable3.slotData[baseOff + SlotTable3.xOffset] = Math.max(SlotTable3.slotData[baseOff + SlotTable3.xOffset] - 4096, targetXY);
        }
        ++activeCount;
      }
      if (ScreenLayout.isWide(2)) {
        convX = scrollImage.getHeight();
      } else {
        convX = scrollImage.getWidth();
      }
      if (++scrollOffset > convX) {
        scrollOffset = 0;
      }
    }
    if (--spawnCountdown > 0) {
      return;
    }
    if (SlotTable3.slotCount > 8) {
      spawnCountdown = FixedMath.mul(252, 4096);
    } else if (SlotTable3.slotCount > 6) {
      spawnCountdown = FixedMath.mul(144, 4096);
    } else if (SlotTable3.slotCount > 4) {
      spawnCountdown = FixedMath.mul(117, 4096);
    } else {
      spawnCountdown = FixedMath.mul(108, 4096);
    }
    spawnCountdown -= spawnCountdown >> 2;
    if (SlotTable3.slotCount >= 7) {
      return;
    }
    int optionCount0 = 0;
    if (GameFlow.stage == 49) {
      if (sequenceIndex < Updatable.sequence.length) {
        slotIds[optionCount0] = Updatable.sequence[sequenceIndex++];
        slotWeights[optionCount0] = 10;
        ++optionCount0;
      } else {
        slotIds[optionCount0] = 30;
        slotWeights[optionCount0] = 20;
        ++optionCount0;
        slotIds[optionCount0] = 16;
        slotWeights[optionCount0] = 10;
        ++optionCount0;
        slotIds[optionCount0] = 17;
        slotWeights[optionCount0] = 15;
        ++optionCount0;
        slotIds[optionCount0] = 18;
        slotWeights[optionCount0] = 15;
        ++optionCount0;
        slotIds[optionCount0] = 12;
        slotWeights[optionCount0] = 20;
        ++optionCount0;
        slotIds[optionCount0] = 26;
        slotWeights[optionCount0] = 20;
        ++optionCount0;
      }
    } else if (GameFlow.stage == 39) {
      slotIds[optionCount0] = 29;
      slotWeights[optionCount0] = 25;
      ++optionCount0;
      slotIds[optionCount0] = 0;
      slotWeights[optionCount0] = 15;
      ++optionCount0;
      slotIds[optionCount0] = 20;
      slotWeights[optionCount0] = 15;
      ++optionCount0;
      slotIds[optionCount0] = 7;
      slotWeights[optionCount0] = 10;
      ++optionCount0;
      slotIds[optionCount0] = 6;
      slotWeights[optionCount0] = 10;
      ++optionCount0;
      slotIds[optionCount0] = 5;
      slotWeights[optionCount0] = 15;
      ++optionCount0;
      slotIds[optionCount0] = 4;
      slotWeights[optionCount0] = 10;
      ++optionCount0;
    } else if (GameFlow.stage == 29) {
      slotIds[optionCount0] = 29;
      slotWeights[optionCount0] = 25;
      ++optionCount0;
      slotIds[optionCount0] = 11;
      slotWeights[optionCount0] = 20;
      ++optionCount0;
      slotIds[optionCount0] = 10;
      slotWeights[optionCount0] = 10;
      ++optionCount0;
      slotIds[optionCount0] = 12;
      slotWeights[optionCount0] = 15;
      ++optionCount0;
      slotIds[optionCount0] = 13;
      slotWeights[optionCount0] = 15;
      ++optionCount0;
      slotIds[optionCount0] = 14;
      slotWeights[optionCount0] = 10;
      ++optionCount0;
      slotIds[optionCount0] = 15;
      slotWeights[optionCount0] = 5;
      ++optionCount0;
    } else if (GameFlow.stage == 19) {
      slotIds[optionCount0] = 24;
      slotWeights[optionCount0] = 20;
      ++optionCount0;
      slotIds[optionCount0] = 26;
      slotWeights[optionCount0] = 15;
      ++optionCount0;
      slotIds[optionCount0] = 28;
      slotWeights[optionCount0] = 15;
      ++optionCount0;
      slotIds[optionCount0] = 27;
      slotWeights[optionCount0] = 10;
      ++optionCount0;
      slotIds[optionCount0] = 25;
      slotWeights[optionCount0] = 15;
      ++optionCount0;
      slotIds[optionCount0] = 23;
      slotWeights[optionCount0] = 15;
      ++optionCount0;
      slotIds[optionCount0] = 21;
      slotWeights[optionCount0] = 10;
      ++optionCount0;
    } else {
      slotIds[optionCount0] = 3;
      slotWeights[optionCount0] = 20;
      ++optionCount0;
      slotIds[optionCount0] = 7;
      slotWeights[optionCount0] = 20;
      ++optionCount0;
      slotIds[optionCount0] = 4;
      slotWeights[optionCount0] = 15;
      ++optionCount0;
      slotIds[optionCount0] = 5;
      slotWeights[optionCount0] = 20;
      ++optionCount0;
      slotIds[optionCount0] = 6;
      slotWeights[optionCount0] = 10;
      ++optionCount0;
      slotIds[optionCount0] = 9;
      slotWeights[optionCount0] = 5;
      ++optionCount0;
      slotIds[optionCount0] = 8;
      slotWeights[optionCount0] = 10;
      ++optionCount0;
    }
    int dinghyCount = -1;
    int mesCount = 0;
    if (GameFlow.stage == 49) {
      dinghyCount = UnitGrid.countIdleOfType(30);
      // look for a row of nine cells that are all empty
      for (int i = 0; i < 5; ++i) {
        int newMes = 1;
        for (int j = 0; j < 9; ++j) {
          int idx = 9 * i + j;
          UnitGrid.collectByType(idx);
          if (UnitGrid.typeByRole[0] == -1) {
            continue;
          }
          newMes = 0;
          break;
        }
        if (newMes == 0) {
          continue;
        }
        mesCount = 1;
        break;
      }
    }
    for (int i = 0; i < optionCount0; ++i) {
      int type = slotIds[i];
      int count = SlotTable3.countById(type);
      if (type == 24 &&
          EntityPool.countKind(1) <= UnitGrid.countOfType((short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36".charAt(type)) + count) {
        slotWeights[i] = 0;
      } else if (GameFlow.stage == 49) {
        if (type == 30) {
          if (dinghyCount > 5) {
            slotWeights[i] = 0;
          } else if (dinghyCount < 2) {
            slotWeights[i] *= 3;
          }
        } else if ((type == 12 || type == 26) && count > 1) {
          slotWeights[i] /= 5;
        } else if (dinghyCount > 5) {
          slotWeights[i] <<= 1;
        }
        if (type == lastSlot && slotWeights[i] != 0) {
          slotWeights[i] /= 2;
        }
      } else if (optionCount0 > 2) {
        if (count >= 4) {
          slotWeights[i] = 1;
        } else if (count >= 3) {
          slotWeights[i] = 5;
        } else if (type == lastSlot && slotWeights[i] != 0) {
          slotWeights[i] /= 2;
        }
      }
    }
    int slotCard;
    if (mesCount == 0 && dinghyCount != 0) {
      slotCard = LevelScript.pickWeighted(slotIds, slotWeights, optionCount0);
    } else {
      slotCard = 30;
    }
    SlotTable3.allocSlotAt(slotCard, 0, 6);
    lastSlot = slotCard;
  }

  static int getPanelWidth(final boolean expanded) {
    return boardImage.getWidth();
  }

  static int getPanelHeight(final boolean expanded) {
    return hintImage.getHeight() + 2 * boardImage.getHeight();
  }
}

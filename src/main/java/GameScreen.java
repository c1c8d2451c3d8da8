/*
 * Builds and draws a conveyor-style card panel and feeds new cards onto it over time. `initLevel`
 * resets the per-level counters, loads the fixed card list for stages 9, 19, 29, 39 and 49 into
 * `SeedChooser`, and picks a sample card whose sprite size sets the panel metrics. `loadImages`
 * must run after that to build the frame and scroll images, because `drawPanel`, `updateSpawns`
 * and the size getters all read those images. Each tick, `updateSpawns` slides the bar's cards
 * toward their belt positions and spawns a weighted random card when its countdown expires;
 * `drawPanel` paints the frame, stripes and cards.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Updatable {
  static Image frameSideImage;
  static Image frameTopImage;
  private static Image scrollImage;
  private static int elapsedTicks;
  private static int scrollOffset;
  private static int spawnCountdown;
  private static int lastCard;
  /**
   * Scratch arrays holding one spawn roll's candidate ids and weights; each pool below fills at
   * most seven entries.
   */
  private static int[] cardIds = new int[20];
  private static int[] cardWeights = new int[20];
  /**
   * Read position in `Updatable.sequence` for stage 49's scripted spawns; reset only by
   * `initLevel`.
   */
  private static byte sequenceIndex = 0;
  /**
   * Vertical shift of the panel stripes, cycling through 0 to 4 in `drawPanel`.
   */
  private static int blinkPhase = 0;

  static void initLevel(final int level) {
    elapsedTicks = 0;
    spawnCountdown = 0;
    scrollOffset = 0;
    lastCard = -1;
    sequenceIndex = 0;
    // Prints the level number to standard output.
    System.out.println("" + level);
    if (level == 9) {
      SeedChooser.resetState();
      SeedChooser.appendCard(3);
      SeedChooser.appendCard(7);
      SeedChooser.appendCard(4);
      SeedChooser.appendCard(5);
      SeedChooser.appendCard(6);
      SeedChooser.appendCard(9);
      SeedChooser.appendCard(8);
    }
    // A separate `if` from the level 9 block, so level 9 still falls through this chain without
    // matching and keeps its own list.
    if (level == 19) {
      SeedChooser.resetState();
      SeedChooser.appendCard(24);
      SeedChooser.appendCard(26);
      SeedChooser.appendCard(28);
      SeedChooser.appendCard(27);
      SeedChooser.appendCard(25);
      SeedChooser.appendCard(23);
      SeedChooser.appendCard(21);
    } else if (level == 29) {
      SeedChooser.resetState();
      SeedChooser.appendCard(29);
      SeedChooser.appendCard(11);
      SeedChooser.appendCard(10);
      SeedChooser.appendCard(12);
      SeedChooser.appendCard(13);
      SeedChooser.appendCard(14);
      SeedChooser.appendCard(15);
    } else if (level == 39) {
      SeedChooser.resetState();
      SeedChooser.appendCard(29);
      SeedChooser.appendCard(0);
      SeedChooser.appendCard(20);
      SeedChooser.appendCard(7);
      SeedChooser.appendCard(6);
      SeedChooser.appendCard(5);
      SeedChooser.appendCard(4);
    } else if (level == 49) {
      SeedChooser.resetState();
      SeedChooser.appendCard(30);
      SeedChooser.appendCard(16);
      SeedChooser.appendCard(17);
      SeedChooser.appendCard(18);
      SeedChooser.appendCard(12);
      SeedChooser.appendCard(26);
    }
    int collected = 0;
    // Scans the slots for the sample card. Unused slots are skipped. The first used slot whose
    // card is not -1 stops the scan, so `sampleCard` keeps that card. If the slots hold only -1,
    // the scan ends once `slotCount` used slots have been seen, or after slot 6.
    for (int slot = 0; slot < 7 && collected < SeedChooser.slotCount; ++slot) {
      if (!SeedChooser.isSlotUsed(slot)) {
        continue;
      }
      SeedChooser.sampleCard = SeedChooser.slots[slot * SeedChooser.slotStride + SeedChooser.cardField];
      if (SeedChooser.sampleCard != -1) {
        break;
      }
      ++collected;
    }
  }

  static void loadImages(final Graphics g) {
    frameTopImage = null;
    frameSideImage = null;
    int imgW;
    int imgH;
    if (ScreenLayout.isWide(2)) {
      // Wide layout: the top frame is as wide as one card sprite plus two of sprite 599, and as
      // tall as sprite 286.
      imgW = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard)) + (MainCanvas.getSpriteWidth(599) << 1);
      imgH = MainCanvas.getSpriteHeight(286);
    } else {
      imgW = 331;
      imgH = MainCanvas.getSpriteHeight(286);
    }
    frameTopImage = ImageUtil.createImage(g, imgW, imgH);
    if (ScreenLayout.isWide(2)) {
      imgW = MainCanvas.getSpriteWidth(304);
      imgH = 300;
    } else {
      imgW = MainCanvas.getSpriteWidth(304);
      // Narrow layout: the side frame is one card sprite tall plus twice the height of sprite 286,
      // minus 10 pixels.
      imgH = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard)) + (MainCanvas.getSpriteHeight(286) << 1) - 10;
    }
    frameSideImage = ImageUtil.createImage(g, imgW, imgH);
    if (ScreenLayout.isWide(2)) {
      // The scroll strip runs along the belt's axis: 300 pixels tall in the wide layout, 331
      // pixels wide otherwise.
      scrollImage = ImageUtil.createImage(g, MainCanvas.getSpriteWidth(55), 300);
    } else {
      scrollImage = ImageUtil.createImage(g, 331, MainCanvas.getSpriteHeight(56));
    }
  }

  static void drawPanel(final Graphics g, final int offsetX, final int offsetY) {
    // Nothing is drawn unless the stage uses the conveyor.
    if (!LevelSetup.conveyorStage) {
      return;
    }
    Draw.resetClip(g, 2);
    int beltX;
    int beltY;
    if (ScreenLayout.isWide(2)) {
      beltX = 1;
      beltY = 4;
    } else {
      // Narrow layout centres the frame horizontally on the screen width and places it at y 488.
      beltX = (ScreenLayout.get(2, 3) - frameTopImage.getWidth()) / 2;
      beltY = 488;
    }
    // The belt entry's animated position in `MotionQueue` slides the whole frame along the belt
    // axis: x in the wide layout, y otherwise.
    int exitBase = MotionQueue.beltEntry * MotionQueue.entrySize;
    if (ScreenLayout.isWide(2)) {
      beltX += FixedMath.toInt(MotionQueue.entries[exitBase + MotionQueue.positionField]);
    } else {
      beltY += FixedMath.toInt(MotionQueue.entries[exitBase + MotionQueue.positionField]);
    }
    if (frameTopImage != null) {
      if (frameSideImage != null) {
        // The inner panel starts just inside the left side piece and below the top piece. Its
        // width is the top piece's width less both side pieces.
        int panelX = beltX + Draw.imageWidth(frameSideImage);
        int panelY = beltY + Draw.imageHeight(frameTopImage);
        int panelWidth = Draw.imageWidth(frameTopImage) - 2 * Draw.imageWidth(frameSideImage);
        int panelHeight = Draw.imageHeight(frameSideImage);
        g.setColor(15);
        // Clipping to the inner panel keeps the stripes and cards from spilling over the frame.
        Draw.setClip(g, panelX, panelY, panelWidth, panelHeight);
        Draw.fillRect(g, panelX, panelY, panelWidth, panelHeight);
        // one stripe every 4 pixels, rounded up
        int dotRows = panelHeight / 4 + ((panelHeight % 4 == 0) ? 0 : 1);
        g.setColor(16777215);
        int leftDotX = panelX + 2;
        int rightDotX = panelX + panelWidth - 7 - 2;
        // Stripes start up to 4 pixels above the panel. The clip hides the overhang, so the
        // stripes appear to scroll upward.
        int dotsTop = panelY - blinkPhase;
        for (int i = 0; i < dotRows; ++i) {
          int rowY = dotsTop + (i << 2);
          Draw.fillRect(g, leftDotX, rowY, 7, 1);
          Draw.fillRect(g, rightDotX, rowY, 7, 1);
        }
        // The `&&` short-circuits, so the stripes advance only while `SlotMachine.currentIndex` is
        // -1. On reaching 5 the phase wraps to 0.
        if (SlotMachine.currentIndex == -1 && ++blinkPhase > 4) {
          blinkPhase = 0;
        }
        int slotsX = offsetX;
        int slotsY = offsetY;
        int fadeBase = MotionQueue.cardsEntry * MotionQueue.entrySize;
        if (ScreenLayout.isWide(2)) {
          slotsX += FixedMath.toInt(MotionQueue.entries[fadeBase + MotionQueue.positionField]);
        } else {
          slotsY += FixedMath.toInt(MotionQueue.entries[fadeBase + MotionQueue.positionField]);
        }
        int selectedSlot = -1;
        int seen = 0;
        int cardWidth = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard));
        int rowHeight = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard)) + 2;
        g.setColor(15);
        // Each used bar slot is drawn at its stored offsets plus 8 pixels per slot index, over a
        // background rectangle one card wide and two pixels taller than a card. A slot with flag 2
        // is held back; if several have it, the highest index is the one kept.
        for (int slot = 0; slot < 7 && seen < SeedBar.slotCount; ++slot) {
          if (!SeedBar.isSlotUsed(slot)) {
            continue;
          }
          int base = SeedBar.slotStride * slot;
          if (SeedBar.hasFlag(2, slot)) {
            selectedSlot = slot;
          } else {
            Draw.fillRect(g, slotsX + FixedMath.toInt(SeedBar.slotData[base + SeedBar.xOffset]), slotsY + FixedMath.toInt(SeedBar.slotData[base + SeedBar.yOffset]) + (slot << 3), cardWidth, rowHeight);
            SlotRenderer.drawSlot(g, SeedBar.slotData[base], slot, slotsX + FixedMath.toInt(SeedBar.slotData[base + SeedBar.xOffset]), slotsY + FixedMath.toInt(SeedBar.slotData[base + SeedBar.yOffset]) + (slot << 3), false, true, true, false, true);
          }
          ++seen;
        }
        // the selected slot is drawn last so it stays on top
        if (selectedSlot != -1) {
          int base = SeedBar.slotStride * selectedSlot;
          Draw.fillRect(g, slotsX + FixedMath.toInt(SeedBar.slotData[base + SeedBar.xOffset]), slotsY + FixedMath.toInt(SeedBar.slotData[base + SeedBar.yOffset]) + (selectedSlot << 3), cardWidth, rowHeight);
          SlotRenderer.drawSlot(g, SeedBar.slotData[base], selectedSlot, slotsX + FixedMath.toInt(SeedBar.slotData[base + SeedBar.xOffset]), slotsY + FixedMath.toInt(SeedBar.slotData[base + SeedBar.yOffset]) + (selectedSlot << 3), false, false, true, false, true);
        }
        // The clip is reset before the frame is drawn, so the frame can lie outside the inner
        // panel.
        Draw.resetClip(g, 2);
        // The frame is assembled from two images. The top piece is anchored top-left. The left
        // side sits below it, the right side uses transform 1 and is right-anchored (24), and the
        // bottom is the top piece drawn with transform 2 below the side.
        Draw.drawImage(g, frameTopImage, beltX, beltY, 20);
        Draw.drawImage(g, frameSideImage, beltX, beltY + Draw.imageHeight(frameTopImage), 20);
        Draw.drawImage(g, frameSideImage, 1, beltX + Draw.imageWidth(frameTopImage), beltY + Draw.imageHeight(frameTopImage), 24);
        Draw.drawImage(g, frameTopImage, 2, beltX, beltY + Draw.imageHeight(frameTopImage) + Draw.imageHeight(frameSideImage), 20);
      }
    }
  }

  static void updateSpawns() {
    // Spawning and sliding stop once the stage has advanced.
    if (LevelSetup.stageAdvanced) {
      return;
    }

    // Stage 49 advances the tick counter six times faster; the counter is not read in this file.
    int frameStep = ( GameFlow.stage != 49 ) ? 1 : 6;
    elapsedTicks += frameStep;
    if (0 == 0) {
      int seen = 0;
      int convX;
      if (ScreenLayout.isWide(2)) {
        // Belt start coordinate scaled by 4096 (shift 12). Wide layout: 4 pixels plus the top
        // frame's height. Narrow layout: the frame's centred left edge plus one side piece.
        convX = (4 + frameTopImage.getHeight()) << 12;
      } else {
        convX = ((ScreenLayout.get(2, 3) - frameTopImage.getWidth()) / 2 + frameSideImage.getWidth()) << 12;
      }
      for (int slot = 0; slot < 7 && seen < SeedBar.slotCount; ++slot) {
        if (!SeedBar.isSlotUsed(slot)) {
          continue;
        }
        int base = slot * SeedBar.slotStride;
        int position = SeedBar.slotData[base + SeedBar.positionOffset];
        int targetXY;
        // A slot at position 0 targets the belt start. Each further position adds one card length
        // minus 9 pixels along the belt axis. Example: cards 40 wide put position 2 at start plus
        // 2 × 31 = 62 pixels.
        if (position == 0) {
          targetXY = convX;
        } else if (ScreenLayout.isWide(2)) {
          targetXY = convX + FixedMath.mul(position << 12, (MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard)) - 9) << 12);
        } else {
          targetXY = convX + FixedMath.mul(position << 12, (MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard)) - 9) << 12);
        }
        // slide one unit per tick towards the target position
        if (ScreenLayout.isWide(2)) {
          // `Math.max` moves the coordinate down by 4096 (one pixel) per tick and stops at the
          // target, so a card arriving from beyond its slot slides in without overshooting.
          SeedBar.slotData[base + SeedBar.yOffset] = Math.max(SeedBar.slotData[base + SeedBar.yOffset] - 4096, targetXY);
        } else {
          SeedBar.slotData[base + SeedBar.xOffset] = Math.max(SeedBar.slotData[base + SeedBar.xOffset] - 4096, targetXY);
        }
        ++seen;
      }
      if (ScreenLayout.isWide(2)) {
        convX = scrollImage.getHeight();
      } else {
        convX = scrollImage.getWidth();
      }
      // The scroll offset wraps to 0 once it passes the strip's length along the belt axis.
      if (++scrollOffset > convX) {
        scrollOffset = 0;
      }
    }
    if (--spawnCountdown > 0) {
      return;
    }
    // Bar occupancy sets the reload interval: more than 8 cards gives the longest tier, 4 or fewer
    // gives the shortest.
    if (SeedBar.slotCount > 8) {
      spawnCountdown = FixedMath.mul(252, 4096);
    } else if (SeedBar.slotCount > 6) {
      spawnCountdown = FixedMath.mul(144, 4096);
    } else if (SeedBar.slotCount > 4) {
      spawnCountdown = FixedMath.mul(117, 4096);
    } else {
      spawnCountdown = FixedMath.mul(108, 4096);
    }
    // A quarter of the reload is removed, rounded down. A reload of 144 becomes 144 - 36 = 108.
    spawnCountdown -= spawnCountdown >> 2;
    // The countdown is reloaded even when the bar is full, so the next spawn attempt waits a full
    // interval.
    if (SeedBar.slotCount >= 7) {
      return;
    }
    int optionCount = 0;
    if (GameFlow.stage == 49) {
      // Stage 49 first replays the scripted sequence one card per spawn, as a single option. Once
      // the sequence is used up, it switches to the six-card weighted pool.
      if (sequenceIndex < Updatable.sequence.length) {
        cardIds[optionCount] = Updatable.sequence[sequenceIndex++];
        cardWeights[optionCount] = 10;
        ++optionCount;
      } else {
        cardIds[optionCount] = 30;
        cardWeights[optionCount] = 20;
        ++optionCount;
        cardIds[optionCount] = 16;
        cardWeights[optionCount] = 10;
        ++optionCount;
        cardIds[optionCount] = 17;
        cardWeights[optionCount] = 15;
        ++optionCount;
        cardIds[optionCount] = 18;
        cardWeights[optionCount] = 15;
        ++optionCount;
        cardIds[optionCount] = 12;
        cardWeights[optionCount] = 20;
        ++optionCount;
        cardIds[optionCount] = 26;
        cardWeights[optionCount] = 20;
        ++optionCount;
      }
    } else if (GameFlow.stage == 39) {
      cardIds[optionCount] = 29;
      cardWeights[optionCount] = 25;
      ++optionCount;
      cardIds[optionCount] = 0;
      cardWeights[optionCount] = 15;
      ++optionCount;
      cardIds[optionCount] = 20;
      cardWeights[optionCount] = 15;
      ++optionCount;
      cardIds[optionCount] = 7;
      cardWeights[optionCount] = 10;
      ++optionCount;
      cardIds[optionCount] = 6;
      cardWeights[optionCount] = 10;
      ++optionCount;
      cardIds[optionCount] = 5;
      cardWeights[optionCount] = 15;
      ++optionCount;
      cardIds[optionCount] = 4;
      cardWeights[optionCount] = 10;
      ++optionCount;
    } else if (GameFlow.stage == 29) {
      cardIds[optionCount] = 29;
      cardWeights[optionCount] = 25;
      ++optionCount;
      cardIds[optionCount] = 11;
      cardWeights[optionCount] = 20;
      ++optionCount;
      cardIds[optionCount] = 10;
      cardWeights[optionCount] = 10;
      ++optionCount;
      cardIds[optionCount] = 12;
      cardWeights[optionCount] = 15;
      ++optionCount;
      cardIds[optionCount] = 13;
      cardWeights[optionCount] = 15;
      ++optionCount;
      cardIds[optionCount] = 14;
      cardWeights[optionCount] = 10;
      ++optionCount;
      cardIds[optionCount] = 15;
      cardWeights[optionCount] = 5;
      ++optionCount;
    } else if (GameFlow.stage == 19) {
      cardIds[optionCount] = 24;
      cardWeights[optionCount] = 20;
      ++optionCount;
      cardIds[optionCount] = 26;
      cardWeights[optionCount] = 15;
      ++optionCount;
      cardIds[optionCount] = 28;
      cardWeights[optionCount] = 15;
      ++optionCount;
      cardIds[optionCount] = 27;
      cardWeights[optionCount] = 10;
      ++optionCount;
      cardIds[optionCount] = 25;
      cardWeights[optionCount] = 15;
      ++optionCount;
      cardIds[optionCount] = 23;
      cardWeights[optionCount] = 15;
      ++optionCount;
      cardIds[optionCount] = 21;
      cardWeights[optionCount] = 10;
      ++optionCount;
    } else {
      cardIds[optionCount] = 3;
      cardWeights[optionCount] = 20;
      ++optionCount;
      cardIds[optionCount] = 7;
      cardWeights[optionCount] = 20;
      ++optionCount;
      cardIds[optionCount] = 4;
      cardWeights[optionCount] = 15;
      ++optionCount;
      cardIds[optionCount] = 5;
      cardWeights[optionCount] = 20;
      ++optionCount;
      cardIds[optionCount] = 6;
      cardWeights[optionCount] = 10;
      ++optionCount;
      cardIds[optionCount] = 9;
      cardWeights[optionCount] = 5;
      ++optionCount;
      cardIds[optionCount] = 8;
      cardWeights[optionCount] = 10;
      ++optionCount;
    }
    int potCount = -1;
    int emptyRow = 0;
    if (GameFlow.stage == 49) {
      // Only stage 49 counts empty pots and checks the grid. Other stages leave `potCount` at -1,
      // which never forces a card below.
      potCount = UnitGrid.countEmptyPots(30);
      // look for a row of nine cells that are all empty
      for (int i = 0; i < 5; ++i) {
        // A row counts as empty when all nine cells, rows of nine from index 9*i, report -1 for
        // `typeByRole[0]` after `collectCell`. The first such row sets `emptyRow` and ends the
        // scan.
        int rowEmpty = 1;
        for (int j = 0; j < 9; ++j) {
          int idx = 9 * i + j;
          UnitGrid.collectCell(idx);
          if (UnitGrid.typeByRole[0] == -1) {
            continue;
          }
          rowEmpty = 0;
          break;
        }
        if (rowEmpty == 0) {
          continue;
        }
        emptyRow = 1;
        break;
      }
    }
    for (int i = 0; i < optionCount; ++i) {
      int type = cardIds[i];
      int count = SeedBar.countById(type);
      // Card 24 gets weight 0 when the number of kind-1 entities in `EntityPool` is no more than
      // the grid's count of that card's type plus the copies already in the bar.
      if (type == 24 &&
          EntityPool.countKind(1) <= UnitGrid.countOfType((short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36".charAt(type)) + count) {
        cardWeights[i] = 0;
      } else if (GameFlow.stage == 49) {
        // On stage 49, card 30 is dropped when more than 5 pots are empty and tripled when fewer
        // than 2 are. Cards 12 and 26 are cut to a fifth once more than one sits in the bar. Any
        // other card doubles when more than 5 pots are empty.
        if (type == 30) {
          if (potCount > 5) {
            cardWeights[i] = 0;
          } else if (potCount < 2) {
            cardWeights[i] *= 3;
          }
        } else if ((type == 12 || type == 26) && count > 1) {
          cardWeights[i] /= 5;
        } else if (potCount > 5) {
          cardWeights[i] <<= 1;
        }
        // A repeat of the previous spawn has its weight halved. Example: card 12 at weight 20 with
        // two copies in the bar falls to 4, then to 2 if it was also the last card.
        if (type == lastCard && cardWeights[i] != 0) {
          cardWeights[i] /= 2;
        }
      } else if (optionCount > 2) {
        if (count >= 4) {
          cardWeights[i] = 1;
        } else if (count >= 3) {
          cardWeights[i] = 5;
        } else if (type == lastCard && cardWeights[i] != 0) {
          cardWeights[i] /= 2;
        }
      }
    }
    int slotCard;
    // An all-empty row, or no empty pots, forces card 30 instead of a weighted roll.
    if (emptyRow == 0 && potCount != 0) {
      slotCard = LevelScript.pickWeighted(cardIds, cardWeights, optionCount);
    } else {
      slotCard = 30;
    }
    // The new card is placed in the bar, and `lastCard` records it for the repeat penalty on the
    // next roll.
    SeedBar.allocSlotAt(slotCard, 0, 6);
    lastCard = slotCard;
  }

  static int getPanelWidth(final boolean expanded) {
    // Requires `loadImages` to have run; the width is the top frame piece's width.
    return frameTopImage.getWidth();
  }

  static int getPanelHeight(final boolean expanded) {
    // Total height of the frame as drawn: the top piece, the side, and the mirrored bottom piece.
    return frameSideImage.getHeight() + 2 * frameTopImage.getHeight();
  }
}

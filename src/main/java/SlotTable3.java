import javax.microedition.lcdui.Image;

public final class SlotTable3 implements Updatable {
    // forgets the card icons rendered for the last deck (loading step 21)
    static void clearIcons() {
        BinaryUtil.fillInts(iconIndexes, -1);
    }

    static int slotCount;
    static int slotLimit;
    static int selectedCard;
    static int selectedSlot;
    static int slotOffsetZero = 0;
    static int positionOffset = 1;
    // Field offsets inside one slot record; slotStride is the record length.
    private static int rowOffset;
    static int chargeOffset;
    static int xOffset;
    static int yOffset;
    private static int velocityXOffset;
    private static int velocityYOffset;
    private static int targetXOffset;
    private static int targetYOffset;
    static int handleOffset;
    private static int flagsOffset;
    static int slotStride = (SlotTable3.flagsOffset = (SlotTable3.handleOffset = (SlotTable3.targetYOffset = (SlotTable3.targetXOffset = (SlotTable3.velocityYOffset = (SlotTable3.velocityXOffset = (SlotTable3.yOffset = (SlotTable3.xOffset = (SlotTable3.chargeOffset = (SlotTable3.rowOffset = 1 + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1;
    static final int[] slotData = new int[7 * SlotTable3.slotStride];
    static int cachedX;
    static int cachedY;
    static Image[] cardImages = new Image[31];
    static int[] iconIndexes = new int[31];
    static boolean[] imageLoaded = new boolean[31];

    static void resetSlots() {
        BinaryUtil.fillInts(SlotTable3.slotData, -1);
        slotCount = 0;
        slotLimit = 6;
        BinaryUtil.fillInts(SlotTable3.iconIndexes, -1);
    }

    static void loadImages() {
        int size = FixedMath.div(409600, 409600);
        if (SeedChooser.getDeckCount() > slotLimit && SeedChooser.slotCount > 0) {
            for (int entry = 0; entry < 7 && 0 < SeedChooser.slotCount; ++entry) {
                if (SeedChooser.isSlotUsed(entry)) {
                    int base = entry * SeedChooser.slotStride;
                    int card = SeedChooser.slots[base + SeedChooser.cardField];
                    short sprite;
                    if ((sprite = (short) "\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01ef\u01f0\u01f1\u01f2\u01f3\u01f4\u01f5\u01f6\u01f7\u01f8\u01f9\u01fa\u01fb\u01fc\u022d\u022e\u022f\u0230\u0231".charAt(card)) >= 0 && SlotTable3.cardImages[card] == null) {
                        SlotTable3.cardImages[card] = SpriteLoader.scaledSprite(sprite, size, size);
                        SlotTable3.cardImages[card] = SpriteLoader.filterImage(SlotTable3.cardImages[card], false);
                    }
                }
            }
        } else {
            for (int index = 0; index < SeedChooser.deck.length && SeedChooser.deck[index] != -1; ++index) {
                int card = SeedChooser.deck[index];
                short sprite;
                if ((sprite = (short) "\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01ef\u01f0\u01f1\u01f2\u01f3\u01f4\u01f5\u01f6\u01f7\u01f8\u01f9\u01fa\u01fb\u01fc\u022d\u022e\u022f\u0230\u0231".charAt(card)) >= 0 && SlotTable3.cardImages[card] == null) {
                    SlotTable3.cardImages[card] = SpriteLoader.scaledSprite(sprite, size, size);
                    SlotTable3.cardImages[card] = SpriteLoader.filterImage(SlotTable3.cardImages[card], false);
                }
            }
        }
    }

    static void resetState() {
        BinaryUtil.fillInts(SlotTable3.slotData, -1);
        if (GameFlow.stage >= 31) {
            slotLimit = 7;
        }
        slotCount = 0;
        selectedCard = -1;
    }

    static int allocSlot(int card, int position) {
        if (card >= 0) {
            for (int slot = 0; slot < 7; ++slot) {
                if (!isSlotUsed(slot)) {
                    int base = SlotTable3.slotStride * slot;
                    SlotTable3.slotData[base] = card;
                    SlotTable3.slotData[base + SlotTable3.positionOffset] = position;
                    if (!ScreenLayout.isWide(2)) {
                        int divisor = SeedChooser.colCount == 0 ? 3 : SeedChooser.colCount;
                        SlotTable3.slotData[base + SlotTable3.rowOffset] = position / divisor;
                    } else {
                        SlotTable3.slotData[base + SlotTable3.rowOffset] = 0;
                    }
                    SlotTable3.slotData[base + SlotTable3.xOffset] = computeX(position);
                    SlotTable3.slotData[base + SlotTable3.yOffset] = computeY(position, SlotTable3.slotData[base + SlotTable3.rowOffset]);
                    SlotTable3.slotData[base + SlotTable3.flagsOffset] = 0;
                    SlotTable3.slotData[base + SlotTable3.handleOffset] = ActionDispatcher.showRowItem(FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.xOffset]), FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.yOffset]), card);
                    if ((short) "\1\1\1\1\1\1\1\u0384\1\1\1\1\u0384\1\1\1\1\1\1\1\1\1\1\1\1\1\u0384\1\u0384\1\1".charAt(card) != 1 && !LevelSetup.conveyorStage) {
                        SlotTable3.slotData[base + SlotTable3.chargeOffset] = (short) "\1\1\1\1\1\1\1\u0384\1\1\1\1\u0384\1\1\1\1\1\1\1\1\1\1\1\1\1\u0384\1\u0384\1\1".charAt(card);
                    } else {
                        SlotTable3.slotData[base + SlotTable3.chargeOffset] = 0;
                    }
                    ++slotCount;
                    return slot;
                }
            }
        }
        return -1;
    }

    static int allocSlotAt(int card, int first, int second) {
        if (slotCount >= 6) {
            return -1;
        }
        if (card >= 0) {
            for (int slot = 0; slot < 7; ++slot) {
                if (!isSlotUsed(slot)) {
                    int base = SlotTable3.slotStride * slot;
                    SlotTable3.slotData[base] = card;
                    SlotTable3.slotData[base + SlotTable3.positionOffset] = SlotTable3.slotCount;
                    SlotTable3.slotData[base + SlotTable3.xOffset] = (ScreenLayout.isWide(2) ? 1 + GameScreen.frameSideImage.getWidth() : (ScreenLayout.get(2, 3) - GameScreen.frameTopImage.getWidth()) / 2 + GameScreen.frameTopImage.getWidth() - GameScreen.frameSideImage.getWidth()) << 12;
                    SlotTable3.slotData[base + SlotTable3.yOffset] = (ScreenLayout.isWide(2) ? 4 + GameScreen.frameTopImage.getHeight() + GameScreen.frameSideImage.getHeight() : 488 + GameScreen.frameTopImage.getHeight()) << 12;
                    SlotTable3.slotData[base + SlotTable3.flagsOffset] = 8;
                    SlotTable3.slotData[base + SlotTable3.chargeOffset] = 0;
                    SlotTable3.slotData[base + SlotTable3.handleOffset] = ActionDispatcher.showRowItem(FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.xOffset]), FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.yOffset]), card);
                    ++SlotTable3.slotCount;
                    return slot;
                }
            }
        }
        return -1;
    }

    static boolean isSlotUsed(int slot) {
        if (SlotTable3.slotData[SlotTable3.slotStride * slot] != -1) {
            return true;
        }
        return false;
    }

    static void selectAt(int position) {
        if (position >= 0 && position < slotCount) {
            int found = 0;
            for (int slot = 0; slot < 7 && found < slotCount; ++slot) {
                if (isSlotUsed(slot)) {
                    if (SlotTable3.slotData[slot * SlotTable3.slotStride + SlotTable3.positionOffset] == position) {
                        selectedCard = SlotTable3.slotData[slot * SlotTable3.slotStride];
                        selectedSlot = slot;
                        return;
                    }
                    ++found;
                }
            }
        }
    }

    private static int computeX(int position) {
        int width = Draw.imageWidth(SlotTable3.cardImages[SeedChooser.sampleCard]);
        int x;
        if (ScreenLayout.isWide(2)) {
            x = 14;
        } else {
            x = (ScreenLayout.get(2, 3) - width * 3) / 2 + position % 3 * width;
        }
        return x << 12;
    }

    private static int computeY(int position, int row) {
        int height = Draw.imageHeight(SlotTable3.cardImages[SeedChooser.sampleCard]);
        int y;
        if (ScreenLayout.isWide(2)) {
            y = 40 + position * height;
        } else {
            y = 488 + row * height;
        }
        return y << 12;
    }

    static boolean hasFlag(int bit, int slot) {
        if ((SlotTable3.slotData[slot * SlotTable3.slotStride + SlotTable3.flagsOffset] & 1 << bit) != 0) {
            return true;
        }
        return false;
    }

    private static void setFlag(int bit, int slot) {
        final int index = slot * SlotTable3.slotStride + SlotTable3.flagsOffset;
        SlotTable3.slotData[index] |= 1 << bit;
    }

    private static void clearFlag(int bit, int slot) {
        final int index = slot * SlotTable3.slotStride + SlotTable3.flagsOffset;
        // setting and then toggling the bit leaves it cleared
        SlotTable3.slotData[index] |= 1 << bit;
        SlotTable3.slotData[index] ^= 1 << bit;
    }

    static void updateSlots() {
        int count = 0;
        for (int slot = 0; slot < 7 && count < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SlotTable3.slotStride;
                if (SlotTable3.slotData[base + SlotTable3.chargeOffset] > 0) {
                    final int chargeIndex = base + SlotTable3.chargeOffset;
                    --SlotTable3.slotData[chargeIndex];
                }
                if (hasFlag(1, slot)) {
                    int x = SlotTable3.slotData[base + SlotTable3.xOffset];
                    int y = SlotTable3.slotData[base + SlotTable3.yOffset];
                    int velX = SlotTable3.slotData[base + SlotTable3.velocityXOffset];
                    int velY = SlotTable3.slotData[base + SlotTable3.velocityYOffset];
                    int targetX = SlotTable3.slotData[base + SlotTable3.targetXOffset];
                    int targetY = SlotTable3.slotData[base + SlotTable3.targetYOffset];
                    int speed = LevelSetup.factor98;
                    int newX;
                    int newVelX;
                    if (velX > 0) {
                        newX = Math.min(x + velX, targetX);
                        newVelX = Math.max(FixedMath.mul(velX, speed), 16384);
                    } else {
                        newX = Math.max(x + velX, targetX);
                        newVelX = Math.min(FixedMath.mul(velX, speed), -16384);
                    }
                    int newY;
                    int newVelY;
                    if (velY > 0) {
                        newY = Math.min(y + velY, targetY);
                        newVelY = Math.max(FixedMath.mul(velY, speed), 16384);
                    } else {
                        newY = Math.max(y + velY, targetY);
                        newVelY = Math.min(FixedMath.mul(velY, speed), -16384);
                    }
                    SlotTable3.slotData[base + SlotTable3.xOffset] = newX;
                    SlotTable3.slotData[base + SlotTable3.yOffset] = newY;
                    SlotTable3.slotData[base + SlotTable3.velocityXOffset] = newVelX;
                    SlotTable3.slotData[base + SlotTable3.velocityYOffset] = newVelY;
                    if (newX == targetX && newY == targetY) {
                        clearFlag(1, slot);
                    }
                }
                ActionDispatcher.showTrayItem(slot, false);
                ++count;
            }
        }
    }

    static void plantCard(int cell, int card) {
        short unitType = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36"
                .charAt(card);
        UnitGrid.spawnUnit(unitType, cell);
        if (LevelSetup.conveyorStage) {
            if (SlotTable3.selectedSlot != -1) {
                ActionDispatcher.showTrayItem(SlotTable3.selectedSlot, true);
                SlotTable3.slotData[SlotTable3.selectedSlot * SlotTable3.slotStride] = -1;
                --SlotTable3.slotCount;
                int next = SlotTable3.selectedSlot;
                int moved = 0;
                while (next < 7 && moved < SlotTable3.slotCount) {
                    int base = next * SlotTable3.slotStride;
                    int nextBase = (next + 1) * SlotTable3.slotStride;
                    if (next + 1 < 7 && isSlotUsed(next + 1)) {
                        for (int field = 0; field < SlotTable3.slotStride; ++field) {
                            if (field == 0 || field == SlotTable3.chargeOffset || field == SlotTable3.handleOffset || field == SlotTable3.flagsOffset || field == SlotTable3.yOffset) {
                                SlotTable3.slotData[base + field] = SlotTable3.slotData[nextBase + field];
                            }
                        }
                        SlotTable3.slotData[(next + 1) * SlotTable3.slotStride] = -1;
                        ++moved;
                    }
                    ++next;
                }
            }
        } else {
            GameFlow.sun -= (short) "\0\0312d2\u00af\u00c8\u0096\31\u0096\u01452}d\u00af}dd\u012c}}\0\31KK\31KK}\31\31".charAt(card);
            int counted = 0;
            for (int slot = 0; slot < 7 && counted < SlotTable3.slotCount; ++slot) {
                if (isSlotUsed(slot)) {
                    int base = slot * SlotTable3.slotStride;
                    int value;
                    if ((value = SlotTable3.slotData[base]) == card) {
                        SlotTable3.slotData[base + SlotTable3.chargeOffset] = (short) "\u021c\u021c\u0087\u0087\u021c\u0087\u0087\u0384\u021c\u0087\u0087\u021c\u0384\u0087\u0087\u021c\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0384\u021c\u0384\u0087\u0087"
                                .charAt(value);
                        break;
                    }
                    ++counted;
                }
            }
        }
        selectedSlot = selectedCard = -1;
        HintController.tutorialDone = true;
    }

    static boolean isCharged(int position) {
        int count = 0;
        for (int slot = 0; slot < 7 && count < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SlotTable3.slotStride;
                if (SlotTable3.slotData[base + SlotTable3.positionOffset] == position) {
                    short recharge;
                    return (recharge = (short) "\u021c\u021c\u0087\u0087\u021c\u0087\u0087\u0384\u021c\u0087\u0087\u021c\u0384\u0087\u0087\u021c\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0384\u021c\u0384\u0087\u0087".charAt(SlotTable3.slotData[base])) - SlotTable3.slotData[base + SlotTable3.chargeOffset] >= recharge;
                }
                ++count;
            }
        }
        return false;
    }

    static int indexOfId(int card) {
        int count = 0;
        for (int slot = 0; slot < 7 && count < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SlotTable3.slotStride;
                if (SlotTable3.slotData[base] == card) {
                    return slot;
                }
                ++count;
            }
        }
        return -1;
    }

    static void layoutSlots(int position, int unusedA, int targetY, int unusedB, int targetX, boolean highlight) {
        int counted = 0;
        for (int slot = 0; slot < 7 && 0 < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int slotValue = SlotTable3.slotData[slot * SlotTable3.slotStride + SlotTable3.positionOffset];
                if (highlight && slotValue == position) {
                    setFlag(2, slot);
                } else {
                    clearFlag(2, slot);
                }
            }
        }
        if (LevelSetup.conveyorStage) {
            return;
        }
        int largeHeight = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard));
        int smallHeight = Draw.imageHeight(SlotTable3.cardImages[SeedChooser.sampleCard]);
        int largeWidth = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard));
        int smallWidth = Draw.imageWidth(SlotTable3.cardImages[SeedChooser.sampleCard]);
        int selectedRow = 0;
        int selectedColumn = 0;
        int oldY = 0;
        int deltaY = 0;
        int oldX = 0;
        int deltaX = 0;
        for (int slot = 0; slot < 7 && counted < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SlotTable3.slotStride;
                int slotValue;
                if ((slotValue = SlotTable3.slotData[base + SlotTable3.positionOffset]) == position) {
                    selectedRow = SlotTable3.slotData[base + SlotTable3.rowOffset];
                    selectedColumn = slotValue % 3;
                    int clampedY;
                    int clampedX;
                    if (highlight) {
                        clampedY = BinaryUtil.clampValue(computeY(slotValue, selectedRow), 0, (targetY - largeHeight) << 12);
                        clampedX = BinaryUtil.clampValue(computeX(slotValue), 0, (targetX - largeWidth) << 12);
                    } else {
                        clampedY = BinaryUtil.clampValue(computeY(slotValue, selectedRow), 0, (targetY - smallHeight) << 12);
                        clampedX = BinaryUtil.clampValue(computeX(slotValue), 0, targetX << 12);
                    }
                    oldY = SlotTable3.slotData[base + SlotTable3.yOffset];
                    deltaY = clampedY - SlotTable3.slotData[base + SlotTable3.yOffset];
                    if (ScreenLayout.isWide(2)) {
                        moveSlot(slot, 0, deltaY);
                        break;
                    }
                    oldX = SlotTable3.slotData[base + SlotTable3.xOffset];
                    deltaX = clampedX - SlotTable3.slotData[base + SlotTable3.xOffset];
                    if (highlight) {
                        deltaX -= (largeWidth - smallWidth << 12) / 2;
                    }
                    moveSlot(slot, deltaX, deltaY);
                    break;
                } else {
                    ++counted;
                }
            }
        }
        int placed = 0;
        for (int slot = 0; slot < 7 && placed < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SlotTable3.slotStride;
                int other;
                if ((other = SlotTable3.slotData[base + SlotTable3.positionOffset]) != position) {
                    int otherColumn = other % (SeedChooser.colCount == 0 ? 3 : SeedChooser.colCount);
                    int shiftY = Math.abs(smallHeight * (other - position)) << 12;
                    int shiftX = Math.abs(smallWidth * (selectedColumn - otherColumn)) << 12;
                    if (ScreenLayout.isWide(2)) {
                        if (other > position) {
                            if (highlight) {
                                final int diff = largeHeight - smallHeight;
                                shiftY += diff << 12;
                            }
                        } else {
                            shiftY = -shiftY;
                        }
                    } else {
                        shiftY = Math.abs(smallHeight * (SlotTable3.slotData[base + SlotTable3.rowOffset] - selectedRow)) << 12;
                        if (otherColumn < selectedColumn) {
                            shiftX = -shiftX;
                        } else if (highlight && otherColumn > selectedColumn && SlotTable3.slotData[base + SlotTable3.rowOffset] == selectedRow) {
                            final int diff = largeWidth - smallWidth;
                            shiftX += diff << 12;
                        }
                        if (SlotTable3.slotData[base + SlotTable3.rowOffset] > selectedRow) {
                            if (highlight) {
                                final int diff = largeHeight - smallHeight;
                                shiftY += diff << 12;
                            }
                        } else {
                            shiftY = -shiftY;
                        }
                    }
                    int newDy = oldY + deltaY + shiftY - SlotTable3.slotData[base + SlotTable3.yOffset];
                    int newDx = oldX + deltaX + shiftX - SlotTable3.slotData[base + SlotTable3.xOffset];
                    if (ScreenLayout.isWide(2)) {
                        moveSlot(slot, 0, newDy);
                    } else {
                        moveSlot(slot, newDx, newDy);
                    }
                }
                ++placed;
            }
        }
    }

    private static void moveSlot(int slot, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        int speed = Math.max(Math.abs(FixedMath.div(dy, 20480)), 32768);
        int base = slot * SlotTable3.slotStride;
        int oldX = SlotTable3.slotData[base + SlotTable3.xOffset];
        int oldY = SlotTable3.slotData[base + SlotTable3.yOffset];
        int newX = oldX + dx;
        int newY = oldY + dy;
        int stepX = newX - oldX;
        int stepY = newY - oldY;
        SlotTable3.slotData[base + SlotTable3.targetXOffset] = newX;
        SlotTable3.slotData[base + SlotTable3.targetYOffset] = newY;
        Vec.normalize(stepX, stepY);
        Vec.scale(Vec.x, Vec.y, speed);
        SlotTable3.slotData[base + SlotTable3.velocityXOffset] = Vec.x;
        SlotTable3.slotData[base + SlotTable3.velocityYOffset] = Vec.y;
        setFlag(1, slot);
    }

    static boolean cacheSlotPosition(int position) {
        int count = 0;
        for (int slot = 0; slot < 7 && count < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SlotTable3.slotStride;
                if (SlotTable3.slotData[base + SlotTable3.positionOffset] == position) {
                    cachedX = FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.xOffset]);
                    cachedY = FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.yOffset]);
                    if (LevelSetup.conveyorStage) {
                        cachedY += slot << 3;
                    }
                    return true;
                }
                ++count;
            }
        }
        return false;
    }

    static int countById(int card) {
        int count = 0;
        int visited = 0;
        for (int slot = 0; slot < 7 && visited < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                if (SlotTable3.slotData[slot * SlotTable3.slotStride] == card) {
                    ++count;
                }
                ++visited;
            }
        }
        return count;
    }

    static void markSelected(int position) {
        for (int slot = 0; slot < 7 && 0 < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                if (position == SlotTable3.slotData[slot * SlotTable3.slotStride + SlotTable3.positionOffset]) {
                    setFlag(2, slot);
                } else {
                    clearFlag(2, slot);
                }
            }
        }
    }

    static void renderIcon(int card) {
        short unitType = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36"
                .charAt(card);
        short layerId;
        if ((layerId = (short) "\53\24\25\42\33\42\42\35\27\26\37\30\44\31\41\34\36\32\40\46\45\43\47\50\51\52\54\61\55\56\60".charAt(unitType)) != -1) {
            int layer = SpriteLoader.findLayerIndex(layerId);
            short clip;
            if ((clip = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(unitType)) == -1) {
                clip = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u014e\u0157\u0162\u016c\u0176\u017a\u017c\u0189\u0190\u0197\u019c\u01a2\u01ab\u01b2\u01b7\u01be\u01c2\u01c4\u01d2\u01d7\u01e0\u01e6\u01f4\u01f8\u01fc\u0201\u0207\u020a\u0218\u021a\u0226".charAt(layerId);
                if (layerId == -1 || clip == -1) {
                    return;
                }
            }
            int cell = SpriteLoader.getStartFrame(layer, SpriteLoader.findPartId(layer, clip));
            int base = SpriteLoader.getFirstPart(layer);
            int hideMask = 0;
            if (unitType == 3) {
                hideMask = SpriteLoader.setBitFlag(layer, base, 444, SpriteLoader.setBitFlag(layer, base, 445, 0));
            } else if (unitType == 5) {
                hideMask = SpriteLoader.setBitFlag(layer, base, 444, SpriteLoader.setBitFlag(layer, base, 443, 0));
            } else if (unitType == 6) {
                hideMask = SpriteLoader.setBitFlag(layer, base, 443, SpriteLoader.setBitFlag(layer, base, 445, 0));
            } else if (unitType == 2) {
                hideMask = SpriteLoader.setBitFlag(layer, base, 350, SpriteLoader.setBitFlag(layer, base, 349, SpriteLoader.setBitFlag(layer, base, 348, 0)));
            }
            int iconIndex = CardIcons.renderIcon(layerId, clip, hideMask, cell, 2703) - 1;
            SlotTable3.iconIndexes[card] = iconIndex;
        }
    }
}

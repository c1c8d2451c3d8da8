import javax.microedition.lcdui.Image;

public final class SlotTable3 implements Updatable {
    // forgets the card stats computed for the last deck (loading step 21)
    static void clearResults() {
        BinaryUtil.fillInts(resultCodes, -1);
    }

    static int slotCount;
    static int slotLimit;
    static int selectedId;
    static int selectedIndex;
    static int slotOffsetZero = 0;
    static int slotIndexOffset = 1;
    // Field offsets inside one slot record; slotStride is the record length.
    private static int columnOffset;
    static int charOffset;
    static int xOffset;
    static int yOffset;
    private static int velocityXOffset;
    private static int velocityYOffset;
    private static int targetXOffset;
    private static int targetYOffset;
    static int handleOffset;
    private static int flagsOffset;
    static int slotStride = (SlotTable3.flagsOffset = (SlotTable3.handleOffset = (SlotTable3.targetYOffset = (SlotTable3.targetXOffset = (SlotTable3.velocityYOffset = (SlotTable3.velocityXOffset = (SlotTable3.yOffset = (SlotTable3.xOffset = (SlotTable3.charOffset = (SlotTable3.columnOffset = 1 + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1;
    static final int[] slotData = new int[7 * SlotTable3.slotStride];
    static int cachedX;
    static int cachedY;
    static Image[] images = new Image[31];
    static int[] resultCodes = new int[31];
    static boolean[] imageLoaded = new boolean[31];

    static void resetSlots() {
        BinaryUtil.fillInts(SlotTable3.slotData, -1);
        slotCount = 0;
        slotLimit = 6;
        BinaryUtil.fillInts(SlotTable3.resultCodes, -1);
    }

    static void loadImages() {
        int size = FixedMath.div(409600, 409600);
        if (BoardScreen.getDeckCount() > slotLimit && BoardScreen.slotCount > 0) {
            int slot = 0;
            int extra = 0;
            for (int entry = 0; entry < 7 && 0 < BoardScreen.slotCount; ++entry) {
                if (BoardScreen.isSlotUsed(entry)) {
                    int base = entry * BoardScreen.slotStride;
                    int code = BoardScreen.slots[base + BoardScreen.cardField];
                    short ch;
                    if ((ch = (short) "\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01ef\u01f0\u01f1\u01f2\u01f3\u01f4\u01f5\u01f6\u01f7\u01f8\u01f9\u01fa\u01fb\u01fc\u022d\u022e\u022f\u0230\u0231".charAt(code)) >= 0 && SlotTable3.images[code] == null) {
                        SlotTable3.images[code] = SpriteLoader.scaledSprite(ch, size, size);
                        SlotTable3.images[code] = SpriteLoader.filterImage(SlotTable3.images[code], false);
                    }
                }
            }
        } else {
            for (int index = 0; index < BoardScreen.deck.length && BoardScreen.deck[index] != -1; ++index) {
                int code = BoardScreen.deck[index];
                short ch;
                if ((ch = (short) "\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01ef\u01f0\u01f1\u01f2\u01f3\u01f4\u01f5\u01f6\u01f7\u01f8\u01f9\u01fa\u01fb\u01fc\u022d\u022e\u022f\u0230\u0231".charAt(code)) >= 0 && SlotTable3.images[code] == null) {
                    SlotTable3.images[code] = SpriteLoader.scaledSprite(ch, size, size);
                    SlotTable3.images[code] = SpriteLoader.filterImage(SlotTable3.images[code], false);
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
        selectedId = -1;
    }

    static int allocSlot(int id, int value) {
        if (id >= 0) {
            int count = 0;
            for (int slot = 0; slot < 7; ++slot) {
                if (!isSlotUsed(slot)) {
                    int base = SlotTable3.slotStride * slot;
                    SlotTable3.slotData[base] = id;
                    SlotTable3.slotData[base + SlotTable3.slotIndexOffset] = value;
                    int valueCopy = value;
                    int slotCopy = slot;
                    int columnBase = slot * SlotTable3.slotStride;
                    if (!ScreenLayout.isWide(2)) {
                        int divisor = BoardScreen.colCount == 0 ? 3 : BoardScreen.colCount;
                        SlotTable3.slotData[columnBase + SlotTable3.columnOffset] = valueCopy / divisor;
                    } else {
                        SlotTable3.slotData[columnBase + SlotTable3.columnOffset] = 0;
                    }
                    SlotTable3.slotData[base + SlotTable3.xOffset] = computeX(value);
                    SlotTable3.slotData[base + SlotTable3.yOffset] = computeY(value, SlotTable3.slotData[base + SlotTable3.columnOffset]);
                    SlotTable3.slotData[base + SlotTable3.flagsOffset] = 0;
                    SlotTable3.slotData[base + SlotTable3.handleOffset] = ActionDispatcher.showRowItem(FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.xOffset]), FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.yOffset]), id);
                    if ((short) "\1\1\1\1\1\1\1\u0384\1\1\1\1\u0384\1\1\1\1\1\1\1\1\1\1\1\1\1\u0384\1\u0384\1\1".charAt(id) != 1 && !LevelSetup.flagD) {
                        SlotTable3.slotData[base + SlotTable3.charOffset] = (short) "\1\1\1\1\1\1\1\u0384\1\1\1\1\u0384\1\1\1\1\1\1\1\1\1\1\1\1\1\u0384\1\u0384\1\1".charAt(id);
                    } else {
                        SlotTable3.slotData[base + SlotTable3.charOffset] = 0;
                    }
                    ++slotCount;
                    return slot;
                }
            }
        }
        return -1;
    }

    static int allocSlotAt(int id, int first, int second) {
        if (slotCount >= 6) {
            return -1;
        }
        if (id >= 0) {
            int count = 0;
            for (int slot = 0; slot < 7; ++slot) {
                if (!isSlotUsed(slot)) {
                    int base = SlotTable3.slotStride * slot;
                    SlotTable3.slotData[base] = id;
                    SlotTable3.slotData[base + SlotTable3.slotIndexOffset] = SlotTable3.slotCount;
                    SlotTable3.slotData[base + SlotTable3.xOffset] = (ScreenLayout.isWide(2) ? 1 + GameScreen.hintImage.getWidth() : (ScreenLayout.get(2, 3) - GameScreen.boardImage.getWidth()) / 2 + GameScreen.boardImage.getWidth() - GameScreen.hintImage.getWidth()) << 12;
                    SlotTable3.slotData[base + SlotTable3.yOffset] = (ScreenLayout.isWide(2) ? 4 + GameScreen.boardImage.getHeight() + GameScreen.hintImage.getHeight() : 488 + GameScreen.boardImage.getHeight()) << 12;
                    SlotTable3.slotData[base + SlotTable3.flagsOffset] = 8;
                    SlotTable3.slotData[base + SlotTable3.charOffset] = 0;
                    SlotTable3.slotData[base + SlotTable3.handleOffset] = ActionDispatcher.showRowItem(FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.xOffset]), FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.yOffset]), id);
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

    static void selectById(int id) {
        if (id >= 0 && id < slotCount) {
            int unused = 0;
            int found = 0;
            for (int slot = 0; slot < 7 && found < slotCount; ++slot) {
                if (isSlotUsed(slot)) {
                    int value;
                    if ((value = SlotTable3.slotData[slot * SlotTable3.slotStride + SlotTable3.slotIndexOffset]) == id) {
                        selectedId = SlotTable3.slotData[slot * SlotTable3.slotStride];
                        selectedIndex = slot;
                        return;
                    }
                    ++found;
                }
            }
        }
    }

    private static int computeX(int index) {
        int spacing = BoardScreen.spacing;
        int width = Draw.imageWidth(SlotTable3.images[spacing]);
        int unused = 0;
        int x;
        if (ScreenLayout.isWide(2)) {
            x = 14;
        } else {
            x = (ScreenLayout.get(2, 3) - width * 3) / 2 + index % 3 * width;
        }
        return x << 12;
    }

    private static int computeY(int index, int column) {
        int spacing = BoardScreen.spacing;
        int height = Draw.imageHeight(SlotTable3.images[spacing]);
        int unused = 0;
        int y;
        if (ScreenLayout.isWide(2)) {
            y = 40 + index * height;
        } else {
            y = 488 + column * height;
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
        final int[] data = SlotTable3.slotData;
        final int index = slot * SlotTable3.slotStride + SlotTable3.flagsOffset;
        data[index] |= 1 << bit;
    }

    private static void clearFlag(int bit, int slot) {
        final int[] data = SlotTable3.slotData;
        final int index = slot * SlotTable3.slotStride + SlotTable3.flagsOffset;
        // setting and then toggling the bit leaves it cleared
        data[index] |= 1 << bit;
        data[index] ^= 1 << bit;
    }

    static void updateSlots() {
        int count = 0;
        int extra = 0;
        for (int slot = 0; slot < 7 && count < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SlotTable3.slotStride;
                if (SlotTable3.slotData[base + SlotTable3.charOffset] > 0) {
                    final int[] array = SlotTable3.slotData;
                    final int chargeIndex = base + SlotTable3.charOffset;
                    --array[chargeIndex];
                }
                if (hasFlag(1, slot)) {
                    int base2 = SlotTable3.slotStride * slot;
                    int x = SlotTable3.slotData[base2 + SlotTable3.xOffset];
                    int y = SlotTable3.slotData[base2 + SlotTable3.yOffset];
                    int velX = SlotTable3.slotData[base2 + SlotTable3.velocityXOffset];
                    int velY = SlotTable3.slotData[base2 + SlotTable3.velocityYOffset];
                    int targetX = SlotTable3.slotData[base2 + SlotTable3.targetXOffset];
                    int targetY = SlotTable3.slotData[base2 + SlotTable3.targetYOffset];
                    int speed = LevelSetup.speedC;
                    int minX;
                    int maxX;
                    if (velX > 0) {
                        minX = Math.min(x + velX, targetX);
                        maxX = Math.max(FixedMath.mul(velX, speed), 16384);
                    } else {
                        minX = Math.max(x + velX, targetX);
                        maxX = Math.min(FixedMath.mul(velX, speed), -16384);
                    }
                    int minY;
                    int maxY;
                    if (velY > 0) {
                        minY = Math.min(y + velY, targetY);
                        maxY = Math.max(FixedMath.mul(velY, speed), 16384);
                    } else {
                        minY = Math.max(y + velY, targetY);
                        maxY = Math.min(FixedMath.mul(velY, speed), -16384);
                    }
                    SlotTable3.slotData[base2 + SlotTable3.xOffset] = minX;
                    SlotTable3.slotData[base2 + SlotTable3.yOffset] = minY;
                    SlotTable3.slotData[base2 + SlotTable3.velocityXOffset] = maxX;
                    SlotTable3.slotData[base2 + SlotTable3.velocityYOffset] = maxY;
                    if (minX == targetX && minY == targetY) {
                        clearFlag(1, slot);
                    }
                }
                ActionDispatcher.showTrayItem(slot, false);
                ++count;
            }
        }
    }

    static void deleteSlot(int id, int index) {
        short code = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36"
                .charAt(index);
        UnitGrid.spawnUnit(code, id);
        if (LevelSetup.flagD) {
            if (SlotTable3.selectedIndex != -1) {
                int unusedCount = 0;
                ActionDispatcher.showTrayItem(SlotTable3.selectedIndex, true);
                final int selected = SlotTable3.selectedIndex;
                SlotTable3.slotData[selected * SlotTable3.slotStride] = -1;
                --SlotTable3.slotCount;
                int next = SlotTable3.selectedIndex;
                int moved = 0;
                while (next < 7 && moved < SlotTable3.slotCount) {
                    int base = next * SlotTable3.slotStride;
                    int nextBase = (next + 1) * SlotTable3.slotStride;
                    if (next + 1 < 7 && isSlotUsed(next + 1)) {
                        for (int field = 0; field < SlotTable3.slotStride; ++field) {
                            if (field == 0 || field == SlotTable3.charOffset || field == SlotTable3.handleOffset || field == SlotTable3.flagsOffset || field == SlotTable3.yOffset) {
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
            GameFlow.sun -= (short) "\0\0312d2\u00af\u00c8\u0096\31\u0096\u01452}d\u00af}dd\u012c}}\0\31KK\31KK}\31\31".charAt(index);
            int unusedA = 0;
            int unusedB = 0;
            int unusedC = 0;
            int counted = 0;
            for (int slot = 0; slot < 7 && counted < SlotTable3.slotCount; ++slot) {
                if (isSlotUsed(slot)) {
                    int base = slot * SlotTable3.slotStride;
                    int value;
                    if ((value = SlotTable3.slotData[base]) == index) {
                        SlotTable3.slotData[base + SlotTable3.charOffset] = (short) "\u021c\u021c\u0087\u0087\u021c\u0087\u0087\u0384\u021c\u0087\u0087\u021c\u0384\u0087\u0087\u021c\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0384\u021c\u0384\u0087\u0087"
                                .charAt(value);
                        break;
                    }
                    ++counted;
                }
            }
        }
        selectedIndex = selectedId = -1;
        HintController.tutorialDone = true;
    }

    static boolean canSpend(int id) {
        int unused1 = 0;
        int unused2 = 0;
        int unused3 = 0;
        int unused4 = 0;
        int count = 0;
        for (int slot = 0; slot < 7 && count < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SlotTable3.slotStride;
                int slotValue;
                if ((slotValue = SlotTable3.slotData[base + SlotTable3.slotIndexOffset]) == id) {
                    short cost;
                    int remaining;
                    boolean ok;
                    return ok = (remaining = (cost = (short) "\u021c\u021c\u0087\u0087\u021c\u0087\u0087\u0384\u021c\u0087\u0087\u021c\u0384\u0087\u0087\u021c\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0384\u021c\u0384\u0087\u0087".charAt(SlotTable3.slotData[base])) - SlotTable3.slotData[base + SlotTable3.charOffset]) >= cost;
                }
                ++count;
            }
        }
        return false;
    }

    static int indexOfId(int id) {
        int count = 0;
        int unused = 0;
        for (int slot = 0; slot < 7 && count < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SlotTable3.slotStride;
                if (SlotTable3.slotData[base] == id) {
                    return slot;
                }
                ++count;
            }
        }
        return -1;
    }

    static void layoutSlots(int id, int unusedA, int targetY, int unusedB, int targetX, boolean highlight) {
        int counted = 0;
        int unused6 = 0;
        int unused7 = 0;
        for (int slot = 0; slot < 7 && 0 < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int slotValue = SlotTable3.slotData[slot * SlotTable3.slotStride + SlotTable3.slotIndexOffset];
                if (highlight && slotValue == id) {
                    setFlag(2, slot);
                } else {
                    clearFlag(2, slot);
                }
            }
        }
        if (LevelSetup.flagD) {
            return;
        }
        int spacing = BoardScreen.spacing;
        int charB = GameScreen3.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(spacing));
        int imageB = Draw.imageHeight(SlotTable3.images[spacing]);
        int charA = GameScreen3.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(spacing));
        int imageA = Draw.imageWidth(SlotTable3.images[spacing]);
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
                if ((slotValue = SlotTable3.slotData[base + SlotTable3.slotIndexOffset]) == id) {
                    selectedRow = SlotTable3.slotData[base + SlotTable3.columnOffset];
                    selectedColumn = slotValue % 3;
                    int clampedY;
                    int clampedX;
                    if (highlight) {
                        clampedY = BinaryUtil.clampValue(computeY(slotValue, selectedRow), 0, (targetY - charB) << 12);
                        clampedX = BinaryUtil.clampValue(computeX(slotValue), 0, (targetX - charA) << 12);
                    } else {
                        clampedY = BinaryUtil.clampValue(computeY(slotValue, selectedRow), 0, (targetY - imageB) << 12);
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
                        deltaX -= (charA - imageA << 12) / 2;
                    }
                    moveSlot(slot, deltaX, deltaY);
                    break;
                } else {
                    ++counted;
                }
            }
        }
        final int resolvedSelectedColumn = selectedColumn;
        int placed = 0;
        for (int slot = 0; slot < 7 && placed < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SlotTable3.slotStride;
                int other;
                if ((other = SlotTable3.slotData[base + SlotTable3.slotIndexOffset]) != id) {
                    int otherColumn = other % (BoardScreen.colCount == 0 ? 3 : BoardScreen.colCount);
                    int offsetX = Math.abs(imageB * (other - id)) << 12;
                    int offsetY = Math.abs(imageA * (resolvedSelectedColumn - otherColumn)) << 12;
                    if (ScreenLayout.isWide(2)) {
                        if (other > id) {
                            if (highlight) {
                                final int current = offsetX;
                                final int diff = charB - imageB;
                                offsetX = current + (diff << 12);
                            }
                        } else {
                            offsetX = -offsetX;
                        }
                    } else {
                        offsetX = Math.abs(imageB * (SlotTable3.slotData[base + SlotTable3.columnOffset] - selectedRow)) << 12;
                        if (otherColumn < resolvedSelectedColumn) {
                            offsetY = -offsetY;
                        } else if (highlight && otherColumn > resolvedSelectedColumn && SlotTable3.slotData[base + SlotTable3.columnOffset] == selectedRow) {
                            final int current = offsetY;
                            final int diff = charA - imageA;
                            offsetY = current + (diff << 12);
                        }
                        if (SlotTable3.slotData[base + SlotTable3.columnOffset] > selectedRow) {
                            if (highlight) {
                                final int current = offsetX;
                                final int diff = charB - imageB;
                                offsetX = current + (diff << 12);
                            }
                        } else {
                            offsetX = -offsetX;
                        }
                    }
                    int newDy = oldY + deltaY + offsetX - SlotTable3.slotData[base + SlotTable3.yOffset];
                    int newDx = oldX + deltaX + offsetY - SlotTable3.slotData[base + SlotTable3.xOffset];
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
        int max = Math.max(Math.abs(FixedMath.div(dy, 20480)), 32768);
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
        Vec.scale(Vec.x, Vec.y, max);
        SlotTable3.slotData[base + SlotTable3.velocityXOffset] = Vec.x;
        SlotTable3.slotData[base + SlotTable3.velocityYOffset] = Vec.y;
        setFlag(1, slot);
    }

    static boolean cacheSlotPosition(int id) {
        int count = 0;
        int unused = 0;
        for (int slot = 0; slot < 7 && count < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SlotTable3.slotStride;
                if (SlotTable3.slotData[base + SlotTable3.slotIndexOffset] == id) {
                    cachedX = FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.xOffset]);
                    cachedY = FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.yOffset]);
                    if (LevelSetup.flagD) {
                        cachedY += slot << 3;
                    }
                    return true;
                }
                ++count;
            }
        }
        return false;
    }

    static int countById(int id) {
        int count = 0;
        int visited = 0;
        for (int slot = 0; slot < 7 && visited < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                if (SlotTable3.slotData[slot * SlotTable3.slotStride] == id) {
                    ++count;
                }
                ++visited;
            }
        }
        return count;
    }

    static void markSelected(int id) {
        int unused = 0;
        for (int slot = 0; slot < 7 && 0 < SlotTable3.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                if (id == SlotTable3.slotData[slot * SlotTable3.slotStride + SlotTable3.slotIndexOffset]) {
                    setFlag(2, slot);
                } else {
                    clearFlag(2, slot);
                }
            }
        }
    }

    static void computeResultCode(int index) {
        short code = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36"
                .charAt(index);
        short first;
        if ((first = (short) "\53\24\25\42\33\42\42\35\27\26\37\30\44\31\41\34\36\32\40\46\45\43\47\50\51\52\54\61\55\56\60".charAt(code)) != -1) {
            int kind = SpriteLoader.findLayerIndex(first);
            short second;
            if ((second = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(code)) == -1) {
                second = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u014e\u0157\u0162\u016c\u0176\u017a\u017c\u0189\u0190\u0197\u019c\u01a2\u01ab\u01b2\u01b7\u01be\u01c2\u01c4\u01d2\u01d7\u01e0\u01e6\u01f4\u01f8\u01fc\u0201\u0207\u020a\u0218\u021a\u0226".charAt(first);
                if (first == -1 || second == -1) {
                    return;
                }
            }
            int rank = SpriteLoader.getStartFrame(kind, SpriteLoader.findPartId(kind, second));
            int groupKey = SpriteLoader.getFirstPart(kind);
            int extra = 0;
            if (code == 3) {
                extra = SpriteLoader.setBitFlag(kind, groupKey, 444, SpriteLoader.setBitFlag(kind, groupKey, 445, 0));
            } else if (code == 5) {
                extra = SpriteLoader.setBitFlag(kind, groupKey, 444, SpriteLoader.setBitFlag(kind, groupKey, 443, 0));
            } else if (code == 6) {
                extra = SpriteLoader.setBitFlag(kind, groupKey, 443, SpriteLoader.setBitFlag(kind, groupKey, 445, 0));
            } else if (code == 2) {
                extra = SpriteLoader.setBitFlag(kind, groupKey, 350, SpriteLoader.setBitFlag(kind, groupKey, 349, SpriteLoader.setBitFlag(kind, groupKey, 348, 0)));
            }
            int resultCode = ResultTable.lookup(first, second, extra, rank, 2703) - 1;
            SlotTable3.resultCodes[index] = resultCode;
        }
    }
}

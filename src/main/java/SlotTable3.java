import javax.microedition.lcdui.Image;

public final class SlotTable3 implements Updatable {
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
        ArrayUtil.fillInts(SlotTable3.slotData, -1);
        slotCount = 0;
        slotLimit = 6;
        ArrayUtil.fillInts(SlotTable3.resultCodes, -1);
    }

    static void loadImages() {
        int size = FixedMath.div(409600, 409600);
        if (Deck.getDeckCount() > slotLimit && Deck.entryCount > 0) {
            int slot = 0;
            int extra = 0;
            for (int entry = 0; entry < 7 && 0 < Deck.entryCount; ++entry) {
                if (Deck.isEntryUsed(entry)) {
                    int base = entry * Deck.entryStride;
                    int code = Deck.entries[base + Deck.cardIdOffset];
                    short ch;
                    if ((ch = (short) "".charAt(code)) >= 0 && SlotTable3.images[code] == null) {
                        SlotTable3.images[code] = Assets.loadCardImage(ch, size, size);
                        SlotTable3.images[code] = Assets.prepareImage(SlotTable3.images[code], false);
                    }
                }
            }
        } else {
            for (int index = 0; index < Deck.deck.length && Deck.deck[index] != -1; ++index) {
                int code = Deck.deck[index];
                short ch;
                if ((ch = (short) "".charAt(code)) >= 0 && SlotTable3.images[code] == null) {
                    SlotTable3.images[code] = Assets.loadCardImage(ch, size, size);
                    SlotTable3.images[code] = Assets.prepareImage(SlotTable3.images[code], false);
                }
            }
        }
    }

    static void resetState() {
        ArrayUtil.fillInts(SlotTable3.slotData, -1);
        if (Progress.stage >= 31) {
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
                    if (Layout.usesRows(2)) {
                        int divisor = Deck.columns == 0 ? 3 : Deck.columns;
                        SlotTable3.slotData[columnBase + SlotTable3.columnOffset] = valueCopy / divisor;
                    } else {
                        SlotTable3.slotData[columnBase + SlotTable3.columnOffset] = 0;
                    }
                    SlotTable3.slotData[base + SlotTable3.xOffset] = computeX(value);
                    SlotTable3.slotData[base + SlotTable3.yOffset] = computeY(value, SlotTable3.slotData[base + SlotTable3.columnOffset]);
                    SlotTable3.slotData[base + SlotTable3.flagsOffset] = 0;
                    SlotTable3.slotData[base + SlotTable3.handleOffset] = RowView.showRowItem(FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.xOffset]), FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.yOffset]), id);
                    if ((short) "".charAt(id) != 1 && !GameState.consumeMode) {
                        SlotTable3.slotData[base + SlotTable3.charOffset] = (short) "".charAt(id);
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
                    SlotTable3.slotData[base + SlotTable3.xOffset] = (Layout.isVertical(2) ? 1 + Hud.icon.getWidth() : (Layout.getWidth(2, 3) - Hud.panel.getWidth()) / 2 + Hud.panel.getWidth() - Hud.icon.getWidth()) << 12;
                    SlotTable3.slotData[base + SlotTable3.yOffset] = (Layout.isVertical(2) ? 4 + Hud.panel.getHeight() + Hud.icon.getHeight() : 488 + Hud.panel.getHeight()) << 12;
                    SlotTable3.slotData[base + SlotTable3.flagsOffset] = 8;
                    SlotTable3.slotData[base + SlotTable3.charOffset] = 0;
                    SlotTable3.slotData[base + SlotTable3.handleOffset] = RowView.showRowItem(FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.xOffset]), FixedMath.toInt(SlotTable3.slotData[base + SlotTable3.yOffset]), id);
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
        int spacing = Deck.cardStyle;
        int width = ImageMetrics.widthOf(SlotTable3.images[spacing]);
        int unused = 0;
        int x;
        if (Layout.isVertical(2)) {
            x = 14;
        } else {
            x = (Layout.getWidth(2, 3) - width * 3) / 2 + index % 3 * width;
        }
        return x << 12;
    }

    private static int computeY(int index, int column) {
        int spacing = Deck.cardStyle;
        int height = ImageMetrics.heightOf(SlotTable3.images[spacing]);
        int unused = 0;
        int y;
        if (Layout.isVertical(2)) {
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
                    int speed = GameState.damping;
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
                RowView.drawRow(slot, false);
                ++count;
            }
        }
    }

    static void deleteSlot(int id, int index) {
        short code = (short) ""
                .charAt(index);
        Units.spawnUnit(code, id);
        if (GameState.consumeMode) {
            if (SlotTable3.selectedIndex != -1) {
                int unusedCount = 0;
                RowView.drawRow(SlotTable3.selectedIndex, true);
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
            Player.energy -= (short) "".charAt(index);
            int unusedA = 0;
            int unusedB = 0;
            int unusedC = 0;
            int counted = 0;
            for (int slot = 0; slot < 7 && counted < SlotTable3.slotCount; ++slot) {
                if (isSlotUsed(slot)) {
                    int base = slot * SlotTable3.slotStride;
                    int value;
                    if ((value = SlotTable3.slotData[base]) == index) {
                        SlotTable3.slotData[base + SlotTable3.charOffset] = (short) ""
                                .charAt(value);
                        break;
                    }
                    ++counted;
                }
            }
        }
        selectedIndex = selectedId = -1;
        Tutorial.tutorialDone = true;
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
                    return ok = (remaining = (cost = (short) "".charAt(SlotTable3.slotData[base])) - SlotTable3.slotData[base + SlotTable3.charOffset]) >= cost;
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
        if (GameState.consumeMode) {
            return;
        }
        int spacing = Deck.cardStyle;
        int charB = ImageMetrics.frameHeight("".charAt(spacing));
        int imageB = ImageMetrics.heightOf(SlotTable3.images[spacing]);
        int charA = ImageMetrics.frameWidth("".charAt(spacing));
        int imageA = ImageMetrics.widthOf(SlotTable3.images[spacing]);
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
                        clampedY = ArrayUtil.clampValue(computeY(slotValue, selectedRow), 0, (targetY - charB) << 12);
                        clampedX = ArrayUtil.clampValue(computeX(slotValue), 0, (targetX - charA) << 12);
                    } else {
                        clampedY = ArrayUtil.clampValue(computeY(slotValue, selectedRow), 0, (targetY - imageB) << 12);
                        clampedX = ArrayUtil.clampValue(computeX(slotValue), 0, targetX << 12);
                    }
                    oldY = SlotTable3.slotData[base + SlotTable3.yOffset];
                    deltaY = clampedY - SlotTable3.slotData[base + SlotTable3.yOffset];
                    if (Layout.isVertical(2)) {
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
                    int otherColumn = other % (Deck.columns == 0 ? 3 : Deck.columns);
                    int offsetX = Math.abs(imageB * (other - id)) << 12;
                    int offsetY = Math.abs(imageA * (resolvedSelectedColumn - otherColumn)) << 12;
                    if (Layout.isVertical(2)) {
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
                    if (Layout.isVertical(2)) {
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
                    if (GameState.consumeMode) {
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
        short code = (short) ""
                .charAt(index);
        short first;
        if ((first = (short) "".charAt(code)) != -1) {
            int kind = Assets.kindOf(first);
            short second;
            if ((second = (short) "".charAt(code)) == -1) {
                second = (short) "".charAt(first);
                if (first == -1 || second == -1) {
                    return;
                }
            }
            int rank = Assets.rankOf(kind, Assets.levelOf(kind, second));
            int groupKey = Assets.groupOf(kind);
            int extra = 0;
            if (code == 3) {
                extra = Assets.addBonus(kind, groupKey, 444, Assets.addBonus(kind, groupKey, 445, 0));
            } else if (code == 5) {
                extra = Assets.addBonus(kind, groupKey, 444, Assets.addBonus(kind, groupKey, 443, 0));
            } else if (code == 6) {
                extra = Assets.addBonus(kind, groupKey, 443, Assets.addBonus(kind, groupKey, 445, 0));
            } else if (code == 2) {
                extra = Assets.addBonus(kind, groupKey, 350, Assets.addBonus(kind, groupKey, 349, Assets.addBonus(kind, groupKey, 348, 0)));
            }
            int resultCode = ResultTable.lookup(first, second, extra, rank, 2703) - 1;
            SlotTable3.resultCodes[index] = resultCode;
        }
    }
}

/*
 * Keeps the seed tray as up to 7 slot records, each slotStride ints long, packed into the shared
 * slotData array, where field 0 holds the card id and -1 marks a free slot. resetSlots or
 * resetState empties the tray; allocSlot and allocSlotAt then fill the first free record and
 * register it through ActionDispatcher.showRowItem. layoutSlots and moveSlot set targets and
 * velocities, and updateSlots is called each tick to count down recharge and step moving slots
 * toward their targets. plantCard spends the selection made by selectAt. Slot positions come from
 * the icon sizes in cardImages, which loadImages fills.
 */
import javax.microedition.lcdui.Image;

public final class SeedBar implements Updatable {
    // forgets the card icons rendered for the last deck (loading step 21)
    static void clearIcons() {
        BinaryUtil.fillInts(iconIndexes, -1);
    }

    /**
     * Number of used records; scans over slots stop once this many used ones are seen, so it must
     * match the count of records whose card field is not -1.
     */
    static int slotCount;
    /**
     * Tray capacity: resetSlots sets it to 6 and resetState raises it to 7 once GameFlow.stage
     * reaches 31; loadImages compares the deck count against it.
     */
    static int slotLimit;
    static int selectedCard;
    /**
     * Record index of the current selection; plantCard treats -1 as no slot selected.
     */
    static int selectedSlot;
    static int slotOffsetZero = 0;
    /**
     * Field 1 of a record, holding the slot's position in the tray ordering, which may differ from
     * its record index.
     */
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
    /**
     * The chained assignments run innermost first, giving rowOffset 2, chargeOffset 3, xOffset 4,
     * yOffset 5, velocityXOffset 6, velocityYOffset 7, targetXOffset 8, targetYOffset 9,
     * handleOffset 10, flagsOffset 11 and a stride of 12.
     */
    static int slotStride = (SeedBar.flagsOffset = (SeedBar.handleOffset = (SeedBar.targetYOffset = (SeedBar.targetXOffset = (SeedBar.velocityYOffset = (SeedBar.velocityXOffset = (SeedBar.yOffset = (SeedBar.xOffset = (SeedBar.chargeOffset = (SeedBar.rowOffset = 1 + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1;
    /**
     * Room for 7 records of 12 ints, i.e. 84 entries; slot s starts at index 12 * s.
     */
    static final int[] slotData = new int[7 * SeedBar.slotStride];
    /**
     * Pixel coordinates of the last slot found by cacheSlotPosition.
     */
    static int cachedX;
    static int cachedY;
    /**
     * These three arrays are indexed by card id and sized for 31 cards, matching the length of the
     * per-card lookup strings below.
     */
    static Image[] cardImages = new Image[31];
    static int[] iconIndexes = new int[31];
    static boolean[] imageLoaded = new boolean[31];

    static void resetSlots() {
        // Clearing every int to -1 also sets each record's card field to -1, which is what
        // isSlotUsed tests.
        BinaryUtil.fillInts(SeedBar.slotData, -1);
        slotCount = 0;
        slotLimit = 6;
        BinaryUtil.fillInts(SeedBar.iconIndexes, -1);
    }

    /**
     * Builds the small card icons once per card, skipping any entry that is already non-null. Each
     * icon is scaled and then passed through SpriteLoader.filterImage.
     */
    static void loadImages() {
        int size = FixedMath.div(409600, 409600);
        // When the deck is larger than the tray and the chooser still has used slots, icons come
        // from the chooser's used slots; otherwise they come from the deck list.
        if (SeedChooser.getDeckCount() > slotLimit && SeedChooser.slotCount > 0) {
            for (int entry = 0; entry < 7 && 0 < SeedChooser.slotCount; ++entry) {
                if (SeedChooser.isSlotUsed(entry)) {
                    int base = entry * SeedChooser.slotStride;
                    int card = SeedChooser.slots[base + SeedChooser.cardField];
                    short sprite;
                    if ((sprite = (short) "\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01ef\u01f0\u01f1\u01f2\u01f3\u01f4\u01f5\u01f6\u01f7\u01f8\u01f9\u01fa\u01fb\u01fc\u022d\u022e\u022f\u0230\u0231".charAt(card)) >= 0 && SeedBar.cardImages[card] == null) {
                        SeedBar.cardImages[card] = SpriteLoader.scaledSprite(sprite, size, size);
                        SeedBar.cardImages[card] = SpriteLoader.filterImage(SeedBar.cardImages[card], false);
                    }
                }
            }
        } else {
            // The deck list is read up to its first -1 entry or its end, whichever comes first.
            for (int index = 0; index < SeedChooser.deck.length && SeedChooser.deck[index] != -1; ++index) {
                int card = SeedChooser.deck[index];
                short sprite;
                if ((sprite = (short) "\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01ef\u01f0\u01f1\u01f2\u01f3\u01f4\u01f5\u01f6\u01f7\u01f8\u01f9\u01fa\u01fb\u01fc\u022d\u022e\u022f\u0230\u0231".charAt(card)) >= 0 && SeedBar.cardImages[card] == null) {
                    SeedBar.cardImages[card] = SpriteLoader.scaledSprite(sprite, size, size);
                    SeedBar.cardImages[card] = SpriteLoader.filterImage(SeedBar.cardImages[card], false);
                }
            }
        }
    }

    /**
     * Unlike resetSlots, this keeps iconIndexes and leaves slotLimit unchanged below stage 31. It
     * also clears selectedCard but not selectedSlot.
     */
    static void resetState() {
        BinaryUtil.fillInts(SeedBar.slotData, -1);
        if (GameFlow.stage >= 31) {
            slotLimit = 7;
        }
        slotCount = 0;
        selectedCard = -1;
    }

    /**
     * Fills the first free record with a card placed at the given tray position and returns its
     * record index. It returns -1 when card is negative or all 7 records are used; slotLimit is
     * not checked here.
     */
    static int allocSlot(int card, int position) {
        if (card >= 0) {
            for (int slot = 0; slot < 7; ++slot) {
                if (!isSlotUsed(slot)) {
                    int base = SeedBar.slotStride * slot;
                    SeedBar.slotData[base] = card;
                    SeedBar.slotData[base + SeedBar.positionOffset] = position;
                    // In the narrow layout the row is position divided by the chooser's column
                    // count, with 3 used when that count is 0. For example, position 4 with 3
                    // columns gives row 1. The wide layout keeps every card on row 0.
                    if (!ScreenLayout.isWide(2)) {
                        int divisor = SeedChooser.colCount == 0 ? 3 : SeedChooser.colCount;
                        SeedBar.slotData[base + SeedBar.rowOffset] = position / divisor;
                    } else {
                        SeedBar.slotData[base + SeedBar.rowOffset] = 0;
                    }
                    // computeX and computeY return values already shifted left by 12. The handle
                    // stored below is created from the same point converted back with
                    // FixedMath.toInt.
                    SeedBar.slotData[base + SeedBar.xOffset] = computeX(position);
                    SeedBar.slotData[base + SeedBar.yOffset] = computeY(position, SeedBar.slotData[base + SeedBar.rowOffset]);
                    SeedBar.slotData[base + SeedBar.flagsOffset] = 0;
                    SeedBar.slotData[base + SeedBar.handleOffset] = ActionDispatcher.showRowItem(FixedMath.toInt(SeedBar.slotData[base + SeedBar.xOffset]), FixedMath.toInt(SeedBar.slotData[base + SeedBar.yOffset]), card);
                    // A card whose table entry is not 1 starts with that entry as its charge
                    // countdown, except on conveyor stages. All other cards start at 0, which
                    // isCharged treats as ready.
                    if ((short) "\1\1\1\1\1\1\1\u0384\1\1\1\1\u0384\1\1\1\1\1\1\1\1\1\1\1\1\1\u0384\1\u0384\1\1".charAt(card) != 1 && !LevelSetup.conveyorStage) {
                        SeedBar.slotData[base + SeedBar.chargeOffset] = (short) "\1\1\1\1\1\1\1\u0384\1\1\1\1\u0384\1\1\1\1\1\1\1\1\1\1\1\1\1\u0384\1\u0384\1\1".charAt(card);
                    } else {
                        SeedBar.slotData[base + SeedBar.chargeOffset] = 0;
                    }
                    ++slotCount;
                    return slot;
                }
            }
        }
        return -1;
    }

    /**
     * Used for cards arriving one at a time: the position is the current slotCount, so cards queue
     * in arrival order. It gives up once 6 slots are used, and the first and second arguments are
     * not read.
     */
    static int allocSlotAt(int card, int first, int second) {
        if (slotCount >= 6) {
            return -1;
        }
        if (card >= 0) {
            for (int slot = 0; slot < 7; ++slot) {
                if (!isSlotUsed(slot)) {
                    int base = SeedBar.slotStride * slot;
                    SeedBar.slotData[base] = card;
                    SeedBar.slotData[base + SeedBar.positionOffset] = SeedBar.slotCount;
                    // The start point is derived from the frame images and the layout width rather
                    // than from computeX or computeY, then shifted left 12 like the other
                    // coordinates.
                    SeedBar.slotData[base + SeedBar.xOffset] = (ScreenLayout.isWide(2) ? 1 + GameScreen.frameSideImage.getWidth() : (ScreenLayout.get(2, 3) - GameScreen.frameTopImage.getWidth()) / 2 + GameScreen.frameTopImage.getWidth() - GameScreen.frameSideImage.getWidth()) << 12;
                    SeedBar.slotData[base + SeedBar.yOffset] = (ScreenLayout.isWide(2) ? 4 + GameScreen.frameTopImage.getHeight() + GameScreen.frameSideImage.getHeight() : 488 + GameScreen.frameTopImage.getHeight()) << 12;
                    // Sets only flag bit 3 (value 8). The moving bit 1 stays clear until moveSlot
                    // is called for this slot.
                    SeedBar.slotData[base + SeedBar.flagsOffset] = 8;
                    SeedBar.slotData[base + SeedBar.chargeOffset] = 0;
                    SeedBar.slotData[base + SeedBar.handleOffset] = ActionDispatcher.showRowItem(FixedMath.toInt(SeedBar.slotData[base + SeedBar.xOffset]), FixedMath.toInt(SeedBar.slotData[base + SeedBar.yOffset]), card);
                    ++SeedBar.slotCount;
                    return slot;
                }
            }
        }
        return -1;
    }

    static boolean isSlotUsed(int slot) {
        if (SeedBar.slotData[SeedBar.slotStride * slot] != -1) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the used record whose position field equals the argument and copies its card and
     * record index into the selection. An out-of-range position or no match leaves the previous
     * selection untouched.
     */
    static void selectAt(int position) {
        if (position >= 0 && position < slotCount) {
            int found = 0;
            for (int slot = 0; slot < 7 && found < slotCount; ++slot) {
                if (isSlotUsed(slot)) {
                    if (SeedBar.slotData[slot * SeedBar.slotStride + SeedBar.positionOffset] == position) {
                        selectedCard = SeedBar.slotData[slot * SeedBar.slotStride];
                        selectedSlot = slot;
                        return;
                    }
                    ++found;
                }
            }
        }
    }

    /**
     * The narrow layout centres 3 icons across the width from ScreenLayout.get(2, 3) and places
     * the card by position modulo 3. For example, a width of 240 with 40-pixel icons gives 60 +
     * (position % 3) * 40. The wide layout uses a fixed x.
     */
    private static int computeX(int position) {
        int width = Draw.imageWidth(SeedBar.cardImages[SeedChooser.sampleCard]);
        int x;
        if (ScreenLayout.isWide(2)) {
            x = 14;
        } else {
            x = (ScreenLayout.get(2, 3) - width * 3) / 2 + position % 3 * width;
        }
        return x << 12;
    }

    /**
     * The wide layout stacks cards by position; the narrow layout stacks them by row, starting
     * from a fixed top.
     */
    private static int computeY(int position, int row) {
        int height = Draw.imageHeight(SeedBar.cardImages[SeedChooser.sampleCard]);
        int y;
        if (ScreenLayout.isWide(2)) {
            y = 40 + position * height;
        } else {
            y = 488 + row * height;
        }
        return y << 12;
    }

    /**
     * Flag bit 1 marks a slot moving toward its target and bit 2 marks the highlighted slot.
     */
    static boolean hasFlag(int bit, int slot) {
        if ((SeedBar.slotData[slot * SeedBar.slotStride + SeedBar.flagsOffset] & 1 << bit) != 0) {
            return true;
        }
        return false;
    }

    private static void setFlag(int bit, int slot) {
        final int index = slot * SeedBar.slotStride + SeedBar.flagsOffset;
        SeedBar.slotData[index] |= 1 << bit;
    }

    private static void clearFlag(int bit, int slot) {
        final int index = slot * SeedBar.slotStride + SeedBar.flagsOffset;
        // setting and then toggling the bit leaves it cleared
        SeedBar.slotData[index] |= 1 << bit;
        SeedBar.slotData[index] ^= 1 << bit;
    }

    /**
     * Per tick, each used slot's charge is decremented down to 0 and moving slots advance.
     * showTrayItem is then called for every used slot whether or not it moved.
     */
    static void updateSlots() {
        int count = 0;
        for (int slot = 0; slot < 7 && count < SeedBar.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SeedBar.slotStride;
                if (SeedBar.slotData[base + SeedBar.chargeOffset] > 0) {
                    final int chargeIndex = base + SeedBar.chargeOffset;
                    --SeedBar.slotData[chargeIndex];
                }
                if (hasFlag(1, slot)) {
                    int x = SeedBar.slotData[base + SeedBar.xOffset];
                    int y = SeedBar.slotData[base + SeedBar.yOffset];
                    int velX = SeedBar.slotData[base + SeedBar.velocityXOffset];
                    int velY = SeedBar.slotData[base + SeedBar.velocityYOffset];
                    int targetX = SeedBar.slotData[base + SeedBar.targetXOffset];
                    int targetY = SeedBar.slotData[base + SeedBar.targetYOffset];
                    int speed = LevelSetup.factor98;
                    int newX;
                    int newVelX;
                    // Adding the velocity is clamped at the target so a slot never overshoots. The
                    // velocity is then scaled by LevelSetup.factor98, but its magnitude is kept at
                    // least 16384 (4 << 12) so the approach cannot stall.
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
                    SeedBar.slotData[base + SeedBar.xOffset] = newX;
                    SeedBar.slotData[base + SeedBar.yOffset] = newY;
                    SeedBar.slotData[base + SeedBar.velocityXOffset] = newVelX;
                    SeedBar.slotData[base + SeedBar.velocityYOffset] = newVelY;
                    // Only when both axes have reached their targets is the moving flag dropped,
                    // which stops further updates to this slot's position.
                    if (newX == targetX && newY == targetY) {
                        clearFlag(1, slot);
                    }
                }
                ActionDispatcher.showTrayItem(slot, false);
                ++count;
            }
        }
    }

    /**
     * Spawns the unit for the card on the given cell, then updates the tray. On conveyor stages
     * the used slot is removed; otherwise the sun cost is paid and that card's recharge starts.
     * Both paths end with no selection.
     */
    static void plantCard(int cell, int card) {
        short unitType = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36"
                .charAt(card);
        UnitGrid.spawnUnit(unitType, cell);
        if (LevelSetup.conveyorStage) {
            if (SeedBar.selectedSlot != -1) {
                ActionDispatcher.showTrayItem(SeedBar.selectedSlot, true);
                // After freeing the selected record, each following used record moves down one
                // index so the used records stay contiguous. For example, with slots 0 to 3 used
                // and slot 1 planted, slot 2 moves to 1 and slot 3 moves to 2.
                SeedBar.slotData[SeedBar.selectedSlot * SeedBar.slotStride] = -1;
                --SeedBar.slotCount;
                int next = SeedBar.selectedSlot;
                int moved = 0;
                while (next < 7 && moved < SeedBar.slotCount) {
                    int base = next * SeedBar.slotStride;
                    int nextBase = (next + 1) * SeedBar.slotStride;
                    if (next + 1 < 7 && isSlotUsed(next + 1)) {
                        for (int field = 0; field < SeedBar.slotStride; ++field) {
                            // Only the card, charge, handle, flags and y fields move. Position,
                            // row, x, velocity and target stay with the record index, so the moved
                            // card takes over the freed slot's place in the ordering.
                            if (field == 0 || field == SeedBar.chargeOffset || field == SeedBar.handleOffset || field == SeedBar.flagsOffset || field == SeedBar.yOffset) {
                                SeedBar.slotData[base + field] = SeedBar.slotData[nextBase + field];
                            }
                        }
                        SeedBar.slotData[(next + 1) * SeedBar.slotStride] = -1;
                        ++moved;
                    }
                    ++next;
                }
            }
        } else {
            // The cost is read from a per-card table and subtracted directly; this method performs
            // no check that enough sun is available.
            GameFlow.sun -= (short) "\0\0312d2\u00af\u00c8\u0096\31\u0096\u01452}d\u00af}dd\u012c}}\0\31KK\31KK}\31\31".charAt(card);
            int counted = 0;
            for (int slot = 0; slot < 7 && counted < SeedBar.slotCount; ++slot) {
                if (isSlotUsed(slot)) {
                    int base = slot * SeedBar.slotStride;
                    int value;
                    if ((value = SeedBar.slotData[base]) == card) {
                        // Only the first used slot holding this card gets its charge reset to the
                        // card's full recharge value; updateSlots then counts it down.
                        SeedBar.slotData[base + SeedBar.chargeOffset] = (short) "\u021c\u021c\u0087\u0087\u021c\u0087\u0087\u0384\u021c\u0087\u0087\u021c\u0384\u0087\u0087\u021c\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0384\u021c\u0384\u0087\u0087"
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

    /**
     * The comparison recharge - charge >= recharge holds exactly when charge is 0 or below. For
     * example, a full recharge of R with a charge of 5 gives R - 5 < R, so the card is not ready.
     * A position with no used slot returns false.
     */
    static boolean isCharged(int position) {
        int count = 0;
        for (int slot = 0; slot < 7 && count < SeedBar.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SeedBar.slotStride;
                if (SeedBar.slotData[base + SeedBar.positionOffset] == position) {
                    short recharge;
                    return (recharge = (short) "\u021c\u021c\u0087\u0087\u021c\u0087\u0087\u0384\u021c\u0087\u0087\u021c\u0384\u0087\u0087\u021c\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0384\u021c\u0384\u0087\u0087".charAt(SeedBar.slotData[base])) - SeedBar.slotData[base + SeedBar.chargeOffset] >= recharge;
                }
                ++count;
            }
        }
        return false;
    }

    /**
     * Returns the record index, not the tray position, of the first used slot holding the card, or
     * -1 if there is none.
     */
    static int indexOfId(int card) {
        int count = 0;
        for (int slot = 0; slot < 7 && count < SeedBar.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SeedBar.slotStride;
                if (SeedBar.slotData[base] == card) {
                    return slot;
                }
                ++count;
            }
        }
        return -1;
    }

    /**
     * Sets the highlight flag on the slot at position and clears it on the others. Outside
     * conveyor stages it then moves the chosen slot to its computed spot and places every other
     * slot relative to it, leaving extra room for the enlarged icon when highlight is set. Only
     * targetY and targetX among the bounds are read.
     */
    static void layoutSlots(int position, int unusedA, int targetY, int unusedB, int targetX, boolean highlight) {
        int counted = 0;
        for (int slot = 0; slot < 7 && 0 < SeedBar.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int slotValue = SeedBar.slotData[slot * SeedBar.slotStride + SeedBar.positionOffset];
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
        // Large sizes come from the full sprite and small sizes from the tray icon, both taken
        // from the sample card, so every card is assumed to share those dimensions.
        int largeHeight = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard));
        int smallHeight = Draw.imageHeight(SeedBar.cardImages[SeedChooser.sampleCard]);
        int largeWidth = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard));
        int smallWidth = Draw.imageWidth(SeedBar.cardImages[SeedChooser.sampleCard]);
        int selectedRow = 0;
        int selectedColumn = 0;
        int oldY = 0;
        int deltaY = 0;
        int oldX = 0;
        int deltaX = 0;
        for (int slot = 0; slot < 7 && counted < SeedBar.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SeedBar.slotStride;
                int slotValue;
                if ((slotValue = SeedBar.slotData[base + SeedBar.positionOffset]) == position) {
                    selectedRow = SeedBar.slotData[base + SeedBar.rowOffset];
                    selectedColumn = slotValue % 3;
                    int clampedY;
                    int clampedX;
                    if (highlight) {
                        // The computed spot is clamped so the card, at the size it will be drawn,
                        // stays between 0 and the given bounds. When highlight is set, the bigger
                        // card is also pulled left by half the width difference so it stays
                        // centred on its column.
                        clampedY = BinaryUtil.clampValue(computeY(slotValue, selectedRow), 0, (targetY - largeHeight) << 12);
                        clampedX = BinaryUtil.clampValue(computeX(slotValue), 0, (targetX - largeWidth) << 12);
                    } else {
                        clampedY = BinaryUtil.clampValue(computeY(slotValue, selectedRow), 0, (targetY - smallHeight) << 12);
                        clampedX = BinaryUtil.clampValue(computeX(slotValue), 0, targetX << 12);
                    }
                    // oldY, oldX, deltaY and deltaX record the chosen slot's new target for the
                    // second pass. If no slot matches position, they stay 0.
                    oldY = SeedBar.slotData[base + SeedBar.yOffset];
                    deltaY = clampedY - SeedBar.slotData[base + SeedBar.yOffset];
                    if (ScreenLayout.isWide(2)) {
                        moveSlot(slot, 0, deltaY);
                        break;
                    }
                    oldX = SeedBar.slotData[base + SeedBar.xOffset];
                    deltaX = clampedX - SeedBar.slotData[base + SeedBar.xOffset];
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
        // Each other slot's target is the chosen slot's new spot plus an offset of whole icon
        // sizes. In the wide layout, a slot 2 positions later goes 2 * smallHeight lower, plus
        // largeHeight - smallHeight when highlight is set. A slot 2 positions earlier goes 2 *
        // smallHeight higher.
        int placed = 0;
        for (int slot = 0; slot < 7 && placed < SeedBar.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SeedBar.slotStride;
                int other;
                if ((other = SeedBar.slotData[base + SeedBar.positionOffset]) != position) {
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
                        // In the narrow layout the vertical offset comes from the row difference
                        // instead of the position difference. Cards in later columns of the same
                        // row are pushed right by the extra highlighted width.
                        shiftY = Math.abs(smallHeight * (SeedBar.slotData[base + SeedBar.rowOffset] - selectedRow)) << 12;
                        if (otherColumn < selectedColumn) {
                            shiftX = -shiftX;
                        } else if (highlight && otherColumn > selectedColumn && SeedBar.slotData[base + SeedBar.rowOffset] == selectedRow) {
                            final int diff = largeWidth - smallWidth;
                            shiftX += diff << 12;
                        }
                        if (SeedBar.slotData[base + SeedBar.rowOffset] > selectedRow) {
                            if (highlight) {
                                final int diff = largeHeight - smallHeight;
                                shiftY += diff << 12;
                            }
                        } else {
                            shiftY = -shiftY;
                        }
                    }
                    // The offsets are relative to the chosen slot's target, so they are converted
                    // into a delta from this slot's current coordinates before moveSlot is called.
                    int newDy = oldY + deltaY + shiftY - SeedBar.slotData[base + SeedBar.yOffset];
                    int newDx = oldX + deltaX + shiftX - SeedBar.slotData[base + SeedBar.xOffset];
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

    /**
     * Stores the target and a velocity pointing from the current spot toward it, then sets the
     * moving flag that updateSlots acts on. A zero delta does nothing and leaves the flag
     * unchanged.
     */
    private static void moveSlot(int slot, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        // Speed grows with the vertical distance through division by 20480 but never drops below
        // 32768; horizontal-only moves therefore use the floor speed.
        int speed = Math.max(Math.abs(FixedMath.div(dy, 20480)), 32768);
        int base = slot * SeedBar.slotStride;
        int oldX = SeedBar.slotData[base + SeedBar.xOffset];
        int oldY = SeedBar.slotData[base + SeedBar.yOffset];
        int newX = oldX + dx;
        int newY = oldY + dy;
        int stepX = newX - oldX;
        int stepY = newY - oldY;
        SeedBar.slotData[base + SeedBar.targetXOffset] = newX;
        SeedBar.slotData[base + SeedBar.targetYOffset] = newY;
        // Vec.normalize leaves its result in the shared Vec.x and Vec.y fields, which scale reads
        // and overwrites, so these three steps must stay in this order.
        Vec.normalize(stepX, stepY);
        Vec.scale(Vec.x, Vec.y, speed);
        SeedBar.slotData[base + SeedBar.velocityXOffset] = Vec.x;
        SeedBar.slotData[base + SeedBar.velocityYOffset] = Vec.y;
        setFlag(1, slot);
    }

    /**
     * Fills cachedX and cachedY for the slot at the given position and reports whether one was
     * found. On conveyor stages y is offset 8 pixels per record index.
     */
    static boolean cacheSlotPosition(int position) {
        int count = 0;
        for (int slot = 0; slot < 7 && count < SeedBar.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * SeedBar.slotStride;
                if (SeedBar.slotData[base + SeedBar.positionOffset] == position) {
                    cachedX = FixedMath.toInt(SeedBar.slotData[base + SeedBar.xOffset]);
                    cachedY = FixedMath.toInt(SeedBar.slotData[base + SeedBar.yOffset]);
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
        for (int slot = 0; slot < 7 && visited < SeedBar.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                if (SeedBar.slotData[slot * SeedBar.slotStride] == card) {
                    ++count;
                }
                ++visited;
            }
        }
        return count;
    }

    /**
     * Performs the same flag pass as the start of layoutSlots with highlight set, but without
     * moving any slot.
     */
    static void markSelected(int position) {
        for (int slot = 0; slot < 7 && 0 < SeedBar.slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                if (position == SeedBar.slotData[slot * SeedBar.slotStride + SeedBar.positionOffset]) {
                    setFlag(2, slot);
                } else {
                    clearFlag(2, slot);
                }
            }
        }
    }

    /**
     * Renders a card's tray icon from its unit's sprite layer and records the index CardIcons
     * returns, minus 1, in iconIndexes. When the unit has no layer, iconIndexes is left as it was.
     */
    static void renderIcon(int card) {
        short unitType = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36"
                .charAt(card);
        short layerId;
        if ((layerId = (short) "\53\24\25\42\33\42\42\35\27\26\37\30\44\31\41\34\36\32\40\46\45\43\47\50\51\52\54\61\55\56\60".charAt(unitType)) != -1) {
            int layer = SpriteLoader.findLayerIndex(layerId);
            short clip;
            // When the per-unit clip lookup gives -1, a second table indexed by the layer id is
            // tried. If that also gives -1, no icon is rendered.
            if ((clip = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(unitType)) == -1) {
                clip = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u014e\u0157\u0162\u016c\u0176\u017a\u017c\u0189\u0190\u0197\u019c\u01a2\u01ab\u01b2\u01b7\u01be\u01c2\u01c4\u01d2\u01d7\u01e0\u01e6\u01f4\u01f8\u01fc\u0201\u0207\u020a\u0218\u021a\u0226".charAt(layerId);
                if (layerId == -1 || clip == -1) {
                    return;
                }
            }
            int cell = SpriteLoader.getStartFrame(layer, SpriteLoader.findPartId(layer, clip));
            int base = SpriteLoader.getFirstPart(layer);
            int hideMask = 0;
            // For unit types 2, 3, 5 and 6, a mask of sprite parts is built by chaining setBitFlag
            // calls and passed as the third argument to CardIcons.renderIcon.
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
            SeedBar.iconIndexes[card] = iconIndex;
        }
    }
}

/*
 * Runs the screen where the player picks cards from an owned deck into a tray of up to
 * SeedBar.slotLimit places before a stage starts. layoutScreen sizes the sliding deck panel,
 * resets the tray and pre-places the cards the current GameFlow.stage requires. handleKeys then
 * routes key presses to moveCursor, which moves a cursor over the deck grid (mode 1) or the tray
 * (mode 0) and adds or removes cards. Each tray slot is a record of slotStride ints in the shared
 * slots array, animated in 12-bit fixed point by updateAnimations while draw paints the panel,
 * grid, tray and moving cards. refreshHand passes the chosen cards, in tray order, to SeedBar, and
 * all state is static.
 */
import javax.microedition.lcdui.Graphics;

public final class SeedChooser implements Drawable, Updatable {
    /**
     * Card types that isRoofBlocked rejects from stage 40 on, in addition to the types
     * isMushroomAsleep reports.
     */
    private static int[] roofBlockedTypes = {0, 1, 13, 24, 29};
    /**
     * rangeLow..rangeHigh, inclusive, is the stage range in which layoutScreen also pre-places
     * card type 20.
     */
    private static int rangeLow = 32;
    private static int rangeHigh = 38;
    /**
     * From this stage on, layoutScreen also pre-places card type 30.
     */
    private static int highTier = 41;
    /**
     * Card types pre-placed by layoutScreen, indexed by GameFlow.stage / 10; the length of a row
     * caps how many cards the pre-placement loop adds.
     */
    private static int[][] requiredCards = {{2}, {22}, {2, 29}, {22, 29, 20}, {2, 30}};

    // Offsets inside one slot record of "slots"
    private static int deckIndexField = 1;
    /**
     * Offset of the card type; the chained assignment below makes it 2 and gives the following
     * offsets 3 through 9.
     */
    static int cardField;
    private static int curX;
    private static int curY;
    private static int velX;
    private static int velY;
    private static int targetX;
    private static int targetY;
    private static int slotState;
    /**
     * Each offset is the previous one plus one: cardField 2, curX 3, curY 4, velX 5, velY 6,
     * targetX 7, targetY 8, slotState 9, so slotStride is 10 and slots holds 7 records of 10 ints.
     */
    static int slotStride = (slotState = (targetY = (targetX = (velY = (velX = (curY = (curX = (cardField = 1
            + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1;
    // Per slot: position in the tray, deck index, card type (-1 if the slot is empty), current x/y,
    // velocity x/y, target x/y (all 12-bit fixed point) and the animation state
    static final int[] slots = new int[7 * slotStride];
    static int slotCount;   // Number of occupied slots

    static int sampleCard = 3;
    /**
     * While false, animateSlot puts a card at its target at once instead of letting it fly;
     * layoutScreen keeps it false during pre-placement.
     */
    private static boolean layoutDone = false;
    // 1 while moving in the deck grid, 0 while moving in the tray of chosen cards
    private static int mode;
    /**
     * Number of whole deck rows that fit between the panel's header and footer, set by
     * layoutScreen.
     */
    static int maxVisible;
    /**
     * Rows needed for handSize cards at colCount per row, rounded up.
     */
    static int rowCount;
    static int colCount;

    /**
     * Output of computeSlotPos, read by callers right after the call; draw also overwrites them
     * with the positions of moving cards.
     */
    static int pixelX;
    static int pixelY;
    /**
     * Bit n is set while deck index n is in the tray; addCard refuses a set bit and
     * updateAnimations clears it when a leaving card arrives back in the grid.
     */
    static long occupiedMask;

    /**
     * Left edge of the card name box, centred over the described card by describeCard.
     */
    private static int titleX;
    /**
     * Counter reset by describeCard and grown by updateAnimations while the panel is not sliding.
     */
    private static int scrollY;

    static boolean dirty;

    /**
     * Cards per row used by computeSlotPos, which resets it to 3 on every call.
     */
    private static int rowWrap;
    /**
     * animX moves toward animTarget by animDelta when the tray gains or loses its fourth card.
     */
    private static int animX;
    private static int animTarget;
    private static int animDelta;       // In 12-bit fixed point. Positive or negative.

    private static boolean canScrollDown = false;

    /**
     * scrollRow is the first deck row shown; scrollPixel is the matching negative y offset that
     * computeSlotPos adds to grid cells.
     */
    static int scrollRow = 0;
    static int scrollPixel = 0;
    static boolean showUpArrow = false;
    static boolean showDownArrow = false;
    private static int upArrowY = 0;
    private static int downArrowY = 0;
    private static boolean initialized = false;

    /**
     * Current left edge of the panel, eased toward slideTarget while slideVelocity is non-zero;
     * moveCursor ignores keys during that time.
     */
    private static int slideX;
    private static int panelTop;
    private static int panelWidth;
    static int panelHeight;
    private static int slideVelocity;
    private static int slideSpeed;
    private static int slideTarget;
    /**
     * Set true by setPanelVisible(false) and false by setPanelVisible(true); updateAnimations
     * starts music on entry 11 when it is true and the panel is still.
     */
    private static boolean panelVisible;

    /**
     * Grid rectangle filled by computeBounds and read through the four index fields below.
     */
    static int[] bounds = new int[4];
    private static int boundsX = 0;
    static int boundsY = 1;
    private static int boundsW = 2;
    static int boundsH = 3;

    /**
     * Tray x position, eased toward 0 while trayVelocity is non-zero.
     */
    private static int traySlideX;
    private static int trayWidth;
    private static int trayVelocity;
    private static int traySpeed;

    /**
     * scrollPos is eased toward scrollTarget by scrollVelocity; describeCard uses scrollTarget to
     * place the name box.
     */
    private static int scrollPos;
    private static int scrollTarget;
    private static int scrollVelocity;

    /**
     * Owned card types, filled front to back by addToDeck, with -1 marking the unused tail.
     */
    static int[] deck = new int[31];
    static int deckCount;

    /**
     * Copy of deckCount taken by layoutScreen; the grid layout, cursor clamping and drawing use
     * it.
     */
    static int handSize;

    /**
     * True only when the stage is at least 40 or lies in 20..29, and the card type lies in 21..28;
     * e.g. stage 25 with type 23 gives true, while stage 15 gives false for any type.
     */
    public static boolean isMushroomAsleep(int cardType) {
        if ((GameFlow.stage >= 40 || GameFlow.stage >= 20 && GameFlow.stage < 30) == false) {
            return false;
        } else {
            if (cardType >= 21 && cardType <= 28) {
                return true;
            }

            return false;
        }
    }

    /**
     * Below stage 40 nothing is blocked; from stage 40 on, a card is blocked if isMushroomAsleep
     * reports it or its type is listed in roofBlockedTypes.
     */
    public static boolean isRoofBlocked(int cardType) {
        if (GameFlow.stage < 40) {
            return false;
        } else {
            if (isMushroomAsleep(cardType)) {
                return true;
            }

            for (int index = 0; index < roofBlockedTypes.length; ++index) {
                if (roofBlockedTypes[index] == cardType) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Guarded by initialized, so only the first call acts: it empties the deck and adds card type
     * 3.
     */
    static void initDeck() {
        if (!initialized) {
            BinaryUtil.fillInts(deck, -1);
            addToDeck(3);
            // addToDeck has already counted the card; deckCount is set to 1 here outright.
            deckCount = 1;
            initialized = true;
        }
    }

    static void markClean() {
        dirty = false;
    }

    /**
     * Empties the tray and puts the cursor back in the deck grid; filling slots with -1 makes
     * every record read as free, because isSlotUsed tests the card field against -1.
     */
    static void resetState() {
        slotCount = 0;
        BinaryUtil.fillInts(slots, -1);
        mode = 1;
        occupiedMask = 0L;
        titleX = 0;
        animX = 0;
        animTarget = 0;
        animDelta = 0;
        canScrollDown = false;
        scrollRow = 0;
        scrollPixel = 0;
        showUpArrow = false;
        showDownArrow = false;
        upArrowY = 0;
        downArrowY = 0;
        ActionDispatcher.suppressInput = false;
        dirty = false;
    }

    /**
     * Prepares the screen for SlotMachine entry index: resets the tray, puts the cursor on deck
     * index 0, sizes the panel from sprite sizes and the screen height, starts the panel slide and
     * pre-places the required cards.
     */
    static void layoutScreen(int index) {
        resetState();
        SlotMachine.slotValues[index] = 0;
        handSize = deckCount;
        // Panel width is three card widths plus fixed margins.
        panelWidth = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3)) * 3 + 22 + 14;
        int topHeight = MainCanvas.getSpriteHeight(392) + 40;
        int bottomHeight = MainCanvas.getSpriteHeight(209) + 20;
        int rowHeight = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3)) + 6;
        int screenHeight;
        // maxVisible is how many rows fit after the header and footer, and the panel is shrunk to
        // exactly that many rows; e.g. screen 320, header plus footer 100, row 50 gives maxVisible
        // 220 / 50 = 4, panelHeight 300 and, below, panelTop (320 - 300) >> 1 = 10.
        panelHeight = (maxVisible = ((screenHeight = ScreenLayout.get(2, 4)) - (topHeight + bottomHeight)) / rowHeight) * rowHeight
                + (topHeight + bottomHeight);
        slideX = 60;
        panelTop = screenHeight - panelHeight >> 1;
        trayWidth = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3)) + 7;
        traySlideX = 0;
        colCount = 3;
        // Ceiling division: handSize 7 gives 2 full rows plus 1 for the remainder, so 3 rows.
        rowCount = handSize / colCount;
        rowCount += handSize % colCount == 0 ? 0 : 1;
        // Scrolling is offered only when more than one row beyond maxVisible is needed.
        canScrollDown = rowCount > maxVisible + 1;
        showDownArrow = canScrollDown;
        describeCard(SlotMachine.slotValues[index], deck[SlotMachine.slotValues[index]], mode);
        MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3));
        rowWrap = 3;
        // Entry 12 starts the panel sliding out; any other entry slides it in from the left.
        if (index == 12) {
            setPanelVisible(false);
        } else {
            setPanelVisible(true);
        }

        scrollPos = 0;
        scrollVelocity = 0;
        int arrowHeight = MainCanvas.getSpriteHeight(383);
        computeSlotPos(0, 1);
        // The up arrow sits above the grid area, and the down arrow sits just above the panel's
        // bottom edge.
        upArrowY = panelTop + topHeight - 40 - arrowHeight - 2;
        downArrowY = panelTop + panelHeight - arrowHeight - 6;
        ActionDispatcher.refreshPanels();
        // Cleared so that the cards pre-placed below appear in their tray places at once rather
        // than flying in.
        layoutDone = false;

        // Pre-place the cards that the current stage requires
        int tier = GameFlow.stage / 10;
        int added = 0;
        for (int card = 0; card < handSize && added < requiredCards[tier].length; ++card) {
            if (GameFlow.stage < 11) {
                if (deck[card] == 2) {
                    addCard(2, card);
                    ++added;
                }
            } else if (GameFlow.stage < 20) {
                if (deck[card] == 22) {
                    addCard(22, card);
                    ++added;
                }
            } else if (GameFlow.stage < 30) {
                if (deck[card] == 2) {
                    addCard(2, card);
                    ++added;
                } else if (deck[card] == 29) {
                    addCard(29, card);
                    ++added;
                }
            } else if (GameFlow.stage < 40) {
                if (deck[card] == 22) {
                    addCard(22, card);
                    ++added;
                } else if (deck[card] == 29) {
                    addCard(29, card);
                    ++added;
                }

                // Type 20 is wanted only in stages 32..38; outside that range the loop stops after
                // two cards, one less than the length of requiredCards[3].
                if (GameFlow.stage >= rangeLow && GameFlow.stage <= rangeHigh) {
                    if (deck[card] == 20) {
                        addCard(20, card);
                        ++added;
                    }
                } else if (added == requiredCards[tier].length - 1) {
                    break;
                }
            } else {
                if (deck[card] == 2) {
                    addCard(2, card);
                    ++added;
                }

                // Type 30 is wanted from highTier on; below it the loop stops after one card.
                if (GameFlow.stage >= highTier) {
                    if (deck[card] == 30) {
                        addCard(30, card);
                        ++added;
                    }
                } else if (added == requiredCards[tier].length - 1) {
                    break;
                }
            }
        }

        // From here on, added cards fly from the grid to the tray.
        layoutDone = true;
    }

    /**
     * Applies one key code to the cursor of entry index: 8192 and 4096 step the column, 16384 and
     * 32768 the row, and 65536 adds or removes a card; the description is then refreshed.
     * SlotMachine.slotValues[index] holds a deck index in mode 1 and a tray position in mode 0.
     */
    private static void moveCursor(int index, int key) {
        // Mode -1, set by handleKeys when the tray is full at confirmation, blocks every key here.
        if (mode != 1 && mode != 0) {
            return;
        }
        // Keys are ignored while the panel is still sliding.
        if (slideVelocity != 0) {
            return;
        }
        int selected = SlotMachine.slotValues[index];
        // On entry 11, a blocked or asleep deck card cannot be picked.
        if (key == 65536 && mode != 0 && index == 11 && (isRoofBlocked(deck[selected]) || isMushroomAsleep(deck[selected]))) {
            return;
        }
        boolean moved = true;
        if (mode == 1) {
            int row = selected / colCount;
            int col = selected % colCount;
            int previousRow = row;
            if (key == 8192) {
                col++;
                if (col > colCount - 1) {
                    col = 0;
                }
            } else if (key == 4096) {
                if (--col < 0) {
                    if (slotCount > 0) {
                        selectCard(0, 0, index);
                        moved = false;
                    } else {
                        col = colCount - 1;
                    }
                }
            } else if (key == 16384) {
                if (--row < 0) {
                    row = rowCount - 1;
                }
            } else if (key == 32768) {
                // Stepping past the last row wraps to the first cell.
                row++;
                if (row > rowCount - 1) {
                    col = 0;
                    row = 0;
                }
            } else if (key == 65536) {
                if (slotCount < SeedBar.slotLimit) {
                    if (addCard(deck[selected], selected)) {
                        // After an add, the cursor moves one cell on; at a row's end it goes to
                        // the next row's start, but on the last row it stays on the last column.
                        col++;
                        if (col > colCount - 1) {
                            col = 0;
                            row = Math.min(row + 1, rowCount - 1);
                            if (previousRow == row) {
                                col = colCount - 1;
                            }
                        }
                    } else {
                        removeCard(findSlotByCard(selected));
                    }
                } else if ((occupiedMask & 1L << selected) != 0L) {
                    removeCard(findSlotByCard(selected));
                }
            }

            if (moved) {
                // Clamped to the last owned card so the cursor cannot land on an empty cell of a
                // partial last row; e.g. handSize 7 at row 2, column 2 gives 8, clamped to 6.
                SlotMachine.slotValues[index] = Math.min(row * colCount + col, handSize - 1);
                computeSlotPos(SlotMachine.slotValues[index], 1);
                computeBounds(bounds);
                int oldY = pixelY;
                int visibleBottom = bounds[boundsY] + bounds[boundsH];
                int cellHeight = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3));
                // The card's y is clamped into the grid area, and the difference is added to
                // scrollTarget so the card scrolls into view.
                int clampedY = BinaryUtil.clampValue(oldY, bounds[boundsY], visibleBottom - cellHeight);
                if ((scrollTarget += clampedY - oldY) > scrollPos) {
                    // Velocity is a quarter of the remaining distance in 12-bit fixed point, but
                    // at least 36864 (9.0) in magnitude, so short scrolls still move quickly.
                    scrollVelocity = Math.max((scrollTarget - scrollPos << 12) / 4, 36864);
                } else if (scrollTarget < scrollPos) {
                    scrollVelocity = Math.min((scrollTarget - scrollPos << 12) / 4, -36864);
                } else {
                    scrollVelocity = 0;
                }
            }

            if (canScrollDown && previousRow != row) {
                int rowStep = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3)) + 6;
                // Moving below the window scrolls so that row becomes the last visible one; e.g.
                // maxVisible 4, row 4 and rowStep 50 give scrollPixel -50 and scrollRow 1.
                if (row - scrollRow >= maxVisible) {
                    scrollPixel = -((row - maxVisible + 1) * rowStep);
                    ++scrollRow;
                    showUpArrow = true;
                } else if (row - scrollRow < 0) {
                    scrollPixel = -(row * rowStep);
                    --scrollRow;
                    showDownArrow = true;
                }
            }

            // The first and last rows pin scrollRow and hide the matching arrow, whatever path led
            // there.
            if (row == 0) {
                scrollRow = row;
                showUpArrow = false;
            } else if (row == rowCount - 1) {
                scrollRow = row - maxVisible + 1;
                showDownArrow = false;
            }
        } else {
            // In the tray, 8192 returns to the deck at the cursor saved by selectCard, and 4096
            // does nothing.
            if (key == 8192) {
                selectCard(1, SlotMachine.savedValues[index], index);
                moved = false;
            } else if (key != 4096) {
                if (key == 16384) {
                    if (--selected < 0) {
                        selected = slotCount - 1;
                    }
                } else if (key == 32768) {
                    selected++;
                    if (selected > slotCount - 1) {
                        selected = 0;
                    }
                } else if (key == 65536) {
                    // After a removal, the cursor goes back to the deck if no playable card is
                    // left, or steps back one place if it now points past the last card.
                    removeCard(selected);
                    int playable;
                    if ((playable = countPlayable()) <= 0) {
                        selectCard(1, SlotMachine.savedValues[index], index);
                        moved = false;
                    } else if (playable <= selected) {
                        --SlotMachine.slotValues[index];
                        moved = false;
                    }
                }
            }

            if (moved) {
                SlotMachine.slotValues[index] = selected;
            }
        }

        // In the deck, the cursor value is a deck index, so it describes the deck card directly.
        if (mode == 1) {
            describeCard(SlotMachine.slotValues[index], deck[SlotMachine.slotValues[index]], mode);
            return;
        }
        // Finds the card type of the tray slot at the cursor's position; if no slot matches, type
        // 0 is described.
        int seen = 0;
        int cardType = 0;
        for (int slot = 0; slot < 7 && seen < slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * slotStride;
                if (slots[base] == SlotMachine.slotValues[index]) {
                    cardType = slots[base + cardField];
                    break;
                }
                ++seen;
            }
        }
        describeCard(SlotMachine.slotValues[index], cardType, mode);
    }

    /**
     * Switches mode and moves the cursor to value, keeping the old cursor in
     * SlotMachine.savedValues[index] so that it can be restored when switching back.
     */
    private static void selectCard(int newMode, int value, int index) {
        mode = newMode;
        SlotMachine.savedValues[index] = SlotMachine.slotValues[index];
        SlotMachine.slotValues[index] = value;
    }

    /**
     * Counts used slots in state 0 (resting) or 1 (moving into place), leaving out state 2 cards
     * that are flying back to the deck; addCard uses the count as the next tray position.
     */
    static int countPlayable() {
        int count = 0;
        int seen = 0;
        // The seen counter ends the scan once all slotCount used slots are found.
        for (int slot = 0; slot < 7 && seen < slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                ++seen;
                int base = slot * slotStride;
                int state = slots[base + slotState];
                if (slots[base + cardField] != -1 && (state == 0 || state == 1)) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Puts deck card deckIndex into the first free slot at the end of the tray and starts its
     * flight from the grid; returns false when that deck index is already chosen.
     */
    static boolean addCard(int cardType, int deckIndex) {
        if ((occupiedMask & 1L << deckIndex) != 0L) {
            return false;
        }
        int position = 0;
        int slot = 0;
        while (slot < 7) {
            if (isSlotUsed(slot)) {
                ++slot;
                continue;
            }
            int base = slot * slotStride;
            slots[base + deckIndexField] = deckIndex;
            // Counted before the card type is written, so the new slot is not included and takes
            // the next position; e.g. three resting cards give position 3.
            slots[base] = position = countPlayable();
            slots[base + cardField] = cardType;
            // Flies from the card's grid cell (layout 1) to its tray place (layout 0) in state 1.
            animateSlot(slot, deckIndex, slots[base], 1, 0, 31);
            occupiedMask |= 1L << deckIndex;
            ++slotCount;
            break;
        }

        // Positions 3 and 6 start animX from 0 toward one cell height, with animDelta 63488 (15.5
        // in 12-bit fixed point).
        if (position >= rowWrap && position % rowWrap == 0) {
            animX = 0;
            animDelta = 63488;
            animTarget = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3)) << 12;
        }
        return true;
    }

    /**
     * Writes only the card type of the first free slot and increments slotCount; position, deck
     * index, mask and animation fields are left as they are, and nothing happens when all seven
     * slots are used.
     */
    static void appendCard(int cardType) {
        for (int slot = 0; slot < 7; ++slot) {
            if (!isSlotUsed(slot)) {
                int base = slot * slotStride;
                slots[base + cardField] = cardType;
                ++slotCount;
                return;
            }
        }
    }

    /**
     * Sends the card at a tray position back to the grid and closes the gap; a negative position,
     * as findSlotByCard returns for an unchosen card, is ignored.
     */
    static void removeCard(int position) {
        if (position < 0) {
            return;
        }
        int seen = 0;
        for (int slot = 0; slot < 7 && seen < slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * slotStride;
                int current;
                if ((current = slots[base]) == position) {
                    int removedPos = current;
                    int removedSlot = slot;
                    // When the tray goes from four cards to three, animX runs back from one cell
                    // height to 0.
                    if (slotCount - 1 == rowWrap && (slotCount - 1) % rowWrap == 0) {
                        animX = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3)) << 12;
                        animDelta = -63488;
                        animTarget = 0;
                    }

                    // The slot enters state 2 and stays used until updateAnimations sees it
                    // arrive, then frees it and its mask bit.
                    animateSlot(removedSlot, slots[removedSlot * slotStride], slots[removedSlot * slotStride + deckIndexField], 0, 1, 31);
                    // Position -1 keeps the leaving card out of later position matches and out of
                    // the shift below.
                    slots[removedSlot * slotStride] = -1;

                    // Shift the cards behind the removed one forward by one place
                    int visited = 0;
                    // Each later card moves up one place; e.g. removing position 1 from 0, 1, 2, 3
                    // turns 2 and 3 into 1 and 2, each flying in state 1.
                    for (int other = 0; other < 7 && visited < slotCount; ++other) {
                        if (isSlotUsed(other)) {
                            int otherBase = other * slotStride;
                            int otherPos;
                            if ((otherPos = slots[otherBase]) > removedPos) {
                                animateSlot(other, otherPos, otherPos - 1, 0, 0, 31);
                                slots[otherBase]--;
                            }
                            ++visited;
                        }
                    }
                    return;
                }
                ++seen;
            }
        }
    }

    /**
     * A slot is in use while its card type is not -1; slot must be in 0..6.
     */
    static boolean isSlotUsed(int slot) {
        return slots[slotStride * slot + cardField] != -1;
    }

    /**
     * Sets the state (1 toward the tray, 2 toward the deck), stores start and target in 12-bit
     * fixed point from two computeSlotPos calls, and sets a velocity of length 31.0 along the line
     * between them.
     */
    private static void animateSlot(int slot, int fromPos, int toPos, int fromLayout, int toLayout, int speed) {
        int base = slotStride * slot;
        if (toLayout == 0) {
            slots[base + slotState] = 1;
        } else {
            slots[base + slotState] = 2;
        }

        computeSlotPos(fromPos, fromLayout);
        int startX = slots[base + curX] = pixelX << 12;
        int startY = slots[base + curY] = pixelY << 12;
        computeSlotPos(toPos, toLayout);
        int endX = pixelX << 12;
        int endY = pixelY << 12;
        int dx = endX - startX;
        int dy = endY - startY;
        slots[base + targetX] = endX;
        slots[base + targetY] = endY;
        // The normalized and scaled direction is read back from Vec.x and Vec.y.
        Vec.normalize(dx, dy);
        Vec.scale(Vec.x, Vec.y, 4096 * 31);
        slots[base + velX] = Vec.x;
        slots[base + velY] = Vec.y;
        // During layoutScreen's pre-placement, the card is put at its target at once.
        if (!layoutDone) {
            slots[base + curX] = endX;
            slots[base + curY] = endY;
        }
    }

    /**
     * Writes a cell's pixel place into pixelX and pixelY. In layout 1, the deck grid, index 4 is
     * row 1, column 1, at bounds x + cellWidth + 11 and bounds y + scrollPixel + cellHeight + 6.
     * In layout 0, the tray column, x is traySlideX and, since row * rowWrap + col equals index, y
     * is 5 + index * cellHeight.
     */
    static void computeSlotPos(int index, int layout) {
        rowWrap = 3;
        int cellWidth = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3)) + 7;
        int cellHeight = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3));
        int x;
        int y;
        if (layout == 1) {
            int row = index / rowWrap;
            int col = index % rowWrap;
            // Grid cells depend on bounds, so computeBounds must have run for the current slide
            // position.
            x = bounds[boundsX] + col * cellWidth + 11;
            y = bounds[boundsY] + scrollPixel + row * (cellHeight + 6);
        } else {
            int col = index % rowWrap;
            int row = index / rowWrap;
            x = traySlideX;
            y = 5 + (row * rowWrap + col) * cellHeight;
        }

        pixelX = x;
        pixelY = y;
    }

    /**
     * The grid area starts below the header sprite and follows slideX, so cards slide with the
     * panel.
     */
    private static void computeBounds(int[] out) {
        out[boundsX] = slideX;
        out[boundsW] = panelWidth;
        int edge = MainCanvas.getSpriteHeight(392);
        out[boundsY] = panelTop + edge;
        out[boundsH] = panelHeight - edge;
    }

    /**
     * Lays out the name of cardType above or below its cell and starts the scrolling description;
     * a negative type (empty slot) does nothing.
     */
    private static void describeCard(int index, int cardType, int layout) {
        if (cardType < 0) {
            return;
        }
        short nameIndex = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36".charAt(cardType);
        computeSlotPos(index, layout);
        int top = pixelY;
        if (layout == 1) {
            // In the grid, the pending scroll target is added so the box sits where the card will
            // be after scrolling.
            top += scrollTarget;
        }

        int cellBottom = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3)) + 7;
        int cellSize = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3)) + 6;
        // Space left beneath the cell; the larger of this and the space above bounds the text
        // height.
        int below = ScreenLayout.get(2, 4) - (top + cellBottom);
        TextPager.textBuffer.setLength(0);
        Menu.appendText(TextPager.textBuffer,
                "\u00bd\u00be\u00a1\u00a2\u00a3\u00a6\u00a7\u00a4\u00a5\u00a8\u00a9\u00aa\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00c0",
                nameIndex, false, 1);
        int font = ScreenTable.getFont(SlotMachine.currentIndex);
        int heightLimit = Math.max(top, below);
        int width = Math.min(ScreenLayout.get(2, 3), 354);
        // -1 against 0 forces at least one layout pass.
        TextPager.linesPerPage = -1;
        TextPager.pageLineCount = 0;
        // Widen the text box until the text fits
        while (TextPager.linesPerPage < TextPager.pageLineCount) {
            // Each pass widens the box by 118 until TextPager reports that all lines fit on one
            // page.
            TextPager.layoutText(TextPager.textBuffer, 0, TextPager.textBuffer.length(), width, heightLimit, font, false, 1, true, 0, 0);
            width += 118;
        }

        // Centres the box on the cell, clamped to the screen; e.g. pixelX 100, cellSize 40 and
        // pageWidth 80 give 100 + 20 - 40 = 80.
        titleX = Math.min(Math.max(pixelX + cellSize / 2 - TextPager.pageWidth / 2, 0), ScreenLayout.get(2, 3) - TextPager.pageWidth);
        scrollY = 0;
        int descriptionFont = ScreenTable.getFont(SlotMachine.currentIndex);
        short descriptionId = (short) "\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df".charAt(nameIndex);
        int screenWidth = ScreenLayout.get(2, 3);
        TextPager.setupScroll(descriptionId, screenWidth, ScreenLayout.get(2, 4) - 5 - FontRenderer.height(descriptionFont), 0, screenWidth, 3,
                descriptionFont, ScreenLayout.get(2, 3) / 10, 0, -1, 0);
    }

    /**
     * Fills SeedBar from the chooser: the chosen cards in tray order or, when none are chosen, the
     * whole deck with type 2 cards first; on a conveyor stage only the inventory row is hidden.
     */
    static void refreshHand() {
        ActionDispatcher.hideInventoryRow();
        if (LevelSetup.conveyorStage) {
            return;
        }
        if (slotCount > 0) {
            int placed = 0;
            for (int slot = 0; slot < 7 && placed < slotCount; ++slot) {
                if (isSlotUsed(slot)) {
                    int base = slot * slotStride;
                    // A slot is passed on only when its position is the next one due, so SeedBar
                    // receives positions 0, 1, 2 and so on in order, whatever the slot order.
                    if (slots[base] == placed) {
                        SeedBar.allocSlot(slots[base + cardField], slots[base]);
                        ++placed;
                    }
                }
                // Start over until every tray position has been placed in order
                if (slot + 1 >= 7 && placed < slotCount) {
                    // Setting -1 makes the loop's increment restart at slot 0.
                    slot = -1;
                }
            }
        } else {
            boolean hasStarter = false;
            int position = 0;
            // The first pass places the deck's type 2 cards at the front.
            for (int card = 0; card < deck.length; ++card) {
                if (deck[card] == 2) {
                    hasStarter = true;
                    SeedBar.allocSlot(deck[card], position);
                    ++position;
                }
            }

            // The second pass stops at the first empty deck entry and skips type 2 when it was
            // already placed.
            for (int card = 0; card < deck.length && deck[card] != -1; ++card) {
                if (deck[card] != 2 || !hasStarter) {
                    SeedBar.allocSlot(deck[card], position);
                    ++position;
                }
            }
        }

        SeedBar.layoutSlots(0, 0, ScreenLayout.get(2, 4), 0, ScreenLayout.get(2, 3), false);
    }

    /**
     * Advances every animation by one frame: slot flights, the tray's animX, description
     * scrolling, grid scroll and the panel and tray slides; then shows chosen and deck cards
     * through ActionDispatcher.
     */
    static void updateAnimations() {
        int friction = LevelSetup.factor95;
        for (int slot = 0; slot < 7 && 0 < slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slotStride * slot;
                int state;
                if ((state = slots[base + slotState]) == 1 || state == 2) {
                    int x = slots[base + curX];
                    int y = slots[base + curY];
                    int vx = slots[base + velX];
                    int vy = slots[base + velY];
                    int tx = slots[base + targetX];
                    int ty = slots[base + targetY];
                    int newX;
                    // Each axis moves toward its target without overshooting; while the speed is
                    // above LevelSetup.factor95 it is multiplied by that factor, and the decay
                    // stops at 16384 (4.0) so the card keeps moving to the end.
                    if (vx > 0) {
                        newX = Math.min(x + vx, tx);
                        if (vx > friction) {
                            vx = Math.max(FixedMath.mul(vx, friction), 16384);
                        }
                    } else {
                        newX = Math.max(x + vx, tx);
                        if (vx < friction) {
                            vx = Math.min(FixedMath.mul(vx, friction), -16384);
                        }
                    }

                    int newY;
                    if (vy > 0) {
                        newY = Math.min(y + vy, ty);
                        if (vy > friction) {
                            vy = Math.max(FixedMath.mul(vy, friction), 16384);
                        }
                    } else {
                        newY = Math.max(y + vy, ty);
                        if (vy < friction) {
                            vy = Math.min(FixedMath.mul(vy, friction), -16384);
                        }
                    }

                    slots[base + curX] = newX;
                    slots[base + curY] = newY;
                    slots[base + velX] = vx;
                    slots[base + velY] = vy;
                    slots[base + targetX] = tx;
                    slots[base + targetY] = ty;
                    // Both axes must have reached their target.
                    if (newX == tx && newY == ty) {
                        // A card that was leaving the tray frees its slot on arrival
                        if (state == 2) {
                            --slotCount;
                            occupiedMask &= ~(1L << slots[base + deckIndexField]);
                            slots[base + cardField] = -1;
                        }
                        // State 0 marks a resting card, drawn at its tray place.
                        slots[base + slotState] = 0;
                    }
                }
            }
        }

        // animX eases the same way, stopping when it reaches animTarget.
        if (animDelta != 0) {
            int step = LevelSetup.factor95;
            int next;
            if (animDelta > 0) {
                next = Math.min(animX + animDelta, animTarget);
                if (animDelta > step) {
                    animDelta = Math.max(FixedMath.mul(animDelta, step), 16384);
                }
            } else {
                next = Math.max(animX + animDelta, animTarget);
                if (animDelta < step) {
                    animDelta = Math.min(FixedMath.mul(animDelta, step), -16384);
                }
            }

            animX = next;
            if (next == animTarget) {
                animDelta = 0;
            }
        }

        // While the panel is still, scrollY grows by itself clamped to 1..50 and is capped at 100:
        // 0, 1, 2, 4, 8, 16, 32, 64, 100.
        if (slideVelocity == 0) {
            int step = BinaryUtil.clampValue(scrollY, 1, 50);
            scrollY = Math.min(scrollY + step, 100);
            TextPager.tickScroll();
        }

        if (scrollVelocity != 0) {
            // ImageUtil.stepTo eases the value, and the result is read back from
            // ImageUtil.position and ImageUtil.velocity.
            ImageUtil.stepTo(scrollVelocity, 4096, LevelSetup.factor90, scrollPos << 12, scrollTarget << 12);
            scrollPos = FixedMath.toInt(ImageUtil.position);
            scrollVelocity = ImageUtil.velocity;
        }

        if (slideVelocity != 0) {
            ImageUtil.stepTo(slideVelocity, 4096, slideSpeed, slideX << 12, slideTarget << 12);
            slideX = FixedMath.toInt(ImageUtil.position);
            slideVelocity = ImageUtil.velocity;
        }

        if (trayVelocity != 0) {
            // The tray's target is x 0.
            ImageUtil.stepTo(trayVelocity, 4096, traySpeed, traySlideX << 12, 0);
            traySlideX = FixedMath.toInt(ImageUtil.position);
            trayVelocity = ImageUtil.velocity;
        }

        if (SlotMachine.currentIndex == 11 && panelVisible && slideVelocity == 0) {
            SoundManager.playMusic();
        }

        ActionDispatcher.showChosenCards();
        ActionDispatcher.showDeckCards(0, 0);
    }

    /**
     * With true, the panel starts at -panelWidth with velocity 245760 (60.0) toward one card width
     * plus 7, the tray starts at -trayWidth toward 0, and panelVisible is cleared. With false, the
     * panel slides from 0 to -panelWidth at -114688 (-28.0), and panelVisible is set.
     */
    private static void setPanelVisible(boolean show) {
        if (show) {
            panelVisible = false;
            slideX = -panelWidth;
            slideVelocity = 245760;
            slideTarget = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3)) + 7;
            slideSpeed = LevelSetup.factor110;
            traySlideX = -trayWidth;
            trayVelocity = 245760;
            traySpeed = LevelSetup.factor110;
        } else {
            panelVisible = true;
            slideX = 0;
            slideVelocity = -114688;
            slideTarget = -panelWidth;
            slideSpeed = LevelSetup.factor120;
        }
    }

    static int getDeckCount() {
        return deckCount;
    }

    /**
     * Stores a type in 0..30 in the first empty deck entry and sets its bit in ItemGrid.plantMask;
     * an out-of-range type or a full deck changes nothing, and an owned type is not checked for.
     */
    static void addToDeck(int cardType) {
        if (cardType >= 0 && cardType < deck.length) {
            for (int index = 0; index < deck.length; ++index) {
                if (deck[index] == -1) {
                    deck[index] = cardType;
                    ItemGrid.plantMask |= 1L << cardType;
                    ++deckCount;
                    break;
                }
            }

        }
    }

    /**
     * Slides the panel out once the tray holds slotLimit cards.
     */
    static void checkFull() {
        if (slotCount == SeedBar.slotLimit) {
            setPanelVisible(false);
        }
    }

    /**
     * Paints the panel frame (wide layouts only), the deck grid, the locked cells, the tray
     * background, resting tray cards, outlines of empty places and, last, moving cards.
     */
    static void draw(Graphics g, int frame) {
        Draw.resetClip(g, 2);
        ScreenTable.log(frame);
        MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3));
        int cellHeight = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3));
        computeBounds(bounds);
        int left = slideX;
        int top = panelTop;
        if (ScreenLayout.isWide(2)) {
            int cornerW = MainCanvas.getSpriteWidth(392);
            int cornerH = MainCanvas.getSpriteHeight(392);
            int bottomCornerW = MainCanvas.getSpriteWidth(209);
            int bottomCornerH = MainCanvas.getSpriteHeight(209);
            int tileW = MainCanvas.getSpriteWidth(381);
            int tileH = MainCanvas.getSpriteHeight(381);
            int innerW = panelWidth - (cornerW << 1);
            int innerH = panelHeight - (cornerH + bottomCornerH);
            int cols = innerW / tileW;
            int rows = innerH / tileH + (innerH % tileH == 0 ? 0 : 1);
            int startX = left + cornerW;
            int startY = top + cornerH;
            // Panel background
            for (int row = 0; row <= rows; ++row) {
                for (int col = 0; col <= cols; ++col) {
                    int tileX = startX + col * tileW;
                    int tileY = startY + row * tileH;
                    if (tileX + tileW > left + panelWidth) {
                        tileX = left + panelWidth - tileW;
                    }
                    if (tileY + tileH > top + panelHeight) {
                        tileY = top + panelHeight - tileH;
                    }
                    MainCanvas.drawSprite(g, 381, tileX, tileY, 20);
                }
            }

            MainCanvas.drawSprite(g, 392, 0, left, top, 20);
            MainCanvas.drawSprite(g, 392, 1, left + (panelWidth - cornerW), top, 20);
            int headerW = panelWidth - (cornerW << 1);
            int headerTileW = MainCanvas.getSpriteWidth(220);
            int headerTiles = headerW / headerTileW + (headerW % headerTileW == 0 ? 0 : 1);
            int headerX = left + cornerW;
            Draw.fillRect(g, headerX, top, headerW, cornerH);
            for (int tile = 0; tile < headerTiles; ++tile) {
                MainCanvas.drawSprite(g, 220, headerX + tile * headerTileW, top, 20);
            }

            Draw.resetClip(g, 2);
            int fontHeight = FontRenderer.height(6);
            // The title is centred vertically in a 16-pixel band at the top of the panel.
            FontRenderer.drawString(g, 83, left + (panelWidth >> 1), top + (Math.abs(16 - fontHeight) >> 1), 6, 2, 2);
            int sideW = MainCanvas.getSpriteWidth(160);
            int sideH = MainCanvas.getSpriteHeight(160);
            int sideLen = panelHeight - (cornerH + bottomCornerH);
            int sideTiles = sideLen / sideH + (sideLen % sideH == 0 ? 0 : 1);
            int sideY = top + cornerH;
            int rightX = left + (panelWidth - sideW);
            // The left and right border columns are tiled down the panel side, each tile bounded
            // by a fill of the whole side.
            for (int tile = 0; tile < sideTiles; ++tile) {
                Draw.fillRect(g, left, sideY, sideW, sideLen);
                MainCanvas.drawSprite(g, 160, left, sideY + tile * sideH, 20);
                Draw.resetClip(g, 2);
                Draw.fillRect(g, rightX, sideY, sideW, sideLen);
                MainCanvas.drawSprite(g, 160, 1, rightX, sideY + tile * sideH, 20);
                Draw.resetClip(g, 2);
            }

            int bottomY = top + (panelHeight - bottomCornerH);
            MainCanvas.drawSprite(g, 209, left, bottomY, 20);
            MainCanvas.drawSprite(g, 209, 1, left + (panelWidth - bottomCornerW), bottomY, 20);
            int footerStep = MainCanvas.getSpriteHeight(160);
            int footerH = MainCanvas.getSpriteWidth(160);
            int footerW = panelWidth - (bottomCornerW << 1);
            int footerTiles = footerW / footerStep + (footerW % footerStep == 0 ? 0 : 1);
            int footerX = left + bottomCornerW;
            int footerY = top + (panelHeight - footerH);
            Draw.fillRect(g, footerX, footerY, footerW, footerH);
            for (int tile = 0; tile < footerTiles; ++tile) {
                MainCanvas.drawSprite(g, 160, 6, footerX + tile * footerStep, footerY, 20);
            }

            Draw.resetClip(g, 2);
            int arrowW = MainCanvas.getSpriteWidth(383);
            int arrowX = left + (panelWidth - arrowW >> 1);
            if (showUpArrow) {
                MainCanvas.drawSprite(g, 383, arrowX, upArrowY, 20);
            }

            if (showDownArrow) {
                MainCanvas.drawSprite(g, 314, arrowX, downArrowY, 20);
            }

            int markW = MainCanvas.getSpriteWidth(272);
            int markH = MainCanvas.getSpriteHeight(272);
            MainCanvas.drawSprite(g, 272, ScreenLayout.get(2, 3) - markW, ScreenLayout.get(2, 4) - markH >> 1, 20);
        }

        Draw.setClip(g, bounds[boundsX], bounds[boundsY], bounds[boundsW], bounds[boundsH]);
        // Only cells whose bottom lies inside the grid area are drawn; chosen, blocked or asleep
        // cards are greyed.
        for (int card = 0; card < handSize; ++card) {
            computeSlotPos(card, 1);
            if (pixelY + cellHeight <= bounds[boundsY] + bounds[boundsH]) {
                int cardType = deck[card];
                boolean greyed = (occupiedMask & 1L << card) != 0L;
                if (isRoofBlocked(cardType) || isMushroomAsleep(cardType)) {
                    greyed = true;
                }

                SlotRenderer.drawSlot(g, cardType, -1, pixelX, pixelY, false, greyed, true, true, true);
            }
        }

        Draw.resetClip(g, 2);

        // Locked places after the owned cards
        for (int card = handSize; card < "\3\2\7\4\10\5\11\6\25\26\27\30\33\31\32\34\35\13\12\1\14\15\16\17\0\24\23\20\36\21\22".length(); ++card) {
            computeSlotPos(card, 1);
            if (pixelY + cellHeight <= bounds[boundsY] + bounds[boundsH]) {
                MainCanvas.drawSprite(g, 297, pixelX, pixelY, 20);
            }
        }

        Draw.resetClip(g, 2);
        int offsetY = 0;
        int offsetX = 0;
        int slotW = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3));
        int slotH = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3));
        int drawn = 0;
        // offsetX of -1 shifts all tray drawing one pixel left.
        offsetX--;
        computeSlotPos(0, 0);
        int trayCenter = pixelX + offsetX;
        int iconW = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3));
        int trayW = MainCanvas.getSpriteWidth(436);
        int trayCapH = MainCanvas.getSpriteHeight(436);
        // The tray background is centred on the card icon column.
        int trayX = trayCenter - (trayW - iconW >> 1);
        MainCanvas.drawSprite(g, 436, trayX, 0, 20);
        int trayBottom = ScreenLayout.get(2, 4) - trayCapH;
        MainCanvas.drawSprite(g, 436, 2, trayX, trayBottom, 20);
        int trayTop = trayCapH;
        int trayTileH = MainCanvas.getSpriteHeight(487);
        int trayLen = trayBottom - trayTop;
        int trayTiles = trayLen / trayTileH + (trayLen % trayTileH == 0 ? 0 : 1);
        Draw.setClip(g, trayX, trayTop, trayW, trayLen);
        for (int tile = 0; tile < trayTiles; ++tile) {
            MainCanvas.drawSprite(g, 487, trayX, trayTop + tile * trayTileH, 20);
        }

        Draw.resetClip(g, 2);
        // Starts with the slotLimit tray places; each resting card clears its position bit, and
        // the bits still set are drawn as outlines below.
        long emptyMask = BinaryUtil.lowMask(SeedBar.slotLimit);
        for (int slot = 0; slot < 7 && drawn < slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * slotStride;
                int position = slots[base];
                int cardType = slots[base + cardField];
                ++drawn;
                // Only resting cards are drawn here; moving ones come later so they appear on top.
                if (slots[base + slotState] == 0) {
                    computeSlotPos(position, 0);
                    emptyMask &= ~(1L << position);
                    MainCanvas.drawSprite(g, "\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(cardType), pixelX + offsetX, pixelY + offsetY, 20);
                    TextPager.drawNumber(g, (short) "\0\0312d2\u00af\u00c8\u0096\31\u0096\u01452}d\u00af}dd\u012c}}\0\31KK\31KK}\31\31".charAt(cardType), pixelX + 55 + offsetX, pixelY + 36 + offsetY, 2, 2, false);
                }
            }
        }

        // Mark the tray places that are still empty
        for (int free = BinaryUtil.lowestSetBitLong(emptyMask, 0); free != -1; free = BinaryUtil.lowestSetBitLong(emptyMask, free + 1)) {
            computeSlotPos(free, 0);
            g.setColor(5975318);
            Draw.drawRect(g, pixelX + offsetX + 4, pixelY + offsetY + 4, slotW - 8, slotH - 8);
        }

        // Cards that are still moving are drawn on top
        int moving = 0;
        for (int slot = 0; slot < 7 && moving < slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * slotStride;
                int cardType = slots[base + cardField];
                ++moving;
                if (slots[base + slotState] != 0) {
                    // Moving cards are drawn at their fixed-point position, converted to pixels.
                    pixelX = FixedMath.toInt(slots[base + curX]);
                    pixelY = FixedMath.toInt(slots[base + curY]);
                    MainCanvas.drawSprite(g, "\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(cardType), pixelX + offsetX, pixelY + offsetY, 20);
                    TextPager.drawNumber(g, (short) "\0\0312d2\u00af\u00c8\u0096\31\u0096\u01452}d\u00af}dd\u012c}}\0\31KK\31KK}\31\31".charAt(cardType), pixelX + 55 + offsetX, pixelY + 36 + offsetY, 2, 2, false);
                }
            }
        }

        Draw.resetClip(g, 2);
    }

    /**
     * Key 1024 leaves through navigate(35). keys[5] confirms: with fewer playable cards than
     * slotLimit it resets GameLoop, otherwise it sets mode -1, which freezes the cursor. keys[1],
     * keys[0], keys[3], keys[2] and keys[4] map to 32768, 16384, 8192, 4096 and 65536 for
     * moveCursor, and one key is handled per call in that order.
     */
    static void handleKeys(int index, int[] keys) {
        if (SlotMachine.isPressed(1024)) {
            SlotMachine.navigate(35, false, false);
            GameLoop.reset();
        } else {
            if (SlotMachine.isPressed(keys[5])) {
                if (countPlayable() < SeedBar.slotLimit) {
                    GameLoop.reset();
                } else {
                    mode = -1;
                }
            } else if (SlotMachine.isPressed(keys[1])) {
                moveCursor(index, 32768);
            } else if (SlotMachine.isPressed(keys[0])) {
                moveCursor(index, 16384);
            } else if (SlotMachine.isPressed(keys[3])) {
                moveCursor(index, 8192);
            } else if (SlotMachine.isPressed(keys[2])) {
                moveCursor(index, 4096);
            } else if (SlotMachine.isPressed(keys[4])) {
                moveCursor(index, 65536);
            }

        }
    }

    /**
     * Returns the first card type, in table order, that is below deck.length and not owned, or -1
     * when every such type is owned.
     */
    static int nextFreeCard() {
        for (int index = 0; index < "\3\2\7\4\10\5\11\6\25\26\27\30\33\31\32\34\35\13\12\1\14\15\16\17\0\24\23\20\36\21\22".length(); ++index) {
            short cardType;
            if ((cardType = (short) "\3\2\7\4\10\5\11\6\25\26\27\30\33\31\32\34\35\13\12\1\14\15\16\17\0\24\23\20\36\21\22".charAt(index)) < deck.length) {
                boolean owned = false;
                if (cardType >= 0 && cardType < deck.length) {
                    for (int card = 0; card < deck.length; ++card) {
                        if (deck[card] == cardType) {
                            owned = true;
                            break;
                        }

                        // The search stops at the first -1, which works because addToDeck fills
                        // entries front to back.
                        if (deck[card] == -1) {
                            break;
                        }
                    }
                }

                if (!owned) {
                    return cardType;
                }
            }
        }

        return -1;
    }

    /**
     * Maps a deck index to its tray position, or -1 when no slot holds it; a card flying back to
     * the deck still matches but reports position -1.
     */
    static int findSlotByCard(int deckIndex) {
        int seen = 0;
        for (int slot = 0; slot < 7 && seen < slotCount; ++slot) {
            if (isSlotUsed(slot)) {
                int base = slot * slotStride;
                if (deckIndex == slots[base + deckIndexField]) {
                    return slots[base];
                }
                ++seen;
            }
        }

        return -1;
    }
}

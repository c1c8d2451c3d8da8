/**
 * Turns taps on numbered touch regions into game state changes, and registers, moves and hides
 * those regions through TouchInput. The regions are board cells at 285 plus the cell index, chosen
 * cards at 42 plus the slot id, deck cards at 52 plus the hand index, the drag ghost at 349, row
 * items at 339 to 347 and item pickups at 351 to 365. handleAction dispatches on the action code
 * to menus, text scrolling, seed choosing, shovel mode and drag-to-plant. Planting spans several
 * calls that share static state. A seed-bar tap makes a slot active, selectSlot sets pendingCard
 * once isValidMove accepts, dragging snaps BoardController.cursor to a cell, and dropSelection
 * plants there and clears the selection.
 */
public final class ActionDispatcher implements Handler, Updatable {
    /**
     * Card read from the selected seed-bar slot; -1 means nothing is ready to plant, and
     * dropSelection plants only when it is 0 or more.
     */
    private static int pendingCard;
    /**
     * Animation counter for the board cursor: prepareGameFrame steps it each frame and wraps it at
     * Tween.wavePeriod(9), or puts it back to 0.
     */
    static int cursorFrame;
    /**
     * -1 means no slot is selected; handleSlotClick compares it with the tapped slot to spot a
     * repeated tap on the same slot.
     */
    private static int activeSlot;       // 当前选择的槽位索引
    /**
     * Counts taps with action 92; a second tap in a row on the active slot clears the selection.
     */
    private static int clickCount;
    /**
     * Set by action 62 once the playable count reaches the slot limit; while it is true, actions
     * 73 and 74 leave the chosen cards unchanged.
     */
    static boolean suppressInput = false;


    /**
     * Empties the selection (-1 for the card and the slot, 0 for the counters) and hides the
     * pickup, board cell and drag regions; suppressInput keeps its value.
     */
    static void reset() {
        pendingCard = -1;
        cursorFrame = 0;
        clickCount = 0;
        activeSlot = -1;

        // 隐藏UI元素
        for (int i = 351; i < 366; i++) {
            TouchInput.hide(i);
        }

        // Board cell regions start at 285, the same base that showCells adds and that actions 85
        // and 91 subtract.
        for (int i = 285; i < 338; i++) {
            TouchInput.hide(i);
        }

        TouchInput.hide(350);
        TouchInput.hide(349);

    }

    // 绘制槽位UI
    static void showCells(int mode) {
        // Cells run nine to a lane, so row = idx / 9: for example idx 20 is row 2 and gets region
        // 305. Only cells whose bit in lockedCells is clear get a region.
        for (int idx = 0; idx < 9 * LevelSetup.laneCount; idx++) {
            if ((LevelSetup.lockedCells & 1L << idx) == 0L) { // 若槽位已解锁
                // layoutCell fills BoardController.layout, which the next lines read for position
                // and size.
                BoardController.layoutCell(idx, 0); // update layout
                int row = idx / 9;
                int x = BoardController.layout[0];
                // The roof offset depends on both column x and row, so each cell on a sloped board
                // shifts by its own amount.
                int y = BoardController.layout[BoardController.indexY] + GamePainter.roofOffset(x, row);

                // From stage 40 on, every cell's touch box sits 10 pixels lower.
                if (GameFlow.stage >= 40) y += 10;

                TouchInput.show(285 + idx, x, y, x + BoardController.layout[BoardController.indexWidth],
                        y + BoardController.layout[BoardController.indexHeight], true);
            }
        }
    }

    /**
     * A region counts as taken only when none of its four edges is -1; dropSelection frees region
     * 349 by writing -1 to all four. addItemSlot and showRowItem use this test to find free IDs.
     */
    private static boolean isRegionUsed(int id) {
        return Handler.left[id] != -1
                && Handler.right[id] != -1
                && Handler.top[id] != -1
                && Handler.bottom[id] != -1;
    }


    /**
     * Runs once per frame: it drops all regions, rebuilds the cell regions and then updates the
     * cursor animation.
     */
    static void prepareGameFrame() {
        TouchInput.clear();
        showCells(0);
        // In shovel mode (3) the cursor animates only while UnitGrid finds a slot for the cursor
        // key.
        boolean flag = BoardController.mode == 3 && UnitGrid.findSlotByKey(BoardController.cursor) != -1;
        // The frame advances only while the cursor is on the board and the mode allows it;
        // otherwise, or if cursorFrame is negative, it goes back to 0. For example, with a period
        // of 8, frame 7 wraps to 0.
        if (ActionDispatcher.cursorFrame >= 0 && BoardController.cursor >= 0 && (flag || BoardController.mode == 0))
            ActionDispatcher.cursorFrame = (ActionDispatcher.cursorFrame + 1) % Tween.wavePeriod(9);
        else
            ActionDispatcher.cursorFrame = 0;
        // Outside shovel mode and when GameFlow.state is not 1, the soft key sprite is reset each
        // frame, which undoes the shovel sprite set by action 90.
        if (BoardController.mode != 3 && GameFlow.state != 1) setSoftKeySprite("\u016f\u016f\u014e\u014e\u014e".charAt(4));
    }


    /**
     * Returns true when the action is consumed. Unknown codes return false, as do 62 once the
     * limit is reached and 90/89 before stage 4, so the caller can handle them.
     */
    static boolean handleAction(int action, int id, int x, int y) {
        switch (action) {
            case -1:
                return true;
            case 16:
                CommandHandler.openPauseMenu(GameFlow.gameMode);
                return true;
            case 55:
                // Goes back one step in the SlotMachine history, or returns to the game when there
                // is none. If the game isn't loaded, it also resumes the music and queues pending
                // action 6.
                if (SlotMachine.previousIndex[SlotMachine.currentIndex] == -1) CommandHandler.backToGame();
                else SlotMachine.revertToPrevious();
                if (!GameFlow.loaded) {
                    Game.resumeMusic();
                    PendingAction.set(6);
                }
                return true;
            case 60:
            case 88:
                GameSave.resetGame(true);
                SlotMachine.revertToPrevious();
                return true;
            case 62:
                // Below the slot limit the tap is only consumed; at or above it, input on the
                // chooser is frozen and false is returned.
                if (SeedChooser.countPlayable() < SeedBar.slotLimit) return true;
                ActionDispatcher.suppressInput = true;
                return false;
            case 63:
                // Award type 4 leads to screen 57 and resets the game loop; every other award
                // leads to screen 63.
                if (AwardScreen.awardType == 4) {
                    SlotMachine.setIndex(57);
                    GameLoop.reset();
                } else SlotMachine.setIndex(63);
                return true;
            case 73:
                if (!ActionDispatcher.suppressInput) {
                    // Chosen-card regions are registered at 42 plus the slot id, so id - 42 gets
                    // the slot back.
                    SeedChooser.removeCard(id - 42);
                }
                return true;
            case 74:
                if (!ActionDispatcher.suppressInput) {
                    // Deck regions are registered at 52 plus the hand index, so id 55 is deck
                    // index 3.
                    int deckIndex = id - 52;
                    // Cards blocked by the roof or sleeping mushrooms ignore the tap.
                    if (!SeedChooser.isRoofBlocked(SeedChooser.deck[deckIndex]) && !SeedChooser.isMushroomAsleep(SeedChooser.deck[deckIndex])) {
                        if (SeedChooser.slotCount < SeedBar.slotLimit) {
                            // When addCard returns false, the slot holding this deck index is
                            // removed instead.
                            if (!SeedChooser.addCard(SeedChooser.deck[deckIndex], deckIndex)) {
                                SeedChooser.removeCard(SeedChooser.findSlotByCard(deckIndex));
                            }
                        } else if ((SeedChooser.occupiedMask & 1L << deckIndex) != 0L) {
                            SeedChooser.removeCard(SeedChooser.findSlotByCard(deckIndex));
                        }
                    }
                }
                return true;
            case 75: {
                MainCanvas.getSpriteHeight(392);
                MainCanvas.getSpriteHeight(209);
                int cardHeight = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3));
                // One scroll step is one card height plus 6 pixels.
                int rowStep = cardHeight + 6;
                int row = SeedChooser.scrollRow;

                // Id 93 scrolls up and 94 scrolls down. The row is clamped to 0..rowCount -
                // maxVisible - 1; for example rowCount 10 and maxVisible 4 give a limit of 5.
                switch (id) {
                    case 93:
                        if ((--row) < 0) row = 0; // 防止越界
                        break;
                    case 94:
                        // 防止越界
                        if (++row >= SeedChooser.rowCount - SeedChooser.maxVisible - 1)
                            row = SeedChooser.rowCount - SeedChooser.maxVisible - 1;
                }
                // scrollRow moves by at most one per tap, and scrollPixel shifts by rowStep to
                // match. Scrolling down reveals the up arrow, and scrolling up reveals the down
                // arrow.
                if (SeedChooser.scrollRow != row) {
                    if (row - SeedChooser.scrollRow > 0) {
                        SeedChooser.scrollPixel -= rowStep;
                        SeedChooser.scrollRow++;
                        SeedChooser.showUpArrow = true;
                    } else if (row - SeedChooser.scrollRow < 0) {
                        SeedChooser.scrollPixel += rowStep;
                        SeedChooser.scrollRow--;
                        SeedChooser.showDownArrow = true;
                    }
                }
                // Reaching either end hides that end's arrow.
                if (row == 0) SeedChooser.showUpArrow = false;
                else if (row == SeedChooser.rowCount - SeedChooser.maxVisible - 1) SeedChooser.showDownArrow = false;

                return true;
            }
            case 76:
            case 78:
            case 82:
                // 76, 78 and 82 scroll the text up. Screens 40, 28 and 18 use font 1's height
                // minus 1 per step; all other screens use font 6's height plus 1.
                if (!TextView.isAtTop()) {
                    int step;
                    if (SlotMachine.currentIndex != 40 && SlotMachine.currentIndex != 28 && SlotMachine.currentIndex != 18)
                        step = FontRenderer.height(6) + 1;
                    else step = FontRenderer.height(1) - 1;
                    TextView.setDrawY(TextView.getDrawY() + step);
                }
                return true;
            case 77:
            case 79:
            case 83:
                // Mirror of the case above: it scrolls the text down until TextView reports the
                // bottom.
                if (!TextView.isAtBottom()) {
                    int step;
                    if (SlotMachine.currentIndex != 40 && SlotMachine.currentIndex != 28 && SlotMachine.currentIndex != 18)
                        step = FontRenderer.height(6) + 1;
                    else step = FontRenderer.height(1) - 1;
                    TextView.setDrawY(TextView.getDrawY() - step);
                }
                return true;
            case 80: {
                // The current row comes from selection / columns. Ids 191 and 228 step up, clamped
                // at 0; any other id steps down, clamped at totalRows - visibleRows. For example,
                // with 4 columns and selection 9 the row is 2, and stepping down gives row 3 and
                // selection 12.
                int row = SlotMachine.getSelection() / ItemGrid.columns;
                if (id != 191 && id != 228) {
                    ++row;
                    if (row > ItemGrid.totalRows - ItemGrid.visibleRows) row = ItemGrid.totalRows - ItemGrid.visibleRows;
                } else if (--row < 0) row = 0;
                ItemGrid.selected = SlotMachine.slotValues[SlotMachine.currentIndex] = row * ItemGrid.columns;
                ItemGrid.firstRow = row;
                ItemGrid.scrollOffset = row;
                // Scrolling puts the selection on the first item of the new row and shifts scrollY
                // by one cell stride per row.
                ItemGrid.scrollY = ItemGrid.scrollBaseY - row * ItemGrid.cellStrideY;
                return true;
            }
            case 81:
                // The tapped region maps to an item index: id - 195 on screen 36 and id - 232
                // elsewhere. For example, id 200 on screen 36 selects item 5.
                if (SlotMachine.currentIndex == 36)
                    SlotMachine.slotValues[SlotMachine.currentIndex] = ItemGrid.selected = id - 194 - 1;
                else
                    SlotMachine.slotValues[SlotMachine.currentIndex] = ItemGrid.selected = id - 231 - 1;
                // Then moves to the screen that the table gives for this screen's firstTarget
                // index.
                SlotMachine.setIndex("\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67".charAt(SlotMachine.firstTarget(SlotMachine.currentIndex)));
                return true;
            case 85:
                // The cell index is the region id minus 285. Outside shovel mode the tap also
                // switches to mode 0, so a later drop can plant there.
                if (BoardController.mode == 3) {
                    BoardController.cursor = id - 285;
                } else {
                    BoardController.cursor = id - 285;
                    BoardController.mode = 0;
                }
                return true;
            case 86:
            case 92:
            case 94:
                handleSlotClick(id, action, x, y);
                TouchInput.refresh();
                return true;
            case 87: {
                // Finds the SpriteTable entry whose effectId is the tapped region. In state 0 or 2
                // it starts the entry's movement and hides the region, so the pickup can't be
                // tapped again.
                int pickup = SpriteTable.findByField(SpriteTable.effectId, id);
                int base = pickup * SpriteTable.stride;
                int state;
                if ((state = SpriteTable.slots[base + SpriteTable.state]) == 0 || state == 2) {
                    SpriteTable.initMovement(pickup);
                    TouchInput.hide(id);
                }
                TouchInput.refresh();
                return true;
            }
            case 89:
                // In state 1 this code opens screen 24; in any other state it falls through to the
                // shovel toggle.
                if (GameFlow.state == 1) {
                    SlotMachine.setIndex(24);
                    return true;
                }
                // fall through
            case 90:
                // Toggles shovel mode (3) from stage 4 on, first dropping the cursor and any
                // pending card. Leaving sets mode -1 and restores the soft key. Entering sets
                // sprite 95, moves the shovel tutorial from hint 10 to 11, and lays out the bar
                // with nothing highlighted.
                if (GameFlow.stage >= 4) {
                    if (GameFlow.stage >= 4) {
                        BoardController.cursor = -1;
                        ActionDispatcher.pendingCard = -1;
                        if (BoardController.mode == 3) {
                            BoardController.mode = -1;
                            ActionDispatcher.setSoftKeySprite("\u016f\u016f\u014e\u014e\u014e".charAt(4));
                        } else {
                            BoardController.mode = 3;
                            if (LevelSetup.shovelTutorial) {
                                if (HintMask.lastIndex == 10) {
                                    HintController.clearHint(10, true);
                                    if (!HintMask.isBitSet(11)) HintController.showHint(11);
                                }
                            }
                            ActionDispatcher.setSoftKeySprite(95);
                            SeedBar.layoutSlots(0, 0, ScreenLayout.get(2, 4), 0, ScreenLayout.get(2, 3), false);
                        }
                    }
                    TouchInput.refresh();
                    return true;
                } else return false;
            case 91:
                // In shovel mode, a tap on a cell removes the unit with role 5 there and moves the
                // tutorial from hint 11 to 12, then leaves with mode 1 and no cursor. In any other
                // mode it aims the cursor at the cell and drops the selection, which plants any
                // pending card on that cell.
                if (BoardController.mode == 3) {
                    int cell = id - 285;
                    BoardController.cursor = cell;
                    int unit;
                    if ((unit = UnitGrid.findSlotByRole(cell, 5)) != -1) {
                        UnitGrid.removeSlot(unit);
                        if (HintMask.lastIndex == 11) {
                            HintController.clearHint(11, true);
                            if (!HintMask.isBitSet(12)) HintController.showHint(12);
                        }
                    }
                    BoardController.mode = 1;
                    BoardController.cursor = -1;
                } else {
                    BoardController.cursor = id - 285;
                    BoardController.mode = 0;
                    dropSelection();
                }
                return true;
            case 93:
                dropSelection();
                return true;
            case 95: {
                // 拖动图标跟随指针，并吸附到最近的空槽位
                int dragW = Handler.right[349] - Handler.left[349];
                int dragH = Handler.bottom[349] - Handler.top[349];
                Handler.left[349] = (short) (x - dragW / 2);
                Handler.top[349] = (short) (y - dragH / 2);
                Handler.right[349] = (short) (Handler.left[349] + dragW);
                Handler.bottom[349] = (short) (Handler.top[349] + dragH);
                short left = Handler.left[349];
                short top = Handler.top[349];
                int width = Math.abs(Handler.right[349] - Handler.left[349]);
                int height = Math.abs(Handler.bottom[349] - Handler.top[349]);
                int centerX = left + width / 2;
                int centerY = top + height / 2;
                // The size of cell region 303 serves as the cell size for every cell.
                int halfW = Math.abs(Handler.right[303] - Handler.left[303]) / 2;
                int halfH = Math.abs(Handler.bottom[303] - Handler.top[303]) / 2;
                int nearest = -1;
                int nearestDist = -1;
                for (int idx = 0; idx < 9 * LevelSetup.laneCount; idx++) {
                    if ((LevelSetup.lockedCells & 1L << idx) == 0L) {
                        int cx = Handler.left[idx + 285] + halfW;
                        int cy = Handler.top[idx + 285] + halfH;
                        int dist = Math.abs(centerX - cx) * Math.abs(centerX - cx)
                                + Math.abs(centerY - cy) * Math.abs(centerY - cy);
                        if (nearestDist == -1 || dist < nearestDist) {
                            nearestDist = dist;
                            nearest = idx;
                        }
                    }
                }
                // Snaps the cursor only when the ghost box overlaps the nearest cell's box;
                // otherwise the cursor becomes -1, so dropSelection plants nothing.
                BoardController.cursor = Geometry.rectsOverlap(left, top, width, height,
                        Handler.left[nearest + 285], Handler.top[nearest + 285], halfW << 1, halfH << 1) ? nearest : -1;
                BoardController.mode = 0;
                TouchInput.refresh();
                return true;
            }
            case 96:
                // Shows the ghost again for the active slot at the pointer, and sets pendingCard
                // if the move is still valid.
                if (activeSlot != -1) {
                    ActionDispatcher.selectSlot(activeSlot, x, y, true);
                }
                TouchInput.refresh();
                return true;
            default:
                return false;
        }
    }

    /**
     * Marks the slot as selected and reads its card from the slot's first word. Only when
     * isValidMove accepts the slot's position and card does the card become pending. The ghost is
     * twice the cell width and height and is centred on (x,y); for example, a 20x24 cell at
     * (100,100) gives a ghost from (80,76) to (120,124).
     */
    private static void selectSlot(int slotIndex, int x, int y, boolean showGhost) {
        SeedBar.selectedSlot = slotIndex;
        int baseIdx = slotIndex * SeedBar.slotStride;
        int card = SeedBar.slotData[baseIdx];
        if (BoardController.isValidMove(SeedBar.slotData[baseIdx + SeedBar.positionOffset], card, 1)) {
            pendingCard = card;
            if (showGhost) {
                ScreenLayout.isWide(2);
                int ghostW = BoardController.getCellWidth() << 1;
                int ghostH = BoardController.getCellHeight() << 1;
                int x0 = x - ghostW / 2;
                int y0 = y - ghostH / 2;
                TouchInput.show(349, x0, y0, x0 + ghostW, y0 + ghostH, false);
            }
        }
    }

    /**
     * For action 92, a tap on a different or unknown slot starts the count at 1, and a second tap
     * on the active slot clears the selection. For example, tap slot 2: count 1, and the slot
     * becomes active; tap it again: count 2, and the selection clears.
     */
    private static void handleSlotClick(int id, int action, int x, int y) {
        if (action == 92) {
            ++clickCount;
            int slot = findSlotByKey(id);
            if (activeSlot != slot || slot == -1) clickCount = 1;
            else if (clickCount == 2) {
                clearSelection();
                return;
            }
        }
        if (action == 86 || action == 94 || action == 92) {
            int originalActiveSlot = activeSlot;
            int slot = findSlotByKey(id);
            int base = slot * SeedBar.slotStride;
            int position = SeedBar.slotData[base + SeedBar.positionOffset];
            // A slot whose move isn't valid clears any selection rather than becoming active.
            if (!BoardController.isValidMove(position, SeedBar.slotData[base], 1)) {
                clearSelection();
                return;
            }
            activeSlot = slot;
            SeedBar.markSelected(position);
            BoardController.mode = 1;

            // The bar is re-laid out with the highlight, and the cursor moved, only when the
            // active slot changes. Actions 86 and 94 zero the count, so two more 92 taps are
            // needed to clear.
            if (activeSlot != originalActiveSlot) {
                SeedBar.layoutSlots(position, 0,
                        ScreenLayout.get(2, 4),
                        0,
                        ScreenLayout.get(2, 3),
                        true);
                BoardController.cursor = position; // 选中动画
                if (action != 92) clickCount = 0;
            }
            // Any earlier pending card is dropped; for action 92, selectSlot below sets it again
            // from the active slot.
            pendingCard = -1;

            // 隐藏提示图标
            TouchInput.show(349, -1, -1, -1, -1, true);

            if (HintMask.lastIndex == 1)
                HintController.showHint(2);
        }
        // 处理槽位选中状态
        if (action == 92 && activeSlot != -1)
            selectSlot(activeSlot, x, y, false);
    }

    /**
     * Ends any selection and lays out the bar unhighlighted. Ghost region 349 is left as it is;
     * dropSelection resets it separately.
     */
    private static void clearSelection() {
        activeSlot = -1;
        pendingCard = -1;
        BoardController.cursor = -1;
        clickCount = 0;
        SeedBar.layoutSlots(0, 0,
                ScreenLayout.get(2, 4),
                0,
                ScreenLayout.get(2, 3),
                false);
    }


    // 按句柄查找已使用的槽位，未找到返回 -1
    private static int findSlotByKey(int targetKey) {
        // seen stops the scan once slotCount used slots have been compared. For example, with
        // slotCount 2 and used slots 0 and 3, only those two are checked.
        int seen = 0, slot = 0;
        for (; slot < 7 && seen < SeedBar.slotCount; ++slot) {
            if (!SeedBar.isSlotUsed(slot)) continue;

            if (SeedBar.slotData[slot * SeedBar.slotStride + SeedBar.handleOffset] == targetKey) {
                return slot;
            }

            ++seen;
        }
        return -1;
    }


    // 执行待定的移动并取消选中
    private static void dropSelection() {
        // Plants only when there is a pending card, the mode is 0 and the cursor is on a cell, and
        // isValidMove with flag 0 accepts that cell.
        if (pendingCard >= 0 && BoardController.mode == 0 && BoardController.cursor != -1) {
            if (BoardController.isValidMove(BoardController.cursor, pendingCard, 0)) {
                SeedBar.plantCard(BoardController.cursor, pendingCard);
            }
        }
        clearSelection();
        // Writing -1 to every edge makes isRegionUsed report the ghost region as free.
        Handler.left[349] = Handler.right[349] = Handler.top[349] = Handler.bottom[349] = -1;
        SeedBar.layoutSlots(0, 0, ScreenLayout.get(2, 4), 0, ScreenLayout.get(2, 3), false);
    }

    // 在预留的槽位ID范围内（从 351 到 365）查找第一个未被占用的槽位。
    // 如果找到，为该槽位设置其显示区域，并返回该槽位的 ID。
    // 如果所有预留槽位都已被占用，则返回 -1。
    static int addItemSlot(int x, int y, int type) {
        for (int slotId = 351; slotId < 366; slotId++) {
            if (isRegionUsed(slotId)) {
                continue;
            }
            // 这个槽位是空闲的，找到了！
            char sprite = "\u00d4\u00d4\u00d5\u00d6".charAt(type);
            int  width = MainCanvas.getSpriteWidth(sprite);
            int height = MainCanvas.getSpriteHeight(sprite);
            // 设置该槽位的显示区域
            TouchInput.show(slotId, x, y, x + width, y + height, true);
            // 返回找到的这个空闲槽位的ID
            return slotId;
        }
        // 所有预留的槽位都已满，未找到可用槽位
        return -1;
    }

    /**
     * Frees the whole 339–347 pool that showRowItem draws from.
     */
    static void hideInventoryRow() {
        for (int i = 339; i < 348; i++) {
            TouchInput.hide(i);
        }
    }

    /**
     * Takes the first free region in 339–347 and returns -1 when all nine are in use. The region
     * is sized to the card sprite at index.
     */
    static int showRowItem(int left, int top, int index) {
        int slotId;
        for (slotId = 339; slotId < 348; slotId++) if (!isRegionUsed(slotId)) break;
        if (slotId == 348) return -1;

        char sprite = "\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(index);
        int x1 = left, y1 = top, x2 = left + MainCanvas.getSpriteWidth(sprite), y2 = top + MainCanvas.getSpriteHeight(sprite);
        TouchInput.show(slotId, x1, y1, x2, y2, true);
        return slotId;
    }

    /**
     * Nothing happens unless the slot has both a region and a card; with remove set, only that
     * region is hidden. The card's sprite size is used for every region placed here.
     */
    static void showTrayItem(int idx, boolean remove) {
        int base = SeedBar.slotStride * idx;
        int slotId = SeedBar.slotData[base + SeedBar.handleOffset];
        int card = SeedBar.slotData[base];
        if (slotId != -1 && card != -1) {
            char sprite = "\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(card);
            int cellHeightPlusPadding = MainCanvas.getSpriteHeight(sprite) + 2;
            int cellWidth = MainCanvas.getSpriteWidth(sprite);

            if (remove) TouchInput.hide(slotId);
            else if (LevelSetup.conveyorStage) {
                // On conveyor stages the region sits at the slot's own position, converted from
                // fixed point.
                int x1 = FixedMath.toInt(SeedBar.slotData[base + SeedBar.xOffset]);
                int y1 = FixedMath.toInt(SeedBar.slotData[base + SeedBar.yOffset]);
                // Each slot is pushed down 8 pixels per index; for example, idx 3 moves down 24.
                if (LevelSetup.conveyorStage) y1 += idx << 3;
                else y1 -= 40;
                TouchInput.show(slotId, x1, y1, x1 + cellWidth, y1 + cellHeightPlusPadding, true);
            } else {
                // Otherwise the whole tray is offset by the cards entry's motion position, along x
                // on wide screens and along y otherwise, and shifted up 40. Every used slot with a
                // live region is placed again, not only idx.
                int dx = 0, dy = 0;
                int entryBase = MotionQueue.cardsEntry * MotionQueue.entrySize;
                if (ScreenLayout.isWide(2))
                    dx += FixedMath.toInt(MotionQueue.entries[entryBase + MotionQueue.positionField]);
                else
                    dy += FixedMath.toInt(MotionQueue.entries[entryBase + MotionQueue.positionField]);
                int sy = dy - 40;

                for (int k = 0, processed = 0; k < 7 && processed < SeedBar.slotCount; ++k) {
                    if (!SeedBar.isSlotUsed(k)) continue;
                    int entryIndex = SeedBar.slotStride * k;
                    int slotHandleId = SeedBar.slotData[entryIndex + SeedBar.handleOffset];
                    if (isRegionUsed(slotHandleId)) {
                        int x1 = dx + FixedMath.toInt(SeedBar.slotData[entryIndex + SeedBar.xOffset]);
                        int y1 = sy + FixedMath.toInt(SeedBar.slotData[entryIndex + SeedBar.yOffset]);
                        TouchInput.show(slotHandleId, x1, y1, x1 + cellWidth, y1 + cellHeightPlusPadding, true);
                    }
                    ++processed;
                }
            }
        }
    }
    /**
     * Places or hides the touch region of a SpriteTable pickup. Nothing happens when either its
     * region or its type is -1.
     */
    static void showPickup(int slot, boolean remove) {
        int base = SpriteTable.stride * slot;
        int regionId = SpriteTable.slots[base + SpriteTable.effectId];
        int type = SpriteTable.slots[base];
        if (regionId != -1 && type != -1) {
            if (remove) TouchInput.hide(regionId);
            else {
                char sprite = "\u00d4\u00d4\u00d5\u00d6".charAt(type);
                int posX = FixedMath.toInt(SpriteTable.slots[base + SpriteTable.posX]), //定点数操作转整数
                        posY = FixedMath.toInt(SpriteTable.slots[base + SpriteTable.posY]),
                        right = posX + MainCanvas.getSpriteWidth(sprite),
                        bottom = posY + MainCanvas.getSpriteHeight(sprite);
                TouchInput.show(regionId, posX, posY, right, bottom, true);
            }
        }
    }

    /**
     * Has effect only from stage 4 on. The constant table check picks which soft-key array gets
     * the sprite at index 2.
     */
    private static void setSoftKeySprite(int sprite) {
        if (GameFlow.stage >= 4) {
            if ((short)"\0\0\0\0\1".charAt(4) == 0) GameLoop.gameLeftKey[2] = sprite;
            else GameLoop.gameRightKey[2] = sprite;
        }
    }

    // 清理 + 更新按钮 + 箭头（附属元素）
    static void refreshPanels() {
        // Clears the deck regions 52–91 and the scroll arrow regions 93 and 94 before both panels
        // are shown again.
        for (int i = 52; i < 92; i++) TouchInput.hide(i);
        TouchInput.hide(93);
        TouchInput.hide(94);
        showChosenCards();
        showDeckCards(0, 0);
    }

    // 槽位面板
    static void showChosenCards() {
        // Every chosen card is sized by the sampleCard sprite. Used slots among the first seven
        // are shown until slotCount are drawn, each at 42 plus its stored slot id, with the
        // position from computeSlotPos.
        int cellWidth = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard)), cellHeight = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard));
        for (int row = 0, drawn = 0; row < 7 && drawn < SeedChooser.slotCount; ++row) {
            if (SeedChooser.isSlotUsed(row)) {
                int base = row * SeedChooser.slotStride;
                int slotId = SeedChooser.slots[base], x = 0, y = 0;
                SeedChooser.computeSlotPos(slotId, 0);
                x = SeedChooser.pixelX; y = SeedChooser.pixelY;
                TouchInput.show(42 + slotId, x, y, x + cellWidth, y + cellHeight, true);
                ++drawn;
            }
        }
    }

    // 手牌面板
    static void showDeckCards(int orientation, int layout) {
        // Hand card k gets region 52+k only while it lies inside the scroll bounds: its bottom at
        // or above boundsY+boundsH and its top no more than 40 above boundsY. For example, with
        // boundsY 100, boundsH 200 and card height 30, pixelY 60 to 270 is shown.
        for (int k = 52; k < 92; k++) TouchInput.hide(k);
        int cellWidth = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3)), cellHeight = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(3)), x = 0, y = 0;
        for (int k = 0; k < SeedChooser.handSize; ++k) {
            SeedChooser.computeSlotPos(k, 1);
            if (SeedChooser.pixelY + cellHeight <= SeedChooser.bounds[SeedChooser.boundsY] + SeedChooser.bounds[SeedChooser.boundsH] && SeedChooser.pixelY >= SeedChooser.bounds[SeedChooser.boundsY] - 40) {
                x = SeedChooser.pixelX;
                y = SeedChooser.pixelY;
                TouchInput.show(52 + k, x, y, x + cellWidth, y + cellHeight, true);
            }
        }
    }
}

/**
 * Moves a keyboard-driven highlight between a 9-column lawn grid (mode 0), the seed bar slots
 * (mode 1), one fixed cell drawn at the top (mode 2) and a removal mode on the grid (mode 3).
 * handleInput turns a key bitmask into cursor moves and calls changeMode whenever the cursor
 * crosses from one area to another. changeMode picks the new cursor, re-lays out the seed bar and
 * starts a fixed-point slide of the highlight, which stepAnimation advances each frame. layoutCell
 * writes a cell's screen rectangle into the shared layout array, which the slide, camera scrolling
 * and conveyor checks read straight after calling it. All state is static and shared by these
 * methods.
 */
public final class BoardController implements Updatable {
    /**
     * Current area: -1 after resetCursor, then 0 grid, 1 seed bar, 2 top cell, 3 removal;
     * handleInput matches no branch while it is -1.
     */
    static int mode;
    /**
     * In modes 0 and 3 a lawn cell index row*9+col (cell 22 is row 2, column 4); in mode 1 a seed
     * bar slot index; -1 after resetCursor.
     */
    static int cursor;
    /**
     * indexX through indexHeight are the four positions in layout that layoutCell fills.
     */
    static int indexX = 0;
    static int indexY = 1;
    static int indexWidth = 2;
    static int indexHeight = 3;
    static int animX;
    static int animY;
    private static int animVelX;
    private static int animVelY;
    private static int animEndX;
    private static int animEndY;
    static int animActive;
    /**
     * The chained assignments give animX 2, animY 3, animVelX 4, animVelY 5, animEndX 6, animEndY
     * 7 and animActive 8, so animSlotCount ends at 9 and sizes the array; entries 0 and 1 are
     * never written here.
     */
    private static int animSlotCount;
    // slot indices 2..8 are assigned in order while sizing the array
    static final int[] animState = new int[animSlotCount = (animActive = (animEndY = (animEndX = (animVelY = (animVelX = (animY = (animX = 1 + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1];
    /**
     * Output of layoutCell, overwritten by every call, so callers read it immediately after the
     * call that filled it.
     */
    static int[] layout = new int[4];
    static int pulseFrame;

    /**
     * Leaves no area selected; the next changeMode starts its slide from whatever layout last
     * held, because layoutCell writes nothing for mode -1.
     */
    static void resetCursor() {
        cursor = -1;
        mode = -1;
        pulseFrame = 0;
    }

    /**
     * keys holds bit masks in the order up, down, left, right, select, each tested against input;
     * only one direction is handled per call, with right checked before left, up and down, while
     * select is tested separately.
     */
    static void handleInput(int[] keys, int input) {
        if (input == 0) {
            return;
        }
        // Branches that switch area break out of this block, so the shared cursor write at the end
        // of the branch does not overwrite the cursor that changeMode just set.
        navigation:
        {
            if (mode == 0) {
                // Narrow screen: columns clamp at 0..8, and leaving the unlocked rows goes to the
                // seed bar, except in the shovel tutorial, where rows wrap between the first and
                // last unlocked lanes.
                if (!ScreenLayout.isWide(2)) {
                    int keyRight = keys[3];
                    int keyLeft = keys[2];
                    int keyUp = keys[0];
                    int keyDown = keys[1];
                    int y = cursor / 9;
                    int x = cursor % 9;
                    if ((input & keyRight) != 0) {
                        x = Math.min(x + 1, 8);
                    } else if ((input & keyLeft) != 0) {
                        x = Math.max(x - 1, 0);
                    } else if ((input & keyUp) != 0) {
                        int firstRow = LevelSetup.firstUnlockedSlot();
                        if (--y < firstRow) {
                            if (LevelSetup.shovelTutorial) {
                                y = LevelSetup.lastUnlockedSlot();
                            } else {
                                // x and y are zeroed so the write to cursor below stores 0, the
                                // seed bar slot changeMode already chose, instead of a grid index.
                                changeMode(1, 0, false);
                                x = 0;
                                y = 0;
                            }
                        }
                    } else if ((input & keyDown) != 0) {
                        int lastRow = LevelSetup.lastUnlockedSlot();
                        if (++y > lastRow) {
                            if (LevelSetup.shovelTutorial) {
                                y = LevelSetup.firstUnlockedSlot();
                            } else {
                                changeMode(1, 0, false);
                                x = 0;
                                y = 0;
                            }
                        }
                    }
                    cursor = y * 9 + x;
                    if ((input & keys[4]) != 0) {
                        activateCell();
                    }
                } else {
                    // Wide screen: rows always wrap between the unlocked lanes, and stepping off
                    // either side of the grid opens the seed bar, or wraps the column in the
                    // shovel tutorial.
                    int keyRight = keys[3];
                    int keyLeft = keys[2];
                    int keyUp = keys[0];
                    int keyDown = keys[1];
                    int y = cursor / 9;
                    int x = cursor % 9;
                    if ((input & keyRight) != 0) {
                        if (++x > 8) {
                            if (LevelSetup.shovelTutorial) {
                                x = 0;
                            } else {
                                changeMode(1, 0, false);
                                x = 0;
                                y = 0;
                            }
                        }
                    } else if ((input & keyLeft) != 0) {
                        if (--x < 0) {
                            if (LevelSetup.shovelTutorial) {
                                x = 8;
                            } else {
                                changeMode(1, 0, false);
                                x = 0;
                                y = 0;
                            }
                        }
                    } else if ((input & keyUp) != 0) {
                        int firstRow = LevelSetup.firstUnlockedSlot();
                        if (--y < firstRow) {
                            y = LevelSetup.lastUnlockedSlot();
                        }
                    } else if ((input & keyDown) != 0) {
                        int lastRow = LevelSetup.lastUnlockedSlot();
                        if (++y > lastRow) {
                            y = LevelSetup.firstUnlockedSlot();
                        }
                    }
                    cursor = y * 9 + x;
                    if ((input & keys[4]) != 0) {
                        activateCell();
                    }
                }
            } else if (mode == 1) {
                // Narrow seed bar: slots in rows of three, or on conveyor stages one row holding
                // every slot.
                if (!ScreenLayout.isWide(2)) {
                    int keyRight = keys[3];
                    int keyLeft = keys[2];
                    int keyUp = keys[0];
                    int keyDown = keys[1];
                    if (SeedBar.slotCount != 0) {
                        int previousCursor = cursor;
                        int colCount;
                        int rowCount;
                        // On conveyor stages rowCount stays 0 because slotCount % slotCount is 0,
                        // so pressing down from row 0 always leaves for the grid.
                        if (LevelSetup.conveyorStage) {
                            colCount = SeedBar.slotCount;
                            rowCount = 0;
                        } else {
                            colCount = 3;
                            rowCount = SeedBar.slotCount / 3;
                        }
                        // A partial last row adds one row: 7 slots give 2 full rows plus 1, so 3
                        // rows with a single slot in the last.
                        if (SeedBar.slotCount % colCount != 0) {
                            rowCount++;
                        }
                        int y = cursor / colCount;
                        int x = cursor % colCount;
                        if ((input & keyRight) != 0) {
                            ++x;
                            // On a short last row, right wraps after the slots that exist: with 7
                            // slots the last row holds only x 0, so right returns to x 0.
                            if (y == rowCount - 1 && SeedBar.slotCount % colCount != 0) {
                                if (x >= SeedBar.slotCount % colCount) {
                                    x = 0;
                                }
                            } else if (x > colCount - 1) {
                                x = 0;
                            }
                        } else if ((input & keyLeft) != 0) {
                            if (--x < 0) {
                                x = colCount - 1;
                            }
                        } else if ((input & keyUp) != 0) {
                            if (--y < 0) {
                                changeMode(0, LevelSetup.lastUnlockedSlot() * 9, false);
                                break navigation;
                            }
                        } else if ((input & keyDown) != 0) {
                            y++;
                            if (y > rowCount - 1) {
                                changeMode(0, LevelSetup.firstUnlockedSlot() * 9, false);
                                break navigation;
                            }
                        }
                        cursor = y * colCount + x;
                        // Clamps moves into a short last row: with 7 slots, down from slot 5 gives
                        // 8, which becomes 6.
                        cursor = Math.min(cursor, SeedBar.slotCount - 1);
                        if ((input & keys[4]) != 0) {
                            commitSelection();
                        }
                        // mode is rechecked because commitSelection runs before this point; the
                        // bar is re-laid out with the highlight only when the slot actually
                        // changed.
                        if (cursor != previousCursor && mode == 1) {
                            int screenHeight = ScreenLayout.get(2, 4);
                            int screenWidth = ScreenLayout.get(2, 3);
                            SeedBar.layoutSlots(cursor, 0, screenHeight, 0, screenWidth, true);
                        }
                    }
                } else {
                    int keyRight = keys[3];
                    int keyLeft = keys[2];
                    int keyUp = keys[0];
                    int keyDown = keys[1];
                    if (SeedBar.slotCount != 0) {
                        int previousCursor = cursor;
                        int colCount = SeedBar.slotCount;
                        int x = cursor % colCount;
                        int y = cursor / colCount;
                        if ((input & keyRight) != 0) {
                            if (++y > 0) {
                                changeMode(0, LevelSetup.firstUnlockedSlot() * 9, false);
                                break navigation;
                            }
                        } else if ((input & keyLeft) != 0) {
                            if (--y < 0) {
                                // The target is the rightmost column of the first unlocked lane,
                                // so with first unlocked lane 1 the cursor lands on cell 17; the
                                // bar is then re-laid out with no highlight.
                                changeMode(0, LevelSetup.firstUnlockedSlot() * 9 + 9 - 1, false);
                                int screenHeight = ScreenLayout.get(2, 4);
                                int screenWidth = ScreenLayout.get(2, 3);
                                SeedBar.layoutSlots(0, 0, screenHeight, 0, screenWidth, false);
                                break navigation;
                            }
                        } else if ((input & keyUp) != 0) {
                            if (--x < 0) {
                                x = colCount - 1;
                            }
                        } else if ((input & keyDown) != 0) {
                            x++;
                            if (x > colCount - 1) {
                                x = 0;
                            }
                        }
                        // On conveyor stages a slot whose vertical midpoint lies below the framed
                        // panel is skipped: up steps one more slot, and down wraps to slot 0.
                        if (LevelSetup.conveyorStage) {
                            layoutCell(x, mode);
                            int cellY = layout[indexY];
                            int halfHeight = layout[indexHeight] >> 1;
                            int panelTop;
                            if (ScreenLayout.isWide(2)) {
                                panelTop = 4;
                            } else {
                                panelTop = 488;
                            }
                            int panelBottom = panelTop + Draw.imageHeight(GameScreen.frameTopImage) + Draw.imageHeight(GameScreen.frameSideImage);
                            // the cell would fall below the visible area
                            if (cellY + halfHeight > panelBottom) {
                                if ((input & keyUp) != 0) {
                                    --x;
                                } else if ((input & keyDown) != 0) {
                                    x = 0;
                                }
                            }
                        }
                        // In the wide bar the cursor is the slot index itself, because y is always
                        // 0 here.
                        cursor = x;
                        if ((input & keys[4]) != 0) {
                            commitSelection();
                        }
                        if (cursor != previousCursor && mode == 1) {
                            int screenHeight = ScreenLayout.get(2, 4);
                            int screenWidth = ScreenLayout.get(2, 3);
                            SeedBar.layoutSlots(cursor, 0, screenHeight, 0, screenWidth, true);
                        }
                    }
                }
            } else if (mode == 2) {
                // Any direction returns to the grid: up goes to column 0 of the last lane, for
                // example cell 36 with 5 lanes, and the other directions go to cell 0; select
                // enters removal mode.
                int keyRight = keys[3];
                int keyLeft = keys[2];
                int keyUp = keys[0];
                int keyDown = keys[1];
                if ((input & keyRight) != 0) {
                    changeMode(0, 0, false);
                } else if ((input & keyLeft) != 0) {
                    changeMode(0, 0, false);
                } else if ((input & keyUp) != 0) {
                    changeMode(0, 9 * (LevelSetup.laneCount - 1), false);
                } else if ((input & keyDown) != 0) {
                    changeMode(0, 0, false);
                }
                if ((input & keys[4]) != 0) {
                    changeMode(3, 0, false);
                }
            } else if (mode == 3) {
                // Narrow removal mode: columns clamp and rows wrap between the unlocked lanes;
                // select removes the unit that findSlotByKey finds at the cursor and returns to
                // the grid, otherwise it opens the seed bar unless the shovel tutorial is running.
                if (!ScreenLayout.isWide(2)) {
                    int keyRight = keys[3];
                    int keyLeft = keys[2];
                    int keyUp = keys[0];
                    int keyDown = keys[1];
                    int y = cursor / 9;
                    int x = cursor % 9;
                    if ((input & keyRight) != 0) {
                        x = Math.min(x + 1, 8);
                    } else if ((input & keyLeft) != 0) {
                        x = Math.max(x - 1, 0);
                    } else if ((input & keyUp) != 0) {
                        int firstRow = LevelSetup.firstUnlockedSlot();
                        if (--y < firstRow) {
                            y = LevelSetup.lastUnlockedSlot();
                        }
                    } else if ((input & keyDown) != 0) {
                        int lastRow = LevelSetup.lastUnlockedSlot();
                        if (++y > lastRow) {
                            y = LevelSetup.firstUnlockedSlot();
                        }
                    }
                    cursor = y * 9 + x;
                    if ((input & keys[4]) != 0) {
                        int slot;
                        if ((slot = UnitGrid.findSlotByKey(cursor)) != -1) {
                            UnitGrid.removeSlot(slot);
                            changeMode(0, cursor, false);
                            // Hint 10 is cleared only when hint index 11 was the last shown, and
                            // hint 12 is shown only while its bit in HintMask is still clear.
                            if (HintMask.lastIndex == 11) {
                                HintController.clearHint(10, true);
                            }
                            if (!HintMask.isBitSet(12)) {
                                HintController.showHint(12);
                            }
                        } else if (!LevelSetup.shovelTutorial) {
                            changeMode(1, 0, false);
                        }
                    }
                } else {
                    // Wide removal mode moves like wide mode 0 but looks up the unit with
                    // findSlotByRole(cursor, 5), and updates hints only during the shovel
                    // tutorial.
                    int keyRight = keys[3];
                    int keyLeft = keys[2];
                    int keyUp = keys[0];
                    int keyDown = keys[1];
                    int y = cursor / 9;
                    int x = cursor % 9;
                    if ((input & keyRight) != 0) {
                        if (++x > 8) {
                            if (LevelSetup.shovelTutorial) {
                                x = 0;
                            } else {
                                changeMode(1, 0, false);
                                x = 0;
                                y = 0;
                            }
                        }
                    } else if ((input & keyLeft) != 0) {
                        if (--x < 0) {
                            if (LevelSetup.shovelTutorial) {
                                x = 8;
                            } else {
                                changeMode(1, 0, false);
                                x = 0;
                                y = 0;
                            }
                        }
                    } else if ((input & keyUp) != 0) {
                        int firstRow = LevelSetup.firstUnlockedSlot();
                        if (--y < firstRow) {
                            y = LevelSetup.lastUnlockedSlot();
                        }
                    } else if ((input & keyDown) != 0) {
                        int lastRow = LevelSetup.lastUnlockedSlot();
                        if (++y > lastRow) {
                            y = LevelSetup.firstUnlockedSlot();
                        }
                    }
                    cursor = y * 9 + x;
                    if ((input & keys[4]) != 0) {
                        int slot = UnitGrid.findSlotByRole(cursor, 5);
                        if (slot != -1) {
                            UnitGrid.removeSlot(slot);
                            changeMode(0, cursor, false);
                            if (LevelSetup.shovelTutorial) {
                                if (HintMask.lastIndex == 11) {
                                    HintController.clearHint(10, true);
                                }
                                if (!HintMask.isBitSet(12)) {
                                    HintController.showHint(12);
                                }
                            }
                        } else if (!LevelSetup.shovelTutorial) {
                            changeMode(1, 0, false);
                        }
                    }
                }
            }
        }
        // Scrolls only on a narrow screen, in grid or removal mode, and only while the camera is
        // idle, so a scroll already running is never restarted.
        if (((input & keys[0]) != 0 || (input & keys[3]) != 0 || (input & keys[2]) != 0 || (input & keys[1]) != 0 || (input & keys[4]) != 0)
                && (mode == 0 || mode == 3) && Camera.velocity == 0 && !ScreenLayout.isWide(2)) {
            // scroll the board horizontally so the cursor cell stays visible
            layoutCell(cursor, mode);
            int cellX = layout[indexX];
            int cellWidth = layout[indexWidth];
            int rightLimit = Camera.width - 80;
            // Scrolls right when the cell plus one more cell width passes the camera width: with
            // Camera.width 480 the target is 640 - 400 = 240 and brakePoint is 168.
            if (cellX + cellWidth * 2 > Camera.width) {
                Camera.target = 640 - rightLimit;
                Camera.velocity = 4096;
            } else if (cellX < Camera.position) {
                Camera.target = 0;
                Camera.velocity = -4096;
            }
            if (Camera.velocity != 0) {
                Camera.acceleration = LevelSetup.factor30;
                Camera.deceleration = LevelSetup.factor30;
                Camera.brakePoint = Camera.target * 70 / 100;
            }
        }
        // Every non-zero input reaches the hint controller, even after an area switch.
        HintController.onInput(keys, input);
    }

    /**
     * Chooses the new cursor, updates the seed bar, then records the slide from the old cell to
     * the new one in animState.
     */
    static void changeMode(int newMode, int targetCell, boolean forceForward) {
        int previousCursor = cursor;
        int previousMode = mode;
        if (newMode != 1 || !LevelSetup.conveyorStage) {
            if (newMode == 3) {
                // Lawn modes clamp the target to the cells of the existing lanes: with 5 lanes,
                // 0..44.
                cursor = BinaryUtil.clampValue(targetCell, 0, 9 * LevelSetup.laneCount - 1);
            } else if (newMode == 0) {
                if (targetCell != -1) {
                    cursor = BinaryUtil.clampValue(targetCell, 0, 9 * LevelSetup.laneCount - 1);
                } else {
                    // With no target, the cursor goes to the lowest set bit of the inverted
                    // lockedCells mask, which is the first cell whose locked bit is clear.
                    cursor = BinaryUtil.lowestSetBitLong(~LevelSetup.lockedCells, 0);
                }
            } else if (targetCell != -1) {
                cursor = targetCell;
            } else {
                cursor = 0;
            }
        } else {
            cursor = 0;
        }
        // Entering the seed bar clears any held card and highlights the cursor slot; mode 2
        // re-lays out the bar with no highlight; modes 0 and 3 leave it as it is.
        if (newMode == 1) {
            SeedBar.selectedCard = -1;
            int screenHeight = ScreenLayout.get(2, 4);
            int screenWidth = ScreenLayout.get(2, 3);
            SeedBar.layoutSlots(cursor, 0, screenHeight, 0, screenWidth, true);
        } else if (newMode != 3 && newMode != 0) {
            int screenHeight = ScreenLayout.get(2, 4);
            int screenWidth = ScreenLayout.get(2, 3);
            SeedBar.layoutSlots(0, 0, screenHeight, 0, screenWidth, false);
        }
        // mode must be updated before the second layoutCell call so the end point uses the new
        // area's geometry; the start uses the saved previousCursor and previousMode.
        mode = newMode;
        // animate the highlight from the old cell to the new one; positions are shifted left by 12 bits
        animState[animActive] = 1;
        layoutCell(previousCursor, previousMode);
        int startX = layout[indexX] << 12;
        int startY = layout[indexY] << 12;
        animState[animX] = startX;
        animState[animY] = startY;
        layoutCell(cursor, mode);
        int endX = layout[indexX] << 12;
        int endY = layout[indexY] << 12;
        int directionX = endX - startX;
        int directionY = endY - startY;
        animState[animEndX] = endX;
        animState[animEndY] = endY;
        // The results of normalize and scale are left in Vec.x and Vec.y and read back from there;
        // the starting speed is the distance divided by 20480 through FixedMath.div, raised to at
        // least 32768.
        int distance = Vec.length(directionX, directionY);
        Vec.normalize(directionX, directionY);
        int clampedSpeed = Math.max(Math.abs(FixedMath.div(distance, 20480)), 32768);
        Vec.scale(Vec.x, Vec.y, clampedSpeed);
        animState[animVelX] = Vec.x;
        animState[animVelY] = Vec.y;
    }

    /**
     * Select on a grid cell; it does nothing during the shovel tutorial.
     */
    private static void activateCell() {
        if (LevelSetup.shovelTutorial) {
            return;
        }
        UnitGrid.collectCell(cursor);
        // collectCell fills the role tables for the cell; the unit in rolePlant is preferred, and
        // role 0 is used when that role is empty.
        int slotId = UnitGrid.slotByRole[UnitGrid.rolePlant];
        int typeId = UnitGrid.typeByRole[UnitGrid.rolePlant];
        if (slotId == -1) {
            slotId = UnitGrid.slotByRole[0];
            typeId = UnitGrid.typeByRole[0];
        }
        // With a card held, it is planted if isValidMove allows it and the selection is cleared;
        // either way the cursor stays on the grid.
        if (SeedBar.selectedCard >= 0) {
            boolean placed = isValidMove(cursor, SeedBar.selectedCard, mode);
            if (placed) {
                SeedBar.plantCard(cursor, SeedBar.selectedCard);
                SeedBar.selectedCard = -1;
            }
            return;
        }
        if (slotId != -1) {
            // Outside conveyor stages, selecting an occupied cell jumps to the seed bar slot whose
            // card matches the unit's type, reading that slot's stored position from slotData.
            if (!LevelSetup.conveyorStage) {
                int slotIndex = SeedBar.indexOfId(typeId);
                changeMode(1, SeedBar.slotData[slotIndex * SeedBar.slotStride + SeedBar.positionOffset], false);
                return;
            }
            if (SeedBar.slotCount <= 0) {
                return;
            }
        } else if (LevelSetup.conveyorStage && SeedBar.slotCount <= 0) {
            return;
        }
        changeMode(1, 0, false);
    }

    /**
     * Entry 0 of each slotData record holds the card id, which is checked against the mode 1 rules
     * before SeedBar.selectAt picks the slot.
     */
    private static boolean commitSelection() {
        boolean placed = isValidMove(cursor, SeedBar.slotData[cursor * SeedBar.slotStride], mode);
        if (placed) {
            SeedBar.selectAt(cursor);
        }
        return placed;
    }

    /**
     * Fills layout with the rectangle of column 0 in the given lane, using grid geometry.
     */
    static void selectRow(int lane, int direction) {
        layoutCell(lane * 9, 0);
    }

    /**
     * Example: cell 22 with background 45 gives a 45x48 cell at x = 4*45 + lawn x and y = 2*48 +
     * lawn y; from stage 40 on, x shifts by -4 and y by 25 - 2*col, which is 17 for column 4.
     */
    static void layoutCell(int cellIndex, int layoutMode) {
        int row = cellIndex / 9;
        int col = cellIndex % 9;
        int cellWidth = getCellWidth();
        int cellHeight = getCellHeight();
        if (layoutMode == 2) {
            col = 0;
            row = 0;
        } else {
            boolean wide = ScreenLayout.isWide(2);
            // The wide seed bar is a column, so index i is placed at row i%9 and column i/9: slot
            // 10 sits at row 1, column 1.
            if (wide && layoutMode == 1) {
                row = cellIndex % 9;
                col = cellIndex / 9;
            }
        }
        if (layoutMode == 0 || layoutMode == 3) {
            // Cells of kind 3 sit 2 pixels higher and ignore the stage offset; cellKinds is
            // indexed directly, so cellIndex must be a valid lawn cell here.
            if (LevelSetup.cellKinds[cellIndex] == 3) {
                layout[indexWidth] = cellWidth;
                layout[indexHeight] = cellHeight;
                layout[indexX] = col * cellWidth + LevelSetup.getLawnX(ScreenLayout.get(2, 5));
                layout[indexY] = -2 + row * cellHeight + LevelSetup.getLawnY(ScreenLayout.get(2, 5));
            } else {
                layout[indexWidth] = cellWidth;
                layout[indexHeight] = cellHeight;
                int offsetX = 0;
                int offsetY = 0;
                if (GameFlow.stage >= 40) {
                    offsetX = -4;
                    offsetY = 25 - (col << 1);
                }
                layout[indexX] = offsetX + col * cellWidth + LevelSetup.getLawnX(ScreenLayout.get(2, 5));
                layout[indexY] = offsetY + row * cellHeight + LevelSetup.getLawnY(ScreenLayout.get(2, 5));
            }
        } else if (layoutMode == 1) {
            if (ScreenLayout.isWide(2)) {
                layout[indexWidth] = 67;
                layout[indexHeight] = 46;
            } else {
                layout[indexWidth] = 66;
                layout[indexHeight] = 70;
            }
            // A slot position cached by SeedBar takes priority over the computed grid position.
            if (SeedBar.cacheSlotPosition(cellIndex)) {
                layout[indexX] = SeedBar.cachedX;
                layout[indexY] = SeedBar.cachedY;
            } else if (ScreenLayout.isWide(2)) {
                layout[indexX] = 14 + col * 66;
                layout[indexY] = 40 + row * 70;
            } else {
                int cardWidth = Draw.imageWidth(SeedBar.cardImages[SeedChooser.sampleCard]);
                // center three columns of slot images
                int centered = (ScreenLayout.get(2, 3) - cardWidth * 3) / 2;
                layout[indexX] = centered + col * cardWidth;
                layout[indexY] = 488 + row * 70;
            }
        } else if (layoutMode == 2) {
            layout[indexWidth] = 65;
            layout[indexHeight] = 40;
            boolean wide = ScreenLayout.isWide(2);
            if (wide) {
                layout[indexX] = ((col * 65) + 170);
                layout[indexY] = (2 + (row * 40));
            } else {
                layout[indexX] = ((col * 65) + 97);
                layout[indexY] = (2 + (row * 40));
            }
        }
    }

    /**
     * Mode 1 checks whether a seed bar slot can be picked; other modes check whether the card can
     * be planted on lawn cell position.
     */
    static boolean isValidMove(int position, int card, int moveMode) {
        if (moveMode == 1) {
            if (position < 0) {
                return false;
            }
            if (LevelSetup.conveyorStage) {
                return true;
            }
            if (card < 0) {
                return false;
            }
            // In non-conveyor stages a card is picked only when sun covers its cost, read from a
            // per-card table indexed by card, and its slot is charged.
            short cost = (short) "\0\0312d2\u00af\u00c8\u0096\31\u0096\u01452}d\u00af}dd\u012c}}\0\31KK\31KK}\31\31".charAt(card);
            boolean valid = GameFlow.sun >= cost;
            if (!valid) {
                return false;
            }
            boolean ok = SeedBar.isCharged(position);
            if (!ok) {
                return false;
            }
            return true;
        }
        short unitType = -1;
        // The unit type is looked up from a per-card table only for cards other than -1;
        // collectCell runs before the card < 0 rejection, so the role tables are refreshed either
        // way.
        if (card != -1) {
            unitType = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36".charAt(card);
        }
        UnitGrid.collectCell(position);
        int entityType = EntityPool.kindAt(position);
        int row = position / 9;
        boolean occupied = false;
        // A cell counts as occupied if any role holds a unit type.
        for (int index = 0; index < UnitGrid.typeByRole.length; index++) {
            if (UnitGrid.typeByRole[index] != -1) {
                occupied = true;
            }
        }
        if (card < 0) {
            return false;
        }
        // Rules are checked in order: entity kind 2 rejects everything; type 24 needs entity kind
        // 1 and an empty cell; entity kind 1 rejects every other type; type 30 needs an empty
        // cell.
        if (entityType == 2) {
            return false;
        }
        if (unitType == 24) {
            if (entityType == 1 && !occupied) {
                return true;
            }
            return false;
        }
        if (entityType == 1) {
            return false;
        }
        if (unitType == 30) {
            if (occupied) {
                return false;
            }
            return true;
        }
        // Types other than 29, 0 and 1 in a kind 3 lane need role 0 to hold type 29, the plant
        // role to be empty, and the type not to be 13 or 8; in a kind 4 lane they need role 0 to
        // hold type 30; elsewhere they need an empty cell.
        if (unitType != 29 && unitType != 0 && unitType != 1) {
            if (LevelSetup.laneKinds[row] == 3) {
                if (UnitGrid.typeByRole[0] == 29 && UnitGrid.typeByRole[UnitGrid.rolePlant] == -1 && unitType != 13 && unitType != 8) {
                    return true;
                }
                return false;
            }
            if (LevelSetup.laneKinds[row] == 4) {
                if (UnitGrid.typeByRole[0] == 30 && UnitGrid.typeByRole[UnitGrid.rolePlant] == -1) {
                    return true;
                }
                return false;
            }
            if (occupied) {
                return false;
            }
            return true;
        }
        // Types 29, 0 and 1 are accepted only on an empty cell in a kind 3 lane.
        if (LevelSetup.laneKinds[row] == 3 && !occupied) {
            return true;
        }
        return false;
    }

    /**
     * Each frame moves the highlight by its velocity, using Math.min or Math.max so it never
     * passes the end point, and ends the slide once both coordinates equal the target.
     */
    static void stepAnimation() {
        if (animState[animActive] == 1) {
            int speed = LevelSetup.factor98;
            int x = animState[animX];
            int y = animState[animY];
            int vx = animState[animVelX];
            int vy = animState[animVelY];
            int targetX = animState[animEndX];
            int targetY = animState[animEndY];
            if (vx > 0) {
                x = Math.min(x + vx, targetX);
                // While a velocity is larger than factor98 it is multiplied by factor98 through
                // FixedMath.mul, but never drops below 16384 in size, so the slide always reaches
                // its end.
                if (vx > speed) {
                    vx = FixedMath.mul(vx, speed);
                    vx = Math.max(vx, 16384);
                }
            } else {
                x = Math.max(x + vx, targetX);
                if (vx < speed) {
                    vx = FixedMath.mul(vx, speed);
                    vx = Math.min(vx, -16384);
                }
            }
            if (vy > 0) {
                y = Math.min(y + vy, targetY);
                if (vy > speed) {
                    vy = FixedMath.mul(vy, speed);
                    vy = Math.max(vy, 16384);
                }
            } else {
                y = Math.max(y + vy, targetY);
                if (vy < speed) {
                    vy = FixedMath.mul(vy, speed);
                    vy = Math.min(vy, -16384);
                }
            }
            animState[animX] = x;
            animState[animY] = y;
            animState[animVelX] = vx;
            animState[animVelY] = vy;
            animState[animEndX] = targetX;
            animState[animEndY] = targetY;
            if (x == targetX && y == targetY) {
                animState[animActive] = 0;
            }
        }
    }

    /**
     * Backgrounds 8, 110 and any other value give width 43; background 45 gives 45.
     */
    static int getCellWidth() {
        return (LevelSetup.backgroundSprite == 8 || LevelSetup.backgroundSprite == 110)
                ? 43
                : (LevelSetup.backgroundSprite == 45 ? 45 : 43);
    }

    /**
     * Backgrounds 8, 110 and 45 give height 48; any other background gives 54.
     */
    static int getCellHeight() {
        return (LevelSetup.backgroundSprite == 8 || LevelSetup.backgroundSprite == 110)
                ? 48
                : (LevelSetup.backgroundSprite == 45 ? 48 : 54);
    }
}

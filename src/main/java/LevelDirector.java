/**
 * Prepares a level: counts the actor types in the wave script, places one or more actors per type
 * on a 5x5 grid of cells, then sorts each lane's actors by their on-screen y. update then runs a
 * timed camera sequence. In state 2 it waits, pans across the background, waits again and starts
 * loading or opens a selection screen. In state 3 it pans back and changes the game state.
 * startLevel sets phase and countdown, which update consumes, and placeTile reads occupied and
 * candidates, which it shares through the static arrays. pickWeighted returns the cell placeTile
 * uses.
 */
public final class LevelDirector implements Updatable {
    /**
     * Per-actor-type totals from the wave script, indexed by type.
     */
    private static int[] counts = new int[23];
    /**
     * One row per grid cell: row, column and weight of each free cell found by placeTile.
     */
    static final int[][] candidates = new int[25][3];
    /**
     * Grid cells already taken during placement, indexed [row][col].
     */
    private static boolean[][] occupied = new boolean[5][5];
    /**
     * Table indexes of up to 5 actors in one lane, collected for sorting.
     */
    private static int[] picked = new int[5];
    private static int pickedRow;
    private static int pickedCol;
    /**
     * Ticks left before the current phase advances.
     */
    private static int countdown;
    /**
     * -1 after reset. In state 2, 0 waits, 2 pans the camera and 1 waits before loading.
     */
    private static int phase;

    static void reset()
    {
        BinaryUtil.fillInts(counts, 0);
        phase = -1;
    }

    static void startLevel()
    {
        countdown = 36;
        phase = 0;
        Camera.reset();
        if(!LevelSetup.shovelTutorial)
            Camera.position = LevelSetup.getBackgroundX();
        BinaryUtil.fillInts(counts, 0);
        int total = 0;
        // Each wave row ends at the first -1 or after 50 slots. Type 1 is not counted.
        for(int row = 0; row < LevelScript.waveCount; row++)
        {
            for(int slot = 0; slot < 50; slot++)
            {
                int actorType = LevelScript.waves[row][slot];
                if(actorType == -1)
                    break;
                "\12\12\12\2\12\3\12\4\5\6\12\7\10\11\0\13\14\15\16\17\20\21\22".charAt(actorType);
                if(actorType != 1)
                {
                    counts[actorType]++;
                    total++;
                }
            }
        }

        for(int lane = 0; lane < LevelSetup.laneCount; lane++)
            if(LevelSetup.laneKinds[lane] == 3)
            {
                // Set to 1, not incremented, but total still grows once for each lane of kind 3.
                counts[17] = 1;
                total++;
            }

        for(int row = 0; row < 5; row++)
            BinaryUtil.fillBooleans(occupied[row], false);

        // large kinds are placed first so they still find a free 2x2 block
        for(int kind = 0; kind < 23; kind++)
        {
            if(counts[kind] == 0 || !isLargeKind(kind))
                continue;
            placeTile(kind, occupied);
        }

        for(int kind = 0; kind < 23; kind++)
        {
            if(counts[kind] == 0 || isLargeKind(kind))
                continue;
            // Copies are proportional to the type's share of all actors, out of 10. Example: a
            // count of 6 out of 20 gives 3; a count of 1 out of 40 gives 0, raised to 1. total is
            // nonzero here because every count increment also increments total.
            int copies = (counts[kind] * 10) / total;
            copies = BinaryUtil.clampValue(copies, 1, counts[kind]);
            for(int n = 0; n < copies; n++)
            {
                placeTile(kind, occupied);
            }

        }

        int scanned = 0;
        for(int lane = 0; lane < LevelSetup.laneCount; lane++)
        {
            BinaryUtil.fillInts(picked, -1);
            int found = 0;
            for(int actor = 0; actor < ActorTable.capacity; actor++)
            {
                // scanned grows only for matching actors, so the scan ends once activeCount of
                // them have been seen.
                if(scanned >= ActorTable.activeCount)
                    break;
                int base = actor * ActorTable.stride;
                if(ActorTable.isActive(actor))
                {
                    int actorLane = ActorTable.slots[base + ActorTable.rowField];
                    if(actorLane == lane)
                    {
                        picked[found] = actor;
                        if(++found == 5)
                            break;
                        scanned++;
                    }
                }
            }

            if(found < 2)
                continue;
            boolean swapped;
            // bubble sort the lane's actors by their y position
            do
            {
                swapped = false;
                for(int n = 0; n < found - 1; n++)
                {
                    int first = picked[n] * ActorTable.stride;
                    // The layout buffer is shared, so each actor's layout must be loaded just
                    // before its y offset is read.
                    ActorTable.loadLayout(ActorTable.slots[first], false);
                    int firstY = FixedMath.toInt(ActorTable.slots[first + ActorTable.posYIndex]) + ActorTable.layout[ActorTable.yOffsetIndex];
                    int second = picked[n + 1] * ActorTable.stride;
                    ActorTable.loadLayout(ActorTable.slots[second], false);
                    int secondY = FixedMath.toInt(ActorTable.slots[second + ActorTable.posYIndex]) + ActorTable.layout[ActorTable.yOffsetIndex];
                    if(firstY <= secondY)
                        continue;
                    // Swaps the table entries, so picked keeps the same indexes while their
                    // contents change. The lane ends up ordered by ascending y.
                    ActorTable.swapActors(picked[n], picked[n + 1]);
                    swapped = true;
                }

            } while(swapped);
        }

        if(StageRules.opensDialog(GameFlow.stage))
            SlotMachine.setIndex(42);
    }

    static void startIntro()
    {
        countdown = 9;
    }

    static void update()
    {
        if(GameFlow.state == 2)
        {
            if(phase == 0)
            {
                // The test on countdown > 0 makes this setup run only on the tick the countdown
                // reaches 0.
                if(countdown > 0 && --countdown == 0)
                {
                    Camera.reset();
                    Camera.position = LevelSetup.getBackgroundX();
                    // Pans from the background's left edge to where its right edge meets the
                    // screen edge, braking halfway. 0x1000 is 1.0 in the 12-bit fixed point used
                    // by the << 12 positions.
                    Camera.target = (MainCanvas.getSpriteWidth(LevelSetup.backgroundSprite) - Camera.width) + LevelSetup.getBackgroundX();
                    Camera.brakePoint = Camera.target / 2;
                    Camera.velocity = 0x1000;
                    ScreenLayout.isWide(2);
                    Camera.acceleration = FixedMath.div(0x19000, 0x64000);
                    Camera.deceleration = FixedMath.div(0x14000, 0x64000);
                    phase = 2;
                }
            } else
            if(phase == 2)
            {
                if(Camera.isDone())
                {
                    phase = 1;
                    countdown = 36;
                }
            } else
            if(phase == 1 && countdown > 0 && --countdown == 0)
                if(LevelSetup.conveyorStage || SeedChooser.getDeckCount() <= SeedBar.slotLimit)
                    CommandHandler.startLevelLoad();
                else
                    SlotMachine.setIndex(11);
        } else
        if(GameFlow.state == 3)
        {
            if(countdown > 0 && --countdown == 0)
            {
                Camera.target = 0;
                Camera.brakePoint = Camera.position / 2;
                // Pans back toward 0 at -1.0 in fixed point, braking at half the current position.
                Camera.velocity = -4096;
                ScreenLayout.isWide(2);
                Camera.acceleration = FixedMath.div(0x14000, 0x64000);
                Camera.deceleration = FixedMath.div(0x14000, 0x64000);
            }
            if(countdown == 0 && Camera.isDone())
            {
                if(GameFlow.gameMode == 0 && (GameFlow.stage == 0 || GameFlow.stage == 1 || GameFlow.stage == 3))
                    GameFlow.applyState(5);
                else
                    GameFlow.applyState(0);
                if(GameFlow.stage == 49)
                    ActorTable.spawnAt(20, 3, 0);
            }
        }
    }

    /**
     * Collects every free cell as a candidate of weight 1 and picks one. Kind 11 needs the cell
     * plus its upper, left and upper-left neighbours free, so its block spans rows row-1 to row
     * and columns col-1 to col. Cell (4,0) is never picked. With no candidate it falls back to
     * (2,2) and still marks the grid.
     */
    private static void placeTile(int kind, boolean[][] grid)
    {
        for(int i = 0; i < candidates.length; i++)
            BinaryUtil.fillInts(candidates[i], 0);

        int count = 0;
        for(int row = 0; row < 5; row++)
        {
            for(int col = 0; col < 5; col++)
            {
                boolean available = !grid[row][col];

                if(available)
                {
                    if(isLargeKind(kind))
                    {
                        if((row == 0) || (col == 0))
                        {
                            available = false;
                        }
                        else if(grid[row - 1][col] || grid[row][col - 1] || grid[row - 1][col - 1])
                        {
                            available = false;
                        }
                        else if(row == 4 && col == 0)
                        {
                            available = false;
                        }
                    }
                    else if(row == 4 && col == 0)
                    {
                        available = false;
                    }
                }

                if(available)
                {
                    candidates[count][0] = row;
                    candidates[count][1] = col;
                    candidates[count][2] = 1;
                    count++;
                }
            }
        }

        if(count == 0)
        {
            pickedRow = 2;
            pickedCol = 2;
        }
        else
        {
            int index = pickWeighted(candidates, count);
            pickedRow = candidates[index][0];
            pickedCol = candidates[index][1];
        }

        grid[pickedRow][pickedCol] = true;
        if(isLargeKind(kind))
        {
            grid[pickedRow - 1][pickedCol] = true;
            grid[pickedRow][pickedCol - 1] = true;
            grid[pickedRow - 1][pickedCol - 1] = true;
        }

        if(GameFlow.stage != 49)
        {
            short secondary = (short) "\12\12\12\2\12\3\12\4\5\6\12\7\10\11\0\13\14\15\16\17\20\21\22".charAt(kind);
            short primary = (short) "\0\26\54\76\113\130\146\165\205\224\243\260\275\323\344\355\377\uffff\uffff\u0140\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(secondary);
            // When the first table holds -1 for this entry, the second table supplies the value.
            if(primary == -1)
                primary = (short) "\0\26,>KXfu\u0085\u0094\u00a3\u00b0\u00bd\u00d3\u00e4\u00ed\u00ff\u0133\u013a\u0140\u014d\u0157\u015f\u0169\u0174\u0179\u017c\u0184\u018e\u0197\u019c\u01a2\u01ab\u01b2\u01b7\u01be\u01c1\u01c4\u01d2\u01d7\u01e0\u01e6\u01ef\u01f8\u01fc\u0201\u0207\u0209\u0218\u021a\u0226".charAt(secondary);
            int slot = ActorTable.spawn(kind, 0, -1, secondary, primary);
            int base = slot * ActorTable.stride;

            if(ScreenLayout.isWide(2))
            {
                // Addition binds tighter than <<, so the whole pixel sum becomes fixed point. Rows
                // step 26 pixels in x and columns 45 pixels in y.
                ActorTable.slots[base + ActorTable.posXIndex] = 0x294 + (pickedRow * 26) << 12;
                ActorTable.slots[base + ActorTable.posYIndex] = 65 + (pickedCol * 45) << 12;
            }
            else
            {
                ActorTable.slots[base + ActorTable.posXIndex] = 474 + (pickedRow * 26) << 12;
                ActorTable.slots[base + ActorTable.posYIndex] = 90 + (pickedCol * 45) << 12;
            }

            ActorTable.slots[base + ActorTable.walkSpeedField] = 0;
            // odd rows are shifted half a cell
            if(pickedRow % 2 == 1)
            {
                // 0x8000 is 8 pixels in 12-bit fixed point.
                ActorTable.slots[base + ActorTable.posYIndex] += 0x8000;
            }

            ActorTable.setSpeed(slot, Math.max(0x1000, FixedMath.mul(ActorTable.slots[base + ActorTable.speedField], FixedMath.div(0x42000, 0x64000))), false);
            ActorTable.slots[base + ActorTable.posXIndex] += BinaryUtil.randomInt(8) << 12;
            // The half-column position 2 * col + row % 2 runs from 0 to 9, and 9 << 12 is 36864,
            // so dividing by limit / laneCount spreads that range over the lanes. The result is
            // clamped to a valid lane.
            int limit = 36864;
            int laneWidth = limit / LevelSetup.laneCount;
            int pos = ((pickedCol << 1) + (pickedRow % 2)) << 12;
            int target = FixedMath.div(pos, laneWidth) - 1;
            int lane = BinaryUtil.clampValue(FixedMath.toInt(target), 0, LevelSetup.laneCount - 1);
            ActorTable.slots[base + ActorTable.rowField] = lane;
        }
    }

    private static boolean isLargeKind(int kind)
    {
        if(kind == 11)
            return true;
        return false;
    }

    /**
     * Returns the index whose cumulative weight range holds a random roll below the total.
     * Example: weights 1, 1, 1 with a roll of 2 return index 2. With zero total weight it returns
     * 0.
     */
    static int pickWeighted(int[][] entries, int count)
    {
        int total = 0;
        for(int i = 0; i < count; i++)
            total += entries[i][2];

        if(total > 0)
        {
            int roll = BinaryUtil.randomInt(total);
            int running = 0;
            for(int i = 0; i < count; i++)
            {
                running += entries[i][2];
                if(roll < running)
                    return i;
            }
        }

        return 0;
    }
}

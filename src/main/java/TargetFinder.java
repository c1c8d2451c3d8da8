/**
 * Hit tests for shots in UnitPool against actors in ActorTable and units on the board grid. Each
 * method loads bounds into the pools' shared bounds arrays and selects rows in BoardController's
 * shared layout, so values read after those calls belong to that shot, actor or row. isOffScreen
 * checks a margin around the lawn; findTargetAt picks the matching actor with the smallest left
 * edge; findTargetInCell and unitAt map a point to the nine-column grid; spreadTargets damages
 * matching actors around a hit.
 */
public final class TargetFinder {

    // the shot has left the board
    static boolean isOffScreen(int shot) {
        UnitPool.loadBounds(shot, false);
        int x = UnitPool.bounds[UnitPool.OUT_X];
        int y = UnitPool.bounds[UnitPool.OUT_Y];
        // The lawn's left edge depends on the size class of area 2.
        int left = LevelSetup.getLawnX(ScreenLayout.get(2, 5));
        BoardController.selectRow(0, 0);
        // top must be read before selecting the last row, since that call overwrites the layout
        // fields.
        int top = BoardController.layout[BoardController.indexY];
        BoardController.selectRow(LevelSetup.laneCount - 1, 0);
        int bottom = BoardController.layout[BoardController.indexY] + BoardController.layout[BoardController.indexHeight];
        // The right limit is 490 px past the left edge, the others a 60 px margin; with left 20 a
        // shot is gone once x exceeds 510 or its right edge falls below -40.
        return x > left + 490 || x + UnitPool.bounds[UnitPool.OUT_W] < left - 60
                || y + UnitPool.bounds[UnitPool.OUT_H] < top - 60 || y > bottom + 60;
    }

    // the front-most actor the shot touches: same row (stars: any row), matching the shot's mask;
    // stars and lobbed shots must also meet it in y
    static int findTargetAt(int shot) {
        int base = shot * UnitPool.SLOT_SIZE;
        int kind = UnitPool.slots[base];
        int row = UnitPool.slots[base + UnitPool.rowField];
        int mask = UnitPool.slots[base + UnitPool.maskField];
        // Kind 7 ignores rows; kind 7 and kinds 3 to 6 also need to overlap vertically.
        boolean anyRow = kind == 7;
        boolean checkY = kind == 7 || kind >= 3 && kind <= 6;
        UnitPool.loadBounds(shot, true);
        int x = UnitPool.bounds[UnitPool.OUT_X];
        int y = UnitPool.bounds[UnitPool.OUT_Y];
        int w = UnitPool.bounds[UnitPool.OUT_W];
        int h = UnitPool.bounds[UnitPool.OUT_H];
        int best = -1;
        int bestX = Integer.MAX_VALUE;
        int seen = 0;
        int total = ActorTable.activeCount;
        // The scan stops once activeCount active actors have been seen, skipping the free slots
        // after the last one.
        for (int actor = 0; actor < ActorTable.capacity && seen < total; actor++) {
            if (ActorTable.isActive(actor)) {
                seen++;
                int actorBase = actor * ActorTable.stride;
                int type = ActorTable.slots[actorBase];
                // Actors of type 21 or 22, dying ones and those in state 38 can't be hit.
                if (type != 21 && type != 22 && !ActorTable.isDying(actor)
                        && ActorTable.slots[actorBase + ActorTable.stateField] != 38
                        && (anyRow || ActorTable.slots[actorBase + ActorTable.rowField] == row)
                        && ActorTable.matchesMask(actor, mask)) {
                    ActorTable.loadBounds(actor);
                    int left = ActorTable.bounds[0];
                    // left < bestX keeps the actor with the smallest left edge, the lowest slot on
                    // a tie; a zero overlap counts, which Geometry.rectsOverlap would reject.
                    if (left < bestX && DamageZones.overlap(x, w, left, ActorTable.bounds[ActorTable.widthIndex]) >= 0
                            && (!checkY || DamageZones.overlap(y, h, ActorTable.bounds[ActorTable.yIndex],
                                    ActorTable.bounds[ActorTable.heightIndex]) >= 0)) {
                        best = actor;
                        bestX = left;
                    }
                }
            }
        }
        return best;
    }

    // the unit under a falling enemy lob (kind 8), once it comes down to the row's middle
    static int findTargetInCell(int shot) {
        int base = shot * UnitPool.SLOT_SIZE;
        // Only a shot moving down (positive y delta) can land.
        if (UnitPool.slots[base + UnitPool.deltaYField] <= 0) {
            return -1;
        }
        int row = UnitPool.slots[base + UnitPool.rowField];
        UnitPool.loadBounds(shot, false);
        int cx = UnitPool.bounds[UnitPool.OUT_X] + UnitPool.bounds[UnitPool.OUT_W] / 2;
        BoardController.selectRow(row, 0);
        // The shot's bottom must reach the middle of its row before any unit is looked up.
        if (UnitPool.bounds[UnitPool.OUT_Y] + UnitPool.bounds[UnitPool.OUT_H]
                < BoardController.layout[BoardController.indexY] + BoardController.layout[BoardController.indexHeight] / 2) {
            return -1;
        }
        return unitAt(row, cx);
    }

    // the unit in the board cell of the row under x, or -1
    static int unitAt(int row, int x) {
        BoardController.selectRow(row, 0);
        int left = BoardController.layout[BoardController.indexX];
        if (x < left) {
            return -1;
        }
        // For left 30, cell width 50 and x 185, col is 3; x past nine columns gives -1.
        int col = (x - left) / BoardController.layout[BoardController.indexWidth];
        if (col > 8) {
            return -1;
        }
        // Cell index is row * 9 + column, as in the nine-column layout used elsewhere.
        return UnitGrid.findSlotByRole(row * 9 + col, 0);
    }

    // splash: every actor within a cell of the hit one, in its row and the rows beside it
    static void spreadTargets(int shot, int target, int ticks) {
        int kind = UnitPool.slots[shot * UnitPool.SLOT_SIZE];
        // Damage comes from a per-kind table indexed by the shot's kind.
        int damage = (short) "\24\24\50\50\24\50\120\24\74\24\24\24".charAt(kind);
        int mask = UnitPool.slots[shot * UnitPool.SLOT_SIZE + UnitPool.maskField];
        int row = ActorTable.slots[target * ActorTable.stride + ActorTable.rowField];
        ActorTable.loadBounds(target);
        int cx = ActorTable.bounds[0] + ActorTable.bounds[ActorTable.widthIndex] / 2;
        // The splash covers one cell width on each side of the hit actor's centre.
        int reach = BoardController.getCellWidth();
        int seen = 0;
        int total = ActorTable.activeCount;
        for (int actor = 0; actor < ActorTable.capacity && seen < total; actor++) {
            if (ActorTable.isActive(actor)) {
                seen++;
                int rowDelta = ActorTable.slots[actor * ActorTable.stride + ActorTable.rowField] - row;
                // Rows within one of the target's row count, the target included; unlike
                // findTargetAt, dying actors and actor types aren't filtered out here.
                if (rowDelta >= -1 && rowDelta <= 1 && ActorTable.matchesMask(actor, mask)) {
                    ActorTable.loadBounds(actor);
                    if (DamageZones.overlap(cx - reach, reach * 2, ActorTable.bounds[0],
                            ActorTable.bounds[ActorTable.widthIndex]) >= 0) {
                        ActorTable.damage(actor, damage, kind, ticks, false);
                    }
                }
            }
        }
    }
}

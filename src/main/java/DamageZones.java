/**
 * Applies area effects to the active actors in ActorTable and measures spans and distances for hit
 * tests. spawnArea damages the eligible actors whose horizontal span touches [x, x+w) and records
 * them in the shared hits array. hitArea removes the type-22 actors under the same test. Both
 * scans walk the flat slot array and read each actor's box through ActorTable.loadBounds before
 * calling overlap. inRange tests a point and radius against an actor's box.
 */
public final class DamageZones {
    // actors hit by the last spawnArea
    static int[] hits = new int[100];

    // damages every actor within rows row-rows..row+rows overlapping [x, x+w); returns how many were hit
    static int spawnArea(int owner, int x, int y, int w, int h, int damage, int row, int rows, int ticks, int mask,
            boolean burn) {
        // A mask of 0 means the caller left targeting open, so the owner's default mask from
        // UnitGrid.getTargetMask is used.
        if (mask == 0) {
            mask = UnitGrid.getTargetMask(owner, 0);
        }
        int count = 0;
        int seen = 0;
        int total = ActorTable.activeCount;
        // The scan stops once it has visited activeCount active slots, so inactive slots past the
        // last active one are never checked.
        for (int actor = 0; actor < ActorTable.capacity && seen < total; actor++) {
            if (ActorTable.isActive(actor)) {
                seen++;
                // Each actor's fields sit in one flat array at actor * stride, so the row is read
                // at that base plus rowField.
                int rowDelta = ActorTable.slots[actor * ActorTable.stride + ActorTable.rowField] - row;
                if (rowDelta >= -rows && rowDelta <= rows && !ActorTable.isDying(actor)
                        && ActorTable.matchesMask(actor, mask)) {
                    ActorTable.loadBounds(actor);
                    // The test is >= 0, so spans that only touch count as hits: x=0, w=10 against
                    // an actor at 10 gives min(10, ..) - 10 = 0.
                    if (overlap(x, w, ActorTable.bounds[0], ActorTable.bounds[ActorTable.widthIndex]) >= 0) {
                        hits[count++] = actor;
                        ActorTable.damage(actor, damage, -1, ticks, burn);
                    }
                }
            }
        }
        // Only hits[0..count) belongs to this call; entries after it are left over from earlier
        // calls.
        return count;
    }

    // fire clears the ice balls (type 22) it covers
    static void hitArea(int owner, int x, int y, int w, int h, int row, int rows) {
        int seen = 0;
        int total = ActorTable.activeCount;
        for (int actor = 0; actor < ActorTable.capacity && seen < total; actor++) {
            if (ActorTable.isActive(actor)) {
                seen++;
                int base = actor * ActorTable.stride;
                int rowDelta = ActorTable.slots[base + ActorTable.rowField] - row;
                // The first field of a slot is compared with 22, the type this sweep clears.
                if (ActorTable.slots[base] == 22 && rowDelta >= -rows && rowDelta <= rows) {
                    ActorTable.loadBounds(actor);
                    if (overlap(x, w, ActorTable.bounds[0], ActorTable.bounds[ActorTable.widthIndex]) >= 0) {
                        ActorTable.remove(actor, false);
                    }
                }
            }
        }
    }

    // length of the common part of two spans; negative when they are apart
    static int overlap(int x1, int w1, int x2, int w2) {
        // Example: (0,10) and (5,10) give min(10,15) - max(0,5) = 5; (0,5) and (8,5) give 5 - 8 =
        // -3.
        return Math.min(x1 + w1, x2 + w2) - Math.max(x1, x2);
    }

    /**
     * dx and dy are the gaps from the point to the nearest box edge, zero when inside on that
     * axis; a box at left 10, width 20 with cx 35 gives dx = max(-25, 5, 0) = 5, then squares are
     * compared with radius squared.
     */
    static boolean inRange(int cx, int cy, int radius, int actor) {
        ActorTable.loadBounds(actor);
        int left = ActorTable.bounds[0];
        int top = ActorTable.bounds[ActorTable.yIndex];
        int dx = Math.max(Math.max(left - cx, cx - left - ActorTable.bounds[ActorTable.widthIndex]), 0);
        int dy = Math.max(Math.max(top - cy, cy - top - ActorTable.bounds[ActorTable.heightIndex]), 0);
        return dx * dx + dy * dy <= radius * radius;
    }
}

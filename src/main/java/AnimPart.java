/**
 * Holds a part's frames: cellCount AnimCell objects, all created here.
 */
public final class AnimPart {
    AnimCell[] cells;

    AnimPart(int cellCount) {
        cells = new AnimCell[cellCount];
        for (int i = 0; i < cellCount; i++) {
            cells[i] = new AnimCell();
        }
    }
}

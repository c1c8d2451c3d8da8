public final class PartEntry {
    Cell[] cells;

    PartEntry(int cellCount) {
        cells = new Cell[cellCount];
        for (int i = 0; i < cellCount; i++) {
            cells[i] = new Cell();
        }
    }
}

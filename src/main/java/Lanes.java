public final class Lanes {
    static boolean exists(int row) {
        return row >= 0 && row < LevelSetup.slotCount && LevelSetup.slotFlags[row] != 1;
    }
}

/**
 * True for rows inside the lane count whose kind isn't 1.
 */
public final class Lanes {
    static boolean exists(int row) {
        return row >= 0 && row < LevelSetup.laneCount && LevelSetup.laneKinds[row] != 1;
    }
}

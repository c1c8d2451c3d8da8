public final class Camera implements Updatable {
    // horizontal board pan: position in pixels (screen x = board x - position), velocity in fixed point
    static int position;
    static int velocity;
    static int target;
    static int brakePoint;
    static int acceleration;
    static int deceleration;
    // visible width in pixels
    static int width;

    static void reset() {
        position = 0;
        velocity = 0;
        target = 0;
        brakePoint = 0;
        acceleration = 0;
        deceleration = 0;
        width = ScreenLayout.get(2, 3);
    }

    static boolean isDone() {
        return velocity == 0;
    }
}

// Resume hook of Game.resumeGame.
public final class Overlay {
    static void show(int id) {
        // GAP: effect lost; the only call (Game.resumeGame, id 1) follows the music resume and nothing reads a value it could set
    }
}

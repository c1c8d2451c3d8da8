// one animation frame of a part: fx position, fx scale, rotation (fx degrees in offsetX), image
public final class Cell {
    byte kind;
    int posX;
    int posY;
    int scaleX;
    int scaleY;
    int offsetX;
    int offsetY;
    int cacheIndex = -1;
    int sourceIndex = -1;
}

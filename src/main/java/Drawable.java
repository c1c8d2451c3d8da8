/**
 * Empty interface; DialogRenderer declares it and must provide nothing.
 */
public interface Drawable {
}

/**
 * Empty interface with no members to implement.
 */
public interface Touchable {
}

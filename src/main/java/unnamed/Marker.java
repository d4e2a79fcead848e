package unnamed;

/**
 * Adds no members; it only marks a SaveJob type.
 */
public interface Marker extends SaveJob {
}

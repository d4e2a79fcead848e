/*
 * Mutable holder of a count, a float scale and an int offset, with no behaviour of its own.
 */
package unnamed;

public final class ScaledCounter {
   public int count;
   public float scale;
   public int offset;
}

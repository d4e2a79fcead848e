/*
 * Single-method mapping of one untyped input object to an output object.
 */
package unnamed;

public interface ResultMapper {
    Object transform(Object input);
}

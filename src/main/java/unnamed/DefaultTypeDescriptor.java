/*
 * Descriptor subclass that passes 0 to its base constructor and adds nothing.
 */
package unnamed;

public final class DefaultTypeDescriptor extends AbstractTypeDescriptor {
    public DefaultTypeDescriptor() {
        super(0);
    }
}

/*
 * Serializer for a type that has no values. It reports the shared NothingDescriptor, and both
 * decoding and encoding always throw SerializationException.
 */
package unnamed;

public final class NothingSerializer implements KSerializer {
    public static final NothingSerializer INSTANCE = new NothingSerializer();
    public static final NothingDescriptor descriptor = NothingDescriptor.INSTANCE;

    @Override
    public final Object deserialize(Decoder decoder) {
        // No value can be produced, so every decode fails whatever the input.
        throw new SerializationException("'kotlin.Nothing' does not have instances");
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        ((Void) value).getClass();
        // Reached only after the cast and dereference above succeed.
        throw new SerializationException("'kotlin.Nothing' cannot be serialized");
    }
}

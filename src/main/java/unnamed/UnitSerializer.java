/*
 * Serializer for Unit that delegates the descriptor, encoding and decoding to an ObjectSerializer
 * it creates itself.
 */
package unnamed;

public final class UnitSerializer implements SerializationStrategy {
  public static final UnitSerializer INSTANCE;

  @Override
  public TypeDescriptor getDescriptor() {
    return this.serializer.getDescriptor();
  }

  @Override
  public void serialize(Encoder encoder, Object value) {
    serializer.serialize(encoder, (Unit) value);
  }

  @Override
  public Object deserialize(Decoder decoder) {
    // The delegate's result is dropped, and the Unit singleton is returned instead.
    this.serializer.deserialize(decoder);
    return Unit.INSTANCE;
  }

  public final ObjectSerializer serializer;

  static {
    INSTANCE = new UnitSerializer();
  }

  public UnitSerializer() {
    super();
    this.serializer = new ObjectSerializer();
  }
}

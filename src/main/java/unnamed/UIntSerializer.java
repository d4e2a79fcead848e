/*
 * Serializer for UnsignedInt that writes and reads its raw int through an inline encoder and
 * decoder tied to a descriptor named "kotlin.UInt".
 */
package unnamed;

public final class UIntSerializer implements SerializationStrategy {
  public static final UIntSerializer INSTANCE;

  @Override
  public TypeDescriptor getDescriptor() {
    return DESCRIPTOR;
  }

  @Override
  public void serialize(Encoder encoder, Object value) {

    // The stored int is passed through as is, with no range conversion.
    int data = ((UnsignedInt) value).value;

    encoder.encodeInline(DESCRIPTOR).encodeInt(data);
  }

  @Override
  public Object deserialize(Decoder decoder) {
    int value = decoder.decodeInline(DESCRIPTOR).decodeInt();
    return new UnsignedInt(value);
  }

  public static final SerialDescriptor DESCRIPTOR;

  static {
    INSTANCE = new UIntSerializer();
    DESCRIPTOR = CacheUtils.createDescriptor(SerialKinds.INSTANCE, "kotlin.UInt");
  }
}

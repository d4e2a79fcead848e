/*
 * Turns a JSON array into a JsonArrayNode, either a new node made from the context's node factory
 * or a node the caller passes in to be filled. Both paths reject a non-array start token and hand
 * the actual reading to readArray with a fresh NodeStack.
 */
package unnamed;

public final class BooleanArrayDeserializer extends NodeDeserializerBase
{
    public static final BooleanArrayDeserializer DEFAULT = new BooleanArrayDeserializer(JsonArrayNode.class,
            Boolean.TRUE);

    public BooleanArrayDeserializer(Class cls, Boolean nuller)
    {
        super(cls, nuller);
    }

    /**
     * Copy-style constructor used by withResolved to apply the unwrap-single and skip-nulls
     * settings to a new instance.
     */
    public BooleanArrayDeserializer(NodeDeserializerBase src,
                                     boolean unwrapSingle, boolean skipNulls)
    {
        super(src, unwrapSingle, skipNulls);
    }

    @Override
    public final ValueDeserializer withResolved(boolean unwrapSingle, boolean skipNulls)
    {
        return new BooleanArrayDeserializer(this, unwrapSingle, skipNulls);
    }

    public final Object deserialize(JsonParserBase jp, DeserializeContext ctxt)
    {
        if (!jp.isExpectedStartArrayToken()) {
            ctxt.reportUnexpectedToken(jp, JsonArrayNode.class);
            // Should reportUnexpectedToken return, throw null raises a NullPointerException, so no
            // node is ever returned for a non-array token.
            throw null;
        }
        NodeFactory buffer = ctxt.config.nodeFactory;
        JsonArrayNode builder = new JsonArrayNode(buffer);
        readArray(jp, ctxt, buffer, new NodeStack(0, 0), builder);
        return builder;
    }

    public final Object deserialize(JsonParserBase jp, DeserializeContext ctxt, Object intoValue)
    {
        // The cast throws ClassCastException when the target is not a JsonArrayNode.
        JsonArrayNode builder = (JsonArrayNode) intoValue;
        if (!jp.isExpectedStartArrayToken()) {
            ctxt.reportUnexpectedToken(jp, JsonArrayNode.class);
            throw null;
        }
        readArray(jp, ctxt, ctxt.config.nodeFactory, new NodeStack(0, 0), builder);
        return builder;
    }

}

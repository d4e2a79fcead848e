/*
 * Abstract base for parsers that build values from JSON tokens. Subclasses supply readers for
 * objects, arrays, map entries and scalars, a way to rebind to a ParserConfig, and their state
 * machine. The static readTokenValue handles the simple case of turning the current token into a
 * plain Java value.
 */
package unnamed;

public abstract class TokenValueParser {
    public TokenValueParser() {
    }

    public abstract Object readObjectValue(JsonParserBase jP, DecodeContext context);

    public abstract Object readArrayValue(JsonParserBase jP, DecodeContext context);

    public abstract Object readMapEntry(JsonParserBase jP, DecodeContext context);

    public abstract Object readScalar(JsonParserBase jP, DecodeContext context);

    public abstract TokenValueParser withContext(ParserConfig context);

    public abstract ParserStateMachine getStateMachine();

    /**
     * The result is null when there is no current token, when its ordinal is outside 7 to 11, or
     * when the target class cannot hold the value, so an integer token requested as String gives
     * null. The checks use isAssignableFrom, so a target of Object accepts every case and Number
     * accepts both integer and float tokens.
     */
    public static Object readTokenValue(JsonParserBase jP, TypeRef context) {
        Class<?> type = context.rawClass;
        ParserToken currentToken = jP.currentToken();
        if (currentToken != null) {
            switch (currentToken.ordinal()) {
                case 7:
                    // VALUE_STRING
                    if (type.isAssignableFrom(String.class)) {
                        return jP.getText();
                    }
                    break;
                case 8:
                    // VALUE_NUMBER_INT
                    if (type.isAssignableFrom(Integer.class)) {
                        return jP.getIntValue();
                    }
                    break;
                case 9:
                    // VALUE_NUMBER_FLOAT
                    if (type.isAssignableFrom(Double.class)) {
                        return jP.getDoubleValue();
                    }
                    break;
                case 10:
                    // VALUE_TRUE
                    if (type.isAssignableFrom(Boolean.class)) {
                        return true;
                    }
                    break;
                case 11:
                    // VALUE_FALSE
                    if (type.isAssignableFrom(Boolean.class)) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    public TokenValueParser(int i) {
    }
}

/*
 * A ParsingException subtype that passes the parser and message straight to its base class.
 */
package unnamed;

public final class SubtypeException extends ParsingException
{

    public SubtypeException(JsonParserBase jsonParserBase, String string)
    {
        super(jsonParserBase, string);
    }

}

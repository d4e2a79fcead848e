/*
 * Writes a newline and then level times two spaces through a ParseContext, copying the spaces from
 * a prebuilt 32-character buffer.
 */
package unnamed;

/**
 * {@link BaseIndenter} that uses System-inherent linefeeds
 * (CR-LF on Windows, LF on UNIX) and an indentation of
 * two spaces per level.
 */
public final class LinefeedIndenter extends BaseIndenter
{
    /* Constants */
    public static final LinefeedIndenter DEFAULT;

    /* Configuration. */
    public final String newline;
    public final int indentWidth;
    public final char[] spaces;

    static {
        String lf;
        try {
            // Reading the property can throw, for example under a security manager, in which case
            // "\n" is used.
            lf = System.getProperty("line.separator");
        } catch (Throwable t) {
            lf = "\n";
        }
        DEFAULT = new LinefeedIndenter(lf);
    }

    public LinefeedIndenter(String newline)
    {
        this.indentWidth = 2;
        this.spaces = new char[32];
        int pos = 0;
        // Fills the buffer with 16 copies of two spaces.
        for (int i = 0, end = spaces.length / indentWidth; i < end; ++i) {
            "  ".getChars(0, indentWidth, spaces, pos);
            pos += indentWidth;
        }
        this.newline = newline;
    }

    @Override
    public final void writeIndentation(ParseContext parseContext, int level)
    {
        parseContext.writeRaw(newline);
        if (level > 0) {
            int remaining = level * indentWidth;
            // Deep levels write the buffer in whole chunks: level 20 needs 40 spaces, written as
            // 32 then 8; level 0 writes only the newline.
            while (remaining > spaces.length) {
                parseContext.writeRaw(spaces, 0, spaces.length);
                remaining -= spaces.length;
            }
            parseContext.writeRaw(spaces, 0, remaining);
        }
    }

}

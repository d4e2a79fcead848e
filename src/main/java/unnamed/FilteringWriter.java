/*
 * Writer whose flag picks the path for every string: when set, text goes through the base writer's
 * write; when clear, it goes straight to the sink's writeRaw.
 */
package unnamed;

public final class FilteringWriter extends BaseWriter {
    public final boolean shouldFilterNonGreekCharacters;

    public FilteringWriter(OutputBuffer buffer, boolean shouldFilterNonGreekCharacters) {
        super(buffer);
        this.shouldFilterNonGreekCharacters = shouldFilterNonGreekCharacters;
    }

    @Override
    public final void write(String str) {
        if (shouldFilterNonGreekCharacters) {
            super.write(str);
        } else {
            ((OutputBuffer) this.sink).writeRaw(str);
        }
    }
}

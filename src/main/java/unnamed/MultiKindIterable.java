/*
 * Holds a source object and a transform and, on each iterator call, returns one of three iterator
 * types picked by kind: 0, 1, or anything else.
 */
package unnamed;

import java.util.Iterator;

public final class MultiKindIterable implements IterableSource
{
    public final Object source;
    public final FunctionObject transform;
    public final int kind;

    /**
     * Character input always gets kind 0, so its iterator is an InputIterator.
     */
    public MultiKindIterable(CharSequence input, TwoArgFunction transform) {
        this.kind = 0;
        this.source = input;
        this.transform = transform;
    }

    public final Iterator iterator() {

        switch (kind)
        {
            case 0:
                return new InputIterator(this);

            case 1:
                return new SourceIterator(this);

            default:
                return new MappedIterator(this);
        }
    }

    public MultiKindIterable(Object source, OneArgFunction transform, int kind) {

        this.kind = kind;
        this.source = source;
        this.transform = transform;
    }
}

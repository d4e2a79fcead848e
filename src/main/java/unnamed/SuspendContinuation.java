/*
 * Holds the resume state of a suspending call in PaperRepository. invokeSuspend stores the resumed
 * value, sets the sign bit of label and calls reportPageRead again with this continuation, so the
 * call picks up from its saved state.
 */
package unnamed;

public final class SuspendContinuation
        extends Continuation2
{
    public Object result;
    public int label;
    public final PaperRepository owner;

    public SuspendContinuation(PaperRepository owner, Continuation2 continuation)
    {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value)
    {
        result = value;
        label |= Integer.MIN_VALUE;
        return owner.reportPageRead(null, 0, null, this);
    }
}

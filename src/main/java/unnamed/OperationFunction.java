/*
 * Two-argument fold step over context elements whose behaviour is picked by an integer kind fixed
 * at construction. Each call takes the value accumulated so far and the next element and returns
 * the new accumulated value. Depending on the kind, it joins element texts into a string, rebuilds
 * or extends a context, counts elements, or passes the accumulator through unchanged.
 */
package unnamed;

public final class OperationFunction implements Function2 {
    /**
     * Selects the branch in invoke; any value outside 0 to 7 falls to the default branch.
     */
    public final int kind;

    public OperationFunction(int k) {
        this.kind = k;
    }

    @Override
    public final Object invoke(Object acc, Object elem) {
        switch (this.kind) {
            case 0:
                String s = (String) acc;
                ContextElement e = (ContextElement) elem;
                s.getClass();
                e.getClass();
                // Comma-joins element texts: starting from "" with element A gives "A", and then
                // "A" with B gives "A, B".
                return s.length() == 0 ? e.toString() : s + ", " + e;

            case 1:
                ControlCoroutineContext controlCoroutineContext = (ControlCoroutineContext) acc;
                ContextElement element = (ContextElement) elem;
                controlCoroutineContext.getClass();
                element.getClass();
                // Removes any existing element with the same key first, so the element is re-added
                // only once.
                ControlCoroutineContext controlCoroutineContext2 = controlCoroutineContext.minusKey(element.getKey());
                // If nothing but the holder instance is left, the element alone becomes the
                // result.
                if (controlCoroutineContext2 != UiDispatcherHolder.INSTANCE) {
                    EventQueue eventQueueKey = EventQueue.KEY;
                    // When an event-queue element is present, it is lifted out so that it ends up
                    // as the outer element of the combined result.
                    EventQueueElement taskQueueElement = (EventQueueElement) controlCoroutineContext2.get(eventQueueKey);
                    if (taskQueueElement == null) {
                        return new CombinedContext(element, controlCoroutineContext2);
                    }
                    ControlCoroutineContext controlCoroutineContext3 = controlCoroutineContext2.minusKey(eventQueueKey);
                    UiDispatcherHolder holder = UiDispatcherHolder.INSTANCE;
                    // With the queue element removed, an empty remainder pairs the queue with the
                    // element directly; otherwise the element is combined with the remainder
                    // inside the queue.
                    return controlCoroutineContext3 == holder
                            ? new CombinedContext(taskQueueElement, element)
                            : new CombinedContext(taskQueueElement, new CombinedContext(element, controlCoroutineContext3));
                }
                return element;

            case 2:
                boolean b = ((Boolean) acc).booleanValue();
                ContextElement ee = (ContextElement) elem;
                // Keeps the boolean accumulator as it is, whatever the element.
                return b;

            case 3:
                ControlCoroutineContext c1 = (ControlCoroutineContext) acc;
                ContextElement e1 = (ContextElement) elem;
                // Adds the element to the accumulated context with plus.
                return c1.plus(e1);

            case 4:
                ControlCoroutineContext c2 = (ControlCoroutineContext) acc;
                ContextElement e2 = (ContextElement) elem;
                return c2.plus(e2);

            case 5:
                int i = ((Integer) acc).intValue();
                ContextElement ei = (ContextElement) elem;
                // Counts elements: each call adds one, so three elements folded from 0 give 3.
                return i + 1;

            case 6:
                ContextElement element2 = (ContextElement) elem;
                return acc;

            case 7:
                // A null accumulator yields null silently; a non-null one is logged before null is
                // returned.
                if (acc == null) {
                    ContextElement element4 = (ContextElement) elem;
                    return null;
                }
                ErrorLogger.log();
                return null;

            default:
                StateContinuation stateContinuation = (StateContinuation) acc;
                ContextElement element3 = (ContextElement) elem;
                // Returns the continuation accumulator unchanged.
                return stateContinuation;
        }
    }
}

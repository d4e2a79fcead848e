package unnamed;

public final class Waiter
{
    /**
     * Built with the marker constructor, so it never holds a thread.
     */
    public static final Waiter SENTINEL = new Waiter(0);
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter()
    {
        FutureBase.atomicHelper.putThread(this, Thread.currentThread());
    }

    /* Builds the sentinel without registering a thread. */
    public Waiter(int marker)
    {
    }
}

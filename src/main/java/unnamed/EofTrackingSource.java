package unnamed;

/* Reports completion once the end of the stream is reached, or when closed before that. */
public final class EofTrackingSource extends DelegatingSource {
    public boolean finished;

    /**
     * <p>During the read operation, notify listeners if a complete response was read.</p>
     *
     * @param sink where to read the data into.
     * @param byteCount how many bytes to read.
     * @return how many bytes read.
     */
    @Override
    public final long read(DataBuffer sink, long byteCount)
    {
        sink.getClass();
        if (byteCount < 0) {
            Logger2.illegalArgument(KeyGenerator2.concat(byteCount, "byteCount < 0: "));
            return 0L;
        }
        if (closed) {
            Logger2.illegalState("closed");
            return 0L;
        }
        // Once the end has been seen, reads return -1 without touching the delegate, so completion
        // is reported only once.
        if (finished) {
            return -1L;
        }
        long bytesRead = super.read(sink, byteCount);
        if (bytesRead == -1L) {
            finished = true;
            complete(StreamEnd.NORMAL);
            return -1L;
        }
        return bytesRead;
    }

    public EofTrackingSource(ResponseStream delegate, ReadListener listener)
    {
        super(delegate, listener);
    }

    @Override
    public final void close()
    {
        if (closed) {
            return;
        }

        // Closing before the end reports an abort. After a normal end, closing reports nothing
        // more.
        if (!finished) {
            complete(ResponseStream.ABORTED);
        }
        // Setting closed last makes a second close a no-op.
        closed = true;
    }
}

/*
 * Deferred task that turns down one pushed stream. It first discards bytes from the pushed data
 * buffer, then sends a stream reset with the cancel code, and last drops the id from the
 * connection's pending push requests. Any IOException along the way is swallowed, so the task
 * always completes with VoidResult.INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class CancelTaskAction implements Callback {
    public final StreamConnection this$0;
    public final int $id;
    public final DataBuffer $pushedStream;
    public final int $streamId;

    public CancelTaskAction(StreamConnection connection, int i, DataBuffer buffer, int i2, boolean z2) {
        this.this$0 = connection;
        this.$id = i;
        this.$pushedStream = buffer;
        this.$streamId = i2;
    }

    @Override
    public final Object invoke() {
        StreamConnection connection = this.this$0;
        int i = this.$id;
        DataBuffer buffer = this.$pushedStream;
        int i2 = this.$streamId;
        try {
            if (false) {
                throw (IOException) null;
            }
            PushHandler pushHandler = connection.pushHandler;
            // getClass() only makes the call fail with a NullPointerException when the connection
            // has no push handler, before any bytes are skipped or any reset is sent.
            pushHandler.getClass();
            buffer.skipBytes(i2);
            connection.frameWriter.resetStream(i, StreamErrorCode.CANCEL);
            // The removal locks on the connection, so currentPushRequests is changed under the
            // same monitor that other synchronized code on the connection holds.
            synchronized (connection) {
                connection.currentPushRequests.remove(i);
            }
        } catch (IOException e) {
        }
        return VoidResult.INSTANCE;
    }
}

/*
 * Reads frames from a FrameReader until it reports no more. It then closes the connection with
 * error codes that reflect how reading ended, and closes the reader.
 */
package unnamed;

import java.io.IOException;

/** Task that keeps reading frames from the source. */
public final class FrameReaderTask implements Callback {
  public final Connection connection;

  public final FrameReader reader;

  public FrameReaderTask(Connection connection, FrameReader reader) {
    super();
    this.connection = connection;
    this.reader = reader;
  }

  @Override
  public Object invoke() {
    IOException error = null;
    ErrorCode connectionError = ErrorCode.INTERNAL_ERROR;
    ErrorCode streamError = ErrorCode.INTERNAL_ERROR;

    try {
      FrameReader frameReader = this.reader;
      Callback handler = this;
      // nextFrame(true, ...) handles the required first frame. A false return becomes an
      // IOException, so the catch path reports a protocol error.
      if (!frameReader.nextFrame(true, handler)) {
        throw new IOException("Required SETTINGS preface not received");
      } else {
        while (frameReader.nextFrame(false, handler)) {
        }

        connectionError = ErrorCode.NO_ERROR;
        streamError = ErrorCode.CANCEL;
        return Unit.INSTANCE;
      }
    } catch (IOException e) {
      error = e;
      connectionError = ErrorCode.PROTOCOL_ERROR;
      streamError = ErrorCode.PROTOCOL_ERROR;
    } finally {
      this.connection.close(connectionError, streamError, error);
      CloseUtils.closeQuietly(this.reader);
    }
    return Unit.INSTANCE;
  }
}

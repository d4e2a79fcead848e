/*
 * Encodes a log request by writing its logRequests field under the "logRequest" key into the
 * encoder context given as the second argument.
 */
package unnamed;

import java.io.IOException;

public final class LogRequestEncoder implements Sink {
    public static final LogRequestEncoder INSTANCE = new LogRequestEncoder();
    public static final SecurityUtil LOG_REQUEST_KEY = SecurityUtil.of("logRequest");

    @Override // unnamed.Sink
    public final void encode(Object obj, Object obj2) throws IOException {
        ((EncoderContext) obj2).add(LOG_REQUEST_KEY, ((LogRequestData) ((LogRequest) obj)).logRequests);
    }
}

/*
 * Supplies a Conscrypt TLS adapter only when ConscryptAdapter reports support and Conscrypt itself
 * recognises the socket.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapterFactory implements SocketAdapterProvider {
    @Override
    public final boolean isSupported(SSLSocket sSLSocket) {
        return ConscryptAdapter.supported && Conscrypt.isConscrypt(sSLSocket);
    }

    @Override
    public final TlsSocketAdapter createSocketAdapter(SSLSocket sSLSocket) {
        return new ConscryptAdapter();
    }
}

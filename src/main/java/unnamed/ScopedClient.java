/*
 * Client base that carries a fixed set of API scopes taken from its client options. The
 * constructor passes the context, account resolver, default registry, the connection and failure
 * callbacks and the account name up to the base client. It then checks each scope against the set
 * and keeps that set. Scopes are reported only while connected, though getAllScopes returns them
 * at any time.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public abstract class ScopedClient extends BaseGmsClient implements ScopeProvider {
    public final Set scopes;

    public ScopedClient(Context context, Looper looper, int i, ClientOptions clientOptions, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        // Both callbacks are null-checked before being wrapped, so a null listener fails here
        // rather than on a later connection event.
        super(context, looper, AccountResolver.forContext(context), ApiRegistry.DEFAULT, i, new EventSource(Preconditions.checkNotNull(connectionCallbacks), 17), new EventSource(Preconditions.checkNotNull(onConnectionFailedListener), 18), (String) clientOptions.accountName);
        Set set = (Set) clientOptions.scopes;
        Iterator it = set.iterator();
        while (true) {
            if (!it.hasNext()) {
                this.scopes = set;
                return;
            }
            Scope scope = (Scope) it.next();
            // A scope that is not in the set logs a warning, and then throw null raises a
            // NullPointerException that aborts construction.
            if (!set.contains(scope)) {
                Logger2.warn("Expanding scopes is not permitted, use implied scopes instead");
                throw null;
            }
        }
    }

    @Override
    public final Set getScopes() {
        // Before the client connects, or after it disconnects, callers see an empty set rather
        // than the configured scopes.
        return isConnected() ? this.scopes : Collections.EMPTY_SET;
    }

    @Override
    public final Account getAccount() {
        // No account is attached, so callers always receive null.
        return null;
    }

    @Override
    public final Set getAllScopes() {
        return this.scopes;
    }
}

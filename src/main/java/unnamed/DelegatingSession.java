/*
 * Passes every MediaSessionApi call straight to a wrapped delegate and returns its result
 * unchanged. It adds no state, checks or conversion. Behaviour, including how null arguments or
 * failures are handled, is therefore entirely the delegate's. A subclass of
 * AbstractSessionCallback can thus stand in wherever that type is expected.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public final class DelegatingSession extends AbstractSessionCallback {
    /**
     * Receives every call. A null delegate is accepted here and only fails, with
     * NullPointerException, on the first forwarded call.
     */
    public final MediaSessionApi delegate;

    public DelegatingSession(MediaSessionApi mediaSessionApi) {
        this.delegate = mediaSessionApi;
    }

    @Override // unnamed.MediaSessionApi
    public final void sendCommand(String str, String str2, Bundle bundle) {
        this.delegate.sendCommand(str, str2, bundle);
    }

    @Override // unnamed.MediaSessionApi
    public final String getPackageName() {
        return this.delegate.getPackageName();
    }

    @Override // unnamed.MediaSessionApi
    public final String getTag() {
        return this.delegate.getTag();
    }

    @Override // unnamed.MediaSessionApi
    public final void setExtras(Bundle bundle) {
        this.delegate.setExtras(bundle);
    }

    @Override // unnamed.MediaSessionApi
    public final void unregisterCallback(String str) {
        this.delegate.unregisterCallback(str);
    }

    @Override // unnamed.MediaSessionApi
    public final void removeCallback(String str) {
        this.delegate.removeCallback(str);
    }

    @Override // unnamed.MediaSessionApi
    public final long getSessionId() {
        return this.delegate.getSessionId();
    }

    @Override // unnamed.MediaSessionApi
    public final void notifyEvent(String str, String str2, Bundle bundle) {
        this.delegate.notifyEvent(str, str2, bundle);
    }

    @Override // unnamed.MediaSessionApi
    public final List getChildren(String str, String str2) {
        return this.delegate.getChildren(str, str2);
    }

    @Override // unnamed.MediaSessionApi
    public final int getItemCount(String str) {
        return this.delegate.getItemCount(str);
    }

    @Override // unnamed.MediaSessionApi
    public final String getToken() {
        return this.delegate.getToken();
    }

    @Override // unnamed.MediaSessionApi
    public final String getSessionToken() {
        return this.delegate.getSessionToken();
    }

    @Override // unnamed.MediaSessionApi
    public final Map getItemsMap(String str, String str2, boolean z) {
        return this.delegate.getItemsMap(str, str2, z);
    }
}

/*
 * Binder interface that reports a version number and delivers session events.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface  SessionCallback extends IInterface {
    int getVersion();
    void onSessionEvent(long j, Bundle bundle, String str, String str2);
}

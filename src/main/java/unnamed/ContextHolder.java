package unnamed;

import android.app.Application;
import android.provider.Settings;

/** The application and its device id, for the HTTP layer (ApiConfig of AuthHeaderInterceptor). */
public final class ContextHolder {
    public final Application application;
    public final Object deviceId;

    public ContextHolder(Application application) {
        this.application = application;
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.deviceId = id != null ? id : "";
    }

    /** The signed-in student's access token, null without a session. */
    public static String getToken() {
        String token = UserSession.getToken().getAccessToken();
        return token.isEmpty() ? null : token;
    }
}

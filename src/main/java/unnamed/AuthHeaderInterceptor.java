/*
 * Stamps each outgoing OkHttp request with client, time, device and version headers and, unless
 * its URL matches a fixed list of paths, an authorization token. Before reading the token it
 * blocks on TokenRefreshState.lock while pendingRefreshes is above zero, so requests wait out a
 * refresh in progress; this depends on the refreshing side calling notify on that lock. When no
 * token is available the request never reaches the network and a locally built 401 response is
 * returned instead.
 */
package unnamed;

import com.dratetia.studentmobilesim.basex.BaseApplication;
import com.dratetia.studentmobilesim.utils.Constant;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class AuthHeaderInterceptor implements Interceptor
{
    /**
     * Supplies the deviceId header value and the application passed to LogWriter when a request is
     * dropped.
     */
    public final ContextHolder config;

    /**
     * @param config 配置接口，用于获取获取鉴权信息
     */
    public AuthHeaderInterceptor(ContextHolder config) {
        this.config = config;
    }

    public final Response intercept(Chain chain) throws IOException {
        Interceptor.Chain realChain = chain;
        Request request = realChain.request();
        String url = request.url().toString();

        // Milliseconds since the epoch, sent as the datetime header.
        final String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        Request.Builder newBuilder = request.newBuilder();

        newBuilder.header("clientId", "Android_stu");
        newBuilder.header("datetime", currentTimeMillis);
        newBuilder.header("deviceId", (String) config.deviceId);

        newBuilder.header("versionName", "2.6.1");
        newBuilder.header("versionCode", "159");

        String deviceId = (String) config.deviceId;
        Constant instance = Constant.INSTANCE;
        MMKV mmkv = MmkvStore.mmkv;
        // The stored login IP defaults to the empty string when no value is saved.
        String IP = MmkvStore.getString(instance.getLOGIN_IP(), "");
        // For deviceId "abc" and no stored IP this yields "abc  2.6.1(159)", with two spaces
        // around the empty IP.
        String str = deviceId + " " + IP + " " + "2.6.1" + "(" + "159" + ")";
        newBuilder.header("IP", str);

        // Requests to these paths are sent without a token
        List whiteList = Arrays.asList(new String[]{"token/getToken", "token/refreshToken", "time/serverTime", "student/saveRegInfo", "appInfo/getEntryLanguage", "appInfo/getAppEntries", "student/validateRegInfo"});
        boolean whitelisted = false;
        if (!whiteList.isEmpty()) {
            Iterator iterator = whiteList.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                // Matching is by substring of the whole URL, so a listed path anywhere in it,
                // query string included, exempts the request from the token.
                if (url.contains((String) iterator.next())) {
                    whitelisted = true;
                    break;
                }
            }
        }

        if (!whitelisted) {
            ContextHolder.getToken();
            Object obj = TokenRefreshState.lock;
            synchronized (obj) {
                // The counter is rechecked after every wakeup; an interrupt only restores the
                // thread's interrupt flag and the loop keeps waiting, so an interrupted caller is
                // not released early.
                while (TokenRefreshState.pendingRefreshes.get() > 0) {
                    try {
                        obj.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }

            String token = ContextHolder.getToken();
            // A missing token short-circuits the chain: nothing is sent, and the caller gets a 401
            // built here with the original request attached.
            if (token == null) {
                ExecutorService executorService = LogWriter.executor;
                LogWriter.write((BaseApplication) config.application, "api", "\u629b\u5f03\u8bf7\u6c42:".concat(url));
                MediaType contentType = null;
                try {
                    contentType = MediaType.get("text/plain");
                } catch (IllegalArgumentException e) {
                    // An unparsable type leaves the body without a content type
                }
                Response unauthorized = new Response.Builder()
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .message("Unauthorized - Token is null")
                        .code(401)
                        .body(ResponseBody.create("Token is required but not available", contentType))
                        .build();
                return unauthorized;
            }
            // The token goes in as-is, with no scheme prefix added.
            newBuilder.header("authorization", token);
        }

        Request build = newBuilder.build();
        Response response = realChain.proceed(build);

        return response;
    }
}

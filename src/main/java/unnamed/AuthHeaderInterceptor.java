package unnamed;

import com.dratetia.studentmobilesim.basex.BaseApplication;
import com.dratetia.studentmobilesim.utils.Constant;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Adds client, time, device and version headers to every request, plus a token unless the URL
 * matches a whitelisted path.
 */
public final class AuthHeaderInterceptor implements RequestInterceptor
{
    public final ApiConfig config;

    /**
     * @param config 配置接口，用于获取获取鉴权信息
     */
    public AuthHeaderInterceptor(ApiConfig config) {
        this.config = config;
    }

    public final HttpResponse intercept(Chain chain) {
        InterceptorChain realChain = (InterceptorChain) chain;
        HttpRequest request = realChain.request;
        String url = request.url.urlString;

        // Millisecond timestamp as a decimal string, sent as the datetime header.
        final String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        RequestBuilder newBuilder = request.newBuilder();

        newBuilder.header("clientId", "Android_stu");
        newBuilder.header("datetime", currentTimeMillis);
        newBuilder.header("deviceId", (String) config.deviceId);

        newBuilder.header("versionName", "2.6.1");
        newBuilder.header("versionCode", "159");

        String deviceId = (String) config.deviceId;
        Constant instance = Constant.INSTANCE;
        MMKV mmkv = MmkvStore.kv;
        String IP = MmkvStore.getString(instance.getLOGIN_IP(), "");
        // Example: deviceId "d1" and stored IP "x" give "d1 x 2.6.1(159)"; when no IP is stored
        // there are two spaces in a row.
        String str = deviceId + " " + IP + " " + "2.6.1" + "(" + "159" + ")";
        newBuilder.header("IP", str);

        // Requests to these paths are sent without a token
        List whiteList = CommonUtils.asListOrEmpty(new String[]{"token/getToken", "token/refreshToken", "time/serverTime", "student/saveRegInfo", "appInfo/getEntryLanguage", "appInfo/getAppEntries", "student/validateRegInfo"});
        boolean whitelisted = false;
        if (!whiteList.isEmpty()) {
            Iterator iterator = whiteList.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                // Matching is by substring, so a path found anywhere in the URL, including the
                // query, skips the token.
                if (StringUtils.contains(url, (String) iterator.next())) {
                    whitelisted = true;
                    break;
                }
            }
        }

        if (!whitelisted) {
            ApiConfig.getToken();
            Object obj = TokenRefreshState.lock;
            synchronized (obj) {
                // Blocks while any token refresh is pending, and rechecks the counter after every
                // wakeup.
                while (TokenRefreshState.pendingRefreshes.get() > 0) {
                    try {
                        obj.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }

            String token = ApiConfig.getToken();
            // Without a token the request is never sent; a local 401 response with a plain-text
            // body is returned instead.
            if (token == null) {
                ExecutorService executorService = AppLog.executor;
                AppLog.log((BaseApplication) config.application, "api", "\u629b\u5f03\u8bf7\u6c42:".concat(url));
                BodyFactory companion = HttpBody.Companion;
                TrailersSource trailers = ResponseDefaults.NO_TRAILERS;
                ContentType contentType = null;
                try {
                    contentType = CoroutineLauncher.parseMediaType("text/plain");
                } catch (IllegalArgumentException e) {
                    // An unparsable type leaves the body without a content type
                }
                HttpResponse unauthorized = new HttpResponse(
                        request,
                        HttpProtocol.HTTP_1_1,
                        "Unauthorized - Token is null",
                        401,
                        null,
                        new HeaderList((String[]) new ArrayList(20).toArray(new String[0])),
                        BodyFactory.create("Token is required but not available", contentType),
                        null,
                        null,
                        null,
                        null,
                        0L,
                        0L,
                        null,
                        trailers
                );
                return unauthorized;
            }
            newBuilder.header("authorization", token);
        }

        HttpRequest build = new HttpRequest(newBuilder);
        // Built from the modified builder, so every header set above reaches the rest of the
        // chain.
        HttpResponse response = realChain.proceed(build);

        return response;
    }
}

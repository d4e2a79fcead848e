package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Requests wait on lock while pendingRefreshes is above zero, that is while a token refresh runs. */
public final class TokenRefreshState {
    public static final Object lock = new Object();
    public static final AtomicInteger pendingRefreshes = new AtomicInteger();

    private TokenRefreshState() {
    }
}

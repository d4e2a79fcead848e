package androidx.media3.exoplayer.source.preload;

import unnamed.FilterPredicate;

/**
 * One predicate class serves seven checks. The int given at construction picks which helper runs,
 * paired with the captured status.
 */
public final class b implements FilterPredicate {
    public final int a;
    public final DefaultPreloadManager.PreloadStatus b;

    public b(DefaultPreloadManager.PreloadStatus preloadStatus, int i) {
        this.a = i;
        this.b = preloadStatus;
    }

    @Override // unnamed.FilterPredicate
    public final boolean apply(Object obj) {
        int i = this.a;
        DefaultPreloadManager.PreloadStatus preloadStatus = this.b;
        // The argument must be a PreloadStatus, or the cast throws ClassCastException before any
        // case runs.
        DefaultPreloadManager.PreloadStatus preloadStatus2 = (DefaultPreloadManager.PreloadStatus) obj;
        // Values 0 to 5 select fixed helpers; any other value, including negatives, falls through
        // to the default case.
        switch (i) {
            case 0:
                return DefaultPreloadManager.PreCacheHelperListener.c(preloadStatus, preloadStatus2);
            case 1:
                return DefaultPreloadManager.PreCacheHelperListener.b(preloadStatus, preloadStatus2);
            case 2:
                return DefaultPreloadManager.PreCacheHelperListener.a(preloadStatus, preloadStatus2);
            case 3:
                return DefaultPreloadManager.PreloadMediaSourceControl.c(preloadStatus, preloadStatus2);
            case 4:
                return DefaultPreloadManager.PreloadMediaSourceControl.d(preloadStatus, preloadStatus2);
            case 5:
                return DefaultPreloadManager.PreloadMediaSourceControl.b(preloadStatus, preloadStatus2);
            default:
                return DefaultPreloadManager.PreloadMediaSourceControl.f(preloadStatus, preloadStatus2);
        }
    }
}

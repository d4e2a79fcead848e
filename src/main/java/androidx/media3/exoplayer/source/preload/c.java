package androidx.media3.exoplayer.source.preload;

import unnamed.FilterPredicate;

public final class c implements FilterPredicate {
    public final int a;

    public c(int i) {
        this.a = i;
    }

    @Override // unnamed.FilterPredicate
    public final boolean apply(Object obj) {
        int i = this.a;
        DefaultPreloadManager.PreloadStatus preloadStatus = (DefaultPreloadManager.PreloadStatus) obj;
        // The argument must be a PreloadStatus. Case 0 selects one check, and every other value
        // selects the second.
        switch (i) {
            case 0:
                return DefaultPreloadManager.PreloadMediaSourceControl.g(preloadStatus);
            default:
                return DefaultPreloadManager.PreloadMediaSourceControl.a(preloadStatus);
        }
    }
}

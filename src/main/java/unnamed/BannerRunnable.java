/*
 * Runs one of two auto-scroll resume calls on a NewsBanner, chosen by the kind given at
 * construction. Kind 0 calls NewsBanner.resumeAutoScroll, and any other value calls the
 * resumeAutoScrollOnIdle helper.
 */
package unnamed;

import com.dratetia.studentmobilesim.custom.banner.NewsBanner;
import com.dratetia.studentmobilesim.custom.banner.NewsBanner$initBanner$1;

// One runnable shared by two banner callbacks; kind selects which one runs.
public final class BannerRunnable implements Runnable {
    public final int kind;
    public final NewsBanner banner;

    public BannerRunnable(NewsBanner newsBanner, int i) {
        this.kind = i;
        this.banner = newsBanner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        NewsBanner newsBanner = this.banner;
        switch (i) {
            case 0:
                NewsBanner.resumeAutoScroll(newsBanner);
                return;
            // Every kind other than 0, including negative ones, lands here.
            default:
                NewsBanner$initBanner$1.resumeAutoScrollOnIdle(newsBanner);
                return;
        }
    }
}

package unnamed;

import com.dratetia.studentmobilesim.index.tangclass.headview.AwardView;

/** AwardView's two posted tasks: kind 0 sizes the icon and text to the view, kind 1 hides the award again. */
public final class AwardTask implements Runnable {
    private final AwardView view;
    private final int kind;

    public AwardTask(AwardView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            AwardView.relayout(view);
        } else {
            AwardView.hideAward(view);
        }
    }
}

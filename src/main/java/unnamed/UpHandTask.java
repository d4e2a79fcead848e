package unnamed;

import com.dratetia.studentmobilesim.index.tangclass.headview.UpHandView;

/** UpHandView's posted task: hides the raised hand again. */
public final class UpHandTask implements Runnable {
    private final UpHandView view;

    public UpHandTask(UpHandView view, int kind) {
        this.view = view;
    }

    @Override
    public void run() {
        UpHandView.hideUpHand(view);
    }
}

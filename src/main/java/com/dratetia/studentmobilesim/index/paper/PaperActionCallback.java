/*
 * Wraps one of two PaperWebActivity actions as a Callback chosen by an int code: action 0 runs the
 * save-audio handler and any other value runs the save-file handler, each given the stored
 * activity, with invoke returning that handler's result.
 */
package com.dratetia.studentmobilesim.index.paper;

import unnamed.Callback;

public final /* synthetic */ class PaperActionCallback implements Callback {
    public final /* synthetic */ int action;
    public final /* synthetic */ PaperWebActivity activity;

    public /* synthetic */ PaperActionCallback(PaperWebActivity paperWebActivity, int i) {
        this.action = i;
        this.activity = paperWebActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.action;
        PaperWebActivity activity = this.activity;
        switch (i) {
            case 0:
                return PaperWebActivity$saveAudio$1.handle(activity);
            default:
                return PaperWebActivity$saveFile$1.handle(activity);
        }
    }
}

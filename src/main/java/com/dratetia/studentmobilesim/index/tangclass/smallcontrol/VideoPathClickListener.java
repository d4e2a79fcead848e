/*
 * A click listener that passes the stored target and the clicked view to one of two static
 * dispatchClick helpers, chosen by type. Type 0 uses VideoCtrlControl$loadPath$1; any other value,
 * negatives included, uses VideoCtrlControl2$loadPath$1.
 */
package com.dratetia.studentmobilesim.index.tangclass.smallcontrol;

import unnamed.jw0;

public final class VideoPathClickListener implements android.view.View.OnClickListener {
    public final int type;
    public final jw0 target;

    public VideoPathClickListener(jw0 function1, int i) {
        this.type = i;
        this.target = function1;
    }

    @Override
    public final void onClick(android.view.View view) {
        int i = this.type;
        jw0 function1 = this.target;
        switch (i) {
            case 0:
                VideoCtrlControl$loadPath$1.dispatchClick(function1, view);
                return;
            default:
                VideoCtrlControl2$loadPath$1.dispatchClick(function1, view);
                return;
        }
    }
}

/*
 * A Runnable that calls one of two static helpers on the control given at construction. Type 0
 * runs PPTCtrlControl$setClick$1.syncInkViewportAfterClick; any other value, negatives included,
 * runs PPTCtrlControl$setPageInfo$1.syncInkViewportAfterPageInfo.
 */
package com.dratetia.studentmobilesim.index.tangclass.smallcontrol;

public final class PPTCtrlTask implements Runnable {
    public final int type;
    public final PPTCtrlControl control;

    public PPTCtrlTask(PPTCtrlControl control, int type) {
        this.type = type;
        this.control = control;
    }

    @Override
    public final void run() {
        int i = this.type;
        PPTCtrlControl pPTCtrlControl = this.control;
        switch (i) {
            case 0:
                PPTCtrlControl$setClick$1.syncInkViewportAfterClick(pPTCtrlControl);
                return;
            default:
                PPTCtrlControl$setPageInfo$1.syncInkViewportAfterPageInfo(pPTCtrlControl);
                return;
        }
    }
}

/*
 * Holds each message until its control reports that it has finished initializing, then passes the
 * message to the subclass's analyzingLocalMsg. The control is read once at construction. If it is
 * null, or if its isInit() is null, there is no wait.
 */
package com.dratetia.studentmobilesim.index.tangclass.smallcontrol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import unnamed.ControlFrameLayout;

public abstract class ControlHandler extends Handler {
    /**
     * Taken from the weak reference once, in the constructor; handleMessage checks this field.
     */
    private final ControlFrameLayout ctrl;
    private WeakReference<ControlFrameLayout> weakReference;

    public ControlHandler(ControlFrameLayout control, Looper looper) {
        super(looper);
        weakReference = new WeakReference<>(control);
        this.ctrl = weakReference.get();
    }

    public abstract void analyzingLocalMsg(Message message);


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // wait until the control has finished initializing
        while (ctrl != null && ctrl.isInit() != null && !ctrl.isInit().get()) {
            try {
                // Each pass sleeps 500 ms on the looper's own thread, so later messages on that
                // looper wait as well.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // If the thread is interrupted, the wait ends by rethrowing InterruptedException
                // unchecked, and analyzingLocalMsg is not called for this message.
                throw sneakyThrow(e);
            }
        }
        analyzingLocalMsg(msg);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type only lets callers write throw sneakyThrow(e); the method never returns
        // normally.
        throw (T) thrown;
    }
}

/*
 * Turns drags on an ExcelCtrlControl into sheet scroll offsets. Each accepted move updates the
 * captured sheet, notifies the Scroll listener and sends a "scroll" message through the view.
 * Lifting the finger dispatches a save-history event with the final offsets. initView must run
 * first: it sets the id and view that touch handling, addQueue and sendMsg read, and it registers
 * this view in MqttServer's control map. addQueue hands a message to the view's handler with what
 * 120. Touches do nothing until the view reports it is initialized and auth is true.
 */
package com.dratetia.studentmobilesim.index.tangclass.smallcontrol;

import android.content.Context;
import android.graphics.PointF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dratetia.studentmobilesim.data.bean.MessageEvent;
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean;
import com.dratetia.studentmobilesim.utils.Constant;
import com.dratetia.studentmobilesim.utils.IdGenerator;
import com.dratetia.studentmobilesim.utils.mqtt.MqttServer;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import unnamed.AppContext;
import unnamed.ControlCallbacks;
import unnamed.ControlFrameLayout;

public final class ControlView extends View implements ControlCallbacks, CoroutineScope {
    /**
     * Read through getControlId, which throws while this is null.
     */
    public String controlId;
    /**
     * False by default, so touches do nothing until setAuth(true) is called.
     */
    private boolean auth;
    /**
     * Parent of the coroutines launched in this scope.
     */
    private final CompletableJob job = JobKt.Job(null);
    /**
     * Holds the position at down and after each accepted move. Short moves leave it unchanged, so
     * small movements add up until the distance reaches 20 pixels.
     */
    private PointF lastPoint = new PointF();
    private ExcelCtrlControl view;
    /**
     * Captured at down; later moves and the up event read this sheet, not whatever sheet the view
     * holds at that time.
     */
    private ExcelCtrlControl.SheetMap sheet;
    /**
     * Optional; while it is null, local scrolls are not reported.
     */
    private Scroll scroll;

    /**
     * Needs controlId to be set first, because getControlId throws otherwise; initView calls this
     * last for that reason.
     */
    public void binding() {
        MqttServer.INSTANCE.getControlMap().put(getControlId(), this);
    }

    public final void setAuth(boolean z) {
        this.auth = z;
    }

    public final boolean getAuth() {
        return auth;
    }

    @Override
    public void addQueue(MqttMsgBean msg) {
        // Throws if initView has not set view. The posted message carries msg as obj and what 120,
        // and it runs later on the handler's looper.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        Message obtainMessage = view.getCHandler().obtainMessage();
        obtainMessage.what = 120;
        obtainMessage.obj = msg;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        view.getCHandler().sendMessage(obtainMessage);
    }

    public ControlView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public ControlView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ControlView(Context context) {
        this(context, null);
    }

    public String getControlId() {
        String str = controlId;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("controlId");
        throw null;
    }

    public void setControlId(String str) {
        controlId = str;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Work launched in this scope runs on the IO dispatcher as a child of job.
        return job.plus(Dispatchers.getIO());
    }

    /**
     * Sets the state the other methods depend on; calling it again rebinds this view to the new id
     * and view.
     */
    public final void initView(String controlId, ExcelCtrlControl view, Scroll scroll) {
        setControlId(controlId);
        this.scroll = scroll;
        this.view = view;
        binding();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motion) {
        ControlFrameLayout control = this.view;
        if (control != null) {
            // Every path here that does not throw returns true, so this view keeps the gesture
            // even when it does nothing with it.
            if (control.isInit().get() && this.auth) {
                int action = motion.getAction();
                // Down records the start point and takes the sheet used by later moves.
                if (action == MotionEvent.ACTION_DOWN) {
                    this.lastPoint.x = motion.getX();
                    this.lastPoint.y = motion.getY();
                    ExcelCtrlControl excelView = this.view;
                    if (excelView != null) {
                        this.sheet = excelView.getMSheet();
                        return true;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                    throw null;
                } else if (action == MotionEvent.ACTION_UP) {
                    // On lift, the captured sheet's final offsets are saved as history along with
                    // a generated action id and the user id. They are dispatched as an app event,
                    // not sent with sendMsg. If no down has captured a sheet, nothing is saved.
                    MqttMsgBean bean = new MqttMsgBean();
                    bean.setHandle(getControlId());
                    bean.setAct("scroll");
                    ExcelCtrlControl.SheetMap sheetMap = this.sheet;
                    if (sheetMap == null) {
                        return true;
                    }
                    bean.setOffsetv(String.valueOf(sheetMap.getScrollTop()));
                    bean.setOffseth(String.valueOf(sheetMap.getScrollLeft()));
                    bean.setIndex(sheetMap.getIndex());
                    IdGenerator idGenerator = IdGenerator.INSTANCE;
                    ControlFrameLayout control2 = this.view;
                    if (control2 != null) {
                        bean.setActid(idGenerator.generateActionID("scroll", control2.getUserId()));
                        ControlFrameLayout control3 = this.view;
                        if (control3 != null) {
                            bean.setUid(control3.getUserId());
                            AppContext.getInstance().dispatchEvent(new MessageEvent(Constant.SAVEHISTORYMSG, bean));
                            return true;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                    throw null;
                } else if (action != MotionEvent.ACTION_MOVE) {
                    return true;
                } else {
                    // isInit() must be exactly TRUE; a null value counts as not ready.
                    if (this.sheet == null || !Intrinsics.areEqual(this.sheet.isInit(), Boolean.TRUE)) {
                        return true;
                    }
                    int x = (int) (motion.getX() - this.lastPoint.x);
                    int y = (int) (motion.getY() - this.lastPoint.y);
                    // ignore moves shorter than 20 pixels
                    if (Math.sqrt(x * x * 1.0 + y * y) < 20.0d) {
                        return true;
                    }
                    // Offsets are stored in units of 1/100000 of the total size and are turned
                    // into pixels here. For example, scrollLeft 25000 with totalWidth 2000 is 500
                    // px; a 30 px drag to the right gives 470 px, which is stored back as 470 *
                    // 100000 / 2000 = 23500.
                    double scrollLeft = (this.sheet.getScrollLeft() * this.sheet.getTotalWidth()) / 100000.0d;
                    double scrollTop = (this.sheet.getScrollTop() * this.sheet.getTotalHeight()) / 100000.0d;
                    double d = (double) x;
                    // Subtracting the delta moves the content with the finger: a drag to the right
                    // lowers the left offset.
                    double d2 = scrollLeft - d;
                    double d3 = scrollTop - ((double) y);
                    // Offsets below zero become zero, which stops the sheet at its top and left
                    // edges.
                    if (d3 < 0.0d) {
                        d3 = 0.0d;
                    }
                    if (d2 < 0.0d) {
                        d2 = 0.0d;
                    }
                    // Advanced only for accepted moves, so the next delta is measured from this
                    // point.
                    this.lastPoint.x = motion.getX();
                    this.lastPoint.y = motion.getY();
                    this.sheet.setScrollLeft((100000.0d * d2) / this.sheet.getTotalWidth());
                    this.sheet.setScrollTop((100000.0d * d3) / this.sheet.getTotalHeight());
                    Scroll scroll2 = this.scroll;
                    if (scroll2 != null) {
                        // Reports the offsets in the stored 1/100000 units, together with the
                        // sheet index.
                        scroll2.onScroll(this.sheet.getScrollLeft(), this.sheet.getScrollTop(), this.sheet.getIndex());
                    }
                    // Each accepted move is sent right away; unlike the up event, it carries no
                    // actid or uid.
                    MqttMsgBean bean2 = new MqttMsgBean();
                    bean2.setHandle(getControlId());
                    bean2.setAct("scroll");
                    bean2.setOffsetv(String.valueOf(this.sheet.getScrollTop()));
                    bean2.setOffseth(String.valueOf(this.sheet.getScrollLeft()));
                    bean2.setIndex(this.sheet.getIndex());
                    sendMsg(bean2);
                    return true;
                }
            }
            return true;
        }
        // view is null here, which means initView has not run.
        Intrinsics.throwUninitializedPropertyAccessException("view");
        throw null;
    }

    /**
     * Forwards to the view's sendMsg; throws if initView has not set view.
     */
    public void sendMsg(MqttMsgBean msg) {
        ControlFrameLayout control = this.view;
        if (control != null) {
            control.sendMsg(msg);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
    }
}

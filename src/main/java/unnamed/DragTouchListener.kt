package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.Constant

/**
 * Drags a window (parent, the control itself) by the view it is set on, usually its title bar.
 * Only a student with control rights moves it; each move goes out as a "move" message of type
 * "drag" with the window's top-left corner in the shared scale, the release as "up", and the final
 * position is saved to the history as an "optPath" drag. Touches are consumed either way, so they
 * never reach the views underneath. A maximized window does not move.
 */
class DragTouchListener(private val control: ControlFrameLayout, private val parent: View) :
    View.OnTouchListener {
    private var lastX = 0f
    private var lastY = 0f
    private var moved = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!control.authCtrl || control.maxState == 1) {
            return true
        }
        val lp = parent.layoutParams as? ViewGroup.MarginLayoutParams ?: return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                // The window stays inside the canvas (Constant.canW x canH).
                val left = (lp.leftMargin + (event.rawX - lastX).toInt())
                    .coerceIn(0, (Constant.canW - lp.width).coerceAtLeast(0))
                val top = (lp.topMargin + (event.rawY - lastY).toInt())
                    .coerceIn(0, (Constant.canH - lp.height).coerceAtLeast(0))
                lastX = event.rawX
                lastY = event.rawY
                if (left == lp.leftMargin && top == lp.topMargin) {
                    return true
                }
                lp.leftMargin = left
                lp.topMargin = top
                parent.layoutParams = lp
                moved = true
                control.sendMsg(message("move", lp))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (moved) {
                    control.sendMsg(message("up", lp))
                    // 保存历史
                    val history = message("optPath", lp).apply {
                        points = arrayListOf(point!!)
                        point = null
                        actid = control.getActIdx("optPath")
                    }
                    AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, history))
                }
                moved = false
            }
        }
        return true
    }

    private fun message(act: String, lp: ViewGroup.MarginLayoutParams) = MqttMsgBean().apply {
        this.act = act
        type = "drag"
        handle = control.controlId
        uid = control.userId
        point = MqttMsgBean.MInkPoint(lp.leftMargin * control.scaleW, lp.topMargin * control.scaleH, 0.5f, 0.0)
    }
}

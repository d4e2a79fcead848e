package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.Constant

/**
 * Resizes a window (parent, the control itself) by the view it is set on, the handle in its
 * lower-right corner. Only a student with control rights resizes it; each change goes out as a
 * "move" message of type "zoom" with the window's corner and size in the shared scale, the
 * release as "up", and the final size is saved to the history as an "optPath" zoom. The window
 * keeps at least half its original size and stays inside the canvas (Constant.canW x canH).
 * Touches are consumed either way. A maximized window does not change.
 */
class OverlayTouchListener(private val control: ControlFrameLayout, private val parent: View) :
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
                val width = (lp.width + (event.rawX - lastX).toInt())
                    .coerceAtMost(Constant.canW - lp.leftMargin)
                    .coerceAtLeast(control.originalWidth / 2)
                val height = (lp.height + (event.rawY - lastY).toInt())
                    .coerceAtMost(Constant.canH - lp.topMargin)
                    .coerceAtLeast(control.originalHeight / 2)
                lastX = event.rawX
                lastY = event.rawY
                if (width == lp.width && height == lp.height) {
                    return true
                }
                lp.width = width
                lp.height = height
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
                        sizes = listOf(MqttMsgBean.Size(width!!.toFloat(), height!!.toFloat()))
                        width = null
                        height = null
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
        type = "zoom"
        handle = control.controlId
        uid = control.userId
        point = MqttMsgBean.MInkPoint(lp.leftMargin * control.scaleW, lp.topMargin * control.scaleH, 0.5f, 0.0)
        width = (lp.width * control.scaleW).toString()
        height = (lp.height * control.scaleH).toString()
    }
}

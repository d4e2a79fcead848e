package unnamed

import android.view.ViewGroup
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import kotlinx.coroutines.CoroutineScope

/**
 * A "move" message of type "drag": the window's top-left corner goes to the message's point,
 * given in the shared scale and divided by the control's scaleW/scaleH into local pixels.
 */
class ControlDragCoroutine(
    private val msg: MqttMsgBean,
    private val control: ControlFrameLayout,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val point = msg.point ?: return
        val layoutParams = control.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = (point.x / control.scaleW).toInt()
        layoutParams.topMargin = (point.y / control.scaleH).toInt()
        control.layoutParams = layoutParams
    }
}

package unnamed

import android.view.ViewGroup
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import kotlinx.coroutines.CoroutineScope

/**
 * A "move" message of type "zoom": the window takes the message's width and height and its
 * top-left corner goes to the message's point, all in the shared scale (divided by the control's
 * scaleW/scaleH into local pixels). A missing width or height keeps that side.
 */
class ControlZoomCoroutine(
    private val msg: MqttMsgBean,
    private val control: ControlFrameLayout,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val point = msg.point ?: return
        val layoutParams = control.layoutParams as ViewGroup.MarginLayoutParams
        msg.width?.toFloatOrNull()?.let { layoutParams.width = (it / control.scaleW).toInt() }
        msg.height?.toFloatOrNull()?.let { layoutParams.height = (it / control.scaleH).toInt() }
        layoutParams.leftMargin = (point.x / control.scaleW).toInt()
        layoutParams.topMargin = (point.y / control.scaleH).toInt()
        control.layoutParams = layoutParams
    }
}

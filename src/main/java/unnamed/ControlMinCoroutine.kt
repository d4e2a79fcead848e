package unnamed

import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import kotlinx.coroutines.CoroutineScope

/** A "min" message: state "1" minimizes the window, any other state shows it again. */
class ControlMinCoroutine(
    private val msg: MqttMsgBean,
    private val control: ControlFrameLayout,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (msg.state == "1") {
            control.minimize()
        } else {
            control.unMinimize()
        }
    }
}

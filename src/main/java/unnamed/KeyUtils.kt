package unnamed

import com.dratetia.studentmobilesim.utils.MD5Util

/**
 * Keys derived from a live-class handle: a window's ink board and its sheet/scroll layer (Excel)
 * are addressed on the MQTT channel under the MD5 of the window's handle, so the teacher's and
 * the students' clients derive the same sub-handle.
 */
object KeyUtils {
    @JvmStatic
    fun generateKey(id: String): String = MD5Util.getMD5String(id)
}

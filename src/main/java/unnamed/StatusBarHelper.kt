package unnamed

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Keeps the system bar heights in MMKV, where screens that draw under the bars read them. */
object StatusBarHelper {
    @JvmStatic
    fun setup(activity: Activity) {
        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            MmkvStore.putInt(bars.top, "SYSTEM_BARS_IN_SETS_TOP")
            MmkvStore.putInt(bars.bottom, "SYSTEM_BARS_IN_SETS_BOTTOM")
            ViewCompat.onApplyWindowInsets(v, insets)
        }
    }
}

package unnamed

import android.graphics.drawable.GradientDrawable
import android.view.View

/** Draws the thin accent line that marks a section heading. */
object HighLineUtils {
    @JvmStatic
    fun generateHighline(view: View) {
        view.background = GradientDrawable().apply { setColor(0xFF1E6FD9.toInt()) }
    }
}

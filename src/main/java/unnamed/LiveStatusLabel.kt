package unnamed

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.dratetia.studentmobilesim.custom.LabelTextView

/** Helpers of the live course rows. */
object LiveStatusLabel {

    /** Shows a live's status on its label: the icon, then the text, in the given colour. */
    @JvmStatic
    fun setStatus(@ColorRes color: Int, label: LabelTextView, @DrawableRes icon: Int, text: String) {
        label.setStatic(icon, text, label.context.getColor(color))
    }
}

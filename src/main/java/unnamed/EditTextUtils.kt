package unnamed

import android.widget.EditText

object EditTextUtils {
    @JvmStatic
    fun textLength(editText: EditText): Int = editText.text.length
}

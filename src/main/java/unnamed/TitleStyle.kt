package unnamed

import android.text.TextUtils
import android.widget.TextView

/**
 * 标题样式：单行，过长时跑马灯滚动显示全部文字。
 */
fun TextView.applyTitleStyle() {
    isSingleLine = true
    ellipsize = TextUtils.TruncateAt.MARQUEE
    marqueeRepeatLimit = -1
    isSelected = true
}

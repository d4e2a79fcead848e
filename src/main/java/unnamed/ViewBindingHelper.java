package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

/** Label styling used by the settings rows (ClassSettingActivity). */
public final class ViewBindingHelper {
    private ViewBindingHelper() {
    }

    /** One line that scrolls when the label is longer than its row (the words differ by language). */
    public static void applyStyle(TextView textView) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
    }
}

/*
 * Holds a tab's parent layout, custom view, text, view and position, and pushes text changes to
 * the attached TabView.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabHolder {
    public TabLayout parent;
    public View customView;
    public CharSequence text;
    public TabView tab;
    public int position;

    public final void setText(CharSequence charSequence) {
        // No separate content description is kept, so the text is used as one.
        if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(charSequence) && this.tab != null) {
            this.tab.setContentDescription(charSequence);
        }
        this.text = charSequence;
        TabView tabView = this.tab;
        // With no attached view, only the stored text changes. Otherwise the view is refreshed
        // after the text is stored.
        if (tabView != null) {
            tabView.refresh();
        }
    }
}

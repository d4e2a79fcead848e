/*
 * Shows the log-off information screen. getLayoutView builds the binding from the logout_info
 * layout, fastUI wires the back button, and upDateLanguage fills the title and the tips text.
 */
package com.dratetia.studentmobilesim.index.mine.account;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.utils.AppUtils;

import unnamed.BaseActivity;
import unnamed.LogoutBinding;

public final class LogoutActivity extends BaseActivity<LogoutBinding> {

    @Override
    public void fastUI() {
        super.getBinding().btnBack.setOnClickListener((View.OnClickListener)this);
    }

    @Override
    public LogoutBinding getLayoutView() {
        View view = super.getLayoutInflater().inflate(R.layout.logout_info, null, 
                false);
        // cres tracks the view being looked up, so the exception names the first one missing, for
        // example R.id.tv_tips when only that view is absent.
        int cres = R.id.back_button;
        ImageButton imageButton1 = (ImageButton)ViewBindings.findChildViewById(view, R.id.back_button);
        if (imageButton1 != null) {
            cres = R.id.tv_tit;
            TextView textView1 = (TextView)ViewBindings.findChildViewById(view, R.id.tv_tit);
            if (textView1 != null) {
                cres = R.id.tv_tips;
                TextView textView2 = (TextView)ViewBindings.findChildViewById(view, R.id.tv_tips);
                if (textView2 != null) {
                    return new LogoutBinding((LinearLayout)view, imageButton1, textView1, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().
                getResourceName(cres)));
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled, and finish closes this screen.
        if (view.getId() == R.id.back_button) {
           super.finish();
        }
    }

    @Override
    public void upDateLanguage() {
        AppUtils appUtils = AppUtils.INSTANCE;
        String subvalue = "tit_log_off";
        TextView titleView = super.getBinding().tvTit;
        // The title goes through textViewSetValue with only the string key, unlike the tips, which
        // also pass a resource ID.
        appUtils.textViewSetValue(subvalue, titleView);
        TextView tipsView = super.getBinding().tvTips;
        String tips = appUtils.getInternationalizationString(R.string.lab_log_off, "lab_log_off");
        // The text holds a literal backslash followed by n; replacing it with a real newline lets
        // the tips break into lines.
        tipsView.setText(tips.replace("\\n", "\n"));
    }
}

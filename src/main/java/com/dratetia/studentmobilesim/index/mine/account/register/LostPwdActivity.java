package com.dratetia.studentmobilesim.index.mine.account.register;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.studentmobilesim.utils.AppUtils;

import androidx.viewbinding.ViewBindings;

import unnamed.BaseActivity;
import unnamed.LostPwdBinding;

/**
 * Lost-password help screen with a title, explanatory text and a back button that finishes the
 * activity.
 */
public final class LostPwdActivity extends BaseActivity {

    @Override
    public void fastUI() {
        ((LostPwdBinding)super.getBinding()).btnBack.setOnClickListener((View.OnClickListener)this);
    }

    /**
     * Each required view is looked up in turn, and cres holds the one being checked so a missing
     * view is reported by resource name. The root must be a LinearLayout.
     */
    @Override
    public LostPwdBinding getLayoutView() {
        View view = super.getLayoutInflater().inflate(2131427381,
                null, false);
        int cres = 2131230845;
        ImageButton imageButton1 = (ImageButton)ViewBindings.findChildViewById(view, 2131230845);
        if(imageButton1 != null) {
            cres = 2131231251;
            TextView textView1 = (TextView)ViewBindings.findChildViewById(view, 2131231251);
            if (textView1 != null) {
                cres = 2131231252;
                TextView textView2 = (TextView)ViewBindings.findChildViewById(view, 2131231252);
                if (textView2 != null) {
                    return new LostPwdBinding((LinearLayout)view, imageButton1,
                            textView1, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().
                getResourceName(cres)));
    }

    @Override
    public void onClick(View view){
        // Only the back button has this activity as its listener, set in fastUI.
        if (view.getId() == 2131230845) {
            super.finish();
        }
    }

    @Override
    public void upDateLanguage() {
        TextView titleView = ((LostPwdBinding)super.getBinding()).tvLabLLPwd;
        AppUtils appUtils = AppUtils.INSTANCE;
        String key = "lab_lost_pwd_t";
        String text = (appUtils.getInternationalizationString(2131755190, key));
        titleView.setText(text);
        TextView contentView = ((LostPwdBinding)super.getBinding()).tvLabLabLPwd;
        String content = appUtils.getInternationalizationString(2131755189, "lab_lost_pwd");
        // Converts each literal backslash-n in the translated text into a line break.
        contentView.setText(content.replace("\\n", "\n"));
    }
}

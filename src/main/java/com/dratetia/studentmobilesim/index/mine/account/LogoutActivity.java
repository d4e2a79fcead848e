package com.dratetia.studentmobilesim.index.mine.account;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.studentmobilesim.utils.AppUtils;

import unnamed.BaseActivity;
import unnamed.BindingUtils;
import unnamed.LogoutBinding;

/**
 * Log-off information screen with a title, a tips text and a back button that closes it.
 */
public final class LogoutActivity extends BaseActivity {

    @Override
    public void fastUI() {
        ((LogoutBinding)super.getBinding()).btnBack.setOnClickListener((View.OnClickListener)this);
    }

    /**
     * cres tracks the ID about to be looked up, so a missing view is named in the failure message.
     * The root must be a LinearLayout.
     */
    @Override
    public LogoutBinding getLayoutView() {
        View view = super.getLayoutInflater().inflate(2131427380, null, 
                false);
        int cres = 2131230845;
        ImageButton imageButton1 = (ImageButton)BindingUtils.findChildViewById(view, 2131230845);
        if (imageButton1 != null) {
            cres = 2131231250;
            TextView textView1 = (TextView)BindingUtils.findChildViewById(view, 2131231250);
            if (textView1 != null) {
                cres = 2131231745;
                TextView textView2 = (TextView)BindingUtils.findChildViewById(view, 2131231745);
                if (textView2 != null) {
                    return new LogoutBinding((LinearLayout)view, imageButton1, textView1, textView2);
                }
            }
        }
        BindingUtils.throwNullPointer("Missing required view with ID: ".concat(view.getResources().
                getResourceName(cres)));
        return null;
    }

    /**
     * Only the back button is handled, since fastUI registers this activity as a listener on that
     * button only.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == 2131230845) {
           super.finish();
        }
    }

    @Override
    public void upDateLanguage() {
        AppUtils appUtils = AppUtils.INSTANCE;
        String subvalue = "tit_log_off";
        TextView titleView = ((LogoutBinding)super.getBinding()).tvTit;
        appUtils.textViewSetValue(subvalue, titleView);
        TextView tipsView = ((LogoutBinding)super.getBinding()).tvTips;
        String tips = appUtils.getInternationalizationString(2131755160, "lab_log_off");
        // Turns each two-character backslash-n in the translated text into a real line break.
        tipsView.setText(tips.replace("\\n", "\n"));
    }
}

/*
 * Shows the lost-password help screen. getLayoutView checks the back button and two text views in
 * order, fastUI wires the back button, and upDateLanguage fills the title and the body text.
 */
package com.dratetia.studentmobilesim.index.mine.account.register;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.utils.AppUtils;

import androidx.viewbinding.ViewBindings;

import unnamed.BaseActivity;
import unnamed.LostPwdBinding;

public final class LostPwdActivity extends BaseActivity<LostPwdBinding> {

    @Override
    public void fastUI() {
        super.getBinding().btnBack.setOnClickListener((View.OnClickListener)this);
    }

    @Override
    public LostPwdBinding getLayoutView() {
        View view = super.getLayoutInflater().inflate(R.layout.lost_pwd,
                null, false);
        // Each null lookup stops the chain with cres left at that view's ID, so the exception
        // below can name it.
        int cres = R.id.back_button;
        ImageButton imageButton1 = (ImageButton)ViewBindings.findChildViewById(view, R.id.back_button);
        if(imageButton1 != null) {
            cres = R.id.tv_lab_l_l_pwd;
            TextView textView1 = (TextView)ViewBindings.findChildViewById(view, R.id.tv_lab_l_l_pwd);
            if (textView1 != null) {
                cres = R.id.tv_lab_lab_l_pwd;
                TextView textView2 = (TextView)ViewBindings.findChildViewById(view, R.id.tv_lab_lab_l_pwd);
                if (textView2 != null) {
                    return new LostPwdBinding((LinearLayout)view, imageButton1,
                            textView1, textView2);
                }
            }
        }
        // The message uses getResourceName, ending for example in tv_lab_lab_l_pwd when only the
        // body view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().
                getResourceName(cres)));
    }

    @Override
    public void onClick(View view){
        // Any other view ID is ignored; the back button closes the activity through finish.
        if (view.getId() == R.id.back_button) {
            super.finish();
        }
    }

    @Override
    public void upDateLanguage() {
        TextView titleView = super.getBinding().tvLabLLPwd;
        AppUtils appUtils = AppUtils.INSTANCE;
        String key = "lab_lost_pwd_t";
        // The title comes from the lab_lost_pwd_t resource, looked up by its ID and its key name.
        String text = (appUtils.getInternationalizationString(R.string.lab_lost_pwd_t, key));
        titleView.setText(text);
        TextView contentView = super.getBinding().tvLabLabLPwd;
        String content = appUtils.getInternationalizationString(R.string.lab_lost_pwd, "lab_lost_pwd");
        // Literal backslash-n pairs in the text become real line breaks before display.
        contentView.setText(content.replace("\\n", "\n"));
    }
}

/*
 * Builds the account and security screen: it inflates the layout into a binding, shows the stored
 * user name, and sends taps on four rows to the password, log-off, language and privacy screens.
 * getLayoutView, fastUI and upDateLanguage override BaseActivity hooks. fastUI also caches the
 * app's PackageInfo, and getPackageInfo requires that to have happened first. Labels are filled
 * through AppUtils lookups, and a MessageEvent of the update-language type fills them again so the
 * screen follows a language change.
 */
package com.dratetia.studentmobilesim.index.mine.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.MessageEvent;
import com.dratetia.studentmobilesim.index.WebActivity;
import com.dratetia.studentmobilesim.index.mine.setting.ToggleLanguageActivity;
import com.dratetia.studentmobilesim.utils.AppCompatActivityExtKt;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.Constant;

import unnamed.AccountSecurityBinding;
import unnamed.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MmkvStore;
import unnamed.ViewHelper;

public final class AccountSecurityActivity extends BaseActivity<AccountSecurityBinding> {

    /**
     * Set by fastUI and read through getPackageInfo, which throws while this is still null.
     */
    public PackageInfo packageInfo;

    @Override
    public void fastUI() {
        try {
            // The user name is read from MmkvStore under the same key string as
            // LoginActivityKt.SP_USER_NAME; what shows when nothing is stored depends on
            // readString.
            TextView textView3 = (TextView)super.getBinding().tvUserName;
            textView3.setText(MmkvStore.readString("SP_USER_NAME"));
            // Flags of 0 ask only for the basic package fields. getPackageInfo can throw the
            // checked NameNotFoundException, which the catch below passes on.
            PackageInfo packageInfo = super.getApplicationContext().getPackageManager().getPackageInfo(
                    super.getPackageName(), 0);
            this.packageInfo = packageInfo;
            // These four row IDs are exactly the cases onClick handles; the activity itself is the
            // listener, so each tap arrives there.
            for (int row : new int[]{R.id.ll_modify_pwd, R.id.ll_log_off, R.id.ll_language, R.id.ll_privacy}) {
                super.findViewById(row).setOnClickListener(this);
            }
        } catch (Throwable throwable) {
            // rethrow sends the original throwable up unchanged, so a checked exception leaves
            // fastUI without a throws clause and without wrapping.
            throw rethrow(throwable);
        }
    }


    @Override
    public AccountSecurityBinding getLayoutView() {
        View layoutInflater = super.getLayoutInflater().inflate(R.layout.account_security, null,
                false);
        // cres always holds the ID being checked at that moment, so when a lookup returns null the
        // exception below names that view. Each check runs only after the one before it succeeds,
        // and the first missing view ends the chain.
        int cres = R.id.account_user_name;
        TextView textView1 = (TextView)ViewBindings.findChildViewById(layoutInflater, R.id.account_user_name);
        if (textView1 != null){
            cres = R.id.account_title;
            if ((TextView)ViewBindings.findChildViewById(layoutInflater, R.id.account_title) != null) {
                cres = R.id.ll_modify_pwd;
                // The row layouts are only checked for presence; they are not passed to the
                // binding, and ll_language is not among the checked views.
                if ((LinearLayout)ViewBindings.findChildViewById(layoutInflater, R.id.ll_modify_pwd) != null) {
                    cres = R.id.ll_log_off;
                    if ((LinearLayout)ViewBindings.findChildViewById(layoutInflater, R.id.ll_log_off) != null) {
                        cres = R.id.ll_privacy;
                        if ((LinearLayout)ViewBindings.findChildViewById(layoutInflater, R.id.ll_privacy) != null){
                            cres = R.id.ll_user_name;
                            if ((LinearLayout)ViewBindings.findChildViewById(layoutInflater, R.id.ll_user_name) != null) {
                                cres = R.id.tv_use_name_label;
                                TextView textView2 = (TextView)ViewBindings.findChildViewById(layoutInflater, R.id.tv_use_name_label);
                                if (textView2 != null) {
                                    cres = R.id.tv_modify_pwd;
                                    TextView textView3 = (TextView)ViewBindings.findChildViewById(layoutInflater, R.id.tv_modify_pwd);
                                    if (textView3 != null) {
                                        cres = R.id.account_toolbar;
                                        View view1 = ViewBindings.findChildViewById(layoutInflater, R.id.account_toolbar);
                                        if (view1 != null) {
                                            // The toolbar goes to ViewHelper.configureView as soon
                                            // as it is found, before the remaining checks, and is
                                            // not kept in the binding.
                                            ViewHelper.configureView(view1);
                                            cres = R.id.tv_log_off;
                                            TextView textView4 = (TextView)ViewBindings.findChildViewById(layoutInflater, R.id.tv_log_off);
                                            if (textView4 != null) {
                                                cres = R.id.view_line1;
                                                View view2 = ViewBindings.findChildViewById(layoutInflater, R.id.view_line1);
                                                if (view2 != null) {
                                                    cres = R.id.view_line2;
                                                    View view3 = ViewBindings.findChildViewById(layoutInflater, R.id.view_line2);
                                                    if (view3 != null) {
                                                        cres = R.id.view_line3;
                                                        View view4 = ViewBindings.findChildViewById(layoutInflater, R.id.view_line3);
                                                        if (view4 != null) {
                                                            // The root is cast to ConstraintLayout, so the
                                                            // layout's root must be one; the binding keeps four
                                                            // text views and three divider views.
                                                            return new AccountSecurityBinding((ConstraintLayout)layoutInflater, textView1, textView2, textView3,
                                                                    textView4, view2, view3, view4);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if only tv_log_off is absent, cres was last set to R.id.tv_log_off and the
        // message ends with that view's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(layoutInflater.getResources().
                getResourceName(cres)));
    }


    @Override
    public void onClick(View view) {
        // The base class sees every click first; IDs that match no case below are left to it
        // alone.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_modify_pwd :{
                // Three rows open another screen through startActivityInFade, using an intent
                // built on the base context.
                AppCompatActivityExtKt.startActivityInFade(this, new Intent(super.getBaseContext(), NewPWDActivity.class));
                break;
            }
            case R.id.ll_log_off : {
                AppCompatActivityExtKt.startActivityInFade(this, new Intent(super.getBaseContext(), LogoutActivity.class));
                break;
            }
            case R.id.ll_language : {
                AppCompatActivityExtKt.startActivityInFade(this, new Intent(super.getBaseContext(), ToggleLanguageActivity.class));
                break;
            }
            case R.id.ll_privacy : {
                // The privacy row instead starts WebActivity directly, passing a title and a fixed
                // page address as the title and url extras; this title comes from getString, not
                // the AppUtils lookup the other labels use.
                Intent intent1 = new Intent(this, WebActivity.class);
                int cres2 = R.string.lab_privacypolicy_title;
                intent1.putExtra("title", super.getString(cres2));
                intent1.putExtra("url", "https://www.company.example/privacy_policy.html");
                this.startActivity(intent1);
                break;
            }
        }
    }

    @Override
    public void upDateLanguage() {
        AppUtils appUtils = AppUtils.INSTANCE;
        String issue = "lab_account_security";
        // Each label comes from getInternationalizationString with its resource ID and the
        // resource name as a string key; the action bar title goes through initActionBar rather
        // than a bound view.
        super.initActionBar((appUtils.getInternationalizationString(R.string.lab_account_security, issue)));
        // Only the static labels are refreshed; the user name value set in fastUI is left as it
        // is.
        TextView useNameView = super.getBinding().tvUseNameLabel;
        issue = appUtils.getInternationalizationString(R.string.tit_use_name, "tit_use_name");
        useNameView.setText(issue);
        TextView textView = super.getBinding().tvModifyPwd;
        issue = appUtils.getInternationalizationString(R.string.tit_modify_pwd, "tit_modify_pwd");
        textView.setText(issue);
        textView = super.getBinding().tvLogOff;
        issue = appUtils.getInternationalizationString(R.string.tit_log_off, "tit_log_off");
        textView.setText(issue);
    }

    public final PackageInfo getPackageInfo() {
        PackageInfo packageInfo = this.packageInfo;
        if (packageInfo != null) {
            return packageInfo;
        }
        // Reached only when fastUI has not yet stored the info;
        // throwUninitializedPropertyAccessException always throws, and the next line only tells
        // the compiler the method ends here.
        Intrinsics.throwUninitializedPropertyAccessException("packageInfo");
        throw (RuntimeException)null;
    }

    public final void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    @Override
    public void subscribeEventBut(MessageEvent event){
        String stringMessage = event.getType();
        String subvalue = Constant.INSTANCE.getUPDATELANGUAGE();
        // areEqual compares with equals and tolerates null on either side; any event whose type
        // differs is ignored.
        if (Intrinsics.areEqual(stringMessage, subvalue)){
            this.upDateLanguage();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // throwable leaves as is; the RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}

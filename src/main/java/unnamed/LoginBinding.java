package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class LoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final TextView tvLang;

    @NonNull
    public final TextView tvSetting;

    @NonNull
    public final ImageView ivNetCheck;

    @NonNull
    public final TextView tvUseName;

    @NonNull
    public final EditText etUsername;

    @NonNull
    public final ImageView ivClearUsername;

    @NonNull
    public final TextView tvUsePwd;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final ImageView ivClearPassword;

    @NonNull
    public final CompoundButton cbShowPassword;

    @NonNull
    public final TextView btnLogin;

    @NonNull
    public final TextView tvLoginRegister;

    @NonNull
    public final TextView tvLoginPwdLost;

    @NonNull
    public final CompoundButton cbAgree;

    @NonNull
    public final TextView tvAgree;

    @NonNull
    public final TextView tvLoginPrivacypolicy;

    @NonNull
    public final TextView tvNote;

    public LoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContent, @NonNull TextView tvLang, @NonNull TextView tvSetting, @NonNull ImageView ivNetCheck, @NonNull TextView tvUseName, @NonNull EditText etUsername, @NonNull ImageView ivClearUsername, @NonNull TextView tvUsePwd, @NonNull EditText etPassword, @NonNull ImageView ivClearPassword, @NonNull CheckBox cbShowPassword, @NonNull TextView btnLogin, @NonNull TextView tvLoginRegister, @NonNull TextView tvLoginPwdLost, @NonNull CheckBox cbAgree, @NonNull TextView tvAgree, @NonNull TextView tvLoginPrivacypolicy, @NonNull TextView tvNote) {
        this.rootView = rootView;
        this.llContent = llContent;
        this.tvLang = tvLang;
        this.tvSetting = tvSetting;
        this.ivNetCheck = ivNetCheck;
        this.tvUseName = tvUseName;
        this.etUsername = etUsername;
        this.ivClearUsername = ivClearUsername;
        this.tvUsePwd = tvUsePwd;
        this.etPassword = etPassword;
        this.ivClearPassword = ivClearPassword;
        this.cbShowPassword = cbShowPassword;
        this.btnLogin = btnLogin;
        this.tvLoginRegister = tvLoginRegister;
        this.tvLoginPwdLost = tvLoginPwdLost;
        this.cbAgree = cbAgree;
        this.tvAgree = tvAgree;
        this.tvLoginPrivacypolicy = tvLoginPrivacypolicy;
        this.tvNote = tvNote;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }
            id = R.id.tv_lang;
            TextView tvLang = ViewBindings.findChildViewById(rootView, id);
            if (tvLang == null) {
                break missingId;
            }
            id = R.id.tv_setting;
            TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvSetting == null) {
                break missingId;
            }
            id = R.id.iv_net_check;
            ImageView ivNetCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivNetCheck == null) {
                break missingId;
            }
            id = R.id.tv_use_name;
            TextView tvUseName = ViewBindings.findChildViewById(rootView, id);
            if (tvUseName == null) {
                break missingId;
            }
            id = R.id.et_username;
            EditText etUsername = ViewBindings.findChildViewById(rootView, id);
            if (etUsername == null) {
                break missingId;
            }
            id = R.id.iv_clear_username;
            ImageView ivClearUsername = ViewBindings.findChildViewById(rootView, id);
            if (ivClearUsername == null) {
                break missingId;
            }
            id = R.id.tv_use_pwd;
            TextView tvUsePwd = ViewBindings.findChildViewById(rootView, id);
            if (tvUsePwd == null) {
                break missingId;
            }
            id = R.id.et_password;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }
            id = R.id.iv_clear_password;
            ImageView ivClearPassword = ViewBindings.findChildViewById(rootView, id);
            if (ivClearPassword == null) {
                break missingId;
            }
            id = R.id.cb_show_password;
            CheckBox cbShowPassword = ViewBindings.findChildViewById(rootView, id);
            if (cbShowPassword == null) {
                break missingId;
            }
            id = R.id.btn_login;
            TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }
            id = R.id.tv_login_register;
            TextView tvLoginRegister = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginRegister == null) {
                break missingId;
            }
            id = R.id.tv_login_pwd_lost;
            TextView tvLoginPwdLost = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginPwdLost == null) {
                break missingId;
            }
            id = R.id.cb_agree;
            CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
            if (cbAgree == null) {
                break missingId;
            }
            id = R.id.tv_agree;
            TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
            if (tvAgree == null) {
                break missingId;
            }
            id = R.id.tv_login_privacypolicy;
            TextView tvLoginPrivacypolicy = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginPrivacypolicy == null) {
                break missingId;
            }
            id = R.id.tv_note;
            TextView tvNote = ViewBindings.findChildViewById(rootView, id);
            if (tvNote == null) {
                break missingId;
            }
            return new LoginBinding((LinearLayout) rootView, llContent, tvLang, tvSetting, ivNetCheck, tvUseName, etUsername, ivClearUsername, tvUsePwd, etPassword, ivClearPassword, cbShowPassword, btnLogin, tvLoginRegister, tvLoginPwdLost, cbAgree, tvAgree, tvLoginPrivacypolicy, tvNote);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

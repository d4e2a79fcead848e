/*
 * Tells the user their access ended and sends them to login. The "mode" extra selects the message:
 * "1" for invalid access, anything else for a login elsewhere. The confirm button clears
 * UserSession and starts LoginActivity in a fresh task, and the back key is ignored. Callers
 * launch it through the static show, which delegates to Companion.show. That method adds NEW_TASK
 * for non-Activity contexts and swallows launch errors.
 */
package com.dratetia.studentmobilesim.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity;
import com.dratetia.studentmobilesim.utils.AppUtils;

import androidx.activity.OnBackPressedCallback;

import unnamed.BaseActivity;
import unnamed.LogoutBinding;
import unnamed.UserSession;

public final class LogoutDialogActivity extends BaseActivity<LogoutBinding>
{
    /**
     * Sole Companion instance. Its constructor is private, so this field is the only way to reach
     * show.
     */
    public static final Companion Companion = new Companion();

    @Override
    public void fastUI() {
        // A missing extra is treated as "1". Any other value, including "" or "2", selects the
        // other-login message.
        String s = this.getIntent().getStringExtra("mode");
        if (s == null) {
            s = "1";
        }
        final String internationalizationString;
        if (s.equals("1")) {
            internationalizationString = AppUtils.INSTANCE.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid");
        }
        else {
            final AppUtils instance = AppUtils.INSTANCE;
            internationalizationString = instance.getInternationalizationString(R.string.tip_other_login, "tip_other_login");
        }
        this.getBinding().confirmButton.setText((CharSequence)AppUtils.INSTANCE.getInternationalizationString(R.string.btn_confirm, "btn_confirm"));
        // The message view is built in code and appended to the container from the layout.
        final TextView textView = new TextView((Context)this);
        textView.setTextColor(this.getColor(R.color.tab_text_color));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText((CharSequence)internationalizationString);
        this.getBinding().container.addView((View)textView);
        // Clears the session before login starts. CLEAR_TASK with NEW_TASK removes every activity
        // in the task, including this one, so no finish() call is needed.
        this.getBinding().confirmButton.setOnClickListener(v -> {
            UserSession.clearSession();
            final Intent intent = new Intent((Context)this, (Class)LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        });
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses are swallowed so the dialog can only be left via the confirm button
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
    }
    
    @Override
    public LogoutBinding getLayoutView() {
        final View view = this.getLayoutInflater().inflate(R.layout.logout, null, false);
        // id tracks the view being looked up, so the exception names the first one missing.
        // title_text must exist but is not stored in the binding. The root is a ConstraintLayout.
        int id = R.id.container;
        final RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.container);
        if (container != null) {
            final ConstraintLayout rootLayout = (ConstraintLayout) view;
            id = R.id.confirm_button;
            final TextView confirmButton = (TextView) ViewBindings.findChildViewById(view, R.id.confirm_button);
            if (confirmButton != null) {
                id = R.id.title_text;
                if ((TextView) ViewBindings.findChildViewById(view, R.id.title_text) != null) {
                    return new LogoutBinding(rootLayout, container, confirmButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    
    /**
     * Static form of the confirm handler: clears the session, then opens LoginActivity in a
     * cleared new task.
     */
    public static final void openLoginScreen(final LogoutDialogActivity activity, final View view) {
        UserSession.clearSession();
        final Intent intent = new Intent((Context)activity, (Class)LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
    
    // The entry point the Kotlin callers use.
    public static void show(final Context context, final String mode) {
        Companion.show(context, mode);
    }

    public static final class Companion
    {
        private Companion() {
        }
        
        public final void show(final Context context, final String mode) {
            try {
                final Intent intent = new Intent(context, (Class)LogoutDialogActivity.class);
                intent.putExtra("mode", mode);
                // Starting an activity from a non-Activity context, such as the Application,
                // requires NEW_TASK. From an Activity, the dialog joins the caller's task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

package com.dratetia.studentmobilesim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/send_msg.xml (hand-written). */
public final class SendMsgBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final TextView replyHint;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final EditText contentEdit;

    @NonNull
    public final TextView countText;

    @NonNull
    public final ImageButton addReceiverButton;

    @NonNull
    public final TextView receiverLabel;

    @NonNull
    public final TextView themeLabel;

    @NonNull
    public final SendMsgBarBinding toolbar;

    public SendMsgBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentContainer, @NonNull TextView replyHint, @NonNull TextView titleText, @NonNull EditText contentEdit, @NonNull TextView countText, @NonNull ImageButton addReceiverButton, @NonNull TextView receiverLabel, @NonNull TextView themeLabel, @NonNull SendMsgBarBinding toolbar) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.replyHint = replyHint;
        this.titleText = titleText;
        this.contentEdit = contentEdit;
        this.countText = countText;
        this.addReceiverButton = addReceiverButton;
        this.receiverLabel = receiverLabel;
        this.themeLabel = themeLabel;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SendMsgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SendMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.send_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SendMsgBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content_container;
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }
            id = R.id.reply_hint;
            TextView replyHint = ViewBindings.findChildViewById(rootView, id);
            if (replyHint == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.content_edit;
            EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
            if (contentEdit == null) {
                break missingId;
            }
            id = R.id.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            id = R.id.addReceiverButton;
            ImageButton addReceiverButton = ViewBindings.findChildViewById(rootView, id);
            if (addReceiverButton == null) {
                break missingId;
            }
            id = R.id.receiver_label;
            TextView receiverLabel = ViewBindings.findChildViewById(rootView, id);
            if (receiverLabel == null) {
                break missingId;
            }
            id = R.id.theme_label;
            TextView themeLabel = ViewBindings.findChildViewById(rootView, id);
            if (themeLabel == null) {
                break missingId;
            }
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            SendMsgBarBinding toolbar = SendMsgBarBinding.bind(toolbarView);
            return new SendMsgBinding((LinearLayout) rootView, contentContainer, replyHint, titleText, contentEdit, countText, addReceiverButton, receiverLabel, themeLabel, toolbar);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** One question of the course Q&A (answer_item): asker, course, date, text, answer count and delete on own questions;
 *  also a new reply (answer_reply_item), with a link to its thread and a reply button. */
public final class AnswerItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView userName;

    @NonNull
    public final TextView lessonType;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView content;

    @NonNull
    public final LinearLayout answerContainer;

    @NonNull
    public final TextView answerCount;

    @NonNull
    public final TextView deleteButton;


    // The same views under the names the Q&A list (tv*) and the new-reply list read.
    public final TextView tvUserName;
    public final TextView tvContent;
    public final TextView tvLessonType;
    public final TextView tvDate;
    public final LinearLayout layoutInfo;
    public final TextView tvAnswerCount;
    public final ImageView ivAvatar;
    public final TextView tvDelete;
    public final LinearLayout rootLayout;
    public final TextView nameText;
    public final TextView contentText;
    public final TextView dateText;
    public final TextView typeText;
    public final ImageView avatarImage;

    /** Only in answer_reply_item (the new-reply list): the link to the thread and the reply button. */
    @Nullable
    public final TextView detailText;

    @Nullable
    public final TextView replyButton;

    public AnswerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull TextView userName, @NonNull TextView lessonType, @NonNull TextView date, @NonNull TextView content, @NonNull LinearLayout answerContainer, @NonNull TextView answerCount, @NonNull TextView deleteButton) {
        this(rootView, avatar, userName, lessonType, date, content, answerContainer, answerCount, deleteButton, null, null);
    }

    public AnswerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull TextView userName, @NonNull TextView lessonType, @NonNull TextView date, @NonNull TextView content, @NonNull LinearLayout answerContainer, @NonNull TextView answerCount, @NonNull TextView deleteButton, @Nullable TextView detailText, @Nullable TextView replyButton) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.userName = userName;
        this.lessonType = lessonType;
        this.date = date;
        this.content = content;
        this.answerContainer = answerContainer;
        this.answerCount = answerCount;
        this.deleteButton = deleteButton;
        this.tvUserName = userName;
        this.tvContent = content;
        this.tvLessonType = lessonType;
        this.tvDate = date;
        this.layoutInfo = answerContainer;
        this.tvAnswerCount = answerCount;
        this.ivAvatar = avatar;
        this.tvDelete = deleteButton;
        this.rootLayout = rootView;
        this.nameText = userName;
        this.contentText = content;
        this.dateText = date;
        this.typeText = lessonType;
        this.avatarImage = avatar;
        this.detailText = detailText;
        this.replyButton = replyButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnswerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnswerItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.answer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnswerItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.user_name;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }
            id = R.id.lesson_type;
            TextView lessonType = ViewBindings.findChildViewById(rootView, id);
            if (lessonType == null) {
                break missingId;
            }
            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }
            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.answer_container;
            LinearLayout answerContainer = ViewBindings.findChildViewById(rootView, id);
            if (answerContainer == null) {
                break missingId;
            }
            id = R.id.answer_count;
            TextView answerCount = ViewBindings.findChildViewById(rootView, id);
            if (answerCount == null) {
                break missingId;
            }
            id = R.id.question_response_tv;
            TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }
            TextView detailText = ViewBindings.findChildViewById(rootView, R.id.detail_text);
            TextView replyButton = ViewBindings.findChildViewById(rootView, R.id.d);
            return new AnswerItemBinding((LinearLayout) rootView, avatar, userName, lessonType, date, content, answerContainer, answerCount, deleteButton, detailText, replyButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

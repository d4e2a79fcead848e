package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.zhy.view.flowlayout.FlowLayout;

/** View binding of chinese_phonetic (ChinesePhoneticActivity, which looks its views up itself and calls the constructor). */
public final class ChinesePhoneticBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final FlowLayout resultLayout;

    @NonNull
    public final ImageView resetButton;

    @NonNull
    public final LinearLayout inputArea;

    @NonNull
    public final LinearLayout resultArea;

    @NonNull
    public final TextView originalTextLabel;

    @NonNull
    public final TextView phoneticLabel;

    @NonNull
    public final RadioButton onlyPinyinButton;

    @NonNull
    public final RadioButton chineseAndPinyinButton;

    public ChinesePhoneticBinding(@NonNull LinearLayout rootView, @NonNull EditText inputText, @NonNull FlowLayout resultLayout, @NonNull ImageView resetButton, @NonNull LinearLayout inputArea, @NonNull LinearLayout resultArea, @NonNull TextView originalTextLabel, @NonNull TextView phoneticLabel, @NonNull RadioButton onlyPinyinButton, @NonNull RadioButton chineseAndPinyinButton) {
        this.rootView = rootView;
        this.inputText = inputText;
        this.resultLayout = resultLayout;
        this.resetButton = resetButton;
        this.inputArea = inputArea;
        this.resultArea = resultArea;
        this.originalTextLabel = originalTextLabel;
        this.phoneticLabel = phoneticLabel;
        this.onlyPinyinButton = onlyPinyinButton;
        this.chineseAndPinyinButton = chineseAndPinyinButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChinesePhoneticBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChinesePhoneticBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chinese_phonetic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChinesePhoneticBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.input_text;
            EditText inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }
            id = R.id.result_layout;
            FlowLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
            if (resultLayout == null) {
                break missingId;
            }
            id = R.id.reset_button;
            ImageView resetButton = ViewBindings.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missingId;
            }
            id = R.id.input_area;
            LinearLayout inputArea = ViewBindings.findChildViewById(rootView, id);
            if (inputArea == null) {
                break missingId;
            }
            id = R.id.result_area;
            LinearLayout resultArea = ViewBindings.findChildViewById(rootView, id);
            if (resultArea == null) {
                break missingId;
            }
            id = R.id.original_text_label;
            TextView originalTextLabel = ViewBindings.findChildViewById(rootView, id);
            if (originalTextLabel == null) {
                break missingId;
            }
            id = R.id.phonetic_label;
            TextView phoneticLabel = ViewBindings.findChildViewById(rootView, id);
            if (phoneticLabel == null) {
                break missingId;
            }
            id = R.id.only_pinyin_button;
            RadioButton onlyPinyinButton = ViewBindings.findChildViewById(rootView, id);
            if (onlyPinyinButton == null) {
                break missingId;
            }
            id = R.id.chinese_and_pinyin_button;
            RadioButton chineseAndPinyinButton = ViewBindings.findChildViewById(rootView, id);
            if (chineseAndPinyinButton == null) {
                break missingId;
            }
            return new ChinesePhoneticBinding((LinearLayout) rootView, inputText, resultLayout, resetButton, inputArea, resultArea, originalTextLabel, phoneticLabel, onlyPinyinButton, chineseAndPinyinButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

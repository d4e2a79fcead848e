package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of fragment_hsk (HSKActivity). */
public final class FragmentHskBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbHsk1;

    @NonNull
    public final CheckBox cbHsk2;

    @NonNull
    public final CheckBox cbHsk3;

    @NonNull
    public final CheckBox cbHsk4;

    @NonNull
    public final CheckBox cbHsk5;

    @NonNull
    public final CheckBox cbHsk6;

    @NonNull
    public final CheckBox cbHsk7;

    @NonNull
    public final ExpandableListView elvAnalysis;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final TextView tvLevelVocabulary;

    @NonNull
    public final TextView tvOriginalText;

    @NonNull
    public final WebView wvResult;

    public FragmentHskBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbHsk1, @NonNull CheckBox cbHsk2, @NonNull CheckBox cbHsk3, @NonNull CheckBox cbHsk4, @NonNull CheckBox cbHsk5, @NonNull CheckBox cbHsk6, @NonNull CheckBox cbHsk7, @NonNull ExpandableListView elvAnalysis, @NonNull EditText etContent, @NonNull ImageView ivClear, @NonNull TextView tvLevelVocabulary, @NonNull TextView tvOriginalText, @NonNull WebView wvResult) {
        this.rootView = rootView;
        this.cbHsk1 = cbHsk1;
        this.cbHsk2 = cbHsk2;
        this.cbHsk3 = cbHsk3;
        this.cbHsk4 = cbHsk4;
        this.cbHsk5 = cbHsk5;
        this.cbHsk6 = cbHsk6;
        this.cbHsk7 = cbHsk7;
        this.elvAnalysis = elvAnalysis;
        this.etContent = etContent;
        this.ivClear = ivClear;
        this.tvLevelVocabulary = tvLevelVocabulary;
        this.tvOriginalText = tvOriginalText;
        this.wvResult = wvResult;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHskBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_hsk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHskBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cb_hsk1;
            CheckBox cbHsk1 = ViewBindings.findChildViewById(rootView, id);
            if (cbHsk1 == null) {
                break missingId;
            }
            id = R.id.cb_hsk2;
            CheckBox cbHsk2 = ViewBindings.findChildViewById(rootView, id);
            if (cbHsk2 == null) {
                break missingId;
            }
            id = R.id.cb_hsk3;
            CheckBox cbHsk3 = ViewBindings.findChildViewById(rootView, id);
            if (cbHsk3 == null) {
                break missingId;
            }
            id = R.id.cb_hsk4;
            CheckBox cbHsk4 = ViewBindings.findChildViewById(rootView, id);
            if (cbHsk4 == null) {
                break missingId;
            }
            id = R.id.cb_hsk5;
            CheckBox cbHsk5 = ViewBindings.findChildViewById(rootView, id);
            if (cbHsk5 == null) {
                break missingId;
            }
            id = R.id.cb_hsk6;
            CheckBox cbHsk6 = ViewBindings.findChildViewById(rootView, id);
            if (cbHsk6 == null) {
                break missingId;
            }
            id = R.id.cb_hsk7;
            CheckBox cbHsk7 = ViewBindings.findChildViewById(rootView, id);
            if (cbHsk7 == null) {
                break missingId;
            }
            id = R.id.elv_analysis;
            ExpandableListView elvAnalysis = ViewBindings.findChildViewById(rootView, id);
            if (elvAnalysis == null) {
                break missingId;
            }
            id = R.id.et_content;
            EditText etContent = ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }
            id = R.id.iv_clear;
            ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }
            id = R.id.tv_level_vocabulary;
            TextView tvLevelVocabulary = ViewBindings.findChildViewById(rootView, id);
            if (tvLevelVocabulary == null) {
                break missingId;
            }
            id = R.id.tv_original_text;
            TextView tvOriginalText = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalText == null) {
                break missingId;
            }
            id = R.id.wv_result;
            WebView wvResult = ViewBindings.findChildViewById(rootView, id);
            if (wvResult == null) {
                break missingId;
            }
            return new FragmentHskBinding((LinearLayout) rootView, cbHsk1, cbHsk2, cbHsk3, cbHsk4, cbHsk5, cbHsk6, cbHsk7, elvAnalysis, etContent, ivClear, tvLevelVocabulary, tvOriginalText, wvResult);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

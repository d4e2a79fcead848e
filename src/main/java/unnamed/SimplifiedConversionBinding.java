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

/** View binding of simplified_conversion (SimplifiedConversionActivity, which looks its views up itself and calls the constructor). */
public final class SimplifiedConversionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final ImageView resetButton;

    @NonNull
    public final LinearLayout inputArea;

    @NonNull
    public final LinearLayout resultArea;

    @NonNull
    public final TextView conversionLabel;

    @NonNull
    public final TextView originalTextLabel;

    @NonNull
    public final EditText resultText;

    @NonNull
    public final RadioButton contrastButton;

    @NonNull
    public final RadioButton conversionButton;

    public SimplifiedConversionBinding(@NonNull LinearLayout rootView, @NonNull EditText inputText, @NonNull ImageView resetButton, @NonNull LinearLayout inputArea, @NonNull LinearLayout resultArea, @NonNull TextView conversionLabel, @NonNull TextView originalTextLabel, @NonNull EditText resultText, @NonNull RadioButton contrastButton, @NonNull RadioButton conversionButton) {
        this.rootView = rootView;
        this.inputText = inputText;
        this.resetButton = resetButton;
        this.inputArea = inputArea;
        this.resultArea = resultArea;
        this.conversionLabel = conversionLabel;
        this.originalTextLabel = originalTextLabel;
        this.resultText = resultText;
        this.contrastButton = contrastButton;
        this.conversionButton = conversionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimplifiedConversionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimplifiedConversionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.simplified_conversion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimplifiedConversionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.input_text;
            EditText inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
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
            id = R.id.result_area_conversion;
            LinearLayout resultArea = ViewBindings.findChildViewById(rootView, id);
            if (resultArea == null) {
                break missingId;
            }
            id = R.id.conversion_label;
            TextView conversionLabel = ViewBindings.findChildViewById(rootView, id);
            if (conversionLabel == null) {
                break missingId;
            }
            id = R.id.original_text_label;
            TextView originalTextLabel = ViewBindings.findChildViewById(rootView, id);
            if (originalTextLabel == null) {
                break missingId;
            }
            id = R.id.conversion_result_text;
            EditText resultText = ViewBindings.findChildViewById(rootView, id);
            if (resultText == null) {
                break missingId;
            }
            id = R.id.contrast_button;
            RadioButton contrastButton = ViewBindings.findChildViewById(rootView, id);
            if (contrastButton == null) {
                break missingId;
            }
            id = R.id.conversion_button;
            RadioButton conversionButton = ViewBindings.findChildViewById(rootView, id);
            if (conversionButton == null) {
                break missingId;
            }
            return new SimplifiedConversionBinding((LinearLayout) rootView, inputText, resetButton, inputArea, resultArea, conversionLabel, originalTextLabel, resultText, contrastButton, conversionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

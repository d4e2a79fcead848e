/*
 * Converts typed Chinese text between simplified and traditional forms, and can also show each
 * character next to its converted form. fastUI wires the three buttons to this activity's onClick
 * and warms up the converter on a worker thread. onClick hides the input area and then either
 * alternates the conversion direction through toggle or builds a side-by-side comparison with
 * spans in toSimplifiedAndComplex. The reset icon brings back the input area, and upDateLanguage
 * reapplies stored labels.
 */
package com.dratetia.studentmobilesim.index.home.tools;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.index.home.tools.span.SimpAndFanSpan;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.pinyin.ChineseHelper;

import unnamed.BaseActivity;
import unnamed.MmkvStore;
import unnamed.SimplifiedConversionBinding;

public final class SimplifiedConversionActivity extends BaseActivity<SimplifiedConversionBinding> {
    /**
     * Sizing for the comparison spans, set in fastUI to 50 px text with 0.9 em letter spacing and
     * shared by every SimpAndFanSpan that toSimplifiedAndComplex builds.
     */
    private final TextPaint mTextPaint = new TextPaint();

    /**
     * The result field's Editable from the last comparison; the spans are attached to it directly.
     */
    private Editable sourceText;

    /**
     * Direction flag flipped by each conversion click; reset does not clear it, so the next click
     * continues the alternation from where it stopped.
     */
    private boolean isToggled = false;

    @Override
    public void fastUI() {
        initActionBar(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_simplified_conversion, "tit_simplified_conversion"));
        getBinding().conversionButton.setOnClickListener(this);
        getBinding().contrastButton.setOnClickListener(this);
        getBinding().resetButton.setOnClickListener(this);
        mTextPaint.setTextSize(50);
        mTextPaint.setLetterSpacing(0.9f);
        // Runs both conversions once on a new thread, so any one-time setup the converter does on
        // first use happens off the main thread, before the first real conversion.
        Thread thread = new Thread(SimplifiedConversionActivity::warmUpChineseHelper);
        thread.start();
    }

    @Override
    public SimplifiedConversionBinding getLayoutView() {
        View view = getLayoutInflater().inflate(R.layout.simplified_conversion, null, false);
        // Each missingId assignment comes before its lookup, so the exception names the first
        // absent view; for example, it names conversion_result_text when every earlier view was
        // found.
        int missingId = R.id.input_text;
        EditText inputText = (EditText) ViewBindings.findChildViewById(view, R.id.input_text);
        if (inputText != null) {
            missingId = R.id.reset_button;
            ImageView resetButton = (ImageView) ViewBindings.findChildViewById(view, R.id.reset_button);
            if (resetButton != null) {
                missingId = R.id.input_area;
                LinearLayout inputArea = (LinearLayout) ViewBindings.findChildViewById(view, R.id.input_area);
                if (inputArea != null) {
                    missingId = R.id.result_area_conversion;
                    LinearLayout resultArea = (LinearLayout) ViewBindings.findChildViewById(view, R.id.result_area_conversion);
                    if (resultArea != null) {
                        missingId = R.id.conversion_label;
                        TextView conversionLabel = (TextView) ViewBindings.findChildViewById(view, R.id.conversion_label);
                        if (conversionLabel != null) {
                            missingId = R.id.original_text_label;
                            TextView originalTextLabel = (TextView) ViewBindings.findChildViewById(view, R.id.original_text_label);
                            if (originalTextLabel != null) {
                                missingId = R.id.conversion_result_text;
                                EditText resultText = (EditText) ViewBindings.findChildViewById(view, R.id.conversion_result_text);
                                if (resultText != null) {
                                    missingId = R.id.contrast_button;
                                    RadioButton contrastButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.contrast_button);
                                    if (contrastButton != null) {
                                        missingId = R.id.conversion_button;
                                        RadioButton conversionButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.conversion_button);
                                        if (conversionButton != null) {
                                            return new SimplifiedConversionBinding((LinearLayout) view, inputText, resetButton, inputArea, resultArea,
                                                    conversionLabel, originalTextLabel, resultText, contrastButton, conversionButton);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
            case R.id.header_btn_left:
                finish();
                break;
            // Shows the input again and unchecks both buttons; the result text and the toggle
            // direction are left as they are.
            case R.id.reset_button:
                getBinding().inputArea.setVisibility(View.VISIBLE);
                getBinding().resultArea.setVisibility(View.GONE);
                getBinding().conversionButton.setChecked(false);
                getBinding().contrastButton.setChecked(false);
                break;
            case R.id.conversion_button:
                // Empty input unchecks the radio button just clicked and shows a toast, so neither
                // conversion runs and the input area stays visible.
                if (getBinding().inputText.getText().length() == 0) {
                    if (view instanceof RadioButton) {
                        ((RadioButton) view).setChecked(false);
                    }
                    AppUtils.INSTANCE.showToast(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_context_not_null, "lab_context_not_null"));
                    return;
                }
                getBinding().inputArea.setVisibility(View.GONE);
                getBinding().resultArea.setVisibility(View.VISIBLE);
                // Each click flips the direction: the first click after launch shows the output of
                // convertToFanChinese, the second the output of convertToSimplifiedChinese, and so
                // on.
                toggle();
                break;
            case R.id.contrast_button:
                if (getBinding().inputText.getText().length() == 0) {
                    if (view instanceof RadioButton) {
                        ((RadioButton) view).setChecked(false);
                    }
                    AppUtils.INSTANCE.showToast(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_context_not_null, "lab_context_not_null"));
                    return;
                }
                getBinding().inputArea.setVisibility(View.GONE);
                getBinding().resultArea.setVisibility(View.VISIBLE);
                toSimplifiedAndComplex();
                break;
        }
    }

    @Override
    public void upDateLanguage() {
        // The same stored title is used for both the action bar and the conversion button; empty
        // values leave the current text unchanged.
        String tit_simplified_conversion_nav = MmkvStore.readString("tit_simplified_conversion");
        if (tit_simplified_conversion_nav.length() > 0) {
            initActionBar(tit_simplified_conversion_nav);
        }
        String tit_simplified_conversion = MmkvStore.readString("tit_simplified_conversion");
        if (tit_simplified_conversion.length() > 0) {
            getBinding().conversionButton.setText(tit_simplified_conversion);
        }
        String tit_simplified_contrast = MmkvStore.readString("tit_simplified_contrast");
        if (tit_simplified_contrast.length() > 0) {
            getBinding().contrastButton.setText(tit_simplified_contrast);
        }
        String lab_convert_help = MmkvStore.readString("lab_convert_help");
        if (lab_convert_help.length() > 0) {
            // Stored hints contain a literal backslash followed by n, which becomes a real line
            // break in the hint.
            getBinding().inputText.setHint(lab_convert_help.replace("\\n", "\n"));
        }
        AppUtils.INSTANCE.textViewSetValue("tit_original_text", getBinding().originalTextLabel);
        AppUtils.INSTANCE.textViewSetValue("tit_conversion", getBinding().conversionLabel);
    }

    /**
     * Both directions run once on empty input, so any first-use setup for either conversion is
     * done ahead of time.
     */
    private static void initChineseHelper() {
        ChineseHelper.INSTANCE.convertToFanChinese("");
        ChineseHelper.INSTANCE.convertToSimplifiedChinese("");
    }

    public static void warmUpChineseHelper() {
        initChineseHelper();
    }

    /**
     * Replaces the result field's contents with the output of convertToFanChinese for the whole
     * input.
     */
    private void toSimplified() {
        String result = ChineseHelper.INSTANCE.convertToFanChinese(getBinding().inputText.getText().toString());
        getBinding().resultText.setText(result);
    }

    /**
     * Replaces the result field's contents with the output of convertToSimplifiedChinese for the
     * whole input.
     */
    private void toComplex() {
        String result = ChineseHelper.INSTANCE.convertToSimplifiedChinese(getBinding().inputText.getText().toString());
        getBinding().resultText.setText(result);
    }

    private void toggle() {
        isToggled = !isToggled;
        if (isToggled) {
            toSimplified();
        } else {
            toComplex();
        }
    }

    private void toSimplifiedAndComplex() {
        // The input is copied into the result field first, so the spans go onto that field's own
        // Editable and the input text stays without spans.
        getBinding().resultText.setText(getBinding().inputText.getText());
        sourceText = getBinding().resultText.getText();
        // The whole text is converted once and then read one UTF-16 unit at a time, pairing index
        // i of the source with index i of the converted string; for input 汉字, index 0 pairs 汉 with
        // the converted string's first unit.
        String fanChineseText = ChineseHelper.INSTANCE.convertToFanChinese(sourceText.toString());
        for (int i = 0, size = sourceText.length(); i < size; i++) {
            SimpAndFanSpan simplifiedAndComplexSpan = new SimpAndFanSpan(sourceText.subSequence(i, i + 1).toString(), fanChineseText.substring(i, i + 1), mTextPaint);
            // Each span covers exactly one position, from i to i+1, and being exclusive at both
            // ends it does not grow when text is typed next to it.
            sourceText.setSpan(simplifiedAndComplexSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Passes the Editable, now carrying the spans, back to the field so it is displayed with
        // them.
        getBinding().resultText.setText(sourceText);
    }
}

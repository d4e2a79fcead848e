/*
 * Turns typed Chinese text into a row of per-character views, each showing its pinyin with tone
 * marks and, optionally, the character itself. The user types into the input area and picks one of
 * two radio buttons; the click handler hides the input, sets a display flag shared by every
 * PinyinTextView, and doTranslate rebuilds the result layout. Each built view routes its clicks
 * back to the same handler, which opens a correction dialog for that character. The reset icon
 * restores the input area and clears the results, and upDateLanguage reapplies stored labels.
 */
package com.dratetia.studentmobilesim.index.home.tools;

import android.graphics.Typeface;
import android.text.Editable;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.index.home.tools.span.PinyinTextView;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.DialogUtils;
import com.dratetia.studentmobilesim.utils.pinyin.PinyinFormat;
import com.dratetia.studentmobilesim.utils.pinyin.PinyinHelper;
import com.zhy.view.flowlayout.FlowLayout;

import unnamed.BaseActivity;
import unnamed.ChinesePhoneticBinding;
import unnamed.MmkvStore;

public final class ChinesePhoneticActivity extends BaseActivity<ChinesePhoneticBinding> implements View.OnClickListener {

    /**
     * Loaded once in fastUI from the app's assets and given to every view that doTranslate builds.
     */
    private Typeface typeFace;

    /**
     * Holds the input field's Editable as read by the last doTranslate call.
     */
    private Editable sourceText;

    private int touchSlop;

    @Override
    public void fastUI() {
        typeFace = Typeface.createFromAsset(getAssets(), "pinyin_f_cus.ttf");
        getBinding().chineseAndPinyinButton.setOnClickListener(this);
        getBinding().onlyPinyinButton.setOnClickListener(this);
        getBinding().resetButton.setOnClickListener(this);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // Converts an empty string on a new thread, so any one-time setup the pinyin helper does
        // on first use runs off the main thread, ahead of the user's first conversion.
        Thread thread = new Thread(ChinesePhoneticActivity::warmUpPinyinHelper);
        thread.start();
        initActionBar(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_chinese_phonetic, "tit_chinese_phonetic"));
    }

    @Override
    public ChinesePhoneticBinding getLayoutView() {
        View view = getLayoutInflater().inflate(R.layout.chinese_phonetic, null, false);
        // Each missingId assignment comes before its lookup, so the exception names the first
        // absent view; for example, it names result_layout when input_text exists but the flow
        // layout does not.
        int missingId = R.id.input_text;
        EditText inputText = (EditText) ViewBindings.findChildViewById(view, R.id.input_text);
        if (inputText != null) {
            missingId = R.id.result_layout;
            FlowLayout resultLayout = (FlowLayout) ViewBindings.findChildViewById(view, R.id.result_layout);
            if (resultLayout != null) {
                missingId = R.id.reset_button;
                ImageView resetButton = (ImageView) ViewBindings.findChildViewById(view, R.id.reset_button);
                if (resetButton != null) {
                    missingId = R.id.input_area;
                    LinearLayout inputArea = (LinearLayout) ViewBindings.findChildViewById(view, R.id.input_area);
                    if (inputArea != null) {
                        missingId = R.id.result_area;
                        LinearLayout resultArea = (LinearLayout) ViewBindings.findChildViewById(view, R.id.result_area);
                        if (resultArea != null) {
                            missingId = R.id.original_text_label;
                            TextView originalTextLabel = (TextView) ViewBindings.findChildViewById(view, R.id.original_text_label);
                            if (originalTextLabel != null) {
                                missingId = R.id.phonetic_label;
                                TextView phoneticLabel = (TextView) ViewBindings.findChildViewById(view, R.id.phonetic_label);
                                if (phoneticLabel != null) {
                                    missingId = R.id.only_pinyin_button;
                                    RadioButton onlyPinyinButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.only_pinyin_button);
                                    if (onlyPinyinButton != null) {
                                        missingId = R.id.chinese_and_pinyin_button;
                                        RadioButton chineseAndPinyinButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.chinese_and_pinyin_button);
                                        if (chineseAndPinyinButton != null) {
                                            return new ChinesePhoneticBinding((LinearLayout) view, inputText, resultLayout, resetButton, inputArea, resultArea,
                                                    originalTextLabel, phoneticLabel, onlyPinyinButton, chineseAndPinyinButton);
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
            // Restores the input screen: the typed text stays in the input field, while both radio
            // buttons are unchecked and all character views are removed.
            case R.id.reset_button:
                getBinding().inputArea.setVisibility(View.VISIBLE);
                getBinding().resultArea.setVisibility(View.GONE);
                getBinding().chineseAndPinyinButton.setChecked(false);
                getBinding().onlyPinyinButton.setChecked(false);
                getBinding().resultLayout.removeAllViews();
                break;
            case R.id.only_pinyin_button:
                // Empty input unchecks the radio button just clicked and shows a toast instead of
                // switching screens, so the result area is not shown with nothing in it.
                if (getBinding().inputText.getText().length() == 0) {
                    if (view instanceof RadioButton) {
                        ((RadioButton) view).setChecked(false);
                    }
                    AppUtils.INSTANCE.showToast(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_context_not_null, "lab_context_not_null"));
                    return;
                }
                getBinding().inputArea.setVisibility(View.GONE);
                getBinding().resultArea.setVisibility(View.VISIBLE);
                // The flag lives on the companion object, so it applies to every PinyinTextView;
                // it is set before doTranslate builds the new views, and false here means pinyin
                // only.
                PinyinTextView.Companion.setShowChinese(false);
                doTranslate();
                break;
            case R.id.chinese_and_pinyin_button:
                if (getBinding().inputText.getText().length() == 0) {
                    if (view instanceof RadioButton) {
                        ((RadioButton) view).setChecked(false);
                    }
                    AppUtils.INSTANCE.showToast(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_context_not_null, "lab_context_not_null"));
                    return;
                }
                getBinding().inputArea.setVisibility(View.GONE);
                getBinding().resultArea.setVisibility(View.VISIBLE);
                // Same path as the pinyin-only button, but with the flag set so each character is
                // shown together with its pinyin.
                PinyinTextView.Companion.setShowChinese(true);
                doTranslate();
                break;
            // Only character views built by doTranslate carry this id; the dialog's first button
            // requests a new layout so a corrected reading is remeasured, and the other callbacks
            // do nothing.
            case R.id.pinyin_text_view:
                if (view instanceof PinyinTextView) {
                    DialogUtils dialogUtils = new DialogUtils();
                    dialogUtils.showPinyinCorrectionDialog(ChinesePhoneticActivity.this, (PinyinTextView) view, new DialogUtils.DialogClick() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onbtn1() {
                            view.requestLayout();
                        }

                        @Override
                        public void onbtn2() {

                        }
                    });
                }
        }
    }

    @Override
    public void upDateLanguage() {
        // Each stored value replaces the current label only when it is non-empty, so a missing
        // translation keeps the text already shown.
        String tit_chinese_phonetic = MmkvStore.readString("tit_chinese_phonetic");
        if (tit_chinese_phonetic.length() > 0) {
            initActionBar(tit_chinese_phonetic);
        }
        String ftn_chinese_and_pinyin = MmkvStore.readString("ftn_chinese_and_pinyin");
        if (ftn_chinese_and_pinyin.length() > 0) {
            getBinding().chineseAndPinyinButton.setText(ftn_chinese_and_pinyin);
        }
        String ftn_only_pinyin = MmkvStore.readString("ftn_only_pinyin");
        if (ftn_only_pinyin.length() > 0) {
            getBinding().onlyPinyinButton.setText(ftn_only_pinyin);
        }
        String lab_pinyin_help = MmkvStore.readString("lab_pinyin_help");
        if (lab_pinyin_help.length() > 0) {
            // Stored hints contain a literal backslash followed by n, which is turned into a real
            // line break, so a stored "a\nb" shows on two lines.
            getBinding().inputText.setHint(lab_pinyin_help.replace("\\n", "\n"));
        }
        AppUtils.INSTANCE.textViewSetValue("tit_original_text", getBinding().originalTextLabel);
        AppUtils.INSTANCE.textViewSetValue("tit_phonetic", getBinding().phoneticLabel);
    }

    private static void initPinyinHelper() {
        PinyinHelper.INSTANCE.convertToPinyin("", PinyinFormat.WITH_TONE_MARK);
    }

    /**
     * Public entry point used as the Runnable in fastUI; it only forwards to initPinyinHelper.
     */
    public static void warmUpPinyinHelper() {
        initPinyinHelper();
    }

    private void doTranslate() {
        // Old views are cleared first, so a repeated click replaces the result instead of
        // appending to it.
        getBinding().resultLayout.removeAllViews();
        sourceText = getBinding().inputText.getText();
        // Works per code point, with one lookup and one view per character. For example, "你好" gives
        // two views.
        for (int i = 0, size = sourceText.length(), end = 0; i < size; i = end) {
            // charCount is 2 for a code point outside the Basic Multilingual Plane, so a surrogate
            // pair stays together in one view; for "a你", end moves to 1 and then to 2.
            end = i + Character.charCount(Character.codePointAt(sourceText, i));
            String result = PinyinHelper.INSTANCE.convertToPinyin(sourceText.subSequence(i, end).toString(), PinyinFormat.WITH_TONE_MARK);
            PinyinTextView pinyinTextView = new PinyinTextView(this);
            // The shared id sends clicks from these views to the pinyin_text_view case of onClick.
            pinyinTextView.setId(R.id.pinyin_text_view);
            pinyinTextView.setText(sourceText.subSequence(i, end).toString(), result);
            pinyinTextView.setTypeFace(typeFace);
            pinyinTextView.setOnClickListener(this);
            getBinding().resultLayout.addView(pinyinTextView);
        }
    }
}

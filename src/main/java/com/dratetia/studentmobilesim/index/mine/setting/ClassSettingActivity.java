/*
 * Lets the user toggle three class preferences, camera, microphone and barrage, each stored as an
 * int in the MMKV store. fastUI sets the title, styles the labels, reads the stored flags and sets
 * the switches, and only then calls addListener, so restoring state writes nothing back.
 * onCheckedChanged maps each switch's new state to a stored int: 1 or 0 for camera and mic, and 1
 * or -1 for barrage. A key never written reads as 0, which leaves camera and mic off and barrage
 * on. upDateLanguage refreshes the three label texts.
 */
package com.dratetia.studentmobilesim.index.mine.setting;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.tencent.mmkv.MMKV;

import unnamed.ActivityClassSettingBinding;
import unnamed.BaseActivity;
import unnamed.IncludedLayoutBinding;
import unnamed.MmkvStore;
import unnamed.ViewBindingHelper;

public final class ClassSettingActivity extends BaseActivity<ActivityClassSettingBinding> implements CompoundButton.OnCheckedChangeListener {
    /**
     * The activity is the single listener for all three switches. This must run after the
     * setChecked calls in fastUI: otherwise a stored barrage value of 0 would show as checked and
     * be rewritten as 1.
     */
    private final void addListener() {
        ActivityClassSettingBinding AB = (ActivityClassSettingBinding) getBinding();
        AB.switchCamera.setOnCheckedChangeListener(this);
        AB = (ActivityClassSettingBinding) getBinding();
        AB.switchMic.setOnCheckedChangeListener(this);
        AB = (ActivityClassSettingBinding) getBinding();
        AB.switchBarrage.setOnCheckedChangeListener(this);
    }

    @Override
    public void fastUI() {
        AppUtils instance = AppUtils.INSTANCE;
        String getInternationalizationString = instance.getInternationalizationString(R.string.tit_class_setting, "tit_class_setting");
        initActionBar(getInternationalizationString);
        ActivityClassSettingBinding AB = (ActivityClassSettingBinding) getBinding();
        ViewBindingHelper.applyStyle(AB.tvMic);
        AB = (ActivityClassSettingBinding) getBinding();
        ViewBindingHelper.applyStyle(AB.tvBarrage);
        AB = (ActivityClassSettingBinding) getBinding();
        ViewBindingHelper.applyStyle(AB.tvCamera);
        MMKV mmkv = MmkvStore.mmkv;
        // Absent keys read as 0.
        int cameraFlag = mmkv.getInt("SWITCH_CAMERA", 0);
        int micFlag = mmkv.getInt("SWITCH_MIC", 0);
        int barrageFlag = mmkv.getInt("SWITCH_BARRAGE", 0);

        AB = (ActivityClassSettingBinding) getBinding();
        // Only exactly 1 counts as on, so the default 0, or any other value, leaves camera and mic
        // unchecked.
        AB.switchCamera.setChecked(cameraFlag == 1);
        ActivityClassSettingBinding Binding = (ActivityClassSettingBinding) getBinding();
        Binding.switchMic.setChecked(micFlag == 1);
        Binding = (ActivityClassSettingBinding) getBinding();
        // Barrage stays on unless it was explicitly switched off (-1)
        Binding.switchBarrage.setChecked(barrageFlag != -1);
        this.addListener();
    }

    @Override
    public ActivityClassSettingBinding getLayoutView() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_class_setting, null, false);
        // missingId always holds the id currently being looked up, so the exception at the end
        // names the first view that is absent.
        int missingId = R.id.toolbar;
        View viewById = ViewBindings.findChildViewById(inflate, missingId);
        if (viewById != null) {
            // The toolbar and the two row layouts only have to exist; none of them is passed to
            // the binding.
            IncludedLayoutBinding.bind(viewById);
            missingId = R.id.ll_camera;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, missingId);
            if (linearLayout != null) {
                missingId = R.id.ll_mic;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, missingId);
                if (linearLayout2 != null) {
                    missingId = R.id.switch_barrage;
                    SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(inflate, missingId);
                    if (switchCompat != null) {
                        missingId = R.id.switch_camera;
                        SwitchCompat switchCompat2 = (SwitchCompat) ViewBindings.findChildViewById(inflate, missingId);
                        if (switchCompat2 != null) {
                            missingId = R.id.switch_mic;
                            SwitchCompat switchCompat3 = (SwitchCompat) ViewBindings.findChildViewById(inflate, missingId);
                            if (switchCompat3 != null) {
                                missingId = R.id.tv_barrage;
                                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, missingId);
                                if (textView != null) {
                                    missingId = R.id.tv_camera;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, missingId);
                                    if (textView2 != null) {
                                        missingId = R.id.tv_mic;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, missingId);
                                        if (textView3 != null) {
                                            missingId = R.id.view_line1;
                                            View view3 = ViewBindings.findChildViewById(inflate, missingId);
                                            if (view3 != null) {
                                                // Arguments are positional: the root, then the
                                                // barrage, camera and mic switches, then the
                                                // barrage, camera and mic labels, then the divider.
                                                return new ActivityClassSettingBinding((LinearLayout) inflate,
                                                        switchCompat,
                                                        switchCompat2,
                                                        switchCompat3,
                                                        textView,
                                                        textView2,
                                                        textView3,
                                                        view3);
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
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Dispatches on the switch's view id; changes from any other button are ignored.
        switch (compoundButton.getId()) {
            case R.id.switch_barrage:
                {
                    MMKV mmkv = MmkvStore.mmkv;
                    // Off is stored as -1 rather than 0, so it stays distinct from the unset
                    // default that fastUI shows as on.
                    MmkvStore.putInt(isChecked ? 1 : -1, "SWITCH_BARRAGE");
                    return;
                }
            case R.id.switch_camera:
                {
                    MMKV mmkv = MmkvStore.mmkv;
                    // Off is stored as 0, which matches the unset default, so a never-touched
                    // camera switch and one turned off read the same.
                    MmkvStore.putInt(isChecked ? 1 : 0, "SWITCH_CAMERA");
                    return;
                }
            case R.id.switch_mic:
                {
                    MMKV mmkv = MmkvStore.mmkv;
                    MmkvStore.putInt(isChecked ? 1 : 0, "SWITCH_MIC");
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onClick(View view) {
        // Click handling is left to the base class; this screen acts only on switch changes.
        super.onClick(view);
        view.getId();
    }

    @Override
    public void upDateLanguage() {
        ActivityClassSettingBinding AB = (ActivityClassSettingBinding) getBinding();
        TextView textView = AB.tvCamera;
        AppUtils instance = AppUtils.INSTANCE;
        textView.setText(instance.getInternationalizationString(R.string.tip_cs_close_camera, "tip_cs_close_camera"));
        AB = (ActivityClassSettingBinding) getBinding();
        AB.tvMic.setText(instance.getInternationalizationString(R.string.tip_cs_close_mic, "tip_cs_close_mic"));
        AB = (ActivityClassSettingBinding) getBinding();
        AB.tvBarrage.setText(instance.getInternationalizationString(R.string.tip_cs_close_barrage, "tip_cs_close_barrage"));
    }
}

package com.dratetia.studentmobilesim.index.mine.setting;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dratetia.studentmobilesim.utils.AppUtils;
import com.tencent.mmkv.MMKV;

import unnamed.ActivityClassSettingBinding;
import unnamed.BaseActivity;
import unnamed.BindingUtils;
import unnamed.IncludedLayoutBinding;
import unnamed.MmkvStore;
import unnamed.ViewBindingHelper;

/**
 * Three switches, each saved as an int in MMKV. This one listener tells them apart by view id.
 */
public final class ClassSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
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
        String getInternationalizationString = instance.getInternationalizationString(2131755459, "tit_class_setting");
        initActionBar(getInternationalizationString);
        ActivityClassSettingBinding AB = (ActivityClassSettingBinding) getBinding();
        ViewBindingHelper.applyStyle(AB.tvMic);
        AB = (ActivityClassSettingBinding) getBinding();
        ViewBindingHelper.applyStyle(AB.tvBarrage);
        AB = (ActivityClassSettingBinding) getBinding();
        ViewBindingHelper.applyStyle(AB.tvCamera);
        MMKV mmkv = MmkvStore.mmkv;
        // Camera and mic store 1 for on and 0 for off; their default of 0 means off. Barrage
        // stores 1 for on and -1 for off; its default of 0 means on. Anything reading these keys
        // must use the same convention.
        int cameraFlag = mmkv.getInt("SWITCH_CAMERA", 0);
        int micFlag = mmkv.getInt("SWITCH_MIC", 0);
        int barrageFlag = mmkv.getInt("SWITCH_BARRAGE", 0);

        AB = (ActivityClassSettingBinding) getBinding();
        AB.switchCamera.setChecked(cameraFlag == 1);
        ActivityClassSettingBinding Binding = (ActivityClassSettingBinding) getBinding();
        Binding.switchMic.setChecked(micFlag == 1);
        Binding = (ActivityClassSettingBinding) getBinding();
        // Barrage stays on unless it was explicitly switched off (-1)
        Binding.switchBarrage.setChecked(barrageFlag != -1);
        // Listeners are attached only after the initial setChecked calls. Otherwise restoring the
        // saved state would fire onCheckedChanged and write the values back.
        this.addListener();
    }

    @Override
    public ActivityClassSettingBinding getLayoutView() {
        View inflate = getLayoutInflater().inflate(2131427358, null, false);
        // missingId is updated before each lookup, so the failure message names the first view
        // that was not found.
        int missingId = 2131231162;
        View viewById = BindingUtils.findChildViewById(inflate, missingId);
        if (viewById != null) {
            // This binding only confirms the included layout exists; it is not kept.
            IncludedLayoutBinding.bind(viewById);
            missingId = 2131231301;
            LinearLayout linearLayout = (LinearLayout) BindingUtils.findChildViewById(inflate, missingId);
            // The two LinearLayouts are only checked for presence and are not passed to the
            // binding.
            if (linearLayout != null) {
                missingId = 2131231354;
                LinearLayout linearLayout2 = (LinearLayout) BindingUtils.findChildViewById(inflate, missingId);
                if (linearLayout2 != null) {
                    missingId = 2131231614;
                    SwitchCompat switchCompat = (SwitchCompat) BindingUtils.findChildViewById(inflate, missingId);
                    if (switchCompat != null) {
                        missingId = 2131231615;
                        SwitchCompat switchCompat2 = (SwitchCompat) BindingUtils.findChildViewById(inflate, missingId);
                        if (switchCompat2 != null) {
                            missingId = 2131231617;
                            SwitchCompat switchCompat3 = (SwitchCompat) BindingUtils.findChildViewById(inflate, missingId);
                            if (switchCompat3 != null) {
                                missingId = 2131231730;
                                TextView textView = (TextView) BindingUtils.findChildViewById(inflate, missingId);
                                if (textView != null) {
                                    missingId = 2131231731;
                                    TextView textView2 = (TextView) BindingUtils.findChildViewById(inflate, missingId);
                                    if (textView2 != null) {
                                        missingId = 2131231732;
                                        TextView textView3 = (TextView) BindingUtils.findChildViewById(inflate, missingId);
                                        if (textView3 != null) {
                                            missingId = 2131232051;
                                            View view3 = BindingUtils.findChildViewById(inflate, missingId);
                                            if (view3 != null) {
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
        BindingUtils.throwNullPointer("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // These are the switch ids looked up in getLayoutView. A change from any other id is
        // ignored.
        switch (compoundButton.getId()) {
            case 2131231614:
                {
                    MMKV mmkv = MmkvStore.mmkv;
                    // Off is saved as -1, not 0, because 0 is the unset default, which reads as
                    // on.
                    MmkvStore.putInt(isChecked ? 1 : -1, "SWITCH_BARRAGE");
                    return;
                }
            case 2131231615:
                {
                    MMKV mmkv = MmkvStore.mmkv;
                    MmkvStore.putInt(isChecked ? 1 : 0, "SWITCH_CAMERA");
                    return;
                }
            case 2131231617:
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
        super.onClick(view);
        view.getId();
    }

    @Override
    public void upDateLanguage() {
        ActivityClassSettingBinding AB = (ActivityClassSettingBinding) getBinding();
        TextView textView = AB.tvCamera;
        AppUtils instance = AppUtils.INSTANCE;
        textView.setText(instance.getInternationalizationString(2131755415, "tip_cs_close_camera"));
        AB = (ActivityClassSettingBinding) getBinding();
        AB.tvMic.setText(instance.getInternationalizationString(2131755416, "tip_cs_close_mic"));
        AB = (ActivityClassSettingBinding) getBinding();
        AB.tvBarrage.setText(instance.getInternationalizationString(2131755414, "tip_cs_close_barrage"));
    }
}

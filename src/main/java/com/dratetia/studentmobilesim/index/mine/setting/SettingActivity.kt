/*
 * Builds the settings screen: it shows the app version, shows a developer-tools row only when the
 * stored "DEBUG" value is the string "true", and sends taps on five rows to other screens or to a
 * clear-cache dialog. fastUI registers the activity as the click listener for those rows, and
 * onClick chooses the action by view id. Labels are set in upDateLanguage, which subscribeEventBut
 * calls again whenever an UPDATELANGUAGE event arrives. The clear-cache dialog computes the folder
 * sizes each time it opens and deletes files only on its first button.
 */
package com.dratetia.studentmobilesim.index.mine.setting

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.index.dev.DevToolsActivity
import com.dratetia.studentmobilesim.index.mine.account.NewPWDActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.TCEFileUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade

import unnamed.ActivitySettingBinding
import unnamed.BaseActivity
import unnamed.DialogClearCacheBinding
import unnamed.MmkvStore
import unnamed.SettingViewModel
import java.io.File

class SettingActivity : BaseActivity<ActivitySettingBinding>() {
    private lateinit var viewModel: SettingViewModel
    /**
     * Set in fastUI; reading it before fastUI has run throws because it is lateinit.
     */
    lateinit var packageInfo: PackageInfo

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(SettingViewModel::class.java)
        // Flags of 0 ask for no extra package data; only versionName is used below.
        packageInfo = applicationContext.packageManager.getPackageInfo(packageName, 0)
        binding.tvVersionName.text = "v ${packageInfo.versionName} g"
        // A missing key falls back to "false", so the row stays as the layout declares unless the
        // stored value is exactly "true".
        if (MmkvStore.getString("DEBUG", "false") == "true") {
            binding.frameDevTools.visibility = View.VISIBLE
        }
        // Every id here must exist in the inflated layout, or findViewById returns null and
        // setOnClickListener fails; the listener is this activity, so taps arrive in onClick.
        intArrayOf(R.id.frameLanguage, R.id.frameNewPwd, R.id.frameClassSet, R.id.frameClearCache, R.id.frameDevTools).forEach { findViewById<View>(it).setOnClickListener(this) }
    }

    override fun getLayoutView(): ActivitySettingBinding {
        return ActivitySettingBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.frameLanguage -> {
                startActivityInFade(Intent(baseContext, ToggleLanguageActivity::class.java))
            }
            R.id.frameNewPwd -> {
                startActivityInFade(Intent(baseContext, NewPWDActivity::class.java))
            }

            R.id.frameClassSet -> {
                startActivityInFade(Intent(baseContext, ClassSettingActivity::class.java))
            }
            R.id.frameClearCache -> {
                // A fresh dialog binding is inflated on every tap, so the sizes shown are
                // recalculated each time the dialog opens.
                val ly_ty = DialogClearCacheBinding.inflate(layoutInflater)
                ly_ty.tvClearCache.text = AppUtils.getInternationalizationString(R.string.tit_clear_cache, "tit_clear_cache") + ": " + TCEFileUtils.calculateDirectory(Constant.INSTANCE.cachePath)
                ly_ty.tvClearAttachment.text = AppUtils.getInternationalizationString(R.string.tit_clear_attachment, "tit_clear_attachment") + ": " + TCEFileUtils.calculateDirectory(Constant.INSTANCE.filePath)

                // Only onbtn1 deletes anything; onbtn2 and onCancel are empty, so closing the
                // dialog any other way leaves all files in place.
                DialogUtils().showTwoBDialog(v.context, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), ly_ty.rootView, object : DialogUtils.DialogClick {
                    override fun onbtn2() {
                    }

                    override fun onbtn1() {
                        TCEFileUtils.deleteDirectoryContents(File(Constant.INSTANCE.cachePath))
                        // The checkbox is read when the button is pressed, so the attachment
                        // folder is cleared only if the box is ticked at that moment, while the
                        // cache folder is cleared on every confirm.
                        if (ly_ty.cbClearAttachment.isChecked) {
                            TCEFileUtils.deleteDirectoryContents(File(Constant.INSTANCE.filePath))
                        }
                    }

                    override fun onCancel() {
                    }
                })
            }
            R.id.frameDevTools -> {
                // Unlike the other rows, this one is opened with plain startActivity instead of
                // startActivityInFade.
                startActivity(Intent(this, DevToolsActivity::class.java))
            }
        }
    }

    override fun showError(errorCode: Int, errorMessage: String?) {
        super.showError(errorCode, errorMessage)
        // The message is toasted after the base class has handled the error.
        AppUtils.showToast(errorMessage)
    }

    override fun subscribeEventBut(event: MessageEvent) {
        // Any other event type is ignored.
        if (event.type == Constant.UPDATELANGUAGE)
            upDateLanguage()
    }

    override fun upDateLanguage() {
        initActionBar(AppUtils.getInternationalizationString(R.string.tit_setting, "tit_setting"))
        // Shows an empty label until a language name has been saved by ToggleLanguageActivity.
        binding.tvLanguageName.text = MmkvStore.getString("LanguageName", "")
        binding.tvLanguage.text = AppUtils.getInternationalizationString(R.string.tit_language, "tit_language")
        binding.tvClassSetting.text = AppUtils.getInternationalizationString(R.string.tit_class_setting, "tit_class_setting")
        binding.tvVersion.text = AppUtils.getInternationalizationString(R.string.tit_version, "tit_version")
        binding.tvClearCache.text = AppUtils.getInternationalizationString(R.string.tit_clear_cache, "tit_clear_cache")
    }

}

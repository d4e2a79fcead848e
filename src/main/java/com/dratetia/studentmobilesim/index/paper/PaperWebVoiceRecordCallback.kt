/*
 * Passes recorder events to the paper page. A finished recording goes to saveAudio. Time ticks are
 * sent to the web view as recordingStyle calls. Over-limit and too-short events show toasts. All
 * UI work is posted through runOnUiThread.
 */
package com.dratetia.studentmobilesim.index.paper

import android.text.TextUtils
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.recordaudio.MP3RecorderUtils

internal class PaperWebVoiceRecordCallback(private val activity: PaperWebActivity) :
    MP3RecorderUtils.VoiceRecordCallBack {

    override fun recFinish(url: String) =
        activity.saveAudio(url)

    override fun recordTime(time: String) {
        // Only a changed time string reloads the web view, which avoids repeated calls for
        // identical ticks. oldTime is still updated on every tick.
        if (!TextUtils.equals(activity.oldTime, time))
            activity.runOnUiThread { pushRecordTimeToWeb(activity, time) }
        activity.oldTime = time
    }

    /**
     * The time argument is ignored, and the toast text is fixed.
     */
    override fun overLimit(time: String) =
        activity.runOnUiThread { showRecordLimitToast() }

    override fun tooShort() {
        activity.runOnUiThread { showRecordTooShortToast() }
    }

    companion object {

        @JvmStatic
        fun showRecordLimitToast() =
            AppUtils.showToast(
                AppUtils.getInternationalizationString(
                    R.string.str_tip_please_control_duration_record_again, "sp_record_limit"
                )
            )

        @JvmStatic
        fun showRecordTooShortToast() =
            AppUtils.showToast(
                AppUtils.getInternationalizationString(
                    R.string.str_tip_record_time_too_short, "sp_record_short"
                )
            )

        @JvmStatic
        fun pushRecordTimeToWeb(activity: PaperWebActivity, recordTime: String) =
            activity.binding.webView.loadUrl(PaperWebActivity.jsCall("recordingStyle", recordTime))
    }

}

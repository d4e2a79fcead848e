/*
 * Hooks a countdown timer to the meeting activity; start and tick are ignored, and only the timer
 * finishing triggers the activity's exit tip.
 */
package com.dratetia.studentmobilesim.index.tangclass

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.CountDownTimer

internal class ClassEndTimerCallback(
    private val activity: MeetingMainActivity,
) : CountDownTimer.OnTimerCallBack {
    override fun onStart() {
    }

    override fun onTick(minuteLast: Int) {
    }

    override fun onFinish() {
        // The message comes from the class-end string resource and its key.
        activity.exitClassTip(
            AppUtils.getInternationalizationString(
                R.string.app_class_class_end,
                "tip_class_end",
            )
        )
    }
}

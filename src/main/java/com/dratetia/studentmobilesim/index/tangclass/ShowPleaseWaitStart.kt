/*
 * Switches the countdown container to a waiting message instead of showing digits.
 */
package com.dratetia.studentmobilesim.index.tangclass

import android.view.View
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils

internal fun MeetingMainActivity.showPleaseWaitStart() {
    binding.layoutCountDown.clCountDown.visibility = View.VISIBLE
    // GONE takes the time row out of the layout, leaving only the tip text.
    binding.layoutCountDown.llCountDownTime.visibility = View.GONE
    binding.layoutCountDown.tvCountDownTip.text = AppUtils.getInternationalizationString(
        R.string.app_class_please_wait_start,
        "tit_please_wait_start",
    )
}

/*
 * Makes the countdown container visible without changing its time or tip contents.
 */
package com.dratetia.studentmobilesim.index.tangclass

import android.view.View

internal fun MeetingMainActivity.showCountDownLayout() {
    binding.layoutCountDown.clCountDown.visibility = View.VISIBLE
}

/*
 * Single-button dialog callback that closes the meeting activity when OK is pressed.
 */
package com.dratetia.studentmobilesim.index.tangclass

import com.dratetia.studentmobilesim.utils.DialogUtils

internal class ExitOnOkCallback(
    private val activity: MeetingMainActivity,
) : DialogUtils.DialogOneClick {
    override fun onOK() {
        activity.finish()
    }
}

/*
 * Dialog callback whose OK button finishes the MeetingMainActivity it was given.
 */
package com.dratetia.studentmobilesim.index.tangclass

import com.dratetia.studentmobilesim.utils.DialogUtils

class MeetingMainActivityLoadHistoryOneClick(
    private val activity: MeetingMainActivity
) : DialogUtils.DialogOneClick {
    override fun onOK() {
        activity.finish()
    }
}

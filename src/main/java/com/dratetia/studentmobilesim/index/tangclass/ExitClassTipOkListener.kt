/*
 * On dialog confirmation, starts the meeting activity's exit process by calling exitProcess.
 */
package com.dratetia.studentmobilesim.index.tangclass

import com.dratetia.studentmobilesim.utils.DialogUtils

class ExitClassTipOkListener(private val mainActivity: MeetingMainActivity) : DialogUtils.DialogOneClick {
    override fun onOK() {
        mainActivity.exitProcess()
    }
}

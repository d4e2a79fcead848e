/*
 * On dialog confirmation, starts the meeting activity's exit process, then calls
 * jumpToAppDetailPage with the AppContext instance.
 */
package com.dratetia.studentmobilesim.index.tangclass

import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.jumpToAppDetailPage
import unnamed.AppContext

class FastUiOkListener(private val mainActivity: MeetingMainActivity) : DialogUtils.DialogOneClick {
    override fun onOK() {
        mainActivity.exitProcess()
        mainActivity.jumpToAppDetailPage(AppContext.getInstance())
    }
}

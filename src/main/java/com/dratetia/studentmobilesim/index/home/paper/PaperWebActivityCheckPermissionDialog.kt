/*
 * One-button dialog callback: OK opens the app detail page through jumpToAppDetailPage.
 */
package com.dratetia.studentmobilesim.index.home.paper

import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.jumpToAppDetailPage

class PaperWebActivityCheckPermissionDialog(private val activity: PaperWebActivity) :
    DialogUtils.DialogOneClick {

    override fun onOK() {
        activity.jumpToAppDetailPage(BaseApplication.context)
        // Finishing after the jump means coming back from that page does not return to this
        // activity.
        activity.finish()
    }
}

/*
 * Handles a one-button dialog: it calls jumpToAppDetailPage with the activity, then finishes the
 * paper activity.
 */
package com.dratetia.studentmobilesim.index.paper

import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.jumpToAppDetailPage

internal class PaperWebActivityResultDialogOneClick(private val activity: PaperWebActivity) :
    DialogUtils.DialogOneClick {

    override fun onOK() {
        activity.jumpToAppDetailPage(activity)

        activity.finish()

    }
}

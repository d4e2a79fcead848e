/*
 * Handles the back-press dialog: the first button runs exitProcess, while the second button and
 * cancel leave the paper open.
 */
package com.dratetia.studentmobilesim.index.paper

import com.dratetia.studentmobilesim.utils.DialogUtils

internal class PaperWebBackPressedDialogClick(private val activity: PaperWebActivity) :
    DialogUtils.DialogClick {

    override fun onbtn1() =
        activity.exitProcess()

    override fun onbtn2() {}

    override fun onCancel() {}

}

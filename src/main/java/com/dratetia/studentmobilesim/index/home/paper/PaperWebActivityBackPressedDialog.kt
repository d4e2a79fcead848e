/*
 * Back-press dialog callbacks: button one finishes the activity, while button two and cancel do
 * nothing.
 */
package com.dratetia.studentmobilesim.index.home.paper

import com.dratetia.studentmobilesim.utils.DialogUtils

class PaperWebActivityBackPressedDialog(private val activity: PaperWebActivity) :
    DialogUtils.DialogClick {

    override fun onbtn1() {
        activity.finish()
    }

    override fun onCancel() = Unit
    override fun onbtn2() = Unit
}

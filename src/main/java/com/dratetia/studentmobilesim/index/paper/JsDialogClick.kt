/*
 * Wraps two lambdas as a dialog click handler: the first button runs onConfirm and the second runs
 * onCancel.
 */
package com.dratetia.studentmobilesim.index.paper

import com.dratetia.studentmobilesim.utils.DialogUtils

class JsDialogClick(
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit
) : DialogUtils.DialogClick  // 實現【對話框點擊】接口方法
{
    override fun onCancel() {}

    override fun onbtn1() {
        onConfirm.invoke()
    }

    override fun onbtn2() {
        onCancel.invoke()
    }
}

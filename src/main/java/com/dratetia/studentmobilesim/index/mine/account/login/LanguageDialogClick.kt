/*
 * Supplies DialogUtils.DialogClick callbacks whose two button handlers and cancel handler all do
 * nothing.
 */
package com.dratetia.studentmobilesim.index.mine.account.login

import com.dratetia.studentmobilesim.utils.DialogUtils

/**
 * 更改语言的弹出框
 */
class LanguageDialogClick : DialogUtils.DialogClick {
    override fun onbtn1() {
        /* 无需处理 */
    }

    override fun onbtn2() {
        /* 无需处理 */
    }

    override fun onCancel() {

    }
}

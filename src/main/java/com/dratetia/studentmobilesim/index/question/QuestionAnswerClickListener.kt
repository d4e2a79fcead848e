/*
 * Implements the three dialog callbacks with empty bodies, so clicks trigger nothing.
 */
package com.dratetia.studentmobilesim.index.question

import com.dratetia.studentmobilesim.utils.DialogUtils

class QuestionAnswerClickListener : DialogUtils.DialogClick {
    override fun onbtn1() {
    }
    override fun onbtn2() {
    }
    override fun onCancel() {
    }
}

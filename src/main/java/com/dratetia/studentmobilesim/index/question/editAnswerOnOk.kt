/*
 * Saves edited answer text through the view model, mirrors it into the header view and
 * questionBean, posts an update message, then closes the dialog.
 */
package com.dratetia.studentmobilesim.index.question

import android.app.Dialog
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import unnamed.AppContext

suspend fun QuestionAnswerActivity.editAnswerOnOk(sysCourseAskItemId: String, text: String, dialog: Dialog){
    AppUtils.createProgressDialog(this, null)
    viewModel.editAnswer(sysCourseAskItemId,text)
    // Local copies are set by hand because no list reload follows the edit.
    binding.headerLayout.content.setText(text)
    questionBean.syscourseAskContent=text
    AppContext.getInstance().postMessage(null, Constant.QUESTION_INTERACT_DATA_UPDATE)
    dialog.dismiss()
    AppUtils.dismissProgressDialog()
}

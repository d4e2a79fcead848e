/*
 * Deletes the given entry through the view model behind a progress dialog, posts an update
 * message, then closes the activity.
 */
package com.dratetia.studentmobilesim.index.question

import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import unnamed.AppContext

suspend fun QuestionAnswerActivity.deleteQuestionItem(bean: SysCourseAskBean) {
    AppUtils.createProgressDialog(this, null)
    viewModel.deleteAsk(bean.syscourseAskLeft,bean.syscourseAskRight,bean.syscourseAskId,bean.syscourseAskRoot)
    AppUtils.dismissProgressDialog()
    //删除后，发出通知
    AppContext.getInstance().postMessage(null, Constant.QUESTION_INTERACT_DATA_UPDATE)
    // Closes the screen rather than reloading the list as deleteAskItem does.
    finish()
}

/*
 * Deletes an ask entry through the view model behind a progress dialog, then reloads the question
 * list and posts an update message.
 */
package com.dratetia.studentmobilesim.index.question

import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import unnamed.AppContext

suspend fun QuestionAnswerActivity.deleteAskItem(bean: SysCourseAskBean){
    AppUtils.createProgressDialog(this, null)

    viewModel.deleteAsk(bean.syscourseAskLeft,bean.syscourseAskRight,bean.syscourseAskId,bean.syscourseAskRoot)

    // Dismissed before the reload, so the list fetch runs without the progress dialog.
    AppUtils.dismissProgressDialog()

    //刷新数据
    getQuestionAnswerList(questionBean.syscourseAskRoot, 1, currPage * 15)


    AppContext.getInstance().postMessage(null, Constant.QUESTION_INTERACT_DATA_UPDATE)
}

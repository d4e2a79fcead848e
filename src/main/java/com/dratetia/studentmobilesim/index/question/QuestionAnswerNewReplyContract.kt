/*
 * Declares the callbacks a reply screen receives for a paged list of AsksDetilsBean entries and
 * for adding a reply; its error callbacks take non-null messages.
 */
package com.dratetia.studentmobilesim.index.question

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface QuestionAnswerNewReplyContract {
    interface View: BaseView<QuestionAnswerNewReplyPresenter> {
        fun onCompleteQuestionAns(list: MutableList<AsksDetilsBean.Content>, isUpdate: Boolean)
        fun onCompleteQuestionAnsError(msg: String)
        fun onCompleteAddAns()
        fun onCompleteAddAnsError(msg: String)
    }

    interface Presenter: BasePresenter {

    }
}

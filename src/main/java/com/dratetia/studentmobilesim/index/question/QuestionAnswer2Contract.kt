/*
 * Declares the callbacks a question-and-answer screen receives from QuestionAnswer2Presenter, with
 * a success and an error callback for each request; Presenter adds nothing to BasePresenter.
 */
package com.dratetia.studentmobilesim.index.question

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface QuestionAnswer2Contract {
    interface View: BaseView<QuestionAnswer2Presenter> {
        /**
         * isUpdate is the flag the caller passed to getQuestionAnswerList, returned unchanged.
         */
        fun onCompleteQuestionAns(list: MutableList<QuestionAnswerBean.Content>, isUpdate: Boolean)
        fun onCompleteQuestionAnsError(msg: String?)
        fun onCompleteAddAns()
        fun onCompleteAddAnsError(msg: String?)
        fun onCompleteEditAns(str: String)
        fun onCompleteEditAnsError(msg: String?)
        fun onCompleteDeleteAns(isQuestion: Boolean)
        fun onCompleteDeleteAnsError(msg: String?)
        // 单个问题
        fun onCompleteQuestion(bean: QuestionAnswerBean.Content?)
        fun onCompleteQuestionError()
    }

    interface Presenter: BasePresenter {

    }
}

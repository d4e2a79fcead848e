/*
 * Pairs a question-and-answer view with its presenter: the view gets the question list or an
 * error, each with an isUpdate flag, plus answer add/delete completion.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView
import com.dratetia.studentmobilesim.index.question.QuestionAnswerBean

interface CourseQuestionInteractContract {
    interface View : BaseView<CourseQuestionInteractPresenter> {
        fun onCompleteQuestionList(dataList: List<QuestionAnswerBean.Content>, isUpdate: Boolean)
        fun onCompleteAddDeleteAnswer()
        fun onCompleteQuestionError(e: String?, isUpdate: Boolean)
    }

    interface Presenter : BasePresenter {
    }
}

/*
 * Declares the question search screen's contract: a presenter with only the base behaviour, and a
 * view that receives question lists, list errors and add/delete completion, each with its update
 * flag.
 */
package com.dratetia.studentmobilesim.index.question

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface QuestionInteractSearchContract {

    interface Presenter:BasePresenter

    interface View : BaseView<QuestionInteractSearchPresenter>{
        fun onCompleteQuestionList(dataList : List<QuestionAnswerBean.Content>,isUpdate:Boolean)
        fun onCompleteQuestionError(e : String?,isUpdate:Boolean)
        fun onCompleteAddDeleteAnswer()
    }
}

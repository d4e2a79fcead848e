/*
 * Pairs a view that receives a page URL and a completion signal with a presenter started by paper
 * id, plan id, plan name and a mode flag.
 */
package com.dratetia.studentmobilesim.index.home.questions

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface QuestionContract {
    interface View:BaseView<Presenter>{
        fun finishURL(url:String)
        fun loadComplete()
    }
    interface Presenter:BasePresenter{
        fun start(paperId: String,planId:String,planName:String,workOrExam:Boolean)
    }
}

/*
 * Pairs the exam preview screen with its presenter: the presenter takes plan and paper
 * identifiers, and the view receives the parsed preview, completion, failures and per-second
 * countdown ticks.
 */
package com.dratetia.studentmobilesim.index.home.exam

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface ExamPreviewContract {
    interface View: BaseView<ExamPreviewPresenter>{
        fun finishData(data:ExamPreviewBean.Content,count:Double,time:String,countdown:Long,containListen:Boolean)
        fun loadComplete()
        fun error()
        fun timer(time:Long)
        fun tokenInvalid()
    }
    interface Presenter:BasePresenter{
        fun start(planId:String,paperId:String,planName:String,planStartTime:String)
    }
}

/*
 * Defines the contract for the exam list: the View receives loaded or refreshed lists of exam
 * contents, or an error message for each, and the Presenter drives it.
 */
package com.dratetia.studentmobilesim.index.home.exam

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView
import com.dratetia.studentmobilesim.index.home.WorkExamBean

interface ExamContrect {
    interface View : BaseView<ExamPresenter> {
        fun getWorkListNext(workExamBean: List<WorkExamBean.Content>)
        fun getWorkListError(e: String)
        fun updateNext(it: List<WorkExamBean.Content>)
        fun updateError(e: String)
    }

    interface Presenter : BasePresenter
}

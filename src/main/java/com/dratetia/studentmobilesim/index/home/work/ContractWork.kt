/*
 * Callbacks between the work screens and their presenter, reporting a loaded list or an update, or
 * the error text for either.
 */
package com.dratetia.studentmobilesim.index.home.work

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView
import com.dratetia.studentmobilesim.index.home.WorkExamBean

//沟通用的借口
interface ContractWork {

    interface View : BaseView<WorkPresenter> {

        fun getWorkListNext(workExamBean: List<WorkExamBean.Content>)

        fun getWorkListError(e: String)

        fun updateNext(workExamBean: WorkExamBean?)

        fun updateError(e: String)


    }

    interface Presenter : BasePresenter
}

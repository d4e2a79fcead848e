/*
 * Contract for the teacher-info screen: the view is bound to the concrete presenter and receives
 * either one teacher record or an error text.
 */
package com.dratetia.studentmobilesim.index.mine.myclass

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView
import com.dratetia.studentmobilesim.index.mine.account.TeactherBean

interface MyTeactherInfoContract {
    interface Presenter : BasePresenter
    interface View : BaseView<MyTeactherInfoPresenter>{
        fun onNext(bean : TeactherBean.Content)
        fun onError(e : String)
    }
}

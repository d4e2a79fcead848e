/*
 * Pairs the system course list presenter with its view. The view receives normal loads through
 * onNext, onComplete and onError, and filtered course lists through the onFilter callbacks.
 */
package com.dratetia.studentmobilesim.index.home.course.sys

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView
import com.dratetia.studentmobilesim.basex.Transmit
import com.dratetia.studentmobilesim.index.home.course.SysCourseBean

interface SystemCourseListContract {
    interface Presenter : BasePresenter
    interface View : BaseView<SystemCourseListPresenter> {
        /**
         * boo carries the result of a normal, unfiltered load.
         */
        fun onNext(boo: Transmit)
        fun onComplete()
        fun onError(e: String)

        //筛选过来的
        fun onFilterNext(boo: ArrayList<SysCourseBean.Content>)
        fun onFilterComplete()
        fun onFilterError(e: String)
    }

}

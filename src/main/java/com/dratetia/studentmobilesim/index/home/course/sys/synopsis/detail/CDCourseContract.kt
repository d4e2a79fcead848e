/*
 * Pairs the course-content list screen with its presenter; each result or error carries isUpdate
 * so the view knows which kind of load produced it.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface CDCourseContract {

    interface Presenter : BasePresenter

    interface View : BaseView<CDCoursePresenter> {
        fun onNext(list: List<CDSysBean.Content>, isUpdate: Boolean)
        fun onError(e: String, isUpdate: Boolean)
    }
}

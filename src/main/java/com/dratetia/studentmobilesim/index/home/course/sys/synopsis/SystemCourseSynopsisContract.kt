/*
 * The MVP contract for the course synopsis screen: View callbacks for the first load (onNext,
 * onError, onComplete) and for refreshes (onUpdateNext, onUpdateError).
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView
import com.dratetia.studentmobilesim.index.home.course.sys.SysBean

interface SystemCourseSynopsisContract {

    interface Presener : BasePresenter {

    }


    interface View : BaseView<SystemCourseSynopsisPresenter> {
        fun onComplete()

        fun onNext(bean: SysBean)

        fun onError(e: String)

        fun onUpdateNext(bean: SysBean.SysCourse)

        fun onUpdateError(e: String)
    }


}

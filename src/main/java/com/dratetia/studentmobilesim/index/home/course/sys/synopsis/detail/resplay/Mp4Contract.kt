/*
 * Couples the video screen to its presenter: the view adds onComplete(Boolean) for the lock
 * result.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface Mp4Contract {
    interface View : BaseView<Mp4Presenter> {
        fun onComplete(boo: Boolean)
    }

    interface Presenter : BasePresenter
}

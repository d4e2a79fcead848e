/*
 * Pairs the loading screen's view, which receives a stored version number and two stored strings,
 * with its presenter.
 */
package com.dratetia.studentmobilesim.index

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface LoadingContract {

    interface View : BaseView<Presenter> {

        fun loadComplete(versionOld: Int, userStr: String, accountStr: String)

    }

    interface Presenter : BasePresenter {

    }

}

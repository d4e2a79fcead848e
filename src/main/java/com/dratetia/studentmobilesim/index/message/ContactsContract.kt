/*
 * Defines how a view that shows class lists, handles token expiry and load completion pairs with
 * its presenter.
 */
package com.dratetia.studentmobilesim.index.message

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface ContactsContract {
    interface View : BaseView<Presenter> {
        fun showList(list: List<ClassBean.Content>)
        fun tokenInvalid()
        fun loadComplete()
    }

    interface Presenter : BasePresenter
}

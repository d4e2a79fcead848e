/*
 * Defines the login screen contract between a presenter that adds nothing to BasePresenter and a
 * view that receives callbacks for the login result, errors, app update info, language changes and
 * the language list.
 */
package com.dratetia.studentmobilesim.index.mine.account.login

import com.dratetia.studentmobilesim.basex.AppInfoBean
import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView
import com.dratetia.studentmobilesim.index.mine.setting.LanguageBean

interface LoginContract {
    interface Presenter : BasePresenter

    interface View : BaseView<LoginPresenter> {
        fun onNext(bean: Boolean)

        fun onError(msg: String)

        fun onRequestAPPUpdate(bean: AppInfoBean.Content)

        fun onCompleteUpdateLanguage()

        fun onCompleteUpdateLanguageError()

        /**
         * Failure is reported separately through onCompleteLanguageListError, which carries no
         * message.
         */
        fun onCompleteLanguageList(list: MutableList<LanguageBean.Content.Lan>)

        fun onCompleteLanguageListError()
    }
}

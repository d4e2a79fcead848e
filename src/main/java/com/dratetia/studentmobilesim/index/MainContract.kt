/*
 * Declares the main screen's callbacks for an app update and three counts. The view is typed to
 * MainPresenter rather than to the empty Presenter declared here.
 */
package com.dratetia.studentmobilesim.index

import com.dratetia.studentmobilesim.basex.AppInfoBean
import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface MainContract {

    interface View : BaseView<MainPresenter> {
        fun onAPPUpdate(content: AppInfoBean.Content)//APP更新接口

        fun onCompleteMsgNum(msgNum: Int)

        fun onCompleteQusNum(qusNum: Int)

        fun onCompleteAskNum(askNum: Int)

    }

    interface Presenter : BasePresenter {

    }

}

/*
 * Declares the MVP contract between the web answer screen and QuestionForLPresenter. The view
 * receives the paper URL, load completion, OSS upload credentials and failure callbacks.
 */
package com.dratetia.studentmobilesim.index.home.h5answer

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView
import com.dratetia.studentmobilesim.index.mine.personal.STSBean

interface QuestionForLContract {
    interface View : BaseView<QuestionForLPresenter> {
        fun finishURL(url: String?)
        fun saveTimeFail(ansTimeExpend: Long, ansId: String?)
        fun authorizeFileComplete(sts: STSBean.Content, path: String?)
        fun authorizeAudioComplete(sts: STSBean.Content, path: String?)
        fun uploadFail(type: Int, path: String?)
        fun loadComplete()
    }

    interface Presenter : BasePresenter
}

/*
 * Defines the search presenter and the view callbacks it drives: onComplete receives a page of
 * articles, onError a message or null.
 */
package com.dratetia.studentmobilesim.index.news

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView
import com.dratetia.studentmobilesim.index.home.ArticleBean

interface NewsSearchContract {
    interface Presenter : BasePresenter {
    }

    interface View : BaseView<NewsSearchPresenter> {
        fun onComplete(list: List<ArticleBean.Content>)

        fun onError(message: String?)
    }
}

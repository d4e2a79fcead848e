/*
 * Pairs a home view with its presenter, and the view receives page entries, latest articles or
 * error text as callbacks.
 */
package com.dratetia.studentmobilesim.index.home

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface HomeContrect {

    interface View: BaseView<HomePresenter> {
        fun onCompleteGetDataList(dataList: List<IndexBean.Content.HomePageInfo>)
        fun onDataError(e: String)
        fun onLatestArticleList(list: List<ArticleBean.Content>)
        /**
         * Update results and update failures have their own callbacks, apart from
         * onCompleteGetDataList and onDataError.
         */
        fun onCompleteUpdateDataList(dataList: List<IndexBean.Content.HomePageInfo>)
        fun onDataUpdateError(e: String)
    }

    interface Presenter: BasePresenter


}

/*
 * Pairs the news screen's presenter and view types; neither adds members beyond its base.
 */
package com.dratetia.studentmobilesim.index.news

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface NewsContract {
    interface Presenter : BasePresenter {}

    interface View : BaseView<NewsPresenter> {}
}

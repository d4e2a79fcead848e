/*
 * Holds the news view through a weak reference that is read once, at construction; start does
 * nothing.
 */
package com.dratetia.studentmobilesim.index.news

import java.lang.ref.WeakReference

class NewsPresenter(qicv: NewsContract.View) : NewsContract.Presenter {
    private val weakReference: WeakReference<NewsContract.View> = WeakReference(qicv)
    private val view: NewsContract.View? = weakReference.get()

    override fun start() {
    }

}

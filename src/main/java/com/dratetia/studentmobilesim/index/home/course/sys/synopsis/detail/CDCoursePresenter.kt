/*
 * Loads the course-video resource list for one course menu entry off the main thread and hands it
 * to the view. Each public method wraps a subscribe class in an Observable that runs on the IO
 * scheduler and delivers on the Android main thread, so view callbacks run on the UI thread. The
 * view is held only through a weak reference, so results are dropped once it is gone.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class CDCoursePresenter(cdpv: CDCourseContract.View) : CDCourseContract.Presenter {
    private val weakReference = WeakReference(cdpv)
    /**
     * Read again on each access, so a callback sees null after the view has been collected, and
     * the safe call skips it.
     */
    private val view get() = weakReference.get()


    fun getNetData(sysCourseId: String, sysCourseMenuId: String, teachSchemeDetailId: String, isUpdate: Boolean = false) {
        Observable.create(CourseNetDataOnSubscribe(sysCourseId, sysCourseMenuId, teachSchemeDetailId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(o: Any) {
                    // isUpdate is passed through unchanged so the view can tell a refresh from a
                    // first load.
                    view?.onNext(o as List<CDSysBean.Content>, isUpdate)
                }

                override fun onError(e: Throwable) {
                    view?.onError(e.message ?: "", isUpdate)
                }

                override fun onComplete() {}
            })
    }

    fun upDate(sysCourseId: String, sysCourseMenuId: String, teachSchemeDetailId: String) {
        Observable.create(CourseUpdateOnSubscribe(sysCourseId, sysCourseMenuId, teachSchemeDetailId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(o: Any) {
                    // An empty list from a refresh is not passed on; non-empty results reach the
                    // view flagged as an update.
                    if ((o as List<*>).isNotEmpty()) view?.onNext(o as List<CDSysBean.Content>, true)
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {}
            })

    }

    override fun start() {}
}

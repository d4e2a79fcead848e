/*
 * Fetches a question page URL for a system course on an IO thread and delivers it to the view on
 * the main thread. workOrExam chooses the exam request or the paper request, both with the same
 * ids. The view gets finishURL first and then loadComplete.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import com.dratetia.studentmobilesim.basex.Transmit
import com.dratetia.studentmobilesim.data.network.HttpHelper

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CDQuestionPresenter(val view: CDQuestionContract.View) : CDQuestionContract.Presenter {

	override fun start(ansId: String?, paperId: String, sysCourseId: String, teachSchemeDetailId: String, menuResourcesId: String, workOrExam: Boolean/*true exam*/) {

		Observable.create(ObservableOnSubscribe<Transmit> {
			val httpResult = if (workOrExam) HttpHelper.doSysExamDetailPages(ansId, paperId, sysCourseId, teachSchemeDetailId, menuResourcesId) else HttpHelper.doSysPaperDetailPages(ansId, paperId, sysCourseId, teachSchemeDetailId, menuResourcesId)
			// A null response becomes an empty string, so finishURL always receives a String; key
			// 1 is the tag that onNext checks.
			it.onNext(Transmit(1, httpResult ?: ""))
			it.onComplete()
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Transmit> {
			override fun onComplete() {
				view.loadComplete()
			}

			override fun onSubscribe(d: Disposable) {
			}

			override fun onNext(tMap: Transmit) {
				if (tMap.key == 1)
					view.finishURL(tMap.obj as String)
			}

			// An error ends the stream without onComplete, so the view gets neither finishURL nor
			// loadComplete.
			override fun onError(e: Throwable) {
			}
		})
	}

	/**
	 * The no-argument start does nothing; loading happens only through the overload with ids.
	 */
	override fun start() {

	}

}

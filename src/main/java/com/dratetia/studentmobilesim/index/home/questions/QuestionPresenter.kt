/*
 * Fetches a page URL for a paper on an IO thread and hands it to the view on the main thread.
 * start picks the exam or paper request by workOrExam, emits one item keyed 1 and then completes,
 * so the view gets finishURL before loadComplete.
 */
package com.dratetia.studentmobilesim.index.home.questions

import com.dratetia.studentmobilesim.basex.Transmit
import com.dratetia.studentmobilesim.data.network.HttpHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class QuestionPresenter(val view:QuestionContract.View):QuestionContract.Presenter {
    /**
     * The inherited no-argument start does nothing here; loading only happens through the
     * four-argument overload.
     */
    override fun start() {
    }

    override fun start(paperId: String, planId: String,planName:String,workOrExam:Boolean) {
        Observable.create<Transmit>{obserable->
            val s= if(workOrExam)
             HttpHelper.doExamDetailForPage(paperId,planId,planName)
            else{
                HttpHelper.doPaperDetailPages(paperId,planId,planName)
            }
            // A null result becomes an empty string, so finishURL receives a non-null String.
            obserable.onNext(Transmit(1,s?:""))
            obserable.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<Transmit>{
                    override fun onComplete() {
                        view.loadComplete()
                    }

                    override fun onNext(tMap: Transmit) {
                        // Only key 1 is handled; items with any other key are ignored.
                        when(tMap.key){
                            1-> view.finishURL(tMap.obj as String)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })


    }
}

/*
 * Loads the logged-in student's classes on an IO thread and delivers them to the view on the main
 * thread. start() fetches JSON for the account's student id, parses it with Gson, and emits either
 * the content list or an error whose message is the server's error code as text. The view is held
 * weakly, so results that arrive after it is gone are dropped.
 */
package com.dratetia.studentmobilesim.index.mine.myclass

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.message.ClassBean
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class MyClassPresenter (mccv : MyClassContract.View) : MyClassContract.Presenter{

    /**
     * Weak so a pending request does not keep the view alive; both callbacks reach the view
     * through the nullable getter.
     */
    private val weakReference : WeakReference<MyClassContract.View> = WeakReference(mccv)
    private val view get() = weakReference.get()

    override fun start() {

        Observable.create<List<ClassBean.Content>> { obserable ->
            val s = HttpHelper.doClassList(BaseApplication.instance.accountBean.stuId)
            val bean = Gson().fromJson(s, ClassBean::class.java)
            // Only the literal "yes" counts as success; any other value, including null, becomes
            // an error.
            if (TextUtils.equals(bean.success,"yes")){
                obserable.onNext(bean.content)
            }else{
                obserable.onError(Throwable(bean.errorCode.toString()))
            }

        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<List<ClassBean.Content>>{
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(tMap: List<ClassBean.Content>) {
                        view?.showList(tMap)
                    }

                    override fun onError(e: Throwable) {
                        view?.error(e.message ?: "")
                    }

                })

    }
}

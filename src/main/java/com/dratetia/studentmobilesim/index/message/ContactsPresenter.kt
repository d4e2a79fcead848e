/*
 * Loads the current student's class list on an IO thread and hands it to the view on the main
 * thread. start requests the list with the stuId from BaseApplication's account bean, parses the
 * reply into ClassBean with Gson and emits its content when success is "yes". A failed reply
 * becomes an error whose message is the error code, which the observer compares with
 * Constant.TOKEN_INVALID. The view is held weakly, so callbacks arriving after it is collected do
 * nothing.
 */
package com.dratetia.studentmobilesim.index.message

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class ContactsPresenter(ccv: ContactsContract.View) : ContactsContract.Presenter {
    private val weakReference: WeakReference<ContactsContract.View> = WeakReference(ccv)
    private val view: ContactsContract.View?
        get() = weakReference.get()

    override fun start() {
        Observable.create<List<ClassBean.Content>> { emitter ->
            val result = HttpHelper.doClassList(BaseApplication.getInstance().accountBean.stuId)
            // A null result emits no list, so only onComplete runs and the view just sees the load
            // end.
            if (result != null) {
                val bean = Gson().fromJson(result, ClassBean::class.java)
                // Any other success value, including null, takes the error path.
                if (TextUtils.equals(bean.success, "yes")) {
                    emitter.onNext(bean.content)
                } else {
                    // the error code is passed on as the message so onError can match it
                    emitter.onError(Throwable(bean.errorCode.toString()))
                }
            }
            // After onError this call is dropped; the error path reports completion itself.
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<ClassBean.Content>> {
                    override fun onComplete() {
                        view?.loadComplete()
                    }

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(list: List<ClassBean.Content>) {
                        view?.showList(list)
                    }

                    // A token error calls only tokenInvalid, not loadComplete.
                    override fun onError(e: Throwable) {
                        // Other errors end the load so the view does not keep waiting.
                        if (e.message == Constant.TOKEN_INVALID) view?.tokenInvalid()
                        else view?.loadComplete()
                    }
                })
    }
}

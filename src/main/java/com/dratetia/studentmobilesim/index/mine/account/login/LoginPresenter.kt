/*
 * Runs the login screen's network work as RxJava chains: logging in, checking for a newer app
 * build, fetching the language list and downloading one language's entries. Each chain does
 * blocking HttpHelper calls on the io scheduler and reports to the view on the Android main
 * thread. The view is held only through a weak reference, so every callback reads it again and
 * skips the call once it has been collected. Login and language download store what they receive
 * through SPUtils. Login then chains a second account-info request with flatMap, so the view gets
 * a Boolean only after both requests succeed.
 */
package com.dratetia.studentmobilesim.index.mine.account.login

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dratetia.studentmobilesim.basex.AppInfoBean
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.mine.account.AccountInfoBean
import com.dratetia.studentmobilesim.index.mine.account.AreaBean
import com.dratetia.studentmobilesim.index.mine.setting.LanguageBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.SPUtils
import com.dratetia.studentmobilesim.utils.StringVerificationUtils
import com.dratetia.studentmobilesim.utils.oss.OssService
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class LoginPresenter(lcv: LoginContract.View) : LoginContract.Presenter {
    /**
     * Assigned only in init; the presenter never keeps a strong reference to the view.
     */
    private val weakReference: WeakReference<LoginContract.View>
    /**
     * Returns null once the view has been garbage-collected, which is why every callback checks it
     * first.
     */
    private val view: LoginContract.View?
        get() = weakReference.get()
    override fun start() {}
    /**
     * 执行登录操作
     */
    @SuppressLint("CheckResult")
    fun doLogin(name: String, pwd: String) {
        Observable.create(ObservableOnSubscribe { e: ObservableEmitter<LoginBean> ->
            if (!AppUtils.isNetworkAvailable()) {
                // The subscriber hands e.message to view.onError, so the view receives this
                // constant as its error text.
                e.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            // Blocking request; it runs off the main thread because of
            // subscribeOn(Schedulers.io()) below.
            val responseStr = HttpHelper.doLogin(name, pwd)
            val bean = Gson().fromJson(responseStr, LoginBean::class.java)
            // Only the literal "yes" counts as success; any other value, including null, takes the
            // error branch.
            if (TextUtils.equals(bean.success, "yes")) {
                //将登录名称存入sp
                SPUtils.putStringVar("SP_USER_NAME", name)
                //将登录返回内容存入sp
                SPUtils.putStringVar("SP_USER_TOKEN", responseStr!!)
                //校验密码格式
                if (!StringVerificationUtils.pwdFormat(pwd)) {
                    // No onNext is emitted here, so the account-info request in flatMap never
                    // starts and the view gets this constant through onError.
                    e.onError(Throwable(Constant.LOGIN_ERROE_CODE4))
                } else {
                    // This emission starts the flatMap account-info request; the endpoint probing
                    // below still runs afterwards in this same io-thread body.
                    e.onNext(bean)
                    //登录成功 获取一次ping值最小的endpoint 并存在sp中
                    if (TextUtils.isEmpty(SPUtils.getStringVar("endId"))) {
                        val bean2 = OssService.getOssAuthoBean()
                        // Starting at Float.MAX_VALUE lets the first endpoint with a finite delay
                        // become the first choice.
                        var resultTime = Float.MAX_VALUE
                        if (bean2 != null && TextUtils.equals("yes", bean2.success)) {
                            val endpointInfoList = bean2.content.endpointInfoList
                            if (endpointInfoList != null) {
                                for (i in endpointInfoList.indices) {
                                    val endpointInfo = endpointInfoList[i]
                                    val baseUrl = endpointInfo.bucket + "." + endpointInfo.endpoint
                                    endpointInfo.delay = AppUtils.ping(baseUrl)
                                    // Each new minimum overwrites the stored pair. For example,
                                    // delays of 40, 25 and 60 write the first endpoint, then the
                                    // second, and the second one's id and name remain.
                                    if (endpointInfo.delay < resultTime) {
                                        resultTime = endpointInfo.delay
                                        //保存endpoint
                                        SPUtils.putStringVar("endId", endpointInfo.id)
                                        SPUtils.putStringVar("endName", endpointInfo.name)

                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // An errorCode of 0 means the reason is in the error field; otherwise the numeric
                // code is sent as text, so code 3 becomes the message "3".
                if (bean.errorCode == 0) { //数据异常 返回error字段
                    e.onError(Throwable(bean.error))
                } else { //返回errorCode
                    e.onError(Throwable(bean.errorCode.toString()))
                }
            }
            // After an earlier onError the emitter ignores this call, so it only ends the stream
            // on the success paths.
            e.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .flatMap { lb ->
                //请求info 信息存入sp中
                Observable.create(ObservableOnSubscribe { d: ObservableEmitter<Boolean> ->
                    val infoStr = HttpHelper.doStuInfo(null)
                    // The same response is parsed twice, once as AccountInfoBean and once as
                    // AreaBean, and each bean keeps only its own fields.
                    val bean2 = Gson().fromJson(infoStr, AccountInfoBean::class.java)
                    val bean3 = Gson().fromJson(infoStr, AreaBean::class.java)
                    if (TextUtils.equals(bean2.success, "yes")) {
                        // The head image URL from the login response replaces the one in the
                        // account-info content before it is stored.
                        bean2.content.mobileHeadimgUrl = lb.content.mobileHeadimgUrl
                        SPUtils.putStringVar("SP_USER_BEAN", Gson().toJson(bean2.content))
                        SPUtils.putStringVar("SP_USER_AREA", Gson().toJson(bean3?.content))
                        d.onNext(true)
                    } else { //返回error
                        // Both error paths end at the view's onError with the code as text.
                        d.onError(Throwable(bean2.errorCode.toString()))
                    }
                })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {}
                // The flatMap stream is typed Any, but it only emits the Boolean from the
                // account-info step, so the cast holds.
                override fun onNext(any: Any) {
                    val b = any as Boolean
                    if (view != null) {
                        view?.onNext(b)
                    }
                    // The progress dialog is dismissed on success and on error, so neither outcome
                    // leaves it on screen.
                    AppUtils.dismissProgressDialog()
                }

                override fun onError(e: Throwable) {
                    //界面可能已销毁 做空指针判定
                    if (view != null) {
                        // A Throwable without a message reaches the view as an empty string.
                        view?.onError(e.message ?: "")
                    }
                    AppUtils.dismissProgressDialog()
                }

                override fun onComplete() {}
            })
    }

    /**
     * 请求APPUpdate
     */
    @SuppressLint("CheckResult")
    fun checkApp(packageInfo: PackageInfo) {
        // The installed versionCode is compared against the server's appVersion.
        val oldCode = packageInfo.versionCode
        Observable.create(ObservableOnSubscribe { e: ObservableEmitter<AppInfoBean.Content> ->
            //请求后台是否有新的apk包
            val appSTR = HttpHelper.doAppInfo()
            val beanApp = Gson().fromJson(appSTR, AppInfoBean::class.java)
            if (TextUtils.equals(beanApp.success, "yes")) {
                val content = beanApp.content
                // Only a strictly newer build is emitted. For example, installed 12 and server 13
                // emits; server 12 only completes, and the view is never called.
                if (content.appVersion > oldCode) {
                    e.onNext(content)
                }
            }
            e.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<AppInfoBean.Content> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(content: AppInfoBean.Content) {
                    if (view != null) {
                        view?.onRequestAPPUpdate(content)
                    }
                }

                // Failures of the update check are dropped, and the view gets no callback.
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    //请求语言列表
    @SuppressLint("CheckResult")
    fun setLanguage() {
        Observable.create(ObservableOnSubscribe { e: ObservableEmitter<List<LanguageBean.Content.Lan>> ->
            val s = HttpHelper.doLanguageList()
            val bean = Gson().fromJson(s, LanguageBean::class.java)
            // If the bean, its content or its lanList is missing, the stream completes with no
            // onNext, so neither view callback fires.
            if (bean != null && TextUtils.equals(bean.success, "yes")) {
                bean.content?.let {
                    val lanList = it.lanList
                    if (lanList != null) {
                        e.onNext(lanList)
                    }
                }
            }
            e.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<LanguageBean.Content.Lan>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(lanList: List<LanguageBean.Content.Lan>) {
                    if (view != null) {
                        // The list is copied into a new mutable list before it reaches the view.
                        view?.onCompleteLanguageList(lanList.toMutableList())
                    }
                }

                override fun onError(e: Throwable) {
                    if (view != null) {
                        view?.onCompleteLanguageListError()
                    }
                }

                override fun onComplete() {}
            })
    }

    //请求语言包 并将所选语言的词条存入sp
    @SuppressLint("CheckResult")
    fun updateLanguageNet(languageCode: String) {
        Observable.create(ObservableOnSubscribe { d: ObservableEmitter<String> ->
            val jsonLanguage = HttpHelper.doLanguage("")
            val jsonObject: JsonObject
            if (!TextUtils.isEmpty(jsonLanguage)) {
                // parseString throws on malformed JSON; that exception goes to onError below.
                jsonObject = JsonParser.parseString(jsonLanguage).asJsonObject
                if (TextUtils.equals(jsonObject["success"].asString, "yes")) {
                    // The content object holds one array per language code, and each element
                    // carries an entryKey and an entryValue.
                    val model = jsonObject.getAsJsonObject("content").getAsJsonArray(languageCode).asJsonArray
                    for (item in model) {
                        val obj = item as JsonObject
                        // Entries are written one at a time as key and value pairs into the
                        // language store.
                        SPUtils.setStringLanguage(obj["entryKey"].asString, obj["entryValue"].asString)
                    }
                    // Emitting once after all entries are stored makes the view callback fire once.
                    d.onNext("")
                } else {
                    // Both failure branches emit an empty Throwable, so the view only learns that
                    // the update failed.
                    d.onError(Throwable())
                }
            } else {
                d.onError(Throwable())
            }
            d.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {}
                // The emitted string carries no data; only its arrival matters.
                override fun onNext(result: String) {
                    if (view != null) {
                        view?.onCompleteUpdateLanguage()
                    }
                }

                override fun onError(e: Throwable) {
                    if (view != null) {
                        view?.onCompleteUpdateLanguageError()
                    }
                }

                override fun onComplete() {}
            })
    }

    init {
        // The constructor's view reaches the presenter only through this wrapper.
        weakReference = WeakReference(lcv)
        // The view is read from the reference each time it is used, so it is not held strongly.
    }
}

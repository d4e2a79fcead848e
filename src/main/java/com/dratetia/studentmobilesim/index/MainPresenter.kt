/*
 * Runs the main screen's background checks: each method wraps a blocking HttpHelper request in an
 * Observable on the io scheduler, parses the JSON reply with Gson, and hands any resulting value
 * to the view on the Android main thread. The view is held through a WeakReference, so results
 * that arrive after it is collected are dropped. Every observer here leaves onError empty, so
 * network or parse failures end the stream silently. The methods share no state, so they can be
 * called in any order.
 */
package com.dratetia.studentmobilesim.index

import android.content.pm.PackageInfo
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dratetia.studentmobilesim.basex.AppInfoBean
import com.dratetia.studentmobilesim.basex.BaseBean
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.SPUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import unnamed.MmkvStore

class MainPresenter(mcv: MainContract.View) : MainContract.Presenter {
    /**
     * Weak so that a pending request does not keep the view alive; the view getter below returns
     * null once it has been collected.
     */
    private val weakReference: WeakReference<MainContract.View> = WeakReference(mcv)
    private val view: MainContract.View?
        get() = weakReference.get()

    /**
     * Only records the login and completes without emitting, so there is nothing to forward to the
     * view.
     */
    override fun start() {
        Observable.create<Int> {
            HttpHelper.doSaveLoginLog()
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(it: Int) {}

                override fun onError(e: Throwable) {}
            })
    }

    fun checkApp(packageInfo: PackageInfo) {
        val versionCode = packageInfo.versionCode
        // Locally stored version of the downloaded text entries, compared below with
        // lanEntryVersion from the server to decide whether to refetch words.
        val langCode = SPUtils.getIntVar("LanguageCode")//本地语言版本
        val langType = MmkvStore.getString("LanguageType", "")//本地语言类型
        Observable.create<AppInfoBean.Content> {
            val json = HttpHelper.doAppInfo()
            val bean = Gson().fromJson(json, AppInfoBean::class.java)
            // A reply whose success field is not yes skips both the app update and the language
            // update.
            if (TextUtils.equals(bean.success, "yes")) {
                //需要更新
                if (bean.content.appVersion > versionCode && bean.content.appBallPath.isNotEmpty()) {
                    // E.g. server appVersion 12 against installed versionCode 10, with a non-empty
                    // package path, emits the content, which reaches view.onAPPUpdate; equal
                    // versions or an empty path emit nothing.
                    it.onNext(bean.content)
                }
                //需要更新文字语言版本
                if (bean.content.lanEntryVersion > langCode) {
                    // Fetched on the io thread for the stored language type, whose name is also
                    // the key of the entry array under content.
                    val lang = HttpHelper.doLanguage(langType)
                    val obj = JsonParser().parse(lang).asJsonObject
                    val success = obj.get("success")
                    if (TextUtils.equals(success.asString, "yes")) {
                        val content = obj.getAsJsonObject("content")
                        val transList = content.getAsJsonArray(langType)
                        // Inside the loop, it and bean are the loop's own JSON element, shadowing
                        // the emitter and the app-info bean; each entryKey/entryValue pair is
                        // written into MmkvStore.
                        for (it in transList.asJsonArray) {
                            val bean = it as JsonObject
                            val entrykey = bean.get("entryKey").asString
                            val entryvalue = bean.get("entryValue").asString
                            MmkvStore.putWord(entrykey, entryvalue)
                        }
                        // Refers to the outer app-info bean again; because the version is saved
                        // only after all words are stored, an exception mid-loop leaves the old
                        // code in place, so a later check fetches the words again.
                        SPUtils.setIntVar("LanguageCode", bean.content.lanEntryVersion)
                        // Posted from the io thread, after the new language version has been
                        // saved.
                        EventBus.getDefault().post(MessageEvent(Constant.UPDATELANGUAGE))//自身切换
                    }
                }
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<AppInfoBean.Content> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(it: AppInfoBean.Content) {
                    // If the view has been collected, view is null and the update is dropped.
                    view?.onAPPUpdate(it)
                }

                override fun onError(e: Throwable) {}
            })
    }

    fun checkMsgCount() {
        Observable.create<Int> {
            val json = HttpHelper.dogetMsgNum()
            val bean = Gson().fromJson(json, BaseBean::class.java)
            if (TextUtils.equals(bean.success, "yes")) {
                // A null content skips the emission, and the stream only completes.
                bean.content?.let { content -> it.onNext(content.toInt()) }
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(it: Int) {
                    view?.onCompleteMsgNum(it)
                }

                override fun onError(e: Throwable) {}
            })
    }

    fun checkQuestionCount() {
        Observable.create<Int> {
            val json = HttpHelper.doGetNewQuestionNum()
            // Same reply shape as checkAskCount; this check forwards newAskNumber to
            // onCompleteQusNum.
            val bean = Gson().fromJson(json, AskNumberBean::class.java)
            if (TextUtils.equals(bean.success, "yes")) {
                it.onNext(bean.content.newAskNumber)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(it: Int) {
                    view?.onCompleteQusNum(it)
                }

                override fun onError(e: Throwable) {}
            })
    }

    fun checkAskCount() {
        Observable.create<Int> {
            val json = HttpHelper.doGetAskswerNum()
            // Reuses AskNumberBean but forwards newAnswerNumber to onCompleteAskNum.
            val bean = Gson().fromJson(json, AskNumberBean::class.java)
            if (TextUtils.equals(bean.success, "yes")) {
                it.onNext(bean.content.newAnswerNumber)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(it: Int) {
                    view?.onCompleteAskNum(it)
                }

                override fun onError(e: Throwable) {}
            })
    }

    /**
     * Gson fills these fields by name, so they must match the keys in the server's JSON.
     */
    data class AskNumberBean(
        val content: Content,
        val success: String
    ) {
        data class Content(
            val newAskNumber: Int,//新提问的数目
            val newAnswerNumber: Int//未读回复数目
        )
    }
}

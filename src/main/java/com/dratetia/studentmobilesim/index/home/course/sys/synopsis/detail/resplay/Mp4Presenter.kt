/*
 * Sends a course resource's lock-status check and its video playback progress to the server, each
 * on an RxJava IO thread. The view is held only weakly. getLock returns its answer to the view on
 * the main thread. saveProgress returns nothing and, when a save succeeds, broadcasts the saved
 * progress through EventBus. Neither call reports network or parse errors.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.basex.BaseBean
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.CDSysBean
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class Mp4Presenter(mcv: Mp4Contract.View) : Mp4Contract.Presenter {

    override fun start() {}

    /**
     * A weak reference, so a pending request does not keep the view alive; view reads it on each
     * use and may be null, in which case the result is dropped.
     */
    private val weakReference: WeakReference<Mp4Contract.View> = WeakReference(mcv)
    private val view: Mp4Contract.View?
        get() = weakReference.get()


    /**
     * Emits only when the response's success is "yes", giving true when its content is "none";
     * otherwise, or on any error, the view's onComplete is never called.
     */
    fun getLock(teachSchemeDetailId: String, menuResourcesId: String, sysCourseId: String, syscourseMenuId: String) {

        Observable.create(ObservableOnSubscribe<Boolean> {

            val result = HttpHelper.doSysCourseVideoStatus(teachSchemeDetailId, menuResourcesId, sysCourseId, syscourseMenuId, "res")
            val bean = Gson().fromJson<BaseBean>(result, BaseBean::class.java)
            if (TextUtils.equals(bean?.success, "yes")) {
                it.onNext(TextUtils.equals(bean.content, "none"))
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onNext(boo: Boolean) {
                        view?.onComplete(boo)
                    }

                    override fun onComplete() {}

                    override fun onError(e: Throwable) {}

                    override fun onSubscribe(d: Disposable) {}
                })
    }

    /**
     *  保存播放进度
     */

    fun saveProgress(data: CDSysBean.Content, teachSchemeDetailId: String, sysCourseId: String, pos: Int, playState: String, submitType: String = "", isFinish: Boolean) {
        // Both player values are in milliseconds and are cut to whole seconds, e.g. 125400 ms
        // becomes 125.
        val timeSum = (VideoMediaPlayerUtils.MPU.getTimeSum() / 1000).toInt()
        val videoProgress = (VideoMediaPlayerUtils.MPU.getVideoProgress() / 1000).toInt()
        // A position of zero or less is only sent for the "start" state; other states with no
        // progress return without a request.
        if (playState != "start" && videoProgress <= 0) {
            return
        }
        // On finish the full duration is reported, so a video stopped at 118 of 120 seconds saves
        // 120.
        val m_videoProgress = if (isFinish) timeSum else videoProgress

        Observable.create(ObservableOnSubscribe<Boolean> {


            val result = HttpHelper.doSysSaveCourseVideoProgress(teachSchemeDetailId,
                    playState, timeSum, m_videoProgress, data.syscourseMenuId,
                    data.menuResourcesId, sysCourseId, submitType)


            // The event carries the list position and the saved seconds and is posted from the IO
            // thread; a failed save posts nothing.
            if (TextUtils.equals(Gson().fromJson(result, BaseBean::class.java)?.success, "yes"))
                EventBus.getDefault().post(MessageEvent("CDCOURSEFRAGMENT_UPDATE",
                        intArrayOf(pos, m_videoProgress)))

            it.onNext(true)

        }).subscribeOn(Schedulers.io())
                .subscribe(object : Observer<Boolean> {
                    override fun onNext(it: Boolean) {}
                    override fun onComplete() {}
                    override fun onError(e: Throwable) {}
                    override fun onSubscribe(d: Disposable) {}
                })
    }
}

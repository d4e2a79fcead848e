/*
 * Runs the network work of the course video player. Each public method wraps one blocking
 * HttpHelper call in an Observable that runs on the io scheduler, parses the JSON reply with Gson,
 * and passes the result to the weakly held view on the main thread. The lock check and the
 * progress save share state with the VideoMediaPlayerUtils.MPU object: the lock check writes
 * lockProcess, and the progress save reads timeSum and videoProgress. Only errors whose message
 * equals Constant.TOKEN_INVALID reach the view, through tokenInvalid(), and every other error is
 * dropped.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.basex.BaseBean
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.CDSysBean
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class VideoVodPresenter(vvcv: VideoVodContract.View) : VideoVodContract.Presenter {

    /**
     * Later calls read the view through get() each time, so it is null once the view is collected.
     */
    private val weakReference = WeakReference(vvcv)
    /**
     * Because this getter runs on each access, every `view?.` call below does nothing once the
     * reference is cleared.
     */
    private val view get() = weakReference.get()

    /**
     * The no-argument form is empty, and the four-argument overload does the work.
     */
    override fun start() {

    }

    /**
     * Checks whether this system-course video is disabled. If teachSchemeDetailId is empty, no
     * request is sent and nothing is emitted. The view's addLock() runs only when a "yes" reply
     * has content "disable".
     */
    override fun start(courseId: String, teachSchemeDetailId: String, menuResourcesId: String, syscourseMenuId: String) {
        Observable.create<Boolean> { obserable: ObservableEmitter<Boolean> ->
            if (!TextUtils.isEmpty(teachSchemeDetailId)) {
                val result = HttpHelper.doSysCourseVideoStatus(teachSchemeDetailId, menuResourcesId, courseId, syscourseMenuId, "")
                val baseBean = Gson().fromJson(result, BaseBean::class.java)
                //随时检测系统课程视频观看状态
                if (TextUtils.equals(baseBean?.success, "yes")) {
                    val b = TextUtils.equals(baseBean?.content, "disable")
                    // The flag is written on every successful reply, so any content other than
                    // "disable" clears an earlier lock without notifying the view.
                    VideoMediaPlayerUtils.MPU.lockProcess = b
                    if (VideoMediaPlayerUtils.MPU.lockProcess) {
                        obserable.onNext(true)
                    }
                }
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(lock: Boolean) {
                        view?.addLock()
                    }

                    override fun onError(e: Throwable) {
                        // Errors here come from exceptions thrown during the request or the parse,
                        // so only one whose message matches TOKEN_INVALID has any effect.
                        if (e.message == Constant.TOKEN_INVALID) view?.tokenInvalid()
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * A null reply emits nothing. A success emits content.courseVideoPath. A failure raises an
     * error whose message is the server errorCode as text, so tokenInvalid() fires only when that
     * text equals Constant.TOKEN_INVALID.
     */
    fun getVideoPath(courseId: String) {
        Observable.create<String> { obserable: ObservableEmitter<String> ->
            val result = HttpHelper.doCourseVideoPath(courseId)
            result?.let {
                val pathBean = Gson().fromJson(it, PathBean::class.java)
                if (TextUtils.equals(pathBean.success, "yes")) {
                    obserable.onNext(pathBean.content.courseVideoPath)
                } else obserable.onError(Throwable(pathBean.errorCode.toString()))
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(path: String) {
                        view?.playWithPath(path)
                    }

                    override fun onError(e: Throwable) {
                        if (e.message == Constant.TOKEN_INVALID) view?.tokenInvalid()
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Sends the slide list and its start times to the view together. A reply other than "yes"
     * emits nothing.
     */
    fun getVideoPPT(courseId: String) {
        Observable.create<FrameBean> { obserable: ObservableEmitter<FrameBean> ->
            val result = HttpHelper.doCourseFrameList(courseId)
            val pathBean = Gson().fromJson(result, FrameBean::class.java)
            if (TextUtils.equals(pathBean.success, "yes")) {
                // Appending Long.MAX_VALUE makes the list one entry longer than content, and after
                // the sort that value is always last. For example, start times 30, 0 and 90 become
                // [0, 30, 90, MAX_VALUE].
                pathBean.content.map { it.frameStime }.let {
                    val list = arrayListOf<Long>().apply {
                        addAll(it)
                        add(Long.MAX_VALUE)
                    }
                    list.sort()
                    pathBean.pptTimes = list
                }
                obserable.onNext(pathBean)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<FrameBean> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(bean: FrameBean) {
                        // The slides are sorted by start time too, so each one keeps its time.
                        view?.pptImg(bean.content.sortedBy { it.frameStime }, bean.pptTimes)
                    }

                    override fun onError(e: Throwable) {
                        if (e.message == Constant.TOKEN_INVALID) view?.tokenInvalid()
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * A null reply emits nothing. Any other reply emits at least one subtitle entry.
     */
    fun getSubtitle(courseId: String) {
        Observable.create<List<SubtitleBean.Content>> { obserable: ObservableEmitter<List<SubtitleBean.Content>> ->
            val result = HttpHelper.doSubtitle(courseId)
            result?.let {
                val pathBean = Gson().fromJson(result, SubtitleBean::class.java)
                if (TextUtils.equals(pathBean?.success, "yes")) {
                    pathBean?.content?.let {
                        // An empty list and a reply other than "yes" both become one placeholder
                        // entry with the lab_subtitle_null text and zero times, so loadSubText()
                        // never receives an empty list.
                        if (it.isEmpty()) {
                            val info = SubtitleBean.Content("", 0L, "", "", "", BaseApplication.instance.getString(R.string.lab_subtitle_null), "", 0L)
                            val arrayList: ArrayList<SubtitleBean.Content> = ArrayList()
                            arrayList.add(info)
                            obserable.onNext(arrayList)
                        } else obserable.onNext(it)
                    }
                } else {
                    val info = SubtitleBean.Content("", 0L, "", "", "", BaseApplication.instance.getString(R.string.lab_subtitle_null), "", 0L)
                    val arrayList = ArrayList<SubtitleBean.Content>()
                    arrayList.add(info)
                    obserable.onNext(arrayList)
                }
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<SubtitleBean.Content>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(bean: List<SubtitleBean.Content>) {
                        view?.loadSubText(bean)
                    }

                    override fun onError(e: Throwable) {
                        if (e.message == Constant.TOKEN_INVALID) view?.tokenInvalid()
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Reports the playback position of one menu item. After a successful save, an event tells the
     * course list to update the item at pos.
     */
    fun saveProgress(data: CDSysBean.Content,
                     teachSchemeDetailId: String,
                     sysCourseId: String,
                     pos: Int,
                     playState: String,
                     submitType: String = "",
                     isFinish: Boolean) {
        // MPU keeps these values in milliseconds, and integer division truncates them to whole
        // seconds. For example, 125400 ms becomes 125.
        val timeSum = (VideoMediaPlayerUtils.MPU.timeSum / 1000).toInt()
        var pro = (VideoMediaPlayerUtils.MPU.videoProgress / 1000).toInt()
        // In any state other than "start", a position under one second skips the request entirely.
        if (playState != "start" && pro <= 0) return
        // A finished video is saved at its full length, even if the last recorded position stopped
        // short of the end.
        if (isFinish) pro = timeSum
        Observable.create<Boolean> {
            val result = HttpHelper.doSysSaveCourseVideoProgress(teachSchemeDetailId, playState, timeSum, pro, data.syscourseMenuId, data.menuResourcesId, sysCourseId, submitType)
            val baseBean = Gson().fromJson(result, BaseBean::class.java)
            // The event is posted on the io thread after a successful save reply and carries the
            // item position and the progress in seconds.
            if (TextUtils.equals(baseBean?.success, "yes")) {
                EventBus.getDefault().post(MessageEvent("CDCOURSEFRAGMENT_UPDATE", intArrayOf(pos, pro)))
                it.onNext(true)
            } else if (baseBean?.errorCode == 1) it.onError(Throwable(Constant.TOKEN_INVALID))
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // Nothing is done with a successful result, because the EventBus post has
                    // already handled it.
                    override fun onNext(t: Boolean) {
                    }

                    override fun onError(e: Throwable) {
                        if (e.message == Constant.TOKEN_INVALID) view?.tokenInvalid()
                    }

                    override fun onComplete() {
                    }
                })
    }
}

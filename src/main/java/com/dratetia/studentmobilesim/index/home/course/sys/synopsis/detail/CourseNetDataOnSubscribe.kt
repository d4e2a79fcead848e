/*
 * Runs one blocking request for the course-video resource list and turns the JSON reply into
 * either a single list item or an error for the presenter's first-load path.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class CourseNetDataOnSubscribe(private val sysCourseId: String, private val sysCourseMenuId: String, private val teachSchemeDetailId: String) : ObservableOnSubscribe<Any> {
    override fun subscribe(e: ObservableEmitter<Any>) {
        // Fails before any request is made, with the no-connection message as the error text.
        if (!AppUtils.isNetworkAvailable()) {
            e.onError(Throwable(Constant.INTERNT_NO_CONNECT))
            return
        }
        val jsonData = HttpHelper.doSysCourseMenuResList(sysCourseId, sysCourseMenuId, teachSchemeDetailId, "course-video")
        val sysBean = Gson().fromJson(jsonData, CDSysBean::class.java)
        // Only a success value of exactly "yes" counts; any other reply reports the bean's error
        // code, as text, as the message.
        if (TextUtils.equals(sysBean.success, "yes")) {
            if (sysBean.content!!.isEmpty()) {
                e.onError(Throwable(Constant.CONTENT_NULL))
            } else {
                e.onNext(sysBean.content!!)
            }
        } else {
            e.onError(Throwable(sysBean.errorCode.toString()))
        }
        e.onComplete()
    }

}

/*
 * Refetches the same course-video list as the first load but reports only success: with no network
 * or a reply other than "yes" it emits nothing, and it never signals completion or error.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.utils.AppUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class CourseUpdateOnSubscribe(private val sysCourseId: String, private val sysCourseMenuId: String, private val teachSchemeDetailId: String) : ObservableOnSubscribe<Any> {

    override fun subscribe(e: ObservableEmitter<Any>) {
        if (!AppUtils.isNetworkAvailable()) {
            return
        }
        val jsonData = HttpHelper.doSysCourseMenuResList(sysCourseId, sysCourseMenuId, teachSchemeDetailId, "course-video")
        val sysBean = Gson().fromJson(jsonData, CDSysBean::class.java)
        if (TextUtils.equals(sysBean.success, "yes")) {
            // The list is emitted even when it is empty; the presenter drops empty results.
            e.onNext(sysBean.content!!)
        }
    }
}

/*
 * Bundles one download notification's fixed id, views, save path and name with mutable error,
 * progress and call state, starting at false, 0 and null.
 */
package com.dratetia.studentmobilesim.utils.download

import L2.Call

import android.app.Notification
import android.widget.RemoteViews

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class NotificationBean(
    val id: Int, // 通知id
    val bigViews: RemoteViews, //通知栏视图
    val notification: Notification, //通知
    val path: String,//下载文件保存的路径
    var name: String, //下载文件保存的名字
) {
    var isError = false //下载是否出错
    var progress: Int = 0 //下载进度
    var call: Call? = null //下载的call
}

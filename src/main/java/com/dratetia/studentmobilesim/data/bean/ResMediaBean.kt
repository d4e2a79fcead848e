package com.dratetia.studentmobilesim.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

// 资源对象
@Serializable
@Parcelize
data class ResMediaBean(
    val resFileId: String? = null,        //本地文件id
    val resId: String? = null,            //课间资源id
    val resMediaCreate: Long = 0L,        //创建时间
    val resMediaErrorInfo: String? = null, //错误信息
    val resMediaId: String? = null,        //媒体id
    val resMediaOriginalUrl: String? = null, //原始地址
    var resMediaState: String? = null,       //资源状态
    var resMediaTag: String = "",          //资源标签
    val resMediaType: String? = null,
    val resMediaUpdate: Long = 0L,
    val resMediaUrl: String = "",
    val clarityCode: String? = null, // 视频清晰度code
    val clarityName: String? = null, //视频清晰度名字
    val videoClarityUrl: String? = null, // 各种清晰度视频
    val videoPath: String? = null // 本地路径
) : Parcelable

/*
 * Holds one message record along with the paging fields that arrive with it. The same object can
 * be decoded with kotlinx.serialization and passed between Android components as a Parcelable.
 */
package com.dratetia.studentmobilesim.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits a key yields that default instead of
 * failing. msgRead is the only var, so read state can change in place.
 */
@Parcelize
@Serializable
data class MsgBean(
    val currPage: Int = 0,
    val currentResult: Int = 0,
    val entityOrField: Boolean = false,
    val msgContent: String? = null,
    val msgDate: Long = 0,
    val msgFromId: String? = null,
    val msgFromName: String? = null,
    val msgFromType: String? = null,
    val msgId: String = "",
    var msgRead: Int = 0,
    val msgReply: String? = null,
    val msgTitle: String = "",
    val msgToId: String? = null,
    val msgToName: String? = null,
    val msgToType: String? = null,
    val msgTypeId: String? = null,
    val pageSize: Int = 0,
    val pageStr: String? = null,
    val resList: List<ResInfoBean> = listOf(),
    val teacherHeadimgUrl: String? = null,
    val stuHeadimgUrl: String? = null,
    val totalPage: Int = 0,
    val totalResult: Int = 0
): Parcelable

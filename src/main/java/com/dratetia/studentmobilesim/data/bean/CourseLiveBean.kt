package com.dratetia.studentmobilesim.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A live course (one lesson of a course, or an open course), as the live lists, the calendar, the
 * preview, the finished-live detail and the classroom read it. Times are in milliseconds,
 * expectLength in minutes; effectiveDate 0 means the replay never expires. courseStageCode is
 * "new", "living" or "finish"; record "yes" when the live was recorded. liveType ("private" or
 * "public"), liveCollectId and transcodeState are set by the screens as well as sent by the server.
 */
@Serializable
@Parcelize
data class CourseLiveBean(
    val teacherId: String = "",
    val courseLiveId: String = "",
    val courseLiveName: String = "",
    val courseLiveCover: String = "",
    val teacherRealName: String = "",
    val teacherHeadimgUrl: String = "",
    val lessTypeName: String = "",
    val syscourseMenuName: String = "",
    var courseStageCode: String = "",
    val record: String = "",
    val expectStartTime: Long = 0,
    val expectLength: Long = 0,
    var realStartTime: Long = 0,
    val realEndTime: Long = 0,
    val effectiveDate: Long = 0,
    var liveType: String? = null,
    var liveCollectId: String = "",
    var transcodeState: String = "",
) : Parcelable

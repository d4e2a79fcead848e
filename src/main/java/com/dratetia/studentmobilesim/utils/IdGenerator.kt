package com.dratetia.studentmobilesim.utils

import java.util.concurrent.atomic.AtomicLong

/**
 * Ids of the live class's messages: idx names one ink object (a stroke or shape) for everyone in
 * the room, actid one action in the saved history.
 */
object IdGenerator {
    private val sequence = AtomicLong()

    /** A new ink object id, unique in the room: course, user, time and a running number. */
    fun generateIdx(courseId: String, userId: String): String {
        return "${courseId}_${userId}_${System.currentTimeMillis()}_${sequence.incrementAndGet()}"
    }

    /** A new action id, e.g. "down_<user>_<time>_<n>". */
    fun generateActionID(action: String, userId: String): String {
        return "${action}_${userId}_${System.currentTimeMillis()}_${sequence.incrementAndGet()}"
    }

    /** This device's Android id, "" when there is none. */
    fun getAndroidId(): String {
        return DeviceUtils.getAndroidId() ?: ""
    }
}

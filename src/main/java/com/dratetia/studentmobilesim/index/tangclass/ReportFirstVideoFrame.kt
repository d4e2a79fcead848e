/*
 * Reports a user's video status "1" along with the caller's stream type and frame width and
 * height.
 */
package com.dratetia.studentmobilesim.index.tangclass

import unnamed.UserSession

internal suspend fun MeetingMainActivity.reportFirstVideoFrame(
    userId: String,
    streamType: Int,
    width: Int,
    height: Int,
) {
    val stuId = UserSession.getToken().stuId
    viewModel.reportMediaStatus(stuId, userId, courseId, streamType, "video", width, height, "1")
}

/*
 * Reports a user's video status "0" with stream type fixed at 0 and no size.
 */
package com.dratetia.studentmobilesim.index.tangclass

import unnamed.UserSession

internal suspend fun MeetingMainActivity.reportVideoAvailable(userId: String) {
    val stuId = UserSession.getToken().stuId
    viewModel.reportMediaStatus(stuId, userId, courseId, 0, "video", null, null, "0")
}

/*
 * Suspending report of a user's audio status "0", with stream type and size left null.
 */
package com.dratetia.studentmobilesim.index.tangclass

import unnamed.UserSession

internal suspend fun MeetingMainActivity.reportAudioAvailable(userId: String) {
    val stuId = UserSession.getToken().stuId
    viewModel.reportMediaStatus(stuId, userId, courseId, null, "audio", null, null, "0")
}

/*
 * Suspending report of a user's audio status "1", with stream type and size left null.
 */
package com.dratetia.studentmobilesim.index.tangclass

import unnamed.UserSession

internal suspend fun MeetingMainActivity.reportAudioUnavailable(userId: String) {
    val stuId = UserSession.getToken().stuId
    viewModel.reportMediaStatus(stuId, userId, courseId, null, "audio", null, null, "1")
}

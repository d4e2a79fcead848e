package com.dratetia.studentmobilesim.index.tangclass

import com.tencent.trtc.TRTCCloudDef

/**
 * Does nothing when the local user has no video view yet.
 */
internal fun MeetingMainActivity.showNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality?) {
    // Without a quality report the icon gets 6
    (txCloudVideoViewDict[localUserId])?.showWifi(localQuality?.quality ?: 6)
}

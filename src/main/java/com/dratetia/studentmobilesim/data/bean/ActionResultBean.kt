/*
 * Serializable record pairing action, course live, user and user type identifiers with integer
 * tallies for that action.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx decoding fills in any absent key, and tallies start at
 * zero.
 */
@Serializable
data class ActionResultBean(
    val actionId: String = "",
    val authorizedNum: Int = 0,
    val awardNum: Int = 0,
    val courseLiveId: String = "",
    val handNum: Int = 0,
    val silentNum: Int = 0,
    val stageNum: Int = 0,
    val userId: String = "",
    val userType: String = "",
    val speakNum: Int = 0
)

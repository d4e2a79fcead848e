/*
 * Holds one class session's layout, teaching mode, global mic, camera and silent states, and its
 * podium entries, as a kotlinx.serialization model.
 */
package com.dratetia.studentmobilesim.data.bean

/**
 * Every property has a default, so decoding tolerates missing fields; podiumList stays null unless
 * present or assigned later.
 */
@kotlinx.serialization.Serializable
data class ClassConfiguration(
    val courseLiveId: String = "",
    val layoutType: String = "",
    val teachingMode: String = "",
    val podiumListStr: String = "",
    val podiumMode: Int = 0,
    val shareScreen: Int = 0,
    val globalMicState: Int = 0,
    val globalCameraState: Int = 0,
    val globalSilentState: Int = 0,
    var podiumList: List<Podium>? = null
) {
    /**
     * Podium describes one participant's tile by size, position and flags; userid alone is
     * read-only.
     */
    @kotlinx.serialization.Serializable
    data class Podium(
        var width: Float = 0f,
        var height: Float = 0f,
        var left: Float = 0f,
        var top: Float = 0f,
        var isEdge: Boolean = false,
        var max: Boolean = false, //是否全屏
        var speaker: Boolean = false, //是否被设置为主讲
        val userid: String = "",
        var username: String = "",
        var zIndex: Int = 0,
        var podiumMode: Boolean = false, //是否台上，多流模式
        var controlId: String = "",
        var lock: Boolean = false //上麦锁：台上的人不随说话上麦

    )
}

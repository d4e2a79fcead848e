/*
 * Holds one user's classroom counters and camera, microphone, operation and message flags; the
 * computed getters turn the flags into the string or integer codes derived from them.
 */
package com.dratetia.studentmobilesim.data.bean

/**
 * Only constructor properties are serialized; the computed getters below have no backing fields,
 * so their codes are never stored.
 */
@kotlinx.serialization.Serializable
data class ClassShowBeanClarity(
    val userId: String = "",
    var authorizedNum: Int = 0,
    var awardNum: Int = 0,
    var handNum: Int = 0,
    var speakNum: Int = 0,
    var cameraState: Boolean = true,
    var micState: Boolean = true,
    var micAuth: Boolean = true,
    var cameraAuth: Boolean = true,
    var operateAuth: Boolean = false,
    var msgAuth: Boolean = true,

) {
    /**
     * True maps to "1" and false to "0"; the next three getters follow the same rule.
     */
    val cameraAuthStr: String
        get() {
            return if (cameraAuth) {
                "1"
            } else {
                "0"
            }

        }
    val cameraStateStr: String
        get() {
            return if (cameraState) {
                "1"
            } else {
                "0"
            }

        }
    val micAuthStr: String
        get() {
            return if (micAuth) {
                "1"
            } else {
                "0"
            }

        }
    val micStateStr: String
        get() {
            return if (micState) {
                "1"
            } else {
                "0"
            }

        }
    /**
     * The mapping is inverted here: msgAuth true gives 0 and false gives 1.
     */
    val msgAuthInt: Int
        get() {
            return if (msgAuth) {
                0
            } else {
                1
            }

        }
}

/*
 * Question attachment record that can be both serialized and parcelled between Android components.
 */
package com.dratetia.studentmobilesim.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class RecBean(
    val ansAttachType: String,
    val attachId: String? = null,
    val quesAttachName: String,
    val quesAttachPath: String,
    val resMediaList: List<ResMediaBean>? = null
) : Parcelable

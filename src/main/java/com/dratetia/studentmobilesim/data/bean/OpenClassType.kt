/*
 * Describes an open-course category and its direct child categories as serializable data, decoded
 * by kotlinx.serialization. Every property has a default, so absent keys decode as empty strings,
 * zeros or an empty list.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * Each node stores its own id, parent id and root id as strings.
 */
@Serializable
data class OpenClassType(
    val childSortsList: List<ChildSorts> = listOf(),
    val syscourseOpenSortsId: String = "",
    val syscourseOpenSortsLeft: Int = 0,
    val syscourseOpenSortsLevel: Int = 0,
    val syscourseOpenSortsName: String = "",
    val syscourseOpenSortsOrder: Int = 0,
    val syscourseOpenSortsPid: String = "",
    val syscourseOpenSortsRight: Int = 0,
    val syscourseOpenSortsRootId: String = ""
) {
    /**
     * Repeats the parent's scalar fields without a child list, so a decoded tree stops at two
     * levels.
     */
    @Serializable
    data class ChildSorts(
        val syscourseOpenSortsId: String = "",
        val syscourseOpenSortsLeft: Int = 0,
        val syscourseOpenSortsLevel: Int = 0,
        val syscourseOpenSortsName: String = "",
        val syscourseOpenSortsOrder: Int = 0,
        val syscourseOpenSortsPid: String = "",
        val syscourseOpenSortsRight: Int = 0,
        val syscourseOpenSortsRootId: String = ""
    )
}

/*
 * Holds one node of a course menu tree. Its var fields hold client-side display state, and
 * myMenuList nests further nodes of this same type to form the hierarchy.
 */
package com.dratetia.studentmobilesim.data.bean

@kotlinx.serialization.Serializable
data class CourseSystemCatalogue(
    val courseCompletion: String = "",
    val syscourseId: String = "",
    val syscourseMenuDate: String = "",
    val syscourseMenuId: String = "",
    val syscourseMenuLeft: Int = 0,
    val syscourseMenuLevel: Int = 0,
    val syscourseMenuName: String = "",
    val syscourseMenuOrder: String = "",
    val syscourseMenuPid: String = "",
    val syscourseMenuRight: Int = 0,
    val syscourseMenuRoot: String = "",
    val syscourseMenuState: String = "",
    var myToggle : Boolean = false, //自定义伸缩状态 true 代表展开  默认false 代表隐藏
    var myPostion: Int = 0, //记录位置
    var myMenuList : List<CourseSystemCatalogue>? = emptyList(), //它的下级目录
)

/*
 * Describes a Gson-parsed response whose content holds a list of teaching schemes, each an id and
 * a name.
 */
package com.dratetia.studentmobilesim.index.home.course

import com.google.gson.annotations.SerializedName

class SysCourseFilterSchemeBean(
    val content: Content,
    val success: String,
    val error: String,
    val errorCode: Int
) {
    class Content(
        @SerializedName("schemeList")
        val list: List<Item>
    ) {
        class Item(
            @SerializedName("teachSchemeId")
            val id: String,
            @SerializedName("teachSchemeName")
            val name: String
        )
    }
}

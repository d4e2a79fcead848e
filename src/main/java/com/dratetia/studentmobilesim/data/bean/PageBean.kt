/*
 * Holds one page of T items with paging counts; absent fields default to empty or zero.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class PageBean<T>(
    val list: List<T> = listOf(),
    val currPage: Int = 0,
    val pageSize: Int = 0,
    val totalPage: Int = 0
)

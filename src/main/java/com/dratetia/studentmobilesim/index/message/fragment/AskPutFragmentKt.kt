/*
 * Shared constants: the list page size and the reload event type.
 */
@file:JvmName("AskPutFragmentKt")

package com.dratetia.studentmobilesim.index.message.fragment

const val pageSize = 15

const val UPDATEMSG = "UPDATEMSG"

/*
 * Holds NET_FAIL, the error code getBookData emits and matches.
 */
@file:JvmName("MessageAskMainActivityKt")

package com.dratetia.studentmobilesim.index.message

const val NET_FAIL = "net_fail"

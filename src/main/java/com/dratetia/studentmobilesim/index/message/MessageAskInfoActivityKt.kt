/*
 * Event keys MessageAskInfoActivity posts on destroy, chosen by aOrQ.
 */
@file:JvmName("MessageAskInfoActivityKt")

package com.dratetia.studentmobilesim.index.message

const val ASKACTIVITYUPDATE_Q = "ASKACTIVITYUPDATE_Q"

const val ASKACTIVITYUPDATE_A = "ASKACTIVITYUPDATE_A"

package com.dratetia.studentmobilesim.custom.calendar

import java.util.Calendar

object CalendarUtil {

    /** Today as {year, month (1-12), day}. */
    @JvmStatic
    fun getCurrentDate(): IntArray {
        val c = Calendar.getInstance()
        return intArrayOf(c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH])
    }
}

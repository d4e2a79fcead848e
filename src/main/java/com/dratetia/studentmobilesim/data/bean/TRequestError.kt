package com.dratetia.studentmobilesim.data.bean

/** A backend answer with a code other than success, raised to the screen's exception handler. */
class TRequestError(val errCode: Int, val errMsg: String) : Exception(errMsg)

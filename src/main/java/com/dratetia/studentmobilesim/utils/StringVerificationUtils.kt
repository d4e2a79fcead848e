package com.dratetia.studentmobilesim.utils

import java.util.regex.Pattern

/**
 * Format checks of user input (login, registration, password change, profile edits).
 */
object StringVerificationUtils {

    //账号：4-20位字母、数字或下划线
    private val USER_PATTERN = Pattern.compile("^[A-Za-z0-9_]{4,20}$")

    //密码：8-20位，须同时含字母和数字
    private val PWD_PATTERN = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])[\\x21-\\x7e]{8,20}$")

    private val EMAIL_PATTERN =
        Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")

    //汉字
    private val CHINESE_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5]+$")

    @JvmStatic
    fun userFormat(str: String): Boolean = USER_PATTERN.matcher(str).matches()

    @JvmStatic
    fun pwdFormat(str: String): Boolean = PWD_PATTERN.matcher(str).matches()

    @JvmStatic
    fun emailFormat(str: String): Boolean = EMAIL_PATTERN.matcher(str).matches()

    @JvmStatic
    fun chineseFormat(str: String): Boolean = CHINESE_PATTERN.matcher(str).matches()
}

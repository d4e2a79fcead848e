/*
 * Keeps small values in two private SharedPreferences files, one for general strings and ints and
 * one for language strings. Missing keys read as "" or 0. Writes use apply, which updates memory
 * at once and saves to disk in the background.
 */
package com.dratetia.studentmobilesim.utils

import android.content.Context
import android.content.SharedPreferences

import com.dratetia.studentmobilesim.basex.BaseApplication

/**
 * 轻量级数据持久化的。
 */
object SPUtils {
    /**
     * Both files are opened on first use of this object, so BaseApplication must already be set
     * up.
     */
    private val preferences: SharedPreferences =
        BaseApplication.getInstance().getSharedPreferences("DRATETIA", Context.MODE_PRIVATE)

    private val preferencesLanguage: SharedPreferences =
        BaseApplication.getInstance().getSharedPreferences("TANGCELANGUAGE", Context.MODE_PRIVATE)


    fun getStringVar(name: String): String {
        return preferences.getString(name, "") ?: ""
    }

    fun putStringVar(name: String, value: String){
        val sharedPreferences = preferences
        val editor = sharedPreferences.edit()
        editor.putString(name, value)
        editor.apply() // 使用 apply() 异步保存数据，推荐用法
    }

    fun getIntVar(name: String): Int{
        return preferences.getInt(name, 0)
    }

    fun setIntVar(name: String, value: Int){
        val sharedPreferences = preferences
        val editor = sharedPreferences.edit()
        editor.putInt(name, value)
        editor.apply() // 使用 apply() 异步保存数据，推荐用法
    }

    fun getStringLanguageByKey(key: String): String {
        // Reads add a "stu." prefix but setStringLanguage does not, so a value stored under
        // "stu.x" is read with key "x".
        return preferencesLanguage.getString("stu.$key", "") ?: ""
    }

    fun setStringLanguage(
        key: String,
        value: String
    ) {
        val editor = preferencesLanguage.edit()
        editor.putString(key, value)
        editor.apply()
    }
}

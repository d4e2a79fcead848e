/*
 * Detects device traits from three sources: the Android ID in Settings.System, a reflective probe
 * of Build for Flyme, and keys in the system partition's build.prop for MIUI. isMIUI passes its
 * three keys to isPropertiesExist, which loads build.prop through the private BuildProperties
 * wrapper and returns true as soon as any key is found. Each isMIUI read builds a new
 * BuildProperties and reloads the file, because nothing is cached. A failed read is caught as
 * IOException and reported as false.
 */
package com.dratetia.studentmobilesim.utils

import android.os.Build
import android.os.Environment
import android.provider.Settings
import com.dratetia.studentmobilesim.basex.BaseApplication
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Enumeration
import java.util.Properties

/**
 * 获取设备信息相关的工具方法
 * */
object DeviceUtils {
    private const val KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
    private const val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
    private const val KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"

    /**
     * 判断是否存在指定的系统属性
     *
     * @param propertieKeys 系统属性
     *
     * @return true 存在，false 不存在
     * */
    private fun isPropertiesExist(vararg propertieKeys: String): Boolean {
        // With no keys there is nothing to look up, so the method returns false before touching
        // the file.
        if (propertieKeys.isEmpty()) return false

        try {
            // Construction loads build.prop from disk on this call. A read failure surfaces as
            // IOException and falls through to the false result below.
            val properties: BuildProperties = BuildProperties.newInstance()
            for (key in propertieKeys) {
                // Properties.getProperty returns null only for an absent key, so a key whose value
                // is empty still counts as present.
                if (properties.getProperty(key) != null) {
                    return true
                }
            }
        } catch (_: IOException) {
        }
        return false
    }

    /**
     * 获取安卓设备ID
     * */
    fun getAndroidId(): String? {
        return Settings.System.getString(
            BaseApplication.instance.contentResolver,
            Settings.System.ANDROID_ID
        )
    }

    /**
     * 判断是否为魅族手机
     * */
    val isFlyme: Boolean
        get() {
            return try {
                // getMethod throws NoSuchMethodException when Build has no such public method,
                // which the catch turns into false. When it returns, the method exists.
                val method = Build::class.java.getMethod("hasSmartBar")
                method != null
            } catch (_: Exception) {
                false
            }
        }

    /**
     * 判断是否为MIUI
     * */
    val isMIUI: Boolean
        get() = isPropertiesExist(
            KEY_MIUI_VERSION_CODE,
            KEY_MIUI_VERSION_NAME,
            KEY_MIUI_INTERNAL_STORAGE
        )

    // 读取系统分区下的 build.prop
    private class BuildProperties private constructor() {
        private val properties: Properties = Properties()

        init {
            // `use` closes the stream even if load throws, and the exception propagates out of the
            // constructor to newInstance's caller.
            FileInputStream(File(Environment.getRootDirectory(), "build.prop")).use { properties.load(it) }
        }

        fun containsKey(key: Any): Boolean {
            return properties.containsKey(key)
        }

        fun containsValue(value: Any): Boolean {
            return properties.containsValue(value)
        }

        fun entrySet(): MutableSet<MutableMap.MutableEntry<Any, Any>> {
            return properties.entries
        }

        fun getProperty(name: String): String? {
            return properties.getProperty(name)
        }

        fun getProperty(name: String, defaultValue: String): String {
            return properties.getProperty(name, defaultValue)
        }

        fun isEmpty(): Boolean {
            return properties.isEmpty
        }

        fun keys(): Enumeration<Any> {
            return properties.keys()
        }

        fun keySet(): MutableSet<Any> {
            return properties.keys
        }

        fun size(): Int {
            return properties.size
        }

        fun values(): MutableCollection<Any> {
            return properties.values
        }

        companion object {
            /**
             * newInstance is the only way to build an instance because the constructor is private,
             * and it declares the IOException the file load can raise.
             */
            @Throws(IOException::class)
            fun newInstance(): BuildProperties {
                return BuildProperties()
            }
        }
    }
}

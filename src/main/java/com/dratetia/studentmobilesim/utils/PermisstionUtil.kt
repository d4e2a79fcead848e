package com.dratetia.studentmobilesim.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permissions for the older screens: a request whose permissions are all held answers
 * granted at once; otherwise the system asks, and the activity hands the answer back through
 * onRequestPermissionsResult, which calls granted or denied with the request code.
 */
object PermisstionUtil {
    @JvmField
    val MICROPHONE = arrayOf(Manifest.permission.RECORD_AUDIO)

    @JvmField
    val CAMERA = arrayOf(Manifest.permission.CAMERA)

    /** From Android 13 on, files are read through the system pickers and need no permission. */
    @JvmField
    val STORAGE: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) emptyArray() else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    abstract class OnPermissionResult {
        abstract fun granted(requestCode: Int)
        abstract fun denied(requestCode: Int)
    }

    private val pending = HashMap<Int, OnPermissionResult>()

    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int, result: OnPermissionResult) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            activity.runOnUiThread { result.granted(requestCode) }
            return
        }
        pending[requestCode] = result
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }

    /** The same request with the reason shown to the student first. */
    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int, tip: String, result: OnPermissionResult) {
        val missing = permissions.any { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing) activity.runOnUiThread { AppUtils.showToast(tip) }
        requestPermissions(activity, permissions, requestCode, result)
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        val result = pending.remove(requestCode) ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            result.granted(requestCode)
        } else {
            result.denied(requestCode)
        }
    }
}

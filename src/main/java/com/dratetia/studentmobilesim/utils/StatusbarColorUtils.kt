package com.dratetia.studentmobilesim.utils

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Status-bar icon colour on Flyme devices (basex.BaseActivity.pretreatment): dark icons on a light
 * bar, or light icons.
 */
object StatusbarColorUtils {
    fun setStatusBarDarkIcon(activity: Activity, dark: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = dark
    }
}

/*
 * Suspending extension on MeetingMainActivity that shows a progress dialog, reads the
 * CourseLiveBean from the intent, waits for the MQTT subscription, then runs setup and history
 * loading in a fixed order before dismissing the dialog.
 */
package com.dratetia.studentmobilesim.index.tangclass

import android.os.Build
import android.os.Parcelable
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.mqtt.MqttServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun MeetingMainActivity.loadHistoryContent() {
    AppUtils.createProgressDialog(
        this,
        AppUtils.getInternationalizationString(R.string.unit_class_load, "unit_class_load").replace("*\$*", "...")
    )
    // API 33 and up use the typed lookup, older versions cast the untyped result, and both throw
    // if the "data" extra is absent.
    val bean: CourseLiveBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        intent.getParcelableExtra("data", CourseLiveBean::class.java)!!
    } else {
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<Parcelable>("data")!! as CourseLiveBean
    }
    MeetingMainActivity.data = bean
    initTimer()

    // Wait until the MQTT subscription is established before loading data
    while (!MqttServer.subscribeState) {
        // The 10 ms poll has no limit, so everything below waits until subscribeState becomes
        // true.
        delay(10.milliseconds)
    }
    baseNetData()
    initLayout()
    // getActionAll runs on the IO dispatcher, and passBlock runs only after it returns.
    withContext(Dispatchers.IO) {
        getActionAll(courseId)
    }
    MqttServer.passBlock()
    sendStateMsg()
    if (MeetingMainActivity.csbSelf.operateAuth) {
        BaseApplication.instance.postMessage(null, Constant.AUTH)
    }
    AppUtils.dismissProgressDialog()
}

/*
 * Suspend teardown of a class session: it shows a progress dialog, clears the shared student
 * collections, leaves the room and stops the class timer. It then polls in 50 ms steps, so MQTT
 * stops only after touchAction is 1 and the HTTP looper quits only after its handler completes,
 * and last it finishes the activity.
 */
package com.dratetia.studentmobilesim.index.tangclass

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.NetWorkListenerUtils
import com.dratetia.studentmobilesim.utils.mqtt.MqttServer
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun MeetingMainActivity.exitProcessSequence() {
    AppUtils.createProgressDialog(
        this,
        AppUtils.getInternationalizationString(R.string.tit_exit_class, "tit_exit_class")
    )
    MeetingMainActivity.stuMap.clear()
    MeetingMainActivity.stuList.clear()
    trtc?.exitRoom()
    NetWorkListenerUtils.unbindShowNetSpeed()
    cdtClass?.cancel()
    // Poll until touchAction reaches 1, then wait a little longer before stopping MQTT
    while (touchAction != 1) {
        delay(50.milliseconds)
    }
    delay(350.milliseconds)
    MqttServer.stop()
    // 当上述两个全部关闭后，在关闭线程
    while (httpHandler?.isComplete() != true) {
        delay(50.milliseconds)
    }
    // quitSafely lets messages already due in the queue run before the looper stops.
    httpHandler?.looper?.quitSafely()
    AppUtils.dismissProgressDialog()
    finish()
}

/*
 * Saves classroom records one at a time on a Looper thread. Callers queue Messages through
 * tSendMessage, and handleMessage blocks the thread while it saves an MQTT action record or a
 * podium control setting through the activity's view model. A pending counter goes up before each
 * message is queued and down once the message is handled or rejected, so isComplete reports when
 * the queue is drained. An MQTT record that still fails after its retries sets the stopped flag,
 * clears the queue and asks the activity to leave the class.
 */
package com.dratetia.studentmobilesim.index.tangclass

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.ClassConfiguration
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class HttpHandler(activity: MeetingMainActivity, looper: Looper) : Handler(looper) {
    /**
     * The activity is held weakly, so queued messages do not keep it alive; if it is gone,
     * messages are consumed without saving.
     */
    private val weakReference = WeakReference<MeetingMainActivity>(activity)
    /**
     * Counts messages queued but not yet finished: raised in tSendMessage, lowered in
     * handleMessage's finally block or when queuing fails.
     */
    private val count = AtomicInteger(0)
    /**
     * A one-way flag that only stopQueueAndExit sets; nothing resets it.
     */
    private val stopped = AtomicBoolean(false)

    private suspend fun handleMqttMsg(activity: MeetingMainActivity,mqttMsg: MqttMsgBean) {
        //检查参数完整性
        val actid = mqttMsg.actid
        val act = mqttMsg.act
        val handle = mqttMsg.handle
        val uid = mqttMsg.uid
        // A record missing any of these four fields is logged and dropped, with no retry and no
        // stop.
        if(actid == null || act == null || handle == null || uid == null) {
            AppUtils.outputLog2("保存记录失败，必要参数缺失！:${try {
                SerializationUtils.json.encodeToString(MqttMsgBean.serializer(), mqttMsg)
            }catch (e:Exception){""}}")
            return
        }
        //保存记录信息，提交失败则重试
        val saveSussess=saveClassActionWithRetry(activity,mqttMsg,actid,act,handle,uid)
        if (!saveSussess) {
            stopQueueAndExit(activity,mqttMsg)
            return
        }
    }

    /**
     * 保存MQTT记录，失败时重试
     * 若重试5次仍失败，返回 false；已停止时直接返回 false
     * 重试间隔使用阻塞等待
     */
    private suspend fun saveClassActionWithRetry(activity: MeetingMainActivity,
                                         mqttMsg: MqttMsgBean,
                                         actid: String,
                                         act: String,
                                         handle: String,
                                         uid: String): Boolean{
        // With MAX_RETRY_COUNT at 5 there are up to 6 attempts, one plus five retries, with 2 s
        // sleeps between them, so a failing record holds the looper thread for about 10 s.
        var retryCount = 0
        while(true) {
            // This is checked on every pass, so a stop elsewhere ends the retries early.
            if (stopped.get()) {
                return false
            }
            try {
                val resp = activity.viewModel.saveClassAction(
                    activity.courseId,
                    actid,
                    act,
                    mqttMsg.type?:"",
                    handle,
                    try {  SerializationUtils.json.encodeToString(MqttMsgBean.serializer(), mqttMsg) }catch (e:Exception){""},
                    uid
                )
                // Any code other than 200 is treated like an exception and leads to a retry.
                if (resp.code == 200) {
                    return true
                } else {
                    AppUtils.outputLog2("保存记录失败，接口返回${resp.code}！:${try {
                        SerializationUtils.json.encodeToString(MqttMsgBean.serializer(), mqttMsg)
                    }catch (e:Exception){""}}")
                }
            } catch (thr: Exception) {
                AppUtils.outputLog2("保存记录异常！:${try {
                    SerializationUtils.json.encodeToString(MqttMsgBean.serializer(), mqttMsg)
                }catch (e:Exception){""}}\n${thr.stackTraceToString()}")
            }
            // 最多重试5次
            if (retryCount >= HttpHandler.MAX_RETRY_COUNT) {
                return false
            }
            retryCount++
            AppUtils.outputLog2("保存记录失败，第${retryCount}次重试！:${try {
                SerializationUtils.json.encodeToString(MqttMsgBean.serializer(), mqttMsg)
            }catch (e:Exception){""}}")
            // 阻塞当前线程等待后重试
            Thread.sleep(HttpHandler.RETRY_DELAY_MS)
        }
    }

    private fun stopQueueAndExit(activity: MeetingMainActivity,mqttMsg: MqttMsgBean) {
        // compareAndSet lets only the first caller run the stop-and-exit steps.
        if (!stopped.compareAndSet(false, true)) return
        // Removed messages never reach handleMessage, so count stays above zero; isComplete still
        // returns true because stopped is set.
        removeCallbacksAndMessages(null) // 清空队列中的残余消息
        AppUtils.outputLog2("保存记录失败，已重试${HttpHandler.MAX_RETRY_COUNT}次，停止保存队列并退出教室！:${try {
            SerializationUtils.json.encodeToString(MqttMsgBean.serializer(), mqttMsg)
        }catch (e:Exception){""}}")
        activity.exitClassTip(AppUtils.getInternationalizationString(R.string.net_not_good, "net_not_good"))
    }

    companion object {
        private const val MAX_RETRY_COUNT = 5
        private const val RETRY_DELAY_MS = 2000L // 2s
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        try {
            // Returning early here still passes through the finally block, so the count stays
            // balanced.
            if(stopped.get()) return
            weakReference.get()?.let { activity->
                runBlocking(EmptyCoroutineContext) {
                    val msgObj=msg.obj
                    try {
                        if(msgObj is MqttMsgBean){
                            handleMqttMsg(activity,msgObj)
                        }else if(msgObj is ClassConfiguration.Podium){
                                activity.viewModel.savePodiumControl(
                                    msgObj.controlId,
                                    try {  SerializationUtils.json.encodeToString(ClassConfiguration.Podium.serializer(), msgObj) }catch (e:Exception){""} )
                        }
                    }catch (thr: Exception) {
                        AppUtils.outputLog2("保存记录崩溃！:\n${thr.stackTraceToString()}")
                    }
                }
            }
        } finally {
            count.decrementAndGet()
        }
    }

    fun isComplete(): Boolean{
        // This returns true once stopped, even if messages were discarded without being counted
        // down.
        return stopped.get() || count.get() == 0;
    }

    fun tSendMessage(msg: Message) {
        if (stopped.get()) return
        // 入队新消息之前累加，出队处理完毕之后递减累加量
        count.incrementAndGet()
        // 若已在上一条回调中改变了stopped，那么入队将失败
        if (stopped.get() || !this.sendMessage(msg)) {
            count.decrementAndGet()
        }
    }
}

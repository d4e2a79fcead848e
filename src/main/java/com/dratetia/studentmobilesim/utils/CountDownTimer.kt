/*
 * Counts down from totalTimes to zero in a coroutine and reports each remaining count through
 * OnTimerCallBack. start records a wall-clock start time and launches a loop that derives elapsed
 * periods from that time, so ticks follow the clock instead of adding up delays. The loop, cancel
 * and finishCountDown share isRunning, mCallBack and timerJob. A call to start while the timer is
 * running is ignored. cancel clears the callback, so no onFinish is delivered after it.
 */
package com.dratetia.studentmobilesim.utils

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CountDownTimer(private val totalTimes: Int /*总次数*/,
                     private val countDownInterval: Long = 1000 /*间隔时间*/) {
    private var currentTimes = totalTimes
    private var isRunning = false
    private var mCallBack: OnTimerCallBack? = null
    private var timerJob: Job? = null

    private fun finishCountDown() {
        isRunning = false
        // The callback is captured before the state is cleared, so onFinish still runs and a start
        // made inside onFinish sees a stopped timer.
        val callback = mCallBack
        timerJob = null
        mCallBack = null
        callback?.onFinish()
    }

    fun cancel() { //如果需要主动停止倒计时 调用cancel,同时timerJob.cancel()
        isRunning = false
        timerJob?.cancel()
        timerJob = null
        mCallBack = null
    }

    fun start(scope: CoroutineScope,callback: OnTimerCallBack?) {
        if (!isRunning) {
            if (countDownInterval <= 0) return
            mCallBack = callback
            currentTimes = totalTimes
            isRunning = true
            mCallBack?.onStart()
            // A count of zero or less finishes right after onStart, without launching a coroutine.
            if (totalTimes <= 0) {
                finishCountDown()
                return
            }
            val startMilliSeconds = System.currentTimeMillis()
            timerJob = scope.launch {
                var currentIndex = 0
                try {
                    while (isRunning && currentTimes >= 0) {
                        val delayMilliSeconds = System.currentTimeMillis() - startMilliSeconds
                        // Example with interval 1000 and totalTimes 10: 2500 ms elapsed gives
                        // index 2, so onTick(8); periods missed by a late wake-up are reported
                        // once, with the newest count.
                        val index = (delayMilliSeconds / countDownInterval).toInt()
                        if (index > currentIndex) {
                            currentTimes = totalTimes - index
                            if (currentTimes < 0) currentTimes = 0
                            if (currentTimes >= 0) mCallBack?.onTick(currentTimes)
                            currentIndex = index
                        }
                        if (currentTimes <= 0) break
                        // The next wake-up is computed from the start time, so a slow tick does
                        // not push later ticks back.
                        val nextTriggerMilliSeconds = startMilliSeconds + (currentIndex + 1) * countDownInterval //下一个周期的触发时间
                        var delayTime = nextTriggerMilliSeconds - System.currentTimeMillis()  //保证倒计时
                        if (delayTime < 0) delayTime = 0
                        delay(delayTime)
                    }
                    // cancel sets isRunning to false, so a cancelled loop skips onFinish.
                    if (isRunning) {
                        finishCountDown()
                    }
                } catch (e: CancellationException) {
                    //协程被取消时不回调结束
                } catch (e: Exception) {
                    if (isRunning) {
                        finishCountDown()
                    }
                }

            }
        }
    }

    interface OnTimerCallBack {
        fun onStart()
        fun onTick(times: Int)
        fun onFinish()
    }


}

/*
 * Shows a countdown driven by MQTT messages with act "timerreduce": state 1 starts it, 2 pauses
 * it, 3 resumes it and 0 resets it. count holds the total seconds and mInterval the seconds
 * already passed, so the display is always count minus mInterval. A java.util.Timer ticks once a
 * second on its own thread, and the tick, timerStart and the reset and pause branches lock on the
 * control.
 */
package com.dratetia.studentmobilesim.index.tangclass.smallcontrol

import android.content.Context
import android.view.LayoutInflater
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseControl
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.AppUtils
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.dratetia.studentmobilesim.databinding.ControlBinding

class STCountDownControl(baseContext: Context) : BaseControl(baseContext) {

    private val binding = ControlBinding.c(LayoutInflater.from(baseContext))
    private var timer: Timer? = null
    private var isPause = false
    private var mInterval = 0L
    private var count = 0
    init {
        addView(binding.root)
        binding.f.text = AppUtils.getInternationalizationString(R.string.tit_count_down, "tit_count_down")
    }

    override fun minimize() {
    }

    override fun unMinimize() {
    }

    override fun toggleMaxEvent() {

    }

    private fun onTick() {
        // Formats the remaining seconds on the calling thread, then posts the text update to the
        // main dispatcher, because ticks come from the Timer's background thread.
        val time = AppUtils.timeLongToString3(count - mInterval).split(":")
        launch(Dispatchers.Main) {
            binding.c.text = time[0]
            binding.d.text = time[1]
            binding.e.text = time[2]
        }
    }

    @Synchronized
    private fun timerStart() {
        isPause = false
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() = synchronized(this@STCountDownControl) {
                if (!isPause) {
                    onTick()
                    // Each tick shows the remaining time before advancing, so with count 300 and
                    // mInterval 20 the first tick shows 280. When the remainder reaches 0, that 0
                    // is shown, mInterval resets and the timer stops.
                    if (count - mInterval <= 0) {
                        mInterval = 0
                        timer?.cancel()
                        timer = null
                    } else mInterval += 1
                }
            }
        }, 0, 1000)
    }

    override fun addQueue(m: MqttMsgBean) {
        if (!dealMsg(m)) {
            extraMsg(m)
        }
    }

    private fun extraMsg(bean: MqttMsgBean) {
        if (bean.act == "timerreduce") {
            when (bean.state) {
                "0" -> synchronized(this) {
                    timer?.cancel()
                    timer = null
                    mInterval = 0
                    count = 0
                    onTick()
                }
                "1" -> {
                    count = bean.stime?.toInt() ?: 0
                    // Whole seconds since the stamp: stime 300 and a stamp 20000 ms behind server
                    // time give mInterval 20. That is below 300, so the countdown starts at 280;
                    // otherwise it has already ended and both fields reset to 0.
                    mInterval =
                        ((AppUtils.getServerTime() - (bean.stamp?.toLong() ?: 0)) / 1000)
                    if (mInterval < count) {
                        timerStart()
                    } else {
                        mInterval = 0
                        count = 0
                    }
                }
                "2" -> synchronized(this) {
                    isPause = true
                    bean.time?.let {
                        // time is the remaining seconds at the pause: count 300 and time 120 give
                        // mInterval 180, so the frozen display shows 120 while the timer skips its
                        // ticks.
                        mInterval = count - it.toLong()
                        onTick()
                    }
                }
                "3" -> {
                    // A paused timer still exists, so resuming only clears isPause. With no timer
                    // the position is rebuilt: count 300, time 120 and 5 seconds since the stamp
                    // give mInterval 185, shown as 115.
                    if (timer == null) {
                        count = bean.stime?.toInt() ?: 0
                        val passed = (AppUtils.getServerTime() - (bean.stamp?.toLong() ?: 0)) / 1000
                        bean.time?.let {
                            mInterval = count - (it.toLong() - passed)
                        }
                        timerStart()
                    } else {
                        isPause = false
                    }
                }
            }
        } else {
            super.dealMsg(bean)
        }
    }

    override fun close() {
        super.close()
        timer?.cancel()
    }

    fun initView(uId: String, uName: String, cId: String){
        init(uId, uName, cId)
        binding.root.setOnTouchListener(BaseControl.DragTouchListener(this))
    }

}

/*
 * Shows a count-up timer driven by MQTT messages with act "timerplus": state 1 starts it, 2 pauses
 * it, 3 resumes it and 0 resets it. mInterval holds the elapsed seconds. A java.util.Timer adds
 * one each second on its background thread and redraws. Both the tick and the message handling
 * lock on the control.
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

class STTimerControl(baseContext: Context) : BaseControl(baseContext) {

    private val binding = ControlBinding.c(LayoutInflater.from(baseContext))
    private var timer: Timer? = null
    private var isPause = false
    private var mInterval = 0L
    init {
        addView(binding.root)
        binding.f.text = AppUtils.getInternationalizationString(R.string.tit_timer, "tit_timer")
    }

    override fun minimize() {
    }

    override fun unMinimize() {
    }

    override fun toggleMaxEvent() {
    }

    private fun onTick() {
        // Splits the formatted elapsed time and posts the text update to the main dispatcher,
        // since ticks arrive on the Timer thread.
        val time = AppUtils.timeLongToString3(mInterval).split(":")
        launch(Dispatchers.Main) {
            binding.c.text = time[0]
            binding.d.text = time[1]
            binding.e.text = time[2]
        }
    }

    private fun timerStart() {
        isPause = false
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                synchronized(this@STTimerControl) {
                if (!isPause) {
                    // Increments before drawing, so the tick that fires right after start already
                    // shows one second more than the value set from the message.
                    mInterval += 1
                    onTick()
                }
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
        if (bean.act == "timerplus") {
            synchronized(this) {
            when (bean.state) {
                "0" -> {
                    timer?.cancel()
                    // Setting isPause makes a tick that is already waiting for the lock skip its
                    // count after the reset.
                    isPause = true
                    timer = null
                    mInterval = 0
                    onTick()
                }
                "1" -> {
                    val time = (AppUtils.getServerTime() - bean.stamp!!.toLong())
                    // Milliseconds since the stamp plus the reported seconds: time 60 and 3500 ms
                    // since the stamp give (3500 + 60000) / 1000 = 63, and the first tick then
                    // shows 64.
                    mInterval = ((time + bean.time!!.toLong() * 1000) / 1000)
                    timerStart()
                }
                "2" -> {
                    isPause = true
                    bean.time?.let {
                        mInterval = it.toLong()
                        onTick()
                    }
                }
                "3" -> {
                    // After a pause the timer still exists, so resuming only clears isPause. With
                    // no timer the elapsed time is rebuilt from the stamp in the same way as state
                    // 1.
                    if (timer == null) {
                        val time = (AppUtils.getServerTime() - bean.stamp!!.toLong())
                        mInterval = ((time + bean.time!!.toLong() * 1000) / 1000)
                        timerStart()
                    } else {
                        isPause = false
                    }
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
        timer = null
    }
    fun initView(uId: String, uName: String, cId: String){
        init(uId, uName, cId)
        binding.root.setOnTouchListener(BaseControl.DragTouchListener(this))
    }
}

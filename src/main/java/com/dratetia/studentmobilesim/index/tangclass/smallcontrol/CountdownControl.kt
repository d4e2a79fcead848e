/*
 * A draggable countdown timer panel driven by the messages passed to addQueue. Messages that the
 * base dealMsg does not handle go to extraMsg, which handles act "timerreduce" and stops, freezes
 * or resumes the countdown according to state. Resuming starts a new CountDownTimer whose tick and
 * finish callbacks pass the remaining seconds to setShowTime. setShowTime switches to the main
 * dispatcher before it writes the hour, minute and second fields.
 */
package com.dratetia.studentmobilesim.index.tangclass.smallcontrol

import android.content.Context
import android.view.LayoutInflater
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.CountDownTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ControlFrameLayout
import unnamed.ControlTimerBinding
import unnamed.DragTouchListener

/**
 * 倒计时控件
 */
class CountdownControl(context: Context) : ControlFrameLayout(context) {
    private var countDownTimer: CountDownTimer? = null
    private var binding:ControlTimerBinding

    init {
        binding= ControlTimerBinding.inflate(LayoutInflater.from(context)).also {
            addView(it.root)
            it.titleText.text=AppUtils.getInternationalizationString(R.string.tit_count_down,"tit_count_down")
        }
    }

    private fun extraMsg(bean: MqttMsgBean) {
        if (bean.act=="timerreduce"){//倒计时
            when(bean.state){
                "0"->{//停止倒计时并清零显示
                    countDownTimer?.cancel()
                    countDownTimer=null
                    setShowTime(0)
                }
                "1","3"->{//按服务器时间扣除已过去的秒数后继续倒计时
                    var countDown=bean.time?.toInt()?:0
                    // Subtracts the whole seconds that have passed since the stamp, with both
                    // values in milliseconds. For example, time "60" with a stamp 15000 ms old
                    // leaves 45, and one 70000 ms old leaves -10.
                    countDown-=(AppUtils.getServerTime() - (bean.stamp?.toLong()?:0L)).toInt() / 1000//算一下需要倒计时的时间
                    // If the countdown has already run out, any running timer is stopped and the
                    // display shows zero.
                    if (countDown>0){
                        timerStart(countDown)
                    } else {
                        countDownTimer?.cancel()
                        countDownTimer=null
                        setShowTime(0)
                    }
                }
                "2"->{//停止倒计时
                    countDownTimer?.cancel()
                    countDownTimer=null
                    // State "2" freezes the display at the time sent in the message instead of the
                    // local count.
                    setShowTime(bean.time?.toInt()?:0)//直接修改显示的时间就可以了
                }
                else->{}
            }
        }else{
            dealMsg(bean)
        }
    }

    private fun setShowTime(i: Int) {
        // Reads the three colon-separated parts of the formatted time as hour, minute and second.
        val strings = AppUtils.timeLongToString3(i).split(":")
        launch(Dispatchers.Main) {
            binding.also {
                it.hourText.text = strings[0]
                it.minuteText.text = strings[1]
                it.secondText.text = strings[2]
            }
        }
    }

    private fun timerStart(i: Int) {
        // Cancels any running timer first, so repeated resume messages never leave two timers
        // writing to the display.
        countDownTimer?.cancel()
        countDownTimer = CountDownTimer(i)
        countDownTimer?.apply {
            start(this@CountdownControl,object: CountDownTimer.OnTimerCallBack{
                override fun onStart() {}

                override fun onTick(remaining: Int) {
                    setShowTime(remaining)
                }

                // Sets the display to zero when the timer ends, whatever the last tick showed.
                override fun onFinish() {
                    setShowTime(0)
                }
            })
        }
    }

    override fun addQueue(bean: MqttMsgBean) {
        if (!dealMsg(bean)) {
            extraMsg(bean)
        }
    }

    /**
     * Stops the timer after the base close, so no further ticks update a closed panel.
     */
    override fun close() {
        super.close()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun initView(userId: String, userName: String, controlId: String){
        this.init(userId,userName,controlId)
        binding.root.setOnTouchListener(
            DragTouchListener(this, this)
        )
    }

    override fun unMinimize() {}
    override fun minimize() {}
    override fun toggleMaxEvent() {}
}

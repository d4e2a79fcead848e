/*
 * A draggable count-up timer panel driven by the messages passed to addQueue. Messages that the
 * base dealMsg does not handle go to extraMsg, which handles act "timerplus" and stops, resets or
 * resumes counting according to state. cUpTime is the shared counter: extraMsg seeds it, and the
 * timer callback shows it and then increments it on each tick. setShowTime writes the seconds into
 * the hour, minute and second fields on the main dispatcher.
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

class CountUpTimerControl(context: Context) : ControlFrameLayout(context) {
    /**
     * Seconds to show on the next tick; each tick shows this value and then adds one.
     */
    private var cUpTime = 0
    private var countDownTimer: CountDownTimer? = null
    private var binding: ControlTimerBinding

    init {
        binding= ControlTimerBinding.inflate(LayoutInflater.from(context)).also {
            addView(it.root)
            it.titleText.text=AppUtils.getInternationalizationString(R.string.tit_timer,"tit_timer")
        }
    }

    private fun extraMsg(bean: MqttMsgBean) {
        if (bean.act=="timerplus"){//计时
            when(bean.state){
                "0"->{//停止计时并清零显示
                    countDownTimer?.cancel()
                    countDownTimer=null
                    setShowTime(0)
                }
                "1","3"->{//按服务器时间补上已过去的秒数后继续计时
                    cUpTime=bean.time?.toInt()?:0
                    // Adds the whole seconds that have passed since the message stamp, with the
                    // stamp and server time both in milliseconds. For example, time "30" with a
                    // stamp 5000 ms before server time gives 30 + 5 = 35.
                    cUpTime+=(AppUtils.getServerTime() - (bean.stamp?.toLong()?:0L)).toInt() / 1000
                    timerStart()
                }
                "2"->{//停止计时
                    countDownTimer?.cancel()
                    countDownTimer=null
                    setShowTime(bean.time?.toInt()?:0)//直接修改显示的时间就可以了
                }
                else->{}
            }
        }else{
            dealMsg(bean)
        }
    }

    /**
     *显示时间
     */
    private fun setShowTime(i: Int) {
        // Expects the formatted text to have three colon-separated parts, read as hour, minute and
        // second.
        val strings = AppUtils.timeLongToString3(i).split(":")
        launch(Dispatchers.Main) {
            binding.also {
                it.hourText.text = strings[0]
                it.minuteText.text = strings[1]
                it.secondText.text = strings[2]
            }
        }
    }

    /**
     * 开始定时器
     */
    private fun timerStart() {
        countDownTimer?.cancel()
        // A length of Int.MAX_VALUE keeps the timer running. The remaining count is ignored, and
        // cUpTime supplies the shown value instead.
        countDownTimer = CountDownTimer(Int.MAX_VALUE)
        countDownTimer?.apply {
            start(this@CountUpTimerControl,object: CountDownTimer.OnTimerCallBack{
                override fun onStart() {}

                override fun onTick(remaining: Int) {
                    setShowTime(cUpTime++)
                }

                override fun onFinish() {}
            })
        }
    }

    /**
     * dealMsg gets the message first; only when it returns false is the message treated as a timer
     * command.
     */
    override fun addQueue(bean: MqttMsgBean) {
        if (!dealMsg(bean)) {
            extraMsg(bean)
        }
    }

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

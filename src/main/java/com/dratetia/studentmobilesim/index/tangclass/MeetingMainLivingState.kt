/*
 * Switches the class screen into the in-class state when a start message arrives, stores the real
 * start time, and replaces both countdowns with one class timer.
 */
package com.dratetia.studentmobilesim.index.tangclass

import android.view.View
import androidx.lifecycle.lifecycleScope

import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.CountDownTimer

/**
 * 显示课堂-进行状态
 */
internal fun MeetingMainActivity.showLivingState(msg: MqttMsgBean) {
        binding.liveTip.visibility = View.VISIBLE
        binding.contentLayout.removeView(binding.preClass.root)

        MeetingMainActivity.data.courseStageCode = "living"
        MeetingMainActivity.data.realStartTime = msg.stamp?.toLong()?:0
        cdtClass?.cancel()
        cdtPreClass?.cancel()
        //开始上课了，倒计时是通过应该上课的时间以及延后的时间
        val period = (MeetingMainActivity.data.expectStartTime - msg.stamp!!.toLong()) / 1000
        // Seconds to count: start offset plus expected length and 20 minutes; e.g. 45 expected
        // minutes, started 120 s late gives -120 + 65*60 = 3780.
        val countTime = period.toInt() + (20 + MeetingMainActivity.data.expectLength.toInt()) * 60
        cdtClass = CountDownTimer(countTime, 1000)
        cdtClass?.start(lifecycleScope, countdownFinishedCallback())
    }

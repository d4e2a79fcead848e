/*
 * Drives the hand-raise control of a long-press image view. repeatAction sends an upHand message
 * and shows the raised-hand indicator. end(i) hides the indicator. For a non-negative i it shows i
 * as a countdown and resends upHand on even values. For i of -1 it counts one more raised hand in
 * the shared csbSelf, saves it through the view model, posts a roster update and sends the new
 * count. cancel only shows a hint.
 */
package com.dratetia.studentmobilesim.index.tangclass

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.LongClickImageView
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.data.bean.ResponseBeanKt
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import kotlinx.coroutines.launch
import unnamed.AppContext

class HandLongClickListener(private val mainActivity: MeetingMainActivity) :
    LongClickImageView.LongClickRepeatListener {
    companion object {
        /**
         * GONE also removes the indicator from layout, unlike INVISIBLE.
         */
        private fun hideHandView(activity: MeetingMainActivity) {
            activity.binding.handUpIndicator.visibility = View.GONE
        }

        private fun showHandView(activity: MeetingMainActivity) {
            activity.binding.handUpIndicator.visibility = View.VISIBLE
        }
    }

    override fun cancel() {
        // The launch uses the activity's lifecycle scope, so the hint is not shown after the
        // activity is destroyed, and failures go to the activity's exceptionHandler.
        mainActivity.lifecycleScope.launch(mainActivity.exceptionHandler) {
            mainActivity.binding.tipText.showText(
                AppUtils.getInternationalizationString(
                    R.string.tit_long_hand,
                    "tit_long_hand"
                )
            )
        }
    }

    override fun repeatAction() {
        val msgBean = MqttMsgBean()
        msgBean.act = "upHand"
        msgBean.handle = mainActivity.controlId
        msgBean.uname = mainActivity.userName
        mainActivity.sendMsg(msgBean)
        // The check avoids queuing another show runnable on each repeat once the indicator is
        // visible. post applies the change later from the view's message queue.
        if (mainActivity.binding.handUpIndicator.visibility != View.VISIBLE) {
            mainActivity.binding.handUpIndicator.post {
                showHandView(
                    mainActivity
                )
            }
        }
    }

    override fun end(i: Int) {
        if (mainActivity.binding.handUpIndicator.visibility == View.VISIBLE) {
            mainActivity.binding.handUpIndicator.post {
                hideHandView(
                    mainActivity
                )
            }
        }
        // The countdown value is shown as text. For example, i = 4 shows "4" and resends upHand,
        // while i = 3 shows "3" and sends nothing, so the message goes out on every other step.
        if (i >= 0) {
            mainActivity.lifecycleScope.launch(mainActivity.exceptionHandler) {
                mainActivity.binding.handCountdown.showText(i.toString())
                mainActivity.binding.tipText.showText(
                    AppUtils.getInternationalizationString(
                        R.string.tit_long_hand_cancel,
                        "tit_long_hand_cancel"
                    )
                )
            }
            if (i % 2 == 0)
                mainActivity.sendMsg(MqttMsgBean().also {
                    it.act = "upHand"
                    it.handle = mainActivity.controlId
                    it.uname = mainActivity.userName
                })
        } else if (i == -1) {
            // -1 completes the hold. Negative values other than -1 only hide the indicator. If
            // handNum was 2, it becomes 3 here, and "3" is later sent as the upHandNum state.
            MeetingMainActivity.csbSelf.handNum++
            mainActivity.lifecycleScope.launch(mainActivity.exceptionHandler) {
                mainActivity.binding.handCountdown.visibility = View.GONE
                mainActivity.binding.tipText.visibility = View.GONE
                // csbSelf is converted after the increment above, so the saved state carries the
                // new handNum.
                mainActivity.viewModel.updateHandState(
                    mainActivity.courseId,
                    ResponseBeanKt.toClassShowBean(MeetingMainActivity.csbSelf)
                )
            }
            // Posts CLASS_ROSTER_UPDATE with a null payload through the AppContext instance.
            AppContext.getInstance().postMessage(
                null, Constant.CLASS_ROSTER_UPDATE
            )
            mainActivity.sendMsg(MqttMsgBean().also {
                it.act = "upHandNum"
                it.handle = mainActivity.controlId
                it.uname = mainActivity.userName
                it.state = MeetingMainActivity.csbSelf.handNum.toString()
            })
        }
    }
}

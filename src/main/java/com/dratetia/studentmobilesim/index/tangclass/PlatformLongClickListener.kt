/*
 * Drives the platform (go up to speak) control of a long-press image view. On each repeat it
 * checks the shared csbSelf mic flags. It requests going up and shows the indicator only when the
 * mic is both authorized and on. Otherwise it marks the mic status as failed and shows a matching
 * hint. end(i) hides the indicator. It shows a countdown for non-negative i. At -1 it takes the
 * user down, counts one more speech, saves and broadcasts the count and sends it as a speakNum
 * message.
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

class PlatformLongClickListener(private val mainActivity: MeetingMainActivity) :
    LongClickImageView.LongClickRepeatListener {
    companion object {
        private fun showPlatformView(activity: MeetingMainActivity) {
            activity.binding.platformUpIndicator.visibility = View.VISIBLE
        }

        private fun hidePlatformView(activity: MeetingMainActivity) {
            activity.binding.platformUpIndicator.visibility = View.GONE
        }
    }

    override fun cancel() {
        // The hint is set directly, without launching a coroutine as the hand listener's cancel
        // does.
        mainActivity.binding.tipText.showText(
            AppUtils.getInternationalizationString(
                R.string.tit_long_platform_up,
                "tit_long_platform_up"
            )
        )
    }

    override fun repeatAction() {
        // There are three cases. Auth and mic both true goes up. micState true with micAuth false
        // shows the mute hint. micState false shows the open-mic hint whatever micAuth is. For
        // example, micAuth = true with micState = false falls to the last branch.
        if (MeetingMainActivity.csbSelf.micAuth && MeetingMainActivity.csbSelf.micState) {
            mainActivity.binding.tipText.cancel()
            // setFail(false) clears any failed mark left by an earlier repeat that hit one of the
            // branches below.
            mainActivity.binding.micStatus.setFail(false)
            mainActivity.getUpPlatform(mainActivity.localUserId)
            // Showing is posted only while the indicator is not yet visible, so repeated calls do
            // not queue more runnables.
            if (mainActivity.binding.platformUpIndicator.visibility != View.VISIBLE) {
                mainActivity.binding.platformUpIndicator.post {
                    showPlatformView(
                        mainActivity
                    )
                }
            }
        } else if (MeetingMainActivity.csbSelf.micState) {
            mainActivity.binding.micStatus.setFail(true)
            mainActivity.binding.tipText.showText(
                AppUtils.getInternationalizationString(
                    R.string.tip_mute_you,
                    "tip_mute_you"
                )
            )
        } else {
            mainActivity.binding.micStatus.setFail(true)
            mainActivity.binding.tipText.showText(
                AppUtils.getInternationalizationString(
                    R.string.tit_long_open_mic,
                    "tit_long_open_mic"
                )
            )
        }
    }

    override fun end(i: Int) {
        if (mainActivity.binding.platformUpIndicator.visibility == View.VISIBLE) {
            mainActivity.binding.platformUpIndicator.post {
                hidePlatformView(
                    mainActivity
                )
            }
        }
        // For example, i = 5 shows "5" with the step-down hint. Unlike the hand listener, nothing
        // is resent during the countdown.
        if (i >= 0) {
            mainActivity.binding.platformCountdown.showText(i.toString())
            mainActivity.binding.tipText.showText(
                AppUtils.getInternationalizationString(
                    R.string.tit_long_platform_down,
                    "tit_long_platform_down"
                )
            )
        } else if (i == -1) {
            // At -1 the user is taken off the platform, and speakNum grows by one, for example
            // from 1 to 2. Other negative values only hide the indicator.
            mainActivity.getDownPlatform(mainActivity.localUserId)
            MeetingMainActivity.csbSelf.speakNum++
            mainActivity.lifecycleScope.launch(mainActivity.exceptionHandler) {
                // updateHandState receives the whole converted csbSelf, so the new speakNum is
                // saved along with the hand state.
                mainActivity.viewModel.updateHandState(
                    mainActivity.courseId,
                    ResponseBeanKt.toClassShowBean(MeetingMainActivity.csbSelf)
                )
            }
            AppContext.getInstance().postMessage(
                null, Constant.CLASS_ROSTER_UPDATE
            )
            // The new count is sent as a string. After the example above, state is "2".
            mainActivity.sendMsg(MqttMsgBean().also {
                it.act = "speakNum"
                it.handle = mainActivity.controlId
                it.uname = mainActivity.userName
                it.state = MeetingMainActivity.csbSelf.speakNum.toString()
            })
        }
    }
}

/*
 * Runs a class chat screen: it lists messages, sends the user's own text, takes in incoming ones,
 * withdraws messages and shows a pinned message and the mute state. Sending builds an MqttMsgBean
 * from UserSession, dispatches it through AppContext as a barrage event and a class-message event,
 * then adds it to the adapter and scrolls to the end. Incoming beans go through receiveMsg, which
 * picks a path from their delete flag and type. The mute field holds the speaking state, and
 * refresh applies it to the input box and send button on a posted callback.
 */
package com.dratetia.studentmobilesim.index.tangclass.fragment

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.index.tangclass.adapter.ClassMsgAdapter
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.ImageUtils
import java.util.Date
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.MmkvStore
import unnamed.BaseFragment
import unnamed.ClassRepository
import unnamed.FragmentClassMsgBinding
import unnamed.UserSession

class ClassMsgFragment : BaseFragment<FragmentClassMsgBinding>(),
    TextView.OnEditorActionListener {
    private val msgAdapter = ClassMsgAdapter(this)
    private lateinit var viewModel: ClassRepository
    /**
     * Read once when the fragment is built, with an empty default; fastUI uses it to fetch the
     * pinned message.
     */
    val courseId: String = MmkvStore.getString("course_room_id", "")
    /**
     * Changed through readMute; the companion's when has no else branch, so any value other than
     * 0, 1 or 2 leaves the input as it was.
     */
    var mute: Int = 0

    override fun getLayoutView(): FragmentClassMsgBinding {
        return FragmentClassMsgBinding.inflate(this.layoutInflater)
    }

    override fun fastUI() {
        // Must run before getTopMsg, because touching the lateinit viewModel before it is assigned
        // throws.
        viewModel = ViewModelProvider(this).get(ClassRepository::class.java)
        binding.rvMsg.setAdapter(msgAdapter)
        binding.btnSend.setOnClickListener(this)
        binding.etMsg.setOnEditorActionListener(this)
        getTopMsg(courseId)
        // Applies the starting mute state; with the default 0 the input box is enabled.
        refresh()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_send -> {
                sendMsg()
                //隐藏键盘
                (context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    v.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }

            // Relies on the clicked view's tag holding the MqttMsgBean; any other tag makes the
            // cast throw.
            R.id.lab_fun_menu_eliminate -> withdrawMsg(v.tag as MqttMsgBean)
        }
    }

    private fun getTopMsg(roomId: String) {
        lifecycleScope.launch(exceptionHandler) {
            // A null result returns early, so the pinned area keeps its current visibility; thrown
            // errors go to exceptionHandler.
            val top = viewModel.fetchTopMessage(roomId) ?: return@launch
            binding.layoutTop.visibility = View.VISIBLE
            binding.tvTopContent.text = top.msgContent
            binding.tvTopTime.text = AppUtils.formatDateServer(top.msgTime)
            binding.tvTopName.text = top.userName
            ImageUtils.showImgUrl(top.headImgUrl, binding.ivTopHead)
        }
    }

    private fun sendMsg() {
        val s = binding.etMsg.text.toString()
        // Empty input returns before anything is dispatched or added to the list.
        if (TextUtils.isEmpty(s)) return
        // 发送消息
        val mqttMsgBean = MqttMsgBean()
        mqttMsgBean.uid = UserSession.getToken().stuId
        mqttMsgBean.uname = UserSession.getToken().stuCnname
        mqttMsgBean.url = UserSession.getToken().stuHeadimg
        mqttMsgBean.context = s
        mqttMsgBean.stick = "0"
        mqttMsgBean.delete = "0"
        // The same bean object is dispatched twice and then added to the adapter, so all three
        // share one instance.
        AppContext.getInstance().dispatchEvent(
            MessageEvent(
                Constant.SENDBARRAGE, mqttMsgBean
            )
        )
        AppContext.getInstance().dispatchEvent(
            MessageEvent(
                Constant.SENDCLASSMSG, mqttMsgBean
            )
        )
        //设置本人发言
        msgAdapter.addData(mqttMsgBean)
        //滑动指定位置
        binding.rvMsg.scrollToPosition(msgAdapter.msgCount - 1)
        binding.etMsg.setText("")
    }

    override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == EditorInfo.IME_ACTION_SEND) sendMsg()
        // Returning false leaves the editor action unconsumed, even after a send.
        return false
    }

    // 接收消息
    fun receiveMsg(msgBean: MqttMsgBean) {
        //撤回信息
        if (msgBean.delete == "1") {
            // A withdrawn message only updates its existing row; it is not added again and shows
            // no barrage.
            msgAdapter.updateMsg(msgBean)
            return
        }

        //全员禁言 和 禁言某人 消息需要添加到列表中
        if (msgBean.type == "mute" || msgBean.type == "gMute") {
            // Mute notices are added to the list but are not sent to the barrage.
            msgAdapter.addData(msgBean)
            //滑动指定位置
            binding.rvMsg.scrollToPosition(msgAdapter.msgCount - 1)
            return
        }

        //添加弹幕
        AppContext.getInstance().dispatchEvent(
            MessageEvent(
                Constant.SENDBARRAGE, msgBean
            )
        )
        // Ordinary messages go to both the barrage and the list.
        msgAdapter.addData(msgBean)
        //滑动指定位置
        binding.rvMsg.scrollToPosition(msgAdapter.msgCount - 1)
    }

    private fun withdrawMsg(bean: MqttMsgBean) {
        // This changes the bean the adapter already holds, so notifyDataSetChanged redraws it; the
        // same changed bean is then dispatched with delete "1" and tid set to the sender's uid.
        bean.delete = "1"
        bean.tid = bean.uid
        msgAdapter.notifyDataSetChanged()
        AppContext.getInstance().dispatchEvent(
            MessageEvent(
                Constant.SENDCLASSMSG, bean
            )
        )
    }

    fun topMsg(mqttMsgBean: MqttMsgBean) {
        binding.layoutTop.visibility = View.VISIBLE
        binding.tvTopContent.text = mqttMsgBean.context
        binding.tvTopTime.text =
            AppUtils.formatDateServer(mqttMsgBean.stamp?.toLong() ?: Date().time)
        binding.tvTopName.text = mqttMsgBean.uname
        ImageUtils.showImgUrl(mqttMsgBean.url, binding.ivTopHead)
    }

    fun unTopMsg() {
        binding.layoutTop.visibility = View.GONE
    }

    fun readMute(mute: Int) {
        // Stores the state before refreshing, because refreshMuteState reads the field and not a
        // parameter.
        this.mute = mute
        refresh()
    }

    private fun refresh() {
        // Posting to etMsg defers the update to the view's message queue, so it runs after the
        // current call returns.
        binding.etMsg.post { refreshMuteState(this) }
    }

    private fun unMute() {
        binding.etMsg.isEnabled = true
        binding.btnSend.setBackgroundResource(R.drawable.btn_color_bg)
        binding.etMsg.hint =
            AppUtils.getInternationalizationString(R.string.tit_say_something, "tit_say_something")
    }

    /**
     * Disables input and shows the given reason as the hint; the other background marks the button
     * as unavailable.
     */
    private fun mute(hint: String) {
        binding.etMsg.isEnabled = false
        binding.btnSend.setBackgroundResource(R.drawable.send_color_bg)
        binding.etMsg.hint = hint
    }

    override fun upDateLanguage() {
        super.upDateLanguage()
        // Re-reads the localized send label and the default hint when the language changes.
        AppUtils.getInternationalizationString(R.string.btn_send, "btn_send").let {
            binding.btnSend.text = it
        }
        AppUtils.getInternationalizationString(R.string.tit_say_something, "tit_say_something")
            .let {
                binding.etMsg.hint = it
            }
    }

    companion object {
        // 0: can speak, 1: this user is muted, 2: everyone is muted
        private fun refreshMuteState(classMsgFragment: ClassMsgFragment) {
            // Example: readMute(2) sets mute to 2, so this branch disables input with the
            // all-muted hint.
            when (classMsgFragment.mute) {
                0 -> classMsgFragment.unMute()
                1 -> classMsgFragment.mute(
                    AppUtils.getInternationalizationString(R.string.tip_mute_you, "tip_mute_you")
                )

                2 -> classMsgFragment.mute(
                    AppUtils.getInternationalizationString(R.string.lab_msg_fun_mute_all, "lab_msg_fun_mute_all")
                )
            }
        }
    }
}

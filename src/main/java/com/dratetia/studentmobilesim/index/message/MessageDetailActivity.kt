/*
 * Shows one message passed in the launching intent and treats it as inbox or outbox by comparing
 * its sender with the logged-in student. It then fills in the title, date, body, the other party's
 * name and the attachment list. An inbox message gets a reply button that opens SendMsgActivity
 * with the sender encoded as JSON. An outbox message gets a delete button that asks for
 * confirmation and then deletes it through StudentRemoteSource. An unread inbox message is marked
 * read on opening, and a successful delete or mark-read posts MSGUPDATE through AppContext.
 */
package com.dratetia.studentmobilesim.index.message

import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MsgBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.MessageDetailBinding
import unnamed.MmkvStore
import unnamed.StudentRemoteSource
import unnamed.UserSession

class MessageDetailActivity : BaseActivity<MessageDetailBinding>() {
    /**
     * Created in fastUI and used for the remote delete and mark-read calls.
     */
    private lateinit var viewModel: StudentRemoteSource
    /**
     * Holds "in" or "out" once fastUI runs, and stays empty before that.
     */
    private var type = ""
    private lateinit var data: MsgBean
    public override fun upDateLanguage() {
        // While type is still empty, the else branch picks the outbox title.
        if ("in" == type) {
            initActionBar(AppUtils.getInternationalizationString(R.string.tit_inbox, "tit_inbox"))
        } else {
            initActionBar(AppUtils.getInternationalizationString(R.string.tit_outbox, "tit_outbox"))
        }
    }

    override fun getLayoutView(): MessageDetailBinding {
        return MessageDetailBinding.inflate(layoutInflater)
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[StudentRemoteSource::class.java]
        // Pads the root by the stored system bar insets, and uses 0 for any inset that was never
        // saved.
        binding.root.setPadding(0, MmkvStore.mmkv.getInt("SYSTEM_BARS_IN_SETS_TOP", 0), 0, MmkvStore.mmkv.getInt("SYSTEM_BARS_IN_SETS_BOTTOM", 0))
        val bundle = intent.extras
        // If there are no extras or no "data" entry, fastUI returns here, so data stays
        // uninitialized, type stays empty and no view is bound. An entry of another type makes the
        // cast throw.
        data = (bundle?.get("data") ?: return) as MsgBean
        // Messages sent by the current student belong to the outbox
        type = if (data.msgFromId == UserSession.getToken().stuId) {
            "out"
        } else {
            "in"
        }

        // A null or empty title is shown as the localized no-title text.
        val title = if (TextUtils.isEmpty(data.msgTitle)) {
            AppUtils.getInternationalizationString(R.string.tit_no_title, "tit_no_title")
        } else {
            data.msgTitle
        }
        binding.title.text = title
        binding.date.text = AppUtils.formatDateServer(data.msgDate)
        binding.content.text = data.msgContent
        binding.recycler.setHasFixedSize(true)
        binding.recycler.isNestedScrollingEnabled = false
        val adapter = Adapter(this@MessageDetailActivity)
        val resList = data.resList
        adapter.setData(resList)
        binding.recycler.adapter = adapter
        // Inbox messages show the sender and a reply button, and outbox messages show the
        // recipient and a delete button. Both buttons route to onClick.
        if ("in" == type) {
            binding.titleBar.inButton.setImageResource(R.drawable.msg_reply)
            binding.titleBar.inButton.visibility = View.VISIBLE
            binding.titleBar.inButton.setOnClickListener(this)
            binding.name.text = data.msgFromName
        } else {
            binding.titleBar.outButton.setImageResource(R.drawable.del_tips)
            binding.titleBar.outButton.visibility = View.VISIBLE
            binding.titleBar.outButton.setOnClickListener(this)
            binding.name.text = data.msgToName
        }

        // Only an unread inbox message (msgRead equal to 0) triggers the read update, so reopening
        // it makes no further call.
        if ("in" == type && data.msgRead == 0) {
            updateMsgRead(data.msgId)
        }
    }

    private fun deleteMsg(msgUid: String?) {
        // An exception from deleteMessage goes to exceptionHandler and skips the dismiss below, so
        // the progress dialog is only closed when the call returns.
        lifecycleScope.launch(exceptionHandler) {
            AppUtils.createProgressDialog(this@MessageDetailActivity)
            val flag = viewModel.deleteMessage(msgUid)
            AppUtils.dismissProgressDialog()
            if (flag) {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_is_delete_success, "lab_is_delete_success"))
                // Posts MSGUPDATE so listeners can refresh their message lists before this screen
                // closes.
                AppContext.getInstance().postMessage(null, Constant.MSGUPDATE)
                finish()
            } else {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_is_delete_fail, "lab_is_delete_fail"))
            }
        }
    }

    private fun updateMsgRead(msgUid: String?) {
        // Runs without a progress dialog or exception handler. A false result simply posts
        // nothing.
        lifecycleScope.launch {
            val flag = viewModel.markMessageRead(msgUid)
            if (flag) {
                AppContext.getInstance().postMessage(null, Constant.MSGUPDATE)
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Builds a centered 14sp TextView as the dialog body. Only the first button deletes,
            // and the second button or a cancel does nothing.
            R.id.out_button -> {
                val view = TextView(v.context)
                view.setTextColor(v.context.getColor(R.color.dialog_message_color))
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                view.text = AppUtils.getInternationalizationString(R.string.lab_delete_tip, "lab_delete_tip")
                view.gravity = Gravity.CENTER
                val dialog = DialogUtils()
                dialog.showTwoBDialog(v.context, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), view, object : DialogUtils.DialogClick {
                    override fun onbtn1() {
                        deleteMsg(data.msgId)
                    }

                    override fun onbtn2() {}
                    override fun onCancel() {}
                })
            }
            R.id.in_button ->{
                val intent = Intent(AppContext.getInstance(), SendMsgActivity::class.java)
                // Passes the sender's id, name, type and the message title, so the compose screen
                // can address the reply.
                val toJsonBean = buildJsonObject {
                    put("id", data.msgFromId)
                    put("name", data.msgFromName)
                    put("msgTitle", data.msgTitle)
                    put("type", data.msgFromType)
                }
                val gson = SerializationUtils.json
                var messageToBeanString =""
                // If encoding throws, the extra is sent as an empty string.
                try {
                    messageToBeanString = gson.encodeToString(JsonObject.serializer(), toJsonBean)
                }catch (e:Exception){
                }
                intent.putExtra("data", messageToBeanString)
                startActivityInFade(intent, this)
            }
            else -> {}
        }
    }
}

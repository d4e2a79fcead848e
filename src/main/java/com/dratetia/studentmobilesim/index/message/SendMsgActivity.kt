/*
 * Composes and sends one message to a single receiver, who is held as a JsonObject. The receiver
 * comes either from the launching intent's "data" extra or from ContactsActivity, which returns
 * one through the same "data" key. fastUI and onReceiverSelectResult build the same receiver
 * layout from that object. onClick checks the form and then calls sendMsg. sendMsg posts the
 * message through StudentRemoteSource, broadcasts Constant.MSGUPDATE and closes the screen.
 */
package com.dratetia.studentmobilesim.index.message

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import unnamed.BaseActivity
import com.dratetia.studentmobilesim.databinding.ReceiverItemBinding
import com.dratetia.studentmobilesim.databinding.SendMsgBinding
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.SerializationUtils
import unnamed.UserSession
import unnamed.StudentRemoteSource
import unnamed.AppContext
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class SendMsgActivity : BaseActivity<SendMsgBinding>() {
    private lateinit var viewModel: StudentRemoteSource
    /**
     * Null until a "data" string decodes to a JSON object. While it is non-null, the reply title
     * is shown, the reply hint is hidden and sending passes its first check. Its "id", "name",
     * "type" and "msgTitle" entries fill the form and the request.
     */
    private var receiver: JsonObject? = null
    
    /**
     * Registered in onCreate, because AndroidX requires result launchers to be registered before
     * the activity is started. Each result is handed to onReceiverSelectResult.
     */
    private lateinit var selectReceiverActivity: ActivityResultLauncher<Intent>


    private fun onReceiverSelectResult(result: ActivityResult) {
        // Only SENDMESSACTIVITY_RESULT_OK changes anything; any other result leaves the current receiver and
        // layout as they were.
        if (SendMsgActivityKt.SENDMESSACTIVITY_RESULT_OK == result.resultCode) { // 选择收件人完成
            val returnData = result.data
            if (returnData != null) {
                binding.contentContainer.removeAllViews()
                // The container has already been cleared at this point. So if the returned string
                // is missing or does not decode, receiver becomes null, no receiver row is left,
                // and the screen falls back to the new-message title.
                val dataStr = returnData.getStringExtra("data") ?: ""
                val dataJsonObject = try { SerializationUtils.json.decodeFromString(JsonObject.serializer(), dataStr) } catch(e: Exception) { null }
                receiver = dataJsonObject
                if (receiver != null) {
                    initActionBar(AppUtils.getInternationalizationString(R.string.tit_write_email_reply, "tit_write_email_reply"))
                    binding.replyHint.visibility = View.GONE
                    val receiverItemBinding = ReceiverItemBinding.inflate(LayoutInflater.from(this))
                    // Missing keys or JSON null values become empty strings here, instead of
                    // failing.
                    receiverItemBinding.name.text = receiver!!["name"]?.jsonPrimitive?.content ?: ""
                    binding.contentContainer.addView(receiverItemBinding.root)
                    binding.titleText.text = receiver!!["msgTitle"]?.jsonPrimitive?.content ?: ""
                    binding.contentEdit.requestFocus()
                } else {
                    initActionBar(AppUtils.getInternationalizationString(R.string.tit_write_email, "tit_write_email"))
                    // The add-receiver button only gets its click listener on this no-receiver
                    // path, here and in fastUI.
                    binding.addReceiverButton.setOnClickListener(this)
                }
            }
        }
    }


    private fun sendMsg(receiver: JsonObject) {
        // Any exception thrown by sendMessage goes to exceptionHandler and skips the steps below
        // it. In that case the dialog is not dismissed here and the activity stays open.
        lifecycleScope.launch (exceptionHandler) {
            AppUtils.createProgressDialog(this@SendMsgActivity)
            // The sender's id and name come from the session token and the receiver's id, name and
            // type from the selected object. The trailing "0" is passed as given.
            if (viewModel.sendMessage(UserSession.getToken().stuId,
                    UserSession.getToken().stuCnname,
                    receiver["id"]?.jsonPrimitive?.content ?: "",
                    receiver["name"]?.jsonPrimitive?.content ?: "",
                    receiver["type"]?.jsonPrimitive?.content ?: "",
                    binding.titleText.text.toString(),
                    binding.contentEdit.text.toString(), "0")) {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_is_send_success, "lab_is_send_success"))
            } else {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_is_send_fail, "lab_is_send_fail"))
            }
            // Runs whether sending succeeded or failed, so listeners are told to refresh messages
            // either way. The activity then closes.
            AppContext.getInstance().postMessage(null, Constant.MSGUPDATE)
            AppUtils.dismissProgressDialog()
            finish()
        }

    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[StudentRemoteSource::class.java]
        try {
            val dataStr  = intent.getStringExtra("data") ?: ""
            // The inner catch already turns a decode failure into null. The outer catch only
            // covers reading the extra.
            val dataJsonObject = try { SerializationUtils.json.decodeFromString(JsonObject.serializer(), dataStr) } catch(e: Exception) { null }
            receiver = dataJsonObject
        } catch(_: Exception) {}
        binding.contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 200. For example, 37 typed characters display
                // as "37/200". Nothing here stops input beyond 200.
                binding.countText.text = "${s!!.length}/200"
            }
        })
        binding.toolbar.actionButton.setImageResource(R.mipmap.send_24px)
        binding.toolbar.actionButton.setOnClickListener(this)
        binding.toolbar.actionButton.visibility = View.VISIBLE
        // Same layout steps as the successful branch of onReceiverSelectResult. A change to one
        // usually needs the same change in the other.
        if (receiver != null) {
            initActionBar(AppUtils.getInternationalizationString(R.string.tit_write_email_reply, "tit_write_email_reply"))
            binding.replyHint.visibility = View.GONE
            val receiverItemBinding = ReceiverItemBinding.inflate(LayoutInflater.from(this))
            receiverItemBinding.name.text = receiver!!["name"]?.jsonPrimitive?.content ?: ""
            binding.contentContainer.addView(receiverItemBinding.root)
            binding.titleText.text = receiver!!["msgTitle"]?.jsonPrimitive?.content ?: ""
            binding.contentEdit.requestFocus()
        } else {
            initActionBar(AppUtils.getInternationalizationString(R.string.tit_write_email, "tit_write_email"))
            binding.addReceiverButton.setOnClickListener(this)
        }
    }

    /**
     * return view binding
     */
    override fun getLayoutView(): SendMsgBinding {
        return SendMsgBinding.inflate(layoutInflater)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        val viewId = view.id
        // The checks run in order: receiver, then title, then content. Only the first failure
        // shows a toast, and it returns before sendMsg, so sendMsg only ever gets a non-null
        // receiver.
        if (viewId == R.id.sendBalloon) {
            if (receiver == null) {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_addressee_not_null, "lab_addressee_not_null"))
                return
            }
            if (binding.titleText.text.isEmpty()) {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_title_not_null, "lab_title_not_null"))
                return
            }
            if (binding.contentEdit.text.isEmpty()) {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_context_not_null, "lab_context_not_null"))
                return
            }
            sendMsg(receiver!!)
        }
        if (viewId == R.id.addReceiverButton) {
            val intent = Intent(this, ContactsActivity::class.java)
            // Passes the current receiver to ContactsActivity as JSON under "data". If encoding
            // fails, an empty string is sent instead of leaving the extra out.
            if (receiver != null) {
                val data = try { SerializationUtils.json.encodeToString(JsonObject.serializer().nullable, receiver!!) } catch (e: Exception) { "" }
                intent.putExtra("data", data)
            }
            selectReceiverActivity.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置 WindowInsets 监听器，处理系统栏区域
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val insetsCompat = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            
            // 为根视图设置适当的内边距，避开系统栏
            view.updatePadding(
                top = insetsCompat.top,
                bottom = insetsCompat.bottom
            )
            
            // Returning CONSUMED stops the system-bar insets from reaching child views, so only
            // the root gets the top and bottom padding.
            WindowInsetsCompat.CONSUMED
        }
        
        selectReceiverActivity = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            onReceiverSelectResult(result)
        }
    }

    override fun upDateLanguage() {
        // Refreshes the two static labels from their resource keys when the language changes. The
        // action-bar title is not set again here.
        AppUtils.textViewSetValue("tit_addressee", binding.receiverLabel)
        AppUtils.textViewSetValue("tit_theme", binding.themeLabel)
    }
}

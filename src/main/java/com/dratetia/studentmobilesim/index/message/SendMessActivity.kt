/*
 * Composes and sends one message to a single recipient, held as a Gson JsonObject in addressee.
 * The recipient comes either from the launching intent's "data" extra, which opens a reply with
 * the title prefilled from "msgTitle", or from the result of ContactsActivity. onCreate registers
 * the result launcher, setupViews fills the recipient row and title, and onClick either validates
 * and calls sendMessage or opens the contact picker. sendMessage runs SendMessageViewModel.send on
 * ioDispatcher, reports the outcome by toast, posts a message-changed event and closes the screen
 * whatever the outcome.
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
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.basex.BaseApplication
import utils.AppConfig
import utils.CommonUtils
import utils.UserSession
import viewmodel.SendMessageViewModel
import databinding.ActivitySendMessBinding
import databinding.ItemAddresseeBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 发消息
 */
class SendMessActivity : BaseActivity<ActivitySendMessBinding>() {

    /**
     * Current recipient, null until one is passed in or picked. The keys "id", "name", "type" and
     * "msgTitle" are read with asString, so each must be present with a value that converts to a
     * string.
     */
    private var addressee: JsonObject? = null

    private lateinit var selectReceiverActivity: ActivityResultLauncher<Intent>
    private lateinit var viewModel: SendMessageViewModel

    override fun inflateBinding(): ActivitySendMessBinding {
        return ActivitySendMessBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the activity is started; the callback passes the result to handleReceiverResult.
        selectReceiverActivity = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleReceiverResult(this, result)
        }
    }

    override fun setupViews() {
        viewModel = ViewModelProvider(this)[SendMessageViewModel::class.java]
        var stringdata = intent.getStringExtra("data")
        // A missing extra gives a null string, which Gson turns into a null addressee, so the
        // screen opens in new-message mode.
        addressee = Gson().fromJson(stringdata, JsonObject::class.java)
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Shows the running character count against 200; for example, typing "Hello" shows
                // "5/200". The watcher itself does not cut the text.
                binding.tvCount.text = "${s!!.length}/200"
            }
        })

        // btn2 is the send button; onClick routes it to the checks and sendMessage.
        binding.btn2.setImageResource(2131558496)
        binding.btn2.setOnClickListener(this)
        binding.btn2.visibility = View.VISIBLE
        CommonUtils.setBackButton(binding.btn2)

        // Reply mode fixes the recipient: the add icon is hidden and the click listener on the
        // select row is never set here.
        if (addressee != null) {
            setToolbarTitle(CommonUtils.getStringOrDefault(2131690079,"tit_write_email_reply"))
            binding.ivAddAddressee.visibility = View.GONE

            // This local binding shadows the activity's binding, so the lines below use
            // this.binding for the activity layout and the plain name for the inflated recipient
            // row.
            var binding = ItemAddresseeBinding.inflate(LayoutInflater.from(this))

            val person = addressee
            if (person != null) {

                binding.tvName.text = person["name"].asString
                this.binding.llAddressee.addView(binding.root)

                // Prefills the subject from the passed message so the user goes straight to the
                // body.
                this.binding.etTitle.setText(person["msgTitle"].asString)
                this.binding.etContent.requestFocus()
            }
        } else {
            // New-message mode: only in this branch does tapping the recipient row open the
            // contact picker.
            setToolbarTitle(CommonUtils.getStringOrDefault(2131690078,"tit_write_email"))
            binding.llSelectAddressee.setOnClickListener(this)
        }
    }

    override fun applyTitles() {
        CommonUtils.setTextByKey("tit_addressee", binding.titAddressee)
        CommonUtils.setTextByKey("tit_theme", binding.titTheme)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn2 -> {
                // Checks run in the order recipient, title, content; the first one that fails
                // shows its toast and stops the send.
                if (addressee == null) {
                    CommonUtils.showToast(CommonUtils.getStringOrDefault(2131689562,"lab_addressee_not_null"))
                    return
                }
                if (binding.etTitle.text.toString().isEmpty()) {
                    CommonUtils.showToast(CommonUtils.getStringOrDefault(2131689663,"lab_title_not_null"))
                    return
                }
                if (binding.etContent.text.toString().isEmpty()) {
                    CommonUtils.showToast(CommonUtils.getStringOrDefault(2131689572,"lab_context_not_null"))
                    return
                }
                addressee?.let { sendMessage(it) }
            }
            R.id.llSelectAddressee -> {
                val intent = Intent(this, ContactsActivity::class.java)
                if (addressee != null) {
                    // The current recipient, if any, is passed on as JSON under the same "data"
                    // key this screen reads.
                    intent.putExtra("data", Gson().toJson(addressee))
                }
                selectReceiverActivity.launch(intent)
            }
        }
    }

    private fun sendMessage(addressee: JsonObject) {
        // Runs on the lifecycle scope, so the coroutine is cancelled if the activity is destroyed
        // while sending.
        lifecycleScope.launch {
            CommonUtils.showLoading(this@SendMessActivity)
            val school = UserSession.token
            val info = UserSession.userId
            val receiverid = addressee["id"].asString
            val receiver = addressee["name"].asString
            val type = addressee["type"].asString
            val msgTitle = binding.etTitle.text.toString()
            val msgContent = binding.etContent.text.toString()

            // Only the send call runs on ioDispatcher, while the UI steps before and after stay on
            // the main thread; enclosurenum is always sent as "0".
            val flag = withContext(ioDispatcher) { viewModel.send(
                school = school,
                info = info,
                receiverid = receiverid,
                receiver = receiver,
                type = type,
                msgTitle = msgTitle,
                msgContent = msgContent,
                enclosurenum = "0"
            ) }
            if (flag) {
                CommonUtils.showToast(CommonUtils.getStringOrDefault(2131689592, "lab_is_send_success"))
            } else {
                CommonUtils.showToast(CommonUtils.getStringOrDefault(2131689591, "lab_is_send_fail"))
            }
            // The change event is posted after success and failure alike, and the loading view is
            // then hidden and the screen closed in both cases.
            BaseApplication.instance.postEvent(AppConfig.messageChangedEvent())
            CommonUtils.hideLoading()
            finish()
        }
    }

    companion object {
        private fun handleReceiverResult(activity: SendMessActivity, result: ActivityResult) {
            // Only result code 111 is acted on; any other code, or 111 with no data intent, leaves
            // the current recipient and row untouched.
            if (111 == result.resultCode) {
                val data = result.data ?: return
                // Clears the previous row first, so picking again replaces the recipient rather
                // than adding a second row.
                activity.binding.llAddressee.removeAllViews()
                val stringExtra = data.getStringExtra("data")
                activity.addressee = Gson().fromJson(stringExtra, JsonObject::class.java)
                if (activity.addressee != null) {
                    activity.setToolbarTitle(CommonUtils.getStringOrDefault(2131690079,"tit_write_email_reply"))
                    activity.binding.ivAddAddressee.visibility = View.GONE

                    val addresseeBinding = ItemAddresseeBinding.inflate(LayoutInflater.from(activity))
                    addresseeBinding.tvName.text = activity.addressee!!["name"].asString
                    activity.binding.llAddressee.addView(addresseeBinding.root)

                    activity.binding.etTitle.setText(activity.addressee!!["msgTitle"].asString)
                    activity.binding.etContent.requestFocus()
                } else {
                    activity.setToolbarTitle(CommonUtils.getStringOrDefault(2131690078,"tit_write_email"))
                    activity.binding.llSelectAddressee.setOnClickListener(activity)
                }
            }
        }
    }
}

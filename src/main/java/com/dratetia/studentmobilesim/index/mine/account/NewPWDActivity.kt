/*
 * Lets a user change their password. It checks three fields on the device, then sends the original
 * and new passwords through NewPwdViewModel.updatePwd. fastUI sets up the bar, takes an optional
 * encrypted current password from the launching intent and then calls addListener, which wires the
 * delete icons, show/hide checkboxes, focus-time error tips and the keyboard Done key. The modify
 * button and Done both lead to next(), which calls getNetData once all checks pass. A response
 * code of 200 clears the session and stored password and restarts the app at LoginActivity in a
 * fresh task; any other code only shows the server message as a toast.
 */
package com.dratetia.studentmobilesim.index.mine.account

import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.SecurityUtils
import com.dratetia.studentmobilesim.utils.StringVerificationUtils
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.MmkvStore
import unnamed.NewPwdBinding
import unnamed.NewPwdViewModel
import unnamed.UserSession

/**
 * Also implements OnEditorActionListener so that the Done key on the confirm field submits the
 * form, just as the modify button does.
 */
class NewPWDActivity : BaseActivity<NewPwdBinding>(),
    TextView.OnEditorActionListener {

    /**
     * Holds the decrypted current password from the intent. Empty means the user must type it;
     * non-empty locks the original-password field with this value.
     */
    private var oldPwd: String = ""
    /**
     * Assigned first thing in fastUI; getNetData depends on it, so no request can be sent before
     * fastUI has run.
     */
    private lateinit var viewModel: NewPwdViewModel

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[NewPwdViewModel::class.java]
        initActionBar(
            AppUtils.getInternationalizationString(
                R.string.tit_pwd_new_set,
                "tit_pwd_new_set"
            )
        )
        // The right bar icon becomes a close button. Its click goes to onClick, but this class's
        // when has no branch for that id, so any reaction is left to super.onClick.
        binding!!.llBar.ivBarRight.setImageResource(R.mipmap.ic_close_gray)
        binding!!.llBar.ivBarRight.setOnClickListener(this@NewPWDActivity)
        binding!!.llBar.ivBarRight.visibility = View.VISIBLE
        try {
            // The extra is removed after a successful decrypt, so later reads of this intent
            // object no longer carry it.
            val encryptedPwd = intent.getStringExtra("opwd_encrypted")
            if (!TextUtils.isEmpty(encryptedPwd)) {
                oldPwd = SecurityUtils.decrypt(encryptedPwd ?: "")
                intent.removeExtra("opwd_encrypted")
            }
        } catch (e: Exception) {
            // Any failure while decrypting leaves oldPwd empty, so the screen falls back to asking
            // the user to type the original password.
            oldPwd = ""
        }
        // With a known password, the field is filled and disabled and its show/hide checkbox is
        // hidden, so the user cannot edit or reveal it here.
        if (!TextUtils.isEmpty(oldPwd)) {
            binding!!.etPwdOrigin.setText(oldPwd)
            binding!!.etPwdOrigin.isEnabled = false
            binding!!.cbPwdOrigin.visibility = View.GONE
        }
        addListener()
    }

    /**
     * Labels come from AppUtils by key. Each hint is replaced only when MmkvStore returns a
     * non-empty string, so a missing key keeps the hint from the layout.
     */
    override fun upDateLanguage() {
        AppUtils.textViewSetValue("tit_pwd_origin", binding!!.tvPwdOrigin)
        AppUtils.textViewSetValue("tit_pwd_new", binding!!.tvPwdNew)
        var temp_data =
            MmkvStore.getString("lab_please_enter_original_pwd", "")
        if (temp_data.isNotEmpty()) {
            binding!!.etPwdOrigin.hint = temp_data
        }
        temp_data =
            MmkvStore.getString("lab_please_enter_new_pwd", "")
        if (temp_data.isNotEmpty()) {
            binding!!.etPwdNew.hint = temp_data
        }
        temp_data =
            MmkvStore.getString("lab_login_input_pwd_again", "")
        if (temp_data.isNotEmpty()) {
            binding!!.etConfirmPwd.hint = temp_data
        }
    }

    /**
     * Handles the three delete icons and the modify button; the delete icons only clear their own
     * field, and the TextWatchers then hide them.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_pwd_origin_del -> binding!!.etPwdOrigin.setText("")
            R.id.iv_pwd_new_del -> binding!!.etPwdNew.setText("")
            R.id.iv_confirm_pwd_del -> binding!!.etConfirmPwd.setText("")
            R.id.bt_pwd_modify -> next()
            else -> {
            }
        }
    }

    /**
     * 设置新密码
     */
    private fun next() {
        val pwd_origin = binding!!.etPwdOrigin.text.toString()
        val pwd_new = binding!!.etPwdNew.text.toString()
        val pwd_new_sure =
            binding!!.etConfirmPwd.text.toString()
        // Checks run in a fixed order: original present, new present, new passes pwdFormat,
        // confirm equals new. The first failure shows a toast and returns, so only one message
        // appears at a time. For example, if the new password fails the format check and the
        // confirm field differs, only the format error is reported.
        if (TextUtils.isEmpty(pwd_origin)) {
            AppUtils.showToast(
                AppUtils.getInternationalizationString(
                    R.string.lab_please_enter_original_pwd,
                    "lab_please_enter_original_pwd"
                )
            )
            return
        }
        if (TextUtils.isEmpty(pwd_new)) {
            AppUtils.showToast(
                AppUtils.getInternationalizationString(
                    R.string.lab_please_enter_new_pwd,
                    "lab_please_enter_new_pwd"
                )
            )
            return
        }
        if (!StringVerificationUtils.pwdFormat(pwd_new)) {
            AppUtils.showToast(
                AppUtils.getInternationalizationString(
                    R.string.lab_login_input_pwd_error,
                    "lab_login_input_pwd_error"
                )
            )
            return
        }
        // TextUtils.equals compares the full strings exactly, so "Abc1" and "abc1" count as
        // different.
        if (!TextUtils.equals(pwd_new, pwd_new_sure)) {
            AppUtils.showToast(
                AppUtils.getInternationalizationString(
                    R.string.lab_login_input_pwd_diff,
                    "lab_login_input_pwd_diff"
                )
            )
            return
        }
        // pwd_new is a non-null String here, so the let block always runs.
        pwd_new?.let { getNetData(pwd_origin, it) }
    }

    private fun getNetData(pwd_origin: String, pwd_new: String) {
        // Runs in lifecycleScope with the base exceptionHandler, so the request is cancelled if
        // the activity is destroyed first.
        lifecycleScope.launch(exceptionHandler) {
            // The dialog opens before the suspending call. It is closed after a response, in the
            // catch block, and in showError.
            AppUtils.createProgressDialog(this@NewPWDActivity, "")
            try {
                // Suspends until the view model returns a result object whose message and code
                // drive the rest of the block.
                val baseBean = viewModel.updatePwd(pwd_origin, pwd_new)
                AppUtils.dismissProgressDialog()
                // The server message is shown whether or not the change succeeded.
                AppUtils.showToast(baseBean.message)
                if (200 == baseBean.code) { //修改成功后，清除登录信息并跳转到登录页面
                    // After a successful change, the session is cleared and the value stored under
                    // SP_USER_PWD is blanked.
                    UserSession.clearSession()
                    MmkvStore.put(
                        "SP_USER_PWD", ""
                    )
                    val intent = Intent(
                        this@NewPWDActivity,
                        LoginActivity::class.java
                    )
                    // NEW_TASK together with CLEAR_TASK ends every activity in the current task,
                    // so Back from the login screen cannot return to this screen or the ones
                    // behind it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }
            } catch (e: Exception) {
                AppUtils.dismissProgressDialog()
                AppUtils.showToast(
                    AppUtils.getInternationalizationString(
                        R.string.net_not_good,
                        "net_not_good"
                    )
                )
            }
        }
    }


    override fun getLayoutView(): NewPwdBinding? {
        return NewPwdBinding.inflate(layoutInflater)
    }

    private fun addListener() {
        binding!!.ivPwdOriginDel.setOnClickListener(this)
        binding!!.ivPwdNewDel.setOnClickListener(this)
        binding!!.ivConfirmPwdDel.setOnClickListener(this)
        // The modify button is looked up with findViewById rather than through the binding. Like
        // the delete icons, it routes to this activity's onClick.
        findViewById<View>(R.id.bt_pwd_modify).setOnClickListener(this)
        // Losing focus hides the delete icon. Gaining focus shows it only when the field already
        // has text.
        binding!!.etPwdOrigin.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                binding!!.ivPwdOriginDel.visibility = View.GONE
                return@setOnFocusChangeListener
            }
            if (binding!!.etPwdOrigin.length() > 0) {
                binding!!.ivPwdOriginDel.visibility = View.VISIBLE
            }
        }
        // When the field loses focus with text that fails pwdFormat, the text turns red and the
        // error tip appears. Regaining focus resets the text to blue and clears the tip, so the
        // error shows only while the user is not editing. Losing focus with valid text leaves the
        // blue colour set on focus.
        binding!!.etPwdNew.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (binding!!.etPwdNew.length() > 0) {
                    if (!StringVerificationUtils.pwdFormat(binding!!.etPwdNew.text.toString())) {
                        binding!!.etPwdNew.setTextColor(getColor(R.color.color_txt_red_pwd))
                        binding!!.tvTipPwdError.visibility = View.VISIBLE
                        binding!!.tvTipPwdError.text = AppUtils.getInternationalizationString(
                            R.string.lab_login_input_pwd_error,
                            "lab_login_input_pwd_error"
                        )
                    }
                }
                binding!!.ivPwdNewDel.visibility = View.GONE
            } else {
                if (binding!!.etPwdNew.length() > 0) {
                    binding!!.ivPwdNewDel.visibility = View.VISIBLE
                }
                binding!!.etPwdNew.setTextColor(getColor(R.color.color_txt_blue))
                binding!!.tvTipPwdError.visibility = View.GONE
                binding!!.tvTipPwdError.text = ""
            }
        }
        // The confirm field is compared with the new field as it stands when the confirm field
        // loses focus. Editing the new field later does not re-check the confirm field until it
        // gains and loses focus again.
        binding!!.etConfirmPwd.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (binding!!.etConfirmPwd.length() > 0) {
                    if (!TextUtils.equals(
                            binding!!.etPwdNew.text.toString(),
                            binding!!.etConfirmPwd.text.toString()
                        )
                    ) {
                        binding!!.etConfirmPwd.setTextColor(getColor(R.color.color_txt_red_pwd))
                        binding!!.tvTipPwdDiff.visibility = View.VISIBLE
                        binding!!.tvTipPwdDiff.text = AppUtils.getInternationalizationString(
                            R.string.lab_login_input_pwd_diff,
                            "lab_login_input_pwd_diff"
                        )
                    }
                }
                binding!!.ivConfirmPwdDel.visibility = View.GONE
            } else {
                if (binding!!.etConfirmPwd.length() > 0) {
                    binding!!.ivConfirmPwdDel.visibility =
                        View.VISIBLE
                }
                binding!!.etConfirmPwd.setTextColor(getColor(R.color.color_txt_blue))
                binding!!.tvTipPwdDiff.visibility = View.GONE
                binding!!.tvTipPwdDiff.text = ""
            }
        }
        // Each checkbox switches its field between visible and masked password input. setSelection
        // then puts the cursor back at the end after the input type changes.
        binding!!.cbPwdOrigin.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding!!.etPwdOrigin.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                binding!!.etPwdOrigin.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            binding!!.etPwdOrigin.setSelection(binding!!.etPwdOrigin.length())
        }
        binding!!.cbPwdNew.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding!!.etPwdNew.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                binding!!.etPwdNew.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            binding!!.etPwdNew.setSelection(binding!!.etPwdNew.length())
        }
        binding!!.cbConfirmPwd.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding!!.etConfirmPwd.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                binding!!.etConfirmPwd.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            binding!!.etConfirmPwd.setSelection(binding!!.etConfirmPwd.length())
        }
        // These watchers show a field's delete icon while it has text and hide it when empty. The
        // setText(oldPwd) in fastUI runs before this watcher is attached, so it does not change
        // the icon.
        binding!!.etPwdOrigin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    binding!!.ivPwdOriginDel.visibility = View.VISIBLE
                } else {
                    binding!!.ivPwdOriginDel.visibility = View.GONE
                }
            }
        })
        binding!!.etPwdNew.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    binding!!.ivPwdNewDel.visibility = View.VISIBLE
                } else {
                    binding!!.ivPwdNewDel.visibility = View.GONE
                }
            }
        })
        binding!!.etConfirmPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    binding!!.ivConfirmPwdDel.visibility = View.VISIBLE
                } else {
                    binding!!.ivConfirmPwdDel.visibility = View.GONE
                }
            }
        })
        // Only the confirm field gets the editor-action listener; Done on the other fields does
        // not submit.
        binding!!.etConfirmPwd.setOnEditorActionListener(this)
    }

    override fun onEditorAction(
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Done runs the same validation as the button and returns true to consume the key. Any
        // other action returns false, so the default keyboard handling applies.
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                next()
                return true
            }
        }
        return false
    }

    /**
     * After the base handling, closes the progress dialog opened by getNetData so a reported error
     * does not leave it on screen.
     */
    override fun showError(code: Int, msg: String?) {
        super.showError(code, msg)
        AppUtils.dismissProgressDialog()
    }
}

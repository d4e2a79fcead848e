/*
 * Drives a change-password screen with three fields: original password, new password and its
 * confirmation. bindListeners wires a clear button, a show/hide checkbox and a focus handler for
 * each field; the companion functions do that work on the activity passed to them. Submission
 * comes from the toolbar button or the Done key on the confirmation field, both reaching
 * validateAndSubmit, which hands only fully checked input to submitNewPassword. That runs
 * PasswordViewModel.changePassword on ioDispatcher, then shows a success toast, finishes the
 * screen and logs the user out.
 */
package com.dratetia.studentmobilesim.index.mine.setting

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.basex.BaseApplication
import utils.CommonUtils
import utils.PasswordValidator
import language.LanguageText
import viewmodel.PasswordViewModel
import databinding.ActivityNewPwdBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewPWDActivity : BaseActivity<ActivityNewPwdBinding>(), TextView.OnEditorActionListener {

    /**
     * Created in setupViews, and it must exist before either submit path can run.
     */
    private lateinit var viewModel: PasswordViewModel

    override fun inflateBinding(): ActivityNewPwdBinding {
        return ActivityNewPwdBinding.inflate(layoutInflater)
    }

    override fun setupViews() {
        viewModel = ViewModelProvider(this)[PasswordViewModel::class.java]
        setToolbarTitle(CommonUtils.getStringOrDefault(2131689996,"tit_pwd_new_set"))

        // btn1 is the toolbar submit button, which onClick routes to validateAndSubmit.
        binding.toolbar.btn1.setImageResource(2131558492)
        binding.toolbar.btn1.setOnClickListener(this)
        binding.toolbar.btn1.visibility = View.VISIBLE
        CommonUtils.setBackButton(binding.toolbar.btn1)

        // When the caller supplies the original password, that field is filled and locked and its
        // visibility checkbox is hidden, so the user only types the new password twice.
        val opwd = intent.getStringExtra("opwd")
        if (!TextUtils.isEmpty(opwd)) {
            binding.etPwdOrigin.setText(opwd)
            binding.etPwdOrigin.isEnabled = false
            binding.cbPwdOrigin.visibility = View.GONE
        }

        bindListeners()
    }

    private fun bindListeners() {
        binding.ivClearPwdOrigin.setOnClickListener(this)
        binding.ivClearPwdNew.setOnClickListener(this)
        binding.ivClearPwdAgain.setOnClickListener(this)

        // On losing focus each field runs its check and hides its clear button; on gaining focus
        // the clear button returns if there is text, and the new and confirmation fields drop
        // their error state.
        binding.etPwdOrigin.setOnFocusChangeListener { v, hasFocus ->
            onOriginalPwdFocusChanged(this, v, hasFocus)
        }
        binding.etPwdNew.setOnFocusChangeListener { v, hasFocus ->
            onNewPwdFocusChanged(this, v, hasFocus)
        }
        binding.etPwdAgain.setOnFocusChangeListener { v, hasFocus ->
            onAgainPwdFocusChanged(this, v, hasFocus)
        }

        binding.cbPwdOrigin.setOnCheckedChangeListener { buttonView, isChecked ->
            toggleOriginalPwdVisibility(this, buttonView, isChecked)
        }
        binding.cbPwdNew.setOnCheckedChangeListener { buttonView, isChecked ->
            toggleNewPwdVisibility(this, buttonView, isChecked)
        }
        binding.cbPwdAgain.setOnCheckedChangeListener { buttonView, isChecked ->
            toggleAgainPwdVisibility(this, buttonView, isChecked)
        }

        // Each clear button is shown only while its field has text; clearing through setText("")
        // fires this watcher and hides the button again.
        binding.etPwdOrigin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                binding.ivClearPwdOrigin.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })
        binding.etPwdNew.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                binding.ivClearPwdNew.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })
        binding.etPwdAgain.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                binding.ivClearPwdAgain.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })
        // Only the confirmation field submits from the keyboard.
        binding.etPwdAgain.setOnEditorActionListener(this)
    }

    /**
     * Hides the loading view that submitNewPassword shows, so it does not stay on screen when the
     * base class reports an error.
     */
    override fun onError(serviceCode: Int, messageRes: String?) {
        super.onError(serviceCode, messageRes)
        CommonUtils.hideLoading()
    }

    /**
     * Returns true for every action id, so the event is always reported as handled, but only
     * IME_ACTION_DONE triggers a submit.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            validateAndSubmit()
        }
        return true
    }

    override fun applyTitles() {
        CommonUtils.setTextByKey("tit_pwd_origin", binding.titPwdOrigin)
        CommonUtils.setTextByKey("tit_pwd_new", binding.titPwdNew)

        // Each hint is replaced only when the lookup returns text; otherwise the layout's own hint
        // stays.
        var label = LanguageText.lookup("lab_please_enter_original_pwd")
        if (label.isNotEmpty()) {
            binding.etPwdOrigin.hint = label
        }
        label = LanguageText.lookup("lab_please_enter_new_pwd")
        if (label.isNotEmpty()) {
            binding.etPwdNew.hint = label
        }
        label = LanguageText.lookup("lab_login_input_pwd_again")
        if (label.isNotEmpty()) {
            binding.etPwdAgain.hint = label
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn1 -> validateAndSubmit()
            R.id.ivClearPwdOrigin -> binding.etPwdOrigin.setText("")
            R.id.ivClearPwdNew -> binding.etPwdNew.setText("")
            R.id.ivClearPwdAgain -> binding.etPwdAgain.setText("")
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows one toast and stops. For example,
     * the old password "abc12" gives the too-short message because its length of 5 is under 6,
     * whatever the new password is.
     */
    private fun validateAndSubmit() {
        val oldPwd = binding.etPwdOrigin.text.toString()
        val newPwd = binding.etPwdNew.text.toString()
        val confirmPwd = binding.etPwdAgain.text.toString()

        if (oldPwd.isEmpty()) {
            CommonUtils.showToast(CommonUtils.getStringOrDefault(2131689638,"lab_please_enter_original_pwd"))
        } else if (oldPwd.length < 6) {
            CommonUtils.showToast(CommonUtils.getStringOrDefault(2131689614,"lab_login_input_pwd_short"))
        } else if (newPwd.isEmpty()) {
            CommonUtils.showToast(CommonUtils.getStringOrDefault(2131689637,"lab_please_enter_new_pwd"))
        } else if (!PasswordValidator.isValid(newPwd)) {
            CommonUtils.showToast(CommonUtils.getStringOrDefault(2131689612,"lab_login_input_pwd_error"))
        } else if (TextUtils.equals(newPwd, confirmPwd)) {
            submitNewPassword(oldPwd, newPwd)
        } else {
            CommonUtils.showToast(CommonUtils.getStringOrDefault(2131689611,"lab_login_input_pwd_diff"))
        }
    }

    private fun submitNewPassword(oldPwd: String, newPwd: String) {
        // Shows progress with an empty message and runs the change off the main thread; once it
        // returns, the toast, finish and logout follow in that order.
        lifecycleScope.launch {
            CommonUtils.showProgress(this@NewPWDActivity, "")
            withContext(ioDispatcher) { viewModel.changePassword(oldPwd, newPwd) }
            CommonUtils.hideLoading()
            CommonUtils.showToast(CommonUtils.getStringOrDefault(2131689625,"lab_modify_success"))
            finish()
            BaseApplication.instance.logout()
        }
    }

    companion object {
        private fun toggleOriginalPwdVisibility(
            activity: NewPWDActivity,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            // When checked, the visible-password variation shows plain characters; when unchecked,
            // the password variation masks them again. TYPE_CLASS_TEXT is kept in both cases.
            if (isChecked) {
                activity.binding.etPwdOrigin.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                activity.binding.etPwdOrigin.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
            // Puts the cursor back at the end of the text after the input type changes, so further
            // typing appends.
            activity.binding.etPwdOrigin.setSelection(activity.binding.etPwdOrigin.length())
        }

        /**
         * The same show/hide switch as toggleOriginalPwdVisibility, applied to the new-password
         * field.
         */
        private fun toggleNewPwdVisibility(
            activity: NewPWDActivity,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            if (isChecked) {
                activity.binding.etPwdNew.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                activity.binding.etPwdNew.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
            activity.binding.etPwdNew.setSelection(activity.binding.etPwdNew.length())
        }

        /**
         * The same show/hide switch, applied to the confirmation field.
         */
        private fun toggleAgainPwdVisibility(
            activity: NewPWDActivity,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            if (isChecked) {
                activity.binding.etPwdAgain.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                activity.binding.etPwdAgain.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
            activity.binding.etPwdAgain.setSelection(activity.binding.etPwdAgain.length())
        }

        /**
         * The original field gets no validation on blur; only its clear button follows focus and
         * content.
         */
        private fun onOriginalPwdFocusChanged(activity: NewPWDActivity, v: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                activity.binding.ivClearPwdOrigin.visibility = View.GONE
            } else {
                if (activity.binding.etPwdOrigin.text.toString().isNotEmpty()) {
                    activity.binding.ivClearPwdOrigin.visibility = View.VISIBLE
                }
            }
        }

        private fun onNewPwdFocusChanged(activity: NewPWDActivity, v: View?, hasFocus: Boolean) {
            // On blur an empty field gets no error; non-empty text that fails PasswordValidator is
            // recoloured with the error color resource, and the message is shown below it.
            if (!hasFocus) {
                if (activity.binding.etPwdNew.text.toString().isNotEmpty()) {
                    if (!PasswordValidator.isValid(activity.binding.etPwdNew.text.toString())) {
                        activity.binding.etPwdNew.setTextColor(
                            ContextCompat.getColor(activity, 2131034679)
                        )
                        activity.binding.tvPwdNewError.visibility = View.VISIBLE
                        activity.binding.tvPwdNewError.text = CommonUtils.getStringOrDefault(2131689612,"lab_login_input_pwd_error")
                    }
                }
                activity.binding.ivClearPwdNew.visibility = View.GONE
            } else {
                if (activity.binding.etPwdNew.text.toString().isNotEmpty()) {
                    activity.binding.ivClearPwdNew.visibility = View.VISIBLE
                }
                activity.binding.etPwdNew.setTextColor(ContextCompat.getColor(activity, 2131034654))
                activity.binding.tvPwdNewError.visibility = View.GONE
                activity.binding.tvPwdNewError.text = ""
            }
        }

        private fun onAgainPwdFocusChanged(activity: NewPWDActivity, v: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                if (activity.binding.etPwdAgain.text.toString().isNotEmpty()) {
                    // Compares against the new-password text at the moment this field loses focus;
                    // later edits to the new field are not checked here until this field loses
                    // focus again.
                    if (!TextUtils.equals(
                            activity.binding.etPwdNew.text.toString(),
                            activity.binding.etPwdAgain.text.toString()
                        )
                    ) {
                        activity.binding.etPwdAgain.setTextColor(
                            ContextCompat.getColor(activity, 2131034679)
                        )
                        activity.binding.tvPwdAgainError.visibility = View.VISIBLE
                        activity.binding.tvPwdAgainError.text = CommonUtils.getStringOrDefault(2131689611,"lab_login_input_pwd_diff")
                    }
                }
                activity.binding.ivClearPwdAgain.visibility = View.GONE
            } else {
                if (activity.binding.etPwdAgain.text.toString().isNotEmpty()) {
                    activity.binding.ivClearPwdAgain.visibility = View.VISIBLE
                }
                activity.binding.etPwdAgain.setTextColor(ContextCompat.getColor(activity, 2131034654))
                activity.binding.tvPwdAgainError.visibility = View.GONE
                activity.binding.tvPwdAgainError.text = ""
            }
        }
    }
}

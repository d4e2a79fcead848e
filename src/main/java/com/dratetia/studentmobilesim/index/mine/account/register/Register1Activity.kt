/*
 * Runs the first registration step: the user enters a name, a password and its repeat, accepts the
 * privacy policy, and is passed on to Register2Activity with the name and password packed into one
 * JSON string. Each field is checked when it loses focus, and next() repeats those checks in a
 * fixed order before moving on. Name availability comes from checkLoginName on the ProfileVerifier
 * view model, run in lifecycleScope. isNameEnable records a successful check for the current text,
 * and isContinue lets a check started by next() resume it. Any edit of the name clears both flags,
 * so a changed name must be checked again.
 */
package com.dratetia.studentmobilesim.index.mine.account.register

import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.index.WebActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import com.dratetia.studentmobilesim.utils.StringVerificationUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import unnamed.ActivityRegister1Binding
import unnamed.BaseActivity
import unnamed.EditTextUtils
import unnamed.ProfileVerifier

/**
 * The activity itself receives the clicks of every view registered in addListener, and the editor
 * actions of the repeat-password field.
 */
class Register1Activity: BaseActivity<ActivityRegister1Binding>(), TextView.OnEditorActionListener{

    /**
     * Assigned in fastUI before any listener is attached; verificationUserName relies on it.
     */
    private lateinit var viewModel: ProfileVerifier
    /**
     * True only after a successful availability check for the text now in etName; every edit of
     * the name resets it.
     */
    private var isNameEnable = false
    /**
     * Set when next() had to start a name check, so that a successful check calls next() again;
     * every edit of the name resets it.
     */
    private var isContinue = false

    /**
     * Makes the privacy-policy text open WebActivity, passing a localized title and the policy
     * page address in the title and url extras.
     */
    inner class TextClick: ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(this@Register1Activity,WebActivity::class.java)
            intent.putExtra("title",AppUtils.getInternationalizationString(R.string.lab_privacypolicy2, "lab_privacypolicy2"))
            intent.putExtra("url","https://www.company.example/privacy_policy.html")
            startActivity(intent)
        }
        /**
         * Only the color is set and super is not called, so the default link underline and link
         * color are not applied.
         */
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = baseContext.getColor(R.color.main)
        }
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(ProfileVerifier::class.java)
        addListener()

        val text = AppUtils.getInternationalizationString(R.string.lab_privacypolicy, "lab_privacypolicy")
        val string = SpannableStringBuilder(text)
        binding.tvPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()
        // The span runs from 0 to the text length, so a tap anywhere on the text opens the policy;
        // the LinkMovementMethod set above is what routes taps to the span.
        string.setSpan(TextClick(), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvPrivacyPolicy.text = string
    }

    override fun getLayoutView(): ActivityRegister1Binding {
        return ActivityRegister1Binding.inflate(layoutInflater)
    }

    private fun addListener() {
        binding.ibBack.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
        binding.ivNameClear.setOnClickListener(this)
        binding.ivPwdClear.setOnClickListener(this)
        binding.ivPwdAgainClear.setOnClickListener(this)
        binding.etPwdAgain.setOnEditorActionListener(this)
        binding.rootLayout.setOnClickListener(this)
        binding.llContent.setOnClickListener(this)
        // The checkbox lambdas ignore the button argument and pass on only the checked state.
        binding.cbPwdVisible.setOnCheckedChangeListener{_,b -> onPasswordVisibilityChange(b)}
        binding.cbPwdAgainVisible.setOnCheckedChangeListener{_,b -> onPasswordAgainVisibilityChange(b)}
        binding.etPwdAgain.setOnFocusChangeListener { _, b -> onPasswordAgainFocusChange(b)}
        binding.etPwdAgain.addTextChangedListener(
            object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Shows the clear icon only while the field has text; the focus handler also hides
                // it when focus leaves.
                override fun afterTextChanged(s: Editable) {
                    if (s.length > 0){
                        binding.ivPwdAgainClear.visibility = View.VISIBLE
                    } else{
                        binding.ivPwdAgainClear.visibility = View.GONE
                    }
                }
            }
        )
        binding.etName.addTextChangedListener(
            object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Any edit voids the earlier name check and any pending resume of next(), and
                    // clears the shown name error, so the next call to next() starts a fresh
                    // check.
                    isNameEnable = false
                    isContinue = false
                    binding.etName.setTextColor(getColor(R.color.text1))
                    binding.tvNameError.visibility = View.GONE
                    binding.tvNameError.text = ""
                }
            }
        )
        // Losing focus checks the name format and, if it passes, starts the availability check;
        // gaining focus clears the error.
        binding.etName.setOnFocusChangeListener { v, b -> onNameFocusChange(v,b)}
        binding.etPwd.setOnFocusChangeListener { v, b -> onPasswordFocusChange(v,b)}
        binding.etPwd.addTextChangedListener(
            object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    if (s.length > 0){
                        binding.ivPwdClear.visibility = View.VISIBLE
                    } else{
                        binding.ivPwdClear.visibility = View.GONE
                    }
                }
            }
        )
    }

    /**
     * Fills every title, hint and button label from localized strings; each lookup takes the
     * resource id together with a matching key.
     */
    override fun upDateLanguage() {
        binding.tvNameTitle.text = AppUtils.getInternationalizationString(R.string.tit_use_name, "tit_use_name")
        binding.tvPwdTitle.text = AppUtils.getInternationalizationString(R.string.tit_use_reg_pwd, "tit_use_reg_pwd")
        binding.tvPwdAgainTitle.text = AppUtils.getInternationalizationString(R.string.tit_use_reg_pwd_again, "tit_use_reg_pwd_again")
        binding.btnNext.text = AppUtils.getInternationalizationString(R.string.ftn_next, "ftn_next")
        binding.etName.hint = AppUtils.getInternationalizationString(R.string.lab_login_input_name, "lab_login_input_name")
        binding.etPwd.hint = AppUtils.getInternationalizationString(R.string.lab_login_input_pwd, "lab_login_input_pwd")
        binding.etPwdAgain.hint = AppUtils.getInternationalizationString(R.string.lab_login_input_pwd_again, "lab_login_input_pwd_again")
        binding.tvAgree.text = AppUtils.getInternationalizationString(R.string.lab_agree, "lab_agree")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_back -> finish()
            R.id.btn_next -> next()
            R.id.iv_name_clear -> binding.etName.setText("")
            R.id.iv_pwd_clear -> binding.etPwd.setText("")
            R.id.iv_pwd_again_clear -> binding.etPwdAgain.setText("")
            else -> {
                if (currentFocus != null) AppUtils.closeSoftInput(this, (currentFocus)!!)
            }
        }
    }

    /**
     * Pressing Done on the repeat-password field hides the keyboard and runs next(); true is
     * returned for every action id, so other actions are consumed as well.
     */
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            next()
        }
        return true
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: name empty, name
     * format, name availability, password empty, password format, passwords equal, privacy box.
     * Example: a well-formed name that has not been checked yet stops at the third step; if the
     * check it starts succeeds, next() runs again and passes that step because isNameEnable is now
     * true.
     */
    private fun next() {
        if (EditTextUtils.textLength(binding.etName) == 0){
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_name_null, "lab_login_input_name_null"))
            return
        }
        if (!StringVerificationUtils.userFormat(binding.etName.text.toString())){
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_name_format, "lab_login_input_name_format"))
            return
        }
        // A failed check shows the name error and does not resume next().
        if (!isNameEnable){
            verificationUserName(binding.etName.text.toString())
            isContinue = true
            return
        }
        if (EditTextUtils.textLength(binding.etPwd) == 0){
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_pwd_null, "lab_login_input_pwd_null"))
            return
        }
        if (!StringVerificationUtils.pwdFormat(binding.etPwd.text.toString())){
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_pwd_error, "lab_login_input_pwd_error"))
            return
        }
        // TextUtils.equals compares the two strings by content; once the password is non-empty, an
        // empty repeat field fails here.
        if (!TextUtils.equals(binding.etPwd.text.toString(),binding.etPwdAgain.text.toString())){
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_pwd_diff, "lab_login_input_pwd_diff"))
            return
        }
        if (!binding.cbPrivacy.isChecked){
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tip_privacy_policy, "tip_privacy_policy"))
            return
        }
        // The next step receives the name and password under the uname and upwd keys, inside one
        // JSON string in the data extra.
        val intent = Intent(baseContext,Register2Activity::class.java)
        val jsonObject = buildJsonObject{
            put("uname",binding.etName.text.toString())
            put("upwd",binding.etPwd.text.toString())
        }
        var data = ""
        try {
            data = SerializationUtils.json.encodeToString(JsonObject.serializer(), jsonObject)
        } catch (e: Exception) {
            // an empty string is passed on when encoding fails
        }
        intent.putExtra("data", data)
        startActivityInFade(intent)
    }

    /**
     * Shows the loading indicator for the duration of checkLoginName. A true result marks the name
     * usable and, if isContinue is set, resumes next(). A false result shows the name-exists
     * error.
     */
    private fun verificationUserName(username: String){
        lifecycleScope.launch(exceptionHandler){
            binding.gifLoading.visibility = View.VISIBLE
            val result = viewModel.checkLoginName(username)
            binding.gifLoading.visibility = View.GONE
            // The name may have been edited while the check ran; the result then belongs to the
            // old text and is dropped, leaving the flags that the edit already reset. The loading
            // indicator is hidden before this return so that it does not stay on.
            if (username != binding.etName.text.toString()) return@launch
            if (result){
                isNameEnable = true
                binding.etName.setTextColor(getColor(R.color.text1))
                binding.tvNameError.visibility = View.GONE
                binding.tvNameError.text = ""
                // Only a check started from next() resumes it; checks started by focus loss just
                // mark the name usable. The flag is cleared first so that it does not outlive this
                // resume.
                if (isContinue){
                    isContinue = false
                    next()
                }
            }else{
                isNameEnable = false
                binding.etName.setTextColor(getColor(R.color.red))
                binding.tvNameError.visibility = View.VISIBLE
                binding.tvNameError.text = AppUtils.getInternationalizationString(R.string.lab_login_input_name_existed, "lab_login_input_name_existed")
            }
        }
    }

    /**
     * verificationUserName shows the loading indicator; hiding it here keeps it from staying
     * visible when an error is reported through showError.
     */
    override fun showError(code: Int, msg: String?) {
        super.showError(code, msg)
        binding.gifLoading.visibility = View.GONE
    }

    /**
     * These handlers are extension functions on Register1Activity inside the companion, so they
     * reach the instance's binding and private fields through the receiver.
     */
    companion object{
        /**
         * The checked state picks one of two input types for the field, and the caret is then put
         * back at the end of the text.
         */
        private fun Register1Activity.onPasswordVisibilityChange(isChecked: Boolean){
            if (isChecked) binding.etPwd.inputType = 145
            else binding.etPwd.inputType = 129
            binding.etPwd.setSelection(binding.etPwd.length())
        }

        /**
         * Same as for the password field, applied to the repeat field.
         */
        private fun Register1Activity.onPasswordAgainVisibilityChange(isChecked: Boolean){
            if (isChecked) binding.etPwdAgain.inputType = 145
            else binding.etPwdAgain.inputType = 129
            binding.etPwdAgain.setSelection(binding.etPwdAgain.length())
        }

        /**
         * isForce is the focus state from the listener: true when the field gains focus, false
         * when it loses it. On losing focus, a non-empty name with a bad format turns red, shows
         * an error and clears isNameEnable. A well-formed name starts the availability check
         * without setting isContinue, so next() is not resumed by it. An empty name gets no
         * message.
         */
        private fun Register1Activity.onNameFocusChange(view: View, isForce: Boolean){
            if (!isForce){
                if (EditTextUtils.textLength(binding.etName) > 0){
                    if (!StringVerificationUtils.userFormat(binding.etName.text.toString())){
                        binding.etName.setTextColor(getColor(R.color.red))
                        binding.tvNameError.visibility = View.VISIBLE
                        binding.tvNameError.text = AppUtils.getInternationalizationString(R.string.lab_login_input_name_format, "lab_login_input_name_format")
                        isNameEnable = false
                    } else {
                        verificationUserName(binding.etName.text.toString())
                    }
                }
                // Losing focus always hides the clear icon, even when the field still has text.
                binding.ivNameClear.visibility = View.GONE
            }else{
                if (EditTextUtils.textLength(binding.etName) > 0){
                    binding.ivNameClear.visibility = View.VISIBLE
                }
                binding.etName.setTextColor(getColor(R.color.text1))
                binding.tvNameError.visibility = View.GONE
                binding.tvNameError.text = ""
            }
        }

        /**
         * On losing focus, a non-empty password is checked first for length and then for format.
         * So a 5-character entry shows the short message and never the format one, while 8 or more
         * characters go on to pwdFormat. Gaining focus clears the red text and the error.
         */
        private fun Register1Activity.onPasswordFocusChange(view: View, isForce: Boolean){
            if (!isForce){
                if (EditTextUtils.textLength(binding.etPwd) > 0){
                    if (EditTextUtils.textLength(binding.etPwd) < 8){
                        binding.etPwd.setTextColor(getColor(R.color.red))
                        binding.tvPwdError.visibility = View.VISIBLE
                        binding.tvPwdError.text = AppUtils.getInternationalizationString(R.string.lab_login_input_pwd_short, "lab_login_input_pwd_short")
                    }else if (!StringVerificationUtils.pwdFormat(binding.etPwd.text.toString())){
                        binding.etPwd.setTextColor(getColor(R.color.red))
                        binding.tvPwdError.visibility = View.VISIBLE
                        binding.tvPwdError.text = AppUtils.getInternationalizationString(R.string.lab_login_input_pwd_error, "lab_login_input_pwd_error")
                    }
                }
                binding.ivPwdClear.visibility = View.GONE
            } else{
                if (EditTextUtils.textLength(binding.etPwd) > 0){
                    binding.ivPwdClear.visibility = View.VISIBLE
                }
                binding.etPwd.setTextColor(getColor(R.color.text1))
                binding.tvPwdError.visibility = View.GONE
                binding.tvPwdError.text = ""
            }
        }

        /**
         * On losing focus, a non-empty repeat that differs from the password is flagged; an empty
         * repeat is left unmarked here and is caught by next(). The comparison uses the password
         * as it is at that moment, so a later change to the password does not update this message.
         */
        private fun Register1Activity.onPasswordAgainFocusChange(isForce: Boolean){
            if (!isForce){
                if (EditTextUtils.textLength(binding.etPwdAgain) > 0){
                    if (!TextUtils.equals(binding.etPwd.text.toString(), binding.etPwdAgain.text.toString())){
                        binding.etPwdAgain.setTextColor(getColor(R.color.red))
                        binding.tvPwdAgainError.visibility = View.VISIBLE
                        binding.tvPwdAgainError.text = AppUtils.getInternationalizationString(R.string.lab_login_input_pwd_diff, "lab_login_input_pwd_diff")
                    }
                }
                binding.ivPwdAgainClear.visibility = View.GONE
            }else{
                if (EditTextUtils.textLength(binding.etPwdAgain) > 0){
                    binding.ivPwdAgainClear.visibility = View.VISIBLE
                }
                binding.etPwdAgain.setTextColor(getColor(R.color.text1))
                binding.tvPwdAgainError.visibility = View.GONE
                binding.tvPwdAgainError.text = ""
            }
        }
    }
}

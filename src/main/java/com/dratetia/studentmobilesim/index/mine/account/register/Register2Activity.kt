/*
 * Collects the second registration step's passport number, email and reg code, checks them, and
 * passes them on to Register3Activity along with the data carried over from the previous screen.
 * fastUI decodes the incoming "data" extra into map, and the map's "uname" entry is sent with each
 * remote check made through the ProfileVerifier view model. The passport and reg code are checked
 * in coroutines when their fields lose focus or when next() finds them unconfirmed. The results
 * are stored in isPassPortEnable and isRegCodeEnable, and any edit to a field clears its flag.
 * next() checks those flags and runs a local email format check, while isContinue lets a
 * successful check call next() again, so one tap can finish the whole chain.
 */
package com.dratetia.studentmobilesim.index.mine.account.register

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import com.dratetia.studentmobilesim.utils.StringVerificationUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import unnamed.ActivityRegister2Binding
import unnamed.BaseActivity
import unnamed.ProfileVerifier

class Register2Activity : BaseActivity<ActivityRegister2Binding>(), TextView.OnEditorActionListener {
    /**
     * ViewModel scoped to this activity, obtained in fastUI before any listener that uses it is
     * attached.
     */
    private lateinit var viewModel: ProfileVerifier
    /**
     * Fields from the previous step, decoded from the "data" extra; next() adds three entries and
     * forwards the whole map.
     */
    lateinit var map: MutableMap<String, JsonElement>
    /**
     * True only after checkCertNumber returned true for the exact text now in etPassport; the
     * passport watcher resets it on every edit.
     */
    private var isPassPortEnable = false
    /**
     * True only after checkClassRegSn returned true for the exact text now in etRegCode; the reg
     * code watcher resets it on every edit.
     */
    private var isRegCodeEnable = false

    // Set when next() has to wait for a pending verification and should resume afterwards
    private var isContinue = false
    override fun fastUI() {
        viewModel = ViewModelProvider(this)[ProfileVerifier::class.java]
        val data = intent.getStringExtra("data") ?: ""
        // A missing or undecodable extra makes decoding throw, which becomes null and returns
        // before addListener, so in that case no listeners are attached.
        map = try {
            SerializationUtils.json.decodeFromString<MutableMap<String, JsonElement>>(data)
        } catch (e: Exception) {
            null
        } ?: return
        addListener()
    }

    override fun getLayoutView(): ActivityRegister2Binding = ActivityRegister2Binding.inflate(layoutInflater)

    /**
     * Wires clicks to onClick, the Done key of etRegCode to onEditorAction, and a watcher to each
     * field; layoutContent and root are registered so taps outside the fields fall to onClick's
     * else branch and close the keyboard.
     */
    private fun addListener() = with(binding) {
        btnBack.setOnClickListener(this@Register2Activity)
        btnNext.setOnClickListener(this@Register2Activity)
        ivClearEmail.setOnClickListener(this@Register2Activity)
        ivClearPassport.setOnClickListener(this@Register2Activity)
        ivClearRegCode.setOnClickListener(this@Register2Activity)
        etRegCode.setOnEditorActionListener(this@Register2Activity)
        layoutContent.setOnClickListener(this@Register2Activity)
        root.setOnClickListener(this@Register2Activity)
        etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Only toggles the clear icon; the email error state is reset on focus gain, not here.
            override fun afterTextChanged(s: Editable) {
                ivClearEmail.visibility = if (s.length > 0) View.VISIBLE else View.GONE
            }
        })
        // Email is checked only locally: leaving a non-empty field with a bad format marks it red
        // with an error, while leaving it empty shows no error. Regaining focus clears that
        // marking.
        etEmail.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (etEmail.text.length > 0 && !StringVerificationUtils.emailFormat(etEmail.text.toString())) {
                    etEmail.setTextColor(getColor(R.color.red))
                    tvEmailError.visibility = View.VISIBLE
                    tvEmailError.text = AppUtils.getInternationalizationString(R.string.lab_login_input_email_code_invalid, "lab_login_input_email_code_invalid")
                }
                ivClearEmail.visibility = View.GONE
                return@setOnFocusChangeListener
            }
            if (etEmail.text.length > 0) ivClearEmail.visibility = View.VISIBLE
            etEmail.setTextColor(getColor(R.color.green))
            tvEmailError.visibility = View.GONE
            tvEmailError.text = ""
        }
        // Leaving the passport field always starts a remote check, even when the field is empty or
        // already confirmed.
        etPassport.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if ((v as EditText).length() > 0) ivClearPassport.visibility = View.VISIBLE
            } else {
                ivClearPassport.visibility = View.GONE
                verificationPassport(etPassport.text.toString())
            }
        }
        etPassport.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Any edit, including the setText("") from the clear icon, drops the confirmed state
            // and cancels a pending resume of next(), so a check started for older text cannot
            // advance the form. Unlike the email watcher, it leaves the clear icon as it is.
            override fun afterTextChanged(s: Editable) {
                isPassPortEnable = false
                isContinue = false
                etPassport.setTextColor(getColor(R.color.green))
                tvPassportError.visibility = View.GONE
                tvPassportError.text = ""
            }
        })
        etRegCode.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                if ((view as EditText).length() > 0) ivClearRegCode.visibility = View.VISIBLE
            } else {
                ivClearRegCode.visibility = View.GONE
                verificationRegCode(etRegCode.text.toString())
            }
        }
        etRegCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Mirrors the passport watcher: an edit invalidates the confirmed reg code and any
            // pending resume of next().
            override fun afterTextChanged(s: Editable) {
                isRegCodeEnable = false
                isContinue = false
                etRegCode.setTextColor(getColor(R.color.green))
                tvRegCodeError.visibility = View.GONE
                tvRegCodeError.text = ""
            }
        })
    }

    /**
     * Runs checkCertNumber for the given text in lifecycleScope, so the check is cancelled with
     * the activity; the spinner stays visible while it runs.
     */
    private fun verificationPassport(passport: String) {
        lifecycleScope.launch(exceptionHandler) {
            binding.gifPassportLoading.visibility = View.VISIBLE
            // A map without "uname" sends an empty user name.
            val passed = viewModel.checkCertNumber(map["uname"]?.jsonPrimitive?.content ?: "", passport)
            // The field was edited while this check ran, so its answer no longer applies.
            if (passport != binding.etPassport.text.toString()) {
                binding.gifPassportLoading.visibility = View.GONE
                return@launch
            }
            if (passed) {
                isPassPortEnable = true
                binding.etPassport.setTextColor(getColor(R.color.green))
                binding.tvPassportError.visibility = View.GONE
                binding.tvPassportError.text = ""
                // A passport that passes chains into the reg code check when that code is filled in
                // but not yet confirmed. isContinue is left as it is, so that check resumes next()
                // when it succeeds.
                if (!isRegCodeEnable && binding.etRegCode.text.isNotEmpty()) {
                    verificationRegCode(binding.etRegCode.text.toString())
                } else if (isContinue) next()
            } else {
                // A failed check shows the existing-passport message and leaves isContinue set;
                // the next edit clears it.
                isPassPortEnable = false
                binding.etPassport.setTextColor(getColor(R.color.red))
                binding.tvPassportError.visibility = View.VISIBLE
                binding.tvPassportError.text = AppUtils.getInternationalizationString(R.string.lab_login_input_passport_id_existed, "lab_login_input_passport_id_existed")
            }
            // Reached only when the check returns; the showError override also hides both
            // spinners.
            binding.gifPassportLoading.visibility = View.GONE
        }
    }

    /**
     * Same flow as verificationPassport but using checkClassRegSn. It is the last check in the
     * chain, so on success it resumes next() directly when isContinue is set.
     */
    private fun verificationRegCode(regcode: String) {
        lifecycleScope.launch(exceptionHandler) {
            binding.gifRegCodeLoading.visibility = View.VISIBLE
            val passed = viewModel.checkClassRegSn(map["uname"]?.jsonPrimitive?.content ?: "", regcode)
            // The field was edited while this check ran, so its answer no longer applies.
            if (regcode != binding.etRegCode.text.toString()) {
                binding.gifRegCodeLoading.visibility = View.GONE
                return@launch
            }
            if (passed) {
                isRegCodeEnable = true
                binding.etRegCode.setTextColor(getColor(R.color.green))
                binding.tvRegCodeError.visibility = View.GONE
                binding.tvRegCodeError.text = ""
                if (isContinue) next()
            } else {
                isRegCodeEnable = false
                binding.etRegCode.setTextColor(getColor(R.color.red))
                binding.tvRegCodeError.visibility = View.VISIBLE
                binding.tvRegCodeError.text = AppUtils.getInternationalizationString(R.string.lab_login_input_reg_code_invalid, "lab_login_input_reg_code_invalid")
            }
            binding.gifRegCodeLoading.visibility = View.GONE
        }
    }

    /**
     * btn_next and the Done key both lead to next(). The clear icons reset text through setText,
     * which fires the watchers above. Any other registered view closes the soft keyboard for the
     * focused view.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> finish()
            R.id.btn_next -> next()
            R.id.iv_clear_email -> binding.etEmail.setText("")
            R.id.iv_clear_passport -> binding.etPassport.setText("")
            R.id.iv_clear_reg_code -> binding.etRegCode.setText("")
            else -> currentFocus?.let { AppUtils.closeSoftInput(this, it) }
        }
    }

    /**
     * Validates in screen order and stops at the first gap: an empty field or a bad email shows a
     * toast, while an unconfirmed passport or reg code sets isContinue and starts its check.
     * Example: with all fields filled and nothing confirmed, one tap checks the passport. Its
     * success chains into the reg code check, whose success calls next() again, and that call
     * passes both flags and opens Register3Activity.
     */
    private fun next() {
        with(binding) {
            if (etPassport.text.length == 0) {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_passport_id_null, "lab_login_input_passport_id_null"))
                return
            }
            if (!isPassPortEnable) {
                isContinue = true
                verificationPassport(etPassport.text.toString())
                return
            }
            if (etEmail.text.length == 0) {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_email_code_null, "lab_login_input_email_code_null"))
                return
            }
            if (!StringVerificationUtils.emailFormat(etEmail.text.toString())) {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_email_code_invalid, "lab_login_input_email_code_invalid"))
                return
            }
            if (etRegCode.text.length == 0) {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_reg_code_null, "lab_login_input_reg_code_null"))
                return
            }
            if (!isRegCodeEnable) {
                isContinue = true
                verificationRegCode(etRegCode.text.toString())
                return
            }
            // The three new entries are written into the shared map and the whole map is
            // re-encoded, so Register3Activity also receives the previous step's fields; an encode
            // failure sends an empty "data" string.
            this@Register2Activity.startActivityInFade(Intent(baseContext, Register3Activity::class.java).apply {
                map["certnumber"] = JsonPrimitive(etPassport.text.toString())
                map["uemail"] = JsonPrimitive(etEmail.text.toString())
                map["classregsn"] = JsonPrimitive(etRegCode.text.toString())
                val data = try {
                    SerializationUtils.json.encodeToString(map)
                } catch (e: Exception) {
                    ""
                }
                putExtra("data", data)
            })
        }
    }

    /**
     * Hides both spinners, because the verification coroutines hide them only on their normal
     * paths.
     */
    override fun showError(code: Int, message: String?) {
        super.showError(code, message)
        with(binding) {
            gifPassportLoading.visibility = View.GONE
            gifRegCodeLoading.visibility = View.GONE
        }
    }

    /**
     * Sets every title, hint and the Next label through AppUtils.getInternationalizationString,
     * passing both the resource id and its key name.
     */
    override fun upDateLanguage() = with(binding) {
        tvPassportTitle.text = AppUtils.getInternationalizationString(R.string.tit_use_passport_id, "tit_use_passport_id")
        tvEmailTitle.text = AppUtils.getInternationalizationString(R.string.tit_email_often, "tit_email_often")
        tvRegCodeTitle.text = AppUtils.getInternationalizationString(R.string.tit_use_reg_code, "tit_use_reg_code")
        btnNext.text = AppUtils.getInternationalizationString(R.string.ftn_next, "ftn_next")
        etPassport.hint = AppUtils.getInternationalizationString(R.string.lab_login_input_passport_id, "lab_login_input_passport_id")
        etEmail.hint = AppUtils.getInternationalizationString(R.string.lab_login_input_email_code, "lab_login_input_email_code")
        etRegCode.hint = AppUtils.getInternationalizationString(R.string.lab_login_input_reg_code, "lab_login_input_reg_code")
    }

    /**
     * Only etRegCode registers this listener. Done triggers next(), and returning true for every
     * action consumes it, so the keyboard's default handling does not run.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) next()
        return true
    }
}

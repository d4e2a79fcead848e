/*
 * Final registration step: collects a Chinese and an English name, adds them to fields decoded
 * from the JSON "data" extra, and submits everything. fastUI decodes that extra into map and only
 * then wires the listeners, so the buttons work only when decoding succeeded. next() checks both
 * fields and stores them in map, and toRegister() reads seven keys back out for
 * ProfileVerifier.submitForm before restarting the task at LoadingActivity. Each field's clear
 * icon is toggled both by its text watcher and by its focus listener.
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
import com.dratetia.studentmobilesim.index.LoadingActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import unnamed.ActivityRegister3Binding
import unnamed.BaseActivity
import unnamed.ProfileVerifier

class Register3Activity : BaseActivity<ActivityRegister3Binding>(), TextView.OnEditorActionListener {
    private lateinit var viewModel: ProfileVerifier
    /**
     * Holds the registration fields decoded from the "data" extra, plus "cnname" and "enname" once
     * next() has run. It is assigned only when decoding succeeds.
     */
    private lateinit var map: MutableMap<String, JsonElement>

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[ProfileVerifier::class.java]

        // A missing extra becomes "", which fails to decode and leads to the early return below.
        val receivedData = intent.getStringExtra("data") ?: ""

        var testData: Map<String, JsonElement>? = null

        try {
            testData = SerializationUtils.json.decodeFromString(
                MapSerializer(String.serializer(), JsonElement.serializer()),
                receivedData
            )
        } catch (_:Exception) {
        }

        if (testData != null) {
            map = testData as MutableMap<String, JsonElement>
        } else {
            // Returning here skips addListener(), so no button or editor action can reach next()
            // and touch the unassigned map.
            return
        }

        addListener()
    }


    override fun getLayoutView(): ActivityRegister3Binding {
        return ActivityRegister3Binding.inflate(layoutInflater)
    }

    private fun addListener() {
        binding.ibBack.setOnClickListener(this)
        // Only the English field reports editor actions, so pressing done there is what submits
        // from the keyboard.
        binding.etEnName.setOnEditorActionListener(this)//软键盘动作监听
        binding.btnNext.setOnClickListener(this)
        binding.rootLayout.setOnClickListener(this)
        binding.ivClearCn.setOnClickListener(this)
        binding.ivClearEn.setOnClickListener(this)

        binding.etCnName.setOnFocusChangeListener(::onChineseNameFocusChange)
        binding.etCnName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Shows the clear icon whenever there is text, whatever the focus state. For example,
            // typing "A" shows it and deleting that character hides it again.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {//如果非空显示清空按钮，否则隐藏
                    binding.ivClearCn.visibility = View.VISIBLE
                } else {
                    binding.ivClearCn.visibility = View.GONE
                }
            }
        })

        binding.etEnName.setOnFocusChangeListener(::onEnglishNameFocusChange)
        binding.etEnName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {//如果非空显示清空按钮，否则隐藏
                    binding.ivClearEn.visibility = View.VISIBLE
                } else {
                    binding.ivClearEn.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Checks the Chinese name first, so when both fields are empty only the Chinese-name toast
     * appears. The names are not trimmed, so a single space counts as filled in.
     */
    private fun next() {
        if (binding.etCnName.text.length == 0) {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_name_china_null, "lab_login_input_name_china_null"))
            return
        } else if (binding.etEnName.text.length == 0) {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_name_english_null, "lab_login_input_name_english_null"))
            return
        }

        // Overwrites any "cnname" or "enname" already present in the decoded map.
        map["cnname"] = JsonPrimitive(binding.etCnName.text.toString())
        map["enname"] = JsonPrimitive(binding.etEnName.text.toString())

        toRegister()
    }

    private fun toRegister() {
        // Failures inside the coroutine are passed to exceptionHandler, so the success toast and
        // navigation run only if submitForm returns normally.
        lifecycleScope.launch(exceptionHandler) {
            // Any key missing from map is sent as an empty string instead of stopping the
            // submission.
            val uname = map["uname"]?.jsonPrimitive?.content ?: ""
            val upwd = map["upwd"]?.jsonPrimitive?.content ?: ""
            val idNumber = map["certnumber"]?.jsonPrimitive?.content ?: ""
            val exercise = map["classregsn"]?.jsonPrimitive?.content ?: ""
            val email = map["uemail"]?.jsonPrimitive?.content ?: ""
            val cnName = map["cnname"]?.jsonPrimitive?.content ?: ""
            val enName = map["enname"]?.jsonPrimitive?.content ?: ""

            viewModel.submitForm(uname, upwd, idNumber, exercise, email, cnName, enName)

            AppUtils.showToast("注册成功!")


            val intent = Intent(baseContext, LoadingActivity::class.java)
            // CLEAR_TASK takes effect only together with NEW_TASK, which drops all registration
            // screens from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)//清空原有任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)//创建新任务
            startActivity(intent)//跳转
        }
        // launch returns without waiting for the coroutine to finish, so the dialog is created
        // while the submission may still be running.
        AppUtils.createProgressDialog(this, null)
    }


    /**
     * Sets the titles, the confirm label and the hints from localized strings. Each call also
     * passes the resource key name as text.
     */
    override fun upDateLanguage() {
        binding.tvCnTitle.text = AppUtils.getInternationalizationString(R.string.tit_chinese_name, "tit_chinese_name")
        binding.tvEnTitle.text = AppUtils.getInternationalizationString(R.string.tit_english_name, "tit_english_name")
        binding.tvConfirm.text = AppUtils.getInternationalizationString(R.string.btn_confirm, "btn_confirm")
        binding.etCnName.hint = AppUtils.getInternationalizationString(R.string.lab_login_input_name_china, "lab_login_input_name_china")
        binding.etEnName.hint = AppUtils.getInternationalizationString(R.string.lab_login_input_name_english, "lab_login_input_name_english")
    }

    /**
     * Returns true for every action, so the keyboard's default handling never runs for the English
     * field. Only DONE submits.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {//点击软键盘完成
                next()
            }

            else -> {}
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_back -> finish()

            R.id.iv_clear_cn -> {
                binding.etCnName.setText("")
            }

            R.id.btn_next -> {
                next()
            }

            R.id.iv_clear_en -> {
                binding.etEnName.setText("")
            }

            else -> {
                val view = this.currentFocus
                if (view != null) {
                    AppUtils.closeSoftInput(this, view)
                }
            }
        }
    }

    private fun onChineseNameFocusChange(v: View, hasFocus: Boolean) {
        updateChineseClearVisibility(v, hasFocus)
    }

    private fun updateChineseClearVisibility(v: View, hasFocus: Boolean) {
        // When focus is lost the icon is hidden even if there is text. A focused field with text
        // shows it again.
        if (hasFocus && (v as EditText).length() > 0) {
            binding.ivClearCn.visibility = View.VISIBLE
        } else {
            binding.ivClearCn.visibility = View.GONE
        }
    }

    private fun onEnglishNameFocusChange(v: View, hasFocus: Boolean) {
        updateEnglishClearVisibility(v, hasFocus)
    }

    private fun updateEnglishClearVisibility(v: View, hasFocus: Boolean) {
        // Same rule as the Chinese field, applied to the English field and ivClearEn.
        if (hasFocus && (v as EditText).length() > 0) {
            binding.ivClearEn.visibility = View.VISIBLE
        } else {
            binding.ivClearEn.visibility = View.GONE
        }
    }

}

/*
 * Edits one text field of a student's record and saves the whole record. The "data" extra is
 * decoded into a mutable map of JSON elements, and the "type" extra picks which key is shown and
 * written back: stuCnname, stuEnname, stuCertNumber or stuEmail. If the data cannot be decoded or
 * the type is missing, the activity finishes before any UI is set up. Pressing rightTextView
 * validates the input, puts it in the map and calls updateDate, which turns the map into a
 * StudentInfoBean, sends it through PersonalViewModel and reopens PersonalProfileActivity.
 */
package com.dratetia.studentmobilesim.index.mine.personal

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import com.dratetia.studentmobilesim.utils.StringVerificationUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import unnamed.ActivityInputTextBinding
import unnamed.BaseActivity
import unnamed.PersonalViewModel

class InputTextActivity : BaseActivity<ActivityInputTextBinding>() {

    override fun getLayoutView(): ActivityInputTextBinding = ActivityInputTextBinding.inflate(layoutInflater)
    private lateinit var title: String
    private lateinit var type: String
    /**
     * Kept as raw JSON elements so that every key this screen does not edit passes through
     * unchanged into the StudentInfoBean built in updateDate.
     */
    private lateinit var tempBean: MutableMap<String, JsonElement>
    private lateinit var viewModel: PersonalViewModel

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(PersonalViewModel::class.java)
        val text = intent.getStringExtra("data") ?: "";
        // A decode failure becomes null, and the elvis block then finishes the activity; its
        // return leaves fastUI, so nothing below runs. An absent extra becomes "", which fails to
        // decode and takes the same path.
        tempBean = try {
            SerializationUtils.json.decodeFromString(
                MapSerializer(
                    String.serializer(),
                    JsonElement.serializer()
                ), text
            ).toMutableMap()
        } catch (e: Exception) {
            null
        } ?: run {
            finish()
            return
        }

        type = intent.getStringExtra("type") ?: run {
            finish()
            return
        }
        // The type code selects which student field is being edited
        when (type) {
            PersonalProfileActivityKt.CHANGE_NAME_CN -> {
                title = AppUtils.getInternationalizationString(R.string.tit_set_name_zh, "tit_set_name_zh")
                // A missing key gives null, so the field starts empty; a present value must be a
                // JSON primitive, since jsonPrimitive throws otherwise.
                binding.inputText.setText(tempBean["stuCnname"]?.jsonPrimitive?.content)
                // maxEms sets the field's maximum width in ems: 10 here, 20 for the English name,
                // 30 for the ID number and the email.
                binding.inputText.maxEms = 10;
            }

            PersonalProfileActivityKt.CHANGE_NAME_EN -> {
                title = AppUtils.getInternationalizationString(R.string.tit_set_name_en, "tit_set_name_en")
                binding.inputText.setText(tempBean["stuEnname"]?.jsonPrimitive?.content)
                binding.inputText.maxEms = 20;
            }

            PersonalProfileActivityKt.CHANGE_ID_NUMBER -> {
                title = AppUtils.getInternationalizationString(R.string.tit_set_credentials_code, "tit_set_credentials_code")
                binding.inputText.setText(tempBean["stuCertNumber"]?.jsonPrimitive?.content)
                binding.inputText.maxEms = 30;
            }

            PersonalProfileActivityKt.CHANGE_EMAIL -> {
                title = AppUtils.getInternationalizationString(R.string.tit_set_email_often, "tit_set_email_often")
                binding.inputText.setText(tempBean["stuEmail"]?.jsonPrimitive?.content)
                binding.inputText.maxEms = 30;
            }

        }

        binding.titleBar.backButton.visibility = View.VISIBLE
        binding.titleBar.backButton.setImageResource(R.mipmap.icon_titlebar_wjjt_back)
        // The activity is the one click listener for the back button, the clear button and
        // rightTextView; onClick tells them apart by view id.
        binding.titleBar.backButton.setOnClickListener(this)
        binding.clearButton.setOnClickListener(this)
        findViewById<View>(R.id.rightTextView).setOnClickListener(this)
        initActionBar(title)
        binding.inputText.setSelection(binding.inputText.length())
    }

    override fun onClick(v: View) {
        // BaseActivity's handling runs first; the when below covers only rightTextView and
        // clearButton.
        super.onClick(v)
        // TextUtils.isEmpty checks only for length zero, so input made of spaces alone passes the
        // empty check and is saved.
        val text = binding.inputText.text.toString()
        when (v.id) {
            R.id.rightTextView -> {
                when (type) {
                    PersonalProfileActivityKt.CHANGE_NAME_CN -> {
                        // Each type first rejects empty input with the same toast. Only CHANGE_EMAIL also
                        // checks the format.
                        if (!TextUtils.isEmpty(text)) {
                            tempBean["stuCnname"] = JsonPrimitive(text)
                            updateDate()
                        } else {
                            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_context_not_null, "lab_context_not_null"))
                        }
                    }

                    PersonalProfileActivityKt.CHANGE_NAME_EN -> {
                        if (!TextUtils.isEmpty(text)) {
                            tempBean["stuEnname"] = JsonPrimitive(text)
                            updateDate()
                        } else {
                            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_context_not_null, "lab_context_not_null"))
                        }
                    }

                    PersonalProfileActivityKt.CHANGE_ID_NUMBER -> {
                        if (!TextUtils.isEmpty(text)) {
                            tempBean["stuCertNumber"] = JsonPrimitive(text)
                            updateDate()
                        } else {
                            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_context_not_null, "lab_context_not_null"))
                        }
                    }

                    PersonalProfileActivityKt.CHANGE_EMAIL -> {
                        if (!TextUtils.isEmpty(text)) {
                            // On a bad format the map is left unchanged and no update is sent.
                            if (StringVerificationUtils.emailFormat(text)) {
                                tempBean["stuEmail"] = JsonPrimitive(text)
                                updateDate()
                            } else {
                                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_email_code_invalid, "lab_login_input_email_code_invalid"))
                            }
                        } else {
                            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_context_not_null, "lab_context_not_null"))
                        }
                    }
                }
            }

            // Clearing only empties the field; the map keeps its old value until rightTextView is
            // pressed.
            R.id.clearButton -> binding.inputText.setText("")
        }
    }

    override fun showError(code: Int, message: String?) {
        // Code 7017 is the one code given its own message; any other code shows the generic
        // modify-failure toast. Both paths close the progress dialog that updateDate opens.
        if (code == 7017) {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_passport_id_existed, "lab_login_input_passport_id_existed"))
        } else {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_modify_fail, "lab_modify_fail"))
        }
        AppUtils.dismissProgressDialog()
    }

    private fun updateDate() {
        // Steps run in order inside one coroutine: show the dialog, decode the map, update,
        // refresh by stuId, dismiss, then navigate and toast, so the profile screen opens only
        // after both view-model calls return.
        lifecycleScope.launch(exceptionHandler) {
            AppUtils.createProgressDialog(this@InputTextActivity, null)
            // The whole map, edited key included, is wrapped as a JsonObject and decoded into a
            // StudentInfoBean; a decode failure becomes null and then an exception at !!, so the
            // update is not sent.
            val bean = (try {
                SerializationUtils.json.decodeFromJsonElement(
                    StudentInfoBean.serializer(),
                    JsonObject(tempBean)
                )
            } catch (e: Exception) {
                null
            })!!
            viewModel.updateStudentInfo(bean);
            viewModel.refreshStudentInfo(bean.stuId)
            AppUtils.dismissProgressDialog()
            val intent =
                Intent(this@InputTextActivity, PersonalProfileActivity::class.java)
            startActivityInFade(intent)
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_modify_success, "lab_modify_success"))
        }
    }


}

/*
 * Shows one teacher's profile and lets the user open the avatar in a dialog or start a message to
 * that teacher. getLayoutView builds the binding by hand and throws if a required view is absent.
 * fastUI finishes the screen when no "id" extra is given; otherwise it shows the subject from the
 * extras, wires the clicks and calls getTeacher. getTeacher loads the record asynchronously and
 * fills the views, the avatar URL and the message map that onClick reads later. Until that load
 * finishes, an avatar tap does nothing and a send tap passes an empty map.
 */
package com.dratetia.studentmobilesim.index.mine.myclass

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.CircleImageView
import com.dratetia.studentmobilesim.index.message.SendMsgActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import unnamed.BaseActivity
import unnamed.MyTeacherInfoBinding
import unnamed.StudentRepository2

class MyTeacherInfoActivity : BaseActivity<MyTeacherInfoBinding>() {

    /**
     * Message payload for SendMsgActivity; getTeacher fills it with id, name, a blank msgTitle and
     * type "teacher", and it is empty before that.
     */
    private val data: MutableMap<String, JsonElement> = mutableMapOf()

    /**
     * Obtained through ViewModelProvider in fastUI and used only by getTeacher.
     */
    private lateinit var viewModel: StudentRepository2

    /**
     * Teacher avatar URL; it stays null until getTeacher finishes, so earlier avatar taps open
     * nothing.
     */
    private var headUrl: String? = null

    override fun getLayoutView(): MyTeacherInfoBinding {
        // 加载布局并查找控件，缺少必需控件时抛出异常
        val view = layoutInflater.inflate(R.layout.my_teacher_info, null, false)
        var missingId = R.id.iv_bg
        // iv_bg, ll_info_1, ll_info_2 and rl_info_head are checked but not kept in the binding.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_bg) != null) {
            missingId = R.id.avatarImage
            val avatarImage = ViewBindings.findChildViewById<CircleImageView>(view, R.id.avatarImage)
            if (avatarImage != null) {
                missingId = R.id.ll_info_1
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_info_1) != null) {
                    missingId = R.id.ll_info_2
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_info_2) != null) {
                        missingId = R.id.rl_info_head
                        if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_info_head) != null) {
                            missingId = R.id.tv_email_title
                            val emailTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_email_title)
                            if (emailTitle != null) {
                                missingId = R.id.tv_subject_title
                                val subjectTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_subject_title)
                                if (subjectTitle != null) {
                                    missingId = R.id.tv_email_value
                                    val emailValue = ViewBindings.findChildViewById<TextView>(view, R.id.tv_email_value)
                                    if (emailValue != null) {
                                        missingId = R.id.tv_second_value
                                        // tv_second_value becomes subjectValue; below,
                                        // tv_teacher_name becomes nameValue and tv_first_value
                                        // becomes loginNameValue.
                                        val subjectValue = ViewBindings.findChildViewById<TextView>(view, R.id.tv_second_value)
                                        if (subjectValue != null) {
                                            missingId = R.id.tv_teacher_name
                                            val nameValue = ViewBindings.findChildViewById<TextView>(view, R.id.tv_teacher_name)
                                            if (nameValue != null) {
                                                missingId = R.id.sendMsgButton
                                                val sendMsgButton = ViewBindings.findChildViewById<TextView>(view, R.id.sendMsgButton)
                                                if (sendMsgButton != null) {
                                                    missingId = R.id.tv_first_value
                                                    val loginNameValue = ViewBindings.findChildViewById<TextView>(view, R.id.tv_first_value)
                                                    if (loginNameValue != null) {
                                                        // Throws ClassCastException if the layout root is
                                                        // not a LinearLayout.
                                                        return MyTeacherInfoBinding(view as LinearLayout, avatarImage, emailTitle,
                                                            subjectTitle, emailValue, subjectValue, nameValue, sendMsgButton, loginNameValue)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Fetches the teacher in a lifecycle-bound coroutine; if getTeacherInfo throws, the inherited
     * exceptionHandler receives it and neither data, the views nor headUrl change.
     */
    private fun getTeacher(teacherId: String) {
        lifecycleScope.launch(exceptionHandler) {
            val teacher = viewModel.getTeacherInfo(teacherId)
            // 消息
            data["id"] = JsonPrimitive(teacher.teacherId)
            data["name"] = JsonPrimitive(teacher.teacherRealName)
            data["msgTitle"] = JsonPrimitive("")
            data["type"] = JsonPrimitive("teacher")

            binding.nameValue.text = teacher.teacherRealName
            binding.loginNameValue.text = teacher.teacherLoginName
            binding.emailValue.text = teacher.teacherEmail
            // 头像
            ImageUtils.showImgUrl(teacher.teacherHeadimg, binding.avatarImage)
            headUrl = teacher.teacherHeadimg
        }
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(StudentRepository2::class.java)

        // title and subject may be null; only a missing id ends the screen.
        val title = intent.getStringExtra("title")
        val subject = intent.getStringExtra("subject")
        // Without an id the activity finishes and fastUI returns early, so no listeners are set
        // and no load starts.
        val id = intent.getStringExtra("id") ?: run {
            finish()
            return
        }
        // The subject comes straight from the extra, not from the loaded teacher record.
        binding.subjectValue.text = subject
        // 点击消息
        binding.sendMsgButton.setOnClickListener(this)
        binding.avatarImage.setOnClickListener(this)
        initActionBar(title)
        getTeacher(id)
    }

    override fun onClick(v: View) {
        // Inherited click handling runs before the two cases below.
        super.onClick(v)
        when (v.id) {
            R.id.avatarImage -> {
                headUrl?.let {
                    DialogUtils().showImageDialog(this, it)
                }
            }
            R.id.sendMsgButton -> {
                val intent = Intent(this, SendMsgActivity::class.java)
                // If JSON encoding throws, an empty string is sent as the "data" extra.
                val dataString = try {
                    SerializationUtils.json.encodeToString(
                        MapSerializer(String.serializer(), JsonElement.serializer()), data
                    )
                } catch (e: Exception) {
                    ""
                }
                intent.putExtra("data", dataString)
                startActivityInFade(intent)
            }
        }
    }

    override fun upDateLanguage() {
        // Only captions and the button text are relabelled; the loaded values and the subject stay
        // as set.
        AppUtils.textViewSetValue("tit_subject", binding.subjectTitle)
        AppUtils.textViewSetValue("tit_email_often", binding.emailTitle)
        AppUtils.textViewSetValue("btn_send_msg", binding.sendMsgButton)
    }
}

package com.dratetia.studentmobilesim.index.mine.myclass

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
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
import unnamed.MyClassInfoBinding
import unnamed.MyClassViewModel

/**
 * Shows one classmate's profile for the "id" extra. From here the user can open the avatar full
 * size or start a message to this person.
 */
class MyClassInfoActivity : BaseActivity<MyClassInfoBinding>() {

    private var title = ""
    private var id = ""

    private var headUrl: String? = null

    /**
     * Payload for SendMsgActivity. It is filled only after the profile loads, so tapping send
     * before that encodes an empty map as "{}".
     */
    private val data: MutableMap<String, JsonElement> = mutableMapOf()

    private lateinit var viewModel: MyClassViewModel

    /**
     * The request runs on lifecycleScope, so it is cancelled with the activity. A failure goes to
     * exceptionHandler and leaves the fields, headUrl and the payload unset.
     */
    private fun getClassData() {
        lifecycleScope.launch(exceptionHandler) {
            val classMates = viewModel.getStudentInfo(id)
            // nameValue and chineseNameValue both show stuCnname.
            binding.nameValue.text = classMates.stuCnname
            binding.loginNameValue.text = classMates.stuLoginname
            binding.chineseNameValue.text = classMates.stuCnname
            binding.englishNameValue.text = classMates.stuEnname
            binding.languageValue.text = classMates.languageNameCn
            binding.emailValue.text = classMates.stuEmail
            // 头像
            ImageUtils.showImgUrl(classMates.stuHeadimg, binding.avatarImage)
            // Kept for the avatar tap. It stays null until a load succeeds, and until then the tap
            // does nothing.
            headUrl = classMates.stuHeadimg
            // 消息
            data["id"] = JsonPrimitive(classMates.stuId)
            data["name"] = JsonPrimitive(classMates.stuCnname)
            // msgTitle starts empty. The "type" value marks the recipient as a student for the
            // message screen.
            data["msgTitle"] = JsonPrimitive("")
            data["type"] = JsonPrimitive("student")
        }
    }

    /**
     * Each check sets missingId before its lookup, so the exception names the first absent view in
     * check order. Views that are checked but not kept only have to exist.
     */
    override fun getLayoutView(): MyClassInfoBinding {
        // 加载布局并查找控件，缺少必需控件时抛出异常
        val view = layoutInflater.inflate(2131427386, null, false)
        var missingId = 2131231175
        if (ViewBindings.findChildViewById<ImageView>(view, 2131231175) != null) {
            missingId = 2131231204
            val avatarImage = ViewBindings.findChildViewById<CircleImageView>(view, 2131231204)
            if (avatarImage != null) {
                missingId = 2131231309
                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131231309) != null) {
                    missingId = 2131231331
                    if (ViewBindings.findChildViewById<LinearLayout>(view, 2131231331) != null) {
                        missingId = 2131231333
                        if (ViewBindings.findChildViewById<LinearLayout>(view, 2131231333) != null) {
                            missingId = 2131231334
                            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131231334) != null) {
                                missingId = 2131231592
                                if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131231592) != null) {
                                    missingId = 2131231727
                                    val chineseNameTitle = ViewBindings.findChildViewById<TextView>(view, 2131231727)
                                    if (chineseNameTitle != null) {
                                        missingId = 2131231736
                                        val emailTitle = ViewBindings.findChildViewById<TextView>(view, 2131231736)
                                        if (emailTitle != null) {
                                            missingId = 2131231737
                                            val englishNameTitle = ViewBindings.findChildViewById<TextView>(view, 2131231737)
                                            if (englishNameTitle != null) {
                                                missingId = 2131231747
                                                val motherTongueTitle = ViewBindings.findChildViewById<TextView>(view, 2131231747)
                                                if (motherTongueTitle != null) {
                                                    missingId = 2131231847
                                                    val emailValue = ViewBindings.findChildViewById<TextView>(view, 2131231847)
                                                    if (emailValue != null) {
                                                        missingId = 2131231889
                                                        val languageValue = ViewBindings.findChildViewById<TextView>(view, 2131231889)
                                                        if (languageValue != null) {
                                                            missingId = 2131231982
                                                            val sendMsgButton = ViewBindings.findChildViewById<TextView>(view, 2131231982)
                                                            if (sendMsgButton != null) {
                                                                missingId = 2131231995
                                                                val chineseNameValue = ViewBindings.findChildViewById<TextView>(view, 2131231995)
                                                                if (chineseNameValue != null) {
                                                                    missingId = 2131231996
                                                                    val englishNameValue = ViewBindings.findChildViewById<TextView>(view, 2131231996)
                                                                    if (englishNameValue != null) {
                                                                        missingId = 2131232025
                                                                        val nameValue = ViewBindings.findChildViewById<TextView>(view,
                                                                            2131232025)
                                                                        if (nameValue != null) {
                                                                            missingId = 2131232028
                                                                            val loginNameValue = ViewBindings.findChildViewById<TextView>(view,
                                                                                2131232028)
                                                                            if (loginNameValue != null) {
                                                                                // The root must be a LinearLayout, otherwise this
                                                                                // cast throws ClassCastException.
                                                                                return MyClassInfoBinding(view as LinearLayout, avatarImage, chineseNameTitle,
                                                                                    emailTitle, englishNameTitle, motherTongueTitle, emailValue, languageValue,
                                                                                    sendMsgButton, chineseNameValue, englishNameValue, nameValue, loginNameValue)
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
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 根据系统栏 insets 设置根布局的顶部和底部 padding
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootView) { view, insets ->
            val barInsets = insets.getInsets(519)
            view.setPadding(view.paddingLeft, barInsets.top, view.paddingRight, barInsets.bottom)
            // Returning CONSUMED stops these insets from being passed on to child views.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun fastUI() {
        // viewModel must be set before getClassData, because the coroutine reads it.
        viewModel = ViewModelProvider(this).get(MyClassViewModel::class.java)
        // 标题
        title = intent.getStringExtra("title") ?: ""
        // A missing id becomes an empty string and is still sent to getStudentInfo. Unlike the
        // teacher screen, this one is not closed.
        id = intent.getStringExtra("id") ?: ""
        binding.sendMsgButton.setOnClickListener(this)
        binding.avatarImage.setOnClickListener(this)

        initActionBar(title)
        getClassData()
    }

    override fun onClick(v: View) {
        // super runs first so the base click handling applies to every view.
        super.onClick(v)
        when (v.id) {
            R.id.avatarImage -> {
                headUrl?.let {
                    DialogUtils().showImageDialog(this, it)
                }
            }
            R.id.sendMsgButton -> {
                val intent = Intent(this, SendMsgActivity::class.java)
                // If encoding fails, the "data" extra is an empty string instead of a crash, and
                // SendMsgActivity still opens.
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

    /**
     * Titles and the button label come from keyed strings so they follow the app language. The
     * value fields hold server data and are left alone.
     */
    override fun upDateLanguage() {
        AppUtils.textViewSetValue("tit_chinese_name", binding.chineseNameTitle)
        AppUtils.textViewSetValue("tit_english_name", binding.englishNameTitle)
        AppUtils.textViewSetValue("tit_mother_tongue", binding.motherTongueTitle)
        AppUtils.textViewSetValue("tit_email_often", binding.emailTitle)
        AppUtils.textViewSetValue("btn_send_msg", binding.sendMsgButton)
    }
}

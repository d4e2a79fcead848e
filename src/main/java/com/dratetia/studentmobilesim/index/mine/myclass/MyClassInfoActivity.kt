/*
 * Shows one classmate's profile and lets the user open the avatar in a dialog or start a message
 * to that classmate. getLayoutView builds the view binding by hand. fastUI reads the "title" and
 * "id" extras, wires the two click targets and starts getClassData. getClassData loads the student
 * record in lifecycleScope, fills the text views and stores the avatar URL and a four-key message
 * map in fields that onClick later reads. Until that load finishes, an avatar tap does nothing and
 * a send tap passes an empty map to SendMsgActivity.
 */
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

class MyClassInfoActivity : BaseActivity<MyClassInfoBinding>() {

    /**
     * Caption for the action bar, taken from the "title" extra in fastUI; it stays blank when the
     * extra is absent.
     */
    private var title = ""
    /**
     * Student ID from the "id" extra, passed unchanged to getStudentInfo; it stays empty when the
     * extra is missing, and nothing stops the load in that case.
     */
    private var id = ""

    /**
     * Avatar URL of the loaded student; null until getClassData finishes, and while null a tap on
     * the avatar opens nothing.
     */
    private var headUrl: String? = null

    /**
     * Message payload handed to SendMsgActivity as JSON; empty until getClassData fills its id,
     * name, msgTitle and type keys, so a send click before then passes an empty map.
     */
    private val data: MutableMap<String, JsonElement> = mutableMapOf()

    /**
     * Assigned in fastUI before getClassData is started; using it earlier would throw because it
     * is lateinit.
     */
    private lateinit var viewModel: MyClassViewModel

    /**
     * Runs the load in a coroutine tied to this activity's lifecycle; if getStudentInfo throws,
     * the inherited exceptionHandler receives it and none of the views, headUrl or data are
     * touched.
     */
    private fun getClassData() {
        lifecycleScope.launch(exceptionHandler) {
            val classMates = viewModel.getStudentInfo(id)
            // The first value row and the Chinese-name row both show stuCnname.
            binding.nameValue.text = classMates.stuCnname
            binding.loginNameValue.text = classMates.stuLoginname
            binding.chineseNameValue.text = classMates.stuCnname
            binding.englishNameValue.text = classMates.stuEnname
            binding.languageValue.text = classMates.languageNameCn
            binding.emailValue.text = classMates.stuEmail
            // 头像
            ImageUtils.showImgUrl(classMates.stuHeadimg, binding.avatarImage)
            // Kept for the avatar click, which passes this same URL to the image dialog.
            headUrl = classMates.stuHeadimg
            // 消息
            data["id"] = JsonPrimitive(classMates.stuId)
            data["name"] = JsonPrimitive(classMates.stuCnname)
            data["msgTitle"] = JsonPrimitive("")
            data["type"] = JsonPrimitive("student")
        }
    }

    override fun getLayoutView(): MyClassInfoBinding {
        // 加载布局并查找控件，缺少必需控件时抛出异常
        val view = layoutInflater.inflate(R.layout.my_class_info, null, false)
        var missingId = R.id.iv_bg
        // iv_bg, ll_info_1 to ll_info_4 and rl_info_head are only checked for presence; they are
        // not passed into the binding.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_bg) != null) {
            missingId = R.id.avatarImage
            val avatarImage = ViewBindings.findChildViewById<CircleImageView>(view, R.id.avatarImage)
            if (avatarImage != null) {
                missingId = R.id.ll_info_1
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_info_1) != null) {
                    missingId = R.id.ll_info_2
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_info_2) != null) {
                        missingId = R.id.ll_info_3
                        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_info_3) != null) {
                            missingId = R.id.ll_info_4
                            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_info_4) != null) {
                                missingId = R.id.rl_info_head
                                if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_info_head) != null) {
                                    missingId = R.id.tv_chinese_name_title
                                    val chineseNameTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_chinese_name_title)
                                    if (chineseNameTitle != null) {
                                        missingId = R.id.tv_email_title
                                        val emailTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_email_title)
                                        if (emailTitle != null) {
                                            missingId = R.id.tv_english_name_title
                                            val englishNameTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_english_name_title)
                                            if (englishNameTitle != null) {
                                                missingId = R.id.tv_mother_tongue_title
                                                val motherTongueTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_mother_tongue_title)
                                                if (motherTongueTitle != null) {
                                                    missingId = R.id.tv_email_value
                                                    val emailValue = ViewBindings.findChildViewById<TextView>(view, R.id.tv_email_value)
                                                    if (emailValue != null) {
                                                        missingId = R.id.tv_second_value
                                                        // tv_second_value is bound as languageValue, and
                                                        // further down tv_first_value is bound as nameValue.
                                                        val languageValue = ViewBindings.findChildViewById<TextView>(view, R.id.tv_second_value)
                                                        if (languageValue != null) {
                                                            missingId = R.id.sendMsgButton
                                                            val sendMsgButton = ViewBindings.findChildViewById<TextView>(view, R.id.sendMsgButton)
                                                            if (sendMsgButton != null) {
                                                                missingId = R.id.tv_chinese_name_value
                                                                val chineseNameValue = ViewBindings.findChildViewById<TextView>(view, R.id.tv_chinese_name_value)
                                                                if (chineseNameValue != null) {
                                                                    missingId = R.id.tv_english_name_value
                                                                    val englishNameValue = ViewBindings.findChildViewById<TextView>(view, R.id.tv_english_name_value)
                                                                    if (englishNameValue != null) {
                                                                        missingId = R.id.tv_first_value
                                                                        val nameValue = ViewBindings.findChildViewById<TextView>(view,
                                                                            R.id.tv_first_value)
                                                                        if (nameValue != null) {
                                                                            missingId = R.id.tv_login_name_value
                                                                            val loginNameValue = ViewBindings.findChildViewById<TextView>(view,
                                                                                R.id.tv_login_name_value)
                                                                            if (loginNameValue != null) {
                                                                                // The root view is cast to LinearLayout, so a layout
                                                                                // whose root is another type throws
                                                                                // ClassCastException here even when every child was
                                                                                // found.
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
        // Reached only when some lookup returned null; getResourceName turns the stored ID into
        // its full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 根据系统栏 insets 设置根布局的顶部和底部 padding
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootView) { view, insets ->
            val barInsets = insets.getInsets(519)
            view.setPadding(view.paddingLeft, barInsets.top, view.paddingRight, barInsets.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun fastUI() {
        // Fetched first because getClassData, started at the end of this method, reads it.
        viewModel = ViewModelProvider(this).get(MyClassViewModel::class.java)
        // 标题
        title = intent.getStringExtra("title") ?: ""
        id = intent.getStringExtra("id") ?: ""
        // Both click targets route to this activity's onClick.
        binding.sendMsgButton.setOnClickListener(this)
        binding.avatarImage.setOnClickListener(this)

        initActionBar(title)
        // Runs only after id has been read, since the load uses it.
        getClassData()
    }

    override fun onClick(v: View) {
        // The inherited handler runs first for every click, then the two IDs below are handled
        // here.
        super.onClick(v)
        when (v.id) {
            R.id.avatarImage -> {
                // No dialog opens before the load, since headUrl is still null.
                headUrl?.let {
                    DialogUtils().showImageDialog(this, it)
                }
            }
            R.id.sendMsgButton -> {
                val intent = Intent(this, SendMsgActivity::class.java)
                // Encodes the map as a JSON object with string keys; if encoding throws, an empty
                // string is sent in the "data" extra instead.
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
        // Only the caption views and the button label are relabelled here; the loaded values keep
        // the text set by getClassData.
        AppUtils.textViewSetValue("tit_chinese_name", binding.chineseNameTitle)
        AppUtils.textViewSetValue("tit_english_name", binding.englishNameTitle)
        AppUtils.textViewSetValue("tit_mother_tongue", binding.motherTongueTitle)
        AppUtils.textViewSetValue("tit_email_often", binding.emailTitle)
        AppUtils.textViewSetValue("btn_send_msg", binding.sendMsgButton)
    }
}

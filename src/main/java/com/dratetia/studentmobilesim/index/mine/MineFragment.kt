/*
 * Shows the signed-in student's name, login name, school and avatar from the stored token, and
 * sends taps on its rows to other screens. fastUI must run before any click or event handler,
 * because it sets the lateinit tokenBean and viewModel that those handlers read. A single click
 * listener serves every registered view and branches on the view id. Bus events re-read the token
 * and reload the student info, relabel the rows after a language switch, or show and hide a badge
 * of new updates.
 */
package com.dratetia.studentmobilesim.index.mine

import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.TokenBean
import com.dratetia.studentmobilesim.index.home.tools.ChinesePhoneticActivity
import com.dratetia.studentmobilesim.index.home.tools.HSKActivity
import com.dratetia.studentmobilesim.index.home.tools.SimplifiedConversionActivity
import com.dratetia.studentmobilesim.index.message.MessageMainActivity
import com.dratetia.studentmobilesim.index.mine.account.AccountSecurityActivity
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import com.dratetia.studentmobilesim.index.mine.myclass.MyClassActivity
import com.dratetia.studentmobilesim.index.mine.personal.PersonalProfileActivity
import com.dratetia.studentmobilesim.index.mine.setting.SettingActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.FragmentMineBinding
import unnamed.StudentRepository2
import unnamed.UserSession

/**
 * 个人信息
 */
class MineFragment: BaseFragment<FragmentMineBinding>(), View.OnClickListener   {

    /**
     * token
     */
    private lateinit var tokenBean: TokenBean

    /**
     * Used only by updateDate, to ask the server for the student's details.
     */
    private lateinit var viewModel: StudentRepository2

    override fun fastUI() {
        // ViewModelProvider(this) keys the instance to this fragment as owner, so later calls with
        // the same owner get the same object.
        viewModel = ViewModelProvider(this).get(StudentRepository2::class.java)
        // A snapshot of the stored token; the header fields below show these values until a
        // refresh event reads the token again.
        tokenBean = UserSession.getToken()

        binding.btnLoginExit.setOnClickListener(this)             //退出登录
        binding.rlPersonalProfile.setOnClickListener(this)        //个人资料
        binding.ivAvatar.setOnClickListener(this)                 //头像
        binding.llAccountSecurity.setOnClickListener(this)        //账号与安全
        binding.llMyClass.setOnClickListener(this)                //我的班级
        binding.llSchoolInfo.setOnClickListener(this)             //学校简介
        binding.llSetting.setOnClickListener(this)                //设置
        binding.llFileManage.setOnClickListener(this)             //文件管理
        binding.llLaboratory.setOnClickListener(this)             //实验室
        binding.llMessage.setOnClickListener(this)                //消息
        binding.llHsk.setOnClickListener(this)                    //hsk
        binding.llChinesePhonetic.setOnClickListener(this)        //汉字拼音
        binding.llSimplifiedConversion.setOnClickListener(this)   //繁体转简体

        binding.tvName.text = tokenBean.stuCnname
        binding.tvLoginName.text = tokenBean.stuLoginname
        binding.tvSchoolName.text = tokenBean.schoolName
        ImageUtils.showImgUrl(tokenBean.stuHeadimg, binding.ivAvatar)
    }

    override fun getLayoutView(): FragmentMineBinding = FragmentMineBinding.inflate(layoutInflater)

    /**
     * Every view registered in fastUI shares this handler, and the when compares v.id with each
     * binding view's id. An id with no branch falls through to the empty else branch and nothing
     * happens.
     */
    override fun onClick(v: View) { when(v.id){


        binding.btnLoginExit.id ->{   //退出登录

            // The dialog takes a View as its message, so the localized text is wrapped in a
            // TextView styled here as 14sp grey.
            val tipContent = TextView(context)
            tipContent.text = AppUtils.getInternationalizationString(R.string.lab_is_exit_app_tip, "lab_is_exit_app_tip")
            tipContent.setTextColor(requireContext().getColor(R.color.color_666666))
            tipContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            // Only onbtn1 logs out; onbtn2 and cancel close the dialog and leave the session as it
            // is.
            DialogUtils().showTwoBDialog(activity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), tipContent,object: DialogUtils.DialogClick {
                override fun onbtn1() {
                    // The session is cleared before the login screen starts, so that screen opens
                    // with no stored token.
                    UserSession.clearSession()
                                val intent = Intent(activity, LoginActivity::class.java)
                                // NEW_TASK together with CLEAR_TASK removes every activity already
                                // in the task, so pressing back from login cannot return to this
                                // signed-in screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(intent)
                }
                override fun onbtn2() {  }
                override fun onCancel() {}
            })
        }

        binding.llSchoolInfo.id ->{   //学校简介
            val intent = Intent(activity, SchoolInfoActivity::class.java)
            // SchoolInfoActivity reads this "title" extra and uses it as its action bar title.
            intent.putExtra("title",tokenBean.schoolName)
            startActivityInFade(this, intent)
        }
        binding.llChinesePhonetic.id ->{  //汉字拼音
            val intent = Intent(context, ChinesePhoneticActivity::class.java)
            startActivityInFade(this, intent)
        }
        binding.llSimplifiedConversion.id ->{   //繁体转简体
            val intent = Intent(context, SimplifiedConversionActivity::class.java)
            startActivityInFade(this, intent)
        }
        binding.llHsk.id ->{    //hsk
            val intent = Intent(context, HSKActivity::class.java)
            startActivityInFade(this, intent)
        }

        binding.llMyClass.id ->{ startActivityInFade(this, Intent(activity, MyClassActivity::class.java)) } //我的班级
        binding.rlPersonalProfile.id ->{ startActivityInFade(this, Intent(activity, PersonalProfileActivity::class.java)) } //个人资料
        binding.llSetting.id ->{ startActivityInFade(this, Intent(activity, SettingActivity::class.java)) } //设置
        binding.llFileManage.id ->{ startActivityInFade(this, Intent(activity, FileManageActivity::class.java)) } //文件管理
        binding.llAccountSecurity.id ->{ startActivityInFade(this, Intent(activity, AccountSecurityActivity::class.java)) } //账号与安全
        binding.llMessage.id ->{ startActivityInFade(this, Intent(activity, MessageMainActivity::class.java)) } //消息

        // Opens the avatar image URL from the token snapshot, which refreshes only on a
        // MINEFRAGMENT_REFRESH event.
        binding.ivAvatar.id ->{  DialogUtils().showImageDialog(activity, tokenBean.stuHeadimg) }  //头像

        else -> {}
    } }

    override fun subscribeEventBut(event: MessageEvent) {
        when(event.type){
            "MINEFRAGMENT_REFRESH" ->{
                // The token is read again first because updateDate takes the shown name and avatar
                // from tokenBean, not from the server reply.
                tokenBean = UserSession.getToken()
                updateDate()
            }

            Constant.UPDATELANGUAGE -> upDateLanguage() //切换语言
            Constant.CHECK_NEW_UPDATE ->{
                // The data is read as an Int count; for example, 3 shows the badge with "3", while
                // 0 or a negative number hides it with GONE.
                val count  = event.data as Int
                if (count>0){
                    //显示数字
                    binding.tvNewUpdateCount .visibility = View.VISIBLE
                    binding.tvNewUpdateCount.text = "$count"


                }else{
                    binding.tvNewUpdateCount .visibility = View.GONE
                }

            }

        }
    }

    /**
     * 更新页面
     */
    private fun updateDate() {
        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled with that
        // lifecycle, and failures go to the inherited exceptionHandler.
        lifecycleScope.launch(exceptionHandler) {

            // The reply is used only for its code and message; the fields shown on success still
            // come from tokenBean.
            val studentDetail = viewModel.loadStudentInfo( tokenBean.stuId, false )
            // Any code other than 200 shows the server message as a toast and leaves the views
            // unchanged.
            when(studentDetail.code != 200) {
                true -> AppUtils.showToast(studentDetail.message)
                else ->{

                    binding.tvName.text = tokenBean.stuCnname
                    ImageUtils.showImgUrl(tokenBean.stuHeadimg,binding.ivAvatar)

                }

            }

        }
    }

    /**
     * 切换语言
     */
    override fun upDateLanguage() {
        // Each call pairs a string key with a label view so the rows are relabeled after a
        // language switch; the name, login name and school fields are not touched here.
        AppUtils.textViewSetValue("tit_my_class",binding. tvMyClass)
        AppUtils.textViewSetValue("tit_setting",binding. tvSetting)
        AppUtils.textViewSetValue("tit_file_manage",binding. tvFileManage)
        AppUtils.textViewSetValue("tit_laboratory",binding. tvLaboratory)
        AppUtils.textViewSetValue("btn_login_exit",binding. btnLoginExit)
        AppUtils.textViewSetValue("tit_message",binding. tvMessage)
        AppUtils.textViewSetValue("tit_chinese_phonetic",binding. tvChinesePhonetic)
        AppUtils.textViewSetValue("tit_hsk",binding. tvHsk)
        AppUtils.textViewSetValue("tit_simplified_conversion",binding.tvSimplifiedConversion)
        AppUtils.textViewSetValue("lab_account_security",binding.tvAccountSecurity)

    }


  }

/*
 * Runs the login screen: it restores a saved account name and password, checks the input, asks for
 * privacy consent while the agree box is unticked, then logs in through the view model and opens
 * MainActivity only after the MQTT settings have also been fetched and stored. fastUI wires every
 * listener and the autofill. onClick and onEditorAction both send a login through validateInputs,
 * then showDialogLogin or doLogin. The isPasswordAutoFilled flag is shared by the clear buttons
 * and both text watchers, so a restored password is dropped as soon as either field is edited. A
 * language picker fetches the list once, caches it, shows it in a bottom dialog through the inner
 * adapter, and on a change downloads word entries and relabels the screen.
 */
package com.dratetia.studentmobilesim.index.mine.account.login

import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.APPLanguageBean
import com.dratetia.studentmobilesim.index.MainActivity
import com.dratetia.studentmobilesim.index.WebActivity
import com.dratetia.studentmobilesim.index.dev.DevToolsActivity
import com.dratetia.studentmobilesim.index.mine.account.NewPWDActivity
import com.dratetia.studentmobilesim.index.mine.account.register.LostPwdActivity
import com.dratetia.studentmobilesim.index.mine.account.register.Register1Activity
import com.dratetia.studentmobilesim.utils.startActivityInFade
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.SecurityUtils
import com.dratetia.studentmobilesim.utils.StringVerificationUtils

import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.MmkvStore
import unnamed.BaseActivity
import unnamed.LoginBinding
import unnamed.MulItemBinding
import unnamed.ServerException
import unnamed.ServiceLocator
import unnamed.StudentRepository2

/**
 * Listens for editor actions on both input fields; onClick receives clicks from every view that
 * addListener registers with this activity.
 */
class LoginActivity : BaseActivity<LoginBinding>(), TextView.OnEditorActionListener {

    /**
     * Null until the first successful fetch; once set, the picker reopens without another request.
     */
    private var languageList: List<APPLanguageBean>? = null
    private lateinit var viewModel: StudentRepository2
    /**
     * True while the password field holds the value restored from storage; the show-password
     * checkbox stays hidden while it is true, and the first edit of either field or a clear tap
     * empties the password and resets it.
     */
    private var isPasswordAutoFilled = false
    /**
     * Counts taps on the username label; each tap reposts resetClickCountRunnable, so only a burst
     * of taps spaced under timeLimit reaches maxClicks.
     */
    private var clickCount = 0
    private val maxClicks = 10
    /**
     * Milliseconds, passed to postDelayed; for example, a 300 ms pause after the fourth tap puts
     * the count back to 0.
     */
    private val timeLimit = 300L
    private val handler = Handler(Looper.getMainLooper())
    private val resetClickCountRunnable = Runnable { clickCount = 0 }
    /**
     * Built once by showLanguageDialog and then reused on later opens.
     */
    var dialogLanguage: Dialog? = null
    /**
     * Created in fastUI before any listener can open the picker, which binds it to the dialog's
     * list.
     */
    lateinit var adapter: LanguageListAdapter
    private var languageRecyclerView: RecyclerView? = null

    /**初始化方法*/
    override fun fastUI() {

        // Scoped to this activity; lateinit, so fastUI must run before doLogin, getLanguageList or
        // updateLanguageNet.
        viewModel = ViewModelProvider(this).get(StudentRepository2::class.java)

        adapter = LanguageListAdapter()//语言适配器

        addListener()//添加监听事件

        //网络检测打开页面
        getBinding().ivNetCheck.setOnClickListener {
            startActivity(Intent(this, NetCheckActivity::class.java))
        }

        //查看是否是debug
        if(MmkvStore.getString("DEBUG", "false") == "true"){
            getBinding().tvSetting.visibility = View.VISIBLE
            getBinding().tvSetting.text = if(ServiceLocator.baseUrl == "https://test.learning.example/ClassService/"){
                "测试环境：工具箱"
            } else if(ServiceLocator.baseUrl == "https://gate.learning.example/"){
                "正式环境：工具箱"
            } else {
                "自定义环境：工具箱"
            }
        } else {
            // 短时间内连续点击达到次数后开启调试模式
            getBinding().tvUseName.setOnClickListener {
                clickCount += 1
                // Removing the pending reset before posting a new one restarts the 300 ms window
                // on every tap.
                handler.removeCallbacks(resetClickCountRunnable)
                handler.postDelayed(resetClickCountRunnable, timeLimit)
                // Equality means the tenth tap in a burst triggers this exactly once; the restart
                // lets the debug branch above take effect.
                if(clickCount == maxClicks){
                    MmkvStore.put("DEBUG","true")
                    AppUtils.restartApp(this)
                }
            }
        }

        //查看存储的保存字段，进行自动填充。
        val name: String = MmkvStore.get("SP_USER_NAME") ?: ""
        // An empty stored name leaves the field as it is.
        if (name.isNotEmpty()) {
            getBinding().etUsername.setText(name)
        }
        // setText runs after addListener has installed the text watchers, but the flag is still
        // false here, so the password watcher does not wipe the restored value; setting the flag
        // before setText would clear it at once.
        val pwd: String = MmkvStore.get("SP_USER_PWD") ?: ""
        if (pwd.isNotEmpty()) {
            getBinding().etPassword.setText(pwd)
            // Hiding the checkbox keeps the restored password from being shown in plain text.
            getBinding().cbShowPassword.visibility = View.GONE
            isPasswordAutoFilled = true
        }
    }

    private fun addListener() {
        getBinding().tvLoginPrivacypolicy.setOnClickListener(this)
        getBinding().etUsername.setOnEditorActionListener(this)
        getBinding().etPassword.setOnEditorActionListener(this)
        getBinding().tvLang.setOnClickListener(this)
        getBinding().root.setOnClickListener(this)
        getBinding().llContent.setOnClickListener(this)
        getBinding().tvSetting.setOnClickListener(this)
        getBinding().btnLogin.setOnClickListener(this)
        getBinding().ivClearUsername.setOnClickListener(this)
        getBinding().ivClearPassword.setOnClickListener(this)
        getBinding().tvLoginRegister.setOnClickListener(this)
        getBinding().tvLoginPwdLost.setOnClickListener(this)
        // Toggles between the visible and hidden password variants of text input; the selection is
        // then placed at the current length so typing continues at the end.
        getBinding().cbShowPassword.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // 显示密码
                getBinding().etPassword
                    .inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD // 明文
            } else {
                // 隐藏密码
                getBinding().etPassword
                    .inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD // 密文
            }
            // 将光标移到末尾
            getBinding().etPassword
                .setSelection(getBinding().etPassword.length())
        }
        // Both setups rely on isPasswordAutoFilled, which fastUI sets after this call.
        setupUsernameListeners()
        setupPasswordListeners()
    }

    /**更换监听*/
    override fun upDateLanguage() {
        // Upper-casing with Locale.ROOT keeps the code independent of the device locale.
        getBinding().tvLang.text = MmkvStore.getString("LanguageName", "").uppercase(Locale.ROOT)
        //更换文字
        getBinding().tvUseName.text = AppUtils.getInternationalizationString(R.string.tit_use_name, "tit_use_name")
        getBinding().tvUsePwd.text = AppUtils.getInternationalizationString(R.string.tit_use_pwd, "tit_use_pwd")
        getBinding().btnLogin.text = AppUtils.getInternationalizationString(R.string.btn_login, "btn_login")
        getBinding().tvLoginRegister.text = AppUtils.getInternationalizationString(R.string.btn_login_register, "btn_login_register")
        getBinding().tvLoginPwdLost.text = AppUtils.getInternationalizationString(R.string.btn_login_pwd_lost, "btn_login_pwd_lost")
        getBinding().tvLoginPrivacypolicy.text = AppUtils.getInternationalizationString(R.string.lab_privacypolicy, "lab_privacypolicy")
        getBinding().tvAgree.text = AppUtils.getInternationalizationString(R.string.lab_agree, "lab_agree")
        getBinding().etUsername.hint = AppUtils.getInternationalizationString(R.string.lab_login_input_name, "lab_login_input_name")
        getBinding().etPassword.hint = MmkvStore.getWord("lab_login_input_pwd")
        // The note is shown only when the stored language code is exactly "zh"; otherwise it is
        // blanked.
        if("zh" == MmkvStore.getString("LanguageType", "")){
            getBinding().tvNote.text = getString(R.string.note_login)
        } else {
            getBinding().tvNote.text = ""
        }
    }

    /**点击监听*/
    override fun onClick(view: View) {
        // Clicks are routed by view id; any registered view without its own branch falls through
        // to the keyboard-hiding else.
        when (view.id) {
            R.id.tv_login_register -> startActivityInFade(Intent(
                baseContext, Register1Activity::class.java))
            R.id.tv_login_pwd_lost -> startActivityInFade(Intent(
                baseContext, LostPwdActivity::class.java))

            R.id.tv_login_privacypolicy -> {
                // 隐私政策
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("title", getString(R.string.lab_privacypolicy_title))
                intent.putExtra("url","https://www.learning.example/privacy_policy.html")
                startActivity(intent)
            }
            // Clearing the name also drops any password, so a restored password is never sent with
            // a different account.
            R.id.iv_clear_username -> {
                getBinding().etUsername.text.clear()
                getBinding().etUsername.requestFocus()
                getBinding().ivClearUsername.visibility = View.GONE
                if (getBinding().etPassword.text.isNotEmpty()) {
                    getBinding().etPassword.text.clear()
                    getBinding().cbShowPassword.visibility = View.VISIBLE
                    isPasswordAutoFilled = false
                }
            }
            // The checkbox comes back because the field no longer holds a restored value.
            R.id.iv_clear_password -> {
                getBinding().etPassword.text.clear()
                getBinding().etPassword.requestFocus()
                getBinding().ivClearPassword.visibility = View.GONE
                getBinding().cbShowPassword.visibility = View.VISIBLE
                isPasswordAutoFilled = false
            }
            //设置
            R.id.tv_setting -> startActivity(Intent(this, DevToolsActivity::class.java))
            //语言
            R.id.tv_lang -> getLanguageList()
            //登录
            R.id.btn_login -> {
                // The Triple holds the trimmed name, the trimmed password and whether both passed
                // the checks.
                val (name,pwd,status) = validateInputs()
                if (!status) return
                // With the box unticked the consent dialog runs first; accepting it ticks the box
                // and logs in with the same name and password.
                if (!getBinding().cbAgree.isChecked) {
                    showDialogLogin(name, pwd)
                } else {
                    doLogin(name, pwd)
                }
            }
            else -> currentFocus?.let { AppUtils.closeSoftInput(this, it) }
        }
    }
    //检查输入数据，是否可登录
    private fun validateInputs(): Triple<String, String, Boolean> {
        // 去除首尾空格
        val name = getBinding().etUsername.text.toString().trim()
        // Both values are trimmed, so "  bob " is checked and sent as "bob".
        val pwd = getBinding().etPassword.text.toString().trim()
        // Checks run in order (name empty, name format, password empty); the first failure shows
        // its toast and returns false. The password has no format check.
        if (name.isEmpty()) {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_name_null,"lab_login_input_name_null"))
            return Triple(name, pwd, false)
        }
        if (!StringVerificationUtils.userFormat(name)) {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_name_format,"lab_login_input_name_format"))
            return Triple(name, pwd, false)
        }
        if (pwd.isEmpty()) {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_input_pwd_null,"lab_login_input_pwd_null"))
            return Triple(name, pwd, false)
        }
        return Triple(name, pwd, true)
    }

    /**弹框询问协议*/
    private fun showDialogLogin(name:String,pwd:String) {
        // Only the first button, labelled agree, acts; decline and cancel leave the box unticked
        // and send nothing.
        val title = AppUtils.getInternationalizationString(R.string.lab_tip,"lab_tip")
        val msgView = TextView(this).apply {
            text = AppUtils.getInternationalizationString(R.string.tip_privacy_policy,"tip_privacy_policy")
        }

        DialogUtils().showTwoBDialog(
            this, title, msgView, object : DialogUtils.DialogClick{
                // The name and password are captured when the dialog opens, so edits made while it
                // is showing are not used.
                override fun onbtn1() {
                    getBinding().cbAgree.isChecked = true
                    doLogin(name,pwd)
                }
                override fun onbtn2() {}
                override fun onCancel() {}
            }, true,
            AppUtils.getInternationalizationString(R.string.lab_agree,"lab_agree"),
            AppUtils.getInternationalizationString(R.string.btn_decline,"btn_decline")
        )
    }
    /**清除账号按钮显示监听*/
    private fun setupUsernameListeners() {
        // The clear icon is visible only while the field is focused and non-empty; the text
        // watcher does not touch it, so it changes only on focus changes and clear taps.
        getBinding().etUsername.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus && (view as EditText).length() > 0) {
                getBinding().ivClearUsername.visibility = View.VISIBLE
            } else {
                getBinding().ivClearUsername.visibility = View.GONE
            }
        }
        getBinding().etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Editing the name while a restored password is present empties the password, so the
            // saved pair is only used together.
            override fun afterTextChanged(editable: Editable) {
                if (isPasswordAutoFilled && getBinding().etPassword.text.isNotEmpty()) {
                    getBinding().etPassword.text.clear()
                    getBinding().cbShowPassword.visibility = View.VISIBLE
                    isPasswordAutoFilled = false
                }
            }
        })
    }
    /**清除密码按钮显示监听*/
    private fun setupPasswordListeners() {
        getBinding().etPassword.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            val editText = view as EditText
            // 如果获取到焦点且输入框不为空，显示清空按钮，否则隐藏清空按钮
            if (hasFocus && editText.length() > 0) {
                getBinding().ivClearPassword.visibility = View.VISIBLE
            } else {
                getBinding().ivClearPassword.visibility = View.GONE
            }
        }
        getBinding().etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // The first edit of a restored password wipes the whole field instead of
                // appending, for example typing one extra character leaves it empty, so the user
                // must retype the full password.
                if (isPasswordAutoFilled) {
                    getBinding().etPassword.text.clear()
                    getBinding().cbShowPassword.visibility = View.VISIBLE
                    isPasswordAutoFilled = false
                }
            }
        })
    }

    /**登录*/
    private fun doLogin(name:String,pwd:String){
        // Connectivity is checked before any coroutine starts; with no usable network only a toast
        // is shown.
        if (!isNetworkAvailable()) {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened"))
            return
        }
        lifecycleScope.launch(getExceptionHandler()) {
            // The progress dialog opens inside the coroutine and the finally block closes it on
            // every exit path.
            AppUtils.createProgressDialog(this@LoginActivity,null)
            try {
                val response = viewModel.login(name, pwd)
                when (response.code) {
                    // A 200 stores the name and password for the next autofill, but MainActivity
                    // opens only if getMqttNetConfig also succeeds; otherwise the user stays here
                    // with a network toast.
                    200 -> {
                        MmkvStore.put("SP_USER_NAME", name)
                        MmkvStore.put("SP_USER_PWD", pwd)

                        if(getMqttNetConfig()){
                            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_login_success,"net_login_success"))
                            startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                            finish()
                        } else {
                            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_not_good, "net_not_good"))
                        }
                    }
                    // 429, 603 and 6004 get their own handling; any other code shows the server's
                    // message text.
                    429 -> {
                        AppUtils.showToast( AppUtils.getInternationalizationString(R.string.lab_login_locked,"lab_login_locked"))
                    }
                    603 -> {
                        handlePasswordSecurityIssue(pwd)
                    }
                    6004 -> {
                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_login_error,"lab_login_error"))
                    }
                    else -> AppUtils.showToast(response.message)
                }
            } catch (e: ServerException) {
                // 登录失败你应当重点检测网络
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_not_good, "net_not_good"))
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled coroutine, for example when the activity
                // is destroyed, is not turned into a toast; this catch must stay ahead of the
                // generic Exception catch.
                throw e
            } catch (e: Exception) {
                AppUtils.showToast(e.message)
            }finally {
                AppUtils.dismissProgressDialog()
            }
        }
    }
    /**获取平台下所有语言*/
    private fun getLanguageList() {
        // A cached list skips both the network check and the request.
        if (languageList != null) {
            showLanguageDialog()
            return
        }
        if (!isNetworkAvailable()) {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened"))
            return
        }
        lifecycleScope.launch(getExceptionHandler()) {
            AppUtils.createProgressDialog(this@LoginActivity,"")
            // Any exception, cancellation included, is swallowed without a message; the dialog is
            // still dismissed in finally.
            try {
                val response = viewModel.getLanguageList()
                if (response.code == 200) {
                    languageList = response.data as List<APPLanguageBean>?
                    showLanguageDialog()
                } else {
                    AppUtils.showToast(response.message)
                }
            } catch (e: Exception) {
                // 获取失败时不提示
            } finally {
                AppUtils.dismissProgressDialog()
            }
        }
    }

    /**弹窗语言列表*/
    private fun showLanguageDialog() {
        // On reuse, only the selection colours are refreshed, since the stored language may have
        // changed since the last open.
        if (dialogLanguage != null) {
            adapter.notifySelectionChanged()
            dialogLanguage?.show()
            return
        }

        // 创建 RecyclerView
        val recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@LoginActivity.adapter
        }
        languageRecyclerView = recyclerView
        // 给 adapter 设置数据
        adapter.setData(languageList!!)

        // All three dialog callbacks are empty; a row click closes the dialog from the adapter.
        dialogLanguage = DialogUtils().showBottomDialog(this,recyclerView, object : DialogUtils.DialogClick {
            override fun onbtn1() {}
            override fun onbtn2() {}
            override fun onCancel() {}
        })
    }
    /**yes-go2-Main*/
    private suspend fun getMqttNetConfig(): Boolean {
        // A non-200 code returns false; a 200 with null data still returns true but stores
        // nothing.
        val response = viewModel.getConfig()
        if (response.code != 200) {
            return false
        }
        // The address, topic, QoS and port are stored under fixed keys for other screens to read.
        response.data?.let { config ->
            MmkvStore.put("mqtt_serverUri", config.mqtt.mqtt_addr)
            MmkvStore.put("mqtt_topic", config.mqtt.mqtt_room_topic)
            MmkvStore.put("mqtt_qos", config.mqtt.mqtt_qos)
            MmkvStore.put("mqtt_port", config.mqtt.mqtt_port)
        }
        return true
    }

    private fun handlePasswordSecurityIssue(pwd: String) {
        // For code 603 the entered password is encrypted and passed under "opwd_encrypted" to the
        // new-password screen; this screen stays open behind it.
        val encrypted = SecurityUtils.encrypt(pwd)
        val intent = Intent(baseContext, NewPWDActivity::class.java)
        intent.putExtra("opwd_encrypted", encrypted)
        startActivity(intent)
        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_pwd_low_safety,"lab_pwd_low_safety"))
    }

    /**判断网络连接*/
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns true only when an active network exists and reports the internet capability;
        // this does not test whether a server can actually be reached.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置窗口边距监听器
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top and bottom system bar insets become padding; the left and right padding
            // stay as they were, and CONSUMED keeps the insets from reaching child views.
            view.setPadding(view.paddingLeft, systemBars.top, view.paddingRight, systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun showError(requestCode: Int, msg: String?) {
        super.showError(requestCode, msg)
        // Closes the progress dialog as well, in case an error is reported while a request is
        // showing it.
        AppUtils.dismissProgressDialog()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The branch depends on the action id, not on which field sent it; NEXT moves focus to the
        // password field.
        when (actionId) {
            // 当账号输入框点击 Next
            EditorInfo.IME_ACTION_NEXT -> {
                getBinding().etPassword.requestFocus()
                return true
            }
            // 当密码输入框点击 Done
            EditorInfo.IME_ACTION_DONE -> {
                // DONE follows the same validate, consent and login path as the login button, and
                // returns true even when validation fails so the keyboard action counts as
                // handled.
                val (name,pwd,status) = validateInputs()
                if (!status) return true
                if (!getBinding().cbAgree.isChecked) {
                    showDialogLogin(name, pwd)
                } else {
                    doLogin(name, pwd)
                }
                return true
            }
        }
        // Other actions return false so the platform's default handling applies.
        return false
    }

    override fun getLayoutView(): LoginBinding {
        // Inflated with no parent; the binding wraps the resulting root view.
        return LoginBinding.bind(layoutInflater.inflate(R.layout.activity_login,null,false))
    }



    // RecyclerView.Adapter 定义
    inner class LanguageListAdapter : RecyclerView.Adapter<LanguageListAdapter.MyViewHolder>(),
        View.OnClickListener {

        /**
         * The adapter's own copy; setData replaces its contents instead of keeping the caller's
         * list.
         */
        var dataList =
            ArrayList<APPLanguageBean>()

        fun setData(dataList: List<APPLanguageBean>) {
            this.dataList.clear()
            this.dataList.addAll(dataList)
            // Refreshes all rows through the "selection" payload path instead of a full data-set
            // change.
            notifySelectionChanged()  // 直接刷新局部选中
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            // Rows are inflated with no parent, and one shared click listener, this adapter,
            // serves every row.
            val binding = MulItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                )
            )
            binding.root.setOnClickListener(this)
            return MyViewHolder(binding)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val data = dataList[position]
            holder.binding.tvLanguageName.text = data.languageName
            updateItemSelection(holder, data)
            // The bean is tagged onto the row view so onClick can read it without a position
            // lookup.
            holder.itemView.setTag(R.id.item_language, data)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int, payloads: MutableList<Any>) {
            // A "selection" payload only recolours the row; any other payload falls back to a full
            // bind.
            if (payloads.isNotEmpty() && payloads[0] == "selection") {
                val data = dataList[position]
                updateItemSelection(holder, data)
            } else {
                onBindViewHolder(holder, position)
            }
        }

        fun notifySelectionChanged() {
            // Does nothing on an empty list; otherwise it marks every row changed with the
            // "selection" payload.
            if (!dataList.isEmpty()) {
                notifyItemRangeChanged(0, dataList.size, "selection")
            }
        }

        private fun updateItemSelection(holder: MyViewHolder, data: APPLanguageBean) {
            // The row whose code matches the stored language code is shown in the highlight
            // colour; the stored value is read again on every bind.
            if (data.languageCode == MmkvStore.getString("LanguageType", "")) {
                holder.binding.tvLanguageName.setTextColor(getColor(R.color.green_645C))
            } else {
                holder.binding.tvLanguageName.setTextColor(getColor(R.color.black_3333))
            }
        }

        override fun getItemCount(): Int = dataList.size

        override fun onClick(view: View) {
            val data = view.getTag(R.id.item_language) as APPLanguageBean
            // The dialog always closes; picking the language already in use changes nothing more.
            dialogLanguage?.dismiss()
            if (data.languageCode != MmkvStore.getString("LanguageType", "")) {
                // The new code and name are stored before the entries are fetched, so
                // updateLanguageNet and upDateLanguage read the new choice.
                MmkvStore.put("LanguageType", data.languageCode)
                MmkvStore.put("LanguageName", data.languageName)
                // 网络切换语言
                updateLanguageNet()
            }
        }

        inner class MyViewHolder(val binding: MulItemBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    fun updateLanguageNet(){
        lifecycleScope.launch(getExceptionHandler()) {
            try {
                // Fetches the word entries for the stored language and saves each entry under its
                // key, then relabels the screen on the main thread.
                val response = viewModel.getAppEntries(MmkvStore.getString("LanguageType", ""))
                if (response.code == 200) {
                    response.data?.forEach {
                        MmkvStore.putWord(it.entryKey,it.entryValue)
                    }
                    withContext(Dispatchers.Main) {
                        upDateLanguage()
                    }
                } else {
                    AppUtils.showToast(response.message)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown; any other failure shows the network toast, and the
                // labels are left unchanged.
                throw e
            } catch (e: Exception) {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_not_good, "net_not_good"))
            }
        }
    }

}

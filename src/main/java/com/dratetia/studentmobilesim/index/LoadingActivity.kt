/*
 * Startup screen that decides where the app goes first. fastUI gets the view model, starts a
 * background public-IP lookup, and then either calls starter or shows GuideFragment, depending on
 * the stored HistoricalVersion. A LoadingActivityStart event clears the container and, if no
 * language is saved yet, fetches the language and its word entries before calling starter. starter
 * sends the user to LoginActivity, to a logout dialog, or through a server-time sync to
 * MainActivity.
 */
package com.dratetia.studentmobilesim.index

import android.content.Intent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.data.bean.APPLanguageBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.WordsBean
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import com.dratetia.studentmobilesim.utils.showFragmentInActivity
import com.dratetia.studentmobilesim.utils.Constant
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityLoadingBinding
import unnamed.MmkvStore
import unnamed.AsyncHelper
import unnamed.BaseActivity
import unnamed.HttpClient
import unnamed.StudentRepository2
import unnamed.UserSession

class LoadingActivity: BaseActivity<ActivityLoadingBinding>(){

    companion object {
        const val LoadingActivityStart = "LoadingActivityStart"
        const val LoadingActivityAgree = "LoadingActivityAgree"
    }

    private lateinit var viewModel: StudentRepository2

    /**
     * Server time is synced before the token expiry check. When the token is expired, any result
     * of awaitWithTimeout other than true (false or null) shows the logout dialog with "1" and
     * returns without finishing, so this screen stays underneath.
     */
    private suspend fun openMainAfterServerTimeSync() {
        viewModel.syncServerTime()
        if (UserSession.isTokenExpired()){
            if (AsyncHelper.awaitWithTimeout() != true){
                LogoutDialogActivity.show(this,"1")
                return
            }
        }
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Runs on lifecycleScope with the base exception handler. An empty access token goes to login
     * and finishes this screen. A set checkLoginFlag shows the logout dialog with "2" and keeps
     * this screen. Otherwise the time sync and expiry path runs.
     */
    private fun starter(){
        lifecycleScope.launch(getExceptionHandler()) {
            val token= UserSession.getToken()
            if (token.accessToken.isEmpty()){
                startActivity(Intent(this@LoadingActivity, LoginActivity::class.java))
                finish()
            }else{
                if (token.checkLoginFlag){
                    LogoutDialogActivity.show(this@LoadingActivity,"2")
                }else{
                    openMainAfterServerTimeSync()
                }
            }
        }
    }

    override fun pretreatment() {
        //activity已经运行
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT !=0){
            finish()
            return
        }
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(StudentRepository2::class.java)
        getPublicIP()
        // A missing or non-numeric value parses to 0. For example, "" gives 0, so the guide shows,
        // while "160" passes the check and goes straight to starter.
        val guideSeen = (MmkvStore.getString("HistoricalVersion","").toIntOrNull() ?: 0) >= 159
        if (guideSeen){
            starter()
        }else{
            showFragmentInActivity(this,GuideFragment(), com.dratetia.studentmobilesim.R.id.loadFrameLayout)
        }
    }

    override fun getLayoutView(): ActivityLoadingBinding? {
        // The view is inflated with no parent. If loadFrameLayout is absent, getLayoutView throws
        // with that id's resource name instead of returning a binding.
        val rootView = layoutInflater.inflate(com.dratetia.studentmobilesim.R.layout.activity_loading, null)
        val fragment = rootView.findViewById<FragmentContainerView>(com.dratetia.studentmobilesim.R.id.loadFrameLayout)
        return if (fragment!=null){
            ActivityLoadingBinding(rootView as FrameLayout)
        }else{
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(com.dratetia.studentmobilesim.R.id.loadFrameLayout)))
        }
    }

    /**
     * 获取公网访问IP
     */
    fun getPublicIP() {
        lifecycleScope.launch(Dispatchers.IO){
            // The services are tried in order. A blank response or an exception moves on to the
            // next one, and the first non-blank response is trimmed and kept. If every call
            // throws, ip stays null and "" is saved. If the last reply is blank, that untrimmed
            // blank text is saved.
            val service = listOf("https://ipinfo.io/ip", "https://icanhazip.com")
            var i = 0
            var ip: String? = null
            while (i < service.size) {
                try {
                    ip = HttpClient.get(service[i])
                    if (!ip.isNullOrBlank()) {
                        ip = ip.trim()
                        break
                    }
                    i++
                } catch (e: Exception) {
                    i++
                }
            }
            MmkvStore.putString(Constant.LOGIN_IP,ip ?: "")
        }
    }

    override fun showError(code: Int, msg: String?) {
        // Whatever the error, the language falls back to zh and login opens.
        val lang = "zh"
        val langName = "中文"
        MmkvStore.putString("LanguageType",lang)
        MmkvStore.putString("LanguageName",langName)
        startActivity(Intent(baseContext, LoginActivity::class.java))
        finish()
    }
    override fun subscribeEventBut(event: MessageEvent) {
        if (event.type== LoadingActivityStart){
            // Replaces the container's content with an empty Fragment, which removes the guide.
            showFragmentInActivity(this,Fragment(), com.dratetia.studentmobilesim.R.id.loadFrameLayout)
            //国际化
            val languageType = MmkvStore.getString("LanguageType","")
            if (languageType.isEmpty()){
                val phoneLang = Locale.getDefault().language
                lifecycleScope.launch(getExceptionHandler()) {
                    // The phone's language is used only if the server list contains an exact
                    // languageCode match. With a successful list and no match, the code stays the
                    // phone's and the name stays empty.
                    var languageCode = phoneLang
                    var languageName = ""
                    val languageListResult = viewModel.getLanguageList()
                    if (languageListResult.code == 200){
                        val data = languageListResult.data as List<APPLanguageBean>?
                        val languageList = data?.filter { item -> item.languageCode == phoneLang }
                            if (!languageList.isNullOrEmpty()){
                                languageCode = languageList[0].languageCode
                                languageName = languageList[0].languageName
                            }
                    }else{
                        languageCode = "zh"
                        languageName = "简体中文"
                    }
                    // Words are stored only when the entries request returns 200. Otherwise the
                    // language is saved as zh with the name 中文, unlike the 简体中文 used above.
                    val wordResult = viewModel.getAppEntries(languageCode!!)
                    if (wordResult.code==200){
                        MmkvStore.putString("LanguageType",languageCode!!)
                        MmkvStore.putString("LanguageName",languageName)
                        val data = wordResult.data as List<WordsBean>?
                        data?.forEach {
                            MmkvStore.putWord(it.entryKey,it.entryValue)
                        }
                    }else{
                        MmkvStore.putString("LanguageType","zh")
                        MmkvStore.putString("LanguageName","中文")
                    }
                    // starter is reached after either outcome. An exception in either request ends
                    // the coroutine before this call, so no navigation happens from here.
                    starter()
                }
            }else{
                starter()
            }
        }
    }
}

/*
 * Provides shared lifecycle, status-bar styling and error display for the activities that extend
 * it. onCreate runs in a fixed order: it styles the status bar by device family, registers the
 * network callback, inflates the subclass layout, then calls the subclass hooks fastUI and
 * upDateLanguage. A network callback is registered only if a subclass has set networkCallback
 * before registerNetInfo runs, and onDestroy unregisters and clears it. Subclasses call
 * initActionBar, onDataComplete and onDataError to drive a shared title bar, refresh layout and
 * empty-state panel, which are looked up by view id.
 */
package com.dratetia.studentmobilesim.basex

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.NetworkCallbackImpl
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DeviceUtils
import com.dratetia.studentmobilesim.utils.StatusbarColorUtils

/**
 * The activity is also its own click listener; onClick finishes it for btn_back and ignores other
 * ids unless a subclass overrides it.
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * This class never assigns it, so a subclass must set it before onCreate reaches
     * registerNetInfo, or no callback is registered.
     */
    protected var networkCallback: NetworkCallbackImpl? = null

    /**
     * This is assigned only when a callback is registered, so it stays null otherwise and
     * onDestroy's unregister call does nothing.
     */
    private var connectivityManager: ConnectivityManager? = null

    /**
     * Picks one of three styling routes: MIUI, Flyme, or native flags for all other devices. Each
     * route is called with dark set to true, asking for dark status-bar icons.
     */
    open fun pretreatment(){
        if(DeviceUtils.isMIUI){
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                // The light-status-bar flag only takes effect when the window draws the system bar
                // backgrounds, so this flag is added first.
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                )
                val decorView = window.decorView
                // Assignment replaces every existing system UI visibility flag with the
                // light-status-bar flag alone.
                decorView.systemUiVisibility=View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

            // This runs on MIUI at any API level; a reflection failure is caught inside the
            // method.
            setMiuiStatusBarDarkMode(this, true)
        } else if (DeviceUtils.isFlyme){
            StatusbarColorUtils.setStatusBarDarkIcon(this, true)
        } else {
            setAndroidNativeLightStatusBar(this, true)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pretreatment()
        registerNetInfo()
        // Inflating with a null parent means the root view's XML layout params are not resolved
        // against a parent.
        setContentView(layoutInflater.inflate(getLayoutId(), null))
        // fastUI runs after setContentView, so subclasses can look up views there; upDateLanguage
        // runs last.
        fastUI()
       upDateLanguage()
    }


    /**
     * Falls back to the application instance while the framework's base context is still null.
     */
    override fun getBaseContext(): Context {
        return if (super.getBaseContext() == null) {
            BaseApplication.getInstance()
        } else super.getBaseContext()
    }


    /**
     * 加载界面控件等
     */
    protected abstract fun fastUI()

    protected abstract fun getLayoutId(): Int

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field after unregistering stops a second onDestroy pass from unregistering
        // the same callback twice.
        if(networkCallback!=null){
            connectivityManager?.unregisterNetworkCallback(networkCallback!!)
            networkCallback = null
        }

    }

    open fun upDateLanguage() {

    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.btn_back ->
                finish()
        }
    }

    //注册开关检测
    protected open fun registerNetInfo() {
        // When a callback is present, the connectivity manager is handed to it before
        // registration, and a default NetworkRequest is used.
        if (networkCallback != null) {
            connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            networkCallback?.setConnManager(connectivityManager!!)
            connectivityManager?.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                networkCallback!!
            )
        }
    }

    //初始化ActionBar
    protected fun initActionBar(title: String) {
        (findViewById(R.id.title_text) as TextView?)?.run{
            // The title view is optional; a layout without title_text simply skips setting the
            // text.
            text = title
        }

        (findViewById(R.id.btn_back) as ImageButton).run {
            // btn_back is cast without a null check, so any layout passed through initActionBar
            // must contain it.
            setImageResource(R.mipmap.t_back)
            setOnClickListener(this@BaseActivity)
            visibility = View.VISIBLE
            AppUtils.setBtnAnmi(this)
        }


    }

    /**
     * srl_list may be missing from the layout, but ll_no_data must exist or the cast fails.
     */
    fun onDataComplete() {
        findViewById<View>(R.id.srl_list)?.run {
           (this as SwipeRefreshLayout?)?.isRefreshing = false
        }
        (findViewById(R.id.ll_no_data) as RelativeLayout).visibility = View.GONE
    }

    /**
     * Both views are reset first, then the error code picks the UI. With no connection, isNull
     * true shows the no-network panel, otherwise a toast. CONTENT_NULL shows the no-data panel
     * whatever isNull is. TOKEN_INVALID goes to the application. Any other value, including null,
     * acts like no connection but with the error image and generic text. For example, e =
     * CONTENT_NULL with isNull false still makes the panel visible.
     */
    fun onDataError(e: String?, isNull: Boolean) {
        (findViewById(R.id.srl_list) as SwipeRefreshLayout?)?.isRefreshing = false
        (findViewById(R.id.ll_no_data) as RelativeLayout).visibility = View.GONE
        if (e == Constant.INTERNT_NO_CONNECT) {
            if (isNull) {
                (findViewById(R.id.ll_no_data) as RelativeLayout).visibility = View.VISIBLE
                (findViewById(R.id.iv_fail_pic) as ImageView).setImageResource(R.mipmap.ct_no_net)
                (findViewById(R.id.tv_fail_context) as TextView).text =AppUtils.getInternationalizationString(R.string.net_unopened,"net_unopened")
            } else
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened,"net_unopened"))
        } else if (e == Constant.CONTENT_NULL) {
            (findViewById(R.id.ll_no_data) as RelativeLayout).visibility = View.VISIBLE
            (findViewById(R.id.iv_fail_pic) as ImageView).setImageResource(R.mipmap.ct_no_data)
            (findViewById(R.id.tv_fail_context) as TextView).text=AppUtils.getInternationalizationString(R.string.net_context_no_data2,"net_context_no_data2")
        }else if(e==Constant.TOKEN_INVALID){
            // No panel or toast is shown for this case; the application's tokenInvalid receives
            // this activity and handles it.
            BaseApplication.getInstance().tokenInvalid(this)

        } else {
            val msg=AppUtils.getInternationalizationString(R.string.net_context_no_data,"net_context_no_data")
            if (isNull) {
                (findViewById(R.id.ll_no_data) as RelativeLayout).visibility = View.VISIBLE
                (findViewById(R.id.iv_fail_pic) as ImageView).setImageResource(R.mipmap.ct_error)
                (findViewById(R.id.tv_fail_context) as TextView).text = AppUtils.getInternationalizationString(R.string.net_context_no_data,"net_context_no_data")
            } else
                AppUtils.showToast(msg)
        }

    }



    /**
     * 设置小米手机的状态栏字体颜色为黑色
     *
     * @param activity
     * @param darkmode
     * 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private fun setMiuiStatusBarDarkMode(activity: Activity, darkmode: Boolean): Boolean {
        // Reads MIUI's dark-mode flag by reflection and passes it to the window's setExtraFlags.
        // Any missing class, field or method is printed and the method returns false.
        val clazz = activity.window.javaClass
        try {
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            // The field is static, so the object passed to getInt is ignored.
            val darkModeFlag = field.getInt(layoutParams)
            val extraFlagField = clazz.getMethod(
                "setExtraFlags", Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            // The second argument is the mask. With darkmode true the call is setExtraFlags(flag,
            // flag), which sets the bit; with false it is setExtraFlags(0, flag), which clears
            // only that bit.
            extraFlagField.invoke(activity.window, if (darkmode) darkModeFlag else 0, darkModeFlag)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }



    /**
     * With dark true on API 23+, it asks for dark icons with the layout drawn behind the bar and
     * paints the bar main_transparent; below API 23 it sets only the fullscreen layout flag. With
     * dark false, it sets the fullscreen and stable layout flags and the same transparent color,
     * without the light flag.
     */
    private fun setAndroidNativeLightStatusBar(activity: Activity, dark: Boolean) {
        val window = activity.window
        val decorView = window.decorView
        if (dark) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                // statusBarColor has no effect while translucent status is set or system-bar
                // background drawing is off, so both flags are adjusted first.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor =   ContextCompat.getColor(activity,R.color.main_transparent)
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            }
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or  View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor =   ContextCompat.getColor(activity,R.color.main_transparent)
        }
    }




}

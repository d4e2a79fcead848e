/*
 * Base for screens built on a view binding. onCreate registers with EventBus, styles the system
 * bars through pretreatment and builds the binding from getLayoutView. It then observes the shared
 * exception event and calls fastUI and then upDateLanguage. Subclasses supply the binding and the
 * UI setup, and the binding is usable only after onCreate has assigned it. Clicks on the shared
 * header's back button and title are handled here, and onDestroy unregisters from EventBus.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.DialogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), View.OnClickListener {
    /**
     * The JvmName annotations keep the generated accessors from clashing with the explicit
     * getBinding method, and reading the property before onCreate assigns it throws.
     */
    @get:JvmName("binding")
    @set:JvmName("binding")
    lateinit var binding: VB

    // 异常拦截
    @get:JvmName("exceptionHandler")
    @set:JvmName("exceptionHandler")
    var exceptionHandler: ExceptionHandler = ActivityExceptionHandler(this)

    fun getBinding(): VB = binding

    fun getExceptionHandler(): ExceptionHandler = exceptionHandler

    override fun getBaseContext(): Context {
        // Falls back to the application instance when no base context is attached, so callers
        // still get a context.
        return if (super.getBaseContext() == null) BaseApplication.instance else super.getBaseContext()
    }

    fun initActionBar(title: String?) {
        val mTitle: TextView? = findViewById<TextView>(R.id.after_tv_title)
        mTitle?.text = title
        mTitle?.setOnClickListener(this)

        // Unlike the title, the back button is used without a null check, so the layout must
        // contain header_btn_left.
        val mBack = findViewById<ImageButton>(R.id.header_btn_left)
        mBack.setImageResource(R.drawable.ic_back_arrow_24)
        mBack.setOnClickListener(this)
        mBack.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.header_btn_left -> finish()
            R.id.after_tv_title -> {  //字过长的情况下能够显示全面
                val contentTitle = v as TextView
                val layout = contentTitle.layout
                // getEllipsisCount(0) counts the characters cut from the first line, so the dialog
                // with the full title appears only when the title is truncated.
                if (layout.getEllipsisCount(0) > 0) {
                    DialogUtils().showOneProDialog(
                        this,
                        contentTitle.text.toString(),
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        }, true
                    )
                }
            }
        }
    }

    abstract fun fastUI()

    open fun pretreatment() {
        StatusBarHelper.setup(this)
        val window = window
        val act: Activity = this
        val root = window.decorView
        // This flag is needed for the statusBarColor assignment below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val black = act.getColor(R.color.back_color)

        window.statusBarColor = black
        // The compat controller picks the API 35, 30 to 34 or older implementation itself.
        val controller = WindowInsetsControllerCompat(window, root)
        // Requests dark status bar icons.
        controller.isAppearanceLightStatusBars = true
        // Lets content draw behind the system bars, so layouts must handle insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    abstract fun getLayoutView(): VB?

    open fun showError(what: Int, error: String?) {
        // -555 shows the given text itself, 500 shows the net_not_good string only when error has
        // non-blank text, and 100 shows the net_unopened string; other codes show nothing.
        when (what) {
            -555 -> AppUtils.showSuccessSnackbar(binding.root, error)

            500 -> if (error != null) if (!error.isBlank()) AppUtils.showSuccessSnackbar(
                binding.root, AppUtils.getInternationalizationString(
                    R.string.net_not_good,
                    "net_not_good"
                )
            )

            100 -> AppUtils.showSuccessSnackbar(
                binding.root,
                AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened")
            )
        }
    }

    open fun subscribeEventBut(messageEvent: MessageEvent) {}

    // App events (BaseApplication.postMessage / dispatchEvent) reach subscribeEventBut on the main thread.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        subscribeEventBut(messageEvent)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so that no events reach the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    /**
     * 子类重载实现更新语言
     */
    open fun upDateLanguage() {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before the rest of setup and undone in onDestroy.
        EventBus.getDefault().register(this)

        pretreatment()

        // getLayoutView must return a binding here, because a null result throws.
        binding = getLayoutView()!!
        setContentView(binding.root)

        // 异常捕获
        with(AppContext.getInstance().viewModel) {
            with(exceptionEvent) {
                // Each exception event is passed to exceptionHandler together with the current
                // thread.
                observe(this@BaseActivity) { ctx ->
                    exceptionHandler.internalUncaughtExceptionNew(Thread.currentThread(), ctx)
                }
            }
        }
        //fast UI
        fastUI()
        //主动让子类更新
        upDateLanguage()
    }
}

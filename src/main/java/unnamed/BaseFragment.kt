package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Base of the view-binding fragments, the counterpart of BaseActivity. */
abstract class BaseFragment<VB : ViewBinding> : Fragment(), View.OnClickListener {
    @get:JvmName("binding")
    @set:JvmName("binding")
    lateinit var binding: VB

    fun getBinding(): VB = binding

    // 异常拦截
    @get:JvmName("exceptionHandler")
    @set:JvmName("exceptionHandler")
    var exceptionHandler: ExceptionHandler = FragmentExceptionHandler(this)

    fun getExceptionHandler(): ExceptionHandler = exceptionHandler

    /** Paged lists: true once the last page has been loaded. */
    private var end = false

    fun isEnd(): Boolean = end

    fun setEnd(end: Boolean) {
        this.end = end
    }

    abstract fun getLayoutView(): VB?

    abstract fun fastUI()

    /** 子类重载实现更新语言 */
    open fun upDateLanguage() {}

    open fun showError(code: Int, msg: String?) {}

    open fun subscribeEventBut(messageEvent: MessageEvent) {}

    /** The back button of a fragment's own title bar closes its screen. */
    override fun onClick(v: View) {
        if (v.id == R.id.back_button) activity?.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        subscribeEventBut(messageEvent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getLayoutView()!!
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        fastUI()
        upDateLanguage()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}

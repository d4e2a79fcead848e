/*
 * Base fragment that inflates its subclass's layout once, keeps it in rootView, and ends list
 * loads by stopping the SwipeRefreshLayout and switching a "no data" placeholder. Subclasses
 * supply getLayoutId and fastUI, which run only on that first inflation, followed by
 * upDateLanguage. listCompleteExecute and listErrorExecute route into onDataComplete and
 * onDataError. onDataError compares the error string with Constant values to choose a placeholder,
 * a toast or the application's token-invalid handling.
 */
package com.dratetia.studentmobilesim.basex

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant

abstract class BaseFragment : Fragment(), View.OnClickListener {
    /**
     * Set to false on every onDataError call that passes the isAdded check.
     */
    var isEnd: Boolean = false
    // Placeholder bound to the application context until the real layout is inflated
    var rootView: View = View(BaseApplication.instance)
        protected set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The placeholder is built from the application instance, so this holds only until the
        // real layout replaces it; later onCreateView calls on the same fragment return the same
        // view without running fastUI again.
        if (rootView.context == BaseApplication.instance) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false)
            fastUI()
            upDateLanguage()
        }
        return rootView
    }

    override fun onClick(v: View) {

    }

    /**
     * 上啦加载 下拉刷新的结束
     */
    fun onDataComplete() {
        // Skipped when not attached, since the lookups below would then run on a view that may
        // lack these ids, and the non-null RelativeLayout cast would throw.
        if (!isAdded) {
            return
        }
        // The nullable cast lets layouts without srl_list use this; ll_no_data, by contrast, must
        // exist.
        val srl = rootView.findViewById<View>(R.id.srl_list) as SwipeRefreshLayout?

        if (srl != null) {
            srl.isRefreshing = false
        }
        val ll_no_data = rootView.findViewById<View>(R.id.ll_no_data) as RelativeLayout
        ll_no_data.visibility = View.GONE
    }

    /**
     * A list load ended: the spinner stops, and an empty list shows the "no data" placeholder.
     */
    fun listCompleteExecute(list: List<*>?) {
        onDataComplete()
        // Example: a null or empty list gives onDataError(CONTENT_NULL, true), so the placeholder
        // shows the no-data image and text.
        if (list.isNullOrEmpty()) onDataError(Constant.CONTENT_NULL, true)
    }

    /**
     * A list load failed: as onDataError, with the placeholder only over an empty list.
     */
    fun listErrorExecute(e: String?, list: List<*>?, fragment: BaseFragment) {
        // Acts on the fragment passed in, not on this one.
        fragment.onDataError(e, list.isNullOrEmpty())
    }

    /**
     * 上啦加载 下拉刷新的失败
     */
    fun onDataError(e: String?, isNull: Boolean) {
        if (!isAdded) {
            return
        }
        isEnd = false
        val srl = rootView.findViewById<View>(R.id.srl_list) as SwipeRefreshLayout?

        if (srl != null) {
            srl.isRefreshing = false
        }
        val ll_no_data = rootView.findViewById<View>(R.id.ll_no_data) as RelativeLayout
        // The placeholder is hidden first; only the branches below that need it show it again.
        ll_no_data.visibility = View.GONE
        // Without a connection, isNull picks between the full placeholder and just a toast.
        if (e == Constant.INTERNT_NO_CONNECT) {
            if (isNull) {
                ll_no_data.visibility = View.VISIBLE
                (rootView.findViewById<View>(R.id.iv_fail_pic) as ImageView).setImageResource(R.mipmap.ct_no_net)
                (rootView.findViewById<View>(R.id.tv_fail_context) as TextView).text = AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened")
            } else {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened"))
            }
        } else if (e == Constant.CONTENT_NULL) {
            ll_no_data.visibility = View.VISIBLE
            (rootView.findViewById<View>(R.id.iv_fail_pic) as ImageView).setImageResource(R.mipmap.ct_no_data)
            (rootView.findViewById<View>(R.id.tv_fail_context) as TextView).text = AppUtils.getInternationalizationString(R.string.net_context_no_data2, "net_context_no_data2")
        } else if (e == Constant.TOKEN_INVALID) {
            // Token expiry needs a host activity and is skipped without one; the placeholder stays
            // hidden.
            var activity = this.activity
            if (activity != null) {
                BaseApplication.instance.tokenInvalid(activity)
            }
        } else {
            // Any other string, null included, ends here, again choosing between placeholder and
            // toast by isNull.
            var string = AppUtils.getInternationalizationString(R.string.net_context_no_data, "net_context_no_data")
            if (isNull) {
                ll_no_data.visibility = View.VISIBLE
                (rootView.findViewById<View>(R.id.iv_fail_pic) as ImageView).setImageResource(R.mipmap.ct_error)
                (rootView.findViewById<View>(R.id.tv_fail_context) as TextView).text = AppUtils.getInternationalizationString(R.string.net_context_no_data, "net_context_no_data")
            } else {
                AppUtils.showToast(string)
            }
        }
    }

    /**
     * 初始化控件，绑定监听
     */
    protected abstract fun fastUI()

    protected abstract fun getLayoutId(): Int

    /**
     * update Language
     */
    protected open fun upDateLanguage() {

    }

    override fun getContext(): Context {
        // Never returns null: outside an attached host it falls back to the application instance.
        return if (super.getContext() == null) BaseApplication.instance else super.getContext()!!
    }
}

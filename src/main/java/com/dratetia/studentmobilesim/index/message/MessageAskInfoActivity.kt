/*
 * Shows one question thread with its child replies, and lets the user reply to another student's
 * message. fastUI reads the intent extras, sets up the list and pull-to-refresh spinner, then
 * calls getNetData. getNetData fetches and parses the thread on the io scheduler and hands the
 * content to the main thread, which fills the header views and installs an AskAdapter. Tapping a
 * reply row calls addAsk, whose input dialog posts the reply and, on success, reloads through
 * getNetData. Across all these paths, errors travel as Throwable messages matched against Constant
 * values. On destroy, the activity posts an EventBus event carrying pos.
 */
package com.dratetia.studentmobilesim.index.message

import android.app.Dialog
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.basex.BaseBean
import com.dratetia.studentmobilesim.custom.AskItemTextView
import com.dratetia.studentmobilesim.custom.CircleImageView
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.ImageUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class MessageAskInfoActivity : BaseActivity() {

    /**
     * Row position passed back unchanged in the onDestroy event.
     */
    private var pos = 0
    /**
     * Chooses between ASKACTIVITYUPDATE_A (true) and ASKACTIVITYUPDATE_Q (false) in onDestroy.
     */
    private var aOrQ = false

    private var name = ""
    /**
     * Sent as the second argument of doAskDetailList, together with syscourseAskId.
     */
    private var tpye = ""

    private var syscourseAskId = ""

    override fun getLayoutId(): Int =
        R.layout.activity_ask_list

    /**
     * No view ids are matched here, so every click is left to the base class handler.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {

        }
    }

    override fun fastUI() {
        pos = intent.getIntExtra("pos", 0)
        aOrQ = intent.getBooleanExtra("aOrQ", false)
        name = intent.getStringExtra("name") ?: ""
        tpye = intent.getStringExtra("type") ?: ""
        syscourseAskId = intent.getStringExtra("syscourseAskId") ?: ""
        initActionBar(name)

        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The spinner starts at once because the fetch starts right away; the observer's
        // onComplete or onError clears it.
        findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)
        getNetData()
    }

    fun getNetData() {
        // At most one Content is emitted; each failure is signalled by a Throwable whose message
        // the observer compares against Constant values.
        Observable.create<MAskCBean.Content> {
            if (!AppUtils.isNetworkAvailable()) {
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                // Returning here skips onComplete, so only onError runs for this case.
                return@create
            }
            val json = HttpHelper.doAskDetailList(syscourseAskId, tpye)
            if (json != null) {
                val bean = Gson().fromJson<MAskCBean>(json, MAskCBean::class.java)
                // Success is the literal string "yes"; any other value goes to the error branch.
                if (TextUtils.equals(bean?.success, "yes")) {
                    if (bean.content!=null) it.onNext(bean.content!!)
                } else {
                    // errorCode 1 is turned into TOKEN_INVALID so that onError shows the re-login
                    // dialog instead of a toast.
                    if (bean.errorCode == 1) {
                        it.onError(Throwable(Constant.TOKEN_INVALID))
                    } else {
                        it.onError(Throwable(bean?.error))
                    }
                }
            } else {
                it.onError(Throwable(AppUtils.getInternationalizationString(R.string.net_fail, "net_fail")))
            }
            // After onError the emitter drops this onComplete, so the observer's onComplete runs
            // only on the success path; onError must stop the spinner itself.
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MAskCBean.Content> {

                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {
                        findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = false
                        // Pull-to-refresh is switched off after a completed load, so later reloads
                        // happen only through getNetData calls such as the one in addAsk.
                        findViewById<SwipeRefreshLayout>(R.id.srl_list).isEnabled =false
                    }

                    override fun onNext(bean: MAskCBean.Content) {
                        findViewById<RelativeLayout>(R.id.rl_group).visibility = View.VISIBLE

                        // Header fields come from the thread's top-level content; the rows below
                        // come from childAskList.
                        ImageUtils.showImgRoundRect(bean.student.stuHeadimgUrl, findViewById<CircleImageView>(R.id.iv_head_pic))
                        findViewById<TextView>(R.id.tv_name).text = bean.student.stuCnname

                        var contxt: Spanned? = null
                        // Html.FROM_HTML_MODE_LEGACY needs API 24 (N); older devices use the
                        // one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contxt = Html.fromHtml(bean.syscourseAskContent, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            contxt = Html.fromHtml(bean.syscourseAskContent)
                        }
                        findViewById<TextView>(R.id.tv_context).text =contxt

                        findViewById<TextView>(R.id.tv_info).text = bean.fullBookName.toString()
                        findViewById<TextView>(R.id.tv_date).text = bean.syscourseAskDate
                        // The message count is the number of child replies, shown as 0 when
                        // childAskList is null.
                        findViewById<TextView>(R.id.tv_msg_count).text = (bean.childAskList?.size?:0).toString()
                        findViewById<TextView>(R.id.tv_viewing_count).text = bean.pageView.toString()

                        // Each load creates a new adapter, so the list is replaced with the latest
                        // childAskList.
                        findViewById<RecyclerView>(R.id.rv_list).adapter = AskAdapter(bean.childAskList ?: emptyList())
                    }

                    override fun onError(e: Throwable) {
                        // Messages are compared with ==, which in Kotlin compares string contents.
                        if (e.message == Constant.INTERNT_NO_CONNECT) {
                            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened"))
                        } else if (e.message == Constant.TOKEN_INVALID) {
                            val textView = TextView(this@MessageAskInfoActivity)
                            textView.setTextColor(ContextCompat.getColor(this@MessageAskInfoActivity, R.color.main_blake66))
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            textView.text = AppUtils.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid")
                            DialogUtils().showOneDialog(this@MessageAskInfoActivity,
                                    AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                                    textView, false, object : DialogUtils.DialogClick {
                                override fun onbtn1() {
                                    finish()
                                    // The activity is finished before the application-level logout
                                    // is called.
                                    BaseApplication.instance.logout()
                                }

                                override fun onbtn2() {}

                                override fun onCancel() {}
                            })
                        } else {
                            // Any other error, including a server error message, shows this
                            // generic no-data toast.
                            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_context_no_data, "net_context_no_data"))
                        }
                        findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = false
                    }
                })

    }


    /**
     * sysCourseAskId is the id of the tapped reply from AskAdapter.onClick, not the thread id held
     * in syscourseAskId.
     */
    fun addAsk(sysCourseAskId: String, title: String) {
        DialogUtils().showEditInputDialog(this, title, object : DialogUtils.DialogClickEditText {
            override fun onOk(dialog: Dialog, text: String) {
                // The progress dialog is dismissed in onComplete on success and in onError on
                // failure.
                AppUtils.showProgressDialog(this@MessageAskInfoActivity, null, false)
                Observable.create<Boolean> {
                    if (!AppUtils.isNetworkAvailable()) {
                        it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                        return@create
                    }
                    val json = HttpHelper.doAddAsk(sysCourseAskId, text)
                    // Parsed as the shared BaseBean, since only success, errorCode and error are
                    // read.
                    val bean = Gson().fromJson<BaseBean>(json, BaseBean::class.java)
                    if (TextUtils.equals(bean?.success, "yes")) {
                        it.onNext(true)
                    } else {
                        if (bean.errorCode == 1) {
                            it.onError(Throwable(Constant.TOKEN_INVALID))
                        } else {
                            it.onError(Throwable(bean?.error))
                        }
                    }
                    // After an onError this call is ignored, so the observer's onComplete does not
                    // run on failure.
                    it.onComplete()
                }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<Boolean> {

                            override fun onSubscribe(d: Disposable) {}
                            override fun onComplete() {
                                AppUtils.dismissProgressDialog()
                            }

                            override fun onNext(list: Boolean) {
                                // Reloads the thread so the new reply shows, then tells other
                                // EventBus subscribers through "UPDATEMSG".
                                getNetData()
                                EventBus.getDefault().post(MessageEvent("UPDATEMSG"))
                            }

                            override fun onError(e: Throwable) {
                                // Dismissed here because onComplete is not delivered after an
                                // error.
                                AppUtils.dismissProgressDialog()
                                if (e.message == Constant.INTERNT_NO_CONNECT) {
                                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened"))
                                } else if (e.message == Constant.TOKEN_INVALID) {
                                    val textView = TextView(this@MessageAskInfoActivity)
                                    textView.setTextColor(ContextCompat.getColor(this@MessageAskInfoActivity, R.color.main_blake66))
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                                    textView.text = AppUtils.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid")
                                    DialogUtils().showOneDialog(this@MessageAskInfoActivity,
                                            AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                                            textView, false, object : DialogUtils.DialogClick {
                                        override fun onbtn1() {
                                            finish()
                                            BaseApplication.instance.logout()
                                        }

                                        override fun onbtn2() {}

                                        override fun onCancel() {}
                                    })
                                } else {
                                    // Unlike getNetData, the server's own error text is shown as
                                    // the toast.
                                    AppUtils.showToast(e.message)
                                }

                            }
                        })

            }
        })
    }

    class AskViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * An inner class, so row clicks can call the activity's addAsk; it is its own click listener
     * and finds each row's item through the R.id.itemId tag.
     */
    inner class AskAdapter(private val childAskList: List<MAskCBean.Content.ChildAsk>) : RecyclerView.Adapter<AskViewHolder>(), View.OnClickListener {

        override fun onClick(v: View) {
            val bean = v.getTag(R.id.itemId) as MAskCBean.Content.ChildAsk
            // Only messages from other students can be replied to
            if (bean.student.stuId != BaseApplication.instance.accountBean.stuId) {
                // The dialog title is the localized reply label, then a space, then the author's
                // name, e.g. "<label> <stuCnname>".
                addAsk(bean.syscourseAskId, AppUtils.getInternationalizationString(R.string.tit_write_reply, "tit_write_reply") + " " + bean.student.stuCnname)
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AskViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.part_ask_item, null)
            // One listener instance serves every row; the item comes from the tag, not from the
            // holder.
            view.setOnClickListener(this)
            return AskViewHolder(view)
        }

        override fun getItemCount(): Int {
            return childAskList.size
        }

        override fun onBindViewHolder(holder: AskViewHolder, position: Int) {
            val bean = childAskList.get(position)
            // Null names fall back to empty strings before being passed to the custom text view.
            holder.view.findViewById<AskItemTextView>(R.id.aitv_text).loadText(bean.student.stuCnname ?:"",bean.sendStudent.stuCnname?:"",bean.syscourseAskContent)
            // Only the last row shows the Space; for three items, only position 2 does. Other rows
            // set GONE explicitly because holders are recycled.
            if (position == itemCount - 1) {
                holder.view.findViewById<Space>(R.id.space).visibility = View.VISIBLE
            } else {
                holder.view.findViewById<Space>(R.id.space).visibility = View.GONE
            }

            // The tag is reset on every bind, so a recycled view always points at its current
            // item.
            holder.view.setTag(R.id.itemId, bean)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The event key tells subscribers which list to update, and pos tells them which row.
        if (aOrQ) {
            EventBus.getDefault().post(MessageEvent(ASKACTIVITYUPDATE_A, pos))
        } else {
            EventBus.getDefault().post(MessageEvent(ASKACTIVITYUPDATE_Q, pos))
        }
    }
}

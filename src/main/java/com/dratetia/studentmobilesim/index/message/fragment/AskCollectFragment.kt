/*
 * Shows a vertical list of "q" type ask entries for the hosting MessageAskMainActivity's bookId,
 * fetched with HttpHelper.doAskList on an IO thread and handed to the adapter on the main thread.
 * fastUI builds the adapter and starts the first load, and getNetData replaces the whole list each
 * time it runs. An EventBus event carrying a row position makes updeteData refetch only that row
 * and patch it in place. The adapter tags each row with its position, and a tap opens
 * MessageAskInfoActivity with that position and the entry's syscourseAskId. The fragment is
 * registered with EventBus from onCreate until onDestroy.
 */
package com.dratetia.studentmobilesim.index.message.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.message.MAskBean
import com.dratetia.studentmobilesim.index.message.MessageAskInfoActivity
import com.dratetia.studentmobilesim.index.message.MessageAskMainActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.startActivityInFade
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AskCollectFragment : BaseFragment() {
    /**
     * Page number sent to doAskList; it is reset to 1 before a refresh so the first page is
     * fetched again.
     */
    private var currPage = 1
    private var mAdapter: AskCollectAdapter? = null
    override fun fastUI() {
        mAdapter = AskCollectAdapter()
        // The listener goes back to page 1 and reloads, and getNetData is also called once right
        // away, so the list loads as soon as the UI is built.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener({
            currPage = 1
            getNetData()
        })
        getNetData()
        // Disabling the layout turns off the pull gesture, so the spinner shows only when
        // getNetData sets it refreshing.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setEnabled(false)
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list)
            .setColorSchemeResources(R.color.main_blue39)
        rootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on a background thread and handles only the "ASKACTIVITYUPDATE_Q" type, whose data must
     * be an Int row position or the cast throws; updeteData moves the adapter change onto the main
     * thread itself.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            "ASKACTIVITYUPDATE_Q" -> {
                //更新单个条目
                updeteData(messageEvent.data as Int)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Shows the spinner, then requests page currPage with 15 entries. The list is emitted through
     * onNext when one comes back. No network, a null response or a success flag other than "yes"
     * is reported through onError with a message for listErrorExecute.
     */
    fun getNetData() {
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setRefreshing(true)
        Observable.create<Any> {
            if (!AppUtils.isNetworkAvailable()) {
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@create
            }
            val result = HttpHelper.doAskList(
                (activity as MessageAskMainActivity).bookId,
                "q", "", currPage, 15
            )
            if (result != null) {
                val mAskBean = Gson().fromJson<MAskBean>(result, MAskBean::class.java)
                if (TextUtils.equals(mAskBean?.success, "yes")) {
                    val list = mAskBean?.content
                    if (list != null) {
                        // A short page, e.g. 9 entries when 15 were asked for, means no further
                        // pages, so isEnd becomes true; a full page of 15 leaves it false.
                        isEnd = list.size < 15
                        it.onNext(list)
                    } else {
                        isEnd = true
                    }
                } else {
                    // errorCode 1 maps to Constant.TOKEN_INVALID; any other failure passes on the
                    // server's error text.
                    if (mAskBean.errorCode == 1) {
                        it.onError(Throwable(Constant.TOKEN_INVALID))
                    } else {
                        it.onError(Throwable(mAskBean?.error))
                    }
                }
            } else {
                it.onError(
                    Throwable(
                        AppUtils.getInternationalizationString(
                            R.string.net_fail,
                            "net_fail"
                        )
                    )
                )
            }
            // Reached on every path except the no-network one. After onError, RxJava's create
            // emitter ignores this call, so observers get onComplete only after a successful
            // response.
            it.onComplete()

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onNext(data: Any) {
                    // The emitter is typed Any, so the list is cast back here and passed to the
                    // typed overload below.
                    onNext(data as List<MAskBean.Content>)
                }

                override fun onComplete() {
                    // Runs after setData, so the helper sees the list as just refreshed.
                    listCompleteExecute(mAdapter?.list)
                }

                fun onNext(data: List<MAskBean.Content>) {
                    mAdapter?.setData(data)
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    listErrorExecute(e.message, mAdapter?.list, this@AskCollectFragment)
                }
            })
    }

    /**
     * Refetches one entry with a page size of 1, so the page number equals the row's 1-based
     * position: curr 3 requests page 4, which is the fourth entry, index 3. Nothing is emitted
     * unless the response succeeds with content, and errors are ignored, so in those cases the row
     * stays as it was.
     */
    fun updeteData(curr: Int) {
        Observable.create<MAskBean.Content> {
            val result = HttpHelper.doAskList(
                (activity as MessageAskMainActivity).bookId,
                "q", "", curr + 1, 1
            )
            val mAskBean = Gson().fromJson<MAskBean>(result, MAskBean::class.java)
            if (TextUtils.equals(mAskBean?.success, "yes")) {
                val list = mAskBean?.content
                if (list != null) {
                    // An empty content list makes list[0] throw; create turns that into onError,
                    // which does nothing here.
                    it.onNext(list[0])
                }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MAskBean.Content> {
                override fun onNext(data: MAskBean.Content) {
                    mAdapter?.upDate(curr, data)
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.part_pullrefresh_recyclerview_nodata
    }

    override fun upDateLanguage() {
    }

    inner class AskCollectAdapter : RecyclerView.Adapter<CollectViewHolder>(), View.OnClickListener {
        var list = ArrayList<MAskBean.Content>()
        /**
         * The new data replaces the old entries instead of being appended, so the list always
         * mirrors the latest page fetched.
         */
        fun setData(l: List<MAskBean.Content>) {
            list.clear()
            list.addAll(l)
            notifyDataSetChanged()
        }

        /**
         * pos must be an index already in the list, or the set throws; only that row is redrawn.
         */
        fun upDate(pos: Int, data: MAskBean.Content) {
            list[pos] = data
            notifyItemChanged(pos)
        }

        /**
         * The position comes from the tag set in onBindViewHolder. The extras mark the entry as a
         * question ("aOrQ" false, "type" "q") and carry its id and position.
         */
        override fun onClick(v: View) {
            val pos = v.getTag(R.id.itemId) as Int
            val item = list[pos]
            val intent = Intent(activity, MessageAskInfoActivity::class.java)
            intent.putExtra("pos", pos)
            intent.putExtra("aOrQ", false)
            intent.putExtra("name", AppUtils.getInternationalizationString(R.string.tit_my_question, "tit_my_question"))
            intent.putExtra("type", "q")
            intent.putExtra("syscourseAskId", item.syscourseAskId)
            this@AskCollectFragment.startActivityInFade(intent)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CollectViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.part_ask_myself, null)
            view.setOnClickListener(this)
            return CollectViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        @SuppressLint("SetTextI18n") override fun onBindViewHolder(
            holder: CollectViewHolder,
            position: Int
        ) {
            val item = list[position]
            // The overload that takes a mode needs API 24 (N); older devices use the one-argument
            // form.
            val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(item.syscourseAskContent, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(item.syscourseAskContent)
            }
            // toString drops the spans, so the row shows the HTML content as plain text without
            // styling.
            holder.view.findViewById<TextView>(R.id.tv_context).text =
                spanned.toString()
            holder.view.findViewById<TextView>(R.id.tv_date).text = item.syscourseAskDate
            holder.view.findViewById<TextView>(R.id.tv_viewing_count).text =
                item.pageView.toString()
            holder.view.findViewById<TextView>(R.id.tv_msg_count).text =
                item.childCount.toString()
            // Each bind rewrites the tag, so a recycled view reports the position it currently
            // shows.
            holder.view.setTag(R.id.itemId, position)
        }
    }

    class CollectViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}

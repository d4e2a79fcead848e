/*
 * Shows the user's own questions for the book held by the hosting MessageAskMainActivity as a
 * refreshable list. fastUI builds the adapter and starts the first load. getNetData fetches one
 * page on an IO thread and hands it to AskPutAdapter on the main thread, while updateData fetches
 * a single row again. EventBus messages trigger either a full reload or a one-row refresh, and
 * they are received between registration in onCreate and removal in onDestroy.
 */
package com.dratetia.studentmobilesim.index.message.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.message.ASKACTIVITYUPDATE_A
import com.dratetia.studentmobilesim.index.message.MAskBean
import com.dratetia.studentmobilesim.index.message.MessageAskInfoActivity
import com.dratetia.studentmobilesim.index.message.MessageAskMainActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.startActivityInFade

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的问题
 */
class AskPutFragment : BaseFragment(), View.OnClickListener {
    /**
     * Created in fastUI and then used by both network observers and the event handler, which is
     * why it is read through safe calls.
     */
    private var mAdapter:AskPutAdapter? = null
    /**
     * Page number sent with the list request; the refresh listener resets it to 1.
     */
    private var currPage = 1


    override fun fastUI() {
        mAdapter = AskPutAdapter()
        // A swipe reload always restarts from the first page.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                currPage = 1
                getNetData()
            }
        })

        // Starts loading before the RecyclerView is wired. The adapter already exists, so onNext
        // can fill it whenever the response arrives.
        getNetData()

        // Turns off the pull gesture, but getNetData still shows the spinner by setting
        // isRefreshing directly.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isEnabled = false
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)
        rootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter



    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.part_pullrefresh_recyclerview_nodata
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on a background thread, so any work on views has to be moved to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            ASKACTIVITYUPDATE_A -> {
                // The payload must be an Int row position; any other type throws
                // ClassCastException here.
                val posId = messageEvent.data as Int
                // updateData does its own switch to IO and back to the main thread, so it can be
                // called straight from this thread.
                updateData(posId)
            }
            UPDATEMSG -> {
                // getNetData changes the SwipeRefreshLayout before it subscribes, so the call is
                // posted to the main thread.
                AndroidSchedulers.mainThread().scheduleDirect { getNetData() }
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
     * Loads page currPage and replaces the whole adapter list with the result.
     */
    fun getNetData() {
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
        Observable.create(ObservableOnSubscribe<MutableList<MAskBean.Content>> { emitter ->
            when {
                // With no network, no request is made and the error's message is
                // Constant.INTERNT_NO_CONNECT.
                !AppUtils.isNetworkAvailable() -> emitter.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                else -> {
                    // Runs on the IO thread; the cast throws if the fragment is hosted by any
                    // other activity.
                    val activity: MessageAskMainActivity = activity as MessageAskMainActivity
                    val bookId: String = activity.bookId
                    val responseString = HttpHelper.doAskList(bookId, "a", "", currPage, pageSize)
                    if (responseString != null) {
                        val askBean = Gson().fromJson(responseString, MAskBean::class.java)
                        if (TextUtils.equals(askBean?.success, "yes")) {
                            val data = askBean.content
                            when {
                                // A null content list sets isEnd and emits nothing, so onComplete
                                // sees the adapter's old list.
                                data == null -> isEnd = true
                                // A short page, such as 9 rows against pageSize 15, sets isEnd; a
                                // full page of 15 leaves it false.
                                data.size < pageSize -> {
                                    isEnd = true
                                    emitter.onNext(data.toMutableList())
                                }
                                else -> {
                                    isEnd = false
                                    emitter.onNext(data.toMutableList())
                                }
                            }
                        } else {
                            // errorCode 1 is reported as Constant.TOKEN_INVALID; any other failure
                            // passes the server's error text on.
                            if (askBean!!.errorCode == 1){
                                emitter.onError(Throwable(Constant.TOKEN_INVALID))
                            }else{
                                emitter.onError(Throwable(askBean.error))
                            }
                        }
                    } else {
                        // A null response becomes the net_fail string resource.
                        emitter.onError(Throwable(getString(R.string.net_fail)))
                    }
                    emitter.onComplete()
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<MutableList<MAskBean.Content>> {
            override fun onNext(t: MutableList<MAskBean.Content>) {
                // Replaces the current rows rather than adding to them.
                mAdapter?.setData(t)
            }

            override fun onComplete() {
                // Hands the adapter's current list to the inherited completion handler.
                listCompleteExecute(mAdapter?.list)
            }

            override fun onError(e: Throwable) {
                // The error's message, the current list and this fragment go to the inherited
                // error handler.
                listErrorExecute(e.message,mAdapter?.list,this@AskPutFragment)
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * 当提交的结果是指定id时进行更新这一条数据
     */
    private fun updateData(curr: Int) {
        // Requests one item per page with page number curr + 1, so the returned item is the one at
        // list index curr. For example, curr 3 asks for page 4, which holds the fourth question.
        Observable.create(object : ObservableOnSubscribe<MAskBean.Content> {
            override fun subscribe(obt: ObservableEmitter<MAskBean.Content>) {
                val activity: MessageAskMainActivity = activity as MessageAskMainActivity
                val bookId: String = activity.bookId
                val responseString = HttpHelper.doAskList(bookId, "a", "", curr + 1, 1)
                val gson = Gson()
                val askBean = gson.fromJson(responseString, MAskBean::class.java)
                if (TextUtils.equals(askBean?.success, "yes")) {
                    val content = askBean.content
                    if (content != null) {
                        // Only the first element is used; nothing is emitted when success is not
                        // "yes" or content is null.
                        obt.onNext(content.get(0))
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<MAskBean.Content> {
            override fun onNext(t: MAskBean.Content) {
                // Swaps that single row in place.
                mAdapter?.upDate(pos = curr, data = t)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    inner class AskPutAdapter : RecyclerView.Adapter<AskPutViewHolder>(), View.OnClickListener {
        /**
         * Backing rows: setData replaces them all and upDate changes one.
         */
        var list: ArrayList<MAskBean.Content> = ArrayList()

        fun setData(l: List<MAskBean.Content>) {
            list.clear()
            list.addAll(l)
            notifyDataSetChanged()
        }

        /**
         *刷新
         */
        fun upDate(pos: Int, data: MAskBean.Content) {
            // pos must lie inside the current list, or set throws IndexOutOfBoundsException.
            list.set(pos, data)
            notifyItemChanged(pos)
        }

        override fun onClick(v: View) {
            // Reads the position that onBindViewHolder stored, so the click maps to the row last
            // bound to this view.
            val postion: Int = v.getTag(R.id.itemId) as Int
            val askBean = list.get(postion)
            val intent = Intent(activity, MessageAskInfoActivity::class.java)
            // The row position, type "a" and the question id are passed to MessageAskInfoActivity.
            intent.putExtra("pos", postion)
            intent.putExtra("aOrQ", true)
            intent.putExtra("name", AppUtils.getInternationalizationString(R.string.tit_my_ask, "tit_my_ask"))
            intent.putExtra("type", "a")
            intent.putExtra("syscourseAskId", askBean.syscourseAskId)
            startActivityInFade(this@AskPutFragment, intent)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AskPutViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.part_ask_myself, null)
            // One listener, the adapter itself, serves every row.
            view.setOnClickListener(this)
            return AskPutViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: AskPutViewHolder, position: Int) {
            val askBean = list.get(position)
            (holder.view.findViewById<TextView>(R.id.tv_context)).text = askBean.syscourseAskContent
            (holder.view.findViewById<TextView>(R.id.tv_date)).text = askBean.syscourseAskDate
            (holder.view.findViewById<TextView>(R.id.tv_viewing_count)).text = askBean.pageView.toString()
            (holder.view.findViewById<TextView>(R.id.tv_msg_count)).text = askBean.childCount.toString()
            // Stored for onClick and rewritten on each bind, because recycled views move to new
            // positions.
            holder.view.setTag(R.id.itemId, position)
        }

    }

    /**
     * Holds only the row view; its children are looked up again on each bind.
     */
    class AskPutViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    }
}

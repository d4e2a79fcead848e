/*
 * Shows a searchable list of the user's received or sent messages and lets the user narrow it by
 * the other party's role and by read state. The intent extra "msgType" picks the box once in
 * fastUI. The two radio groups and the search button then write the filter fields and call
 * getNetData, which fetches a page on the IO scheduler and hands the list to MsgAdapter on the
 * main thread. MsgAdapter reads msgType again to choose which name and role to show and what a tap
 * does: sent messages open in a dialog, and received ones open the detail screen and are marked
 * read.
 */
package com.dratetia.studentmobilesim.index.message

import android.content.Intent
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.custom.CircleImageView
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_search_message.*

import java.io.Serializable

/**
 *  desc   :搜索消息界面
 */
class SearchMessActivity : BaseActivity(){
    /**
     * Set after each successful load to whether the page came back short of pageSize; for example,
     * 9 items against a pageSize of 15 gives true.
     */
    private var isEnd: Boolean = false     // 是否加载完
    /**
     * Page number sent with every request; while it is 1, setData replaces the adapter's list
     * instead of appending to it.
     */
    private var currPage = 1
    private val pageSize = 15
    /**
     * An empty string in msgToType, msgFromType or msgRead means no filter on that field.
     */
    private var msgToType = ""      // 接收消息的类型
    private var msgFromType = ""    // 发送消息的类型
    private var msgRead = ""        // 是否已读
    private var msgType = true      // true:收   false:发
    private var msgAdapter = MsgAdapter()


    override fun getLayoutId(): Int {
        return R.layout.activity_search_message
    }

    override fun fastUI() {
        // Defaults to the inbox when the extra is missing. It is read before any listener or load
        // runs, because every filter and the adapter depend on it.
        msgType = intent.getBooleanExtra("msgType", true)

        // In the inbox the role filter applies to the sender, and in the outbox to the receiver.
        // So only one of msgFromType and msgToType is changed here; the other keeps its initial
        // empty value.
        rg_id.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_id1 -> {
                    // 收件箱根据发送人身份筛选
                    if (msgType)
                        msgFromType = ""
                    else  // 发信箱根据接收人身份筛选
                        msgToType = ""
                }
                R.id.rb_id2 -> {
                    if (msgType)
                        msgFromType = "student"
                    else
                        msgToType = "student"
                }
                R.id.rb_id3 -> {
                    if (msgType)
                        msgFromType = "teacher"
                    else
                        msgToType = "teacher"
                }
            }
            // Each change reloads at once with the new filter and the current search text.
            getNetData()
        }

        // Maps the read-state buttons onto msgRead: "all" clears it, "unread" sends "0" and "read"
        // sends "1". These match the 0 and 1 values that onBindViewHolder uses for the read icons.
        rg_mess_state.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_state1 -> msgRead = ""
                R.id.rb_state2 -> msgRead = "0"
                R.id.rb_state3 -> msgRead = "1"
            }
            getNetData()
        }

        // Pull-to-refresh is turned off, so the layout serves only as the loading spinner that
        // getNetData switches on.
        srl_list.isEnabled = false
        srl_list.setColorSchemeResources(R.color.main_blue39)

        btn_back.setImageResource(R.mipmap.t_back)
        btn_back.setOnClickListener(this)
        btn_back.visibility = View.VISIBLE

        btn_2.setImageResource(R.mipmap.t_search)
        btn_2.setOnClickListener(this)
        btn_2.visibility = View.VISIBLE
        iv_clear.setOnClickListener(this)
        AppUtils.setBtnAnmi(btn_2)

        rv_list.adapter = msgAdapter
        // Initial load, with no filters and an empty search text.
        getNetData()
    }

    override fun onClick(v: View) {
        // Calls the base handler first; btn_back, which also routes here, is not matched below.
        super.onClick(v)
        when (v.id) {
            R.id.btn_2 -> getNetData()
            // Clearing the text does not reload; the list changes on the next search or filter
            // change.
            R.id.iv_clear -> et_seach.setText("")
        }
    }

    override fun upDateLanguage() {
        AppUtils.textViewSetValue("tit_identity", tv_type_question)

        AppUtils.textViewSetValue("tit_state", tit_state)
        AppUtils.textViewSetValue("tit_tab_all", rb_id1)
        AppUtils.textViewSetValue("tit_student", rb_id2)
        AppUtils.textViewSetValue("tit_teacher", rb_id3)

        // The same "tit_tab_all" key labels the "all" option in both radio groups.
        AppUtils.textViewSetValue("tit_tab_all", rb_state1)
        AppUtils.textViewSetValue("tit_unread", rb_state2)
        AppUtils.textViewSetValue("tit_read", rb_state3)

    }
    /** 访问网络，获取数据 */
    private fun getNetData() {
        // Turned on before the request is built, so the spinner shows while the IO work runs.
        srl_list.isRefreshing = true
        Observable.create(ObservableOnSubscribe<List<ChatBean.ContentBean>> {
            // 判断网络情况
            if (!AppUtils.isNetworkAvailable()) {
                // The constant becomes the Throwable's message, which onDataError receives as
                // e.message.
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }

            // 访问网络，获取数据
            val netData = HttpHelper.doMsg(et_seach.text.toString()
                    , msgType, msgToType, msgFromType, msgRead, pageSize, currPage)
            val chatBean = Gson().fromJson(netData, ChatBean::class.java)

            // 处理网络数据
            if (TextUtils.equals(chatBean.success, "yes")) {
                if (chatBean.content != null){
                    isEnd = chatBean.content?.size!! < pageSize
                    it.onNext(chatBean.content!!)
                }else{
                    it.onNext(ArrayList())
                    isEnd = true
                }
            } else {
                // The server's errorCode, turned into text, becomes the error message passed to
                // onDataError.
                it.onError(Throwable(chatBean.errorCode.toString()))
            }
            it.onComplete()

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onError(e: Throwable) {
                        // The second argument is true when the adapter holds no rows at the moment
                        // of the error.
                        onDataError(e.message, msgAdapter.dataList.isEmpty())
                    }

                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(value: Any) {
                        // The observer is typed Any, so the list is cast back here; currPage == 1
                        // makes the adapter drop its previous results.
                        msgAdapter.setData(value as List<ChatBean.ContentBean>, currPage == 1)
                        onDataComplete()
                    }
                })
    }



    inner class MsgAdapter : RecyclerView.Adapter<MsgViewHolder>(), View.OnClickListener {
        /**
         * Backing list for the rows; changed only through setData and read by position in
         * onBindViewHolder.
         */
        val dataList = ArrayList<ChatBean.ContentBean>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgViewHolder {
            // The row is inflated without a parent, so its layout width and height are not
            // applied; MsgViewHolder sets MATCH_PARENT by WRAP_CONTENT instead. The adapter itself
            // is the single click listener for every row.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.part_index_message_list, null)
            view.setOnClickListener(this)
            return MsgViewHolder(view)
        }

        fun setData(data: List<ChatBean.ContentBean>, isFirst: Boolean) {
            if (isFirst)
                dataList.clear()
            dataList.addAll(data)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: MsgViewHolder, position: Int) {
            val data = dataList[position]

            // The name column shows the other party: the sender in the inbox, the receiver in the
            // outbox.
            if (msgType)
                holder.getView().findViewById<TextView>(R.id.tv_name).text = data.msgFromName
            else
                holder.getView().findViewById<TextView>(R.id.tv_name).text = data.msgToName

            holder.getView().findViewById<TextView>(R.id.tv_context).text = data.msgContent
            holder.getView().findViewById<TextView>(R.id.tv_time).text = AppUtils.formatDateServer(data.msgDate)

            // Only 0 and 1 set an icon; any other value leaves whatever image the recycled view
            // showed before.
            when(data.msgRead){
                0 -> holder.getView().findViewById<ImageView>(R.id.iv_msg_static).setImageResource(R.mipmap.c_f_unread)
                1 -> holder.getView().findViewById<ImageView>(R.id.iv_msg_static).setImageResource(R.mipmap.c_f_readed)
            }

            // Both images are cleared first so a recycled row does not keep the previous message's
            // role badge or avatar. A role other than student or teacher, or a null avatar URL,
            // leaves them empty.
            holder.getView().findViewById<ImageView>(R.id.tv_identity).setImageDrawable(null)
            holder.getView().findViewById<CircleImageView>(R.id.iv_head_pic).setImageDrawable(null)
            when (if (msgType) data.msgFromType else data.msgToType) {
                "student" -> {
                    holder.getView().findViewById<ImageView>(R.id.tv_identity).setImageResource(R.mipmap.c_e_a)
                    holder.getView().findViewById<CircleImageView>(R.id.iv_head_pic).apply {
                        data.stuHeadimgUrl?.let { ImageUtils.showImgUrl(it, this) }
                    }
                }
                "teacher" -> {
                    holder.getView().findViewById<CircleImageView>(R.id.iv_head_pic).apply {
                        data.teacherHeadimgUrl?.let { ImageUtils.showImgUrl(it, this) }
                    }
                    holder.getView().findViewById<ImageView>(R.id.tv_identity).setImageResource(R.mipmap.c_e_b)
                }
            }



            // Stores the row's model on the item view under R.id.itemId, where onClick reads it
            // back.
            holder.itemView.setTag(R.id.itemId, data)
        }

        override fun onClick(v: View) {
            val model = (v.getTag(R.id.itemId)) as ChatBean.ContentBean
            // Sent messages are shown in place, in a dialog with a scrollable body; an empty or
            // null title is replaced by "无标题".
            if (!msgType) {
                val popDialog = LayoutInflater.from(this@SearchMessActivity).inflate(R.layout.dialog_text, null) as TextView
                popDialog.text = model.msgContent
                popDialog.movementMethod = ScrollingMovementMethod.getInstance()

                DialogUtils().showOneDialog(this@SearchMessActivity,
                        if (TextUtils.isEmpty(model.msgTitle)) "无标题" else model.msgTitle!! ,
                        popDialog , object : DialogUtils.DialogClick {
                    override fun onbtn1() {}

                    override fun onbtn2() {}

                    override fun onCancel() {}
                })
            } else {
                val popDialog = LayoutInflater.from(this@SearchMessActivity).inflate(R.layout.dialog_text, null) as TextView
                popDialog.text = model.msgContent
                popDialog.movementMethod = ScrollingMovementMethod.getInstance()

                // Received messages open the detail screen, passing the model as a Serializable
                // extra.
                val intent = Intent(this@SearchMessActivity, MessageDetailActivity::class.java)
                intent.putExtra("data", model as Serializable)
                intent.startActivityInFade(this@SearchMessActivity)

                // 标记为已读后刷新列表
                Observable.create(ObservableOnSubscribe<Boolean> {
                    if (!TextUtils.isEmpty(HttpHelper.doUpdateMsg(model.msgId))) {
                        it.onNext(true)
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Boolean> {
                            model.msgRead = 1
                            notifyDataSetChanged()
                        })
            }
        }
    }

    inner class MsgViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val view: View

        init {
            this.view = view
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        /**
         * Gives onBindViewHolder the row's root view for its findViewById lookups.
         */
        fun getView(): View {
            return view
        }
    }
}

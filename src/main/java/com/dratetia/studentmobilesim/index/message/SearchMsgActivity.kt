/*
 * Searches the messages in the box named by the msgType extra ("send" or otherwise), with filters
 * for the other party's role, the read state and free text, and lists the results in a
 * RecyclerView. Every filter change, search key, search button and the first call in initViews go
 * through loadMessages. It tags each request with a sequence number, so only the latest response
 * updates the list. The inner adapter draws each MsgBean and stores it on its row view as a tag.
 * The click handler reads that tag back and shows a dialog for sent messages or opens
 * MessageDetailActivity for the rest.
 */
package com.dratetia.studentmobilesim.index.message

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.data.bean.MsgBean
import com.dratetia.studentmobilesim.data.bean.PageBean
import utils.CommonUtils
import utils.DialogHelper
import utils.ImageLoader
import utils.hiddenNoData
import utils.launchFrom
import utils.showNoData
import kotlinx.coroutines.launch
import viewmodel.SendMessageViewModel
import databinding.ActivitySearchMsgBinding
import databinding.ItemMessageBinding

class SearchMsgActivity : BaseActivity<ActivitySearchMsgBinding>(),
    TextView.OnEditorActionListener {

    private lateinit var viewModel: SendMessageViewModel

    /**
     * page stays 1 on this screen, so every load replaces the list instead of appending to it.
     */
    private var page = 1;
    private val pageSize = 15

    /**
     * An empty string in any of these filters means no restriction; the "all" radio buttons set
     * it.
     */
    private var receiverType = ""
    private var senderType = ""
    private var readState = ""
    private var msgType = ""
    private var adapter = MessageAdapter()
    private var isLastPage = false
    /**
     * Incremented on each load. A response whose captured number no longer matches this value is
     * dropped.
     */
    private var loadSeq = 0

    override fun initViews() {

        viewModel = ViewModelProvider(this).get(SendMessageViewModel::class.java)
        // Without a msgType extra, initViews returns here, before any listener is set and before
        // the first load.
        msgType = intent.getStringExtra("msgType") ?: return
        // With msgType "send" the role filter applies to the sender, otherwise to the receiver.
        // Only one of the two fields changes per selection.
        binding.rgIdentity.setOnCheckedChangeListener { group, id ->
            when (id) {

                R.id.rb_id1 -> if (msgType == "send") senderType = "" else receiverType = ""
                R.id.rb_id2 -> if (msgType == "send") senderType = "student" else receiverType =
                    "student"
                R.id.rb_id3 -> if (msgType == "send") senderType = "teacher" else receiverType =
                    "teacher"
            }

            // Clearing before reloading keeps old rows from showing under the new filter while the
            // request runs.
            adapter.clearItems()
            loadMessages()
        }


        binding.rgState.setOnCheckedChangeListener { group, id ->
            when (id) {

                R.id.rb_state1 -> readState = ""
                // readState "0" selects unread and "1" selects read, matching the msgRead values
                // that the adapter maps to the unread and read icons.
                R.id.rb_state2 -> readState = "0"
                R.id.rb_state3 -> readState = "1"
            }

            adapter.clearItems()
            loadMessages()
        }

        binding.swipeRefresh.apply {
            // Pull-to-refresh is turned off. The widget serves only as a loading spinner, driven
            // by loadMessages and showError.
            isEnabled = false
            setColorSchemeResources(R.color.primary_color)
        }

        binding.incTitle.apply {
            this.btn1.setImageResource(R.mipmap.thinking)
            this.btn1.setOnClickListener(this@SearchMsgActivity)
            this.btn1.visibility = View.VISIBLE
            this.btn2.setImageResource(R.mipmap.ic_close)
            this.btn2.setOnClickListener(this@SearchMsgActivity)
            this.btn2.visibility = View.VISIBLE
            this.btnClear.setOnClickListener(this@SearchMsgActivity)
            this.etSeach.setOnEditorActionListener(this@SearchMsgActivity)
            this.etSeach.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // The clear button is visible only while the search box holds text.
                    if (s != null && s.isNotEmpty()) btnClear.visibility = View.VISIBLE
                    else btnClear.visibility = View.GONE
                }

            }
            )
        }

        CommonUtils.setBtnVisibration(binding.incTitle.btn2)
        binding.rvMessage.adapter = adapter
        loadMessages()

    }

    override fun bindLabels() {

        CommonUtils.sameTextOf("tit_identity", binding.tvTypeQuestion)
        CommonUtils.sameTextOf("tit_state", binding.titState)
        CommonUtils.sameTextOf("tit_tab_all", binding.rbId1)
        CommonUtils.sameTextOf("tit_student", binding.rbId2)
        CommonUtils.sameTextOf("tit_teacher", binding.rbId3)
        CommonUtils.sameTextOf("tit_tab_all", binding.rbState1)
        CommonUtils.sameTextOf("tit_unread", binding.rbState2)
        CommonUtils.sameTextOf("tit_read", binding.rbState3)
    }

    /**
     * -444 empties the list first, so the no-data view always sees an empty list. 6005 and 100
     * keep any existing rows. The spinner stops for every code.
     */
    override fun showError(code: Int, message: String?) {
        when (code) {
            -444 -> {
                adapter.clearItems()
                binding.incNodata.showNoData(code, adapter.getItems().isEmpty())
            }
            6005, 100 -> binding.incNodata.showNoData(
                code,
                adapter.getItems().isEmpty()
            )
            else -> super.showError(code, message)
        }
        binding.swipeRefresh.isRefreshing = false
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ctr_clear -> binding.incTitle.etSeach.setText("")
            R.id.ctr_thinking -> loadMessages()
        }
    }

    private fun loadMessages() {

        // Take two quick loads with seq 1 and 2. If load 1 answers after load 2 has started,
        // loadSeq is already 2, so load 1 returns without touching the list.
        val seq = ++loadSeq
        lifecycleScope.launch(dispatcher()) {
            binding.swipeRefresh.isRefreshing = true
            val data = try {
                // The search text is read when the coroutine runs, not when loadMessages is
                // called.
                viewModel.getMessagePage(msgType, page, pageSize, senderType, receiverType, readState, binding.incTitle.etSeach.text.toString()) as PageBean<MsgBean>
            } catch (e: Exception) {
                // A failure from a superseded request is swallowed. Only the latest request's
                // exception propagates.
                if (seq != loadSeq) return@launch
                throw e
            }
            if (seq != loadSeq) return@launch
            // True when the server's current page equals its total page count.
            isLastPage = data.totalPage == data.currPage
            binding.incNodata.hiddenNoData()
            // page == 1 makes setData replace the items instead of appending to them.
            adapter.setData(data.list, page == 1)
            binding.swipeRefresh.isRefreshing = false
            binding.incNodata.btnReload.visibility = View.GONE
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            loadMessages()
        }

        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false
    }

    override fun createBinding(): ActivitySearchMsgBinding = ActivitySearchMsgBinding.inflate(layoutInflater)


    inner class MessageAdapter : RecyclerView.Adapter<MessageViewHolder>(), View.OnClickListener {

        private val items = ArrayList<MsgBean>()

        fun clearItems() {
            items.clear()
            notifyDataSetChanged()
        }


        fun getItems() = items

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            val bean = items[position]
            //发件箱不要显示收件人名称
            if (msgType == "send") holder.binding.tvName.text = bean.msgFromName else holder.binding.tvName.text = bean.msgToName
            holder.binding.tvContent.text = bean.msgContent
            holder.binding.tvDate.text = CommonUtils.formatDate(bean.msgDate)

            when (bean.msgRead) {
                //设置 消息已读还是未读状态图标
                0 ->
                    holder.binding.ivReadState.setImageResource(R.mipmap.ic_state_unread)

                1 ->
                    holder.binding.ivReadState.setImageResource(R.mipmap.ic_state_read)
            }

            val senderType = if (msgType == "send") bean.msgFromType else bean.msgToType
            // Rows are recycled, so both images are cleared first. A role other than student or
            // teacher then leaves them blank instead of showing the previous row's pictures.
            holder.binding.ivType.setImageDrawable(null)
            holder.binding.ivHeadPic.setImageDrawable(null)

            if (senderType == "student") {
                holder.binding.ivType.setImageResource(R.mipmap.ic_role_student)  //消息发件类型小图标
                bean.stuHeadimgUrl?.let { ImageLoader.loadCircleCrop(it, holder.binding.ivHeadPic) }
            } else if (senderType == "teacher") {
                bean.teacherHeadimgUrl?.let { ImageLoader.loadCircleCrop(it, holder.binding.ivHeadPic) }
                holder.binding.ivType.setImageResource(R.mipmap.ic_role_teacher)   //消息发件类型小图标
            }

            // The bean is kept on the row view so the one shared click listener can tell which
            // message was tapped.
            holder.itemView.setTag(R.id.red_dot, bean)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val binding = ItemMessageBinding.inflate(LayoutInflater.from(parent.context))
            binding.root.setOnClickListener(this)
            return MessageViewHolder(binding)
        }

        fun setData(data: List<MsgBean>, isFirstPage: Boolean) {
            if (isFirstPage) items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size


        inner class MessageDialogListener : DialogHelper.DialogListener {
            /**
             * Confirming the dialog takes no further action.
             */
            override fun onConfirm() {

            }
        }


        override fun onClick(v: View) {
            val msgBean = v.getTag(R.id.red_dot) as MsgBean
            if (msgType == "send") {
                val view = LayoutInflater.from(this@SearchMsgActivity)
                        .inflate(R.layout.dialog_msg_content, null) as TextView
                view.text = msgBean.msgContent
                view.movementMethod = ScrollingMovementMethod.getInstance()
                // TextUtils.isEmpty also covers a null title, so the !! is reached only for a
                // non-empty title. An empty or null title gets the fixed fallback text.
                DialogHelper().showDialog(this@SearchMsgActivity, if (TextUtils.isEmpty(msgBean.msgTitle)) "无标题" else msgBean.msgTitle!!, view
                        , MessageDialogListener(), true
                )
                return
            }
            val view = LayoutInflater.from(this@SearchMsgActivity)
                    .inflate(R.layout.dialog_msg_content, null) as TextView
            view.text = msgBean.msgContent
            view.movementMethod = ScrollingMovementMethod.getInstance()
            // Messages outside the sent box open the detail screen, with the whole bean passed
            // under the "data" extra.
            val intent = Intent(this@SearchMsgActivity, MessageDetailActivity::class.java)
            intent.putExtra("data", msgBean)
            intent.launchFrom(this@SearchMsgActivity)
        }
    }

    inner class MessageViewHolder(val binding: ItemMessageBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The item was inflated without a parent and so has no layout params. This sets full
            // width and wrapped height.
            binding.root.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }


}

/*
 * Shows a searchable, filterable list of sent messages and opens the detail screen for a tapped
 * row. fastUI gets the remote source and wires the radio groups, search bar, keyboard action and
 * adapter, then loads once. Search clicks, the keyboard search action and filter changes all call
 * getNetData, which cancels the previous job and requests the current page with the keyword, the
 * recipient-type filter and the read filter. Filter listeners update their field and empty the
 * adapter before reloading, and showError controls the error layout and stops the spinner.
 */
package com.dratetia.studentmobilesim.index.message

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MsgBean
import com.dratetia.studentmobilesim.index.message.adapter.MsgOutAdapter
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.MsgSearchBinding
import unnamed.StudentRemoteSource

class SearchMsgOActivity : BaseActivity<MsgSearchBinding>(), OnEditorActionListener {

    /**
     * Set in fastUI; getNetData runs only after that assignment, since a lateinit read before it
     * throws.
     */
    private lateinit var viewModel : StudentRemoteSource
    /**
     * e.g. a response with currPage 2 and totalPage 2 sets true; 1 of 2 sets false.
     */
    private var isEnd = false
    private var currPage = 1
    /**
     * Lets each new search cancel the one still running so late results from old filters never
     * overwrite newer ones.
     */
    private var loadJob: Job? = null
    private val pageSize = 15
    private var msgToType = ""//选择收信人身份
    private var msgRead = ""
    /**
     * One instance for the activity; clear() empties it on filter changes.
     */
    private var msgAdapter = MsgOutAdapter(this)

    private fun getNetData() {
        // 创建一个新的协程并在其内部执行异步操作
        loadJob?.cancel()
        // An exception from getMsgData skips the rest of this block and goes to the handler from
        // getExceptionHandler(); the spinner is then stopped by showError.
        loadJob = lifecycleScope.launch(getExceptionHandler()) {
            binding.swipeRefresh.isRefreshing = true // 打开刷新圈圈
            // "send" with null in the sender slot and msgToType in the recipient slot; the keyword
            // is taken from the input at request time.
            val data = viewModel.getMsgData(
                "send",
                currPage,
                pageSize,
                null,
                msgToType,
                msgRead,
                binding.searchBar.keywordInput.text.toString()
            )
            // Uses the page numbers in the response, not the local counter.
            isEnd = data.totalPage == data.currPage
            binding.errorState.errorLayout.visibility = View.GONE
            // True as the flag only while currPage is 1, its starting value.
            msgAdapter.setData(data.list, currPage == 1)
            binding.swipeRefresh.isRefreshing = false //关闭刷新图标
            binding.errorState.errorLayout.visibility = View.GONE
        }
    }


    override fun fastUI() {
        // ViewModelProvider keeps this instance across configuration changes.
        viewModel = ViewModelProvider(this)[StudentRemoteSource::class.java]
        // 设置组件的监听器
        binding.typeGroup.setOnCheckedChangeListener(::onMsgTypeChanged)
        binding.readGroup.setOnCheckedChangeListener(::onMsgReadChanged)
        // No pull gesture; the widget only shows loading state set by getNetData and showError.
        binding.swipeRefresh.isEnabled = false
        binding.swipeRefresh.setColorSchemeResources(R.color.primaryColor)
        binding.searchBar.searchButton.apply {
            setImageResource(R.drawable.ic_round_check)
            // Routed to onClick's searchButton branch.
            setOnClickListener(this@SearchMsgOActivity)
            visibility = View.VISIBLE
        }
        binding.searchBar.filterButton.apply {
            setImageResource(R.drawable.ic_round_filter_list)
            setOnClickListener(this@SearchMsgOActivity)
            visibility = View.VISIBLE
        }
        // Routed to onClick's clearButton branch.
        binding.searchBar.clearButton.setOnClickListener(this)
        binding.searchBar.keywordInput.apply {
            setOnEditorActionListener(this@SearchMsgOActivity)
            // 设置搜索监听
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // The clear button tracks whether there is text, e.g. "abc" shows it and an empty
                // field, including after setText(""), hides it.
                override fun afterTextChanged(editable: Editable?) {
                    if (!editable.isNullOrEmpty() && editable.length > 0) {
                        binding.searchBar.clearButton.visibility = View.VISIBLE
                    } else {
                        binding.searchBar.clearButton.visibility = View.GONE
                    }
                }
            })
        }
        // Set before the first load so the results have somewhere to go.
        binding.recyclerView.adapter = msgAdapter
        // Initial request: empty keyword, filters at "".
        getNetData()
    }

    override fun getLayoutView(): MsgSearchBinding {
        return MsgSearchBinding.inflate(layoutInflater)
    }


    override fun onClick(v: View) {
        // Shared base handling first, then the ids handled here.
        super.onClick(v)
        when (v.id) {
            R.id.item -> {
                // Message rows must carry a MsgBean under R.id.tagObj, or this cast throws.
                val data = v.getTag(R.id.tagObj) as MsgBean
                // The detail screen receives the bean under "data"; putExtra compiles only because
                // MsgBean is Serializable or Parcelable.
                val intent = Intent(v.context, MessageDetailActivity::class.java)
                intent.putExtra("data", data)
                startActivity(intent)
            }

            R.id.searchButton -> {
                getNetData()
            }

            R.id.clearButton -> {
                // Empties the field without reloading; results stay until the next search.
                binding.searchBar.keywordInput.setText("")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 为系统栏留出上下内边距，避免控件被遮挡
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                top = systemBars.top,
                bottom = systemBars.bottom
            )
            // CONSUMED keeps child views from receiving and padding for the same insets again.
            WindowInsetsCompat.CONSUMED
        }
    }


    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 执行搜索逻辑
            getNetData()
        }
        // false means not consumed, so default keyboard handling continues; other action ids do
        // nothing here.
        return false
    }

    private fun onMsgReadChanged(group: RadioGroup, idx: Int) {
        when (idx) {
            R.id.tagRead0 -> msgRead = ""
            R.id.tagRead1 -> msgRead = "0"
            R.id.tagRead2 -> msgRead = "1"
        }
        // An unmatched id keeps the previous msgRead but still clears and reloads.
        msgAdapter.clear()
        getNetData()
    }

    private fun onMsgTypeChanged(group: RadioGroup, idx: Int) {
        when (idx) {
            R.id.typeAll -> msgToType = ""
            R.id.typeStudent -> msgToType = "student"
            R.id.typeTeacher -> msgToType = "teacher"
        }
        // Emptying first hides rows of the previous recipient filter during the new request.
        msgAdapter.clear()
        getNetData()
    }

    override fun showError(code: Int, message: String?) {
        when (code) {
            -444 -> {
                // After clear() the empty flag passed next is always true for this code.
                msgAdapter.clear()
                showErrorView(binding.errorState,code, msgAdapter.getDataList().isEmpty())
            }
            100, 6005 -> {
                // The flag reports whether any rows are on screen when the error arrives.
                showErrorView(binding.errorState,code, msgAdapter.getDataList().isEmpty())
            }

            else -> super.showError(code, message)
        }
        // Stops the spinner for every code, including requests that threw before reaching their
        // own spinner-off line.
        binding.swipeRefresh.isRefreshing = false //关闭刷新图标
    }

    override fun upDateLanguage() {
        AppUtils.textViewSetValue("tit_identity", binding.identityTitle)//身份
        AppUtils.textViewSetValue("tit_state", binding.stateTitle)//状态
        AppUtils.textViewSetValue("tit_tab_all", binding.typeTabAll)//全部
        AppUtils.textViewSetValue("tit_student", binding.typeTabStudent)//学生
        AppUtils.textViewSetValue("tit_teacher", binding.typeTabTeacher)//老师
        // "tit_tab_all" is reused for both "all" tabs.
        AppUtils.textViewSetValue("tit_tab_all", binding.readTabAll)//全部-已读
        AppUtils.textViewSetValue("tit_unread", binding.unreadTab)//未读
        AppUtils.textViewSetValue("tit_read", binding.readTab)//已读
    }
}

/*
 * Shows one question with its paged list of replies and lets the user reply, edit or delete. The
 * screen is started with a parcelable "bean" and closes if it is missing. upDate fills the header
 * and loads the list, and it first resolves a reply up to its root question. getQuestionAnswerList
 * pages through the replies: it is driven by pull-to-refresh, by scrolling to the bottom and by
 * reloads after changes. syscourseAskId is the reply target. It is shared by upDate, the click
 * handlers, addAnswer and keyBoardHide.
 */
package com.dratetia.studentmobilesim.index.question

import android.app.Dialog
import android.os.Build
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.SoftKeyBoardListener
import kotlinx.coroutines.launch
import unnamed.ActivityQuestionAnswerBinding
import unnamed.BaseActivity
import unnamed.AppContext
import unnamed.StudentApiClient
import unnamed.UserSession
import java.util.HashMap

/**
 * 问答详情界面
 */
class QuestionAnswerActivity : BaseActivity<ActivityQuestionAnswerBinding>(), SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
    /**
     * 当前问题对象，初始和刷新时更新
     */
    lateinit var questionBean : SysCourseAskBean      // 问题对象
    /**
     * Receives the loaded pages through setData. The first page replaces the list and later pages
     * are passed with the end flag.
     */
    private val adapter = AnswerAdapter(this)

    /**
     * Highest page loaded so far, counting from 1. Reloads ask for currPage * 15 items in one
     * request, so every page already shown is fetched again. For example, with currPage 3 the
     * request asks for 45 items.
     */
    var currPage = 1
    /**
     * Target of the next reply. upDate sets it to the question, tapping another user's reply
     * changes it, and keyBoardHide resets it when the input is empty.
     */
    var syscourseAskId = ""     // 用户选择的问答对象id,仅用于回复
    var syscourseAskRoot = ""
    /**
     * Read once when the activity is built. It is compared with syscourseUser to decide which
     * items the user may edit or delete.
     */
    var userId: String = UserSession.getToken().stuId

    lateinit var viewModel: StudentApiClient

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[StudentApiClient::class.java]
        // From API 33 the typed getParcelableExtra is used. Older platforms only have the untyped
        // form.
        val bean: SysCourseAskBean? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  // 对应 android13
            intent.getParcelableExtra("bean", SysCourseAskBean::class.java)
        } else {
            intent.getParcelableExtra("bean")
        }
        // 当前问题对象使用前检查 不应该null
        if (bean == null) {
            finish()
            return
        } else {
            questionBean = bean
        }
        binding.headerLayout.headerContainer.setOnClickListener(this)
        //----------------actionbar----------
        initActionBar(AppUtils.getInternationalizationString(R.string.tit_question_details, "tit_question_details"))

        binding.listSection.listContent.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.listSection.listContent.swipeRefresh.setColorSchemeResources(R.color.colorAccent)
        // A pull resets paging so the list is rebuilt from the first 15 items.
        binding.listSection.listContent.swipeRefresh.setOnRefreshListener {
            currPage = 1
            getQuestionAnswerList(syscourseAskRoot, 1, 15)
        }
        binding.listSection.listContent.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The isRefreshing check keeps a second page request from starting while one is
                // still running, because getQuestionAnswerList sets the flag at the start of each
                // load. isEnd stops paging after the last page.
                if (AppUtils.isVisBottom(binding.listSection.listContent.recyclerView) // 是否已滑动到底部
                    && !binding.listSection.listContent.swipeRefresh.isRefreshing && !isEnd) {
                    currPage += 1
                    getQuestionAnswerList(syscourseAskRoot,currPage, 15)
                }
            }
        })
        binding.sendButton.setOnClickListener(this)
        binding.listSection.listContent.recyclerView.adapter = adapter
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(this)
        upDate()
    }
    /**
     * Set from the last response; true when the server's current page equals its total page count.
     */
    private var isEnd = false

    /**
     * 获取问答列表
     * currentIndex 当前页码，从1开始
     * pageSize     分页大小
     */
    fun getQuestionAnswerList(root:String,currentIndex:Int,pageSize:Int) {
        // 请求服务数据 使用异步协程
        lifecycleScope.launch(exceptionHandler) {
            // lifecycleScope runs on the main thread, so it is safe to touch the views here and
            // after the suspending call.
            binding.listSection.listContent.swipeRefresh.isRefreshing = true
            val result: PageBean<SysCourseAskBean> = try {
                viewModel.getAnswerList(root, currentIndex, pageSize)
            } catch (e: Exception) {
                binding.listSection.listContent.swipeRefresh.isRefreshing = false // 取消加载中的进度条
                // Undoes the page increment from the scroll listener, so the same page is
                // requested again on the next scroll. For example, if loading page 4 fails,
                // currPage goes back to 3. Page 1 is never rolled back. The exception is rethrown
                // so the coroutine's exceptionHandler still handles it.
                if (currentIndex > 1 && currPage == currentIndex) {
                    currPage -= 1
                }
                throw e
            }
            // Compares the response's own paging fields. A reload with a larger page size
            // therefore reports the end based on that size.
            isEnd = (result.currPage == result.totalPage) // 是否处于尾页
            // Maps each reply id to its author name, probably so the adapter can name whoever is
            // replied to.
            val userNameMap = HashMap<String, String>()
            result.list.forEach {
                userNameMap[it.syscourseAskId] = it.userName
            }
            var isReload=false
            if(currentIndex==1){
                isReload = true  // 第一页，代表刷新
            }
            // A request for page 1 always replaces the list, and any other page is appended.
            adapter.setData(isReload, result.list, userNameMap, isEnd)
            binding.listSection.listContent.swipeRefresh.isRefreshing = false // 取消加载中的进度条
        } // ,,end launch
    }

    /**
     * 根据问题id获取问答内容
     */
    private fun getQuestion(id:String) {
        // 请求服务数据 使用异步协程
        lifecycleScope.launch(exceptionHandler) {
            // Replaces the shown question and redraws, which also reloads the reply list.
            questionBean = viewModel.getAskById(id)
            upDate()
        }
    }

    /**
     * Only a top-level item (syscourseAskLevel 1) is drawn as the header. Any other level first
     * fetches its root question, and then this method runs again with that question.
     */
    private fun upDate() {
        if(questionBean.syscourseAskLevel==1) {
            //update virew
            binding.headerLayout.userName.text =  questionBean.userName
            binding.headerLayout.content.text = questionBean.syscourseAskContent
            binding.headerLayout.lessonType.text = questionBean.lessonTypeName
            binding.headerLayout.date.text = AppUtils.formatDateServer(questionBean.syscourseAskDate)
            // The localized template holds the placeholder "*$*", which is replaced with the
            // answer count.
            binding.headerLayout.ansCount.text = AppUtils.getInternationalizationString(R.string.unit_count_ans, "unit_count_ans").replace("*$*",  questionBean.ansCount.toString())
            ImageUtils.showImgUrl(questionBean.photoUrl, binding.headerLayout.image)
            // key
            syscourseAskId = questionBean.syscourseAskId
            // The list is keyed by the root id, while replies without a chosen target go to the
            // question's own id.
            syscourseAskRoot = questionBean.syscourseAskRoot
            // list
            getQuestionAnswerList(syscourseAskRoot,1, currPage * 15)
            // menu
            if (questionBean.syscourseUser == userId) {
                (binding.toolbarLayout.editButton as ImageButton).setImageResource(R.drawable.edit)
                (binding.toolbarLayout.editButton as ImageButton).setOnClickListener(this)
                (binding.toolbarLayout.editButton as ImageButton).visibility = View.VISIBLE
                // 登录用户本人的问题,可以删除
                binding.headerLayout.deleteButton.visibility = View.VISIBLE
                binding.headerLayout.deleteButton.setOnClickListener(this)
            } else {
                binding.headerLayout.deleteButton.visibility = View.GONE
            }
        }
        else {
            // 如果当前查看的是回复,则重新获取所在的问题再刷新
            getQuestion(questionBean.syscourseAskRoot)
        }
    }

    /**
     * 删除问答
     */
    private fun deleteAsk(bean: SysCourseAskBean) {
        // The inflated layout root must be a TextView, because it is cast directly to one.
        val view  = LayoutInflater.from(this).inflate(R.layout.textview_layout, null)
        val questionText: TextView = view as TextView
        questionText.maxLines=1// 最多显示1行
        questionText.gravity = Gravity.CENTER  // 居中显示 适合单行
        questionText.ellipsize= TextUtils.TruncateAt.END// 显示省略号
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        questionText.text =  bean.syscourseAskContent
        // onbtn1 is the confirm button, and only it starts the delete. Cancel and the second
        // button do nothing.
        DialogUtils().showTwoBDialog(this, AppUtils.getInternationalizationString(R.string.lab_delete_tip, "lab_delete_tip"), questionText,
            object : DialogUtils.DialogClick {
                override fun onCancel() {

                }

                override fun onbtn1() {// 点击了确定
                    // The deletion runs in a coroutine with the shared exceptionHandler, so a
                    // failed request does not crash the dialog callback.
                    lifecycleScope.launch(exceptionHandler) {
                        deleteAskItem(bean)
                    }
                }

                override fun onbtn2() {
                }
            }, true
        )
    }

    /**
     * 删除问答
     */
    private fun deleteQuestion(bean: SysCourseAskBean) {
        // Same single-line preview dialog as deleteAsk. Only the action on confirm differs.
        val view  = LayoutInflater.from(this).inflate(R.layout.textview_layout, null)
        val questionText: TextView = view as TextView
        questionText.maxLines=1// 最多显示1行
        questionText.gravity = Gravity.CENTER  // 居中显示 适合单行
        questionText.ellipsize= TextUtils.TruncateAt.END// 显示省略号
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        questionText.text =  bean.syscourseAskContent
        DialogUtils().showTwoBDialog(this, AppUtils.getInternationalizationString(R.string.lab_delete_tip, "lab_delete_tip"), questionText,
            object : DialogUtils.DialogClick {
                override fun onCancel() {

                }

                override fun onbtn1() {// 点击了确定
                    lifecycleScope.launch(exceptionHandler) {
                        deleteQuestionItem(bean)
                    }
                }

                override fun onbtn2() {
                }
            }, true
        )
    }

    /**
     * 编辑问答
     */
    private fun editAnswer(sysCourseAskItemId: String, oldStr: String) {
        // Opens an input dialog filled with oldStr. The dialog is passed to editAnswerOnOk, so
        // that step decides when it closes.
        DialogUtils().showEditInputAnswerDialog(binding.rootLayout,this, null, AppUtils.getInternationalizationString(R.string.tit_my_question, "tit_my_question"),
            object : DialogUtils.DialogClickEditText {
                override fun onOk(dialog: Dialog, inputText: String) {
                    lifecycleScope.launch(exceptionHandler) {
                        editAnswerOnOk(sysCourseAskItemId, inputText,dialog)
                    }
                }
            }, oldStr)
    }

    override fun getLayoutView(): ActivityQuestionAnswerBinding {
        return ActivityQuestionAnswerBinding.inflate(layoutInflater)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.send_button->{  // 添加回复
                addAnswer()
            }
            R.id.contentLayout->{  // 点击回复
                // The tapped row carries its bean under R.id.tag. A missing or wrong tag fails the
                // cast.
                val bean: SysCourseAskBean = view.getTag(R.id.tag) as SysCourseAskBean
                // Tapping someone else's reply makes it the reply target and opens the keyboard.
                // Tapping your own reply offers to delete it instead.
                if (bean.syscourseUser != userId) {
                    syscourseAskId = bean.syscourseAskId
                    binding.inputEdit.hint = AppUtils.getInternationalizationString(R.string.tit_write_reply, "tit_write_reply") + " " + bean.userName
                    binding.inputEdit.requestFocus()
                    val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.showSoftInput(binding.inputEdit, 0)
                } else {
                    deleteAsk(bean)  // 删除操作
                }
            }
            R.id.edit_button->{
                // Edits the question shown in the header, not a reply.
                editAnswer(questionBean.syscourseAskId,questionBean.syscourseAskContent)
            }
            R.id.delete_button->{
                deleteQuestion(questionBean)
            }
            R.id.header_container->{  //显示已保存的问题内容
                // Shows the full question text in a dialog, up to 10 visible lines with scrolling.
                // All buttons only close it.
                val textView = TextView(this)
                textView.setTextColor(getColor(R.color.textHintColor))
                textView.maxLines=10
                textView.movementMethod= ScrollingMovementMethod.getInstance()
                textView.text =  questionBean.syscourseAskContent
                DialogUtils().showTwoBDialog(this, AppUtils.getInternationalizationString(R.string.tit_question_details, "tit_question_details"), textView,
                    object : DialogUtils.DialogClick {
                        override fun onCancel() {
                        }

                        override fun onbtn1() {
                        }

                        override fun onbtn2() {
                        }
                    }, true)
            }
            R.id.edit_container->{  // 点击编辑图标
                // Unlike a content tap, this sets the reply target even for the user's own item.
                val bean: SysCourseAskBean = view.getTag(R.id.tag) as SysCourseAskBean
                syscourseAskId = bean.syscourseAskId
                binding.inputEdit.hint = AppUtils.getInternationalizationString(R.string.tit_write_reply, "tit_write_reply") + " " + bean.userName
                binding.inputEdit.requestFocus()
                val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(binding.inputEdit, 0)
            }
            R.id.delete_container->{  // 删除回复
                val bean: SysCourseAskBean = view.getTag(R.id.tag) as SysCourseAskBean
                deleteAsk(bean)
            }
        }

    }

    /**
     * 添加回复
     */
    private fun addAnswer() {
        val newAnswer: String = binding.inputEdit.text.toString()
        // A reply needs both text and a target. Otherwise only a toast is shown.
        if (newAnswer.isNotEmpty()&&!TextUtils.isEmpty(syscourseAskId)) {
            lifecycleScope.launch(exceptionHandler) {
                // If addAnswer throws, the lines below are skipped. The dialog is then closed by
                // showError or keyBoardShow.
                AppUtils.createProgressDialog(this@QuestionAnswerActivity, null)
                viewModel.addAnswer(syscourseAskId,newAnswer)
                binding.inputEdit.setText("")
                AppUtils.dismissProgressDialog()
                // Reloads every page loaded so far, so the new reply shows without losing scroll
                // depth.
                getQuestionAnswerList(questionBean.syscourseAskRoot,1, currPage * 15)
                // Tells other screens that the question data changed. This activity also handles
                // this event type in subscribeEventBut.
                AppContext.getInstance().postMessage(null, Constant.QUESTION_INTERACT_DATA_UPDATE)// 发送数据变化的广播事件
                // Called directly so the focus, hint and reply target are reset even if the
                // keyboard stays open.
                keyBoardHide(0)
            }
        } else AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_context_not_null, "lab_context_not_null"))
    }



    override fun showError(errorId: Int, errorMsg: String?) {
        super.showError(errorId, errorMsg)
        // Closes any progress dialog that addAnswer left open when its request failed.
        AppUtils.dismissProgressDialog()
    }

    override fun subscribeEventBut(event: MessageEvent) {
        when (event.type) {
            Constant.QUESTION_INTERACT_DATA_UPDATE -> {
                // Reloads the root question, which redraws the header and reloads the replies.
                getQuestion(questionBean.syscourseAskRoot)
            }
        }
    }

    override fun upDateLanguage() {
        super.upDateLanguage()
        // questionBean is lateinit and stays unset when the intent had no bean, so it is checked
        // before it is read.
        if (::questionBean.isInitialized&&questionBean.syscourseUser==userId) {
            binding.headerLayout.deleteButton.text =  AppUtils.getInternationalizationString(R.string.btn_delete, "btn_delete")
        }
        binding.inputEdit.hint = AppUtils.getInternationalizationString(R.string.lab_please_input, "lab_please_input")
        binding.sendButton.text = AppUtils.getInternationalizationString(R.string.btn_send, "btn_send")

    }

    override fun keyBoardShow(height: Int) {
        // Showing the keyboard also closes any progress dialog that is still visible.
        AppUtils.dismissProgressDialog() // 打开键盘时 让加载对话框消失
    }

    override fun keyBoardHide(height: Int) {
        binding.inputEdit.clearFocus()// 取消控件的聚焦
        // Only a blank input resets the target. A draft reply keeps the user's chosen target and
        // hint.
        if (binding.inputEdit.text.isEmpty()) {
            binding.inputEdit.hint = AppUtils.getInternationalizationString(R.string.lab_please_input, "lab_please_input")
            syscourseAskId = questionBean.syscourseAskId
        }
    }

}

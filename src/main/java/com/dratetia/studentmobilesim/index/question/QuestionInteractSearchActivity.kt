/*
 * Searches and pages through course questions. The keyword from the search bar, the type picked in
 * the radio group and a page number go to StudentApiClient.getAskList, and the result fills
 * QuestionSearchAdapter. Every new query (search button, keyboard search action, type change,
 * pull-to-refresh) starts again at page 1 and replaces the list, while scrolling to the bottom
 * appends the next page until isEnd is set. The adapter sends row clicks back to onClick, which
 * opens the question or, for the user's own rows, asks whether to delete it. After a delete, every
 * loaded row is fetched again and an update message is posted.
 */
package com.dratetia.studentmobilesim.index.question

import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils

import kotlinx.coroutines.launch

import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.QuestionInteractSearchBinding
import unnamed.StudentApiClient

class QuestionInteractSearchActivity: BaseActivity<QuestionInteractSearchBinding>(),TextView.OnEditorActionListener {
    /**
     * Page index of the last loaded page; it advances once a later page loads, and every
     * new query resets it to 1.
     */
    private var currPage = 1
    /**
     * Filter sent to getAskList: "all", "my_ques" or "my_answer", set from the checked button
     * of binding.typeRadioGroup.
     */
    var selectType = "all"

    private lateinit var questionAdapter: QuestionSearchAdapter
    /**
     * Set true when the last response's currPage equals its totalPage; it stops the scroll
     * listener from asking for more pages until a new load sets it false again.
     */
    private var isEnd = false
    /**
     * Obtained in fastUI; every list and delete request goes through it.
     */
    private lateinit var viewModel : StudentApiClient

    override fun getLayoutView(): QuestionInteractSearchBinding {
        return QuestionInteractSearchBinding.inflate(layoutInflater)
    }

    override fun upDateLanguage() {
        super.upDateLanguage()
        binding.typeTitle.text =
            AppUtils.getInternationalizationString(R.string.tit_question_type,"tit_question_type")
        binding.checkAll.text =
            AppUtils.getInternationalizationString(R.string.tit_question_all,"tit_question_all")
        binding.cmMyQuestion.text =
            AppUtils.getInternationalizationString(R.string.tit_question_mine,"tit_question_mine")
        binding.cmMyAns.text =
            AppUtils.getInternationalizationString(R.string.tit_question_ans,"tit_question_ans")
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[StudentApiClient::class.java]
        initActionBar("")
        questionAdapter = QuestionSearchAdapter(this)
        binding.searchRecycler.layoutManager=LinearLayoutManager(this)
        binding.searchRefresh.setColorSchemeResources(R.color.blue)

        binding.searchRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Loads the next page only when all three hold: the list is at the bottom, the
                // refresh spinner is off (getQAList keeps it on while a request runs), and the
                // last response wasn't the final page. Without the spinner check, each scroll
                // event could request the same page again.
                if (AppUtils.isVisBottom(binding.searchRecycler) && !binding.searchRefresh.isRefreshing && !isEnd) {
                    getQAList(selectType,currPage+1,binding.searchBar.editSearch.text.toString())
                }
            }
        })
        binding.searchRefresh.setOnRefreshListener {
            currPage=1
            getQAList(selectType,currPage,binding.searchBar.editSearch.text.toString())
        }
        binding.searchRecycler.adapter=questionAdapter
        binding.searchBar.btnSearch.setImageResource(R.mipmap.head_icon)
        binding.searchBar.btnSearch.visibility= View.VISIBLE
        binding.searchBar.btnSearch.setOnClickListener(this)
        binding.searchBar.editSearch.setOnEditorActionListener(this)
        // Switching the type drops the loaded pages and queries page 1 of the new filter with the
        // current keyword.
        binding.typeRadioGroup.setOnCheckedChangeListener { _, checkId ->
            run {
                when(checkId){
                    R.id.checkAll->selectType="all"
                    R.id.cmMyQuestion->selectType="my_ques"
                    R.id.cmMyAns->selectType="my_answer"
                }
                currPage=1
                getQAList(selectType,currPage,binding.searchBar.editSearch.text.toString())
            }
        }
        // The first load uses no keyword, the "all" type and page 1.
        getQAList(selectType,currPage)
    }

    /**
     * Requests one page and shows it: page 1 replaces the adapter's rows, and any other page is
     * appended. The currPage parameter shadows the field, so the field is written through this@
     * and is only ever raised; a page-1 reload leaves a higher page count in place. If getAskList
     * throws, the exception goes to getExceptionHandler and the lines after it are skipped,
     * including turning the spinner off.
     */
    private fun getQAList(selectType: String, currPage:Int, keyword:String?= null, pageSize:Int=15){
        lifecycleScope.launch(getExceptionHandler()) {
            binding.searchRefresh.isRefreshing = true
            val sysCourseAskBean =
                viewModel.getAskList(selectType,currPage,pageSize,keyword= keyword)
            // Example: a response with currPage 3 and totalPage 3 marks the end, while currPage 2
            // with totalPage 3 still lets scrolling load page 3.
            isEnd = sysCourseAskBean.currPage == sysCourseAskBean.totalPage
            binding.searchEmpty.root.visibility=View.GONE
            questionAdapter.setData(currPage==1,sysCourseAskBean.list)
            if (currPage > this@QuestionInteractSearchActivity.currPage) this@QuestionInteractSearchActivity.currPage = currPage
            binding.searchRefresh.isRefreshing = false
        }
    }


    /**
     * Error key -444 is handled as an empty search result: the rows are cleared and the empty view
     * shows its message. Other keys go to the base handling. In both cases the spinner and any
     * progress dialog left open by a delete are closed.
     */
    override fun showError(errorKey: Int, errorMSG: String?) {
        if(errorKey == -444){
            questionAdapter.clear()
            binding.searchEmpty.root.visibility = View.VISIBLE
            binding.searchEmpty.emptyText.text=AppUtils.getInternationalizationString(R.string.net_search_null,"net_search_null")
        }else super.showError(errorKey, errorMSG)
        binding.searchRefresh.isRefreshing = false
        AppUtils.dismissProgressDialog()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            //查询题
            R.id.btnSearch -> {
                currPage=1
                getQAList(selectType,currPage,binding.searchBar.editSearch.text.toString())
            }
            //答疑
            R.id.item_question_content -> {
                // The adapter stores each row's bean under tag_common_obj when it binds the row,
                // so the clicked view gives back the question it shows.
                val sysCourseAskBean = v.getTag(R.id.tag_common_obj) as SysCourseAskBean
                val intent=Intent(this,QuestionAnswerActivity::class.java)
                intent.putExtra("bean",sysCourseAskBean)
                startActivity(intent)
            }
            //删除
            R.id.question_response_tv ->{
                val sysCourseAskBean = v.getTag(R.id.tag_common_obj) as SysCourseAskBean
                showDeleteDialog(sysCourseAskBean)
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            currPage = 1
            getQAList(selectType, currPage, binding.searchBar.editSearch.text.toString())
        }
        // Returning false leaves the editor action unconsumed, so the default handling for the
        // action still runs after the search starts.
        return false
    }

    /**
     * Shows a confirm dialog whose body is the question text in one ellipsized 14sp line. Only the
     * first button starts deletion; the other button and cancel do nothing. The progress dialog
     * opened on confirm is dismissed at the end of deleteAnswer or in showError.
     */
    private fun showDeleteDialog( sysCourseAskBean: SysCourseAskBean){
        val textView =
            LayoutInflater.from(this).inflate(R.layout.item_del_pop_tranlate, null) as TextView
        textView.setMaxLines(1)
        textView.gravity = Gravity.CENTER
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        textView.setText(sysCourseAskBean.syscourseAskContent)
        DialogUtils().showTwoBDialog(
            this,
            AppUtils.getInternationalizationString(R.string.lab_delete_tip, "lab_delete_tip"),
            textView,
            object : DialogUtils.DialogClick {
                override fun onbtn1() {
                    AppUtils.createProgressDialog(this@QuestionInteractSearchActivity,null)
                    deleteAnswer(sysCourseAskBean.syscourseAskId, sysCourseAskBean.syscourseAskRoot,
                        sysCourseAskBean.syscourseAskLeft,
                        sysCourseAskBean.syscourseAskRight)
                }

                override fun onbtn2() {
                }

                override fun onCancel() {
                }
            },
            true
        )
    }

    private fun deleteAnswer(courseAskId: String,askRoot:String,askLeft:Int,askRight:Int){
        lifecycleScope.launch(getExceptionHandler()) {
            // The reload and the update broadcast run only after deleteAsk returns without
            // throwing.
            viewModel.deleteAsk(askLeft,askRight,courseAskId,askRoot)
            // The named currPage=1 sets the parameter, while currPage*15 reads the field, so every
            // row loaded so far comes back as one page. With the field at 3, the request is page 1
            // of 45 rows. The field stays at 3 because 1 is not larger, so the next scroll asks
            // for page 4 of 15, which continues from row 45.
            getQAList(selectType,currPage=1,keyword = binding.searchBar.editSearch.text.toString(),pageSize=currPage*15)
            // Posts QUESTION_INTERACT_DATA_UPDATE through AppContext so subscribers to that type
            // reload their data.
            AppContext.getInstance().postMessage(null, Constant.QUESTION_INTERACT_DATA_UPDATE)
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Handles the same update message as deleteAnswer does: every loaded row is reloaded in one
     * request and the page count is kept.
     */
    override fun subscribeEventBut(messageEvent: MessageEvent) {
        if (messageEvent.type == Constant.QUESTION_INTERACT_DATA_UPDATE){
            getQAList(selectType,currPage=1,keyword = binding.searchBar.editSearch.text.toString(), pageSize=currPage*15)
        }
    }

}

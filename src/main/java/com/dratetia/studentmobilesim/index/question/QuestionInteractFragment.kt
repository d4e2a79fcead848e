/*
 * Shows a paged, pull-to-refresh list of course questions, with a slide-down filter panel for
 * question type and teaching scheme, and with dialogs to ask and delete questions. Three fields
 * carry the current query: the loaded page count, the type filter and the scheme id. Every list
 * reload goes through getQAList, which launches its own coroutine on lifecycleScope. Adding,
 * deleting and the update event refetch page 1 with a page size of currPage * 15, so the rows
 * already shown stay on screen. fastUI must run first, because it creates the view model and both
 * adapters that every other method uses.
 */
package com.dratetia.studentmobilesim.index.question

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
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
import com.dratetia.studentmobilesim.utils.showErrorView
import com.dratetia.studentmobilesim.utils.startActivityInFade
import kotlinx.coroutines.launch
import unnamed.MmkvStore
import unnamed.BaseFragment
import unnamed.QuestionInteractBinding
import unnamed.QuestionInteractViewModel
import unnamed.UserSession

class QuestionInteractFragment : BaseFragment<QuestionInteractBinding>() {

    private lateinit var viewModel: QuestionInteractViewModel
    private lateinit var questionAdapter: QuestionAdapter
    private lateinit var teachSchemeAdapter: TeachSchemeAdapter

    /**
     * This is the highest page loaded so far. getQAList raises it only for pages above 1, while
     * refresh, filter, reset and language changes set it back to 1.
     */
    private var currPage: Int = 1
    /**
     * It holds one of "all", "my_ques" or "my_answer". The value is sent as the type to
     * questionInteracts, and upDateLanguage uses it to pick the title.
     */
    private var selectType: String = "all"
    /**
     * The id stays null until the filter is applied or a question is added. Reset stores an empty
     * string, not null.
     */
    private var teachSchemeDetailId: String? = null

    private fun showAddAskDialog(title: String) {
        //可选专业课程为空时重新获取
        if (teachSchemeAdapter.isNull()) {
            getSchemeList()
        }
        DialogUtils().showEditInputAnswerDialog(binding.root, activity, teachSchemeAdapter, title, object : DialogUtils.DialogClickEditText {
            override fun onOk(dialog: Dialog, content: String) {
                //当前选择的id为空说明没有进行选择操作
                val _teachSchemeDetailId = teachSchemeAdapter.getTeachSchemeDetailId()
                // When no scheme is picked, only a toast is shown and the dialog stays open, so
                // the user can pick one and press OK again.
                if (!TextUtils.isEmpty(_teachSchemeDetailId)) {
                    AppUtils.createProgressDialog(activity, null)
                    addAnswer(_teachSchemeDetailId, content)
                    dialog.dismiss()
                } else {
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tit_question_no_teachid, "tit_question_no_teachid"))
                }
            }
        })
    }

    private fun showDeleteDialog(bean: SysCourseAskBean) {
        //删除提示
        val tv = LayoutInflater.from(context).inflate(R.layout.item_text_article, null) as TextView
        tv.maxLines = 1
        tv.gravity = Gravity.CENTER
        tv.ellipsize = TextUtils.TruncateAt.END
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tv.text = bean.syscourseAskContent

        DialogUtils().showTwoBDialog(context, AppUtils.getInternationalizationString(R.string.lab_delete_tip, "lab_delete_tip"), tv, object : DialogUtils.DialogClick {
            override fun onCancel() {}

            // The first button confirms the delete. The progress dialog it opens is closed in
            // deleteAnswer once the reload starts, and showError also closes it.
            override fun onbtn1() {
                AppUtils.createProgressDialog(activity, null)
                deleteAnswer(bean.syscourseAskId, bean.syscourseAskRoot, bean.syscourseAskLeft, bean.syscourseAskRight)
            }

            override fun onbtn2() {}
        }, true)
    }

    /**
     * 切换筛选界面的显示与隐藏
     */
    private fun toggleTermList() {
        // The container's visibility decides the direction. Opening also shows the panel with a
        // slide animation, hides the add button and fetches schemes if the adapter has none.
        if (binding.filter.filterContainer.visibility == View.GONE) {
            binding.filter.filterPanel.visibility = View.VISIBLE
            binding.filter.filterPanel.animation =
                    AnimationUtils.loadAnimation(activity, R.anim.slide_down_up)
            binding.filter.filterPanel.animation.start()
            binding.filter.filterContainer.visibility = View.VISIBLE
            binding.addFab.visibility = View.GONE
            //如果可选专业课程为空，获取它
            if (teachSchemeAdapter.isNull()) {
                getSchemeList()
            }
        } else {
            binding.filter.filterContainer.visibility = View.GONE
            binding.addFab.visibility = View.VISIBLE
        }
    }

    override fun getLayoutView(): QuestionInteractBinding =
        QuestionInteractBinding.inflate(layoutInflater)

    override fun fastUI() {
        // The view model is created before anything else, because every loader below reads
        // viewModel.
        viewModel = ViewModelProvider(this).get(QuestionInteractViewModel::class.java)
        //windown bar atuo fit
        binding.container.setPadding(0, MmkvStore.getInt("SYSTEM_BARS_IN_SETS_TOP", 0), 0, 0)
        initAppBar()
        questionAdapter = QuestionAdapter(this)
        teachSchemeAdapter = TeachSchemeAdapter()
        binding.listContent.listLayout.recycler.layoutManager = LinearLayoutManager(context)
        binding.listContent.listLayout.refresh.setColorSchemeResources(R.color.colorAccent)
        binding.listContent.listLayout.recycler.adapter = questionAdapter
        binding.filter.schemeRecycler.adapter = teachSchemeAdapter
        // All these clicks go to this fragment's onClick, which dispatches on the view id.
        binding.addFab.setOnClickListener(this)
        binding.filter.maskView.setOnClickListener(this)
        binding.filter.confirmButton.setOnClickListener(this)
        binding.filter.resetButton.setOnClickListener(this)
        binding.filter.filterPanel.setOnClickListener(this)
        binding.replyBanner.setOnClickListener(this)
        binding.listContent.listLayout.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // For example, with 2 pages loaded, reaching the bottom requests page 3 of 15
                // rows. isEnd stops further loads after the last page.
                if (AppUtils.isVisBottom(binding.listContent.listLayout.recycler)
                        && !binding.listContent.listLayout.refresh.isRefreshing && !isEnd()) {
                    // The page number is raised once the next page has loaded. Loads are blocked
                    // while refreshing or once the end is reached.
                    getQAList(teachSchemeDetailId, selectType, currPage + 1)
                }
            }
        })
        // A pull keeps only the first page: it fetches page 1 of 15 rows and sets currPage back to
        // 1, dropping any deeper pages.
        binding.listContent.listLayout.refresh.setOnRefreshListener {
            currPage = 1
            getQAList(teachSchemeDetailId, selectType, 1)
        }

        // Both loads start in separate coroutines, and neither waits for the other.
        getSchemeList()
        getQAList(teachSchemeDetailId, selectType, currPage)
    }

    /**
     * The fetched list replaces the data in teachSchemeAdapter. Both codes are passed through to
     * teachScheme, and every call in this class leaves them null.
     */
    private fun getSchemeList(lTPCode: String? = null, lTDCode: String? = null) {
        lifecycleScope.launch(exceptionHandler) {
            val teachSchemes = viewModel.teachScheme(lTPCode, lTDCode)
            teachSchemeAdapter.setData(teachSchemes)
        }
    }

    private fun addAnswer(teachSchemeDetailId: String, sysCourseAskContent: String) {
        lifecycleScope.launch(exceptionHandler) {
            viewModel.addAsk(teachSchemeDetailId, sysCourseAskContent)
            // After a question is added, the type filter goes back to all, in both the radio group
            // and selectType, and the title is reset to match.
            binding.filter.typeGroup.check(R.id.filter_all)
            selectType = "all"
            binding.appBar.title.text = AppUtils.getInternationalizationString(R.string.tit_question_interact, "tit_question_interact")
            currPage = 1
            questionAdapter.clear()
            // Reload from page 1 with a page size covering every page shown so far, so the list
            // keeps its length in one request. currPage was just reset to 1, so this asks for 15
            // rows, filtered by the scheme the question was added under: the ask dialog ticked it in
            // the panel, and the next pages keep it.
            this@QuestionInteractFragment.teachSchemeDetailId = teachSchemeDetailId
            getQAList(teachSchemeDetailId, selectType, 1, currPage * 15)
            // getQAList launches a separate coroutine, so the progress dialog closes as soon as
            // the reload starts, not when it finishes.
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * The four bean values are passed unchanged to deleteAsk.
     */
    private fun deleteAnswer(sysCourseAskId: String?, sysCourseAskRoot: String?, sysCourseAskLeft: Int, sysCourseAskRight: Int) {
        lifecycleScope.launch(exceptionHandler) {
            viewModel.deleteAsk(sysCourseAskId, sysCourseAskRoot, sysCourseAskLeft, sysCourseAskRight)
            // currPage is not reset here. With 3 pages loaded, this asks for page 1 of 45 rows and
            // the field stays at 3. The next scroll then asks for page 4 of 15 rows, which follows
            // on from row 45.
            getQAList(teachSchemeDetailId, selectType, 1, currPage * 15)
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * The parameters shadow the fields with the same names. That is why the page field is written
     * through this@QuestionInteractFragment below.
     */
    private fun getQAList(teachSchemeDetailId: String?, selectType: String, currPage: Int, pageSize: Int = 15) {
        lifecycleScope.launch(exceptionHandler) {
            // The spinner also works as a lock: the scroll listener loads no more pages while it
            // is on.
            binding.listContent.listLayout.refresh.isRefreshing = true
            binding.listContent.emptyState.contentView.visibility = View.GONE
            val questions = viewModel.questionInteracts(selectType, currPage, pageSize, teachSchemeDetailId, null)
            //没有下一页
            setEnd(questions.currPage == questions.totalPage)
            // The flag tells setData whether this is a page-1 load.
            questionAdapter.setData(currPage == 1, questions.list)
            if (currPage > 1) this@QuestionInteractFragment.currPage = currPage
            binding.listContent.listLayout.refresh.isRefreshing = false
            // The read time is updated only on page-1 loads: the first load, refresh, filter
            // changes, language changes and the reloads after add, delete or an update event.
            if (currPage == 1) viewModel.updateReadTime("q")
            // Every finished load rechecks the new-reply banner. The banner is shown only when the
            // count is above zero.
            checkReplyCount()
        }
    }

    private fun checkReplyCount() {
        lifecycleScope.launch(exceptionHandler) {
            // The count is requested for the student id of the current session token.
            val newAnswerNumber = viewModel.newAnswerCount(UserSession.getToken().stuId).newAnswerNumber
            if (newAnswerNumber > 0) {
                binding.replyBanner.visibility = View.VISIBLE
                val unitText = AppUtils.getInternationalizationString(R.string.unit_new_reply, "unit_new_reply")
                // Each "*$*" in the localized text is replaced by the count; with 3 new answers it
                // becomes "3".
                binding.newReplyText.text = unitText.replace("*$*", newAnswerNumber.toString())
            } else {
                binding.replyBanner.visibility = View.GONE
            }
        }
    }

    private fun initAppBar() {
        binding.appBar.backButton.setImageResource(R.drawable.icon_back)
        binding.appBar.backButton.setOnClickListener(this)
        binding.appBar.backButton.visibility = View.VISIBLE
        binding.appBar.actionButton.setImageResource(R.drawable.icon_search_main)
        binding.appBar.actionButton.setOnClickListener(this)
        binding.appBar.actionButton.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Both ids toggle the filter panel open or shut.
            R.id.filter_teach_plan_back -> toggleTermList()
            R.id.interact_container -> toggleTermList()
            R.id.appbar_action_btn -> startActivityInFade(Intent(context, QuestionInteractSearchActivity::class.java), activity!!)
            R.id.add_fab -> showAddAskDialog(AppUtils.getInternationalizationString(R.string.tit_questions, "tit_questions"))
            // Each row carries its SysCourseAskBean under the R.id.tag key, and the bean is passed
            // on as the "bean" extra.
            R.id.item_question_content -> {
                val bean = v.getTag(R.id.tag) as SysCourseAskBean
                val intent = Intent(context, QuestionAnswerActivity::class.java)
                intent.putExtra("bean", bean)
                startActivity(intent)
            }
            R.id.filter_apply -> {
                currPage = 1
                // Any id other than the two "my" options, including no checked button, falls back
                // to "all".
                val id = binding.filter.typeGroup.checkedRadioButtonId
                when (id) {
                    R.id.filter_my_answer -> {
                        binding.appBar.title.text = AppUtils.getInternationalizationString(R.string.tit_question_ans, "tit_question_ans")
                        selectType = "my_answer"
                    }
                    R.id.filter_my_question -> {
                        binding.appBar.title.text = AppUtils.getInternationalizationString(R.string.tit_question_mine, "tit_question_mine")
                        selectType = "my_ques"
                    }
                    else -> {
                        binding.appBar.title.text = AppUtils.getInternationalizationString(R.string.tit_question_interact, "tit_question_interact")
                        selectType = "all"
                    }
                }

                // The scheme picked in the panel becomes the filter. The list is cleared before
                // page 1 loads, and then the panel is toggled shut.
                teachSchemeDetailId = teachSchemeAdapter.getTeachSchemeDetailId()
                questionAdapter.clear()
                getQAList(teachSchemeDetailId, selectType, currPage)
                toggleTermList()
            }
            R.id.filter_reset -> {
                // Reset toggles the panel and clears the type and scheme choices in both the
                // fields and the panel. It then reloads page 1 with an empty scheme id.
                toggleTermList()
                binding.filter.typeGroup.check(R.id.filter_all)
                selectType = "all"
                teachSchemeDetailId = ""
                teachSchemeAdapter.clearTeachSchemeId()
                binding.appBar.title.text = AppUtils.getInternationalizationString(R.string.tit_question_interact, "tit_question_interact")
                currPage = 1
                questionAdapter.clear()
                getQAList(teachSchemeDetailId, selectType, currPage)
            }
            R.id.question_response_tv -> {
                // This reads the same bean tag as the row content does, but this tap opens the
                // delete prompt instead.
                val bean = v.getTag(R.id.tag) as SysCourseAskBean
                showDeleteDialog(bean)
            }
            R.id.reply_banner -> {
                val intent = Intent(context, QuestionAnswerNewReplyActivity::class.java)
                startActivityInFade(intent, activity!!)
            }
        }
    }

    override fun showError(code: Int, message: String?) {
        // Codes 100 and 6005 show the error view and tell it whether the list is empty. Code -444
        // clears the list first, so the view is always told the list is empty. Any other code goes
        // to the base handler.
        if (code == 100 || code == 6005) {
            binding.listContent.emptyState.showErrorView(code, questionAdapter.questionList.isEmpty())
        } else if (code == -444) {
            questionAdapter.clear()
            binding.listContent.emptyState.showErrorView(code, questionAdapter.questionList.isEmpty())
        } else {
            super.showError(code, message)
        }
        // Whatever the code, the spinner stops and any progress dialog is closed.
        binding.listContent.listLayout.refresh.isRefreshing = false
        AppUtils.dismissProgressDialog()
    }

    override fun subscribeEventBut(messageEvent: MessageEvent) {
        // A data-update event reloads every row shown so far, the same way as after a delete.
        if (messageEvent.type == Constant.QUESTION_INTERACT_DATA_UPDATE) {
            binding.listContent.listLayout.refresh.isRefreshing = true
            getQAList(teachSchemeDetailId, selectType, 1, currPage * 15)
        } else if (messageEvent.type == Constant.UPDATELANGUAGE) {
            upDateLanguage()
        } else if (messageEvent.type == Constant.NETCONNEND) {
            if (questionAdapter.questionList.isEmpty()) {
                getQAList(teachSchemeDetailId, selectType, 1, currPage * 15)
            }
        }
    }

    override fun upDateLanguage() {
        super.upDateLanguage()
        // The title is rebuilt from selectType, so it matches the filter that is in use.
        binding.appBar.title.text = when (selectType) {
            "my_answer" -> AppUtils.getInternationalizationString(R.string.tit_question_ans, "tit_question_ans")
            "my_ques" -> AppUtils.getInternationalizationString(R.string.tit_question_mine, "tit_question_mine")
            else -> AppUtils.getInternationalizationString(R.string.tit_question_interact, "tit_question_interact")
        }
        binding.filter.typeLabel.text = AppUtils.getInternationalizationString(R.string.tit_question_type, "tit_question_type")
        binding.filter.programLabel.text = AppUtils.getInternationalizationString(R.string.lab_training_program, "lab_training_program")
        binding.filter.allRadio.text = AppUtils.getInternationalizationString(R.string.tit_question_all, "tit_question_all")
        binding.filter.myQuestionRadio.text = AppUtils.getInternationalizationString(R.string.tit_question_mine, "tit_question_mine")
        binding.filter.myAnswerRadio.text = AppUtils.getInternationalizationString(R.string.tit_question_ans, "tit_question_ans")
        binding.filter.resetButton.text = AppUtils.getInternationalizationString(R.string.btn_reset, "btn_reset")
        binding.filter.confirmButton.text = AppUtils.getInternationalizationString(R.string.btn_confirm, "btn_confirm")
        // A language change drops back to page 1 and fetches 15 fresh rows, so deeper pages are
        // not kept.
        currPage = 1
        getQAList(teachSchemeDetailId, selectType, 1)
    }
}

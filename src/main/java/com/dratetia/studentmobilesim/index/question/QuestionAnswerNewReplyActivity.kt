/*
 * Loads new-reply records 15 at a time through the view model into an AnswerNewReplyAdapter.
 * Pull-to-refresh reloads page 1, and scrolling to the bottom asks for the next page until the
 * server's current page equals its total. Each successful load calls updateReadTime, hides the
 * spinner and posts QUESTION_INTERACT_DATA_UPDATE. Tapping a record's action view opens a dialog
 * that posts an answer, and tapping its content opens QuestionAnswerActivity.
 */
package com.dratetia.studentmobilesim.index.question

import android.app.Dialog
import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils

import kotlinx.coroutines.launch

import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.ItemLayoutBinding
import unnamed.StudentApiClient

class QuestionAnswerNewReplyActivity : BaseActivity<ItemLayoutBinding>() {
    private val adapter = AnswerNewReplyAdapter(this)
    /**
     * Holds the last page that loaded successfully. It changes only after a page arrives, so if a
     * request fails, the next scroll asks for the same page again.
     */
    private var currPage = 1
    /**
     * Becomes true once a response's currPage equals totalPage, and then stops loading at the
     * bottom of the list. A load of page 1 computes it again.
     */
    private var isEnd = false
    lateinit var viewModel: StudentApiClient

    override fun fastUI() {
        // viewModel is lateinit, so it is assigned before anything below can start a request.
        viewModel = ViewModelProvider(this).get(StudentApiClient::class.java)
        initActionBar(AppUtils.getInternationalizationString(R.string.tit_ask_to_me, "tit_ask_to_me"))

        binding.layoutContent.layoutRefresh.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.layoutContent.layoutRefresh.swipeRefresh.setColorSchemeResources(R.color.red)
        binding.layoutContent.layoutRefresh.swipeRefresh.setOnRefreshListener {
            currPage = 1
            getAskswerNewList(currPage, 15)
        }
        binding.layoutContent.layoutRefresh.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (AppUtils.isVisBottom(binding.layoutContent.layoutRefresh.recyclerView)) {
                    // swipeRefresh.isRefreshing serves as the in-flight flag. It is set before
                    // the next page is requested so repeated scroll events at the bottom start no
                    // second request, and nothing loads after the last page.
                    if (!binding.layoutContent.layoutRefresh.swipeRefresh.isRefreshing && !isEnd) {
                        binding.layoutContent.layoutRefresh.swipeRefresh.setRefreshing(true)
                        getAskswerNewList(currPage + 1, 15)
                    }
                }
            }
        })

        getAskswerNewList(currPage, 15)
        binding.layoutContent.layoutRefresh.recyclerView.setAdapter(adapter)
    }

    override fun showError(resultCode: Int, errString: String?) {
        super.showError(resultCode, errString)
        // Clearing isRefreshing resets the flag that the scroll listener checks, so loading can
        // resume. This also closes the progress dialog opened by addAnswer.
        binding.layoutContent.layoutRefresh.swipeRefresh.setRefreshing(false)
        AppUtils.dismissProgressDialog()
    }

    private fun getAskswerNewList(currPage: Int, pageSize: Int = 15) {
        lifecycleScope.launch(exceptionHandler) {
            binding.layoutContent.layoutRefresh.swipeRefresh.setRefreshing(true)
            val bean = viewModel.getNewReplyList(currPage, pageSize)

            // For example, page 3 of 3 sets isEnd, while page 2 of 3 leaves more to load.
            isEnd = bean.currPage == bean.totalPage
            // Page 1 replaces the adapter's list, and any later page is appended.
            adapter.setData(currPage == 1, bean.list)
            this@QuestionAnswerNewReplyActivity.currPage = currPage
            viewModel.updateReadTime("a")

            binding.layoutContent.layoutRefresh.swipeRefresh.setRefreshing(false)
            AppContext.getInstance().postMessage(null, Constant.QUESTION_INTERACT_DATA_UPDATE)
        }
    }

    override fun getLayoutView(): ItemLayoutBinding =
        ItemLayoutBinding.inflate(layoutInflater)


    /**
     * Both branches read the bound record from the R.id.data tag. Any other id goes to the
     * superclass handler.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.d -> {
                val bean = view.getTag(R.id.data) as SysCourseAskBean
                addAnswer(bean.syscourseAskId, bean.userName)
            }
            R.id.item_question_content -> {
                val bean = view.getTag(R.id.data) as SysCourseAskBean
                val intent = Intent(this, QuestionAnswerActivity::class.java)
                intent.putExtra("bean", bean)
                startActivity(intent)
            }
            else -> super.onClick(view)
        }
    }

    private fun addAnswer(syscourseAskId: String, userName: String) {
        // The hint is the localized reply label followed by the name of the person being answered.
        val hints = AppUtils.getInternationalizationString(R.string.tit_write_reply, "tit_write_reply") + " " + userName

        val dialog = DialogUtils()
        dialog.showEditInputAnswerDialog(
            binding.rootView,
            this,
            null,
            hints, object : DialogUtils.DialogClickEditText {
                override fun onOk(dialog: Dialog, text: String) {
                    // Empty text only shows a toast, and the dialog stays open.
                    if (text.isNotEmpty()) {
                        lifecycleScope.launch(exceptionHandler) {
                            AppUtils.createProgressDialog(this@QuestionAnswerNewReplyActivity, null)
                            viewModel.addAnswer(syscourseAskId,  text)
                            AppUtils.dismissProgressDialog()
                            // The dialog closes only after addAnswer returns, so text is kept
                            // when the call throws.
                            dialog.dismiss()
                        }
                    } else {
                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_context_not_null, "lab_context_not_null"))
                    }
                }
            }
        )
    }
}

/*
 * Shows the paged question list for the course detail held by SystemCourseSynopsisActivity and
 * lets the user ask, open or delete questions. fastUI copies the host's superBean into sysBean,
 * then getQAList fetches pages through StudentApiClient and feeds QuestionAdapter. Adding or
 * deleting a question posts QUESTION_INTERACT_DATA_UPDATE, and subscribeEventBut answers that
 * event by reloading from page 1. showError shows the error layout, hides any progress dialog and
 * stops the spinner.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis

import android.app.Dialog
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseSystemListBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.index.question.QuestionAnswerActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.showErrorView
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseAskBinding
import unnamed.AppContext
import unnamed.StudentApiClient

class CourseAskFragment : BaseFragment<CourseAskBinding>(), View.OnClickListener {
	private lateinit var mAdapter: QuestionAdapter
	lateinit var viewModel: StudentApiClient
	/**
	 * Page last requested; reloads ask for page 1 with currPage * 15 rows so one request covers
	 * every page shown so far.
	 */
	private var currPage = 1
	var sysBean: CourseSystemListBean? = null

	override fun fastUI() {
		viewModel = ViewModelProvider(this).get(StudentApiClient::class.java)
		mAdapter = QuestionAdapter(this)
		// The cast requires the host to be SystemCourseSynopsisActivity; when its superBean is
		// null, no refresh listener is set and nothing is loaded.
		val bean = (activity as SystemCourseSynopsisActivity).superBean
		sysBean = bean
		if (bean != null) {
			binding.listLayout.refreshLayout.setOnRefreshListener {
				currPage = 1
				getQAList(bean.teach_scheme_detail_id, currPage)
			}
			getQAList(bean.teach_scheme_detail_id, currPage)
		}

		binding.listLayout.refreshLayout.setColorSchemeResources(R.color.red)
		binding.listLayout.recyclerView.layoutManager = LinearLayoutManager(context)
		binding.listLayout.recyclerView.adapter = mAdapter
	}

	/**
	 * The currPage parameter shadows the field. The error view is hidden and the spinner shown
	 * before the request; setEnd gets true once the returned page equals totalPage, as for page 2
	 * of 2.
	 */
	private fun getQAList(teachSchemeDetailId: String?, currPage: Int, pageSize: Int = 15) {
		lifecycleScope.launch(exceptionHandler) {
			binding.errorLayout.errorView.visibility = View.GONE
			binding.listLayout.refreshLayout.isRefreshing = true
			val pageBean = viewModel.getAskList("all", currPage, pageSize, teachSchemeDetailId, null)
			setEnd(pageBean.currPage == pageBean.totalPage)

			// The first argument is true only for page 1, and only page 1 also updates the read
			// time with "q".
			mAdapter.setData(currPage == 1, pageBean.list)
			if (currPage == 1) {
				viewModel.updateReadTime("q")
			}
			binding.listLayout.refreshLayout.isRefreshing = false
		}
	}

	override fun getLayoutView(): CourseAskBinding {
		return CourseAskBinding.inflate(layoutInflater);
	}

	override fun onClick(v: View) {
		when (v.id) {
			R.id.question_response_tv -> {
				// The tapped view must carry its row's SysCourseAskBean under R.id.tag_entity, or
				// this cast throws.
				val bean = v.getTag(R.id.tag_entity) as SysCourseAskBean
				// Builds a one-line, ellipsized 14sp copy of the question text to serve as the
				// confirmation dialog's body.
				val tv = LayoutInflater.from(context).inflate(R.layout.layout_delete_question_reply, null) as TextView
				tv.maxLines = 1
				tv.gravity = Gravity.CENTER
				tv.ellipsize = TextUtils.TruncateAt.END
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
				tv.text = bean.syscourseAskContent

				DialogUtils().showTwoBDialog(context, AppUtils.getInternationalizationString(R.string.lab_delete_tip, "lab_delete_tip"),
						tv, object : DialogUtils.DialogClick {
					override fun onbtn1() {
						// Only the first button deletes; the ask's id, root and left/right values
						// go to deleteAsk together.
						deleteAnswer(bean.syscourseAskId, bean.syscourseAskRoot, bean.syscourseAskLeft, bean.syscourseAskRight)
					}

					override fun onbtn2() {

					}

					override fun onCancel() {

					}

				}, true)
			}
			else -> {
				//进入详情
				val bean = v.getTag(R.id.tag_entity) as SysCourseAskBean
				val intent = Intent(context, QuestionAnswerActivity::class.java).apply {
					putExtra("bean", bean)
				}
				startActivity(intent)
			}
		}
	}

	/**
	 * Opens a text input dialog; on OK the text is posted as a new question and the update event
	 * is sent so the list reloads.
	 */
	fun addAsk() {
		val dialogUtils = DialogUtils()
		dialogUtils.showEditInputAnswerDialog(binding.rootLayout, activity, null, AppUtils.getInternationalizationString(R.string.tit_questions, "tit_questions"), object : DialogUtils.DialogClickEditText {
			override fun onOk(dialog: Dialog, editTexT: String) {
				lifecycleScope.launch(exceptionHandler) {
					AppUtils.createProgressDialog(activity, null)
					// With no sysBean the question is posted with an empty detail id.
					viewModel.addAsk(sysBean?.teach_scheme_detail_id ?: "", editTexT)
					AppUtils.dismissProgressDialog()
					AppContext.getInstance().postMessage(null, Constant.QUESTION_INTERACT_DATA_UPDATE)
				}
				// The input dialog closes at once, without waiting for the coroutine to finish.
				dialog.dismiss()
			}
		})
	}

	/**
	 * Deletes the ask, then reloads the list and posts the update event; the progress dialog is
	 * hidden only after all of that succeeds.
	 */
	private fun deleteAnswer(sysCourseAskId: String?, sysCourseAskRoot: String?, sysCourseAskLeft: Int, sysCourseAskRight: Int) {
		lifecycleScope.launch(exceptionHandler) {
			AppUtils.createProgressDialog(activity, null)
			viewModel.deleteAsk(sysCourseAskLeft, sysCourseAskRight, sysCourseAskId, sysCourseAskRoot)
			// Reloads page 1 with a size covering all loaded pages: with currPage 3 this is one
			// request for 45 rows.
			getQAList(sysBean?.teach_scheme_detail_id ?: "", 1, currPage * 15)
			AppContext.getInstance().postMessage(null, Constant.QUESTION_INTERACT_DATA_UPDATE)
			AppUtils.dismissProgressDialog()
		}
	}

	/**
	 * Codes 100 and 6005 keep the list, while -444 clears it first so showErrorView sees it empty;
	 * other codes go to the base class.
	 */
	override fun showError(code: Int, message: String?) {
		when (code) {
			100, 6005 -> {
				showErrorView(binding.errorLayout, code, mAdapter.questionList.isEmpty())
			}
			-444 -> {
				mAdapter.clear()
				showErrorView(binding.errorLayout, code, mAdapter.questionList.isEmpty())
			}
			else -> {
				super.showError(code, message)
			}
		}

		// A failing add or delete throws before its own dismissProgressDialog call, so the dialog
		// is hidden here too.
		AppUtils.dismissProgressDialog()
		binding.listLayout.refreshLayout.isRefreshing = false
	}

	/**
	 * Rebuilds the whole shown list in one request of currPage * 15 rows from page 1, so every
	 * question already on screen is refetched.
	 */
	override fun subscribeEventBut(messageEvent: MessageEvent) {
		if (messageEvent.type == Constant.QUESTION_INTERACT_DATA_UPDATE) {
			getQAList(sysBean?.teach_scheme_detail_id ?: "", 1, currPage * 15)
		}
	}

}

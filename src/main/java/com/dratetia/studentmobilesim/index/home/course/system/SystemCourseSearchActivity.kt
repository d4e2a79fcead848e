/*
 * Lets the user search system courses by title, narrow them by course state and teacher, see the
 * matches in a grid and open a course's synopsis on tap. fastUI first wires the adapters,
 * listeners and scroll trigger, then loads the teacher filter list once. The radio group and the
 * teacher adapter hold the chosen filters. getDataList reads them together with the search text,
 * then fetches the list and replaces it. The keyboard search action, confirm and reset all end in
 * getDataList; confirm and the search action first close the filter panel and hide the keyboard. A
 * -444 error empties the list and shows a no-results message.
 */
package com.dratetia.studentmobilesim.index.home.course.system

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import androidx.viewbinding.ViewBindings
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.LabelTextView2
import com.dratetia.studentmobilesim.data.bean.CourseSystemListBean
import com.dratetia.studentmobilesim.data.bean.SystemCourseFilterBean
import com.dratetia.studentmobilesim.data.bean.TagItemBean
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.SystemCourseSynopsisActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import kotlinx.coroutines.launch

import unnamed.ActivitySystemCourseSearchBinding
import unnamed.BaseActivity
import unnamed.CourseRepository
import unnamed.EmptyStateBinding
import unnamed.ToolbarBinding

/**
 * 系统课程 查询 Activity
 */
class SystemCourseSearchActivity : BaseActivity<ActivitySystemCourseSearchBinding>(), RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener {

	/**
	 * Filled from the teacher filter response and used only to feed teacherFilterAdapter.
	 */
	private var teacherList: List<SystemCourseFilterBean.Teacher>? = null

	/**
	 * Holds the teacher entries and the chosen teacher id (selectId), which getDataList sends as
	 * the teacher filter.
	 */
	private var teacherFilterAdapter = TeacherListFilterAdapter()
	/**
	 * Created in fastUI; the span lookup dereferences it with !!, so it must be set before the
	 * grid first lays out.
	 */
	private var coursesAdapter: SysCourseAdapter? = null

	/**
	 * Changed only by onCheckedChanged; a new value takes effect on the next getDataList call, not
	 * at once.
	 */
	private var courseState = "enable" // 课程状态 end(已学完) | enable(进行中)

	/**
	 * Gates the scroll-to-bottom load. getDataList is the only place in this class that sets it,
	 * and it sets it to true before fetching, so the scroll listener can start a load only until
	 * the first fetch begins.
	 */
	var isEnd: Boolean = false

	/**
	 * Assigned in fastUI; touching it earlier throws UninitializedPropertyAccessException.
	 */
	private lateinit var viewModel: CourseRepository

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
			// 把系统窗口的上下内边距加到根布局上
			val systemInsets = insets.getInsets(519)
			view.setPadding(view.paddingLeft, systemInsets.top, view.paddingRight, systemInsets.bottom)
			// Returning CONSUMED stops the insets from reaching child views, so they are not
			// padded a second time.
			WindowInsetsCompat.CONSUMED
		}
	}

	/**
	 * Builds the binding by hand: each required child is looked up by id and cast, and the found
	 * views are handed to the binding constructor in its parameter order.
	 */
	override fun getLayoutView(): ActivitySystemCourseSearchBinding {
		val view = LayoutInflater.from(this).inflate(R.layout.activity_system_course_search, null, false)

		// 布局中缺少必需的子 View 时抛出
		fun missingView(id: Int): Nothing =
			throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

		val layoutEmpty = EmptyStateBinding.bind(
			ViewBindings.findChildViewById(view, R.id.layout_empty) ?: missingView(R.id.layout_empty)
		)
		val layoutSearch = ToolbarBinding.bind(
			ViewBindings.findChildViewById(view, R.id.layout_search) ?: missingView(R.id.layout_search)
		)
		// The safe-typed cast means a missing view goes to missingView, while a view of the wrong
		// type throws ClassCastException instead.
		val llFilter = ViewBindings.findChildViewById(view, R.id.ll_filter) as LinearLayout?
			?: missingView(R.id.ll_filter)
		val labelState = ViewBindings.findChildViewById(view, R.id.label_state) as LabelTextView2?
			?: missingView(R.id.label_state)
		val labelTeacher = ViewBindings.findChildViewById(view, R.id.label_teacher) as LabelTextView2?
			?: missingView(R.id.label_teacher)
		val rbClassed = ViewBindings.findChildViewById(view, R.id.rb_classed) as RadioButton?
			?: missingView(R.id.rb_classed)
		val rbClassing = ViewBindings.findChildViewById(view, R.id.rb_classing) as RadioButton?
			?: missingView(R.id.rb_classing)
		val rgState = ViewBindings.findChildViewById(view, R.id.rg_state) as RadioGroup?
			?: missingView(R.id.rg_state)
		val rvCourses = ViewBindings.findChildViewById(view, R.id.rv_courses) as RecyclerView?
			?: missingView(R.id.rv_courses)
		val rvTeachers = ViewBindings.findChildViewById(view, R.id.rv_teachers) as RecyclerView?
			?: missingView(R.id.rv_teachers)
		val srlRefresh = ViewBindings.findChildViewById(view, R.id.srl_refresh) as SwipeRefreshLayout?
			?: missingView(R.id.srl_refresh)
		val tvConfirm = ViewBindings.findChildViewById(view, R.id.tv_confirm) as TextView?
			?: missingView(R.id.tv_confirm)
		val tvReset = ViewBindings.findChildViewById(view, R.id.tv_reset) as TextView?
			?: missingView(R.id.tv_reset)
		val viewMask = ViewBindings.findChildViewById<View>(view, R.id.view_mask)
			?: missingView(R.id.view_mask)

		// The layout root must be a ConstraintLayout or this cast throws.
		return ActivitySystemCourseSearchBinding(
			view as ConstraintLayout, layoutEmpty, layoutSearch, llFilter,
			labelState, labelTeacher, rbClassed, rbClassing, rgState, rvCourses,
			rvTeachers, srlRefresh, tvConfirm, tvReset, viewMask
		)
	}

	override fun fastUI() {
		// Must come before getDataFilterList below, which uses viewModel.
		viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
		binding.srlRefresh.setColorSchemeResources(R.color.ht_green)

		coursesAdapter = SysCourseAdapter(this)
		binding.rvCourses.adapter = coursesAdapter

		(binding.rvCourses.layoutManager as GridLayoutManager).spanSizeLookup =
			object : GridLayoutManager.SpanSizeLookup() {
				override fun getSpanSize(position: Int): Int {
					// The grid position indexes dataList directly, so dataList must stay in step
					// with the adapter's item count.
					return when (coursesAdapter!!.dataList[position]) {
						is TagItemBean-> 3
						else -> 1
					}
				}
			}


		binding.rvTeachers.adapter = teacherFilterAdapter

		(binding.layoutSearch.btnLeft as ImageButton).setImageResource(R.mipmap.search_icon_back)
		(binding.layoutSearch.btnLeft as ImageButton).visibility = View.VISIBLE
		(binding.layoutSearch.btnRight as ImageButton).setImageResource(R.mipmap.search_icon_search)
		(binding.layoutSearch.btnRight as ImageButton).visibility = View.VISIBLE

		// Swipe refresh is off, so the spinner is driven only by getDataList and showError.
		binding.srlRefresh.isEnabled = false
		binding.srlRefresh.setOnRefreshListener {
			getDataList()
		}

		binding.rvCourses.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				// Both must hold: the list is scrolled to its bottom and isEnd is still false.
				if (AppUtils.isVisBottom(binding.rvCourses) && !isEnd) {
					getDataList()
				}
			}
		})
		addListener()

		// Only the teacher filter is fetched here; course fetches come from search, confirm, reset
		// or the scroll trigger.
		getDataFilterList()
	}

	private fun addListener() {
		binding.viewMask.setOnClickListener(this)
		binding.tvConfirm.setOnClickListener(this)
		binding.tvReset.setOnClickListener(this)


		(binding.layoutSearch.btnLeft as ImageButton).setOnClickListener(this)
		(binding.layoutSearch.btnRight as ImageButton).setOnClickListener(this)

		binding.rgState.setOnCheckedChangeListener(this)

		(binding.layoutSearch.etSearch as EditText).setOnEditorActionListener(this)

		(binding.layoutSearch.ivClear as ImageView).setOnClickListener(this)


		(binding.layoutSearch.etSearch as EditText).addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

			}

			// Shows the clear icon only while the field has text; an empty field hides it with
			// GONE.
			override fun afterTextChanged(s: Editable) {
				if (s.isNotEmpty()) {
					(binding.layoutSearch.ivClear as ImageView).visibility = View.VISIBLE
				} else {
					(binding.layoutSearch.ivClear as ImageView).visibility = View.GONE
				}
			}
		})
	}

	override fun showError(errorCode: Int, errorMsg: String?) {
		// Stops the spinner for every error code, before any branching.
		binding.srlRefresh.isRefreshing = false

		when (errorCode) {
			-444 -> {
				// On -444 the old results are cleared so only the no-results message is shown.
				coursesAdapter?.clear()
				binding.layoutEmpty.errorLayout.visibility = View.VISIBLE
				binding.layoutEmpty.tvMessage.text = AppUtils.getInternationalizationString(
					R.string.net_search_null,
					"net_search_null"
				)
			}
			else -> super.showError(errorCode, errorMsg)
		}
	}

	/**
	 * Records the state only; nothing is fetched until confirm, reset or a keyboard search. Any
	 * other id leaves courseState unchanged.
	 */
	override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
		when (checkedId) {
			R.id.rb_classing -> {
				courseState = "enable"
			}
			R.id.rb_classed -> {
				courseState = "end"
			}
		}
	}


	@SuppressLint("NotifyDataSetChanged")
	override fun onClick(v: View) {
		when (v.id) {
			// Closes the panel and keyboard, then fetches using the current state, teacher and
			// search text.
			R.id.tv_confirm -> {
				putAway()
				getDataList()
			}
			R.id.tv_reset -> { // 重置
				// Checking rb_classing fires onCheckedChanged, which sets courseState to "enable"
				// before getDataList reads it.
				binding.rgState.check(R.id.rb_classing)
				teacherFilterAdapter.selectId = ""
				// Redraws every teacher entry so the cleared selection is shown.
				teacherFilterAdapter.notifyDataSetChanged()

				getDataList()
			}
			R.id.btn_toggle_term -> {
				toggleTermList()
			}

			R.id.iv_clear -> {
				(binding.layoutSearch.etSearch as EditText).setText("")
			}

			R.id.view_mask -> {
				putAway()
			}
			// Item views must carry a CourseSystemListBean under tag_bean, or this cast
			// throws.
			R.id.course_item -> { // 查看课程详情
				val bean = v.getTag(R.id.tag_bean) as CourseSystemListBean
				val intent = Intent(this, SystemCourseSynopsisActivity::class.java)
				intent.putExtra("data", bean)
				startActivity(intent)
			}

			else -> {
				super.onClick(v)
			}
		}
	}

	/**
	 * Opens the filter panel and hides the keyboard if the panel is gone; otherwise closes it
	 * through putAway.
	 */
	private fun toggleTermList() {
		if (binding.llFilter.visibility == View.GONE) {
			binding.llFilter.visibility = View.VISIBLE

			// 关闭键盘
			val imm: InputMethodManager =
				getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			imm.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)

		} else {
			putAway()
		}
	}

	// 隐藏
	private fun putAway() {
		// GONE also removes the panel from layout, so the list below gets its space back.
		binding.llFilter.visibility = View.GONE

		// 关闭键盘
		val imm: InputMethodManager =
			getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		imm.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
	}

	override fun upDateLanguage() {
		super.upDateLanguage()


		binding.tvReset.text =
			AppUtils.getInternationalizationString(R.string.btn_reset, "btn_reset")
		binding.tvConfirm.text =
			AppUtils.getInternationalizationString(R.string.btn_confirm, "btn_confirm")

		binding.labelState.text =
			AppUtils.getInternationalizationString(R.string.lab_class_static, "lab_class_static")
		binding.labelTeacher.text =
			AppUtils.getInternationalizationString(R.string.lab_class_teacher, "lab_class_teacher")

		binding.rbClassing.text = AppUtils.getInternationalizationString(R.string.btn_classing, "btn_classing")
		binding.rbClassed.text = AppUtils.getInternationalizationString(R.string.btn_classed, "btn_classed")
	}

	override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
		// Only the keyboard's search action is handled; returning false for other actions leaves
		// them to the default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			//隐藏软键盘
			putAway()
			getDataList()
			return true
		}
		return false
	}

	private fun getDataList() {
		// 整个列表一次返回，没有下一页
		isEnd = true
		// If the fetch throws, the lines after it in this block do not run.
		lifecycleScope.launch(exceptionHandler) {
			binding.srlRefresh.isRefreshing = true
			// The search text is read when the coroutine runs, not when getDataList was called.
			val titleSearch = (binding.layoutSearch.etSearch as EditText).text.toString()
			// Hides a no-results message left from an earlier -444 error before the new results
			// arrive.
			binding.layoutEmpty.errorLayout.visibility = View.GONE
			val searchListBean =
				viewModel.fetchCourseListPage(
					courseState,
					teacherFilterAdapter.selectId,
					titleSearch
				)
			// Replaces the whole list with the returned page's list rather than appending to it.
			coursesAdapter?.setData(searchListBean.list)

			binding.srlRefresh.isRefreshing = false
		}
	}

	private fun getDataFilterList() {
		lifecycleScope.launch(exceptionHandler) {

			val filterBean = viewModel.fetchTeacherFilter()
			teacherList = filterBean.teacherList
			teacherFilterAdapter.setData(teacherList!!)
			teacherFilterAdapter.notifyDataSetChanged()
		}
	}
}

/*
 * Shows finished ("end") system courses in a grid where tag rows span 3 cells, and opens a
 * course's synopsis on tap, passing the state along. fastUI loads the list once, and
 * pull-to-refresh can reload it until a load succeeds. Errors -444, 100 and 6005 go to the
 * fragment's own error view; -444 clears the list first.
 */
package com.dratetia.studentmobilesim.index.home.course.system

import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseSystemListBean
import com.dratetia.studentmobilesim.data.bean.TagItemBean
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.SystemCourseSynopsisActivity
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch

import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.FragmentSystemCoursedBinding

/**
 * 已学完
 */
class SystemCoursedFragment : BaseFragment<FragmentSystemCoursedBinding>(),
	View.OnClickListener
{
	private var coursesAdapter = SysCourseAdapter(this)

	// Sent both as the query filter and as the "courseState" extra to the synopsis screen.
	private var courseState = "end" // 课程状态 end(已学完)

	private lateinit var viewModel: CourseRepository

	override fun getLayoutView(): FragmentSystemCoursedBinding {
		return FragmentSystemCoursedBinding.inflate(layoutInflater)
	}

	public override fun fastUI() {
		// Must come before getDataList, which uses viewModel.
		viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
		binding.rvCourses.adapter = coursesAdapter

		(binding.rvCourses.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
			override fun getSpanSize(position: Int): Int {
				return when (coursesAdapter.dataList[position]) {
					is TagItemBean-> 3
					else -> 1
				}
			}
		}

		binding.srlRefresh.setOnRefreshListener {  getDataList() }
		binding.srlRefresh.setColorSchemeResources(R.color.ht_green)

		getDataList()
	}

	override fun showError(errorCode: Int, errorMsg: String?) {
		when (errorCode) {
			-444 -> {
				coursesAdapter.clear()
				// After clear the empty flag is always true here, so the error view treats the
				// list as empty.
				showErrorView(binding.layoutError,errorCode, coursesAdapter.dataList.isEmpty())
			}
			// The list is kept, so the flag shows whether earlier results are still on screen.
			100,6005 -> {
				showErrorView(binding.layoutError,errorCode, coursesAdapter.dataList.isEmpty())
			}
			else ->
				super.showError(errorCode, errorMsg)
		}

		// Runs for every code, including those handed to super.showError.
		binding.srlRefresh.isRefreshing = false
	}

	override fun upDateLanguage() {
	}

	override fun onClick(v: View) {
		when (v.id) {
			R.id.course_item -> { // 查看课程详情
				val bean = v.getTag(R.id.tag_bean) as CourseSystemListBean
				val intent = Intent(activity, SystemCourseSynopsisActivity::class.java)
				intent.putExtra("data", bean)
				intent.putExtra("courseState", courseState)
				startActivity(intent)
			}

			else -> {
				super.onClick(v)
			}
		}
	}


	// The only calls in this class pass no arguments, so every filter but courseState stays null.
	private fun getDataList(teacherId: String? = null, termId: String? = null, teachSchemeId: String? = null) {
		lifecycleScope.launch(exceptionHandler) {
			binding.srlRefresh.isRefreshing = true

			val searchListBean =viewModel.fetchCourseTagItems(courseState,teacherId,termId,teachSchemeId)

			coursesAdapter.setData(searchListBean)
			binding.srlRefresh.isRefreshing = false
			// Once a load succeeds the swipe gesture is turned off, so pull-to-refresh stays
			// unavailable while it is disabled.
			binding.srlRefresh.isEnabled = false
		}
	}
}

/*
 * Lists system courses in a three-column grid and opens a course's synopsis screen when one is
 * clicked. fastUI wires the adapter, span sizes and refresh listener, then starts the first load.
 * getDataList fetches tag items for courseState through CourseRepository and hands them to
 * SysCourseAdapter. showError turns error codes into the error layout and stops the spinner.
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
import unnamed.SystemCourseingBinding

class SystemCourseingFragment : BaseFragment<SystemCourseingBinding>(), View.OnClickListener {
	private val coursesAdapter = SysCourseAdapter(this)
	/**
	 * Used both as the fetch filter and as the courseState extra sent to the synopsis screen, so
	 * the list and the screen it opens agree on state.
	 */
	private var courseState = "enable"
	private lateinit var viewModel: CourseRepository
	override fun upDateLanguage() {

	}

	override fun fastUI() {
		viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
		binding.recyclerView.adapter = coursesAdapter
		// Tag items take the whole row of the three-column grid
		(binding.recyclerView.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
			override fun getSpanSize(position: Int): Int {
				// Looks up the adapter's item at this position: a TagItemBean spans all 3 columns,
				// and any other item takes 1, so course entries sit three to a row.
				return when (coursesAdapter.dataList[position]) {
					is TagItemBean -> {
						3
					}
					else -> {
						1
					}
				}
			}


		}

		binding.refreshLayout.setOnRefreshListener {
			getDataList()
		}

		// Setting isRefreshing by hand does not fire the refresh listener, so getDataList is
		// called directly below to do the first load.
		binding.refreshLayout.isRefreshing = true
		binding.refreshLayout.setColorSchemeResources(R.color.red)
		getDataList()
	}

	/**
	 * All three filters default to null and every call in this class uses the defaults, so each
	 * load is filtered only by courseState.
	 */
	private fun getDataList(teacherId: String? = null, termId: String? = null, teachSchemeId: String? = null) {
		lifecycleScope.launch(exceptionHandler) {
			val result = viewModel.fetchCourseTagItems(courseState, teacherId, termId, teachSchemeId)
			coursesAdapter.setData(result)
			// After a successful load the refresh layout is disabled, so pulling no longer fires
			// the listener set in fastUI.
			binding.refreshLayout.isEnabled = false
		}
	}


	override fun getLayoutView(): SystemCourseingBinding {
		return SystemCourseingBinding.inflate(layoutInflater)
	}

	override fun onClick(v: View) {
		when (v.id) {
			R.id.course_item -> {
				// The clicked item must carry its CourseSystemListBean under the R.id.tag_bean tag,
				// or this cast throws.
				val bean = v.getTag(R.id.tag_bean) as CourseSystemListBean
				val intent = Intent(activity, SystemCourseSynopsisActivity::class.java).apply {
					putExtra("data", bean)
					putExtra("courseState", courseState)
				}
				startActivity(intent)
			}

			else -> super.onClick(v)
		}
	}

	/**
	 * Codes 100 and 6005 keep the current items and tell showErrorView whether the list is empty;
	 * -444 clears the items first, so that flag is then true. Whatever the code, the spinner is
	 * stopped afterwards.
	 */
	override fun showError(code: Int, message: String?) {
		when (code) {
			100, 6005 -> {
				showErrorView(binding.errorLayout, code, coursesAdapter.dataList.isEmpty())
			}
			-444 -> {
				coursesAdapter.clear()
				showErrorView(binding.errorLayout, code, coursesAdapter.dataList.isEmpty())
			}
			else -> {
				super.showError(code, message)
			}
		}
		binding.refreshLayout.isRefreshing = false
	}

}

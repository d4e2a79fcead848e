package com.dratetia.studentmobilesim.index.home.course.open

import android.view.View
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import unnamed.BaseFragment
import unnamed.CourseSearchBinding

/**
 * The search of the open courses, shown in RouteActivity by the search button of the open courses
 * page. The first commit lost this screen and nothing in the tree says what it searched by, so
 * only its frame stands here: the title bar, whose back button closes the screen.
 */
class CourseSearchFragment : BaseFragment<CourseSearchBinding>() {

    override fun getLayoutView(): CourseSearchBinding = CourseSearchBinding.inflate(layoutInflater)

    override fun fastUI() {
        with(binding.toolbar.backButton) {
            setImageResource(R.mipmap.ic_back)
            setOnClickListener(this@CourseSearchFragment)
            visibility = View.VISIBLE
        }
        binding.toolbar.titleText.text =
            AppUtils.getInternationalizationString(R.string.tit_search_open, "tit_search_open")
    }

    override fun onClick(v: View) {
        if (v.id == R.id.header_btn_left) requireActivity().finish()
    }
}

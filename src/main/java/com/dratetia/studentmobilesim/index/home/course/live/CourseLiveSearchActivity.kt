package com.dratetia.studentmobilesim.index.home.course.live

import android.view.View
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import unnamed.BaseActivity
import unnamed.CourseSearchBinding

/**
 * The search of the live courses, opened by the search button of the live courses page. The first
 * commit lost this screen and nothing in the tree says what it searched by, so only its frame
 * stands here: the title bar, closed with its back button.
 */
class CourseLiveSearchActivity : BaseActivity<CourseSearchBinding>() {

    override fun getLayoutView(): CourseSearchBinding = CourseSearchBinding.inflate(layoutInflater)

    override fun fastUI() {
        with(binding.toolbar.backButton) {
            setImageResource(R.mipmap.ic_back)
            setOnClickListener(this@CourseLiveSearchActivity)
            visibility = View.VISIBLE
        }
        binding.toolbar.titleText.text =
            AppUtils.getInternationalizationString(R.string.tit_search_live, "tit_search_live")
    }
}

/*
 * Fills the layout's single text view with the course system description, taken from the bean held
 * by the hosting SystemCourseSynopsisActivity, and shows a localized no-introduction label
 * otherwise.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import android.text.TextUtils
import android.widget.TextView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.utils.AppUtils

/**
 *
 * 课程体系简介
 *
 */
class CourseInfoFragment: BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_course_sys_synopsis
    }

    override fun fastUI() {
        // The cast requires this host activity; any other host throws ClassCastException.
        val activity = activity as SystemCourseSynopsisActivity
        val sysBean = activity.sysBean
        if (sysBean != null){
            // isEmpty covers both null and "", so either shows the fallback.
            if(TextUtils.isEmpty(sysBean.syscourseDesc)){
                rootView.findViewById<TextView>(R.id.tv_context).text = AppUtils.getInternationalizationString(R.string.lab_no_introduction,"lab_no_introduction")
            }else{
                rootView.findViewById<TextView>(R.id.tv_context).text = sysBean.syscourseDesc
            }
        }else{
            // Same fallback when no bean is set.
            rootView.findViewById<TextView>(R.id.tv_context).text = AppUtils.getInternationalizationString(R.string.lab_no_introduction,"lab_no_introduction")
        }
    }
}

/*
 * Shows the learning-goal text that its host activity has already fetched into targetString.
 * onAttach casts the host to SystemCourseDetailActivity, so this fragment can only be added there.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import android.content.Context
import android.view.View
import android.widget.TextView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment

/*
* 学习目标
* */
class CDTargetFragment : BaseFragment(), View.OnClickListener {
    private lateinit var scdActivity: SystemCourseDetailActivity

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_target
    }

    override fun fastUI() {
        rootView.findViewById<TextView>(R.id.tv_content).text = scdActivity.targetString
    }

    override fun onClick(v: View) {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This throws ClassCastException if the host is any other activity.
        scdActivity = activity as SystemCourseDetailActivity
    }
}

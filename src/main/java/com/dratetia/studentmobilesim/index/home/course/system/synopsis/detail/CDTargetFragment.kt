/*
 * Loads the "course-expect" menu resources for the course, menu and teaching-scheme ids held by
 * the host SystemCourseDetailActivity, and shows the text in a single view. The host is stored in
 * onAttach, which must run before fastUI reads those ids. An empty result and error code -444 both
 * show the localized no-content string, and other error codes go to BaseFragment's handling.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.FragmentCdTargetBinding

class CDTargetFragment : BaseFragment<FragmentCdTargetBinding>(), View.OnClickListener {

    /**
     * Set in onAttach; the cast throws if the fragment sits in any other activity.
     */
    private lateinit var scdActivity: SystemCourseDetailActivity
    private lateinit var viewModel: CourseRepository

    override fun onAttach(context: Context) {
        super.onAttach(context)
        scdActivity = activity as SystemCourseDetailActivity
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
        getNetData(scdActivity.sysCourseId,scdActivity.sysCourseMenuId,scdActivity.teachSchemeDetailId)
    }

    private fun getNetData(sysCourseId: String, sysCourseMenuId: String, teachSchemeDetailId: String) {
        lifecycleScope.launch(exceptionHandler) {
            val list = viewModel.fetchMenuResources("course-expect", teachSchemeDetailId, sysCourseMenuId, sysCourseId)
            if (list.isEmpty()){
                binding.targetText.text = AppUtils.getInternationalizationString(R.string.net_context_null,"net_context_null")
            } else {
                // Only the first entry's syscourseMenuTxt is shown, and any later entries are
                // ignored.
                binding.targetText.text = list[0].syscourseMenuTxt
            }
        }
    }

    override fun getLayoutView(): FragmentCdTargetBinding =
        FragmentCdTargetBinding.inflate(layoutInflater)

    override fun showError(code: Int, message: String?) {
        if (code == -444) {
            binding.targetText.text = AppUtils.getInternationalizationString(R.string.net_context_null,"net_context_null")
        } else {
            super.showError(code, message)
        }
    }

}

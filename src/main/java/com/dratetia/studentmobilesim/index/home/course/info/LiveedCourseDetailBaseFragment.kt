/*
 * Shows the detail tab of a live course as a list of labelled rows. The bean passed in is kept in
 * the arguments. loadCourseDetail fetches a fresh copy by its id and keeps the passed liveType. It
 * then hands the copy to showCourseInfo to build the rows, works out the transcode state and
 * reports it to the host activity. Pull-to-refresh is disabled, so no gesture starts another load.
 */
package com.dratetia.studentmobilesim.index.home.course.info

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.index.home.course.info.CourseInfoAdapter.CourseInfoItem
import g2.CommonUtils
import kotlinx.coroutines.launch
import l2.CourseLiveViewModel
import z1.BaseFragmentBinding

class LiveedCourseDetailBaseFragment() :
    BaseFragment<BaseFragmentBinding>(), View.OnClickListener {

    /** Kept as an argument, so a fragment the system recreates still has it. */
    val data: CourseLiveBean get() = requireArguments().getParcelable<CourseLiveBean>("data")!!

    /**
     * Keeps the bean as a Parcelable argument. Reading data with no "data" argument throws.
     */
    constructor(data: CourseLiveBean) : this() {
        arguments = Bundle().apply { putParcelable("data", data) }
    }

    private lateinit var viewModel: CourseLiveViewModel

    private lateinit var mAdapter: CourseInfoAdapter

    override fun initData() {
        viewModel = ViewModelProvider(this).get(CourseLiveViewModel::class.java)
        mAdapter = CourseInfoAdapter()
        binding.recyclerView.adapter = mAdapter
        binding.swipeRefresh.isEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        loadCourseDetail()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.v_noNetwork -> {
                if (!CommonUtils.isNetworkAvailable()) {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            }
        }
    }

    override fun showError(code: Int, message: String?) {
        super.showError(code, message)
    }

    override fun createBinding(): BaseFragmentBinding {
        return BaseFragmentBinding.inflate(layoutInflater)
    }

    private fun loadCourseDetail() {
        // The host must be LiveedCourseDetailActivity, or the cast that reports the transcode
        // state throws after the rows are shown.
        lifecycleScope.launch(dispatcher()) {
            val courseLiveBean = viewModel.getCourseLive(data.courseLiveId)
            // The fetched bean's liveType is replaced with the one passed in. showCourseInfo reads
            // it to decide whether the course-belong row appears.
            courseLiveBean.liveType = data.liveType
            // The rows are built before the expiry check below, so the validity row shows
            // effectiveDate whatever the state turns out to be.
            showCourseInfo(courseLiveBean)
            // Only a "success" state with a nonzero effectiveDate can become "expire". A zero date
            // matches the never-expires row. Example: an effectiveDate of 1000 with a current time
            // of 1500 gives -500, so the state becomes "expire".
            if ("success" == courseLiveBean.transcodeState && courseLiveBean.effectiveDate != 0L) {
                if (courseLiveBean.effectiveDate - CommonUtils.currentTime() < 0) {
                    courseLiveBean.transcodeState = "expire"
                }
            }
            (activity as LiveedCourseDetailActivity).showTranscodeState(courseLiveBean.transcodeState)
        }
    }


    /**
     * Builds 9 to 11 rows in a fixed order: name, teacher, id, optional course-belong row, mode,
     * playback, a spacer, start, end, duration and optional validity row. Every row is 300 wide
     * except the spacer, which is 200 wide and has no label, value or icon set.
     */
    private fun showCourseInfo(bean: CourseLiveBean) {
        val adapterItems = ArrayList<CourseInfoItem>()
        val nameItem = CourseInfoItem()
        nameItem.width = 300
        nameItem.value = bean.courseLiveName
        nameItem.label = CommonUtils.getString(R.string.tit_course_name, "tit_course_name")

        nameItem.iconRes = R.drawable.icon_structure_tutor
        adapterItems.add(nameItem)

        val tutorItem = CourseInfoItem()
        tutorItem.width = 300
        tutorItem.value = bean.teacherRealName
        tutorItem.label = CommonUtils.getString(R.string.tit_course_teacher, "tit_course_teacher")
        tutorItem.iconRes = R.drawable.icon_teacher
        adapterItems.add(tutorItem)

        val courseIdItem = CourseInfoItem()
        courseIdItem.width = 300
        courseIdItem.value = bean.courseLiveId
        courseIdItem.label = CommonUtils.getString(R.string.tit_course_ID, "tit_course_ID")
        courseIdItem.iconRes = R.drawable.icon_course_code
        adapterItems.add(courseIdItem)

        // The belong row is skipped only when liveType is exactly "public".
        if ("public" != bean.liveType) {
            val typeItem = CourseInfoItem()
            typeItem.width = 300
            typeItem.value = bean.lessTypeName
            typeItem.label = CommonUtils.getString(R.string.tit_course_belong, "tit_course_belong")
            typeItem.iconRes = R.drawable.icon_course_belong
            adapterItems.add(typeItem)
        }

        val modeItem = CourseInfoItem()
        modeItem.width = 300
        // The mode row always shows this fixed literal, whatever the bean holds.
        modeItem.value = "互动直播"
        modeItem.label = CommonUtils.getString(R.string.tit_course_type, "tit_course_type")
        modeItem.iconRes = R.drawable.icon_mode
        adapterItems.add(modeItem)

        val recodeItem = CourseInfoItem()
        recodeItem.width = 300
        // Only a record value of exactly "yes" counts as having playback. The same test later adds
        // the validity row.
        recodeItem.value =
            if (bean.record == "yes") CommonUtils.getString(R.string.tit_live_playback, "tit_live_playback") else CommonUtils.getString(
                R.string.tit_live_playback_no, "tit_live_playback_no"
            )
        recodeItem.label = CommonUtils.getString(R.string.tit_course_recode, "tit_course_recode")
        recodeItem.iconRes = R.drawable.icon_course_recode
        adapterItems.add(recodeItem)

        val space = CourseInfoItem()
        space.width = 200
        adapterItems.add(space)

        val timeItem = CourseInfoItem()
        timeItem.width = 300
        timeItem.value = CommonUtils.formatTime(bean.expectStartTime)
        timeItem.label = CommonUtils.getString(R.string.tit_course_time, "tit_course_time")
        timeItem.iconRes = R.drawable.icon_course_time
        adapterItems.add(timeItem)

        val timeEndItem = CourseInfoItem()
        timeEndItem.width = 300
        // The end row uses realEndTime, while the start row uses expectStartTime.
        timeEndItem.value = CommonUtils.formatTime(bean.realEndTime)
        timeEndItem.label = CommonUtils.getString(R.string.tit_course_time_end, "tit_course_time_end")
        timeEndItem.iconRes = R.drawable.icon_course_time_end
        adapterItems.add(timeEndItem)

        val durationItem = CourseInfoItem()
        durationItem.width = 300
        // expectLength is multiplied by 60 before formatting, so 45 becomes 2700.
        durationItem.value = CommonUtils.formatDuration(bean.expectLength * 60)
        durationItem.label = CommonUtils.getString(R.string.tit_course_timer, "tit_course_timer")
        durationItem.iconRes = R.drawable.icon_course_time_length
        adapterItems.add(durationItem)

        if (bean.record == "yes") {
            val validItem = CourseInfoItem()
            validItem.width = 300
            // An effectiveDate of 0 shows the never-expires text instead of a formatted time.
            validItem.value = if (bean.effectiveDate == 0L) CommonUtils.getString(R.string.tit_never_expires, "tit_never_expires") else CommonUtils.formatTime(bean.effectiveDate)
            validItem.label = CommonUtils.getString(R.string.tit_course_valid, "tit_course_valid")
            validItem.iconRes = R.drawable.icon_course_record_valid
            adapterItems.add(validItem)
        }
        mAdapter.setItems(adapterItems)
    }
}

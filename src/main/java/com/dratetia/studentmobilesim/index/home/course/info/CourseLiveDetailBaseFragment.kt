/*
 * Shows the details of one live lesson as a fixed-order list of labeled rows and reports its
 * playback state to the hosting activity. newInstance parcels a CourseLiveBean under "data",
 * onCreate unparcels it, and fastUI sets up the list and calls getData. getData fetches the full
 * details by lesson id and copies liveType from the passed bean onto the result. It then builds
 * the rows in initAdapter and marks a successful transcode as "expire" once its effectiveDate has
 * passed, before calling setStatic on CourseLiveDetailActivity. Pull-to-refresh is disabled, so
 * the data loads once per fastUI call.
 */
package com.dratetia.studentmobilesim.index.home.course.info

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.utils.AppUtils
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.FragmentCourseLiveDetailBaseBinding

class CourseLiveDetailBaseFragment : BaseFragment<FragmentCourseLiveDetailBaseBinding>(),
    View.OnClickListener {

    private lateinit var mAdapter: CourseLivePreviewAdapter
    /**
     * Must be non-null by the time getData runs: both reads there use !!, so a fragment created
     * without the "data" argument throws at that point.
     */
    private var data: CourseLiveBean? = null

    private lateinit var viewModel: CourseRepository

    companion object {
        fun newInstance(data: CourseLiveBean) =
            CourseLiveDetailBaseFragment()
                .apply { arguments = Bundle().apply { putParcelable("data", data) } }
    }

    override fun getLayoutView(): FragmentCourseLiveDetailBaseBinding {
        // Inflates fragment_course_5_detail_base with no parent and then binds the binding to the
        // resulting view, rather than using the binding's own inflate.
        return FragmentCourseLiveDetailBaseBinding
            .bind(layoutInflater.inflate(R.layout.fragment_course_5_detail_base, null, false))
    }

    private fun getData() {
        // The fragment must be hosted by CourseLiveDetailActivity, or the cast at the end of this
        // block throws.
        lifecycleScope.launch(exceptionHandler) {
            val res = viewModel.fetchLiveDetail(data!!.courseLiveId)

            // Copied before initAdapter because initAdapter checks liveType to drop the category
            // row for public lessons; any value already in the fetched result is overwritten.
            res.liveType = data!!.liveType
            initAdapter(res)

            // This check runs after initAdapter, so it changes only the state sent to the
            // activity, not the rows. For example, effectiveDate 1000 and server time 1500 give
            // -500, so "success" becomes "expire". An effectiveDate of 0 is never treated as
            // expired, and any state other than "success" is passed on unchanged.
            if ("success" == res.transcodeState) {
                if (0L != res.effectiveDate) {
                    if (res.effectiveDate - AppUtils.getServerTime() < 0) {
                        res.transcodeState = "expire"
                    }
                }
            }
            (activity as CourseLiveDetailActivity).setStatic(res.transcodeState)
        }
    }

    /**
     * Rows are built in a fixed display order. ITEM_TYPE_ITEM is an icon/title/text row, and
     * ITEM_TYPE_NULL is a row with no content. The category row is left out for public lessons. The validity row
     * appears only when record is "yes".
     */
    private fun initAdapter(data: CourseLiveBean) {
        // With both optional rows the list holds 11 entries: name, teacher, ID, category, type,
        // recording, blank, start, end, length and validity. A public lesson without recording has
        // 9.
        val listBind: MutableList<CourseLivePreviewAdapter.TypeObject> = mutableListOf()
        // Each row below gets a new TypeObject before apply. Reusing one instance would add the
        // same object several times, and every row would show the last values set.
        var item = CourseLivePreviewAdapter.TypeObject()
        item.apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            text = data.courseLiveName
            title = AppUtils.getInternationalizationString(
                R.string.tit_course_name,
                "tit_course_name"
            )
            icon = R.drawable.icon_name
        }
        listBind.add(item)

        item = CourseLivePreviewAdapter.TypeObject()
        item.apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            text = data.teacherRealName
            title = AppUtils.getInternationalizationString(
                R.string.tit_course_teacher,
                "tit_course_teacher"
            )
            icon = R.drawable.icon_teacher
        }
        listBind.add(item)

        item = CourseLivePreviewAdapter.TypeObject()
        item.apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            text = data.courseLiveId
            title = AppUtils.getInternationalizationString(
                R.string.tit_course_ID,
                "tit_course_ID"
            )
            icon = R.drawable.icon_id
        }
        listBind.add(item)

        // 公开课不显示所属分类
        if ("public" != data.liveType) {
            item = CourseLivePreviewAdapter.TypeObject()
            item.apply {
                type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
                text = data.lessTypeName
                title = AppUtils.getInternationalizationString(
                    R.string.tit_course_belong,
                    "tit_course_belong"
                )
                icon = R.drawable.icon_class
            }
            listBind.add(item)
        }

        item = CourseLivePreviewAdapter.TypeObject()
        item.apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            // A fixed literal, not resolved through getInternationalizationString like the titles.
            text = "互动直播"
            title = AppUtils.getInternationalizationString(
                R.string.tit_course_type,
                "tit_course_type"
            )
            icon = R.drawable.ic_item_type
        }
        listBind.add(item)

        item = CourseLivePreviewAdapter.TypeObject()
        item.apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            // Any record value other than "yes", null included, shows the no-playback text.
            text =
                (if ("yes" == data.record) AppUtils.getInternationalizationString(
                    R.string.tit_live_playback,
                    "tit_live_playback"
                )
                else AppUtils.getInternationalizationString(
                    R.string.tit_live_playback_no,
                    "tit_live_playback_no"
                ))
            title = AppUtils.getInternationalizationString(
                R.string.tit_course_recode,
                "tit_course_recode"
            )
            icon = R.drawable.ic_item_playback
        }
        listBind.add(item)

        item = CourseLivePreviewAdapter.TypeObject()
        // Only type is set; text, title and icon keep the defaults of TypeObject.
        item.apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_NULL
        }
        listBind.add(item)

        item = CourseLivePreviewAdapter.TypeObject()
        item.apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            // The start row uses the planned start time, while the next row uses the real end
            // time.
            text = AppUtils.formatDateServer(data.expectStartTime)
            title = AppUtils.getInternationalizationString(
                R.string.tit_course_time,
                "tit_course_time"
            )
            icon = R.drawable.ic_item_time
        }
        listBind.add(item)

        item = CourseLivePreviewAdapter.TypeObject()
        item.apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            text = AppUtils.formatDateServer(data.realEndTime)
            title = AppUtils.getInternationalizationString(
                R.string.tit_course_time_end,
                "tit_course_time_end"
            )
            icon = R.drawable.ic_item_timer_end
        }
        listBind.add(item)

        item = CourseLivePreviewAdapter.TypeObject()
        item.apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            // expectLength is in minutes and timeLongToString takes ms, so 45 becomes 2,700,000.
            text = AppUtils.timeLongToString(data.expectLength * 60L * 1000)
            title = AppUtils.getInternationalizationString(
                R.string.tit_course_timer,
                "tit_course_timer"
            )
            icon = R.drawable.ic_item_timer
        }
        listBind.add(item)

        if ("yes" == data.record) {
            item = CourseLivePreviewAdapter.TypeObject()
            item.apply {
                type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
                // An effectiveDate of 0 shows the never-expires text. Otherwise this row shows the
                // raw date, even when getData later marks the state "expire".
                if (0L == data.effectiveDate) text =
                    AppUtils.getInternationalizationString(
                        R.string.tit_never_expires,
                        "tit_never_expires"
                    )
                else text = AppUtils.formatDateServer(data.effectiveDate)
                title = AppUtils.getInternationalizationString(
                    R.string.tit_course_valid,
                    "tit_course_valid"
                )
                icon = R.drawable.icon_hour
            }
            listBind.add(item)
        }

        mAdapter.setData(listBind)
    }

    override fun fastUI() {

        viewModel = ViewModelProvider(this)[CourseRepository::class.java]

        mAdapter = CourseLivePreviewAdapter()
        binding.recyclerView.adapter = mAdapter

        // Disabled so the user cannot trigger a reload; unlike the attendance screen, no spinner
        // is started either.
        binding.refreshLayout.isEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        getData()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_set_network) {
            if (!AppUtils.isNetworkAvailable()) {
                // Wi-Fi settings open only when no network is available.
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        data =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable("data", CourseLiveBean::class.java)
            } else {
                arguments?.getParcelable("data")
            }
    }

    override fun showError(type: Int, msg: String?) {
        // Every error goes to the base handling; there is no empty-state branch here.
        super.showError(type, msg)
    }
}

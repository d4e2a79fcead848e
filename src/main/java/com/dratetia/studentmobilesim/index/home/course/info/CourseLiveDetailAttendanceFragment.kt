/*
 * Shows a live lesson's attendance records as a list that starts with a summary header.
 * newInstance stores the lesson id under "data", onCreate reads it back into cid, and fastUI sets
 * up the list and starts getData. getData fetches the records through CourseRepository and hands
 * the header plus the records to the adapter. The refresh spinner starts on in fastUI and is
 * turned off when getData finishes or in showError, where type 6006 shows an empty-state view
 * instead.
 */
package com.dratetia.studentmobilesim.index.home.course.info

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.AttendanceBean
import com.dratetia.studentmobilesim.utils.AppUtils
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.FragmentCourseLiveDetailAttendanceBinding

class CourseLiveDetailAttendanceFragment :
    BaseFragment<FragmentCourseLiveDetailAttendanceBinding>(), View.OnClickListener {

    private lateinit var mAdapter: CourseLiveDetailAttendanceAdapter
    /**
     * Set only in onCreate, from the "data" argument that newInstance writes.
     */
    private var cid: String? = null

    private lateinit var viewModel: CourseRepository

    companion object {
        fun newInstance(data: String) =
            CourseLiveDetailAttendanceFragment()
                .apply { arguments = Bundle().apply { putString("data", data) } }
    }

    override fun getLayoutView(): FragmentCourseLiveDetailAttendanceBinding {
        return FragmentCourseLiveDetailAttendanceBinding.inflate(layoutInflater)
    }

    private fun getData() {
        lifecycleScope.launch(exceptionHandler) {
            val listBind: ArrayList<Any> = ArrayList()

            // Integer division below truncates. For example, timeLength values 1800 and 1559 sum
            // to 3359, and the header shows 55. An empty result gives a header of [0, 0] and no
            // record rows.
            var learningLengthTotal = 0
            // The ?: "" fallback keeps the call non-null when no id argument was given; nothing
            // here rejects that case.
            val learningCategory: MutableList<AttendanceBean> = viewModel.fetchLiveAttendance(cid ?: "")
            for (i in learningCategory) {
                learningLengthTotal += i.timeLength
            }
            // 头部：记录条数与总时长（分钟）
            listBind.add(arrayOf(learningCategory.size, learningLengthTotal / 60))

            // Records follow the header, so position 0 is always the summary array and record i
            // sits at position i + 1. The list is ArrayList<Any> because it mixes an Array with
            // AttendanceBean items.
            listBind.addAll(learningCategory)
            mAdapter.setData(listBind)
            binding.includeList.refreshLayout.isRefreshing = false
        }
    }

    override fun fastUI() {

        viewModel = ViewModelProvider(this)[CourseRepository::class.java]

        mAdapter = CourseLiveDetailAttendanceAdapter()
        binding.includeList.recyclerView.adapter = mAdapter

        // The spinner stays on until getData or showError clears it.
        binding.includeList.refreshLayout.isRefreshing = true
        binding.includeList.refreshLayout.setColorSchemeResources(R.color.red)
        binding.includeList.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.includeList.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds 50 px under every row, including the header and the last row.
                outRect.bottom = 50
            }
        })

        getData()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_set_network) {
            // Wi-Fi settings open only while no network is available; with a connection the click
            // does nothing.
            if (!AppUtils.isNetworkAvailable()) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        cid = arguments?.getString("data")
    }

    override fun showError(type: Int, msg: String?) {
        // Cleared before the type check so the spinner stops for every error, not just the one
        // handled here.
        binding.includeList.refreshLayout.isRefreshing = false
        when (type) {
            6006 -> {
                // Only type 6006 reveals the empty-state layout with the no-attendance image and
                // text; every other type goes to the base handling.
                binding.includeEmpty.layoutEmpty.visibility = View.VISIBLE
                binding.includeEmpty.ivEmpty.setImageResource(R.mipmap.ico_tip_no_attendance)
                binding.includeEmpty.tvEmpty.text = AppUtils.getInternationalizationString(
                    R.string.tip_no_attendance_record,
                    "tip_no_attendance_record"
                )
            }

            else -> {
                super.showError(type, msg)
            }
        }
    }
}

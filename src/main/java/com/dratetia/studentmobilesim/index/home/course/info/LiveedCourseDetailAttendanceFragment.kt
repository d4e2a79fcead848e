/*
 * Lists the attendance records of one live course, identified by an id stored in the fragment's
 * arguments. initData wires up the list and starts the refresh spinner. loadAttendanceData then
 * fetches the records through the view model and gives the adapter a summary row followed by the
 * records. The spinner stops either there or in showError.
 */
package com.dratetia.studentmobilesim.index.home.course.info

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import C1.AttendanceAdapter
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import g2.CommonUtils
import kotlinx.coroutines.launch
import l2.CourseLiveViewModel
import z1.AttendanceFragmentBinding

class LiveedCourseDetailAttendanceFragment() :
    BaseFragment<AttendanceFragmentBinding>(), View.OnClickListener {

    /** Kept as an argument, so a fragment the system recreates still has it. */
    val cid: String get() = requireArguments().getString("cid")!!

    /**
     * Stores the id as an argument. On recreation the no-argument constructor is used, and reading
     * cid with no "cid" argument throws.
     */
    constructor(cid: String) : this() {
        arguments = Bundle().apply { putString("cid", cid) }
    }

    private lateinit var viewModel: CourseLiveViewModel

    private lateinit var mAdapter: AttendanceAdapter

    override fun initData() {
        viewModel = ViewModelProvider(this).get(CourseLiveViewModel::class.java)
        mAdapter = AttendanceAdapter()
        binding.listLayout.recyclerView.adapter = mAdapter
        binding.listLayout.swipeRefresh.isRefreshing = true
        binding.listLayout.swipeRefresh.setColorSchemeResources(R.color.blue_mode)
        binding.listLayout.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.listLayout.recyclerView.addItemDecoration(AttendanceItemDecoration())

        loadAttendanceData()
    }

    private fun loadAttendanceData() {
        lifecycleScope.launch(dispatcher()) {
            // Index 0 holds an array of the record count and the timeLength total divided by 60;
            // the records follow from index 1. Example: lengths 90 and 45 sum to 135, giving
            // arrayOf(2, 2), because integer division drops the remainder.
            val res = ArrayList<Any>()
            val totalAttends = viewModel.getAttendanceList(cid)
            var timeSum = 0
            totalAttends.forEach {
                timeSum += it.timeLength
            }
            res.add(arrayOf(totalAttends.size, timeSum / 60))
            res.addAll(totalAttends)
            mAdapter.setItems(res)
            binding.listLayout.swipeRefresh.isRefreshing = false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.v_noNetwork -> {
                // Wi-Fi settings open only when there is no network; with a connection the tap
                // does nothing.
                if (!CommonUtils.isNetworkAvailable()) {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            }
        }
    }

    /**
     * The spinner is cleared here because a failed fetch never reaches the line in
     * loadAttendanceData that clears it. Code 6006 shows the empty view with the no-attendance
     * image and text; other codes go to the base handling.
     */
    override fun showError(code: Int, message: String?) {
        binding.listLayout.swipeRefresh.isRefreshing = false
        when (code) {
            6006 -> {
                binding.emptyView.root.visibility = View.VISIBLE
                binding.emptyView.ivEmpty.setImageResource(R.mipmap.noattend)

                binding.emptyView.tvEmpty.text = CommonUtils.getString(R.string.tip_no_attendance_record, "tip_no_attendance_record")
            }
            else -> super.showError(code, message)
        }
    }

    override fun createBinding(): AttendanceFragmentBinding {
        return AttendanceFragmentBinding.inflate(layoutInflater)
    }
}

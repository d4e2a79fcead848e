/*
 * Shows the interaction counts of one course, named by the cid argument, as four numbers and a bar
 * chart. initData creates the view model and starts the load. The load fetches one result bean,
 * fills the four count views, scales the chart's y axis from the largest count, and only then
 * reveals the chart. bindLabels sets the localized titles and the chart's x labels, whose order
 * matches the order of the data values. Error code 6006 gets its own empty-state view.
 */
package com.dratetia.studentmobilesim.index.home.course.info

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.data.bean.ActionResultBean
import utils.CommonUtils
import kotlinx.coroutines.launch
import viewmodel.CourseLiveViewModel
import databinding.FragmentInteractionBinding
import kotlin.math.pow

/**
 * @Description:  回看课程 课程互动
 */
class LiveedCourseDetailInteractionFragment() :
    BaseFragment<FragmentInteractionBinding>(), View.OnClickListener {

    /** The id is kept as an argument, so a fragment the system recreates still has it. */
    constructor(cid: String) : this() {
        arguments = Bundle().apply { putString("cid", cid) }
    }

    /**
     * Set in initData. loadInteractionData is also reached from the reload button and needs this
     * field, so initData must run first.
     */
    private lateinit var viewModel: CourseLiveViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(CourseLiveViewModel::class.java)
        loadInteractionData()
    }

    private fun loadInteractionData() {
        // The view model result is cast to ActionResultBean, and its four counts feed both the
        // text views and the chart.
        lifecycleScope.launch(dispatcher()) {
            val bean = viewModel.getInteractionData(getCid()) as ActionResultBean
            binding.tvHandNum.text = bean.handNum.toString()
            binding.tvAwardNum.text = bean.awardNum.toString()
            binding.tvStageNum.text = bean.stageNum.toString()
            binding.tvAuthorizedNum.text = bean.authorizedNum.toString()


            // For counts 3, 12, 7 and 0 the maximum is 12, which has two digits, so the top of the
            // axis becomes 100. A maximum of 0 has one digit and gives 10, so the axis never tops
            // out at zero.
            val maxNum = arrayOf(
                bean.handNum,
                bean.awardNum,
                bean.stageNum,
                bean.authorizedNum
            ).max()
            // y轴上限取最大值位数对应的10的幂
            val logNum = 10.0.pow(maxNum.toString().length).toInt()

            // Five labels at exact quarter steps; for a top of 100 they are 0, 25,
            // 50, 75 and 100.
            val quarter = { k: Int ->
                (logNum * k / 4.0).let { if (it % 1.0 == 0.0) it.toInt().toString() else it.toString() }
            }
            // Quarters that are not whole keep their decimal: with a top of 10 the labels read 0,
            // 2.5, 5, 7.5 and 10.
            binding.chart.setyLabel(
                arrayOf(
                    "0", quarter(1),
                    quarter(2),
                    quarter(3), logNum.toString()
                )
            )
            // The values go in the same order as the x labels set in bindLabels: hand, award,
            // stage, authorized.
            binding.chart.setData(
                arrayOf(
                    bean.handNum.toString(),
                    bean.awardNum.toString(),
                    bean.stageNum.toString(),
                    bean.authorizedNum.toString()
                )
            )
            // The chart stays hidden until a result has been drawn into it.
            binding.llChart.visibility = View.VISIBLE
        }
    }

    /**
     * Reads the id stored by the one-argument constructor. This throws if the fragment has no
     * arguments or no cid entry.
     */
    fun getCid() = requireArguments().getString("cid")!!

    override fun bindLabels() {
        super.bindLabels()
        // Each label is looked up by both its resource id and its key name.
        binding.tvInteractTitle.text = CommonUtils.getLangString(R.string.tit_interact, "tit_interact")
        binding.tvCount.text = CommonUtils.getLangString(R.string.tit_count, "tit_count")
        binding.tvUpHand.text = CommonUtils.getLangString(R.string.tit_up_hand, "tit_up_hand")
        binding.tvGetAwards.text = CommonUtils.getLangString(R.string.tit_get_awards, "tit_get_awards")
        binding.tvGetPlatform.text = CommonUtils.getLangString(R.string.tit_get_platform, "tit_get_platform")
        binding.tvGetAuth.text = CommonUtils.getLangString(R.string.tit_get_auth, "tit_get_auth")
        binding.chart.apply {
            // The x labels reuse the four count titles, so each bar lines up with its number
            // above.
            this.setxLabel(
                arrayOf(
                    CommonUtils.getLangString(R.string.tit_up_hand, "tit_up_hand"),
                    CommonUtils.getLangString(R.string.tit_get_awards, "tit_get_awards"),
                    CommonUtils.getLangString(R.string.tit_get_platform, "tit_get_platform"),
                    CommonUtils.getLangString(R.string.tit_get_auth, "tit_get_auth")
                )
            )
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_reload -> {
                if (!CommonUtils.isNetworkConnected()) {
                    // Reload opens Wi-Fi settings when offline; when connected it fetches again.
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                } else loadInteractionData()
            }
        }
    }

    override fun createBinding(): FragmentInteractionBinding {
        return FragmentInteractionBinding.inflate(layoutInflater)
    }

    /**
     * Code 6006 shows the embedded error layout with the interaction image and the no-interaction
     * tip. Every other code goes to the base class.
     */
    override fun showError(code: Int, message: String?) {
        if (code == 6006) {
            binding.incError.apply {
                root.visibility = View.VISIBLE
                ivErr.setImageResource(R.mipmap.ic_interact_toast)
                tvMsg.text = CommonUtils.getLangString(R.string.tip_no_interact, "tip_no_interact")
            }
        } else {
            super.showError(code, message)
        }
    }

}

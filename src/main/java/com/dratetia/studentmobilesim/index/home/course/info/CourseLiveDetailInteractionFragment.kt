/*
 * Shows a live lesson's interaction counts (hands raised, awards, stage, authorized, speaking) as
 * five number fields and as a chart, fetched for the lesson id passed in the arguments.
 * newInstance stores the id under "data", onCreate reads it back into cid, and fastUI creates the
 * repository and runs the first fetch. The reload button repeats the fetch when a network is
 * present. Error code 6006 replaces the content with an empty-state panel, and upDateLanguage
 * refreshes the static titles.
 */
package com.dratetia.studentmobilesim.index.home.course.info

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils

import kotlin.math.pow
import kotlinx.coroutines.launch

import unnamed.BaseBindingFragment
import unnamed.CourseLiveDetailBinding
import unnamed.CourseRepository

/**
 * 课堂详情-互动 页面
 */

class CourseLiveDetailInteractionFragment : BaseBindingFragment<CourseLiveDetailBinding>(), View.OnClickListener {

    /**
     * Assigned in fastUI and read by getData, so no fetch may run before fastUI has run.
     */
    private lateinit var viewModel: CourseRepository
    /**
     * Lesson id from the "data" argument; when it is null the fetch is sent with an empty string
     * instead.
     */
    private var cid: String? = null

    @SuppressLint("SetTextI18n")
    private fun getData() {
        // Runs the fetch in a coroutine that is cancelled when the fragment's lifecycle is
        // destroyed, with exceptionHandler handling anything the fetch throws.
        lifecycleScope.launch(exceptionHandler)
        {
            val result = viewModel.fetchLiveInteraction(cid ?: "")
            binding.handNumText.text = result.handNum.toString()
            binding.awardNumText.text = result.awardNum.toString()
            binding.stageNumText.text = result.stageNum.toString()
            binding.authorizedNumText.text = result.authorizedNum.toString()
            binding.speakNumText.text = result.speakNum.toString()

            // Y axis tops out at the power of ten with one more digit than the largest count
            val n = 10.0.pow(
                arrayOf(
                    result.handNum,
                    result.awardNum,
                    result.stageNum,
                    result.authorizedNum,
                    result.speakNum
                ).max().toString().length
            ).toInt()

            // n is 10 raised to the digit count of the largest value, so it is at least 10 and
            // divides by 5 exactly. For example, a largest count of 37 gives n = 100 and labels 0,
            // 20, 40, 60, 80, 100, while all zeros give n = 10 and labels 0, 2, 4, 6, 8, 10.
            binding.chart.run {
                setyLabel(
                    arrayOf(
                        "0",
                        (n / 5).toString(),
                        (n / 5 * 2).toString(),
                        (n / 5 * 3).toString(),
                        (n / 5 * 4).toString(),
                        n.toString()
                    )
                )
                // The x labels follow the same order as the values passed to setData below, so
                // each label lines up with its count; they reuse the title keys set in
                // upDateLanguage.
                setxLabel(
                    arrayOf(
                        AppUtils.getInternationalizationString(R.string.tit_up_hand,"tit_up_hand"),
                        AppUtils.getInternationalizationString(R.string.tit_get_awards,"tit_get_awards"),
                        AppUtils.getInternationalizationString(R.string.tit_get_platform,"tit_get_platform"),
                        AppUtils.getInternationalizationString(R.string.tit_get_auth,"tit_get_auth"),
                        AppUtils.getInternationalizationString(R.string.tit_speck,"tit_speck")
                    )
                )
                setData(
                    arrayOf(
                        result.handNum.toString(),
                        result.awardNum.toString(),
                        result.stageNum.toString(),
                        result.authorizedNum.toString(),
                        result.speakNum.toString()
                    )
                )
            }

            // The content layout is shown only after every field and the chart have been filled.
            binding.layout.visibility = View.VISIBLE
        }
    }

    override fun getLayoutView(): CourseLiveDetailBinding = CourseLiveDetailBinding.inflate(layoutInflater)

    override fun onClick(v: View) {
        when (v.id) {
            // A tap on reload opens the Wi-Fi settings when there is no network. With a network
            // present, it fetches the data again.
            R.id.reload -> if (!AppUtils.isNetworkAvailable()) startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) else getData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the id that newInstance wrote under the same "data" key.
        cid = arguments?.getString("data")
    }

    override fun showError(code: Int, error: String?) {
        when (code) {
            // Code 6006 shows an empty state with the no-interaction icon and message instead of
            // the base error handling.
            6006 -> {
                binding.emptyState.errorLayout.visibility = View.VISIBLE
                binding.emptyState.icon.setImageResource(R.drawable.no_live_content)
                binding.emptyState.message.text = AppUtils.getInternationalizationString(
                    R.string.tip_no_interact,
                    "tip_no_interact"
                )
            }
            else -> super.showError(code, error)
        }
    }


    /**
     * Refreshes the static titles; the chart's x labels are set only in getData, so they change
     * language on the next fetch.
     */
    override fun upDateLanguage() {
        super.upDateLanguage()
        with(binding){
            interactTitle.text = AppUtils.getInternationalizationString(R.string.tit_interact,"tit_interact")
            countTitle.text = AppUtils.getInternationalizationString(R.string.tit_count,"tit_count")
            upHandTitle.text = AppUtils.getInternationalizationString(R.string.tit_up_hand,"tit_up_hand")
            awardsTitle.text = AppUtils.getInternationalizationString(R.string.tit_get_awards,"tit_get_awards")
            platformTitle.text = AppUtils.getInternationalizationString(R.string.tit_get_platform,"tit_get_platform")
            authTitle.text = AppUtils.getInternationalizationString(R.string.tit_get_auth,"tit_get_auth")
            speakTitle.text = AppUtils.getInternationalizationString(R.string.tit_speck,"tit_speck")
        }
    }


    override fun fastUI() {
        // The repository must exist before getData runs, since getData uses it at once.
        viewModel = ViewModelProvider(this)[CourseRepository::class.java]
        getData()
    }

    companion object {
        /**
         * Puts the lesson id under "data", the key that onCreate reads back.
         */
        fun newInstance(cid: String): CourseLiveDetailInteractionFragment {
            val args = Bundle()
            args.putString("data", cid)
            val fragment = CourseLiveDetailInteractionFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Shows a preview of an exam paper before the student enters it. It reads a PaperBean from the
 * launching intent and fetches the paper's structure through PaperRepository in start(). It then
 * fills the header and structure list and uses the server countdown to decide the start button's
 * state. fastUI must run first, because start() relies on paper, viewModel and the adapter. The
 * into flag is set only when the student chooses to enter, so the next start() opens
 * PaperWebActivity instead of only refreshing the button. Papers with listening load a local audio
 * page and check the volume before entry.
 */
package com.dratetia.studentmobilesim.index.paper

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.data.bean.PaperDetailBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.CountDownTimer
import com.dratetia.studentmobilesim.utils.DialogUtils

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.ActivityPagerWorkPreviewBinding
import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.ItemPaperStructureBinding
import unnamed.PaperRepository

class PagerWorkPreviewActivity : BaseActivity<ActivityPagerWorkPreviewBinding>() {
    /**
     * Holds the running countdown so startTimer can cancel an earlier one and onDestroy can stop
     * it; onFinish sets it back to null.
     */
    private var cdTimer: CountDownTimer? = null
    private lateinit var paper: PaperBean
    private lateinit var viewModel: PaperRepository
    /**
     * Set to true only right before start() is called from the button or the low-volume dialog;
     * start() reads it only after both countdown checks fail, so a refresh while the countdown is
     * still positive never navigates.
     */
    private var into = false // 是否可以进入考题
    /**
     * Set by start() when the result contains listening and never reset, so every later click
     * repeats the volume check.
     */
    private var isIncludeListen = false // 是否包含听力

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.root.apply {
            // Applies the top and bottom of the requested insets as padding and keeps the existing
            // left and right padding; returning CONSUMED stops the insets from reaching child
            // views.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                // 用 insets 的上下值设置 padding
                val bar = insets.getInsets(519)
                v.setPadding(v.paddingLeft, bar.top, v.paddingRight, bar.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // With listening and low volume, the paper is entered only from the dialog's OK;
            // return@run leaves the run block so the direct entry below is skipped.
            R.id.btn_start_exam -> run {
                if (isIncludeListen && checkAudioVolumeError()) {
                    val dialogUtils = DialogUtils()
                    dialogUtils.showOneProDialog(this@PagerWorkPreviewActivity, AppUtils.getInternationalizationString(R.string.tip_low_volume, "tip_low_volume"), object : DialogUtils.DialogOneClick {
                        override fun onOK() {
                            into = true
                            start()
                        }
                    }, false, true)
                    return@run
                }
                into = true
                start()
            }

            else -> {
            }
        }
    }

    /**
     * 检测音量是否充足
     */
    private fun checkAudioVolumeError(): Boolean {
        // Example: max 15 and current 3 give 20f, so 20 < 25 warns; current 4 gives 26.67f, which
        // truncates to 26 and passes. toFloat keeps 3/15 from becoming integer 0. A max of 0 with
        // current 0 gives NaN, which toInt turns into 0, so it warns.
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val volumePercent = currentVolume.toFloat() / maxVolume * 100
        // 小于25%
        return volumePercent.toInt() < 25
    }

    /**
     * For the two listed codes, the page shows a dialog that closes it on OK and posts
     * QUESTIONFRAGMENT_UPDATE at once, without waiting for OK. Any other code goes to the base
     * handling and turns the button into a reload button.
     */
    override fun showError(type: Int, msg: String?) {
        // 这两个错误码直接给提示框并关闭页面
        if (type == 7034 || type == 7044) {
            val dialogUtils = DialogUtils()
            dialogUtils.showOneProDialog(this@PagerWorkPreviewActivity, AppUtils.getInternationalizationString(R.string.tit_live_expire, "tit_live_expire"), object : DialogUtils.DialogOneClick {
                override fun onOK() {
                    finish()
                }
            }, false)
            AppContext.getInstance().postMessage(null, Constant.QUESTIONFRAGMENT_UPDATE)
            return
        }
        super.showError(type, msg)
        binding.tvStartExam.text = AppUtils.getInternationalizationString(R.string.net_reload, "net_reload")
        // The retry listener calls start() directly, so it skips the volume check and leaves into
        // unchanged; a later successful start() or the timer's onFinish puts the activity's
        // onClick back.
        binding.btnStartExam.setOnClickListener { start() }
        AppUtils.dismissProgressDialog()
    }

    override fun fastUI() {
        // Must be created before start(), which calls getPaperStructure on it.
        viewModel = ViewModelProvider(this).get(PaperRepository::class.java)
        initActionBar("")
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // API 33 and later use the typed getter and older versions use the deprecated one; without
        // a "data" extra the method returns here and start() is never called.
        paper = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("data", PaperBean::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<PaperBean>("data")
        }) ?: return
        // An empty end time shows the never-expires label, so the line reads as the formatted
        // start time, " - ", and then that label.
        val planTimeStr = if (TextUtils.isEmpty(paper.planEndTime)) {
            AppUtils.getInternationalizationString(R.string.tit_never_expires, "tit_never_expires")
        } else {
            AppUtils.formatDateServer(paper.planEndTime)
        }
        val planTime = AppUtils.formatDateServer(paper.planStartTime) + " - " + planTimeStr
        // The plan name is parsed as HTML in legacy mode, so markup in it is rendered and not
        // shown as text.
        binding.tvPlanName.text = Html.fromHtml(paper.planName, Html.FROM_HTML_MODE_LEGACY)
        binding.tvPlanTime.text = planTime
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.adapter = MyAdapter()
        // JavaScript is enabled for the audio page that start() may load; file access is turned
        // off and the three named JavaScript interfaces are removed before any page loads.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.allowFileAccess = false
        binding.webView.removeJavascriptInterface("searchBoxJavaBridge_")
        binding.webView.removeJavascriptInterface("accessibility")
        binding.webView.removeJavascriptInterface("accessibilityTraversal")
        start()
    }

    override fun getLayoutView(): ActivityPagerWorkPreviewBinding {
        val binding = ActivityPagerWorkPreviewBinding.inflate(layoutInflater)
        return binding
    }

    public override fun upDateLanguage() {
        // 校音
        binding.tvTestAudio.text = AppUtils.getInternationalizationString(R.string.lab_test_audio, "lab_test_audio")
    }

    /**
     * 开始获取考卷结构
     */
    fun start() {
        // Runs on the main thread with exceptionHandler; the progress dialog is shown before the
        // suspend call and dismissed at the end, or in the offline branch before it returns early.
        lifecycleScope.launch(exceptionHandler + Dispatchers.Main) {
            AppUtils.createProgressDialog(this@PagerWorkPreviewActivity)
            val result: PaperDetailBean = viewModel.getPaperStructure(paper.planId, paper.paperId)
            // Copies the paper's answer state onto the result because the final else branch reads
            // result.ansStateCode to pick the button label.
            result.ansStateCode = paper.ansStateCode
            if (result.isContainListen) {
                isIncludeListen = true
                binding.layoutTestAudio.visibility = View.VISIBLE
                binding.webView.loadUrl("file:///android_asset/audio.html")
            }
            // A null ansId becomes an empty string; paper is the object later passed to
            // PaperWebActivity.
            paper.ansId = result.ansId ?: ""
            // 考卷信息
            val paperStruList = result.paperStruList
            if (paperStruList != null) {
                // setData only replaces the list, so the full refresh is triggered here.
                val adapter = binding.recyclerView.adapter as MyAdapter?
                if (adapter != null) {
                    adapter.setData(paperStruList)
                    adapter.notifyDataSetChanged()
                }
            }
            // The literal *$* token in the localized text is replaced by the total question count.
            binding.tvQuestionCount.text = AppUtils.getInternationalizationString(R.string.unit_sum_problem, "unit_sum_problem").replace("*$*", result.countQues.toString())
            // The history block is shown only when the code equals "01" and otherwise keeps its
            // layout visibility.
            if (result.historyStateCode == "01") {
                binding.tvHistoryNote.text = result.historyNote
                binding.tvHistoryTime.text = result.historyCreatTime
                binding.layoutHistory.visibility = View.VISIBLE
            }
            // 显示开始时间
            if (result.countDown > 3600) {
                binding.tvStartExam.text = AppUtils.formatDateServer(paper.planStartTime)
                binding.btnStartExam.background = getDrawable(R.drawable.gradient_exam_continue)
            } else if (result.countDown > 0) {
                startTimer(result.countDown)
                binding.btnStartExam.background = getDrawable(R.drawable.gradient_exam_continue)
            } else if (into) {
                // When offline it shows a toast and stops; into stays true, so the next start()
                // tries to enter again.
                if (!AppUtils.isNetworkAvailable()) {
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened"))
                    AppUtils.dismissProgressDialog()
                    return@launch
                }
                startActivity(
                    Intent(this@PagerWorkPreviewActivity, PaperWebActivity::class.java)
                        .putExtra("data", paper)
                )
                // Finishing removes the preview from the back stack, so going back does not return
                // to it.
                finish()
            } else {
                // An empty answer state gets the start label, and any other value gets the
                // continue label.
                if (TextUtils.equals("", result.ansStateCode)) {
                    binding.tvStartExam.text = AppUtils.getInternationalizationString(R.string.ftn_stat_answer, "ftn_stat_answer")
                } else {
                    // 继续答题
                    binding.tvStartExam.text = AppUtils.getInternationalizationString(R.string.ftn_continue_answer, "ftn_continue_answer")
                }
                binding.btnStartExam.background = getDrawable(R.drawable.selector_btn_exam)
                binding.btnStartExam.setOnClickListener(this@PagerWorkPreviewActivity)
            }
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * 释放WebView
     */
    private fun releaseWebView() {
        // The WebView is detached and cleared, then loaded with a blank page and paused; destroy
        // comes last, after every other call on it.
        val webView = binding.webView
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.removeAllViews()
        webView.clearHistory()
        webView.clearCache(true)
        //加载一个空白界面
        webView.loadUrl("about:blank")
        webView.onPause()
        webView.destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        // If releaseWebView throws, the timer cancel is skipped, but cdTimer is still set to null
        // below.
        try {
            releaseWebView()
            cdTimer?.cancel()
        } catch (e: Exception) {
            // ignore
        }
        cdTimer = null
    }

    private fun startTimer(time: Int) {
        // Cancels any earlier countdown so two timers never write to the button; the new one runs
        // in lifecycleScope.
        cdTimer?.cancel()
        CountDownTimer(time).apply {
            cdTimer = this
            start(lifecycleScope, object : CountDownTimer.OnTimerCallBack {
                override fun onStart() {
                }

                // Enables the button like the final branch of start(), but always with the start
                // label, whatever the answer state.
                override fun onFinish() {
                    binding.tvStartExam.text = AppUtils.getInternationalizationString(R.string.ftn_stat_answer, "ftn_stat_answer")
                    binding.btnStartExam.background = getDrawable(R.drawable.selector_btn_exam)
                    binding.btnStartExam.setOnClickListener(this@PagerWorkPreviewActivity)
                    cdTimer = null
                }

                override fun onTick(secondsLeft: Int) {
                    // Each tick shows the remaining seconds, formatted, as the button label.
                    binding.tvStartExam.text = AppUtils.timeLongToString3(secondsLeft)
                }
            })
        }
    }

    internal class MyAdapter : RecyclerView.Adapter<ViewHolder>() {

        private val data = ArrayList<PaperDetailBean.PaperStruBean>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflated without a parent, so the item root's layout params from XML are not
            // applied.
            val binding = ItemPaperStructureBinding.inflate(LayoutInflater.from(parent.context))
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.binding.apply {
                val bean = data[position]
                // 按层级缩进并设置字号
                when (bean.paperStruLevel) {
                    2 -> run {
                        tvStruName.text = "  ${bean.paperStruName}"
                        tvStruName.textSize = 14f
                        tvStruName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                    3 -> run {
                        tvStruName.text = "    ${bean.paperStruName}"
                        tvStruName.textSize = 14f
                        tvStruName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                    else -> run {
                        tvStruName.textSize = 16f
                        tvStruName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        tvStruName.text = bean.paperStruName
                    }
                }
                // The same *$* token is replaced by this node's question count.
                tvQuesNum.text = AppUtils.getInternationalizationString(R.string.unit_sum_problem, "unit_sum_problem").replace("*$*", bean.paperStruQuesNum.toString())
                // Rows alternate backgrounds starting at position 0 with white, so rows 0, 2 and 4
                // are white.
                if (position % 2 == 0) {
                    root.setBackgroundResource(R.color.main_white)
                } else {
                    root.setBackgroundResource(R.color.main_graydfa)
                }
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Replaces the data without notifying; the caller must call a notify method afterwards.
         */
        fun setData(beans: List<PaperDetailBean.PaperStruBean>) {
            data.clear()
            data.addAll(beans)
        }
    }

    internal class ViewHolder(val binding: ItemPaperStructureBinding) : RecyclerView.ViewHolder(binding.root)
}

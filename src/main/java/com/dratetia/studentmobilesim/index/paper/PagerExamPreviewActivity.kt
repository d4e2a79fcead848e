/*
 * Shows a preview of an exam plan and decides when the user may enter it. fastUI reads the
 * PaperBean from the intent, sets up the section list and the audio WebView, then calls start.
 * start loads the paper structure and fills the score, time and question count. It then uses the
 * seconds left before the exam to show the start time, run a countdown, or make the button active.
 * A tap sets into and reruns start, which opens PaperWebActivity. The fields paper, into,
 * isIncludeListen and cdTimer carry state between these calls, and failed requests go through
 * showError.
 */
package com.dratetia.studentmobilesim.index.paper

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

import androidx.core.content.IntentCompat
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
import com.dratetia.studentmobilesim.utils.DialogUtils

import java.text.DateFormat
import java.text.SimpleDateFormat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.ActivityPagerExamPreviewBinding
import unnamed.PaperRepository
import unnamed.PaperStruItemBinding

/**
 * start can run several times for one screen (first load, retry, button tap), so the fields below
 * keep their values across those runs.
 */
class PagerExamPreviewActivity : BaseActivity<ActivityPagerExamPreviewBinding>() {
    private var cdTimer: com.dratetia.studentmobilesim.utils.CountDownTimer? = null
    /**
     * False on the first load from fastUI and set to true only by a tap, which makes the next
     * start call open the answer screen instead of only refreshing the preview.
     */
    private var into = false

    private lateinit var paper: PaperBean

    private lateinit var viewModel: PaperRepository
    /**
     * Set from the structure response and read by onClick to decide whether to check the volume;
     * nothing resets it to false.
     */
    private var isIncludeListen = false;

    /**
     * Runs after the base handling. 7034 and 7044 each show a one-button dialog that closes the
     * screen on OK. Any other code turns the button into a reload action.
     */
    override fun showError(code: Int, msg: String?) {
        super.showError(code, msg)
        when (code) {
            7034 -> {
                //预约直播已过期
                DialogUtils().showOneProDialog(this, AppUtils.getInternationalizationString(R.string.tit_live_expire, "tit_live_expire"),
                    object : DialogUtils.DialogOneClick {
                        override fun onOK() {
                            finish();
                        }
                    }, false
                );
                // Posted as soon as the dialog is shown, not on OK, so the update message goes out
                // before the user answers.
                AppContext.getInstance().postMessage(null, Constant.QUESTIONFRAGMENT_UPDATE)

            }

            7044 -> {
                DialogUtils().showOneProDialog(this, msg ?: "", object : DialogUtils.DialogOneClick {
                    override fun onOK() {
                        finish();
                    }
                }, false)
            }

            else -> {
                binding.pagerExamPreviewBtn.text =
                    AppUtils.getInternationalizationString(R.string.net_reload, "net_reload")
                // The click goes straight to start, replacing the activity handler, so a retry
                // does not set into and only reloads the preview.
                binding.pagerExamPreviewLayout.setOnClickListener {
                    start()
                }
                // Closes the progress dialog that start opens, on this error path.
                AppUtils.dismissProgressDialog()
            }
        }
    }


    /**
     * Fetches the structure for planId and paperId, fills the summary and list, then picks the
     * button state from countDown seconds. When into is true and the exam is open, it leaves for
     * PaperWebActivity instead.
     */
    fun start() {
        lifecycleScope.launch(exceptionHandler + Dispatchers.Main) {
            AppUtils.createProgressDialog(this@PagerExamPreviewActivity)
            val response =
                viewModel.getPaperStructure(paper!!.planId, paper!!.paperId)
            // The paper's own answer state replaces the response's, so the start or continue label
            // below follows the value passed in through the intent.
            response.ansStateCode = (paper!!.ansStateCode)
            if (response.isContainListen) {
                isIncludeListen = response.isContainListen;
                binding.pagerExamPreviewAudioLayout.visibility = View.VISIBLE
                // The audio panel and its asset page appear only when the paper contains listening
                // questions.
                binding.pagerExamPreviewWebview.loadUrl("file:///android_asset/audio.html")
            }
            // A null ansId becomes an empty string before the paper is handed on.
            paper!!.ansId = (if (null != response.ansId) response.ansId else "")
            response.paperStruList?.let {
                // Uses the MyAdapter set in fastUI; setData replaces the whole list, hence the
                // full refresh.
                binding.pagerExamPreviewStructureList.adapter?.let { adapter ->
                    (adapter as MyAdapter).setData(it)
                    adapter.notifyDataSetChanged()
                }
            }
            // Each unit string holds a *$* placeholder that is replaced with the value; a
            // totalScore of 100 puts 100 in its place.
            binding.pagerExamPreviewScore.text = AppUtils.getInternationalizationString(R.string.unit_score, "unit_score").replace(
                "*$*",
                response.totalScore.toString()
            )
            binding.pagerExamPreviewTime.text = AppUtils.getInternationalizationString(R.string.unit_minute, "unit_minute").replace(
                "*$*",
                (response.paperExamTime).toString()
            )
            binding.pagerExamPreviewQuestion.text = AppUtils.getInternationalizationString(R.string.unit_sum_problem, "unit_sum_problem")
                .replace("*$*", response.countQues.toString())
            // 距开始超过一小时，按钮只显示开始时间
            if (response.countDown > 3600) {
                binding.pagerExamPreviewBtn.text = AppUtils.formatDateServer(paper.planStartTime)
                binding.pagerExamPreviewLayout.setBackground(getDrawable(R.drawable.live_btn_unopened))
            } else {
                // At 3600 or less: 1200 starts a 1200-second countdown on the button, while 0 or a
                // negative value means the exam is open.
                if (response.countDown > 0) {
                    startTimer(response.countDown)
                    binding.pagerExamPreviewLayout.setBackground(getDrawable(R.drawable.live_btn_unopened))
                } else if (into) {
                    if (!AppUtils.isNetworkAvailable()) {
                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened"))
                        AppUtils.dismissProgressDialog()
                        return@launch
                    }
                    // planEndTime is parsed in the yyyy-MM-dd HH:mm:ss form and compared with
                    // AppUtils.getServerTime. Past the end, the update message is posted and the
                    // screen closes.
                    val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val date = sdf.parse(paper!!.planEndTime)
                    if (null != date && AppUtils.getServerTime() > date.time) {
                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tit_answer_end, "tit_answer_end"))
                        AppContext.getInstance().postMessage(null, Constant.QUESTIONFRAGMENT_UPDATE)
                        finish()
                        return@launch
                    }
                    // The response exam time is stored as an Int; 90 stays 90, and text that is
                    // not a whole number becomes 0.
                    paper!!.paperExamTime = response.paperExamTime.toIntOrNull() ?: 0

                    startActivity(
                        Intent(this@PagerExamPreviewActivity, PaperWebActivity::class.java).putExtra(
                            "data",
                            paper
                        )
                    )
                    // The preview closes after the hand-off, so it is not underneath the answer
                    // screen.
                    finish()
                } else {
                    // An empty answer state shows the start label; any other value shows the
                    // continue label.
                    if (TextUtils.equals("", response.ansStateCode)) {
                        binding.pagerExamPreviewBtn.text =
                            AppUtils.getInternationalizationString(R.string.ftn_stat_answer, "ftn_stat_answer")
                    } else {
                        binding.pagerExamPreviewBtn.text =
                            AppUtils.getInternationalizationString(R.string.ftn_continue_answer, "ftn_continue_answer")
                    }
                    binding.pagerExamPreviewLayout.setBackground(getDrawable(R.drawable.live_btn_into))
                    // The activity handles the tap in onClick, which sets into and reruns start.
                    binding.pagerExamPreviewLayout.setOnClickListener(this@PagerExamPreviewActivity)
                }
            }
            AppUtils.dismissProgressDialog()
        }
    }

    //开启倒计时
    private fun startTimer(lastSecond: Int) {
        // Cancels any running countdown, so repeated start calls do not leave two timers writing
        // to the button.
        cdTimer?.cancel()
        cdTimer = com.dratetia.studentmobilesim.utils.CountDownTimer(lastSecond).apply {
            start(lifecycleScope, object : com.dratetia.studentmobilesim.utils.CountDownTimer.OnTimerCallBack {
                override fun onStart() {}
                override fun onTick(times: Int) {
                    binding.pagerExamPreviewBtn.text = AppUtils.timeLongToString3(times)
                }

                // On expiry the button switches to the start label and becomes clickable, matching
                // the open-exam branch of start without a new request.
                override fun onFinish() {
                    binding.pagerExamPreviewBtn.setText(
                        AppUtils.getInternationalizationString(R.string.ftn_stat_answer, "ftn_stat_answer")
                    )
                    binding.pagerExamPreviewLayout.setBackground(getDrawable(R.drawable.live_btn_into))
                    binding.pagerExamPreviewLayout.setOnClickListener(this@PagerExamPreviewActivity)
                    // Cleared so onDestroy has no finished timer to cancel.
                    cdTimer = null
                }
            })
        }

    }

    /**
     * Returns true below 25 percent of the music-stream maximum. 3 of 15 gives 20 and counts as
     * low; 4 of 15 gives 26.6, truncated to 26, and passes.
     */
    private fun checkAudioVolumeError(): Boolean {

        val mAudioManager =
            getSystemService(AUDIO_SERVICE) as AudioManager
        val maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val audio = (currentVolume.toFloat() / maxVolume * 100).toInt()
        return audio < 25
    }

    override fun getLayoutView(): ActivityPagerExamPreviewBinding {
        return ActivityPagerExamPreviewBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.pager_exam_preview_layout -> {
                // Volume matters only for papers with listening. OK in the dialog still sets into
                // and calls start, so the check warns but does not block.
                if (isIncludeListen && checkAudioVolumeError()) {
                    DialogUtils().showOneProDialog(
                        this,
                        AppUtils.getInternationalizationString(R.string.tip_low_volume, "tip_low_volume"),
                        object : DialogUtils.DialogOneClick {
                            override fun onOK() {
                                into = true;
                                start();
                            }
                        },
                        false, true
                    )
                    return;
                }
                into = true
                start()
            }
        }
    }

    /**
     * Only the fixed labels are set here; the values shown beside them come from start.
     */
    override fun upDateLanguage() {
        binding.pagerExamPreviewStructure.text = AppUtils.getInternationalizationString(R.string.lab_score_of_paper, "lab_score_of_paper")
        binding.pagerExamPreviewStructureTime.text =
            AppUtils.getInternationalizationString(R.string.lab_time_of_paper, "lab_time_of_paper")
        binding.pagerExamPreviewCountdownBtn.text =
            AppUtils.getInternationalizationString(R.string.lab_test_audio, "lab_test_audio")
    }

    override fun fastUI() {
        // Must be assigned before start, which calls getPaperStructure on it.
        viewModel = ViewModelProvider(this@PagerExamPreviewActivity).get(PaperRepository::class.java)
        initActionBar("")
        binding.pagerExamPreviewStructureList.layoutManager = LinearLayoutManager(this@PagerExamPreviewActivity)
        // TIRAMISU and later use the typed IntentCompat lookup, while older versions use the
        // untyped one. A missing extra returns early, so start never runs.
        paper =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                IntentCompat.getParcelableExtra(intent, "data", PaperBean::class.java)
            else {
                intent.getParcelableExtra<PaperBean>("data")
            }) ?: return
        val startTime = AppUtils.formatDateServer(paper.planStartTime)
        val endTime =
            startTime + " - " + AppUtils.formatDateServer(paper.planEndTime)
        binding.pagerExamPreviewTitle.text = Html.fromHtml(paper.planName, Html.FROM_HTML_MODE_LEGACY)
        binding.pagerExamPreviewDate.text = endTime
        binding.pagerExamPreviewStructureList.setHasFixedSize(true)
        binding.pagerExamPreviewStructureList.isNestedScrollingEnabled = false
        // The adapter must be attached before start so the list update there finds it.
        binding.pagerExamPreviewStructureList.adapter = MyAdapter()
        // JavaScript is enabled for the audio page that start loads from assets; the three named
        // interfaces are removed before any page is loaded.
        binding.pagerExamPreviewWebview.getSettings()?.javaScriptEnabled = true
        binding.pagerExamPreviewWebview.getSettings()?.allowFileAccess= false
        binding.pagerExamPreviewWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        binding.pagerExamPreviewWebview.removeJavascriptInterface("accessibility");
        binding.pagerExamPreviewWebview.removeJavascriptInterface("accessibilityTraversal");
        start()
    }

    class ViewHolder(val binding: PaperStruItemBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    /**
     * Keeps its own copy of the section list. setData does not notify, so callers refresh the
     * adapter afterwards.
     */
    class MyAdapter : RecyclerView.Adapter<ViewHolder>() {
        private val data: ArrayList<PaperDetailBean.PaperStruBean> = ArrayList()
        fun setData(list: List<PaperDetailBean.PaperStruBean>) {
            data.clear()
            data.addAll(list)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                PaperStruItemBinding.inflate(LayoutInflater.from(parent.context))
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = data[position]
            // Levels 2 and 3 are indented by two and four spaces in normal 14sp text; any other
            // level is bold 16sp with no indent.
            when (bean.paperStruLevel) {
                2 -> {
                    holder.binding.paperStruItemTitle.text = "  " + bean.paperStruName
                    holder.binding.paperStruItemTitle.textSize = 14f
                    holder.binding.paperStruItemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }

                3 -> {
                    holder.binding.paperStruItemTitle.text = "    " + bean.paperStruName
                    holder.binding.paperStruItemTitle.textSize = 14f
                    holder.binding.paperStruItemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }

                else -> {
                    holder.binding.paperStruItemTitle.textSize = 16f
                    holder.binding.paperStruItemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    holder.binding.paperStruItemTitle.text = bean.paperStruName
                }
            }
            holder.binding.paperStruItemQuesNum.text = AppUtils.getInternationalizationString(R.string.unit_sum_problem, "unit_sum_problem")
                .replace("*$*", bean.paperStruQuesNum.toString())
            // The section score goes through toInt before filling the placeholder.
            holder.binding.paperStruItemTotalScore.text = AppUtils.getInternationalizationString(R.string.unit_sum_score, "unit_sum_score")
                .replace("*$*", bean.paperStruTotalScore.toInt().toString())
            // Rows alternate backgrounds: positions 0, 2 and 4 are white, and odd positions use
            // the list color.
            if (position % 2 == 0) {
                holder.binding.root.setBackgroundResource(R.color.white)
            } else {
                holder.binding.root.setBackgroundResource(R.color.list)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pads the root with the system bar insets at top and bottom, keeps its own left and right
        // padding, and consumes the insets so child views receive none.
        ViewCompat.setOnApplyWindowInsetsListener(binding.pagerExamPreviewRootview) { v: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            v.setPadding(v.paddingLeft, insets.top, v.paddingRight, insets.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Errors while tearing down the WebView or the timer are ignored, and cdTimer is cleared
        // either way.
        try {
            releaseWebView()
            cdTimer?.cancel()

        }catch (e:Exception){

        }
        cdTimer = null
    }

    /**
     * Detaches the WebView from its parent, then clears it and loads a blank page; destroy comes
     * last because the earlier calls act on a live view.
     */
    private fun releaseWebView(){
        binding.pagerExamPreviewWebview.apply {
            val parent = parent
            if (parent is ViewGroup) {
                parent.removeView(this)
            }
            removeAllViews()
            clearHistory()
            clearCache(true)
            loadUrl("about:blank")
            onPause()
            destroy()
        }
    }
}

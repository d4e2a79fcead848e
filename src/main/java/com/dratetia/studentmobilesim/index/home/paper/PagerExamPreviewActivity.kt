/*
 * Shows a preview of one exam plan before the user answers it. The PaperBean passed in the intent
 * under "data" supplies the plan name and time window. start() then asks PaperViewModel for the
 * paper detail and fills in the score, duration, question count and a MyAdapter list of paper
 * sections. The countdown in that detail sets the button state: above 3600 the button stays grey,
 * from 1 to 3600 a one-second Timer drives beat() down to zero, and at zero or below the button
 * becomes clickable. A click sets into and reruns start(), which opens PaperWebActivity with the
 * same paper once its network and end-time checks pass.
 */
package com.dratetia.studentmobilesim.index.home.paper

import M3.ActivityPagerExamPreviewBinding
import M3.PaperStruItemBinding
import N3.PaperViewModel
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.data.bean.PaperDetailBean.PaperStruBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PagerExamPreviewActivity : BaseActivity<ActivityPagerExamPreviewBinding>() {

    private lateinit var viewModel : PaperViewModel
    private lateinit var paper : PaperBean
    /**
     * Set to true only by a click on b in onClick. It tells start() to go on to the answering
     * screen instead of only refreshing the preview.
     */
    private var into = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun fastUI() {
        viewModel = ViewModelProvider(this)[PaperViewModel::class.java]
        initActionBar("")
        binding.f.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        // Uses the typed getter on API 33 and up, and the deprecated getter below that. If the
        // extra is missing, the method returns before paper is assigned and start() is never
        // called.
        val ps: PaperBean = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("data", PaperBean::class.java)?: return
        }else{
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<PaperBean>("data")?: return
        }
        paper = ps
        val startF = AppUtils.formatDateServer(ps.planStartTime)
        val endF = AppUtils.formatDateServer(ps.planEndTime)
        val str = "$startF - $endF"
        binding.l.text = Html.fromHtml(ps.planName, Html.FROM_HTML_MODE_LEGACY)
        binding.h.text = str
        binding.f.setHasFixedSize(true)
        binding.f.isNestedScrollingEnabled = false
        // The adapter starts empty and is filled later by start() through setData.
        val adapter = MyAdapter()
        binding.f.adapter = adapter
        // JavaScript is enabled for the local audio page that start() loads. File access is turned
        // off and the three named JavaScript interfaces are removed from the WebView.
        binding.o.settings.javaScriptEnabled = true
        binding.o.settings.allowFileAccess = false
        binding.o.removeJavascriptInterface("searchBoxJavaBridge_")
        binding.o.removeJavascriptInterface("accessibility")
        binding.o.removeJavascriptInterface("accessibilityTraversal")
        start()
    }

    override fun showError(code: Int, e: String?) {
        super.showError(code, e)
        // For these two codes, a one-button dialog closes the screen on OK and
        // QUESTIONFRAGMENT_UPDATE is posted through the application. The progress dialog is
        // dismissed only in the else branch.
        if (code == 7034 || code == 7044) {
            DialogUtils().showOneProDialog(
                this,
                AppUtils.getInternationalizationString(
                    R.string.tit_live_expire,
                    "tit_live_expire"
                ),
                object : DialogUtils.DialogOneClick {
                    override fun onOK() {
                        finish()
                    }
                },
                false
            )
            BaseApplication.instance().post(Constant.QUESTIONFRAGMENT_UPDATE)
        } else {
            binding.d.text = AppUtils
                .getInternationalizationString(R.string.net_reload, "net_reload")
            // This replaces any earlier listener, so a click reruns start() without setting into.
            // The fetch then refreshes the preview but does not open the answering screen.
            binding.b.setOnClickListener {
                start()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Only b is handled here. Setting into before start() lets the new fetch open the
        // answering screen if the countdown has ended.
        when (v.id) {
            R.id.b->{
                into = true
                start()
            }
        }
    }

    fun start() {
        // Runs on the main dispatcher under the base exceptionHandler, and fetchPaperDetail
        // suspends until the detail arrives. The progress dialog opened first is dismissed at the
        // end and on the no-network return, but not on the plan-ended return.
        lifecycleScope.launch(exceptionHandler + Dispatchers.Main) {
            AppUtils.createProgressDialog(this@PagerExamPreviewActivity)
            val planId = paper.planId
            val paperId = paper.paperId
            val data =  viewModel.fetchPaperDetail(planId,paperId)
            // The answer state comes from the paper passed in, not from the fetched detail. It
            // later decides between the start and continue labels.
            data.ansStateCode = paper.ansStateCode
            binding.c.visibility = View.VISIBLE
            binding.o.loadUrl("file:android_asset/audio.html")

            // ansId is copied into paper, the object handed to PaperWebActivity, and null becomes
            // an empty string.
            paper.ansId = data.ansId ?: ""
            // When paperStruList is null, the list keeps its previous rows.
            data.paperStruList?.let {
                val adapter1 = binding.f.adapter
                if (adapter1 != null) {
                    (adapter1 as MyAdapter).run {
                        setData(it)
                        this.notifyDataSetChanged()
                    }
                }
            }
            // Each localized string has a *$* placeholder that is replaced by the value. For
            // example, a totalScore of 100 puts 100 into the unit_score text.
            binding.i.text =
                AppUtils.getInternationalizationString(
                    R.string.unit_score, "unit_score"
                ).replace("*$*", data.totalScore.toString())
            binding.j.text =
                AppUtils.getInternationalizationString(
                    R.string.unit_minute, "unit_minute"
                ).replace("*$*", data.paperExamTime)
            binding.g.text =
                AppUtils.getInternationalizationString(
                    R.string.unit_sum_problem,
                    "unit_sum_problem"
                ).replace("*$*", data.countQues.toString())

            // Three cases by countDown. At 5000, the start time is shown on a grey button. At 120,
            // the timer starts from 120 on a grey button. At 0 or below, the button is made
            // usable, or the answering screen opens when into is set.
            if (data.countDown > 3600) {
                binding.d.text = AppUtils.formatDateServer(paper.planStartTime)
                binding.b.background = ContextCompat.getDrawable(
                    this@PagerExamPreviewActivity, R.drawable.bg_gray_paper
                )
            } else {

                if (data.countDown > 0) {
                    startTimer(data.countDown)
                    binding.b.background = ContextCompat.getDrawable(
                        this@PagerExamPreviewActivity, R.drawable.bg_gray_paper
                    )
                } else {

                    if (into) {
                        if (!AppUtils.isNetworkAvailable()) {
                            AppUtils.showToast(
                                AppUtils.getInternationalizationString(
                                    R.string.net_unopened,
                                    "net_unopened"
                                )
                            )
                            AppUtils.dismissProgressDialog()
                            return@launch
                        }
                        // planEndTime is parsed with this fixed pattern and compared with
                        // AppUtils.getServerTime(). A null parse result skips the check, and the
                        // screen opens anyway.
                        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val endDate1 = formatter.parse(paper.planEndTime)
                        if (endDate1 != null) {
                            val nowTime: Long = AppUtils.getServerTime()
                            // The plan has ended. The code shows a toast, posts
                            // QUESTIONFRAGMENT_UPDATE and closes without opening the answering
                            // screen.
                            if (nowTime > endDate1.time) {
                                AppUtils.showToast(
                                    AppUtils
                                        .getInternationalizationString(
                                            R.string.tit_answer_end,
                                            "tit_answer_end"
                                        )
                                )
                                BaseApplication.instance().post(Constant.QUESTIONFRAGMENT_UPDATE)
                                finish()
                                return@launch
                            }
                        }

                        // The paper sent here already carries the ansId set above. This screen
                        // closes after PaperWebActivity starts.
                        val intent =
                            Intent(this@PagerExamPreviewActivity, PaperWebActivity::class.java)
                        intent.putExtra("data", paper)
                        startActivity(intent)
                        finish()
                    } else {

                        // An empty answer state shows the start label. Any other value, including
                        // null (TextUtils.equals treats "" and null as different), shows the
                        // continue label.
                        if (TextUtils.equals("", data.ansStateCode)) {
                            binding.d.text =
                                AppUtils
                                    .getInternationalizationString(
                                        R.string.ftn_stat_answer, "ftn_stat_answer"
                                    )
                        } else {
                            binding.d.text =
                                AppUtils
                                    .getInternationalizationString(
                                        R.string.ftn_continue_answer, "ftn_continue_answer"
                                    )
                        }
                        binding.b.background = ContextCompat.getDrawable(
                            this@PagerExamPreviewActivity, R.drawable.bg_blue_paper
                        )
                        // The activity is used as the listener, so the click reaches onClick,
                        // which sets into.
                        binding.b.setOnClickListener( this@PagerExamPreviewActivity)
                    }

                }
            }

            AppUtils.dismissProgressDialog()

        }

    }

    /**
     * Binds one row per paper structure entry, with an indent and style chosen by level.
     */
    class MyAdapter : RecyclerView.Adapter<ViewHolder>() {
        private val data = mutableListOf<PaperStruBean>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                PaperStruItemBinding.inflate(
                    LayoutInflater.from(parent.context)
                )
            )
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Level 2 is indented by two spaces and level 3 by four, both at 14 normal. Any other
            // level is bold 16 with no indent. Every branch sets size and typeface because
            // recycled holders keep the styling of their last row.
            data[position].apply {
                when (paperStruLevel) {
                    2 -> {
                        holder.binding.d.text = "  $paperStruName"
                        holder.binding.d.apply {
                            textSize = 14f
                            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        }
                    }

                    3 -> {
                        holder.binding.d.text = "    $paperStruName"
                        holder.binding.d.apply {
                            textSize = 14f
                            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        }
                    }

                    else -> {
                        holder.binding.d.textSize = 16f
                        holder.binding.d.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        holder.binding.d.text = paperStruName
                    }
                }

                holder.binding.b.text =
                    AppUtils.getInternationalizationString(
                        R.string.unit_sum_problem, "unit_sum_problem"
                    ).replace("*$*", paperStruQuesNum.toString())

                // The total score is truncated by toInt, so 12.5 shows as 12.
                holder.binding.c.text =
                    AppUtils.getInternationalizationString(
                        R.string.unit_sum_score, "unit_sum_score"
                    ).replace("*$*", paperStruTotalScore.toInt().toString())
                // Even positions (0, 2, …) get one colour and odd positions the other. Both
                // branches set it so that recycled rows do not keep a stale colour.
                if (position % 2 == 0) {
                    holder.binding.root.setBackgroundResource(R.color.question_state_finished_color)
                } else {
                    holder.binding.root.setBackgroundResource(R.color.menu_item_select)
                }

            }

        }

        /**
         * Replaces the contents but does not notify, so the caller must call notifyDataSetChanged,
         * as start() does.
         */
        fun setData(datas: List<PaperStruBean>) {
            data.clear()
            data.addAll(datas)
        }

    }

    class ViewHolder(val binding: PaperStruItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Shared by startTimer, beat and onDestroy. beat() and onDestroy cancel it and set it to null.
     */
    var tiemr: Timer? = null
    /**
     * Cancels any previous timer so that only one ticks. The task first runs at once (Date()) and
     * then every 1000 ms on the Timer thread. time is decremented after each beat, so a countDown
     * of 3 beats 3, 2, 1, 0, and beat cancels the timer at 0.
     */
    private fun startTimer(countDown: Long) {
        var time = countDown
        tiemr?.cancel()
        tiemr = Timer()
        tiemr?.schedule(object : TimerTask() {
            override fun run() {
                beat(time)
                time -= 1
            }
        }, Date(), 1000)
    }

    /**
     * Called from the Timer thread. Launching in lifecycleScope moves the view updates to the main
     * thread. At zero or below, the button gets the start label and becomes clickable, matching
     * the zero case in start().
     */
    fun beat(second: Long) {
        lifecycleScope.launch(exceptionHandler) {
            if (second <= 0) {
                binding.d.text = AppUtils
                    .getInternationalizationString(
                        R.string.ftn_stat_answer, "ftn_stat_answer"
                    )
                binding.b.background = ContextCompat.getDrawable(
                    this@PagerExamPreviewActivity, R.drawable.bg_blue_paper
                )
                binding.b.setOnClickListener(this@PagerExamPreviewActivity)
                tiemr?.cancel()
                tiemr = null
            } else {
                binding.d.text = AppUtils.timeLongToString3(second)
            }
        }
    }

    /**
     * Errors from releaseWebView or cancel are swallowed, and tiemr is cleared in every case.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            releaseWebView()
            tiemr?.cancel()
        }catch (e : Exception){}
        tiemr = null
    }


     /**
      * The WebView is detached from its parent first, then its children, history and cache are
      * cleared. It then loads a blank page, is paused, and is destroyed last.
      */
     private fun releaseWebView(){
        val webView = binding.o
            val parent = webView.parent
            if (parent is ViewGroup) {
                parent.removeView(webView)
            }
            webView.removeAllViews()
            webView.clearHistory()
            webView.clearCache(true)
            webView.loadUrl("about:blank")
        webView.onPause()
         webView.destroy()
    }
    /**
     * Only these three fixed labels are set here. The other texts are filled by start() from the
     * fetched detail.
     */
    override fun upDateLanguage() {
        binding.m.text =
            AppUtils.getInternationalizationString(
                R.string.lab_score_of_paper, "lab_score_of_paper"
            )
        binding.n.text =
            AppUtils.getInternationalizationString(
                R.string.lab_time_of_paper, "lab_time_of_paper"
            )
        binding.k.text =
            AppUtils.getInternationalizationString(
                R.string.lab_test_audio, "lab_test_audio"
            )
    }

    override fun getLayoutView(): ActivityPagerExamPreviewBinding {
        return ActivityPagerExamPreviewBinding.inflate(
            layoutInflater
        )
    }


}

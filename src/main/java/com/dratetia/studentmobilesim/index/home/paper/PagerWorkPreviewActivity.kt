/*
 * Shows a preview of a paper before answering it. The PaperBean comes from the intent, and its
 * detail is loaded through PaperViewModel. The detail fills the structure list, the question count
 * and the history block, and it sets the action button's state from the countdown. start() is the
 * main path: fastUI calls it first, onClick calls it again with into set, and the reload listener
 * calls it after an error. While the countdown runs, a Timer calls beat each second, and the
 * WebView and Timer are both released in onDestroy.
 */
package com.dratetia.studentmobilesim.index.home.paper

import M3.PagerWorkPreviewBinding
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
import com.dratetia.studentmobilesim.data.bean.PaperDetailBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils

import java.util.Date
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PagerWorkPreviewActivity : BaseActivity<PagerWorkPreviewBinding>() {
    /**
     * Stays false until the action button is clicked; when true and the countdown is zero or less,
     * start() opens PaperWebActivity instead of only updating the button.
     */
    private var into = false

    /**
     * Holds the one running countdown; startTimer cancels any earlier one, beat clears it at zero
     * and onDestroy cancels it.
     */
    private var tiemr: Timer? = null
    private lateinit var paper: PaperBean
    private lateinit var viewModel: PaperViewModel

    /**
     * Detaches the WebView from its parent, then clears it and loads a blank page before calling
     * onPause and destroy.
     */
    private fun releaseWebView() {
        val webView = binding.webView
        val webParent = webView.parent
        if (webParent is ViewGroup) {
            webParent.removeView(webView)
        }
        webView.removeAllViews()
        webView.clearHistory()
        webView.clearCache(true)
        webView.loadUrl("about:blank")
        webView.onPause()
        webView.destroy()
    }

    /**
     * beat(i--) passes the current value and then decrements the captured copy. With countDown 3,
     * the ticks get 3, 2, 1 and 0, and the zero tick stops the timer. The first tick runs at once
     * because the start time is Date(), and later ticks follow every 1000 ms.
     */
    private fun startTimer(countDown: Long) {
        var i = countDown
        tiemr?.cancel()
        tiemr = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    beat(i--)
                }
            }, Date(), 1000)
        }
    }

    /**
     * The TimerTask runs on the timer's thread, so the view updates are launched in
     * lifecycleScope. At zero or below it shows the start-answer text, styles and wires the
     * button, and cancels the timer; otherwise it shows the remaining time via timeLongToString3.
     */
    fun beat(remaining: Long) {
        lifecycleScope.launch(getExceptionHandler()) {
            if (remaining <= 0) {
                binding.statusView.text = AppUtils.getInternationalizationString(R.string.ftn_stat_answer, "ftn_stat_answer")
                binding.actionButton.background =
                    ContextCompat.getDrawable(this@PagerWorkPreviewActivity, R.drawable.corners_bottom_btn)
                binding.actionButton.setOnClickListener(this@PagerWorkPreviewActivity)
                tiemr?.cancel()
                tiemr = null
            } else {
                binding.statusView.text = AppUtils.timeLongToString3(remaining)
            }
        }

    }

    class ViewHolder(val binding: PaperStruItemBinding) : RecyclerView.ViewHolder(binding.root)
    /**
     * Keeps its own copy of the list; setData does not notify, so the caller must call
     * notifyDataSetChanged, as start() does.
     */
    class MyAdapter : RecyclerView.Adapter<ViewHolder>() {

        private val data = ArrayList<PaperDetailBean.PaperStruBean>()
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = data[position]
            // Level 2 is indented two spaces and level 3 four spaces, both at 14sp normal; any
            // other level is bold 16sp with no indent. Each branch sets text, size and typeface,
            // so a reused holder never keeps another row's style.
            when (item.paperStruLevel) {
                2 -> {
                    holder.binding.titleView.text = "  " + item.paperStruName
                    holder.binding.titleView.textSize = 14f
                    holder.binding.titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                3 -> {
                    holder.binding.titleView.text = "    " + item.paperStruName
                    holder.binding.titleView.textSize = 14f
                    holder.binding.titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }

                else -> {
                    holder.binding.titleView.textSize = 16f
                    holder.binding.titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    holder.binding.titleView.text = item.paperStruName
                }
            }
            // Puts the item's question count in place of the case-sensitive "*$*" placeholder in
            // the localized unit text.
            holder.binding.countView.text =
                AppUtils.getInternationalizationString(R.string.unit_sum_problem, "unit_sum_problem")
                    .replace("*$*", item.paperStruQuesNum.toString(), false)

            // Alternates row backgrounds: even positions use light_white, odd ones use line.
            if (position % 2 == 0) {
                holder.binding.root.setBackgroundResource(R.color.light_white)
            } else {
                holder.binding.root.setBackgroundResource(R.color.line)
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = PaperStruItemBinding.inflate(LayoutInflater.from(parent.context))
            return ViewHolder(binding)
        }

        fun setData(struList: List<PaperDetailBean.PaperStruBean>) {
            data.clear()
            data.addAll(struList)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun fastUI() {
        viewModel = ViewModelProvider(this)[PaperViewModel::class.java]
        initActionBar("")
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // From API 33 the typed getParcelableExtra is used. When the "data" extra is missing,
        // fastUI returns here, so paper stays unset and start() is not called.
        paper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("data", PaperBean::class.java) ?: return
        } else {
            intent.getParcelableExtra("data") ?: return
        }
        // An empty end time is shown as the never-expires text, giving "start - never expires" in
        // the time line.
        val planEndTime = if (TextUtils.isEmpty(paper.planEndTime)) {
            AppUtils.getInternationalizationString(R.string.tit_never_expires, "tit_never_expires")
        } else {
            AppUtils.formatDateServer(paper.planEndTime)
        }
        val time = AppUtils.formatDateServer(paper.planStartTime) + " - " + planEndTime
        val voteBean = paper
        // The plan name is parsed as HTML, so markup in it is rendered rather than shown as text.
        binding.titleView.text  = Html.fromHtml(voteBean.planName, Html.FROM_HTML_MODE_LEGACY)
        binding.timeView.text = time
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.adapter = MyAdapter()
        // JavaScript is enabled for the local audio page loaded in start(); file access stays off
        // and the three named JavaScript interfaces are removed.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.allowFileAccess = false
        binding.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        binding.webView.removeJavascriptInterface("accessibility");
        binding.webView.removeJavascriptInterface("accessibilityTraversal");
        start()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Only the action button sets into, so the next start() can open the answer screen.
        if (v.id == R.id.action_button) {
            into = true
            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Exceptions while releasing the WebView or cancelling the timer are ignored, and the
        // timer is cleared either way.
        try {
            releaseWebView()
            tiemr?.cancel()
        } catch (_: Exception) {
        }
        tiemr = null

    }

    override fun showError(code: Int, message: String?) {
        // Codes 7034 and 7044 show a dialog whose OK closes this screen, and
        // Constant.QUESTIONFRAGMENT_UPDATE is passed to BaseApplication.a().p.
        if (code == 7034 || code == 7044) {
            DialogUtils().showOneProDialog(
                this,
                AppUtils.getInternationalizationString(R.string.tit_live_expire, "tit_live_expire"),
                object : DialogUtils.DialogOneClick {
                    override fun onOK() {
                        finish()
                    }
                },
                false
            )
            BaseApplication.a().p(Constant.QUESTIONFRAGMENT_UPDATE)
        } else {
            super.showError(code, message)
            // On other errors, the button reruns start() directly in place of the activity's click
            // listener. The progress dialog is closed here because start() only closes it at the
            // end of a completed run.
            binding.statusView.text = AppUtils.getInternationalizationString(R.string.net_reload, "net_reload")
            binding.actionButton.setOnClickListener { start() }
            AppUtils.dismissProgressDialog()
        }
    }

    fun start() {
        lifecycleScope.launch(getExceptionHandler() + Dispatchers.Main) {
            AppUtils.createProgressDialog(this@PagerWorkPreviewActivity)
            val data = viewModel.getPaperDetail(paper.planId, paper.paperId)
            // Copies the answer state from the intent's paper, which later picks the start or
            // continue label.
            data.ansStateCode = paper.ansStateCode
            binding.audioView.visibility = View.VISIBLE
            binding.webView.loadUrl("file:android_asset/audio.html")
            // A null ansId becomes "" and is stored on paper, which is what PaperWebActivity
            // receives.
            paper.ansId = data.ansId ?: ""
            data.paperStruList?.let {
                (binding.recyclerView.adapter as MyAdapter?)?.apply {
                    setData(it)
                    notifyDataSetChanged()
                }
            }
            binding.countView.text =
                AppUtils.getInternationalizationString(R.string.unit_sum_problem, "unit_sum_problem").replace(
                    "*$*",
                    data.countQues.toString(),
                    false
                )
            // The history block appears only when historyStateCode is "01".
            if (data.historyStateCode == "01") {
                binding.historyNoteView.text = data.historyNote
                binding.historyTimeView.text = data.historyCreatTime
                binding.historyLayout.visibility = View.VISIBLE
            }
            // More than 3600 shows the start time with no timer, and 1 to 3600 starts the
            // countdown. In both branches this run adds no click listener; beat adds one at zero.
            // With countDown 3601 only the time shows; with 3600 the timer counts down from 3600.
            if (data.countDown > 3600) {
                binding.statusView.text = AppUtils.formatDateServer(paper.planStartTime)
                binding.actionButton.background =
                    ContextCompat.getDrawable(this@PagerWorkPreviewActivity, R.drawable.corners_blue)
            } else if (data.countDown > 0) {
                startTimer(data.countDown)
                binding.actionButton.background =
                    ContextCompat.getDrawable(this@PagerWorkPreviewActivity, R.drawable.corners_blue)
            } else if (into) {
                // Without a network it shows a toast, closes the dialog and leaves without
                // navigating.
                if (!AppUtils.isNetworkAvailable()) { // 网络未开启提示
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened"))
                    AppUtils.dismissProgressDialog()
                    return@launch
                }
                startActivity(Intent(this@PagerWorkPreviewActivity, PaperWebActivity::class.java).apply {
                    putExtra("data", paper)
                })
                // This preview is finished once the answer screen is started.
                finish()
            } else {
                // An empty answer state means the paper is not started yet, so the start label is
                // shown; any other value shows continue.
                if (TextUtils.equals("", data.ansStateCode)) {
                    binding.statusView.text =
                        AppUtils.getInternationalizationString(R.string.ftn_stat_answer, "ftn_stat_answer")
                } else {
                    binding.statusView.text =
                        AppUtils.getInternationalizationString(R.string.ftn_continue_answer, "ftn_continue_answer")
                }
                binding.actionButton.background =
                    ContextCompat.getDrawable(this@PagerWorkPreviewActivity, R.drawable.corners_bottom_btn)
                binding.actionButton.setOnClickListener(this@PagerWorkPreviewActivity)
            }
            AppUtils.dismissProgressDialog()
        }
    }

    override fun upDateLanguage() {
        // Refreshes the audio-test label text when the language changes.
        binding.labelView.text = AppUtils.getInternationalizationString(R.string.lab_test_audio, "lab_test_audio")
    }

    override fun getLayoutView(): PagerWorkPreviewBinding {
        return PagerWorkPreviewBinding.inflate(layoutInflater)
    }
}

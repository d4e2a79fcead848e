/*
 * Shows a preview of an exam assignment and controls when the user may start answering it. The
 * plan and paper ids, name, start time, duration and answer state arrive as intent extras. The
 * presenter is started with them and reports back through `finishData`, `timer`, `error` and
 * `tokenInvalid`. `finishData` fills the header, lists the paper sections indented by level, and
 * sets the start button from the countdown: show the start time, run a ticking timer, or enable
 * the button that opens `WorkExamWebActivity`. The timer subscription is held in `mDisposable` and
 * disposed before a replacement starts and on destroy.
 */
package com.dratetia.studentmobilesim.index.home.exam

import android.webkit.WebView
import android.widget.FrameLayout
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.index.home.h5answer.WorkExamWebActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import io.reactivex.disposables.Disposable

/**
 * Each getter calls findViewById on every access, with nothing cached; the three View receivers
 * further down look inside a list row rather than the activity.
 */
private val ExamPreviewActivity.rv_list: RecyclerView get() = findViewById(R.id.rv_list)
private val ExamPreviewActivity.tv_during_exam: TextView get() = findViewById(R.id.tv_during_exam)
private val ExamPreviewActivity.wv_audio: WebView get() = findViewById(R.id.wv_audio)
private val ExamPreviewActivity.tv_total_score_exam: TextView get() = findViewById(R.id.tv_total_score_exam)
private val ExamPreviewActivity.tv_total_time_exam: TextView get() = findViewById(R.id.tv_total_time_exam)
private val ExamPreviewActivity.tv_tip: TextView get() = findViewById(R.id.tv_tip)
private val ExamPreviewActivity.fl_box: FrameLayout get() = findViewById(R.id.fl_box)
private val ExamPreviewActivity.tv_title: TextView get() = findViewById(R.id.tv_title)
private val ExamPreviewActivity.tv_score: TextView get() = findViewById(R.id.tv_score)
private val ExamPreviewActivity.tv_time: TextView get() = findViewById(R.id.tv_time)
private val ExamPreviewActivity.tv_count_questions: TextView get() = findViewById(R.id.tv_count_questions)
private val ExamPreviewActivity.ftn_stat_answer: TextView get() = findViewById(R.id.ftn_stat_answer)
private val ExamPreviewActivity.btn_next: View get() = findViewById(R.id.btn_next)
private val View.tv_title: TextView get() = findViewById(R.id.tv_title)
private val View.tv_count: TextView get() = findViewById(R.id.tv_count)
private val View.tv_score: TextView get() = findViewById(R.id.tv_score)

class ExamPreviewActivity : BaseActivity(), View.OnClickListener, ExamPreviewContract.View {
    // Created when the activity is constructed, with the activity as its view, so the presenter's
    // results come back through the ExamPreviewContract.View overrides below.
    override var presenter: ExamPreviewPresenter = ExamPreviewPresenter(this)
    //作业ID
    private var planId: String? = null
    //试卷ID
    private var paperId: String? = null
    //作业名
    private var planName: String? = null
    //作业开始时间
    private var planStartTime: String? = null
    //作答时长
    private var time: String = ""
    //作答状态
    private var ansStateCode: String? = null
    //异步
    private var mDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_exam_preview
    }

    // The layout manager is set here, before `finishData` assigns an adapter. The extras are read
    // before the presenter is started because the load needs them.
    override fun fastUI() {
        //******************标题栏******************
        super.initActionBar("")
        //******************列表******************
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL//竖直方向
        rv_list.layoutManager = linearLayoutManager

        //******************获取数据******************
        //获取作业ID
        planId = intent.getStringExtra("planId")
        //获取试卷ID
        paperId = intent.getStringExtra("paperId")
        //获取作业名
        planName = intent.getStringExtra("planName")
        //获取作业开始时间
        planStartTime = intent.getStringExtra("planStartTime")
        //获取作答时长
        time = intent.getStringExtra("time")
        //作答状态
        ansStateCode = intent.getStringExtra("ansStateCode")

        // Shows the duration extra exactly as passed in; `finishData` writes its own formatted
        // duration to `tv_time` instead.
        tv_during_exam.text = time

        //******************加载音频界面******************
        wv_audio.settings.javaScriptEnabled = true
        wv_audio.settings.allowFileAccess = false
        wv_audio.removeJavascriptInterface("searchBoxJavaBridge_")
        wv_audio.removeJavascriptInterface("accessibility")
        wv_audio.removeJavascriptInterface("accessibilityTraversal")
        // This dialog stays up until `finishData` dismisses it at its end.
        AppUtils.showProgressDialog(this@ExamPreviewActivity, "", false)
        //******************获取数据******************
        if ((planId != null) && (paperId != null) && (planName != null) && (planStartTime != null)) {
            // The `!!` casts rely on the null check just above; the load starts only when all four
            // values are present.
            presenter.start(planId!!, paperId!!, planName!!, planStartTime!!)
        }

    }

    // Each label passes both a resource id and a string key to AppUtils for lookup.
    override fun upDateLanguage() {
        //总分文字
        tv_total_score_exam.text = AppUtils.getInternationalizationString(R.string.lab_score_of_paper, "lab_score_of_paper")
        //总时长文字
        tv_total_time_exam.text = AppUtils.getInternationalizationString(R.string.lab_time_of_paper, "lab_time_of_paper")
        //提示文字
        tv_tip.text = AppUtils.getInternationalizationString(R.string.lab_test_audio, "lab_test_audio")
    }

    // `time` here shadows the field, so `tv_time` shows the presenter's value. `count` is cut to a
    // whole number, so a total of 99.5 shows as "99" in place of "*$*".
    override fun finishData(data: ExamPreviewBean.Content, count: Double, time: String, countdown: Long, hasAudio: Boolean) {

        //有音频时显示试听界面
        if (hasAudio) {
            // The audio test box and page are loaded only when the paper has audio.
            fl_box.visibility = View.VISIBLE
            wv_audio.loadUrl("file:///android_asset/audio.html")
        }

        //******************获取数据******************
        //作业名称
        tv_title.text = data.planName
        tv_score.text = AppUtils.getInternationalizationString(R.string.unit_score, "unit_score").replace("*$*", "${count.toInt()}")
        tv_time.text = AppUtils.getInternationalizationString(R.string.unit_minute, "unit_minute").replace("*$*", "${time}")
        tv_count_questions.text = AppUtils.getInternationalizationString(R.string.unit_sum_problem, "unit_sum_problem").replace("*$*", "${data.countQues}")

        // A new adapter is built on every call, bound to this `data`, so a reload replaces the
        // whole list.
        rv_list.adapter = object : RecyclerView.Adapter<ExamPreviewActivity.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                // Inflating with a null parent means the row root's XML layout params are not
                // applied.
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.part_exam_preview_list, null)

                return ViewHolder(view)
            }

            override fun getItemCount(): Int {
                return data.paperStruList.size
            }

            override fun onBindViewHolder(holder: ExamPreviewActivity.ViewHolder, position: Int) {

                //取出数据
                var item = data.paperStruList[position]

                // Level 2 titles get two leading spaces and level 3 get four, both normal at 14sp;
                // any other level is bold at 16sp with no indent. Every branch sets size and
                // typeface so a recycled row keeps no earlier style.
                when (item.paperStruLevel) {

                    2 -> {
                        holder.view.tv_title.text = "  " + item.paperStruName
                        holder.view.tv_title.textSize = 14f
                        holder.view.tv_title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }

                    3 -> {
                        holder.view.tv_title.text = "    " + item.paperStruName
                        holder.view.tv_title.textSize = 14f
                        holder.view.tv_title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }

                    else -> {
                        holder.view.tv_title.textSize = 16f
                        holder.view.tv_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        holder.view.tv_title.text = item.paperStruName
                    }
                }

                holder.view.tv_count.text = AppUtils.getInternationalizationString(R.string.unit_sum_problem, "unit_sum_problem").replace("*$*", "${item.paperStruQuesNum}")
                // The section score is cut to an integer, so 12.5 shows as 12.
                holder.view.tv_score.text = AppUtils.getInternationalizationString(R.string.unit_sum_score, "unit_sum_score").replace("*$*", "${item.paperStruTotalScore.toInt()}")

                //隔行背景色
                if (position % 2 == 0) {
                    // Both branches set a colour because rows are recycled; even positions are
                    // white and odd ones gray.
                    holder.view.setBackgroundResource(R.color.main_white)
                } else {
                    holder.view.setBackgroundResource(R.color.main_graydfa)
                }

            }
        }

        //判断考试时间
        if (countdown > 86400) {
            ftn_stat_answer.text = AppUtils.formatDateServer(planStartTime ?: "")
            btn_next.background = getDrawable(R.drawable.bk_opac_black_roundrect)

        } else {
            if (countdown > 0) {
                //启动倒计时
                mDisposable?.dispose()
                mDisposable = presenter.startTimer(countdown)
                btn_next.background = getDrawable(R.drawable.bk_opac_black_roundrect)

            } else {
                // State "00" shows the continue-answering label; any other state shows the start
                // label.
                if (TextUtils.equals("00", ansStateCode)) {
                    ftn_stat_answer.text = AppUtils.getInternationalizationString(R.string.ftn_continue_answer, "ftn_continue_answer")
                } else {
                    ftn_stat_answer.text = AppUtils.getInternationalizationString(R.string.ftn_stat_answer, "ftn_stat_answer")
                }
                btn_next.background = getDrawable(R.drawable.bk_blue39_roundrect)
                // Only this branch registers the activity as the button's listener; `onClick` then
                // handles `btn_next`.
                btn_next.setOnClickListener(this@ExamPreviewActivity)
                AppUtils.setBtnAnmi(btn_next)
            }
        }

        // Closes the dialog opened by `fastUI`, by the timer reload, or by the error retry.
        AppUtils.dismissProgressDialog()

    }

    // Builds a styled TextView as the dialog body. Only the first button acts: it finishes this
    // screen, then logs out through BaseApplication.
    override fun tokenInvalid() {
        //内容
        val view = TextView(this)
        view.setTextColor(ContextCompat.getColor(this@ExamPreviewActivity, R.color.main_blake66))
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        view.text = AppUtils.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid")

        DialogUtils().showOneDialog(this@ExamPreviewActivity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), view, object : DialogUtils.DialogClick {
            override fun onbtn1() {
                finish()
                BaseApplication.instance.logout()
            }

            override fun onbtn2() {
            }

            override fun onCancel() {
            }
        })
    }

    // `super.onClick` runs first so BaseActivity can handle its own views.
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            //开始作答
            R.id.btn_next -> {
                // Passes the ids, name and answer state on with mode "exam". `finish()` then
                // removes this preview from the back stack.
                startActivityInFade(
                        Intent(this@ExamPreviewActivity, WorkExamWebActivity::class.java)
                                .putExtra("paperId", paperId)
                                .putExtra("planId", planId)
                                .putExtra("planName", planName)
                                .putExtra("workOrExam", "exam")
                                .putExtra("ansStateCode", ansStateCode))
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls `stop()` in the audio page so playback does not go on after the screen closes.
        wv_audio.loadUrl("javascript:stop()")
        // Disposing here stops ticks from reaching `timer` after destroy.
        mDisposable?.dispose()
        mDisposable = null
    }

    // A negative tick means the countdown has ended. The timer is dropped and the data reloaded,
    // so `finishData` gets a countdown of zero or less and enables the button. Other ticks show
    // the remaining value after `i.toInt()`.
    override fun timer(i: Long) {
        if (i < 0) {
            mDisposable?.dispose()
            mDisposable = null
            //******************显示加载框******************
            AppUtils.showProgressDialog(this@ExamPreviewActivity, "", true)
            //******************获取数据******************
            if ((planId != null) && (paperId != null) && (planName != null) && (planStartTime != null)) {
                presenter.start(planId!!, paperId!!, planName!!, planStartTime!!)
            }
        } else {
            ftn_stat_answer.text = AppUtils.timeLongToString3(i.toInt())
        }
    }

    override fun error() {
        // Turns the button into a retry: its click reruns the load, replacing any listener set
        // before, while the background stays as it was.
        ftn_stat_answer.text = AppUtils.getInternationalizationString(R.string.net_reload, "net_reload")
        btn_next.setOnClickListener {
            //******************显示加载框******************
            AppUtils.showProgressDialog(this@ExamPreviewActivity, "", true)
            //******************获取数据******************
            if ((planId != null) && (paperId != null) && (planName != null) && (planStartTime != null)) {
                presenter.start(planId!!, paperId!!, planName!!, planStartTime!!)
            }
        }
        AppUtils.setBtnAnmi(btn_next)
    }

    // Holds the inflated row; its children are found through the View extension getters.
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun loadComplete() {
    }
}

/*
 * Shows a preview of an assigned paper before the student opens the answer screen. fastUI reads
 * the plan details from the launching Intent, then asks the presenter for the paper. The presenter
 * reports back through finishData, error, tokenInvalid and timer. finishData fills the section
 * list and decides whether the start button is locked, counting down or active. While a countdown
 * runs, timer updates the label on each tick. When the count reaches zero, timer unlocks the
 * button, and a click hands the same identifiers to WorkExamWebActivity.
 */
package com.dratetia.studentmobilesim.index.home.work

import android.widget.LinearLayout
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

import io.reactivex.disposables.Disposable

/**
 * Each accessor calls findViewById on every read, so repeated uses inside one method look the view
 * up again each time.
 */
private val WorkPreviewActivity.rv_list: RecyclerView get() = findViewById(R.id.rv_list)
private val WorkPreviewActivity.tv_title: TextView get() = findViewById(R.id.tv_title)
private val WorkPreviewActivity.tv_during_exam: TextView get() = findViewById(R.id.tv_during_exam)
private val WorkPreviewActivity.tv_count_questions: TextView get() = findViewById(R.id.tv_count_questions)
private val WorkPreviewActivity.tv_back_recode: TextView get() = findViewById(R.id.tv_back_recode)
private val WorkPreviewActivity.tv_back_recode_time: TextView get() = findViewById(R.id.tv_back_recode_time)
private val WorkPreviewActivity.ll_back_recode: LinearLayout get() = findViewById(R.id.ll_back_recode)
private val WorkPreviewActivity.ftn_stat_answer: TextView get() = findViewById(R.id.ftn_stat_answer)
private val WorkPreviewActivity.btn_next: View get() = findViewById(R.id.btn_next)
/**
 * This receiver is a row View rather than the activity, so inside the adapter tv_title resolves
 * within the inflated row layout.
 */
private val View.tv_title: TextView get() = findViewById(R.id.tv_title)
private val View.tv_count: TextView get() = findViewById(R.id.tv_count)


// 作业预览
class WorkPreviewActivity : BaseActivity(), WorkPreviewContract.View {
    // These values come from Intent extras in fastUI. The same values are forwarded again in
    // onClick.
    private var planId: String? = null
    private var paperId: String? = null
    private var planStartTime: String? = null
    private var planName: String? = null
    private var ansStateCode: String? = null

    // The presenter is built during construction with this activity as its view, so its callbacks
    // land on the overrides below.
    override var presenter = WorkPreviewPresenter(this)
    // This holds the countdown subscription started by the presenter. It is disposed before being
    // replaced, when the count ends, and in onDestroy.
    private var mDisposable: Disposable? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_work_preview
    }

    override fun upDateLanguage() {
    }

    override fun loadComplete() {
    }

    override fun fastUI() {
        initActionBar("")
        rv_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        planId = intent.getStringExtra("planId")
        paperId = intent.getStringExtra("paperId")
        planName = intent.getStringExtra("planName")
        planStartTime = intent.getStringExtra("planStartTime")
        ansStateCode = intent.getStringExtra("ansStateCode")

        // A missing state code becomes an empty string, so the later comparison and the forwarded
        // extra never see null.
        if (null == ansStateCode) {
            ansStateCode = ""
        }
        var during = intent.getStringExtra("time")

        tv_title.text = planName
        tv_during_exam.text = during
        rv_list.setHasFixedSize(true)
        rv_list.isNestedScrollingEnabled = false
        rv_list.adapter = MyAdapter()

        //请求网络
        AppUtils.showProgressDialog(this, "", false)

        // The request is sent only when all three identifiers are present. Otherwise the progress
        // dialog shown above stays up with no request behind it.
        if (null != planId && null != paperId && null != planStartTime) {
            presenter.start(planId!!, paperId!!, planStartTime!!)
        }
    }

    override fun finishData(data: WorkPreviewBean.Content) {
        // The adapter copies the list into its own storage, and then a full refresh redraws every
        // row.
        if (null != data.paperStruList && rv_list.adapter != null) {
            (rv_list.adapter as MyAdapter).setData(data.paperStruList!!)
            rv_list.adapter!!.notifyDataSetChanged()
        }

        // The first "*$*" placeholder in the localized unit text is replaced with the question
        // count, for example 12 becomes the number shown.
        tv_count_questions.text = AppUtils.getInternationalizationString(R.string.unit_sum_problem, "unit_sum_problem").replace("*$*", data.countQues.toString())

        //显示退回信息
        if (data.historyStateCode == "01") {
            tv_back_recode.text = data.historyNote
            tv_back_recode_time.text = data.historyCreatTime
            ll_back_recode.visibility = View.VISIBLE
        }
        // The threshold is 24*60*60 = 86400. For example, a countDown of 90000 shows the start
        // time with the button locked. A countDown of 3600 starts the timer. A countDown of 0 or
        // less unlocks the button right away.
        if (data.countDown > 24 * 60 * 60) {
            ftn_stat_answer.text = AppUtils.formatDateServer(planStartTime ?: "")
            btn_next.background = getDrawable(R.drawable.bk_opac_black_roundrect)
            btn_next.setOnClickListener(null)
        } else if (data.countDown > 0) {
            // Any earlier subscription is disposed first, so a second finishData call after a
            // retry does not leave two timers driving the label.
            mDisposable?.dispose()
            mDisposable = presenter.startTimer(data.countDown)
            btn_next.background = getDrawable(R.drawable.bk_opac_black_roundrect)
            btn_next.setOnClickListener(null)
        } else {
            // The state code "00" selects the continue label, and any other value selects the
            // start label.
            if (TextUtils.equals("00", ansStateCode)) {
                ftn_stat_answer.text = AppUtils.getInternationalizationString(R.string.ftn_continue_answer, "ftn_continue_answer")
            } else {
                ftn_stat_answer.text = AppUtils.getInternationalizationString(R.string.ftn_stat_answer, "ftn_stat_answer")
            }
            btn_next.background = getDrawable(R.drawable.bk_blue39_roundrect)
            // The activity itself is the listener, and onClick routes the button id to the answer
            // screen.
            btn_next.setOnClickListener(this)
            AppUtils.setBtnAnmi(btn_next)
        }
        AppUtils.dismissProgressDialog()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_next -> {
                // The "homework" marker tells the web answer screen which mode to run. The preview
                // is then finished, so Back does not return to it.
                var intent = Intent(this, WorkExamWebActivity::class.java)
                intent.putExtra("paperId", paperId)
                intent.putExtra("planId", planId)
                intent.putExtra("planName", planName)
                intent.putExtra("workOrExam", "homework")
                intent.putExtra("ansStateCode", ansStateCode)
                startActivity(intent)
                finish()
            }
        }
    }

    // This receives the remaining count from the presenter's timer. At zero or below, it switches
    // to the same active state as the else branch in finishData, then drops the subscription.
    override fun timer(countTime: Long) {
        if (countTime <= 0) {
            //进入开始答题状态；
            AppUtils.textViewSetValue("ftn_stat_answer", ftn_stat_answer)
            btn_next.background = getDrawable(R.drawable.bk_blue39_roundrect)
            btn_next.setOnClickListener(this)
            AppUtils.setBtnAnmi(btn_next)
            if (null != mDisposable) {
                mDisposable!!.dispose()
            }
            mDisposable = null


        } else {
            // While time remains, the label shows the formatted count instead of the start text.
            ftn_stat_answer.text = AppUtils.timeLongToString3(countTime.toInt())
        }
    }

    // The button is repurposed as a retry that repeats the same start request. This time the
    // progress dialog is cancelable, unlike the first load.
    override fun error() {
        //提示加载错误
        ftn_stat_answer.text = AppUtils.getInternationalizationString(R.string.net_reload, "net_reload")
        btn_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppUtils.showProgressDialog(this@WorkPreviewActivity, "", true)
                if (null != planId && null != paperId && null != planStartTime) {
                    presenter.start(planId!!, paperId!!, planStartTime!!)
                }
            }
        })
        AppUtils.setBtnAnmi(btn_next)
    }

    override fun onDestroy() {
        // Disposing before super stops further timer callbacks from touching this activity's
        // views.
        mDisposable?.dispose()
        mDisposable = null
        super.onDestroy()
    }

    // An invalid token shows a one-button dialog. Confirming closes this screen and logs out
    // through the application instance.
    override fun tokenInvalid() {
        val textView = TextView(this)
        textView.setTextColor(ContextCompat.getColor(this, R.color.main_blake66))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.text = AppUtils.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid")
        DialogUtils().showOneDialog(this, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), textView, object : DialogUtils.DialogClick {
            override fun onbtn2() {
            }

            override fun onbtn1() {
                finish()
                BaseApplication.getInstance().logout()
            }

            override fun onCancel() {
            }
        })
    }

    // This lists paper sections, indenting each row by its paperStruLevel.
    class MyAdapter : RecyclerView.Adapter<ViewHolder>() {

        private val data = ArrayList<WorkPreviewBean.Content.PaperStru>()

        /**
         * The incoming list is copied, so later changes to the caller's list do not reach the
         * adapter. The caller must notify afterwards.
         */
        fun setData(list: List<WorkPreviewBean.Content.PaperStru>) {
            this.data.clear()
            this.data.addAll(list)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.part_work_preview_list, null))
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val part = data[position]
            // Level 2 gets two leading spaces and level 3 gets four, both in 14sp normal type. Any
            // other level is 16sp bold with no indent. Every branch sets size and typeface, so a
            // recycled row never keeps the style of its previous section.
            when (part.paperStruLevel) {
                2 -> {
                    holder.view.tv_title.text = "  " + part.paperStruName
                    holder.view.tv_title.textSize = 14f
                    holder.view.tv_title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                3 -> {
                    holder.view.tv_title.text = "    " + part.paperStruName
                    holder.view.tv_title.textSize = 14f
                    holder.view.tv_title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                else -> {
                    holder.view.tv_title.textSize = 16f
                    holder.view.tv_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    holder.view.tv_title.text = part.paperStruName
                }
            }
            holder.view.tv_count.text = AppUtils.getInternationalizationString(R.string.unit_sum_problem, "unit_sum_problem").replace("*$*", part.paperStruQuesNum.toString())

            // Rows alternate by position parity: position 0 is white, position 1 is gray, position
            // 2 is white, and so on.
            if (position % 2 == 0) {
                holder.view.setBackgroundResource(R.color.main_white)
            } else {
                holder.view.setBackgroundResource(R.color.main_graydfa)
            }
        }

    }

    // This exposes the row view so the View extension properties above can reach its children.
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}

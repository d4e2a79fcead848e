/*
 * Shows a course's homework and exam entries in a RecyclerView, where each entry's isExpire value
 * picks the row kind: 100 is a header, 200 a "show more" row, 300 an empty row, and anything else
 * a work or exam row. setData replaces the backing list but does not notify the adapter, so the
 * caller must refresh it. onCreateViewHolder makes the adapter the click listener of every row,
 * and onBindViewHolder stores the row's Content under the R.id.itemId tag. onClick reads that tag
 * back to choose which activity to start and which extras to pass.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.CircleImageView
import com.dratetia.studentmobilesim.index.home.WorkExamBean
import com.dratetia.studentmobilesim.index.home.exam.ExamPreviewActivity
import com.dratetia.studentmobilesim.index.home.h5answer.WorkExamWebActivity
import com.dratetia.studentmobilesim.index.home.work.WorkPreviewActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade

class CourseWorkChildAdapter(private val activity:SystemCourseSynopsisActivity) : RecyclerView.Adapter<CourseWorkChildAdapter.ViewHolder>(),
    View.OnClickListener {
    /**
     * These are RecyclerView view-type ids, not isExpire codes: isExpire 100 maps to HEAD (100),
     * 200 to MORE (300), 300 to EMPTY (400), and any other value to ITEM (200).
     */
    private val HEAD = 100
    private val ITEM = 200
    private val MORE = 300
    private val EMPTY = 400
    /**
     * Adapter positions index straight into this list, and onBindViewHolder may change its
     * elements in place (see the resubmit relabelling below).
     */
    val dataList = ArrayList<WorkExamBean.Content>()

    /**
     * Only views tagged with a Content under R.id.itemId react. Header and empty rows never get
     * that tag, so clicks on them do nothing.
     */
    override fun onClick(v: View) {
        if (v.getTag(R.id.itemId) is WorkExamBean.Content) {
            val content = v.getTag(R.id.itemId) as WorkExamBean.Content
            // A "show more" row opens the full list screen. The type comes from the clicked row
            // and teachSchemeDetailId from the activity's superBean, which is passed as null when
            // superBean is null.
            if (content.isExpire == 200) {//has more
                val intent = Intent(activity, CourseWorkActivity::class.java)
                // If examTypeCode is neither value, no "type" extra is added.
                if ("exam" == content.examTypeCode)//考试
                    intent.putExtra("type", "exam")
                else if ("homework" == content.examTypeCode)//作业
                    intent.putExtra("type", "homework")
                // The value is read at click time, so it reflects the activity's superBean at that
                // moment.
                val superBean = activity.superBean
                intent.putExtra("teachSchemeDetailId", superBean?.teachSchemeDetailId)
                startActivityInFade(intent, activity)
            } else {
                // Any examTypeCode other than "homework", including "exam" and "test", takes the
                // exam branch below.
                if ("homework" == content.examTypeCode) {//作业
                    var intent: Intent
                    // A row with any answer state opens the web answering screen; only "00" or an
                    // empty code opens the preview. For example, "03" opens WorkExamWebActivity,
                    // "00" opens WorkPreviewActivity, and a row relabelled "999" during binding
                    // also opens WorkExamWebActivity.
                    if (content.ansStateCode != "00" && content.ansStateCode != "") {
                        intent = Intent(activity, WorkExamWebActivity::class.java)
                    } else {
                        intent = Intent(activity, WorkPreviewActivity::class.java)
                    }
                    intent.putExtra("paperId", content.paperId)
                    intent.putExtra("planId", content.planId)
                    intent.putExtra("planName", content.planName)
                    intent.putExtra("planStartTime", content.planStartTime)
                    intent.putExtra("sysCourseId", content.sysCourseId)
                    intent.putExtra("ansStateCode", content.ansStateCode)
                    intent.putExtra("workOrExam", "homework")
                    // The extra holds the start and end times joined by " - ".
                    intent.putExtra(
                        "time",
                        content.planStartTime + " - " + content.planEndTime
                    )
                    startActivityInFade(intent, activity)
                } else {
                    var intent: Intent
                    // Same rule as the homework branch, except that the preview screen for
                    // unanswered exams is ExamPreviewActivity.
                    if (content.ansStateCode != "00" && content.ansStateCode != "") {
                        intent = Intent(activity, WorkExamWebActivity::class.java)
                    } else {
                        intent = Intent(activity, ExamPreviewActivity::class.java)
                    }
                    // Unlike the homework branch, no sysCourseId extra is sent here.
                    intent.putExtra("paperId", content.paperId)
                    intent.putExtra("planId", content.planId)
                    intent.putExtra("planName", content.planName)
                    intent.putExtra("ansStateCode", content.ansStateCode)
                    intent.putExtra("planStartTime", content.planStartTime)
                    intent.putExtra("workOrExam", "exam")
                    intent.putExtra(
                        "time",
                        content.planStartTime + " - " + content.planEndTime
                    )
                    startActivityInFade(intent, activity)
                }
            }
        }
    }

    /**
     * For example, isExpire 1 or 2 (expired or finished items) falls to the else branch and is
     * drawn as an ITEM row.
     */
    override fun getItemViewType(position: Int): Int {
        when (dataList[position].isExpire) {
            100 -> {
                return HEAD
            }
            200 -> {
                return MORE
            }
            300 -> {
                return EMPTY
            }
            else -> {
                return ITEM
            }
        }
    }

    /**
     * The incoming entries are copied into the adapter's own list, so later changes to the
     * caller's list are not seen here.
     */
    fun setData(data: List<WorkExamBean.Content>) {
        dataList.clear()
        dataList.addAll(data)
    }


    /**
     * Layouts are inflated with a null root, which drops their XML layout params. ViewHolder's
     * init replaces them with full width and wrapped height.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        if (viewType == ITEM) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.part_exam_work_list2, null)
        } else if (viewType == EMPTY) {
            // An empty row is a bare TextView with no text. Nothing is bound to it, so it stays
            // blank.
            view = TextView(parent.context)
        } else {
            // Header and "show more" rows share one layout, recoloured here to a white background
            // with dark title text.
            view = LayoutInflater.from(parent.context).inflate(R.layout.part_item_text, null)
            view.findViewById<TextView>(R.id.tv_title).setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.main_blake33
                )
            )
            view.findViewById<RelativeLayout>(R.id.rl_bk).setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.main_white
                )
            )
        }
        // Every row gets the listener, and onClick filters them by tag.
        view.setOnClickListener(this)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val content = dataList[position]
        // This clears the plain tag only. The keyed R.id.itemId tag is set separately in the
        // branches below.
        holder.itemView.setTag(null)
        when (content.isExpire) {
            100 -> {
                // The header shows the entry's ansAssessment as its title.
                holder.itemView.findViewById<TextView>(R.id.tv_title).gravity =
                    Gravity.CENTER_VERTICAL
                holder.itemView.findViewById<TextView>(R.id.tv_title)
                    .text = content.ansAssessment
            }
            200 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_title).gravity = Gravity.CENTER
                // The label is looked up through AppUtils by resource id and key.
                holder.itemView.findViewById<TextView>(R.id.tv_title).text =
                    AppUtils.getInternationalizationString(R.string.lab_show_more, "lab_show_more")
                // Tagging the row routes a click to the list screen in onClick.
                holder.itemView.setTag(R.id.itemId, content)
            }
            300 -> {
            }
            else -> {
                // Every work or exam row is tagged on the whole item view, whatever its state
                // below.
                holder.itemView.setTag(R.id.itemId, content)

                val teacherHeadImg = content.teacherHeadImg
                ImageUtils.showImgUrl(
                    teacherHeadImg,
                    holder.itemView.findViewById<CircleImageView>(R.id.iv_head_pic)
                )
                holder.itemView.findViewById<TextView>(R.id.tv_name).text = content.teacherName
                holder.itemView.findViewById<TextView>(R.id.tv_time).text = content.planEndTime
                holder.itemView.findViewById<TextView>(R.id.tv_context).text = content.planName
                // Recycled views may still hold an old score, so the status text is cleared before
                // each state sets its own text and background.
                holder.itemView.findViewById<TextView>(R.id.iv_static).text = ""

                when (content.isExpire) {

                    1 -> { //     已过期
                        // Expired rows are drawn at half opacity, and the inner ll_bk container
                        // loses its click listener.
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).alpha = 0.5f
                        holder.itemView.findViewById<TextView>(R.id.iv_static)
                            .setBackgroundResource(R.mipmap.c_d_e)
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setOnClickListener(
                            null
                        )
                    }
                    2 -> {           //已完成
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).alpha = 0.5f
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setOnClickListener(
                            null
                        )
                        holder.itemView.findViewById<TextView>(R.id.iv_static).text = ""
                        // The score is parsed as a Double and truncated. If parsing fails it stays
                        // 0, and anything above 999 is capped. For example, "87.5" shows 87,
                        // "1200" shows 999+, and "abc" shows 0.
                        if (content.whetherShowScore) {
                            var tempScore = 0
                            try {
                                tempScore =
                                    content.ansTotalScore.toDouble().toInt()
                            } catch (e: Exception) {
                            }
                            if (tempScore > 999) {
                                holder.itemView.findViewById<TextView>(R.id.iv_static).text =
                                    "999+"
                            } else {
                                holder.itemView.findViewById<TextView>(R.id.iv_static).text =
                                    tempScore.toString()
                            }
                            holder.itemView.findViewById<TextView>(R.id.iv_static)
                                .setBackgroundResource(R.mipmap.c_d_f)
                        } else
                            holder.itemView.findViewById<TextView>(R.id.iv_static)
                                .setBackgroundResource(R.mipmap.c_d_i)
                    }
                    else -> {

                        // An unanswered entry ("00" or empty) marked resubmitState "1" with no
                        // historyCreatTime is relabelled "999" on the bean itself. Both the badge
                        // below and the later click routing then treat it as that state.
                        if ((content.ansStateCode == "00" || content.ansStateCode == "") && content.resubmitState == "1") {
                            if (content.historyCreatTime == null)
                                content.ansStateCode = "999"
                        }

                        // Active rows are drawn at full opacity, and ll_bk carries the same tag,
                        // so clicks on it reach onClick with this content.
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).alpha = 1f
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setOnClickListener(
                            this
                        )
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_bk)
                            .setTag(R.id.itemId, content)
                        holder.itemView.findViewById<TextView>(R.id.iv_static).text = ""

                        // Each answer state picks a badge background; only the "03" state also
                        // writes text.
                        when (content.ansStateCode) {
                            "" -> { //  未审核

                                holder.itemView.findViewById<TextView>(R.id.iv_static)
                                    .setBackgroundResource(R.mipmap.c_d_d)
                            }
                            "00" -> { //   未提交
                                holder.itemView.findViewById<TextView>(R.id.iv_static)
                                    .setBackgroundResource(R.mipmap.c_d_c)
                            }
                            "06" -> {   //    批改中
                                holder.itemView.findViewById<TextView>(R.id.iv_static)
                                    .setBackgroundResource(R.mipmap.c_d_g)
                            }
                            "03" -> {  //      已批改，显示成绩
                                // "test" entries use the capped integer score. All other exam
                                // types format by ansScoreType.
                                if (content.examTypeCode == "test") {
                                    var tempScore = 0
                                    try {
                                        tempScore =
                                            content.ansTotalScore.toDouble().toInt()
                                    } catch (e: Exception) {
                                    }
                                    if (tempScore > 999) {
                                        holder.itemView.findViewById<TextView>(R.id.iv_static).text =
                                            "999+"
                                    } else {
                                        holder.itemView.findViewById<TextView>(R.id.iv_static).text =
                                            tempScore.toString()
                                    }
                                } else
                                    when (content.ansScoreType) {
                                        "decimal" -> {
                                            // The number is truncated with no 999 cap, so "1200.7"
                                            // shows 1200, and text that is not a number shows 0.
                                            holder.itemView.findViewById<TextView>(R.id.iv_static).text =
                                                (content.ansTotalScore.toDoubleOrNull()?.toInt() ?: 0).toString()

                                        }
                                        "gpa" -> {
                                            // The GPA text is shown as given.
                                            holder.itemView.findViewById<TextView>(R.id.iv_static).text =
                                                content.ansScoreGpa

                                        }
                                        "normal" -> {
                                            holder.itemView.findViewById<TextView>(R.id.iv_static).text =
                                                content.ansAssessment
                                        }
                                        else -> {
                                            // An unrecognised score type is formatted the same way
                                            // as "decimal".
                                            holder.itemView.findViewById<TextView>(R.id.iv_static).text =
                                                (content.ansTotalScore.toDoubleOrNull()?.toInt() ?: 0).toString()

                                        }
                                    }
                                holder.itemView.findViewById<TextView>(R.id.iv_static)
                                    .setBackgroundResource(R.mipmap.c_d_f)
                            }
                            "01" -> {   //    待批改
                                holder.itemView.findViewById<TextView>(R.id.iv_static)
                                    .setBackgroundResource(R.mipmap.c_d_b)
                            }
                            "999" -> {   //    需重新提交
                                holder.itemView.findViewById<TextView>(R.id.iv_static)
                                    .setBackgroundResource(R.mipmap.c_d_h)
                            }
                            "02" -> {    //    已完成
                                holder.itemView.findViewById<TextView>(R.id.iv_static)
                                    .setBackgroundResource(R.mipmap.c_d_a)
                            }
                            else -> {
                                // An unknown state shows no badge, and its text was already
                                // cleared above.
                                holder.itemView.findViewById<TextView>(R.id.iv_static)
                                    .background = null
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The holder fixes the layout params itself because rows are inflated without a parent and the
     * empty row is built in code.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}

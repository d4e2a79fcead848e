/*
 * Shows student appraisals of a course in a RecyclerView, one row per appraisal. Each row has the
 * student's picture, name and date, plus a teacher rating and a course rating, each with a score
 * and formatted text. setData either replaces or appends rows, which lets the caller load
 * appraisals page by page.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils

/**
 * 专业课程介绍评价
 */
class EvaluateAdapter : RecyclerView.Adapter<EvaluateAdapter.MViewHolder>() {
    val dataList: ArrayList<AssessmentBean.Content> = ArrayList()

    /**
     * When isFirst is true the list is cleared and refilled; otherwise the new items are appended
     * after the existing ones. The whole list is then redrawn.
     */
    fun setData(data: List<AssessmentBean.Content>, isFirst: Boolean) {
        if (isFirst) {
            dataList.clear()
        }
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        return MViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.part_appraise, null))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        val item = dataList[position]
        ImageUtils.showImgUrlForNoCache(item.student.stuHeadimgUrl, holder.view.findViewById(R.id.iv_head_pic))
        holder.view.findViewById<TextView>(R.id.tv_name).text = item.student.stuCnname
        holder.view.findViewById<TextView>(R.id.tv_date).text = AppUtils.formatDateServer(item.syscourseAppraiseDate)
        // Both rating blocks are reset first because holders are recycled. An appraisal missing
        // either type must not show a previous row's values.
        holder.view.findViewById<RatingBar>(R.id.rb_bar_teach).rating = 0f
        holder.view.findViewById<TextView>(R.id.tv_score_teach).text = ""
        holder.view.findViewById<TextView>(R.id.tv_context_teacher).text = ""
        holder.view.findViewById<RatingBar>(R.id.rb_bar_course).rating = 0f
        holder.view.findViewById<TextView>(R.id.tv_score_course).text = ""
        holder.view.findViewById<TextView>(R.id.tv_context_course).text = ""
        // A detail whose type id is "teacher" fills the teacher block, and any other id fills the
        // course block. If two details share a block, the later one wins.
        for (evaluate in item.syscourseAppraDetailList) {
            if (evaluate.syscourseAppraiseTypeId == "teacher") {
                holder.view.findViewById<RatingBar>(R.id.rb_bar_teach).rating = evaluate.syscourseAppraiseLevel
                // The score is shown with one decimal in the default locale, so a level of 4
                // prints as "4.0".
                holder.view.findViewById<TextView>(R.id.tv_score_teach).text = String.format("%.1f", evaluate.syscourseAppraiseLevel)
                // From Android N the legacy HTML mode is passed explicitly; older versions use the
                // single-argument form.
                val htmlText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(evaluate.syscourseAppraiseTxt, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(evaluate.syscourseAppraiseTxt)
                }
                holder.view.findViewById<TextView>(R.id.tv_context_teacher).text = htmlText
            } else {
                holder.view.findViewById<RatingBar>(R.id.rb_bar_course).rating = evaluate.syscourseAppraiseLevel
                holder.view.findViewById<TextView>(R.id.tv_score_course).text = String.format("%.1f", evaluate.syscourseAppraiseLevel)
                // A null course text leaves the TextView blank.
                if (evaluate.syscourseAppraiseTxt != null) {
                    val htmlText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(evaluate.syscourseAppraiseTxt, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        Html.fromHtml(evaluate.syscourseAppraiseTxt)
                    }
                    holder.view.findViewById<TextView>(R.id.tv_context_course).text = htmlText
                }
            }
        }
    }

    class MViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}

/*
 * Shows a list of course reviews, one row per review with the student's avatar, name, formatted
 * date and two rating blocks with score and comment. Callers feed rows through setData or empty
 * them with clear, and both redraw the whole list. onCreateViewHolder builds a bound row, and
 * onBindViewHolder fills it from dataList at the given position.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis

import android.text.Html
import android.text.Html.FROM_HTML_MODE_LEGACY
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.data.bean.AppraiseBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils

import unnamed.EvaluateItemBinding

class EvaluateAdapter : RecyclerView.Adapter<EvaluateAdapter.MViewHolder>() {
    /**
     * Backing list for the adapter; getItemCount and onBindViewHolder read it directly, so a
     * position is an index into it.
     */
    val dataList = ArrayList<AppraiseBean>()

    class MViewHolder(val binding: EvaluateItemBinding):
            RecyclerView.ViewHolder(binding.root)

    /**
     * With isRefresh true the list is replaced, otherwise the page is appended, e.g. 10 rows plus
     * a page of 10 gives 20. Every row is rebound afterwards.
     */
    fun setData(list: List<AppraiseBean>, isRefresh: Boolean) {
        if (isRefresh) dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun clear(){
        dataList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated without a parent; RecyclerView attaches the row later.
        val itemBinding = EvaluateItemBinding.inflate(inflater)
        return MViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        val item = dataList[position]
        ImageUtils.showImgUrl(item.student.stuHeadimgUrl, holder.binding.avatar)
        holder.binding.studentName.text = item.student.stuCnname
        holder.binding.date.text = AppUtils.formatDateServer(item.syscourseAppraiseDate)
        // Only the type id "teacher" fills the teacher views. Every other id shares the "other"
        // views, so if several such entries exist, the last one in the list wins. A recycled row
        // is cleared first, so a type this review lacks shows nothing.
        holder.binding.teacherRatingBar.rating = 0f
        holder.binding.teacherScore.text = ""
        holder.binding.teacherComment.text = ""
        holder.binding.otherRatingBar.rating = 0f
        holder.binding.otherScore.text = ""
        holder.binding.otherComment.text = ""
        item.syscourseAppraDetailList.forEach { temp ->
            when (temp.syscourseAppraiseTypeId) {
                "teacher" -> {
                    holder.binding.teacherRatingBar.rating = temp.syscourseAppraiseLevel
                    // One decimal in the default locale, e.g. a level of 4 shows "4.0" and 4.5
                    // shows "4.5".
                    holder.binding.teacherScore.text =
                        String.format("%.1f", temp.syscourseAppraiseLevel)
                    // The comment may hold HTML markup, which is rendered as styled text.
                    val text = Html.fromHtml(temp.syscourseAppraiseTxt, FROM_HTML_MODE_LEGACY)
                    holder.binding.teacherComment.text = text
                }
                else -> {
                    holder.binding.otherRatingBar.rating = temp.syscourseAppraiseLevel
                    holder.binding.otherScore.text =
                        String.format("%.1f", temp.syscourseAppraiseLevel)
                    // A null comment leaves the text cleared earlier, so the row shows no comment.
                    temp.syscourseAppraiseTxt?.let {
                        val text = Html.fromHtml(it, FROM_HTML_MODE_LEGACY)
                        holder.binding.otherComment.text = text
                    }

                }
            }

        }


    }
}

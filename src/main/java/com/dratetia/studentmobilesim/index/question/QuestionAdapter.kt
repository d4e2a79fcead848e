/*
 * Shows question records in uniform RecyclerView rows with the author, avatar, lesson type, date
 * and answer count. A delete label appears on the current student's own questions. setData
 * replaces or appends records and clear empties the list, and both redraw every row. The row root
 * and the delete label share one listener, and each carries its bound record under R.id.tag.
 */
package com.dratetia.studentmobilesim.index.question

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils

import unnamed.AnswerItemBinding
import unnamed.UserSession

class QuestionAdapter(val onClickListener: View.OnClickListener) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {
    /**
     * This list is public and mutable, so outside code that changes it must call a notify method
     * before the rows update.
     */
    var questionList = ArrayList<SysCourseAskBean>()
    var userId = UserSession.getToken().stuId

    fun clear() {
        questionList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = questionList.size

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): QuestionViewHolder {
        // Listeners are attached once for each holder. Binding only swaps the text and the tags as
        // holders are recycled.
        return QuestionViewHolder(AnswerItemBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.answer_item, null, false))).also {
            it.binding.rootView.setOnClickListener(onClickListener)
            it.binding.tvDelete.setOnClickListener(onClickListener)
        }
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val bean = questionList[position]
        holder.binding.tvUserName.text = bean.userName
        holder.binding.tvContent.text = bean.syscourseAskContent
        holder.binding.tvLessonType.text = bean.lessonTypeName
        holder.binding.tvDate.text = AppUtils.formatDateServer(bean.syscourseAskDate)
        holder.binding.layoutInfo.visibility = View.VISIBLE
        // "*$*" in the localized template is replaced by ansCount, so a count of 7 shows "7" where
        // the marker was.
        holder.binding.tvAnswerCount.text = AppUtils.getInternationalizationString(R.string.unit_count_ans, "unit_count_ans")
            .replace("*\$*", bean.ansCount.toString())

        ImageUtils.showImgUrl(bean.photoUrl, holder.binding.ivAvatar)

        // userId is read once at construction, so delete appears only where the author matched
        // that value.
        if (bean.syscourseUser == userId) {
            holder.binding.tvDelete.text = " " + AppUtils.getInternationalizationString(R.string.btn_delete, "btn_delete")
            holder.binding.tvDelete.visibility = View.VISIBLE
        } else {
            holder.binding.tvDelete.visibility = View.GONE
        }

        holder.itemView.setTag(R.id.tag, bean)
        holder.binding.tvDelete.setTag(R.id.tag, bean)
    }

    class QuestionViewHolder constructor (val binding: AnswerItemBinding) : RecyclerView.ViewHolder(binding.rootView) {
        init {
            // A root inflated without a parent has no layout params, so this sets full width and
            // wrapped height.
            binding.rootView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(clear: Boolean, list: List<SysCourseAskBean>) {
        if (clear) {
            questionList.clear()
        }
        questionList.addAll(list)
        notifyDataSetChanged()
    }



}

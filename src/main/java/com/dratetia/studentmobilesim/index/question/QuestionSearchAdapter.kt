/*
 * Shows course questions as answer_item rows for the search screen, keeping them in questionList,
 * which setData replaces or extends and clear empties. Each row's root and delete button report to
 * the one click listener given at construction. The row's bean is stored under tag_common_obj so
 * the listener can tell which question was clicked.
 */
package com.dratetia.studentmobilesim.index.question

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

class QuestionSearchAdapter(val onClick: View.OnClickListener) : RecyclerView.Adapter<QuestionSearchAdapter.QuestionViewHolder>() {
    var questionList: ArrayList<SysCourseAskBean> = arrayListOf()
    /**
     * Read once when the adapter is built; rows whose syscourseUser equals it get a visible delete
     * button.
     */
    var userId = UserSession.getToken().stuId

    fun clear() {
        questionList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return questionList.size
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val sysCourseAskBean=questionList[position]
        holder.binding.userName.text = sysCourseAskBean.userName
        holder.binding.content.text = sysCourseAskBean.syscourseAskContent
        holder.binding.lessonType.text = sysCourseAskBean.lessonTypeName
        holder.binding.date.text = AppUtils.formatDateServer(sysCourseAskBean.syscourseAskDate)
        holder.binding.answerContainer.visibility = View.VISIBLE
        // The localized label has a *$* placeholder that is replaced by ansCount, for example 3.
        holder.binding.answerCount.text = AppUtils.getInternationalizationString(R.string.unit_count_ans, "unit_count_ans")
            .replace("*$*", sysCourseAskBean.ansCount.toString())
        ImageUtils.showImgUrl(sysCourseAskBean.photoUrl, holder.binding.avatar)
        if (sysCourseAskBean.syscourseUser == userId) {
            holder.binding.deleteButton.text = " " + AppUtils.getInternationalizationString(R.string.btn_delete, "btn_delete")
            holder.binding.deleteButton.visibility=View.VISIBLE
        } else {
            holder.binding.deleteButton.visibility=View.GONE
        }
        // Tags are rewritten on every bind because holders are recycled; the listeners set in
        // onCreateViewHolder stay the same.
        holder.binding.root.setTag(R.id.tag_common_obj,sysCourseAskBean);
        holder.binding.deleteButton.setTag(R.id.tag_common_obj,sysCourseAskBean);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val binding = AnswerItemBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.answer_item, null, false)
        )
        binding.root.setOnClickListener(onClick)
        binding.deleteButton.setOnClickListener(onClick)
        return QuestionViewHolder(binding)
    }


    class QuestionViewHolder(val binding: AnswerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Inflating without a parent drops the layout root's own params, so the holder sets
            // full width and wrapped height itself.
            binding.root.layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * When reload is true the list is emptied before adding, and when false the new rows are
     * appended; either way the whole list is redrawn.
     */
    fun setData(reload: Boolean, list: List<SysCourseAskBean>) {
        if (reload)questionList.clear()
        questionList.addAll(list)
        notifyDataSetChanged()
    }
}

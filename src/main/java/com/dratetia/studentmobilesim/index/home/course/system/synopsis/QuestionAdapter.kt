/*
 * Lists course questions, each showing the asker's name, question text, lesson type, date, avatar
 * and answer count. A delete button appears only on questions owned by the logged-in student. One
 * listener given at construction handles taps on both the row and its delete button. Each bind
 * tags both views with the question under R.id.tag_entity, so the listener can read which question
 * was tapped from the view it receives. setData and clear change questionList and redraw every
 * row.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils

import unnamed.AnswerItemBinding
import unnamed.UserSession

class QuestionAdapter(val onClick: View.OnClickListener) :
    RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {
    var questionList = ArrayList<SysCourseAskBean>()

    class QuestionViewHolder(val binding:AnswerItemBinding):RecyclerView.ViewHolder(binding.root){
        init {
            // A row inflated without a parent has no layout params, so they are set here to fill
            // the width and wrap the height.
            binding.root.layoutParams = ViewGroup.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

    }

    /**
     * isRefresh true drops the old questions first, otherwise the new ones are appended after
     * them.
     */
    fun setData(isRefresh:Boolean, data: List<SysCourseAskBean>) {
        if (isRefresh) questionList.clear()
        questionList.addAll(data)
        notifyDataSetChanged()
    }
    fun clear(){
        questionList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return questionList.size
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AnswerItemBinding.inflate(inflater)
        // Listeners are attached once per holder; the question they act on comes from the tags set
        // at each bind.
        binding.root.setOnClickListener(onClick)
        binding.deleteButton.setOnClickListener(onClick)
        return QuestionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val item = questionList[position]

        holder.binding.userName.text = item.userName
        holder.binding.content.text = item.syscourseAskContent
        holder.binding.lessonType.text = item.lessonTypeName
        holder.binding.date.text = AppUtils.formatDateServer(item.syscourseAskDate)
        // Forced visible on every bind so a reused row always shows the answer area.
        holder.binding.answerContainer.visibility = View.VISIBLE
        // the localized text holds a "*$*" placeholder for the answer count
        holder.binding.answerCount.text =
            AppUtils.getInternationalizationString(R.string.unit_count_ans,"unit_count_ans").replace("*\$*",item.ansCount.toString()
        )
        ImageUtils.showImgUrl(item.photoUrl,holder.binding.avatar)
        // Ownership is checked against the student id in the current session token.
        if (item.syscourseUser== UserSession.getToken().stuId){
            holder.binding.deleteButton.text = " "+AppUtils.getInternationalizationString(R.string.btn_delete,"btn_delete")
            holder.binding.deleteButton.visibility=View.VISIBLE
        }else{
            // Hidden explicitly so a recycled row that showed the button for an owned question
            // loses it.
            holder.binding.deleteButton.visibility=View.GONE
        }
        // Tags are reset on each bind because holders are reused; a stale tag would point the
        // listener at the previous question.
        holder.binding.root.setTag(R.id.tag_entity,item)
        holder.binding.deleteButton.setTag(R.id.tag_entity,item)
    }
}

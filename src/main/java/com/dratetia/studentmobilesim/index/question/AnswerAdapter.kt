/*
 * Shows a list of question and answer records in a RecyclerView, with one of two row layouts
 * chosen by each record's syscourseAskLevel. setData replaces or appends records, merges an
 * id-to-name map used to label child rows, and records whether the last page has arrived. Every
 * bound record is stored as a view tag under R.id.tag, so the single onClick listener can find the
 * record behind a tapped view.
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

import unnamed.AnswerChildViewBinding
import unnamed.AnswerViewBinding
import unnamed.UserSession

class AnswerAdapter(val onClick: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val answerList = ArrayList<SysCourseAskBean>()
    /**
     * Maps a record's syscourseAskPid to a name for child rows. Entries from each setData call are
     * merged in and kept even when clear is true.
     */
    private val idMap = HashMap<String, String>()
    // 是否是检索结尾
    private var isEnd = false
    /**
     * Read once when the adapter is built. Only rows whose syscourseUser equals this value show
     * the delete label.
     */
    var userId = UserSession.getToken().stuId

    override fun getItemCount() = answerList.size

    override fun getItemViewType(position: Int): Int {
        // The level is also the view type: 2 gets the full answer row in onCreateViewHolder, and
        // any other level, such as 3, gets a child row.
        return answerList[position].syscourseAskLevel
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val bean = answerList[position]
        when (holder) {
            is AnswerViewHolder -> {
                holder.binding.tvUserName.text = bean.userName
                holder.binding.tvContent.text = bean.syscourseAskContent
                holder.binding.tvDate.text = AppUtils.formatDateServer(bean.syscourseAskDate)
                // The "*$*" marker in the localized template is replaced by the count, e.g. "*$*
                // answers" with ansCount 4 becomes "4 answers".
                holder.binding.tvAnswerCount.text = AppUtils.getInternationalizationString(R.string.unit_count_ans, "unit_count_ans")
                    .replace("*\$*", bean.ansCount.toString())

                ImageUtils.showImgUrl(bean.photoUrl, holder.binding.ivAvatar)

                if (bean.syscourseUser == userId) {
                    holder.binding.tvDelete.text = " " + AppUtils.getInternationalizationString(R.string.btn_delete, "btn_delete")
                    holder.binding.tvDelete.visibility = View.VISIBLE
                } else {
                    holder.binding.tvDelete.visibility = View.GONE
                }

                // Tags are reset on every bind because holders are recycled. The listeners
                // attached in onCreateViewHolder read them to learn the current record.
                holder.binding.tvContent.setTag(R.id.tag, bean)
                holder.binding.tvDelete.setTag(R.id.tag, bean)
            }
            is AnswerChildViewHolder -> {
                if (bean.syscourseAskLevel == 3) {
                    // Level-3 rows pass an empty string first and the author second. Other child
                    // rows pass the author first and the parent's name from idMap, or an empty
                    // string when the pid is not mapped.
                    holder.binding.askText.loadText("", bean.userName, bean.syscourseAskContent, "")
                } else {
                    holder.binding.askText.loadText(bean.userName, idMap[bean.syscourseAskPid] ?: "", bean.syscourseAskContent)
                }
                // The end spacer appears only under the last row, and only after setData has
                // reported the final page.
                if (isEnd && position == answerList.size - 1) {
                    holder.binding.spaceEnd.visibility = View.VISIBLE
                } else {
                    holder.binding.spaceEnd.visibility = View.GONE
                }
                holder.binding.askText.setTag(R.id.tag, bean)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (type == 2) {

            AnswerViewHolder(AnswerViewBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.answer_view, null, false))).also {
                it.binding.tvContent.setOnClickListener(onClick)
                it.binding.tvDelete.setOnClickListener(onClick)
            }
        } else {
            AnswerChildViewHolder(AnswerChildViewBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.answer_child_view, null, false))).also {
                it.binding.askText.setOnClickListener(onClick)
            }
        }
    }


    class AnswerViewHolder constructor (val binding: AnswerViewBinding) : RecyclerView.ViewHolder(binding.rootView) {
        init {
            // A root inflated with a null parent gets no layout params, so this sets full width
            // and wrapped height.
            binding.rootView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    class AnswerChildViewHolder constructor (val binding: AnswerChildViewBinding) : RecyclerView.ViewHolder(binding.rootView)



    @SuppressLint("NotifyDataSetChanged")
    fun setData(clear: Boolean, list: List<SysCourseAskBean>, map: HashMap<String, String>, isEnd: Boolean = false) {
        /**
         * isEnd is stored before notifyDataSetChanged, so the rebind shows the spacer state for
         * the new list.
         */
        this.isEnd = isEnd
        if (clear) {
            answerList.clear()
        }
        idMap.putAll(map)
        answerList.addAll(list)
        notifyDataSetChanged()
    }
}

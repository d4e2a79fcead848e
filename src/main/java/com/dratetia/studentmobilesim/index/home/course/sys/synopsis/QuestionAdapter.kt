/*
 * Shows a list of course questions in a RecyclerView, each row with the asker, text, lesson, date,
 * avatar and answer count. The adapter is the one click listener for every row and its delete
 * label, and onBindViewHolder stores each row's item as a tag that onClick reads back. Tapping a
 * row opens the question's answer screen. Tapping delete, which is visible only on the logged-in
 * student's own questions, asks for confirmation and then hands the deletion to the fragment's
 * presenter.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.google.gson.Gson
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.custom.CircleImageView
import com.dratetia.studentmobilesim.index.question.QuestionAnswerActivity
import com.dratetia.studentmobilesim.index.question.QuestionAnswerBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade

import java.io.Serializable
import java.util.ArrayList

class QuestionAdapter(val fragment: CourseAskFragment) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>(), View.OnClickListener {

    /**
     * Backing list for every row, changed only through setData.
     */
    private var questionList: ArrayList<QuestionAnswerBean.Content> = ArrayList()

    fun isNull() = questionList.isEmpty()

    /**
     * With clear false the new items are appended, so 10 rows plus 5 gives 15.
     * notifyDataSetChanged then redraws every row, not just the new ones.
     */
    fun setData(clear: Boolean, list: List<QuestionAnswerBean.Content>) {
        if (clear)
            questionList.clear()
        questionList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Listeners are attached once per holder, not on every bind, and the clicked item is found
     * through its tag, so recycled holders stay correct.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        return QuestionViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.part_ask_group, parent, false)).apply {
            itemView.setOnClickListener(this@QuestionAdapter)
            itemView.findViewById<TextView>(R.id.tv_delete).setOnClickListener(this@QuestionAdapter)
        }
    }

    override fun getItemCount(): Int {
        return questionList.size
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        (questionList[position]).also {
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = it.userName
            holder.itemView.findViewById<TextView>(R.id.tv_context).text = it.syscourseAskContent
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_name).text = it.lessonTypeName
            holder.itemView.findViewById<TextView>(R.id.tv_date).text = AppUtils.formatDateServer(it.syscourseAskDate)
            holder.itemView.findViewById<LinearLayout>(R.id.ll_box_ans).visibility = View.VISIBLE
            // The translated template holds a "*$*" placeholder that is swapped for the answer
            // count, e.g. ansCount 3 puts "3" in its place.
            holder.itemView.findViewById<TextView>(R.id.tv_question_ask).text = AppUtils
                    .getInternationalizationString(R.string.unit_count_ans, "unit_count_ans")
                    .replace("*\$*", it.ansCount.toString())
            ImageUtils.showImgUrl(it.photoUrl, holder.itemView.findViewById<CircleImageView>(R.id.iv_head_pic))

            // 是否显示删除键
            if (it.syscourseUser == BaseApplication.instance.accountBean.stuId) {
                // The other branch must hide the label, because a recycled view can still be
                // VISIBLE from an earlier row owned by this student.
                holder.itemView.findViewById<TextView>(R.id.tv_delete).text =
                        " ${AppUtils.getInternationalizationString(R.string.btn_delete, "btn_delete")}"
                holder.itemView.findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
            }

            // 设置tags
            holder.itemView.setTag(R.id.itemId, it)
            // Both clickable views carry the item, since onClick reads the tag from whichever of
            // them was tapped.
            holder.itemView.findViewById<TextView>(R.id.tv_delete).setTag(R.id.itemId, it)
        }

    }

    override fun onClick(v: View?) {
        if (v == null) return
        // The cast relies on the tags set in onBindViewHolder, so a click only works on a view
        // that has been bound.
        val bean = v.getTag(R.id.itemId) as QuestionAnswerBean.Content
        // Only the delete label is matched by id, and every other click, meaning the row itself,
        // falls to the else branch.
        when (v.id) {
            R.id.tv_delete -> {
                // A one-line preview of the question, cut off with an ellipsis, serves as the
                // dialog body.
                val view = LayoutInflater.from(fragment.context).inflate(R.layout.dialog_text, null) as TextView
                view.maxLines = 1
                view.gravity = Gravity.CENTER
                view.ellipsize = TextUtils.TruncateAt.END //超过一行显示...
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                view.text = bean.syscourseAskContent

                DialogUtils().showTwoBDialog(fragment.context,
                        AppUtils.getInternationalizationString(R.string.lab_delete_tip, "lab_delete_tip"), view, object : DialogUtils.DialogClick {
                    // On confirm, a progress dialog is shown and the question's id, root, left and
                    // right values go to the presenter; the list itself is not changed here.
                    override fun onbtn1() {
                        AppUtils.showProgressDialog(fragment.activity, null, false)
                        fragment.presenter.deleteAnswer(bean.syscourseAskId, bean.syscourseAskRoot,
                                bean.syscourseAskLeft, bean.syscourseAskRight)
                    }

                    // Cancelling or pressing the second button does nothing.
                    override fun onCancel() {

                    }

                    override fun onbtn2() {

                    }

                }, true)
            }

            else -> {
                // Gson's round trip copies only fields whose names match and ignores the rest.
                Intent(fragment.context, QuestionAnswerActivity::class.java).apply {
                    // The activity reads a Parcelable SysCourseAskBean under the key "bean", so the
                    // row's Content is copied into one.
                    putExtra("bean", Gson().fromJson(Gson().toJson(bean), SysCourseAskBean::class.java))
                }.startActivityInFade(fragment.activity as Activity)
            }
        }
    }

    /**
     * The holder adds nothing of its own; child views are looked up by id on each bind.
     */
    class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

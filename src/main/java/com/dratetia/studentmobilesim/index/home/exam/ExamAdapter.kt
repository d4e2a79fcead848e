/*
 * Shows exam plans as a RecyclerView list and opens the matching screen when a row is tapped.
 * setData appends a page or, when isFirst is true, replaces the list; upDate always replaces it,
 * and both trigger a full rebind. onBindViewHolder picks the row background by position, then uses
 * isExpire and ansStateCode to choose the status badge and to decide whether the row is clickable.
 * Only clickable rows carry their bean as a tag, and onClick reads that tag to build the Intent.
 */
package com.dratetia.studentmobilesim.index.home.exam

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.CircleImageView
import com.dratetia.studentmobilesim.index.home.WorkExamBean
import com.dratetia.studentmobilesim.index.home.h5answer.WorkExamWebActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade

/**
 * The adapter itself is the click listener for every row, so onClick can only tell rows apart by
 * the tag each one carries.
 */
class ExamAdapter(private val activity: Activity) : RecyclerView.Adapter<ExamAdapter.ViewHolder>(), View.OnClickListener {
    /**
     * Backs both getItemCount and binding, so it must only be changed through setData or upDate,
     * which also notify the adapter.
     */
    val dataList = ArrayList<WorkExamBean.Content>()

    override fun onClick(v: View) {
        // The tag is set only for rows that fall through the isExpire check, and expired rows have
        // no listener, so this cast always sees a bean.
        val bean = v.getTag(R.id.itemId) as WorkExamBean.Content
        val intent: Intent
        // A code changed to "999" during binding also goes to WorkExamWebActivity.
        if (bean.ansStateCode == "00" || bean.ansStateCode == "") {
            intent = Intent(activity, ExamPreviewActivity::class.java)
        } else {
            intent = Intent(activity, WorkExamWebActivity::class.java)
        }
        intent.putExtra("paperId", bean.paperId)
        intent.putExtra("planId", bean.planId)
        intent.putExtra("planName", bean.planName)
        intent.putExtra("ansStateCode", bean.ansStateCode)
        intent.putExtra("planStartTime", bean.planStartTime)
        intent.putExtra("workOrExam", "exam")
        // Joins the formatted start and end dates with " - " into a single range string.
        intent.putExtra("time", AppUtils.formatDateServer(bean.planStartTime) + " - " + AppUtils.formatDateServer(bean.planEndTime))


        startActivityInFade(intent, activity)
    }

    /**
     * Passing isFirst as false appends the next page to the rows already shown.
     */
    fun setData(data: List<WorkExamBean.Content>, isFirst: Boolean) {
        if (isFirst) {
            dataList.clear()
        }
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun isNull(): Boolean = dataList.isEmpty()
    fun upDate(data: List<WorkExamBean.Content>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.part_index_home_list, null)
            )

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        // A single row gets the fully rounded border; otherwise the first row is rounded at the
        // top and the last at the bottom. For three rows this gives top, plain, bottom.
        if (position == 0) {
            if (dataList.size == 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setBackgroundResource(R.drawable.border_graye6_bk_white_roundrect)
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setBackgroundResource(R.drawable.border_graye6_bk_white_roundrect_top)
            }
        } else {
            if (position == dataList.size - 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setBackgroundResource(R.drawable.border_graye6_bk_white_roundrect_bottom)
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setBackgroundResource(R.drawable.border_graye6_bk_white)
            }
        }
        val headImg = bean.teacherHeadImg
        val iv_head_pic = holder.itemView.findViewById<CircleImageView>(R.id.iv_head_pic)
        ImageUtils.showImgUrl(headImg, iv_head_pic)
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = bean.teacherName
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = AppUtils.formatDateServer(bean.planEndTime)
        holder.itemView.findViewById<TextView>(R.id.tv_context).text = bean.planName
        holder.itemView.findViewById<ImageView>(R.id.iv_type_icon).setImageResource(R.drawable.ic_d_exam)
        holder.itemView.findViewById<TextView>(R.id.tv_type).text = bean.lessonTypeName
        // Holders are reused, so text left over from a previous row's score is cleared first.
        holder.itemView.findViewById<TextView>(R.id.iv_static).text = ""
        //退回
        if (bean.historyCreatTime != null && bean.ansStateCode == "00") {
            holder.itemView.findViewById<ImageView>(R.id.iv_return).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_return).visibility = View.GONE
        }
        // Values 1 and 2 dim the row, remove its click listener and return early. Value 0, or any
        // other value, falls through to the normal state handling.
        when (bean.isExpire) {
            1 -> {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).alpha = 0.5f
                holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_e)
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setOnClickListener(null)
                return
            }
            2 -> {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).alpha = 0.5f
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setOnClickListener(null)
                holder.itemView.findViewById<TextView>(R.id.iv_static).text = ""
                if (bean.whetherShowScore) {
                    var sorce = 0
                    try {
                        // Parsing through Double truncates the fraction, so "87.5" shows as 87. If
                        // parsing throws, the score stays 0.
                        sorce = bean.ansTotalScore.toDouble().toInt()
                    } catch (e: Exception) {
                    }
                    if (sorce > 999) {
                        holder.itemView.findViewById<TextView>(R.id.iv_static).text = "999+"
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.iv_static).text = sorce.toString()
                    }
                    holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_f)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_i)
                }
                return
            }
            0 -> {
            }
        }
        // Writes into the bean held in dataList, so the changed code stays in place for later
        // binds and for onClick.
        if ((bean.ansStateCode == "00" || bean.ansStateCode == "") && bean.resubmitState == "1" && bean.historyCreatTime == null) {
            bean.ansStateCode = "999"
        }
        // Resets what an expired row may have set on this reused holder: full opacity, the
        // listener and the tag.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).alpha = 1.0f
        holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setOnClickListener(this)
        holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setTag(R.id.itemId, bean)
        holder.itemView.findViewById<TextView>(R.id.iv_static).text = ""
        when (bean.ansStateCode) {
            "" -> holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_d)
            "00" -> holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_c)
            "01" -> holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_b)
            "02" -> holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_a)
            "03" -> {
                var sorce = 0
                try {
                    sorce = bean.ansTotalScore.toDouble().toInt()
                } catch (e: Exception) {
                }
                if (sorce > 999) {
                    holder.itemView.findViewById<TextView>(R.id.iv_static).text = "999+"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.iv_static).text = sorce.toString()
                }
                holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_f)
            }
            "06" -> holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_g)
            "999" -> holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_h)
            else -> holder.itemView.findViewById<TextView>(R.id.iv_static).background = null
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The layout is inflated with a null parent, so it has no layout params; these make
            // the row full width and as tall as its content.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}

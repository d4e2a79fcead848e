/*
 * Shows a pageable list of homework entries in a RecyclerView and opens a detail screen when one
 * is tapped. setData replaces or extends dataList and rebinds every row. onBindViewHolder picks
 * each row's rounded background from its position, fills in the teacher, dates and plan text, and
 * chooses a status badge from ansStateCode and the score type. The adapter is also the click
 * listener: binding stores the row's Content as a tag on ll_bk, and onClick reads that tag back to
 * build the Intent, so a row responds to taps only if binding set both the tag and the listener.
 */
package com.dratetia.studentmobilesim.index.home.work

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

class WorkAdapter(private val activity: Activity) : RecyclerView.Adapter<WorkAdapter.ViewHolder>(), View.OnClickListener {
    /**
     * Public and mutable; rows and the tags read by onClick hold the same Content objects that are
     * stored here.
     */
    val dataList = ArrayList<WorkExamBean.Content>()

    /**
     * Pass isFirst as true to replace the list and false to append a page. The full rebind matters
     * because the first and last rows get special backgrounds, and appending changes which row is
     * last.
     */
    fun setData(data: List<WorkExamBean.Content>, isFirst: Boolean) {
        if (isFirst) {
            dataList.clear()
        }
        dataList.addAll(data)
        notifyDataSetChanged()
    }
    /**
     * True when nothing is loaded, including after setData with an empty list and isFirst set to
     * true.
     */
    fun isNull(): Boolean {
        return dataList.isEmpty()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The inflate call gets no parent, so the layout root's own params are dropped, and
        // ViewHolder's init gives the row full width instead.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.part_index_home_list, null))
    }

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        // Example: one item gets the fully rounded background; with three items, row 0 is rounded
        // on top, row 2 on the bottom and row 1 is square.
        if (position == 0) {
            if (dataList.size == 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setBackgroundResource(R.drawable.border_graye6_bk_white_roundrect)
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setBackgroundResource(R.drawable.border_graye6_bk_white_roundrect_top)
            }
        } else if (position == dataList.size - 1) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setBackgroundResource(R.drawable.border_graye6_bk_white_roundrect_bottom)
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setBackgroundResource(R.drawable.border_graye6_bk_white)
        }
        val headPic = data.teacherHeadImg
        val iv_head = holder.itemView.findViewById<CircleImageView>(R.id.iv_head_pic)
        ImageUtils.showImgUrl(headPic, iv_head)
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = data.teacherName
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = AppUtils.formatDateServer(data.planEndTime)
        holder.itemView.findViewById<TextView>(R.id.tv_context).text = data.planName
        holder.itemView.findViewById<ImageView>(R.id.iv_type_icon).setImageResource(R.drawable.ic_d_work)
        holder.itemView.findViewById<TextView>(R.id.tv_type).text = data.lessonTypeName
        // Holders are recycled, so a score written on an earlier bind must be cleared before the
        // state-specific text is set.
        holder.itemView.findViewById<TextView>(R.id.iv_static).text = ""
        // The return icon appears only when historyCreatTime is set and the state is "00"; in
        // every other case it is hidden.
        if (data.historyCreatTime != null && data.ansStateCode == "00") {
            holder.itemView.findViewById<ImageView>(R.id.iv_return).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_return).visibility = View.GONE
        }
        // Expired rows are dimmed and lose their listener, so taps do nothing; the other branch
        // resets alpha to 1 so a recycled holder is not left dimmed.
        if (data.isExpire == 1) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).alpha = 0.5f
            holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_e)
            holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setOnClickListener(null)
        }else{
            if ((data.ansStateCode == "00" || data.ansStateCode == "") && data.resubmitState == "1" && data.historyCreatTime == null) {
                // This mutates the shared Content object, so the "999" stays in dataList. Later
                // binds take the "999" branch directly, and onClick sends "999" and opens
                // WorkExamWebActivity instead of the preview.
                data.ansStateCode = "999"//重传中
            }
            holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).alpha = 1f
            holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setOnClickListener(this)
            holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setTag(R.id.itemId, data)
            holder.itemView.findViewById<TextView>(R.id.iv_static).text = ""
            when (data.ansStateCode) {
                "" -> {//未完成
                    holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_d)
                }
                "00" -> {//保存
                    holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_c)
                }
                "01" -> {//已交未评
                    holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_b)
                }
                "02" -> {//已交待改
                    holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_a)
                }
                "03" -> {//已评
                    when (data.ansScoreType) {
                        "decimal" -> {
                            // The score is truncated toward zero: "87.9" shows 87, while an empty
                            // or non-numeric value shows 0.
                            holder.itemView.findViewById<TextView>(R.id.iv_static).text = (data.ansTotalScore.toDoubleOrNull()?.toInt() ?: 0).toString()
                            holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_f)
                        }
                        "gpa" -> {
                            holder.itemView.findViewById<TextView>(R.id.iv_static).text = data.ansScoreGpa
                            holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_f)
                        }
                        "normal" -> {
                            holder.itemView.findViewById<TextView>(R.id.iv_static).text = data.ansAssessment
                            holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_f)
                        }
                        else -> {
                            holder.itemView.findViewById<TextView>(R.id.iv_static).text = (data.ansTotalScore.toDoubleOrNull()?.toInt() ?: 0).toString()
                            holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_f)
                        }
                    }
                }
                "06" -> {//未交
                    holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_g)
                }
                "999" -> {//重传中
                    holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_h)
                }
                else -> {//无
                    // Clearing the background stops a recycled row from keeping a badge drawn for
                    // a different state.
                    holder.itemView.findViewById<TextView>(R.id.iv_static).background = null
                }
            }
        }

    }

    /**
     * This runs only for rows that were not expired, because only those rows received this
     * listener and a tag.
     */
    override fun onClick(v: View) {
        val data = v.getTag(R.id.itemId) as WorkExamBean.Content
        // States "00" and "" open WorkPreviewActivity; every other state, including the "999" set
        // during binding, opens the web activity.
        val intent = if (data.ansStateCode == "00" || data.ansStateCode == "") {
            Intent(activity, WorkPreviewActivity::class.java)
        } else {
            Intent(activity, WorkExamWebActivity::class.java)
        }
        intent.putExtra("paperId", data.paperId)
        intent.putExtra("planId", data.planId)
        intent.putExtra("planName", data.planName)
        intent.putExtra("planStartTime", data.planStartTime)
        intent.putExtra("sysCourseId", data.sysCourseId)
        intent.putExtra("ansStateCode", data.ansStateCode)
        intent.putExtra("workOrExam", "homework")
        // Both dates pass through formatDateServer and are joined as "start - end".
        intent.putExtra("time", AppUtils.formatDateServer(data.planStartTime) + " - " + AppUtils.formatDateServer(data.planEndTime))
        startActivityInFade(intent, activity)
    }

    /**
     * The holder caches no child views, so each bind looks every view up again with findViewById.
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

/*
 * Lists exam papers for the host course-detail activity and opens CDQuestionActivity when a row is
 * tapped. setData fills dataList, and onBindViewHolder stores each row's Content as a view tag
 * under R.id.itemId. The single shared onClick reads that tag back to build the Intent. Each row's
 * status badge comes from ansStateCode.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.CDExamBean
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.CDQuestionActivity
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.SystemCourseDetailActivity
import com.dratetia.studentmobilesim.utils.startActivityInFade

class CDExamAdapter(val activity: SystemCourseDetailActivity) : RecyclerView.Adapter<CDExamAdapter.MViewHolder>(), View.OnClickListener {
    /**
     * Changed only through setData; getItemCount and onBindViewHolder read it by position.
     */
    val dataList: ArrayList<CDExamBean.Content> = ArrayList()
    override fun onClick(v: View) {
        // The tag is set in onBindViewHolder, so it always holds the Content bound to the tapped
        // row.
        val fContent = v.getTag(R.id.itemId) as CDExamBean.Content
        val intentCDQ = Intent(activity, CDQuestionActivity::class.java)
        intentCDQ.putExtra("ansId", fContent.ansId)
        intentCDQ.putExtra("paperId", fContent.paperId)
        // The course and scheme ids come from the host activity, while the answer, paper and menu
        // ids belong to the row.
        intentCDQ.putExtra("sysCourseId", activity.sysCourseId)
        intentCDQ.putExtra("teachSchemeDetailId", activity.teachSchemeDetailId)
        intentCDQ.putExtra("menuResourcesId", fContent.menuResourcesId)
        // true marks an exam; CDWorkAdapter sends false for homework.
        intentCDQ.putExtra("workOrExam", true)
        // isExit is added only for code "00" or an empty or null code. A row with "01", for
        // example, sends no isExit extra.
        if (TextUtils.equals("00", fContent.ansStateCode) || TextUtils.isEmpty(fContent.ansStateCode)) {
            intentCDQ.putExtra("isExit", true)
        }
        startActivityInFade(intentCDQ, activity)
    }

    /**
     * isFirst true replaces the rows and false appends them; notifyDataSetChanged rebinds every
     * row either way.
     */
    fun setData(data: List<CDExamBean.Content>, isFirst: Boolean) {
        if (isFirst) {
            dataList.clear()
        }
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    class MViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        /**
         * Inflating with a null parent ignores the layout_ attributes on the root of the row
         * layout. Every row shares this adapter as its click listener.
         */
        val view = LayoutInflater.from(parent.context).inflate(R.layout.part_course_exam, null)
        view.setOnClickListener(this)
        return MViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        val fContent = dataList.get(position)
        holder.view.setTag(R.id.itemId, fContent)
        //填充数据
        holder.view.findViewById<TextView>(R.id.tv_work_name).text = fContent.paperName
        // Holders are recycled and only "03" sets text, so without this reset a row could keep the
        // previous row's text.
        holder.view.findViewById<TextView>(R.id.iv_static).text = ""
        // Codes "00" to "03" each get their own background, and any other code, null included,
        // gets c_d_d.
        when (fContent.ansStateCode) {
            "00" -> {
                holder.view.findViewById<TextView>(R.id.iv_static)
                        .setBackgroundResource(R.mipmap.c_d_c)
            }

            "01" -> {
                holder.view.findViewById<TextView>(R.id.iv_static)
                        .setBackgroundResource(R.mipmap.c_d_b)
            }
            "02" -> {
                holder.view.findViewById<TextView>(R.id.iv_static)
                        .setBackgroundResource(R.mipmap.c_d_a)
            }

            "03" -> {
                // An exam in state "03" always shows the literal text "0" on the c_d_f badge.
                holder.view.findViewById<TextView>(R.id.iv_static).text = 0.toString()
                holder.view.findViewById<TextView>(R.id.iv_static)
                        .setBackgroundResource(R.mipmap.c_d_f)
            }
            else -> {
                holder.view.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_d)
            }
        }
    }


}

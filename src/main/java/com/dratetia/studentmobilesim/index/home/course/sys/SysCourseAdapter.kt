/*
 * Shows a list of system courses. Entries whose lessonTypeDirectCode is "group" render as heading
 * rows, and all others render as clickable course cards. The owner fills dataList through setData
 * and can patch ratings through update. getItemViewType and onBindViewHolder test the same field,
 * so each row is bound with the layout it was created for. Tapping a card reads the entry stored
 * in its tag and opens SystemCourseSynopsisActivity with that entry as the "data" extra.
 */
package com.dratetia.studentmobilesim.index.home.course.sys

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.index.home.course.SysCourseBean
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.SystemCourseSynopsisActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade

import java.io.Serializable

/**
 * View type values returned by getItemViewType and tested in onCreateViewHolder; any value other
 * than Group gets the card layout.
 */
const val Item = 2
const val Group = 1

class SysCourseAdapter(val activity: Activity) : RecyclerView.Adapter<SysCourseAdapter.MViewHolder>(), View.OnClickListener {
    val dataList = ArrayList<SysCourseBean.Content>()


    /**
     * Only card views get this listener, and onBindViewHolder stores the entry under R.id.itemId,
     * so the tag comes from a bound card. The entry travels in the Intent as a Serializable.
     */
    override fun onClick(v: View) {
        val data = v.getTag(R.id.itemId) as SysCourseBean.Content
        val intent = Intent(activity, SystemCourseSynopsisActivity::class.java)
        intent.putExtra("data", data as Serializable)
        startActivityInFade(intent, activity)
    }

    fun setData(data: List<SysCourseBean.Content>) {
        dataList.clear()
        dataList.addAll(data)

    }

    /**
     * Sets the average rating on every entry whose syscourseId matches, so duplicates all change,
     * and no match leaves the list as it was. Rows already on screen show the old rating until
     * they are bound again.
     */
    fun update(syscourseId: String, avgLevel: Double) {
        for (i in dataList) {
            if (TextUtils.equals(i.syscourseId, syscourseId)) {
                i.avgLevel = avgLevel
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        if (viewType == Group) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.part_course_sys_card_lab, null)
            return MViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.part_course_sys_card, null)
            view.setOnClickListener(this)
            return MViewHolder(view)
        }


    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataList[position].lessonTypeDirectCode == "group") {
            Group
        } else {
            Item
        }
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        val data = dataList[position]
        if (data.lessonTypeDirectCode == "group") {
            val tit_course_name = holder.view.findViewById<TextView>(R.id.tit_course_name)
            tit_course_name.text = data.lessonTypeDirectName
        } else {

            holder.view.findViewById<TextView>(R.id.tv_course_name).text = data.lessonTypeName
            holder.view.findViewById<RatingBar>(R.id.rb_bar).rating = data.avgLevel.toFloat()
            holder.view.findViewById<TextView>(R.id.tv_score).text =
                AppUtils.getInternationalizationString(R.string.unit_score, "unit_score").replace("*$*", String.format("%.1f", data.avgLevel))
            holder.view.findViewById<TextView>(R.id.tv_name).text = data.teacherRealname
            val imgUrl = data.syscourseCover
            val iv_img = holder.view.findViewById<ImageView>(R.id.iv_img)
            ImageUtils.showImgRoundRect(imgUrl, iv_img)
            // onClick reads this tag back; heading rows never get this tag or a click listener.
            holder.view.setTag(R.id.itemId, data)
        }
    }

    class MViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}

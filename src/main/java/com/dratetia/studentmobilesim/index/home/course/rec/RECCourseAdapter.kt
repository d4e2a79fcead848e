/*
 * Shows course cards in a RecyclerView and opens the video player for on-demand courses.
 * onBindViewHolder stores each course as a tag on its card, and onClick reads that tag back.
 * setData replaces or appends to dataList, which both binding and getItemCount read.
 */
package com.dratetia.studentmobilesim.index.home.course.rec

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.index.home.course.CourseBean
import com.dratetia.studentmobilesim.index.home.course.rec.studio.VideoVodActivity
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade

class RECCourseAdapter(
    val activity: Activity
) : RecyclerView.Adapter<RECCourseAdapter.MViewHolder>(), View.OnClickListener {
    val dataList = ArrayList<CourseBean.Content>()

    /**
     * This one adapter is the click listener for every card, set in onCreateViewHolder. The course
     * comes from the R.id.itemId tag, not from a position lookup.
     */
    override fun onClick(v: View) {
        val data = v.getTag(R.id.itemId) as CourseBean.Content
        // Only "vod" opens a screen, passing courseId and courseName as extras. "live" and any
        // other stage do nothing.
        when (data.courseStage) {
            "live" -> {
            }
            "vod" -> {
                val jumpIntent = Intent(BaseApplication.instance, VideoVodActivity::class.java)
                jumpIntent.putExtra("courseId", data.courseId)
                jumpIntent.putExtra("courseName", data.courseName)
                jumpIntent.startActivityInFade(activity)
            }
        }
    }

    /**
     * When isFirst is true the list is replaced, as for the first page or a refresh. Otherwise the
     * new page is appended, and then every row is redrawn.
     */
    fun setData(
        data: List<CourseBean.Content>,
        isFirst: Boolean
    ) {
        if (isFirst) {
            dataList.clear()
        }
        dataList.addAll(data)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MViewHolder {

        // With a null parent, the card's root view gets no layout params from the RecyclerView.
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.part_course_vedio_card,
                null
            )
        view.setOnClickListener(this)
        return MViewHolder(view)
    }

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        val data = dataList[position]
        holder.view.setTag(R.id.itemId, data)
        ImageUtils.showImgUrl(data.courseCover, holder.view.findViewById<ImageView>(R.id.iv_img))
        holder.view.findViewById<TextView>(R.id.tv_course_name).text = data.courseName
        holder.view.findViewById<TextView>(R.id.tv_name).text = data.teacherName
        // Shows only the text before the first space of createTime. A value with no space is shown
        // whole.
        val ll = data.createTime.split(" ")
        holder.view.findViewById<TextView>(R.id.tv_time).text = ll[0]
    }

    class MViewHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view)
}

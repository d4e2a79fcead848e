/*
 * Shows a course's content items as cards and opens a player screen when one is tapped. setData
 * fills dataList. onBindViewHolder fills each card according to its syscourseSortId and stores the
 * item and its position as view tags. onClick reads those tags back, picks the target screen and
 * passes the item, its position and two ids from the hosting activity. updateBean writes a
 * playback position back into the list by index.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.index.home.course.rec.studio.VideoVodActivity
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.CDSysBean
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.SystemCourseDetailActivity
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay.MP4Activity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import android.widget.ImageView
import android.widget.TextView

class CDCourseAdapter(val activity: SystemCourseDetailActivity) : RecyclerView.Adapter<CDCourseAdapter.MViewHolder>(),
    View.OnClickListener {
    /**
     * This list backs getItemCount and binding, and only setData and updateBean change it.
     */
    val dataList = ArrayList<CDSysBean.Content>()
    override fun onClick(v: View) {
        // The item and position come from the tags set in onBindViewHolder, so a tap reflects the
        // card's latest binding.
        val data = v.getTag(R.id.itemId) as CDSysBean.Content
        val pos = v.getTag(R.id.itemPos) as Int
        when (data.syscourseSortId) {
            "course-res" -> {
                // For resource items, only the "vod" stage opens a screen; other stage codes, and
                // sort ids other than the two handled here, do nothing on tap.
                when (data.courseStageCode) {
                    "vod" -> {
                        val intent = Intent(activity, MP4Activity::class.java)
                        intent.putExtra("CDSysBean", data)
                        intent.putExtra("pos", pos)
                        intent.putExtra("teachSchemeDetailId", activity.teachSchemeDetailId)
                        intent.putExtra("sysCourseId", activity.sysCourseId)
                        intent.startActivityInFade(activity)
                    }
                }
            }
            "course-video" -> {
                // TextUtils.isEmpty is true for both null and "", so a missing resId means a plain
                // course video for VideoVodActivity. Otherwise the item is an attached resource
                // for MP4Activity, matching the two card layouts in onBindViewHolder.
                val intent: Intent = if (TextUtils.isEmpty(data.resId)) {
                    //视频
                    Intent(activity, VideoVodActivity::class.java)
                } else {
                    Intent(activity, MP4Activity::class.java)
                }
                intent.putExtra("CDSysBean", data)
                intent.putExtra("pos", pos)
                intent.putExtra("teachSchemeDetailId", activity.teachSchemeDetailId)
                intent.putExtra("sysCourseId", activity.sysCourseId)
                intent.startActivityInFade(activity)
            }
        }
    }

    /**
     * When isFirst is true the list is replaced; when it is false the new items are appended after
     * the existing ones. Either way every card is redrawn.
     */
    fun setData(data: List<CDSysBean.Content>, isFirst: Boolean) {
        if (isFirst)
            dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun isNull(): Boolean {
        return dataList.isEmpty()
    }

    /**
     * arr[0] is the list index and arr[1] the new videoWherePlayAt value, and an index outside
     * dataList throws. Since nothing is notified, visible cards keep their old text until they are
     * bound again.
     */
    fun updateBean(arr: IntArray) {
        dataList[arr[0]].videoWherePlayAt = arr[1]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        // The layout is inflated with a null parent, so layout params from the item layout's root
        // are not resolved against the RecyclerView.
        val itemLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.part_course_vedio_card_h, null)
        // A single listener, the adapter itself, serves every card, and the tags tell the cards
        // apart.
        itemLayout.setOnClickListener(this)
        return MViewHolder(itemLayout)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        val bean = dataList[position]
        holder.view.setTag(R.id.itemId, bean)
        // The position is kept so that onClick can pass it on as the "pos" extra.
        holder.view.setTag(R.id.itemPos, position)
        // Items with any other sort id get no field updates in this method.
        when (bean.syscourseSortId) {
            "course-res" -> {
                ImageUtils.showImgUrl(bean.resPath, holder.view.findViewById<ImageView>(R.id.iv_img))
                holder.view.findViewById<TextView>(R.id.tv_course_name).text = bean.resName
                holder.view.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.s_d_file)
                holder.view.findViewById<TextView>(R.id.tv_name).text =
                    AppUtils.getFileSizeStringByKB(bean.resSize)
                // A zero videoLength hides the time area. Otherwise the area shows played/total,
                // with both values multiplied by 1000 before formatting: 90 and 600 become 90000
                // and 600000.
                if (bean.videoLength == 0) {
                    holder.view.findViewById<View>(R.id.iv_time).visibility = View.GONE
                } else {
                    // Visibility is set again here because a recycled card may still be GONE from
                    // an earlier item.
                    holder.view.findViewById<View>(R.id.iv_time).visibility = View.VISIBLE
                    holder.view.findViewById<TextView>(R.id.tv_time).text =
                        "${
                            AppUtils.timeLongToString2(bean.videoPlaybackLength * 1000L)
                        }/${
                            AppUtils.timeLongToString2(bean.videoLength * 1000L)
                        }"
                }
            }
            "course-video" -> {
                if (TextUtils.isEmpty(bean.resId)) {
                    //视频
                    ImageUtils.showImgUrl(bean.coverPath, holder.view.findViewById<ImageView>(R.id.iv_img))
                    holder.view.findViewById<TextView>(R.id.tv_course_name).text = bean.courseName
                    holder.view.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.s_d_name)
                    holder.view.findViewById<TextView>(R.id.tv_name).text = bean.teacherRealname
                } else {
                    ImageUtils.showImgUrl(
                        bean.resCover,
                        holder.view.findViewById<ImageView>(R.id.iv_img)
                    )
                    holder.view.findViewById<TextView>(R.id.tv_course_name).text = bean.resName
                    holder.view.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.s_d_file)
                    holder.view.findViewById<TextView>(R.id.tv_name).text = AppUtils.getFileSizeStringByKB(bean.resSize)
                }

                // This follows the same time rule as resource items, including resetting
                // visibility for recycled cards.
                if (bean.videoLength == 0) {
                    holder.view.findViewById<View>(R.id.iv_time).visibility = View.GONE
                } else {
                    holder.view.findViewById<View>(R.id.iv_time).visibility = View.VISIBLE
                    holder.view.findViewById<TextView>(R.id.tv_time).text =
                        "${
                            AppUtils.timeLongToString2(bean.videoPlaybackLength * 1000L)
                        }/${
                            AppUtils.timeLongToString2(bean.videoLength * 1000L)
                        }"
                }
            }
        }
    }

    /**
     * The holder keeps only the root view, so child views are looked up with findViewById on every
     * bind.
     */
    class MViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}

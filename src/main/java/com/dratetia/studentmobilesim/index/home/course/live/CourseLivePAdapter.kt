/*
 * Shows a flat list of live-course cards in HomeAdapter.LiveViewHolder, filling each card much as
 * the calendar adapter fills its course rows. setData replaces or appends to dataList and then
 * refreshes the whole list; clear empties it. For new courses the status badge is timed against
 * AppUtils.getServerTime() instead of the device clock, and a course counts as lost only 20
 * minutes after its expected end. These status labels are fixed literals, not internationalized
 * lookups.
 */
package com.dratetia.studentmobilesim.index.home.course.live

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.index.home.HomeAdapter
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import unnamed.CourseLiveItemBinding
import unnamed.LiveStatusLabel

class CourseLivePAdapter(val onClick:View.OnClickListener): RecyclerView.Adapter<HomeAdapter.LiveViewHolder>() {


    /**
     * Every entry becomes one card; the bean is also stored in each card's root tag for the click
     * listener.
     */
    val dataList = ArrayList<CourseLiveBean>()


    /**
     * With clear true the list is replaced; with clear false the new items are appended after the
     * existing ones.
     */
    fun setData(data:List<CourseLiveBean>,clear:Boolean){
        if(clear){
            dataList.clear()
        }
        dataList.addAll(data)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: HomeAdapter.LiveViewHolder, position: Int) {
        val view = holder.binding
        val bean = dataList[position] as CourseLiveBean
        ImageUtils.showImgUrl(bean.teacherHeadimgUrl,view.ivTeacherHead)
        if(!TextUtils.isEmpty(bean.courseLiveCover)){
            ImageUtils.showImgUrl(bean.courseLiveCover,view.ivCover)
        }else{
            view.ivCover.setImageResource(R.mipmap.no_data)
        }
        view.tvCourseName.text = bean.courseLiveName
        view.tvTeacherName.text = bean.teacherRealName
        // Falls back to syscourseMenuName when lessTypeName is empty.
        view.tvLessonType.text = bean.run { if(lessTypeName.isEmpty()) bean.syscourseMenuName else lessTypeName }
        view.tvTime.text = AppUtils.formatDateServer(bean.expectStartTime)+" "+bean.expectLength+"分钟"
        view.root.setTag(R.id.AppButton,bean)
        when(bean.courseStageCode){
            "living" -> {
                view.statusBg.setBackgroundResource(R.mipmap.home_course_ongoing)
                LiveStatusLabel.setStatus(R.color.theme_orange,view.tvStatus,R.drawable.uc_start,AppUtils.getInternationalizationString(R.string.tit_liveing,"tit_liveing"))
            }
            "finish" -> {
                if(TextUtils.equals(bean.record,"yes")){
                    view.statusBg.setBackgroundResource(R.mipmap.home_course_record)
                    val time = if(bean.effectiveDate==0L) AppUtils.getInternationalizationString(R.string.tit_never_expires,"tit_never_expires") else AppUtils.formatDateServer(bean.effectiveDate,"yyyy.MM.dd")
                    LiveStatusLabel.setStatus(R.color.lessonTime,view.tvStatus,R.drawable.uc_video,time)
                }else{
                    view.statusBg.setBackgroundResource(R.mipmap.home_course_waiting)
                    LiveStatusLabel.setStatus(R.color.theme_yellow,view.tvStatus,R.drawable.uc_end,"")
                }
            }
            "new" -> {
                // Milliseconds until the expected start by server time; negative once the start
                // has passed.
                val time = bean.expectStartTime - AppUtils.getServerTime()
                // Twenty extra minutes are added to the length. For 45 minutes that started 60
                // minutes ago, -3600000 + 3900000 = 300000 is not negative, so the not-started
                // badge shows. At 70 minutes ago, -4200000 + 3900000 < 0 gives the lost badge.
                if(time+(bean.expectLength+20)*60*1000<0){
                    view.statusBg.setBackgroundResource(R.mipmap.home_course_waiting)
                    LiveStatusLabel.setStatus(R.color.theme_yellow,view.tvStatus,R.drawable.uc_lost,"已失效")
                }else if(time<0){
                    view.statusBg.setBackgroundResource(R.mipmap.home_course_ongoing)
                    LiveStatusLabel.setStatus(R.color.theme_orange,view.tvStatus,R.drawable.uc_nolive,"未开课")
                }else if(time<24*60*60*1000){
                    view.statusBg.setBackgroundResource(R.mipmap.home_course_remain)
                    LiveStatusLabel.setStatus(R.color.course_remain,view.tvStatus,R.drawable.uc_remain,AppUtils.timeLongToString(time))
                }else{
                    view.statusBg.setBackgroundResource(R.mipmap.home_course_waiting)
                    LiveStatusLabel.setStatus(R.color.theme_yellow,view.tvStatus,R.drawable.uc_waiting,"等待中")
                }
            }
        }
        // Only the first card keeps top padding, equal to its bottom padding. Both branches set it
        // because recycled holders move between positions.
        if(position == 0){
            holder.binding.root.setPadding(view.root.paddingLeft,view.root.paddingBottom,view.root.paddingRight,view.root.paddingBottom)
        }else{
            holder.binding.root.setPadding(view.root.paddingLeft,0,view.root.paddingRight,holder.binding.root.paddingBottom)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeAdapter.LiveViewHolder {
            // Every card shares the adapter's onClick; the tapped bean is read back from the
            // root's tag.
            return HomeAdapter.LiveViewHolder(CourseLiveItemBinding.inflate(LayoutInflater.from(parent.context)).apply {
                    root.setOnClickListener(onClick)
            })
    }

    fun clear(){
        dataList.clear()
        notifyDataSetChanged()
    }

    class ViewHolder(val binding: CourseLiveItemBinding) : RecyclerView.ViewHolder(binding.root){
        init {
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }


}

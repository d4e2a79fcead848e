/*
 * Feeds a RecyclerView with a month calendar header followed by live-course cards. initCalendar
 * must run first: it stores a fixed list of header rows and the dates to mark. setData and clear
 * then rebuild dataList as those header rows followed by the given items, and refresh the whole
 * list. getItemViewType takes the row type from each TypeObject header and treats every other
 * entry as a course card, which onBindViewHolder fills with cover, teacher, time and a status
 * badge that depends on the course stage and the device clock. The calendar row's views are kept
 * in fields so the today button can be shown or hidden later.
 */
package com.dratetia.studentmobilesim.index.home.course.live

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.calendar.CalendarUtil
import com.dratetia.studentmobilesim.custom.calendar.CalendarView
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import java.util.Date
import unnamed.CalendarBinding
import unnamed.CourseLiveItemBinding
import unnamed.EmptyStateBinding
import unnamed.LiveStatusLabel
import unnamed.TitleBinding

/**
 * onClick is attached to the root of every course card, and each card stores its bean in the
 * root's tag under R.id.AppButton, so one listener can tell which course was tapped.
 */
class CourseCalendarAdapter(val onClick:View.OnClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Header TypeObjects carry the calendar, title or null code in their type field;
     * ITEM_TYPE_COURSE is returned for every entry that is not a TypeObject.
     */
    companion object{
        const val ITEM_TYPE_CALENDAR = 100
        const val ITEM_TYPE_TITLE = 200
        const val ITEM_TYPE_COURSE = 300
        const val ITEM_TYPE_NULL = 400
    }

    private val dataList = ArrayList<Any>()
    /**
     * Header rows go in front of the items on every setData and clear, so calling either before
     * initCalendar throws on this lateinit field.
     */
    private lateinit var top : ArrayList<Any>
    /**
     * Passed to setMultiDate when the calendar row is created, so it must be set before that row
     * is first laid out.
     */
    private lateinit var numList : ArrayList<String>
    /**
     * cv and tvToday are assigned only when a calendar holder is created; showToDay or hideToDay
     * called earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var cv : CalendarView
    private lateinit var tvToday:View

    fun initCalendar(topList:ArrayList<Any>,numList:java.util.ArrayList<String>){
        this.top = topList
        this.numList = numList
        // Starts with only the header rows, so the calendar appears before any course data
        // arrives.
        setData(arrayListOf())
    }

    fun setData(data:ArrayList<Any>){
        dataList.clear()
        dataList.addAll(top)
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun clear(){
        dataList.clear()
        dataList.addAll(top)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is CourseViewHolder){
            val view = holder.binding
            // Any entry that is not a TypeObject ends up here, so items passed to setData must be
            // CourseLiveBean or this cast throws ClassCastException.
            val bean = dataList[position] as CourseLiveBean
            ImageUtils.showImgUrl(bean.teacherHeadimgUrl,view.ivTeacherHead)
            if(!TextUtils.isEmpty(bean.courseLiveCover)){
                ImageUtils.showImgUrl(bean.courseLiveCover,view.ivCover)
            }else{
                view.ivCover.setImageResource(R.mipmap.no_data)
            }
            view.tvCourseName.text = bean.courseLiveName
            view.tvTeacherName.text = bean.teacherRealName
            view.tvLessonType.text = bean.lessTypeName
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
                        // An effectiveDate of 0 shows the never-expires label; any other value is
                        // shown as a yyyy.MM.dd date.
                        val time = if(bean.effectiveDate==0L) AppUtils.getInternationalizationString(R.string.tit_never_expires,"tit_never_expires") else AppUtils.formatDateServer(bean.effectiveDate,"yyyy.MM.dd")
                        LiveStatusLabel.setStatus(R.color.lessonTime,view.tvStatus,R.drawable.uc_video,time)
                    }else{
                        view.statusBg.setBackgroundResource(R.mipmap.home_course_waiting)
                        LiveStatusLabel.setStatus(R.color.theme_yellow,view.tvStatus,R.drawable.uc_end,"")
                    }
                }
                "new" -> {
                    // Milliseconds from now until the expected start, measured with the device
                    // clock; negative once the start time has passed.
                    val time = bean.expectStartTime - Date().time
                    // The course counts as lost only after its expected end. With a 45-minute
                    // length that started 10 minutes ago, -600000 + 2700000 = 2100000 is not
                    // negative, so the next branch applies. Had it started 50 minutes ago,
                    // -3000000 + 2700000 < 0 and the lost badge is shown.
                    if(time+bean.expectLength*60*1000<0){
                        view.statusBg.setBackgroundResource(R.mipmap.home_course_waiting)
                        LiveStatusLabel.setStatus(R.color.theme_yellow,view.tvStatus,R.drawable.uc_lost,AppUtils.getInternationalizationString(R.string.tit_live_lost,"tit_live_lost"))
                    }else if(time<0){
                        view.statusBg.setBackgroundResource(R.mipmap.home_course_ongoing)
                        LiveStatusLabel.setStatus(R.color.theme_orange,view.tvStatus,R.drawable.uc_nolive,AppUtils.getInternationalizationString(R.string.tit_no_class,"tit_no_class"))
                    }else if(time<24*60*60*1000){
                        view.statusBg.setBackgroundResource(R.mipmap.home_course_remain)
                        LiveStatusLabel.setStatus(R.color.course_remain,view.tvStatus,R.drawable.uc_remain,AppUtils.timeLongToString(time))
                    }else{
                        view.statusBg.setBackgroundResource(R.mipmap.home_course_waiting)
                        LiveStatusLabel.setStatus(R.color.theme_yellow,view.tvStatus,R.drawable.uc_waiting,AppUtils.getInternationalizationString(R.string.tit_wait,"tit_wait"))
                    }
                }
            }
            // The first row gets its bottom padding as top padding too; other rows get zero top
            // padding, so cards are separated only by their bottom padding. Both branches set
            // padding because holders are recycled across positions.
            if(position == 0){
                holder.binding.root.setPadding(view.root.paddingLeft,view.root.paddingBottom,view.root.paddingRight,view.root.paddingBottom)
            }else{
                holder.binding.root.setPadding(view.root.paddingLeft,0,view.root.paddingRight,holder.binding.root.paddingBottom)
            }

        }else if(holder is TitleViewHolder){
            val view = holder.binding
            view.tvTitle.text = (dataList[position] as TypeObject).text
        }else if(holder is NullViewHolder){
            holder.binding.tvEmpty.text = AppUtils.getInternationalizationString(R.string.net_context_null,"net_context_null")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            ITEM_TYPE_CALENDAR -> {
                val view = CalendarBinding.inflate(LayoutInflater.from(parent.context))
                // Replaced each time a calendar holder is created, so only the latest calendar row
                // is controlled by today(), nextMonth() and lastMonth().
                cv = view.calendarView
                val date = CalendarUtil.getCurrentDate()
                view.tvDate.text = date[0].toString()+"-"+date[1]
                // Keeps the header label in step with the page shown, as the first two values
                // joined by '-'.
                cv.setOnPagerChangeListener {date1 -> view.tvDate.text = date1[0].toString()+"-"+date1[1] }
                view.ivNext.setOnClickListener {cv.nextMonth() }
                view.ivPrev.setOnClickListener {cv.lastMonth() }
                tvToday = view.tvToday
                view.tvToday.text = AppUtils.getInternationalizationString(R.string.btn_today,"btn_today")
                view.tvToday.setOnClickListener { cv.today() }

                // The range runs from '.1' of date[0] minus one to '.12' of date[0] plus one. The
                // calendar opens on date[0].date[1], selects date[0].date[1].date[2] and marks the
                // dates in numList.
                val build = cv.setStartEndDate((date[0]-1).toString()+".1",(date[0]+1).toString()+".12")
                build.setMultiDate(numList).setInitDate(date[0].toString()+"."+date[1]).setSingleDate(date[0].toString()+"."+date[1]+"."+date[2]).init()
                CalendarViewHolder(view)
            }
            ITEM_TYPE_TITLE -> {
                val view = TitleBinding.inflate(LayoutInflater.from(parent.context))
                TitleViewHolder(view)
            }
            ITEM_TYPE_NULL -> {
                val view = EmptyStateBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.empty_state,null,false))
                // Inflated without a parent; the error layout is forced visible so the empty
                // message shows.
                view.errorLayout.visibility = View.VISIBLE
                NullViewHolder(view)
            }
            else -> {
                CourseViewHolder(CourseLiveItemBinding.inflate(LayoutInflater.from(parent.context)).apply {
                    root.setOnClickListener(onClick)
                })
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A header's type is returned unchecked, so an unknown code falls to the else branch of
        // onCreateViewHolder and gets a course card.
        return if(dataList[position] is TypeObject) (dataList[position] as TypeObject).type else ITEM_TYPE_COURSE
    }

    /**
     * Marker for non-course rows: type picks the row layout and text is shown only by title rows.
     */
    class TypeObject{
        var type = 0
        var text = ""
    }

    fun showToDay(){
        tvToday.visibility = View.VISIBLE
    }


    fun hideToDay(){
        tvToday.visibility = View.GONE
    }

    class TitleViewHolder(val binding: TitleBinding) : RecyclerView.ViewHolder(binding.root){
        init {
            // A view inflated without a parent has no layout params from its XML root, so these
            // holders set full-width params themselves.
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }


    class NullViewHolder(val binding: EmptyStateBinding) : RecyclerView.ViewHolder(binding.root){
        init {
            // Empty-state row has a fixed height of 800 pixels regardless of content.
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,800)
        }
    }


    class CourseViewHolder(val binding: CourseLiveItemBinding) : RecyclerView.ViewHolder(binding.root){
        init {
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    class CalendarViewHolder(val binding: CalendarBinding) : RecyclerView.ViewHolder(binding.root){
        init {
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}

/*
 * Shows a course calendar screen: a calendar row fed with per-day live counts, then the live
 * sessions for one selected day. The first calendar load fetches counts over a three-year span,
 * after which the first day's list is requested at today's midnight. Day picks arrive as
 * MessageEvents and re-run the day query. Clicking a session row opens a detail or preview screen
 * depending on its stage. Failures reach showError, where code -444 swaps the list for one
 * empty-state row.
 */
package com.dratetia.studentmobilesim.index.home.course.live

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.index.home.course.info.CourseLiveDetailActivity
import com.dratetia.studentmobilesim.index.home.course.info.CourseLivePreviewActivity
import com.dratetia.studentmobilesim.index.home.course.live.CourseCalendarAdapter.TypeObject
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.CourseCalendarBinding
import unnamed.CourseRepository
import unnamed.TitleBarBinding
import java.util.Calendar

class CourseCalendarActivity : BaseActivity<CourseCalendarBinding>() {
    private val adapter= CourseCalendarAdapter(this)
    /**
     * Local midnight of the current day in milliseconds, set in initCalendar; stays 0 until that
     * coroutine gets past the count fetch.
     */
    private var today = 0L
    /**
     * One day in milliseconds (86,400,000), used as the width of the day query window.
     */
    private val dayTime = 24 * 60 * 60 * 1000
    private lateinit var viewModel: CourseRepository
    /**
     * The latest day query, kept so a newer day pick can cancel it.
     */
    private var loadJob: Job? = null

    override fun fastUI() {
        viewModel= ViewModelProvider(this).get(CourseRepository::class.java)
        binding.refreshLayout.setColorSchemeResources(R.color.tc_blue)
        ((binding.titleBar.rightButton)as ImageButton).setImageResource(R.drawable.calendar_select)
        ((binding.titleBar.rightButton)as ImageButton).setOnClickListener(this)
        ((binding.titleBar.rightButton)as ImageButton).visibility=View.VISIBLE
        // Turns off the pull gesture; the spinner is still switched on and off in code by
        // getNetData and showError.
        binding.refreshLayout.isEnabled = false
        binding.recyclerView.adapter=adapter
        ((binding.titleBar.titleText)as TextView).text=AppUtils.getInternationalizationString(R.string.tit_course_calendar, "tit_course_calendar")
        initCalendar()
    }
    private fun initCalendar() {
        // Counts are fetched before the calendar row exists, so the adapter gets its row and
        // counts together in one call.
        lifecycleScope.launch (exceptionHandler){
            val num = getLiveNum()
            val list= ArrayList<Any>()
            TypeObject().run {
                type=CourseCalendarAdapter.ITEM_TYPE_CALENDAR
                list.add(this)
            }
            adapter.initCalendar(list, num)

            // Hour, minute and second are cleared but milliseconds are not, so today may sit up to
            // 999 ms past midnight.
            val now = Calendar.getInstance()
            now.set(Calendar.HOUR_OF_DAY, 0)
            now.set(Calendar.MINUTE, 0)
            now.set(Calendar.SECOND, 0)
            today = now.getTimeInMillis()

            getNetData(today)
        }


    }
    //填充RecyclerView
    private fun getNetData( startTime: Long){
        // Cancelling first stops an older, slower request from overwriting the list of a newer day
        // pick.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch (exceptionHandler){
            binding.refreshLayout.isRefreshing=true
            // Asks for page 1 with Integer.MAX_VALUE as page size, from startTime to startTime
            // plus one day, both as millisecond strings.
            val bean =  viewModel.fetchLivePage(1, Integer.MAX_VALUE,null ,null,"",null,startTime.toString(),(startTime +dayTime).toString())

            // The new list is a title row ("MM/dd " plus weekday name) followed by the fetched
            // sessions, and it replaces the adapter's data.
            val list:ArrayList<Any> = ArrayList()
            val item1= TypeObject()
            item1.type=CourseCalendarAdapter.ITEM_TYPE_TITLE
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(startTime)
            // DAY_OF_WEEK runs 1 (Sunday) to 7 and weekDays starts with Monday, so Sunday 1 gives 6
            // and Monday 2 gives 0.
            val day_of_week = (calendar[Calendar.DAY_OF_WEEK] + 5) % 7
            item1.text=AppUtils.formatDateServer(startTime,"MM/dd ")+ Constant.weekDays[day_of_week]
            list.add(item1)
            // The !! throws if the response has no list, so the spinner-off line below is not
            // reached.
            list.addAll(bean.list!!)
            adapter.setData(list)
            binding.refreshLayout.isRefreshing=false
        }

    }
    override fun subscribeEventBut(event: MessageEvent) {
        if(event.type==(Constant.CALENDAR_CLICK)){
            // The event payload is the picked day's start in milliseconds.
            val time = event.data as Long
            getNetData(time)
            //隐藏回到今天按钮
            val y = Math.abs(today - time)
            // Differences under one second count as today, which absorbs the leftover milliseconds
            // in today; e.g. today = T+350 and time = T gives 350, so "back to today" is hidden.
            if(y<1000){
                adapter.hideToDay()
            }else{
                adapter.showToDay()
            }
        }

    }


    override fun getLayoutView(): CourseCalendarBinding {
        val view = layoutInflater.inflate(R.layout.course_calendar, null, false)
        // id tracks the view being looked up, so the exception names the first missing one.
        var id = R.id.title_bar
        val titleView: View? = ViewBindings.findChildViewById(view, R.id.title_bar)
        if (titleView != null) {
            val titleBar = TitleBarBinding.bind(titleView)
            id = R.id.recycler_view
            val recyclerView: RecyclerView? = ViewBindings.findChildViewById(view, R.id.recycler_view)
            if (recyclerView != null) {
                id = R.id.refresh_layout
                val refreshLayout: SwipeRefreshLayout? = ViewBindings.findChildViewById(view, R.id.refresh_layout)
                if (refreshLayout != null) {
                    return CourseCalendarBinding(view as ConstraintLayout, titleBar, recyclerView, refreshLayout)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout
        ) { v: View, insets: WindowInsetsCompat ->
            val isets=insets.getInsets(519)
            v.setPadding(v.paddingLeft, isets.top, v.paddingRight, isets.bottom)
            // Returning CONSUMED stops these insets from reaching child views.
            WindowInsetsCompat.CONSUMED
        }
    }
    //直播点击跳转
    override fun onClick(v: View) {
        if(v!!.id==R.id.item_view_id){
            // The adapter row carries its CourseLiveBean as a tag keyed by R.id.AppButton.
            val liveBean = v.getTag(R.id.AppButton) as CourseLiveBean
            // Every opened session is marked "private" before being passed on.
            liveBean.liveType="private"
            // Stage "finish" opens the detail screen; any other stage, null included, opens the
            // preview.
            if((TextUtils.equals(liveBean.courseStageCode,"finish"))){
                val intent= Intent(v.context,CourseLiveDetailActivity::class.java)
                intent.putExtra("data",liveBean)
                startActivity(intent)
            }else{
                val intent= Intent(v.context,CourseLivePreviewActivity::class.java)
                intent.putExtra("data",liveBean)
                startActivity(intent)
            }
        }else{
            super.onClick(v)
        }
    }
    //日历赋值
    private suspend fun getLiveNum(): ArrayList<String> {
        val calendar = Calendar.getInstance()
        // Start is 1 January of last year, keeping the current time of day.
        calendar.set(calendar[Calendar.YEAR] - 1, 0, 1)  // 设置为去年1月1日
        val start_time = calendar.getTimeInMillis().toString()
        // Day 0 of January rolls back one day, so year Y-1+3 and day 0 give 31 December of Y+1.
        calendar.set(calendar[Calendar.YEAR] + 3, 0, 0)  // 设置为明年12月31日
        val end_time = calendar.getTimeInMillis().toString()
        val beans = viewModel.fetchLiveCounts(start_time, end_time)
        val list = ArrayList<String>()
        beans?.forEach {
            // Each "a-b-c" day with n sessions becomes "a.b.c.n"; a day with fewer than three
            // parts throws on the index.
            val strings = it.day.split("-")
            list.add(strings[0] + "." + strings[1] + "." + strings[2]+"."+it.courseLiveNum)}
        return  list
    }
    //错误状态
    override fun showError(code: Int, msg: String?) {
        // -444 replaces the whole list with a single ITEM_TYPE_NULL row instead of the default error
        // handling.
        if(code==-444){
            val list= ArrayList<Any>()
            TypeObject().run {
                type=CourseCalendarAdapter.ITEM_TYPE_NULL
                list.add(this)
            }
            adapter.setData(list)
        }else{
            super.showError(code, msg)
        }
        // The spinner is stopped on every error path, matching the on-state set in getNetData.
        binding.refreshLayout.isRefreshing=false
    }


}

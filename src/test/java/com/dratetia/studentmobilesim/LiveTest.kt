package com.dratetia.studentmobilesim

import android.content.Intent
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.custom.calendar.CalendarView
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.index.RouteActivity
import com.dratetia.studentmobilesim.index.home.course.info.CourseLiveDetailActivity
import com.dratetia.studentmobilesim.index.home.course.info.CourseLiveDetailAttendanceFragment
import com.dratetia.studentmobilesim.index.home.course.info.CourseLiveDetailInteractionFragment
import com.dratetia.studentmobilesim.index.home.course.info.CourseLivePreviewActivity
import com.dratetia.studentmobilesim.index.home.course.live.CourseCalendarActivity
import com.dratetia.studentmobilesim.index.home.course.live.CourseLivePEFragment
import com.dratetia.studentmobilesim.index.home.course.live.CourseLivePSFragment
import com.dratetia.studentmobilesim.index.home.course.live.CourseLivePageFragment
import com.dratetia.studentmobilesim.index.home.course.live.CourseLiveSearchActivity
import com.dratetia.studentmobilesim.index.home.course.open.CourseLiveCollectFragment
import com.dratetia.studentmobilesim.index.home.course.open.CourseLiveOFragment
import com.dratetia.studentmobilesim.index.home.course.open.CourseOpenPageFragment
import com.dratetia.studentmobilesim.index.home.course.open.CourseRecFragment
import com.dratetia.studentmobilesim.index.home.course.open.CourseSearchFragment
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import com.dratetia.studentmobilesim.index.player.TangCoursePlayerActivity
import com.dratetia.studentmobilesim.index.tangclass.MeetingPrepareActivity
import com.dratetia.studentmobilesim.stub.LivePart
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import unnamed.ActivityCourseLiveDetailBinding
import unnamed.ActivityCourseLivePreviewBinding
import unnamed.CourseCalendarBinding
import unnamed.CourseListBinding
import unnamed.CourseLiveCollectBinding
import unnamed.CourseLiveDetailBinding
import unnamed.FragmentCourseLiveBinding
import unnamed.FragmentCourseLiveDetailAttendanceBinding
import unnamed.FragmentPageBinding
import unnamed.UserSession
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LiveTest {

    @Before
    fun setUp() {
        UserSession.clearSession()
        useBackend()
        signIn()
    }

    private fun signIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_username).setText("student01")
        login.findViewById<EditText>(R.id.et_password).setText("Study2024")
        login.findViewById<CompoundButton>(R.id.cb_agree).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        waitUntil("signed in") { shadowOf(login).peekNextStartedActivity() != null }
        shadowOf(login).nextStartedActivity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A fragment shown the way the app shows one on its own: in RouteActivity, named by the "data" extra. */
    private inline fun <reified T : Fragment> route(): T {
        val intent = Intent().putExtra("data", T::class.java.name)
        val activity = Robolectric.buildActivity(RouteActivity::class.java, intent).setup().visible().get()
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private inline fun <reified T : Fragment> Fragment.page(): T {
        idle()
        return childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun RecyclerView.texts(id: Int): List<String> {
        layoutFully()
        val out = ArrayList<String>()
        for (i in 0 until childCount) getChildAt(i).findViewById<TextView>(id)?.let { out.add(it.text.toString()) }
        return out
    }

    private fun RecyclerView.layoutFully() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    private fun RecyclerView.rowWith(id: Int, text: String): View {
        layoutFully()
        for (i in 0 until childCount) {
            if (getChildAt(i).findViewById<TextView>(id)?.text?.toString() == text) return getChildAt(i)
        }
        throw AssertionError("no row \"$text\" in ${texts(id)}")
    }

    private fun calls(path: String) = backend.received().filter { it.path() == path }.map { it.fields() }

    private fun live(id: String): JsonObject = backend.find("courseLives", "courseLiveId", id)

    /** The live as the lists hand it to the preview and detail screens. */
    private fun bean(id: String, type: String, collectId: String = "") = CourseLiveBean(
        courseLiveId = id, courseLiveName = live(id)["courseLiveName"].asString, liveType = type, liveCollectId = collectId,
        courseStageCode = live(id)["courseStageCode"].asString
    )

    private fun preview(id: String, type: String = "private", collectId: String = ""): CourseLivePreviewActivity {
        val intent = Intent().putExtra("data", bean(id, type, collectId))
        val activity = Robolectric.buildActivity(CourseLivePreviewActivity::class.java, intent).setup().visible().get()
        waitUntil("preview of $id") { (activity.getBinding().recyclerView.adapter?.itemCount ?: 0) > 0 }
        return activity
    }

    private fun detail(id: String): CourseLiveDetailActivity {
        val intent = Intent().putExtra("data", bean(id, "private"))
        return Robolectric.buildActivity(CourseLiveDetailActivity::class.java, intent).setup().visible().get()
    }

    // ---------------------------------------------------------------- jobs

    /** Job: the live courses page lists the lives to come and the finished ones, 15 a page, and opens them. */
    @Test
    fun liveCoursesPageListsUpcomingAndFinishedLivesAndOpensThem() {
        val page = route<CourseLivePageFragment>()
        val header = (page.getBinding() as FragmentPageBinding).header
        val res = page.resources
        assertEquals(listOf(res.getString(R.string.tit_live_start), res.getString(R.string.tit_live_end)),
            (0 until header.tabLayout.tabCount).map { header.tabLayout.getTabAt(it)!!.text.toString() })

        val upcoming = (page.page<CourseLivePSFragment>().getBinding() as FragmentCourseLiveBinding).listLayout.recyclerView
        waitUntil("upcoming lives") { upcoming.adapter!!.itemCount == 6 }
        assertEquals("incomplete", calls("courseLive/getCourseLiveList").last()["courseStageCode"])
        // Soonest first: the one whose time is long past, the one on now, then those to come.
        assertEquals(listOf("汉语综合 第7课 问候", "口语提高 第4课 自我介绍", "汉语综合 补课", "汉语综合 第11课 购物", "口语提高 第5课 问路", "汉语综合 第12课 在餐厅"),
            upcoming.texts(R.id.tv_course_name))
        val status = upcoming.texts(R.id.tv_status)
        assertTrue(status[0], status[0].endsWith("已失效"))
        assertTrue(status[1], status[1].endsWith("直播中"))
        assertTrue(status[5], status[5].endsWith("等待中"))

        upcoming.rowWith(R.id.tv_course_name, "口语提高 第5课 问路").performClick()
        val open = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(CourseLivePreviewActivity::class.java.name, open.component!!.className)
        val sent = open.getParcelableExtra("data", CourseLiveBean::class.java)!!
        assertEquals("8102", sent.courseLiveId)
        assertEquals("private", sent.liveType)

        header.tabLayout.getTabAt(1)!!.select()
        val finished = (page.page<CourseLivePEFragment>().getBinding() as FragmentCourseLiveBinding).listLayout
        waitUntil("finished lives") { finished.recyclerView.adapter!!.itemCount == 15 }
        assertEquals("finish", calls("courseLive/getCourseLiveList").last()["courseStageCode"])
        assertEquals("汉语综合 第10课 天气", finished.recyclerView.texts(R.id.tv_course_name).first())
        // The last page: 16 finished lives, 15 a page.
        finished.recyclerView.scrollToPosition(14)
        finished.recyclerView.layoutFully()
        finished.recyclerView.scrollBy(0, 1)
        waitUntil("page 2") { finished.recyclerView.adapter!!.itemCount == 16 }
        assertEquals("2", calls("courseLive/getCourseLiveList").last()["currPage"])
        finished.recyclerView.rowWith(R.id.tv_course_name, "汉语综合 第10课 天气").performClick()
        assertEquals(CourseLiveDetailActivity::class.java.name, shadowOf(page.requireActivity()).nextStartedActivity.component!!.className)
    }

    /** Job: the page's header opens the calendar and the search, and the Wi-Fi settings when there is no network. */
    @Test
    fun livePageHeaderOpensCalendarSearchAndNetworkSettings() {
        val page = route<CourseLivePageFragment>()
        val header = (page.getBinding() as FragmentPageBinding).header
        val shadow = shadowOf(page.requireActivity())
        header.centerButton.performClick()
        assertEquals(CourseCalendarActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        header.rightButton.performClick()
        assertEquals(CourseLiveSearchActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        val cm = page.requireContext().getSystemService(android.net.ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        header.leftButton.performClick()
        assertNull("online: the network button does nothing", shadow.nextStartedActivity)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)
        header.leftButton.performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadow.nextStartedActivity.action)
    }


    /** Job: the calendar shows each day's number of lives; a tapped day lists its lives, a tapped live opens. */
    @Test
    fun calendarShowsDayCountsAndListsTheTappedDay() {
        val activity = Robolectric.buildActivity(CourseCalendarActivity::class.java).setup().visible().get()
        val b = activity.getBinding() as CourseCalendarBinding
        waitUntil("calendar and today") { (b.recyclerView.adapter?.itemCount ?: 0) >= 2 && !b.refreshLayout.isRefreshing }
        assertEquals("课程日历", b.titleBar.titleText.text.toString())

        // The day of "汉语综合 第12课 在餐厅", three days on.
        val start = live("8101")["expectStartTime"].asLong
        val day = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).toLocalDate()
        b.recyclerView.layoutFully()
        val calendar = b.recyclerView.getChildAt(0).findViewById<CalendarView>(R.id.calendar_view)
        if (day.monthValue != LocalDate.now().monthValue) b.recyclerView.getChildAt(0).findViewById<View>(R.id.iv_next).performClick()
        val cell = allCells(calendar).first { (it.tag as? IntArray)?.contentEquals(intArrayOf(day.year, day.monthValue, day.dayOfMonth)) == true }
        val sameDay = backend.rows("courseLives").count {
            it["liveType"].asString == "private" && it["classIds"].asJsonArray.any { c -> c.asString in setOf("cls-3001", "cls-3002") } &&
                Instant.ofEpochMilli(it["expectStartTime"].asLong).atZone(ZoneId.systemDefault()).toLocalDate() == day
        }
        assertEquals("${day.dayOfMonth}\n$sameDay", cell.text.toString())

        cell.performClick()
        idle()
        waitUntil("the day's lives") { b.recyclerView.adapter!!.itemCount == 2 + sameDay && !b.refreshLayout.isRefreshing }
        val dayStart = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val call = calls("courseLive/getCourseLiveList").last()
        assertEquals(dayStart.toString(), call["startTime"])
        assertEquals((dayStart + 24 * 3600_000L).toString(), call["endTime"])
        // The day's title names its weekday.
        val weekday = DayOfWeek.from(day).getDisplayName(TextStyle.FULL, Locale.ENGLISH)
        assertEquals(String.format("%02d/%02d %s", day.monthValue, day.dayOfMonth, weekday), b.recyclerView.texts(R.id.tv_title).single())
        assertEquals(View.VISIBLE, b.recyclerView.getChildAt(0).findViewById<View>(R.id.tv_today).visibility)

        b.recyclerView.rowWith(R.id.tv_course_name, "汉语综合 第12课 在餐厅").performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(CourseLivePreviewActivity::class.java.name, open.component!!.className)
        assertEquals("8101", open.getParcelableExtra("data", CourseLiveBean::class.java)!!.courseLiveId)
    }

    private fun allCells(v: View): List<TextView> =
        if (v is TextView) listOf(v) else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { allCells(v.getChildAt(it)) } else emptyList()

    /** Job: the preview shows the live's rows and counts down; once open, "enter class" asks the server and goes on. */
    @Test
    fun previewShowsTheLiveAndEntersTheClassWhenTheServerAllows() {
        val activity = preview("8103")
        val b = activity.getBinding() as ActivityCourseLivePreviewBinding
        assertEquals("汉语综合 第11课 购物", b.toolbar.titleText.text.toString())
        assertEquals("进入课堂", b.enterText.text.toString())
        val rows = b.recyclerView.texts(R.id.text)
        assertTrue(rows.toString(), rows.containsAll(listOf("汉语综合 第11课 购物", "汉语综合", "8103", "张老师", "互动直播", "00:45:00")))
        assertEquals("8103", calls("courseLive/getPrivateLive").last()["courseLiveId"])
        assertEquals(View.GONE, b.toolbar.collectButton.visibility)

        // Two minutes before the start the panel is open already.
        assertTrue(b.enterLayout.hasOnClickListeners())
        b.enterLayout.performClick()
        waitUntil("entered") { shadowOf(activity).peekNextStartedActivity() != null }
        val call = calls("courseLive/checkEnterClass").last()
        assertEquals("8103", call["courseLiveId"])
        assertEquals("private", call["liveType"])
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MeetingPrepareActivity::class.java.name, next.component!!.className)
        assertEquals("8103", next.getParcelableExtra("data", CourseLiveBean::class.java)!!.courseLiveId)
        assertTrue(activity.isFinishing)
    }

    /** Job: an open live's preview collects and uncollects it; the open lists hear of it. */
    @Test
    fun previewCollectsAndUncollectsAnOpenLive() {
        val activity = preview("8201", "public")
        val b = activity.getBinding() as ActivityCourseLivePreviewBinding
        val button = b.toolbar.collectButton
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(false, button.tag)
        // Open lives have no category row.
        assertFalse(b.recyclerView.texts(R.id.title).contains("所属分类"))

        button.performClick()
        waitUntil("collected") { button.tag == true }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        val collect = backend.rows("liveCollects").single { it["courseLiveId"].asString == "8201" }
        assertEquals("stu-1001", collect["stuId"].asString)

        button.performClick()
        waitUntil("uncollected") { button.tag == false }
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast())
        assertEquals(collect["liveCollectId"].asString, calls("courseLive/delCollect").last()["liveCollectId"])
        assertTrue(backend.rows("liveCollects").none { it["courseLiveId"].asString == "8201" })
    }

    /** Job: a finished live's detail: its rows, the student's attendance and interaction, and the replay. */
    @Test
    fun finishedLiveShowsDetailAttendanceInteractionAndPlaysTheReplay() {
        val activity = detail("8105")
        val b = activity.getBinding() as ActivityCourseLiveDetailBinding
        assertEquals(listOf("详情", "考勤统计", "互动统计"), (0 until b.tabLayout.tabCount).map { b.tabLayout.getTabAt(it)!!.text.toString() })
        assertEquals("汉语综合 第10课 天气", b.titleBar.titleText.text.toString())
        idle()
        val base = activity.supportFragmentManager.fragments.first()
        val list = base.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("detail rows") { (list.adapter?.itemCount ?: 0) > 0 }
        val texts = list.texts(R.id.text)
        assertTrue(texts.toString(), texts.containsAll(listOf("互动直播", activity.getString(R.string.tit_live_playback), activity.getString(R.string.tit_never_expires), "张老师", "00:45:00")))
        assertTrue(b.statusImage.hasOnClickListeners())

        b.statusImage.performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(TangCoursePlayerActivity::class.java.name, play.component!!.className)
        assertEquals("8105", play.getStringExtra("courseId"))
        assertEquals("汉语综合 第10课 天气", play.getStringExtra("courseName"))
        val screens = OpenedScreens()
        assertEquals("01:00", courseVideoReady(screens.open(TangCoursePlayerActivity::class.java, play)).binding.tvDuration.text.toString())
        screens.closeAll()

        b.tabLayout.getTabAt(1)!!.select()
        idle()
        val attendance = activity.supportFragmentManager.fragments.filterIsInstance<CourseLiveDetailAttendanceFragment>().single()
        val ab = attendance.getBinding() as FragmentCourseLiveDetailAttendanceBinding
        waitUntil("attendance") { ab.includeList.recyclerView.adapter!!.itemCount == 3 }
        // Two visits, 30 + 13 minutes.
        assertEquals(listOf("2"), ab.includeList.recyclerView.texts(R.id.count_text))
        assertEquals(listOf("43"), ab.includeList.recyclerView.texts(R.id.time_text))
        assertEquals(listOf("00:30:00", "00:13:00"), ab.includeList.recyclerView.texts(R.id.duration_text))

        b.tabLayout.getTabAt(2)!!.select()
        idle()
        val interaction = activity.supportFragmentManager.fragments.filterIsInstance<CourseLiveDetailInteractionFragment>().single()
        val ib = interaction.getBinding() as CourseLiveDetailBinding
        waitUntil("interaction") { ib.layout.visibility == View.VISIBLE }
        assertEquals(listOf("3", "12", "1", "2", "5"), listOf(ib.handNumText, ib.awardNumText, ib.stageNumText, ib.authorizedNumText, ib.speakNumText).map { it.text.toString() })
        assertEquals("举手", ib.upHandTitle.text.toString())
    }

    /** Job: the open courses page: open lives with their collect box, and the recorded courses that play. */
    @Test
    fun openCoursesPageListsOpenLivesWithCollectAndRecordedCourses() {
        val page = route<CourseOpenPageFragment>()
        val header = (page.getBinding() as FragmentPageBinding).header
        val res = page.resources
        assertEquals(listOf(res.getString(R.string.tit_live_lite), res.getString(R.string.tit_rec_lite)),
            (0 until header.tabLayout.tabCount).map { header.tabLayout.getTabAt(it)!!.text.toString() })
        val lives = (page.page<CourseLiveOFragment>().getBinding() as CourseListBinding).listLayout.recyclerView
        waitUntil("open lives") { lives.adapter!!.itemCount == 3 }
        val call = calls("openCourse/getOpenLiveList").last()
        assertEquals("sch-001", call["schoolId"])
        assertEquals(listOf("公开课：茶文化", "公开课：中秋节的故事", "公开课：中国书法入门"), lives.texts(R.id.all_video_title))

        val row = lives.rowWith(R.id.all_video_title, "公开课：中国书法入门")
        val box = row.findViewById<CheckBox>(R.id.cb_collect)
        assertFalse(box.isChecked)
        box.performClick()
        waitUntil("collected") { backend.rows("liveCollects").any { it["courseLiveId"].asString == "8201" } }
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        box.performClick()
        waitUntil("uncollected") { backend.rows("liveCollects").none { it["courseLiveId"].asString == "8201" } }

        row.performClick()
        val open = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(CourseLivePreviewActivity::class.java.name, open.component!!.className)
        assertEquals("public", open.getParcelableExtra("data", CourseLiveBean::class.java)!!.liveType)

        header.tabLayout.getTabAt(1)!!.select()
        val rec = (page.page<CourseRecFragment>().getBinding() as CourseListBinding).listLayout.recyclerView
        waitUntil("recorded courses") { rec.adapter!!.itemCount == 3 }
        assertEquals(listOf("日常口语30句", "常用汉字100个", "拼音基础"), rec.texts(R.id.all_video_title))
        assertEquals("2024-05-20", rec.texts(R.id.create_time).first())
        rec.rowWith(R.id.all_video_title, "拼音基础").performClick()
        val play = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(TangCoursePlayerActivity::class.java.name, play.component!!.className)
        assertEquals("rec-301", play.getStringExtra("courseId"))
        val screens = OpenedScreens()
        assertEquals("01:00", courseVideoReady(screens.open(TangCoursePlayerActivity::class.java, play)).binding.tvDuration.text.toString())
        screens.closeAll()

        header.centerButton.performClick()
        assertEquals(CourseLiveCollectFragment::class.java.name, shadowOf(page.requireActivity()).nextStartedActivity.getStringExtra("data"))
        header.rightButton.performClick()
        assertEquals(CourseSearchFragment::class.java.name, shadowOf(page.requireActivity()).nextStartedActivity.getStringExtra("data"))
    }

    private fun EditText.search(keyword: String) {
        setText(keyword)
        onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Job: the live page's search finds the student's lives by their name, opens them as the page does, and shows when none match. */
    @Test
    fun liveSearchFindsTheStudentsLivesByKeyword() {
        val page = route<CourseLivePageFragment>()
        (page.getBinding() as FragmentPageBinding).header.rightButton.performClick()
        val activity = Robolectric.buildActivity(CourseLiveSearchActivity::class.java,
            shadowOf(page.requireActivity()).nextStartedActivity).setup().visible().get()
        val search = activity.getBinding()
        val list = search.listLayout.recyclerView
        search.toolbar.etSearch.search("口语")
        waitUntil("口语 lives") { list.adapter!!.itemCount == 3 }
        assertEquals("口语", calls("courseLive/getCourseLiveList").last()["keyword"])
        assertEquals(listOf("口语提高 第3课 数字", "口语提高 第4课 自我介绍", "口语提高 第5课 问路"), list.texts(R.id.tv_course_name))
        list.rowWith(R.id.tv_course_name, "口语提高 第5课 问路").performClick()
        var open = shadowOf(activity).nextStartedActivity
        assertEquals(CourseLivePreviewActivity::class.java.name, open.component!!.className)
        assertEquals("private", open.getParcelableExtra("data", CourseLiveBean::class.java)!!.liveType)

        search.toolbar.etSearch.search("天气")
        waitUntil("天气 lives") { list.adapter!!.itemCount == 1 }
        list.rowWith(R.id.tv_course_name, "汉语综合 第10课 天气").performClick()
        open = shadowOf(activity).nextStartedActivity
        assertEquals(CourseLiveDetailActivity::class.java.name, open.component!!.className)

        // An open live of the school is no live of the student's classes.
        search.toolbar.etSearch.search("书法")
        waitUntil("empty state") { search.emptyState.errorLayout.visibility == View.VISIBLE }
        assertEquals(0, list.adapter!!.itemCount)
    }

    /** Job: the open page's search finds open lives by name, narrows them by class type and child type, and opens them. */
    @Test
    fun openSearchFindsOpenLivesByKeywordAndClassType() {
        val page = route<CourseOpenPageFragment>()
        (page.getBinding() as FragmentPageBinding).header.rightButton.performClick()
        val route = Robolectric.buildActivity(RouteActivity::class.java,
            shadowOf(page.requireActivity()).nextStartedActivity).setup().visible().get()
        idle()
        val search = route.supportFragmentManager.fragments.filterIsInstance<CourseSearchFragment>().single().getBinding()
        val list = search.listLayout.recyclerView
        fun tapType(types: RecyclerView, name: String) =
            types.rowWith(R.id.checkBox, name).findViewById<CheckBox>(R.id.checkBox).performClick()
        waitUntil("class types") { search.classTypeList.adapter!!.itemCount == 3 }
        assertEquals(listOf("全部", "文化", "语言"), search.classTypeList.texts(R.id.checkBox))

        search.toolbar.etSearch.search("茶")
        waitUntil("茶 lives") { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("公开课：茶文化"), list.texts(R.id.all_video_title))
        search.toolbar.etSearch.search("公开课")
        waitUntil("公开课 lives") { list.adapter!!.itemCount == 4 }

        tapType(search.classTypeList, "文化")
        waitUntil("文化 lives") { list.adapter!!.itemCount == 3 }
        assertEquals("ot-1", calls("openCourse/getOpenLiveList").last()["classTypeId"])
        assertEquals(listOf("公开课：茶文化", "公开课：中秋节的故事", "公开课：中国书法入门"), list.texts(R.id.all_video_title))
        assertEquals(listOf("传统艺术", "节日"), search.classChildList.texts(R.id.checkBox))
        tapType(search.classChildList, "节日")
        waitUntil("节日 lives") { list.adapter!!.itemCount == 1 }
        list.rowWith(R.id.all_video_title, "公开课：中秋节的故事").performClick()
        val open = shadowOf(route).nextStartedActivity
        assertEquals(CourseLivePreviewActivity::class.java.name, open.component!!.className)
        assertEquals("public", open.getParcelableExtra("data", CourseLiveBean::class.java)!!.liveType)

        search.toolbar.etSearch.search("汉字")
        waitUntil("empty state") { search.emptyState.errorLayout.visibility == View.VISIBLE }
        assertEquals(0, list.adapter!!.itemCount)
    }

    /** Job: the collected lives: listed, a tap opens one, unticking removes it and the list shows what is left. */
    @Test
    fun collectedLivesListOpensAndUncollects() {
        val collect = route<CourseLiveCollectFragment>()
        val b = collect.getBinding() as CourseLiveCollectBinding
        assertEquals("我的收藏", b.appBar.titleText.text.toString())
        waitUntil("collected lives") { b.refreshList.recyclerView.adapter!!.itemCount == 1 }
        val row = b.refreshList.recyclerView.rowWith(R.id.all_video_title, "公开课：汉字的演变")
        val box = row.findViewById<CheckBox>(R.id.cb_collect)
        assertTrue(box.isChecked)

        row.performClick()
        val open = shadowOf(collect.requireActivity()).nextStartedActivity
        // A finished open live opens its detail.
        assertEquals(CourseLiveDetailActivity::class.java.name, open.component!!.className)
        assertEquals("public", open.getParcelableExtra("data", CourseLiveBean::class.java)!!.liveType)

        val kept = backend.rows("liveCollects").single { it["courseLiveId"].asString == "8204" }.deepCopy()
        try {
            box.performClick()
            waitUntil("empty list") { b.errorView.errorLayout.visibility == View.VISIBLE && b.refreshList.recyclerView.adapter!!.itemCount == 0 }
            assertEquals("col-1", calls("courseLive/delCollect").last()["liveCollectId"])
            assertEquals("暂无数据", b.errorView.errorText.text.toString())
        } finally {
            if (backend.rows("liveCollects").none { it["liveCollectId"].asString == "col-1" }) backend.collection("liveCollects").add(kept)
        }
    }

    // ---------------------------------------------------------------- rules

    /** The enter panel opens 5 minutes before the start and stays open until 20 minutes after the planned end. */
    @Test
    fun enterPanelFollowsTheEntryTimeWindow() {
        val far = preview("8101").getBinding() as ActivityCourseLivePreviewBinding
        assertFalse(far.enterLayout.hasOnClickListeners())
        assertTrue(far.countdownText.text.toString(), far.countdownText.text.matches(Regex("\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}")))

        val soon = preview("8102").getBinding() as ActivityCourseLivePreviewBinding
        assertFalse("20 minutes before: not yet", soon.enterLayout.hasOnClickListeners())
        val before = calls("courseLive/checkEnterClass").size
        soon.enterLayout.performClick()
        assertEquals(before, calls("courseLive/checkEnterClass").size)

        val living = preview("8104").getBinding() as ActivityCourseLivePreviewBinding
        assertTrue(living.enterLayout.hasOnClickListeners())
        assertEquals("进入课堂", living.countdownText.text.toString())

        val over = preview("8124").getBinding() as ActivityCourseLivePreviewBinding
        assertFalse("70 minutes after the start of a 45-minute live: over", over.enterLayout.hasOnClickListeners())
        assertEquals("已失效", over.countdownText.text.toString())
    }

    /** The server refuses entry with a code the preview names: banned, no class open, balance too low. */
    @Test
    fun serverRefusalsToEnterAreShown() {
        fun tryToEnter(activity: CourseLivePreviewActivity): String {
            val b = activity.getBinding() as ActivityCourseLivePreviewBinding
            ShadowToast.reset()
            b.enterLayout.performClick()
            waitUntil("refusal") { ShadowToast.getTextOfLatestToast() != null }
            assertNull(shadowOf(activity).nextStartedActivity)
            assertFalse(activity.isFinishing)
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("你已被禁止进入该课堂", tryToEnter(preview("8110")))
        assertEquals("余额不足，无法进入课堂", tryToEnter(preview("8203", "public")))

        // The student's clock says the class is open; the server knows it has ended.
        val live = live("8103")
        live.addProperty("courseStageCode", "finish")
        try {
            assertEquals("课堂未开放", tryToEnter(preview("8103")))
        } finally {
            live.addProperty("courseStageCode", "new")
        }
    }

    /** Replays: expired ones can't be played, others say they are still transcoding; no attendance or interaction says so. */
    @Test
    fun replayStatesAndEmptyAttendance() {
        val expired = detail("8106")
        val eb = expired.getBinding() as ActivityCourseLiveDetailBinding
        waitUntil("expired") { eb.statusText.text.toString() == expired.getString(R.string.tit_live_expire) }
        assertFalse(eb.statusImage.hasOnClickListeners())

        val transcoding = detail("8108")
        val tb = transcoding.getBinding() as ActivityCourseLiveDetailBinding
        waitUntil("transcoding") { tb.statusText.text.toString() == transcoding.getString(R.string.tip_transcoding_in) }
        assertFalse(tb.statusImage.hasOnClickListeners())

        val none = detail("8107")
        val nb = none.getBinding() as ActivityCourseLiveDetailBinding
        nb.tabLayout.getTabAt(1)!!.select()
        idle()
        val attendance = none.supportFragmentManager.fragments.filterIsInstance<CourseLiveDetailAttendanceFragment>().single()
        val ab = attendance.getBinding() as FragmentCourseLiveDetailAttendanceBinding
        waitUntil("no attendance") { ab.includeEmpty.tvEmpty.text.toString() == "暂无考勤记录" }
        assertEquals(View.VISIBLE, ab.includeEmpty.layoutEmpty.visibility)
        assertFalse(ab.includeList.refreshLayout.isRefreshing)
        nb.tabLayout.getTabAt(2)!!.select()
        idle()
        val interaction = none.supportFragmentManager.fragments.filterIsInstance<CourseLiveDetailInteractionFragment>().single()
        val ib = interaction.getBinding() as CourseLiveDetailBinding
        waitUntil("no interaction") { ib.emptyState.message.text.toString() == "暂无互动数据" }
        assertEquals(View.VISIBLE, ib.emptyState.errorLayout.visibility)
        assertEquals(View.GONE, ib.layout.visibility)
    }
}

package com.dratetia.studentmobilesim

import android.content.Intent
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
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

/**
 * The live courses page (CourseLivePageFragment with its two lists). Waiting: the lists' adapter
 * (CourseLivePAdapter) holds its rows in HomeAdapter.LiveViewHolder, and HomeAdapter (home, issue 4) is
 * still out of the build. Moves to src/test/java when it is in.
 */
@RunWith(RobolectricTestRunner::class)
class LivePageTest {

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
}

package com.dratetia.studentmobilesim

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.data.bean.CourseSystemListBean
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.data.bean.TRequestError
import com.dratetia.studentmobilesim.data.bean.TagItemBean
import com.dratetia.studentmobilesim.index.RouteActivity
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.CourseInfoFragment
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.CoursePaperActivity
import com.dratetia.studentmobilesim.index.paper.PagerWorkPreviewActivity
import com.dratetia.studentmobilesim.index.paper.PaperWebActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CourseRepository
import unnamed.StudentApiClient
import unnamed.StudentRepository2
import unnamed.UserSession

/** System courses: the course info page, the course paper list, and the repositories' rules against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CourseTest {

    private val courses get() = CourseRepository()
    private val asks get() = StudentApiClient()

    @Before
    fun setUp() {
        useBackend()
        courseSignIn("student01", "Study2024")
    }

    @Test
    fun infoPageShowsTheIntroductionAndGoesBack() {
        val page = openInfo("本课程面向零起点学习者")
        assertEquals("课程简介", page.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("本课程面向零起点学习者", page.findViewById<TextView>(R.id.course_info_intro).text.toString())
        page.findViewById<android.view.View>(R.id.back_button).performClick()
        assertTrue(page.isFinishing)
        // A course without an introduction shows the placeholder.
        assertEquals("暂无课程简介", openInfo("").findViewById<TextView>(R.id.course_info_intro).text.toString())
    }

    @Test
    fun courseHomeworkListOpensPreviewOrAnsweredPaper() {
        // The course's papers are set to student02.
        courseSignIn("student02", "Learn2024")
        // As the synopsis opens it: paper type, teaching scheme, course.
        val intent = Intent(RuntimeEnvironment.getApplication(), CoursePaperActivity::class.java)
            .putExtra("param", arrayOf("homework", "tsd-501", "sc-101"))
        val papers = Robolectric.buildActivity(CoursePaperActivity::class.java, intent).setup().get()
        val list = papers.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("course homework") { list.adapter?.itemCount == 7 }
        assertEquals("作业", papers.findViewById<TextView>(R.id.after_tv_title).text.toString())
        val asked = backend.received().last { it.path() == "studentPaper/getPaperList" }.fields()
        assertEquals("homework" to "tsd-501", asked["examTypeCode"] to asked["teachSchemeDetailId"])
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        val rows = (0 until 7).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals("汉语综合 课后练习 7", rows[0].findViewById<TextView>(R.id.plan_name).text.toString())
        // Not handed in: the preview; handed in and marked: the paper itself, with the course set on it.
        rows[0].performClick()
        assertEquals(PagerWorkPreviewActivity::class.java.name, shadowOf(papers).nextStartedActivity.component!!.className)
        rows[6].performClick()
        val opened = shadowOf(papers).nextStartedActivity
        assertEquals(PaperWebActivity::class.java.name, opened.component!!.className)
        val paper = opened.getParcelableExtra<PaperBean>("data")!!
        assertEquals("plan-sc-hw-1" to "sc-101", paper.planId to paper.syscourse_id)
        assertEquals("88", rows[6].findViewById<TextView>(R.id.score_text).text.toString())
    }

    @Test
    fun coursesComeInThreeSectionsPerState() = runBlocking {
        val enable = courses.fetchCourseTagItems("enable", null, null, null)
        assertEquals(listOf("必修课", "汉语综合", "选修课", "汉字书写", "校本课", "中国文化"), enable.map(::label))
        // Headers stay even when their section is empty; a teacher filter narrows the rows.
        val finishedOfZhang = courses.fetchCourseTagItems("end", "tea-2001", null, null)
        assertEquals(listOf("必修课", "汉语听力", "选修课", "校本课"), finishedOfZhang.map(::label))
    }

    @Test
    fun searchFiltersByStateTeacherAndTitle() = runBlocking {
        assertEquals(listOf("张老师", "John Smith"), courses.fetchTeacherFilter().teacherList.map { it.teacher_realname })
        val byTeacher = courses.fetchCourseListPage("enable", "tea-2002", "").list.map { (it as CourseSystemListBean).syscourse_id }
        assertEquals(listOf("sc-102", "sc-103"), byTeacher)
        assertEquals(listOf("sc-105"), courses.fetchCourseListPage("end", "", "商务").list.map { (it as CourseSystemListBean).syscourse_id })
        assertEquals(-444, courseErrorOf { courses.fetchCourseListPage("enable", "", "不存在的课") })
        // A student outside the course's class gets nothing of it.
        courseSignIn("student02", "Learn2024")
        assertEquals(-444, courseErrorOf { courses.fetchCatalogue("sc-103", "tsd-503") })
    }

    @Test
    fun catalogueIsANestedSetWithTheStudentsProgress() = runBlocking {
        val rows = courses.fetchCatalogue("sc-101", "tsd-501")
        assertEquals(listOf("m-1", "m-11", "m-111", "m-2", "m-21", "m-3"), rows.map { it.syscourseMenuId })
        assertEquals(listOf(1, 2, 3, 1, 2, 1), rows.map { it.syscourseMenuLevel })
        // Left/right of a row enclose its descendants; a leaf spans exactly one.
        val unit1 = rows[0]
        assertEquals(listOf("m-11", "m-111"), rows.filter { it.syscourseMenuLeft > unit1.syscourseMenuLeft && it.syscourseMenuRight < unit1.syscourseMenuRight }.map { it.syscourseMenuId })
        assertEquals(1, rows[5].syscourseMenuRight - rows[5].syscourseMenuLeft)
        assertEquals(listOf("playing", "playing", "start", "playing", "playing", "start"), rows.map { it.courseCompletion })
    }

    @Test
    fun catalogueRowResourcesAndFlags() = runBlocking {
        assertEquals("能用“你好”“您好”问候他人，认读声母 b p m f。", courses.fetchMenuResources("course-expect", "tsd-501", "m-11", "sc-101")[0].syscourseMenuTxt)
        assertEquals(listOf("你好 课文讲解", "声母 b p m f"), courses.fetchMenuResources("course-video", "tsd-501", "m-11", "sc-101").map { it.resName })
        assertEquals(listOf(true, true, true, true), courses.fetchCourseResourceFlags("tsd-501", "m-11", "sc-101").toList())
        assertEquals(listOf(false, false, false, false), courses.fetchCourseResourceFlags("tsd-501", "m-3", "sc-101").toList())
        assertEquals(-444, courseErrorOf { courses.fetchMenuResources("course-res", "tsd-501", "m-3", "sc-101") })
        // All videos split by what the student has played to the end.
        assertEquals(listOf("mr-1"), courses.fetchAllVideos("finished", "sc-101", "tsd-501").map { it.menuResourcesId })
        val unfinished = courses.fetchAllVideos("unfinished", "sc-101", "tsd-501")
        assertEquals(listOf("mr-2", "mr-3", "mr-4"), unfinished.map { it.menuResourcesId })
        assertEquals(100, unfinished[2].videoPlaybackLength)
        val header = courses.fetchVideoFinish("tsd-501", "sc-101")
        assertEquals(1 to 4, header.finishedNum to header.totalNum)
    }

    @Test
    fun evaluationsPageAndANewOneComesFirst() = runBlocking {
        val first = courses.fetchAppraisals(1, 1, "sc-101", "tsd-501")
        assertEquals(first.list.size, 1)
        val before = courses.fetchAppraisals(1, 15, "sc-102", "tsd-502").list.size
        courses.submitCourseFeedback("sc-102", "tsd-502", true,
            """[{"syscourseAppraiseTypeId":"teacher","syscourseAppraiseLevel":5,"syscourseAppraiseTxt":"很好"}]""")
        val now = courses.fetchAppraisals(1, 15, "sc-102", "tsd-502")
        assertEquals(before + 1, now.list.size)
        assertEquals(now.list.size, courses.fetchAppraisals(1, 1, "sc-102", "tsd-502").totalPage)
        assertEquals("匿名" to "很好", now.list[0].student.stuCnname to now.list[0].syscourseAppraDetailList[0].syscourseAppraiseTxt)
        assertEquals(400, courseErrorOf { courses.submitCourseFeedback("sc-101", "tsd-501", false, "not json") })
        assertEquals(-444, courseErrorOf { courses.fetchAppraisals(1, 15, "sc-104", "tsd-504") })
    }

    @Test
    fun questionsAskedAndOnlyOwnDeleted() = runBlocking {
        val list = asks.getAskList("all", 1, 15, "tsd-501", null).list
        assertEquals(listOf("ask-3", "ask-1"), list.map { it.syscourseAskId })
        assertEquals(1, list[1].ansCount)
        asks.addAsk("tsd-501", "“谢谢”怎么读？")
        val asked = asks.getAskList("all", 1, 15, "tsd-501", null).list[0]
        assertEquals("“谢谢”怎么读？" to "李明", asked.syscourseAskContent to asked.userName)
        val others = list[1]
        assertEquals(403, courseErrorOf { asks.deleteAsk(others.syscourseAskLeft, others.syscourseAskRight, others.syscourseAskId, others.syscourseAskRoot) })
        asks.deleteAsk(asked.syscourseAskLeft, asked.syscourseAskRight, asked.syscourseAskId, asked.syscourseAskRoot)
        assertEquals(listOf("ask-3", "ask-1"), asks.getAskList("all", 1, 15, "tsd-501", null).list.map { it.syscourseAskId })
        assertEquals(-444, courseErrorOf { asks.getAskList("all", 1, 15, "tsd-502", null) })
    }

    @Test
    fun anExpiredSessionIsRefused() = runBlocking {
        backend.expireTokens()
        assertEquals(401, courseErrorOf { courses.fetchCourseTagItems("enable", null, null, null) })
    }

    private fun label(item: Any) = if (item is TagItemBean) item.title else (item as CourseSystemListBean).lesson_type_name

    private fun openInfo(text: String): RouteActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RouteActivity::class.java)
            .putExtra("data", CourseInfoFragment::class.java.name)
            .putExtra("param", arrayOf(text))
        return Robolectric.buildActivity(RouteActivity::class.java, intent).setup().get()
    }
}

/** Signs in through the app's own login call, as the login screen does. */
fun courseSignIn(name: String, pwd: String) {
    UserSession.clearSession()
    val result = runBlocking { StudentRepository2().login(name, pwd) }
    assertEquals("sign-in of $name", 200, result.code)
}

/** The code of the TRequestError the call throws. */
suspend fun courseErrorOf(block: suspend () -> Any?): Int {
    try {
        block()
    } catch (e: TRequestError) {
        return e.errCode
    }
    fail("no TRequestError")
    return 0
}

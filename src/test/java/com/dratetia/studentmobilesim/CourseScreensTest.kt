package com.dratetia.studentmobilesim

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.dratetia.studentmobilesim.data.bean.CourseSystemListBean
import com.dratetia.studentmobilesim.data.bean.MP4BaseInfoBean
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.index.RouteActivity
import com.dratetia.studentmobilesim.index.home.course.info.CourseLiveDetailActivity
import com.dratetia.studentmobilesim.index.home.course.info.CourseLivePreviewActivity
import com.dratetia.studentmobilesim.index.home.course.system.SysCourseAdapter
import com.dratetia.studentmobilesim.index.home.course.system.SystemCourseSearchActivity
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.CourseAskFragment
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.CourseEvaluateFragment
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.CourseInfoFragment
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.CourseListFragment
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.CourseLiveFragment
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.CoursePaperActivity
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.CourseWorkChildFragment
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.AllVideoFragment
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.AllVideoPageFragment
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.AllVideoProgressFragment
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.CDCourseFragment
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.CDResFragment
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.CDTargetFragment
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.SystemCourseDetailActivity
import com.dratetia.studentmobilesim.index.paper.PagerWorkPreviewActivity
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.index.player.MP3Activity
import com.dratetia.studentmobilesim.index.player.TangCoursePlayerActivity
import com.dratetia.studentmobilesim.index.player.TangMediaPlayerActivity
import com.dratetia.studentmobilesim.index.player.TangMediaPlayerFragment
import com.dratetia.studentmobilesim.index.question.QuestionAnswerActivity
import com.dratetia.studentmobilesim.index.home.course.CourseActivity
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.SystemCourseSynopsisActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.runBlocking
import unnamed.ActivityMp3Binding
import unnamed.CourseRepository
import unnamed.UserSession

/** The system-course screens, driven as a student drives them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CourseScreensTest {

    @Before
    fun setUp() {
        useBackend()
        courseSignIn("student01", "Study2024")
    }

    @Test
    fun hubShowsInProgressCoursesInThreeSections() {
        val hub = Robolectric.buildActivity(CourseActivity::class.java).setup().get()
        val grid = hub.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("in-progress courses") { grid.adapter!!.itemCount == 6 }
        assertEquals(listOf("必修课", "汉语综合", "选修课", "汉字书写", "校本课", "中国文化"), texts(grid, R.id.text, R.id.type_name))
        val tabs = hub.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("进行中", "已学完"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // A course opens its synopsis with the course and its state.
        row(grid, 1).performClick()
        val next = shadowOf(hub).nextStartedActivity
        assertEquals(SystemCourseSynopsisActivity::class.java.name, next.component!!.className)
        assertEquals("tsd-501", next.getParcelableExtra<CourseSystemListBean>("data")!!.teach_scheme_detail_id)
        assertEquals("enable", next.getStringExtra("courseState"))
    }

    @Test
    fun finishedTabAndSearchWithStateTeacherAndTitle() {
        val hub = Robolectric.buildActivity(CourseActivity::class.java).setup().get()
        val pager = hub.findViewById<ViewPager2>(R.id.view_pager)
        pager.currentItem = 1
        waitUntil("finished courses") { hub.findViewById<RecyclerView>(R.id.rv_courses)?.adapter?.itemCount == 5 }
        val finished = hub.findViewById<RecyclerView>(R.id.rv_courses)
        assertEquals(listOf("必修课", "汉语听力", "选修课", "商务汉语", "校本课"), texts(finished, R.id.text, R.id.type_name))
        hub.findViewById<View>(R.id.primaryButton).performClick()
        assertEquals(SystemCourseSearchActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)

        val search = Robolectric.buildActivity(SystemCourseSearchActivity::class.java).setup().get()
        val teachers = search.findViewById<RecyclerView>(R.id.rv_teachers)
        waitUntil("teacher filter") { teachers.adapter!!.itemCount == 2 }
        search.findViewById<View>(R.id.btn_toggle_term).performClick()
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.ll_filter).visibility)
        search.findViewById<RadioButton>(R.id.rb_classed).isChecked = true
        row(teachers, 0).findViewById<View>(R.id.checkBox).performClick()
        search.findViewById<View>(R.id.tv_confirm).performClick()
        val results = search.findViewById<RecyclerView>(R.id.rv_courses)
        // Laying the result out loads it once more (the list is at its bottom); that load ends before the title is typed.
        val refresh = search.findViewById<SwipeRefreshLayout>(R.id.srl_refresh)
        waitUntil("search result") { results.adapter!!.itemCount == 1 && !refresh.isRefreshing }
        assertEquals(View.GONE, search.findViewById<View>(R.id.ll_filter).visibility)
        // (Read from the adapter: laying the list out would make the screen load again.)
        assertEquals(listOf("汉语听力"), names(results))
        assertEquals(listOf("end", "tea-2001"), backend.received().last { it.path() == "sysCourse/getSysCourseList" }.let { listOf(it.fields()["courseState"], it.fields()["teacherId"]) })
        // A title nothing matches shows the empty state.
        val title = search.findViewById<EditText>(R.id.et_search)
        title.setText("汉字")
        title.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("empty result") { search.findViewById<View>(R.id.layout_empty).findViewById<View>(R.id.error_layout).visibility == View.VISIBLE }
        assertEquals("没有找到相关内容", search.findViewById<TextView>(R.id.error_text).text.toString())
        assertEquals(0, results.adapter!!.itemCount)
        // Reset goes back to in-progress courses of every teacher (the title stays).
        search.findViewById<View>(R.id.tv_reset).performClick()
        waitUntil("reset result") { names(results) == listOf("汉字书写") }
        assertEquals(listOf("汉字书写"), names(results))
        row(results, 0).performClick()
        assertEquals("tsd-502", shadowOf(search).nextStartedActivity.getParcelableExtra<CourseSystemListBean>("data")!!.teach_scheme_detail_id)
    }

    @Test
    fun synopsisHeaderTabsAndItsPages() {
        val synopsis = openSynopsis()
        waitUntil("synopsis header") { synopsis.findViewById<TextView>(R.id.synopsis_teacher).text.isNotEmpty() }
        assertEquals("张老师", text(synopsis, R.id.synopsis_teacher))
        val score = runBlocking { CourseRepository().fetchSysCourseDetail("sc-101", "tsd-501") }.avgLevel
        assertEquals("${score}分", text(synopsis, R.id.synopsis_score))
        assertEquals(listOf("3人学习", "64学时", "4学分"), listOf(text(synopsis, R.id.synopsis_study_number), text(synopsis, R.id.synopsis_study_time), text(synopsis, R.id.synopsis_credit)))
        assertEquals("1/4" to "0/0", text(synopsis, R.id.synopsis_video_progress) to text(synopsis, R.id.synopsis_work_progress))
        val tabs = synopsis.findViewById<TabLayout>(R.id.synopsis_tab_layout)
        assertEquals(listOf("课程列表", "直播", "测试与考评", "我的问答", "我的评价"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        synopsis.findViewById<View>(R.id.ll_body).performClick()
        var next = shadowOf(synopsis).nextStartedActivity
        assertEquals(CourseInfoFragment::class.java.name, next.getStringExtra("data"))
        assertTrue(next.getStringArrayExtra("param")!![0].startsWith("本课程面向零起点学习者"))
        synopsis.findViewById<View>(R.id.cl_video).performClick()
        next = shadowOf(synopsis).nextStartedActivity
        assertEquals(AllVideoPageFragment::class.java.name, next.getStringExtra("data"))
        assertEquals(listOf("sc-101", "tsd-501", "enable"), next.getStringArrayExtra("param")!!.toList())
        synopsis.findViewById<View>(R.id.cl_notes).performClick()
        next = shadowOf(synopsis).nextStartedActivity
        assertEquals(CoursePaperActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("homework", "tsd-501", "sc-101"), next.getStringArrayExtra("param")!!.toList())
        // This student has no homework or exam in the course: the tab shows its empty state.
        val work = synopsis.fList[2] as CourseWorkChildFragment
        waitUntil("no papers") { work.binding.emptyState.errorLayout.visibility == View.VISIBLE }
    }

    @Test
    fun homeworkAndExamsOfACourseShowSixAndMore() {
        // The course's papers are set to student02.
        courseSignIn("student02", "Learn2024")
        val synopsis = openSynopsis()
        waitUntil("work progress") { text(synopsis, R.id.synopsis_work_progress).isNotEmpty() }
        assertEquals("2/7", text(synopsis, R.id.synopsis_work_progress))
        val work = (synopsis.fList[2] as CourseWorkChildFragment).binding.listLayout.recyclerView
        waitUntil("homework and exams") { work.adapter?.itemCount == 10 }
        assertEquals(listOf("作业", "汉语综合 课后练习 7", "查看更多", "测试与考评", "汉语综合 期中考试"),
            listOf(0, 1, 7, 8, 9).map { i -> row(work, i).let { v -> (v.findViewById<TextView>(R.id.title) ?: v.findViewById(R.id.plan_name_text)).text.toString() } })
        row(work, 7).performClick()
        var next = shadowOf(synopsis).nextStartedActivity
        assertEquals(CoursePaperActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("homework", "tsd-501", "sc-101"), next.getStringArrayExtra("param")!!.toList())
        // An unanswered paper opens its preview.
        row(work, 1).findViewById<View>(R.id.action_view).performClick()
        next = shadowOf(synopsis).nextStartedActivity
        assertEquals(PagerWorkPreviewActivity::class.java.name, next.component!!.className)
        assertEquals("sc-101", next.getParcelableExtra<PaperBean>("data")!!.syscourse_id)
        // A catalogue row with homework and a test gets their tabs too.
        val detail = openDetail("m-11", "第一课 你好")
        val tabs = detail.findViewById<TabLayout>(R.id.tab_layout)
        waitUntil("detail tabs") { tabs.tabCount == 6 }
        assertEquals(listOf("作业", "测试"), (4 until 6).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun catalogueExpandsCollapsesAndOpensARow() {
        val synopsis = openSynopsis()
        val list = (synopsis.fList[0] as CourseListFragment).binding.recyclerView
        waitUntil("catalogue") { list.adapter!!.itemCount == 6 }
        assertEquals(listOf("第一单元 问候", "第一课 你好", "课文与生词", "第二单元 自我介绍", "第二课 我叫李明", "期中复习"), texts(list, R.id.name_text))
        row(list, 0).performClick()
        assertEquals(listOf("第一单元 问候", "第二单元 自我介绍", "第二课 我叫李明", "期中复习"), texts(list, R.id.name_text))
        row(list, 0).performClick()
        assertEquals(6, list.adapter!!.itemCount)
        // A leaf group has nothing to fold.
        row(list, 5).performClick()
        assertEquals(6, list.adapter!!.itemCount)
        row(list, 1).findViewById<View>(R.id.constraintItem).performClick()
        val next = shadowOf(synopsis).nextStartedActivity
        assertEquals(SystemCourseDetailActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("sc-101", "m-11", "tsd-501", "第一课 你好", "enable"),
            listOf("sysCourseId", "sysCourseMenuId", "teachSchemeDetailId", "syscourseMenuName", "courseState").map { next.getStringExtra(it) })
    }

    @Test
    fun questionsAreListedAskedDeletedAndOpened() {
        val synopsis = openSynopsis()
        val ask = synopsis.fList[3] as CourseAskFragment
        val list = ask.binding.listLayout.recyclerView
        waitUntil("questions") { list.adapter?.itemCount == 2 }
        assertEquals(listOf("第二课的作业什么时候交？", "“您”和“你”有什么区别？"), texts(list, R.id.content))
        assertEquals(View.VISIBLE to View.GONE, row(list, 0).findViewById<View>(R.id.question_response_tv).visibility to row(list, 1).findViewById<View>(R.id.question_response_tv).visibility)
        // Ask a question from the add button of the Q&A page.
        synopsis.findViewById<ViewPager2>(R.id.view_pager).currentItem = 3
        synopsis.findViewById<View>(R.id.synopsis_fab_add).performClick()
        val dialog = (ShadowDialog.getLatestDialog() as AlertDialog)
        findEdit(dialog.window!!.decorView)!!.setText("“谢谢”怎么读？")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("asked question listed") { list.adapter?.itemCount == 3 }
        assertEquals("“谢谢”怎么读？", texts(list, R.id.content)[0])
        // Delete the own question after confirming.
        row(list, 0).findViewById<View>(R.id.question_response_tv).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("question deleted") { list.adapter?.itemCount == 2 }
        assertEquals(listOf("第二课的作业什么时候交？", "“您”和“你”有什么区别？"), texts(list, R.id.content))
        row(list, 1).performClick()
        val next = shadowOf(synopsis).nextStartedActivity
        assertEquals(QuestionAnswerActivity::class.java.name, next.component!!.className)
        assertEquals("ask-1", next.getParcelableExtra<SysCourseAskBean>("bean")!!.syscourseAskId)
    }

    @Test
    fun evaluationsAreListedAndAdded() {
        val synopsis = openSynopsis()
        val list = (synopsis.fList[4] as CourseEvaluateFragment).binding.listLayout.recyclerView
        waitUntil("evaluations") { (list.adapter?.itemCount ?: 0) >= 2 }
        val before = list.adapter!!.itemCount
        assertEquals(listOf("艾玛", "王芳"), texts(list, R.id.student_name).takeLast(2))
        assertEquals("老师讲得很清楚。", text(row(list, before - 1), R.id.teacher_comment))
        synopsis.findViewById<ViewPager2>(R.id.view_pager).currentItem = 4
        synopsis.findViewById<View>(R.id.synopsis_fab_add).performClick()
        val dialog = (ShadowDialog.getLatestDialog() as AlertDialog)
        findEdit(dialog.window!!.decorView)!!.setText("讲解清楚")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("evaluation added") { list.adapter?.itemCount == before + 1 }
        assertEquals("李明" to "讲解清楚", text(row(list, 0), R.id.student_name) to text(row(list, 0), R.id.teacher_comment))
        val sent = backend.received().last { it.path() == "sysCourse/addAppraise" }.fields()
        assertEquals("false", sent["anonymity"])
    }

    @Test
    fun liveTabOpensFinishedLiveDetailOrPreview() {
        val synopsis = openSynopsis()
        val list = (synopsis.fList[1] as CourseLiveFragment).binding.listContainer.recyclerView
        waitUntil("lives") { list.adapter?.itemCount == 2 }
        row(list, 0).performClick()
        assertEquals(CourseLiveDetailActivity::class.java.name, shadowOf(synopsis).nextStartedActivity.component!!.className)
        row(list, 1).performClick()
        val next = shadowOf(synopsis).nextStartedActivity
        assertEquals(CourseLivePreviewActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun catalogueRowDetailShowsTheTabsItsResourcesAllow() {
        val detail = openDetail("m-11", "第一课 你好")
        val tabs = detail.findViewById<TabLayout>(R.id.tab_layout)
        waitUntil("detail tabs") { tabs.tabCount == 4 }
        assertEquals(listOf("学习目标", "直播", "视频", "资源"), (0 until 4).map { tabs.getTabAt(it)!!.text.toString() })
        val goals = detail.supportFragmentManager.fragments.filterIsInstance<CDTargetFragment>().single()
        waitUntil("goals") { goals.binding.targetText.text.isNotEmpty() }
        assertEquals("能用“你好”“您好”问候他人，认读声母 b p m f。", goals.binding.targetText.text.toString())
        // Videos: one with a resource opens the media player, one without the course player; both play.
        detail.findViewById<ViewPager2>(R.id.pager).currentItem = 2
        val videos = fragmentList<CDCourseFragment>(detail) { it.binding.listLayout.recyclerView }
        waitUntil("videos") { videos.adapter?.itemCount == 2 }
        assertEquals(listOf("你好 课文讲解", "声母 b p m f"), texts(videos, R.id.name_text))
        // Where he is in each video: the second he has never played.
        assertEquals(listOf("05:00/05:00", "00:00/04:00"), texts(videos, R.id.duration_text))
        row(videos, 0).performClick()
        var next = shadowOf(detail).nextStartedActivity
        assertEquals(TangMediaPlayerActivity::class.java.name, next.component!!.className)
        assertEquals("res-1", next.getParcelableExtra<MP4BaseInfoBean>("data")!!.resId)
        val screens = OpenedScreens()
        val media = screens.open(TangMediaPlayerActivity::class.java, next)
        playUntil("resource ready") { (media.supportFragmentManager.findFragmentById(R.id.media_player) as? TangMediaPlayerFragment)?.binding?.tvTotalTime?.text?.toString() == "05:00" }
        row(videos, 1).performClick()
        next = shadowOf(detail).nextStartedActivity
        assertEquals(TangCoursePlayerActivity::class.java.name, next.component!!.className)
        assertEquals("声母 b p m f", courseVideoReady(screens.open(TangCoursePlayerActivity::class.java, next)).binding.tvCourseName.text.toString())
        // Resources: the file button shows; a picture opens the image browser, audio the audio player.
        detail.findViewById<ViewPager2>(R.id.pager).currentItem = 3
        val res = fragmentList<CDResFragment>(detail) { it.binding.listLayout.recyclerView }
        waitUntil("resources") { res.adapter?.itemCount == 3 }
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.fab).visibility)
        row(res, 1).performClick()
        next = shadowOf(detail).nextStartedActivity
        assertEquals(ImageBrowserActivity::class.java.name, next.component!!.className)
        assertEquals(listOf(backend.ossBaseUrl() + "media/picture.png"), next.getStringArrayListExtra("imagedata"))
        row(res, 2).performClick()
        next = shadowOf(detail).nextStartedActivity
        assertEquals(MP3Activity::class.java.name, next.component!!.className)
        assertEquals(backend.ossBaseUrl() + "media/nihao.mp3", next.getStringExtra("path"))
        val audio = screens.open(MP3Activity::class.java, next).getBinding() as ActivityMp3Binding
        playUntil("audio ready") { audio.songTotalDurationLabel.text.toString() == "00:01:00" }
        screens.closeAll()
        // A document not downloaded yet is offered for download.
        row(res, 0).performClick()
        assertTrue(texts((ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView).contains("文件 生词表.pdf 需要下载后查看，是否下载？"))
        // A row without any resource shows only the empty state.
        val empty = openDetail("m-3", "期中复习")
        waitUntil("empty detail") { empty.findViewById<View>(R.id.empty_state).findViewById<View>(R.id.error_layout).visibility == View.VISIBLE }
    }

    @Test
    fun allVideosSplitByWhatWasPlayedAndTranscodingBlocksPlay() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RouteActivity::class.java)
            .putExtra("data", AllVideoPageFragment::class.java.name)
            .putExtra("param", arrayOf("sc-101", "tsd-501", "enable"))
        val page = Robolectric.buildActivity(RouteActivity::class.java, intent).setup().get()
        val progress = page.supportFragmentManager.fragments.single().childFragmentManager
        waitUntil("unfinished videos") { progress.fragments.filterIsInstance<AllVideoProgressFragment>().firstOrNull()?.binding?.content?.recyclerView?.adapter?.itemCount == 3 }
        val unfinished = progress.fragments.filterIsInstance<AllVideoProgressFragment>().single().binding.content.recyclerView
        assertEquals(listOf("声母 b p m f", "生词朗读", "我叫李明 课文讲解"), texts(unfinished, R.id.all_video_title))
        assertEquals("25.0%", text(row(unfinished, 2), R.id.all_video_percent))
        row(unfinished, 1).performClick()
        assertEquals("视频正在转码，请稍后再试", ShadowToast.getTextOfLatestToast())
        row(unfinished, 2).performClick()
        assertEquals("res-4", shadowOf(page).nextStartedActivity.getParcelableExtra<MP4BaseInfoBean>("data")!!.resId)
        page.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        waitUntil("finished videos") { progress.fragments.filterIsInstance<AllVideoFragment>().firstOrNull()?.binding?.content?.recyclerView?.adapter?.itemCount == 1 }
        page.findViewById<View>(R.id.back_button).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun aCatalogueVideoWatchedToItsEndShowsAmongTheFinished() {
        // student02 (same class) has played nothing yet, so student01's seeded lists stay as they are.
        courseSignIn("student02", "Learn2024")
        val detail = openDetail("m-11", "第一课 你好")
        val tabs = detail.findViewById<TabLayout>(R.id.tab_layout)
        // His class's course papers add the homework and exam tabs.
        waitUntil("detail tabs") { tabs.tabCount == 6 }
        detail.findViewById<ViewPager2>(R.id.pager).currentItem = (0 until 6).first { tabs.getTabAt(it)!!.text.toString() == "视频" }
        val videos = fragmentList<CDCourseFragment>(detail) { it.binding.listLayout.recyclerView }
        waitUntil("videos") { videos.adapter?.itemCount == 2 }
        row(videos, 1).performClick()
        val screens = OpenedScreens()
        courseVideoReady(screens.open(TangCoursePlayerActivity::class.java, shadowOf(detail).nextStartedActivity))
        playUntil("watched to the end", 1000) { progressReports("course-103").any { it.startsWith("播放完成") } }
        screens.closeAll()
        val intent = Intent(RuntimeEnvironment.getApplication(), RouteActivity::class.java)
            .putExtra("data", AllVideoPageFragment::class.java.name).putExtra("param", arrayOf("sc-101", "tsd-501", "enable"))
        val page = Robolectric.buildActivity(RouteActivity::class.java, intent).setup().get()
        page.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        val progress = page.supportFragmentManager.fragments.single().childFragmentManager
        waitUntil("finished videos") { progress.fragments.filterIsInstance<AllVideoFragment>().firstOrNull()?.binding?.content?.recyclerView?.adapter?.itemCount == 1 }
        assertEquals(listOf("声母 b p m f"), texts(progress.fragments.filterIsInstance<AllVideoFragment>().single().binding.content.recyclerView, R.id.title))
    }

    private fun openSynopsis(): SystemCourseSynopsisActivity {
        val bean = CourseSystemListBean(4.3f, "compulsory", "汉语综合", "", "sc-101", "tsd-501", "张老师")
        val intent = Intent(RuntimeEnvironment.getApplication(), SystemCourseSynopsisActivity::class.java)
            .putExtra("data", bean).putExtra("courseState", "enable")
        return Robolectric.buildActivity(SystemCourseSynopsisActivity::class.java, intent).setup().get()
    }

    private fun openDetail(menuId: String, name: String): SystemCourseDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SystemCourseDetailActivity::class.java)
            .putExtra("sysCourseId", "sc-101").putExtra("sysCourseMenuId", menuId).putExtra("teachSchemeDetailId", "tsd-501")
            .putExtra("syscourseMenuName", name).putExtra("courseState", "enable")
        return Robolectric.buildActivity(SystemCourseDetailActivity::class.java, intent).setup().get()
    }

    private inline fun <reified F : androidx.fragment.app.Fragment> fragmentList(a: SystemCourseDetailActivity, crossinline rv: (F) -> RecyclerView): RecyclerView {
        waitUntil("fragment ${F::class.java.simpleName}") { a.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view != null }
        return rv(a.supportFragmentManager.fragments.filterIsInstance<F>().single())
    }

    private fun findEdit(v: View): EditText? {
        if (v is EditText) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findEdit(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Every text shown under the view. */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }


    private fun names(rv: RecyclerView) = (rv.adapter as SysCourseAdapter).dataList.map { (it as CourseSystemListBean).lesson_type_name }

    private fun row(rv: RecyclerView, pos: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The text of each row: the first of the given views the row has. */
    private fun texts(rv: RecyclerView, vararg ids: Int): List<String> = (0 until rv.adapter!!.itemCount).map { i ->
        val v = row(rv, i)
        ids.asSequence().mapNotNull { v.findViewById<TextView>(it) }.first().text.toString()
    }
}

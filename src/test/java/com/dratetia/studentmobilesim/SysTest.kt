package com.dratetia.studentmobilesim

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.RatingBar
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.index.home.course.SysCourseBean
import com.dratetia.studentmobilesim.index.question.QuestionAnswerActivity
import com.dratetia.studentmobilesim.index.home.course.sys.SystemCourseListFragment
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.CourseAskFragment
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.CourseEvaluateFragment
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.CourseInfoFragment
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.CourseListFragment
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.SystemCourseSynopsisActivity
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.CDCourseFragment
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.CDTargetFragment
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.SystemCourseDetailActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dratetia.studentmobilesim.custom.PlayButton
import com.dratetia.studentmobilesim.index.RouteActivity
import com.dratetia.studentmobilesim.index.home.course.rec.RECCourseFragment
import com.dratetia.studentmobilesim.index.home.course.rec.RECCourseSearchActivity
import com.dratetia.studentmobilesim.index.home.course.rec.studio.VideoVodActivity
import com.dratetia.studentmobilesim.index.home.course.rec.studio.VodBaseFragment
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.CDSysBean
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay.JsMethod
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay.MP4Activity
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay.Mp3Service
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay.WebActivity
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import com.dratetia.studentmobilesim.utils.SPUtils
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import unnamed.UserSession
import java.time.Duration

/** The older course screens and players against SysPart. */
@RunWith(RobolectricTestRunner::class)
class SysTest {

    @Before
    fun setUp() {
        UserSession.clearSession()
        useBackend()
        // The older screens ask for a network with a transport (Wi-Fi here).
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_username).setText("student01")
        login.findViewById<EditText>(R.id.et_password).setText("Study2024")
        login.findViewById<CompoundButton>(R.id.cb_agree).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        waitUntil("signed in") { shadowOf(login).peekNextStartedActivity() != null }
        shadowOf(login).nextStartedActivity
        since = backend.received().size
    }

    /** Requests of this test only (the stand-in serves the whole run). */
    private var since = 0

    @After
    fun tearDown() {
        // The next test is a new app process: the older players' shared player starts afresh.
        VideoMediaPlayerUtils.MPU.destroy()
        ShadowMediaPlayer.resetStaticState()
        UserSession.clearSession()
    }

    private fun calls(path: String): List<JsonObject> =
        backend.received().drop(since).filter { it.path() == path }.map { JsonParser.parseString(it.fields()["paramsJson"]).asJsonObject }

    /** The platform player knows this address as a video of the given length. */
    private fun media(url: String, ms: Int) = ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(ms, 0))

    private fun play(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun RecyclerView.texts(id: Int): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    private fun resource(id: String, name: String, path: String) = CDSysBean.Content(
        null, null, null, null, null, null, null, null, id, null, null, "menu-11", null, null, null, null, null,
        0, 0, 0, "mp4", null, null, null, null, "res-$id", name, path, 0L
    )

    /** Job: the MP4 resource player: seeking locked until watched; watching to 90 % opens it and the server keeps the progress. */
    @Test
    fun mp4PlayerLocksSeekingUntilTheVideoIsWatched() {
        val url = backend.baseUrl() + "oss/course/sc-01/lesson1.mp4"
        media(url, 100_000)
        val intent = Intent(RuntimeEnvironment.getApplication(), MP4Activity::class.java)
            .putExtra("CDSysBean", resource("mr-101", "第一课 视频", url))
            .putExtra("teachSchemeDetailId", "tsd-1").putExtra("sysCourseId", "sc-01").putExtra("pos", 0)
        val activity = Robolectric.buildActivity(MP4Activity::class.java, intent).setup().get()
        val seekBar = activity.findViewById<SeekBar>(R.id.mediacontroller_seekbar)
        waitUntil("locked") { activity.findViewById<View>(R.id.iv_lock).visibility == View.VISIBLE }
        assertFalse(seekBar.isEnabled)
        assertEquals("res", calls("stu/sysCourse/videoStatus").last()["paramstr"].asString)
        assertEquals("第一课 视频", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        waitUntil("prepared") { activity.findViewById<TextView>(R.id.mediacontroller_time_total).text.toString() == "00:01:40" }
        assertTrue(activity.findViewById<PlayButton>(R.id.cb_play_pause).isSelected)

        play(91)
        waitUntil("unlocked") { seekBar.isEnabled }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_lock).visibility)
        assertEquals("已观看90%，可以拖动进度了", ShadowToast.getTextOfLatestToast())
        waitUntil("the end saved") { calls("stu/sysCourse/saveProgress").any { it["playstatus"].asString == "end" } }
        val end = calls("stu/sysCourse/saveProgress").last { it["playstatus"].asString == "end" }
        assertEquals(100, end["videoWherePlayAt"].asInt)
        assertEquals("mr-101", end["menuResourceId"].asString)
        activity.finish()

        // Watched: the next opening is not locked.
        val again = Robolectric.buildActivity(MP4Activity::class.java, intent).setup().get()
        waitUntil("status asked again") { calls("stu/sysCourse/videoStatus").size == 2 }
        play(1)
        assertEquals(View.GONE, again.findViewById<View>(R.id.iv_lock).visibility)
        assertTrue(again.findViewById<SeekBar>(R.id.mediacontroller_seekbar).isEnabled)
    }

    /** Rule: a video opened by its path alone plays without asking the server, and play/pause follows the button. */
    @Test
    fun mp4PlayerPlaysAPlainPathAndPauses() {
        val url = backend.baseUrl() + "oss/course/rec-001/video.mp4"
        media(url, 30_000)
        val intent = Intent(RuntimeEnvironment.getApplication(), MP4Activity::class.java).putExtra("name", "第一课视频").putExtra("path", url)
        val activity = Robolectric.buildActivity(MP4Activity::class.java, intent).setup().get()
        waitUntil("playing") { activity.findViewById<PlayButton>(R.id.cb_play_pause).isSelected }
        play(5)
        assertEquals("00:00:05", activity.findViewById<TextView>(R.id.mediacontroller_time_current).text.toString())
        activity.findViewById<View>(R.id.cb_play_pause).performClick()
        assertFalse(activity.findViewById<PlayButton>(R.id.cb_play_pause).isSelected)
        assertTrue(calls("stu/sysCourse/videoStatus").isEmpty())
        assertTrue(calls("stu/sysCourse/saveProgress").isEmpty())

        // Played to its end, the video starts again on the next tap.
        activity.findViewById<View>(R.id.cb_play_pause).performClick()
        play(26)
        waitUntil("finished") { activity.findViewById<TextView>(R.id.tv_info).text.toString() == activity.getString(R.string.lab_play_finished) }
        activity.findViewById<View>(R.id.cb_play_pause).performClick()
        assertTrue(activity.findViewById<PlayButton>(R.id.cb_play_pause).isSelected)
    }

    /** Job: a plain web page whose links hand attachments over: a video opens the MP4 player, audio plays in the audio service. */
    @Test
    fun webPageOpensItsVideoInThePlayerAndItsAudioInTheService() {
        val page = backend.baseUrl() + "sys/page?name=notice-1"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("title", "开学须知").putExtra("url", page)
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.mWebView)
        assertEquals("开学须知", activity.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        // What the page's links pass to the bridge.
        val html = java.net.URL(page).readText()
        val links = Regex("downFile\\(JSON.stringify\\((\\{.*?\\})\\)\\)").findAll(html).map { it.groupValues[1] }.toList()
        assertEquals(3, links.size)
        val bridge = shadowOf(web).getJavascriptInterface("TCE_ANDROID_JS") as JsMethod

        bridge.downFile(links[0])
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(MP4Activity::class.java.name, video.component!!.className)
        assertEquals(backend.baseUrl() + "oss/course/rec-001/video.mp4", video.getStringExtra("path"))

        bridge.downFile(links[1])
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val audio = shadowOf(activity).nextStartedService
        assertEquals(Mp3Service::class.java.name, audio.component!!.className)
        assertEquals("com.dratetia.action.startforeground", audio.action)

        // The service plays it with its notification; play toggles, close stops it.
        media(audio.getStringExtra("path")!!, 60_000)
        val service = Robolectric.buildService(Mp3Service::class.java, audio).create().get()
        service.onStartCommand(audio, 0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(service.media!!.isPlaying)
        val notification = shadowOf(service).lastForegroundNotification
        assertTrue(notification != null)
        service.onStartCommand(Intent(audio).setAction("com.dratetia.action.play"), 0, 2)
        assertFalse(service.media!!.isPlaying)
        service.onStartCommand(Intent(audio).setAction("com.dratetia.action.stopforeground"), 0, 3)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    /** Job: the recorded-course list (hosted by RouteActivity): the school's courses, newest first, 15 a page; a video course opens the player. */
    @Test
    fun recordedCourseListPagesAndOpensTheVideoPlayer() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RouteActivity::class.java).putExtra("data", RECCourseFragment::class.java.name)
        val activity = Robolectric.buildActivity(RouteActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil("first page") { list.adapter!!.itemCount == 15 }
        assertEquals("第18讲 旅行汉语", list.texts(R.id.tv_course_name).first())
        list.scrollToPosition(14)
        list.scrollBy(0, 10)
        waitUntil("second page") { list.adapter!!.itemCount == 18 }
        assertEquals(listOf(1, 2), calls("stu/course/list").map { it["currPage"].asInt })

        val names = list.texts(R.id.tv_course_name)
        list.getChildAt(names.indexOf("第18讲 旅行汉语")).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoVodActivity::class.java.name, started.component!!.className)
        assertEquals("rec-018", started.getStringExtra("courseId"))
    }

    /** Rule: the search sends the keyword and shows only the courses whose name holds it. */
    @Test
    fun recordedCourseSearchFiltersByKeyword() {
        val activity = Robolectric.buildActivity(RECCourseSearchActivity::class.java).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil("all") { list.adapter!!.itemCount == 15 }
        activity.findViewById<EditText>(R.id.et_seach).setText("汉语")
        activity.findViewById<View>(R.id.btn_1).performClick()
        waitUntil("found") { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("第18讲 旅行汉语", "第17讲 商务汉语", "第1讲 汉语拼音入门"), list.texts(R.id.tv_course_name))
        assertEquals("汉语", calls("stu/course/list").last()["keyword"].asString)
    }

    /** Job: the recorded-course player: video, PPT frames following the time, subtitles, and the position kept on the device. */
    @Test
    fun videoPlayerShowsSlidesAndSubtitlesAndKeepsThePosition() {
        val video = backend.baseUrl() + "oss/course/rec-003/video.mp4"
        media(video, 300_000)
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoVodActivity::class.java)
            .putExtra("courseId", "rec-003").putExtra("courseName", "第3讲 日常问候")
        val controller = Robolectric.buildActivity(VideoVodActivity::class.java, intent).setup()
        val activity = controller.get()
        // The system reports the network the player registered for.
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<ViewPager>(R.id.vp_ppt)
        waitUntil("slides") { pager.adapter!!.count == 3 }
        waitUntil("prepared") { activity.findViewById<TextView>(R.id.mediacontroller_time_total).text.toString() == "05:00" }
        assertEquals("第3讲 日常问候", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("rec-003", calls("stu/course/videoPath").last()["courseId"].asString)

        play(70)
        assertEquals(1, pager.currentItem)
        // The server lists this course's frames out of order; the slide shown is still the one for 70 s.
        val slides = (activity.supportFragmentManager.findFragmentById(R.id.content_frame) as VodBaseFragment).PPTList
        assertTrue(slides[pager.currentItem].framePicPath.endsWith("rec-003/ppt-2.png"))

        activity.findViewById<View>(R.id.iv_subtitle).performClick()
        val side = activity.findViewById<RecyclerView>(R.id.rv_right_list)
        assertEquals(listOf("中文", "English"), side.texts(R.id.tv_title))

        controller.pause()
        assertTrue(SPUtils.getIntVar("com.dratetia.save.native.progress" + "rec-003") >= 70)
    }

    /** Opens the older system-course list as RouteActivity hosts it and waits for the courses. */
    private fun courseList(): Pair<RouteActivity, RecyclerView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), RouteActivity::class.java).putExtra("data", SystemCourseListFragment::class.java.name)
        val activity = Robolectric.buildActivity(RouteActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil("courses") { (list.adapter?.itemCount ?: 0) > 3 }
        return activity to list
    }

    /** The synopsis the list opens for the course of this teaching, as the list's adapter sends it. */
    private fun synopsis(tsdId: String, courseId: String): SystemCourseSynopsisActivity {
        val data = Gson().fromJson("""{"syscourse_id":"$courseId","teach_scheme_detail_id":"$tsdId","lesson_type_direct_code":"compulsory"}""", SysCourseBean.Content::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), SystemCourseSynopsisActivity::class.java).putExtra("data", data as java.io.Serializable)
        val activity = Robolectric.buildActivity(SystemCourseSynopsisActivity::class.java, intent).setup().visible().get()
        waitUntil("header") { activity.findViewById<TextView>(R.id.tv_teacther_name).text.isNotEmpty() }
        return activity
    }

    /** Job: the older system-course list: the running courses under their three headers; a course opens its synopsis. */
    @Test
    fun sysCourseListGroupsTheCoursesAndOpensTheSynopsis() {
        val (activity, list) = courseList()
        assertEquals(listOf("必修课", "选修课", "校本课"), list.texts(R.id.tit_course_name))
        assertEquals(listOf("汉语综合", "汉字书写", "中国文化"), list.texts(R.id.tv_course_name))
        assertEquals(listOf("enable", "end"), calls("stu/sysCourse/filterLv1").map { it["state"].asString })
        assertEquals("enable", calls("stu/sysCourse/list").last()["state"].asString)

        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_course_name)?.text?.toString() }
        list.getChildAt(names.indexOf("汉语综合")).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SystemCourseSynopsisActivity::class.java.name, started.component!!.className)
        assertEquals("tsd-501", (started.getSerializableExtra("data") as SysCourseBean.Content).teachSchemeDetailId)
    }

    /** Job: the synopsis: the course header, five tabs, and its introduction. */
    @Test
    fun sysSynopsisShowsTheCourseAndItsIntroduction() {
        val activity = synopsis("tsd-501", "sc-101")
        assertEquals("汉语综合", activity.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("张老师", activity.findViewById<TextView>(R.id.tv_teacther_name).text.toString())
        assertEquals("3人学习", activity.findViewById<TextView>(R.id.tv_study_count).text.toString())
        assertEquals("4.3分", activity.findViewById<TextView>(R.id.tv_score).text.toString())
        assertEquals(5, activity.findViewById<TabLayout>(R.id.tl_box).tabCount)
        activity.findViewById<ViewPager>(R.id.vp_list).currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        val intro = (activity.supportFragmentManager.fragments.first { it is CourseInfoFragment }).requireView()
        assertTrue(intro.findViewById<TextView>(R.id.tv_context).text.startsWith("本课程面向零起点学习者"))
        assertEquals("tsd-501", calls("stu/sysCourse/detail").last()["teachSchemeDetailId"].asString)
    }

    /** Job: the catalogue: units fold and unfold; an item with content opens its detail. */
    @Test
    fun sysCatalogueFoldsAndOpensAnItem() {
        val activity = synopsis("tsd-501", "sc-101")
        val list = activity.supportFragmentManager.fragments.first { it is CourseListFragment }.requireView().findViewById<RecyclerView>(R.id.rv_list)
        val all = listOf("第一单元 问候", "第一课 你好", "课文与生词", "第二单元 自我介绍", "第二课 我叫李明", "期中复习")
        assertEquals(all, names(list))
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("第一单元 问候", "第二单元 自我介绍", "第二课 我叫李明", "期中复习"), names(list))
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(all, names(list))

        list.getChildAt(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SystemCourseDetailActivity::class.java.name, started.component!!.className)
        assertEquals("m-11", started.getStringExtra("sysCourseMenuId"))
        assertEquals("tsd-501", started.getStringExtra("teachSchemeDetailId"))
    }

    private fun names(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            (it.findViewById<TextView>(R.id.tv_group_name) ?: it.findViewById(R.id.tv_item_name)).text.toString()
        }
    }

    /** Job: a catalogue item's detail: its goals, its videos with the student's progress; a resource video opens the MP4 player. */
    @Test
    fun sysDetailShowsGoalsAndVideosAndPlaysOne() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SystemCourseDetailActivity::class.java)
            .putExtra("sysCourseId", "sc-101").putExtra("sysCourseMenuId", "m-11")
            .putExtra("teachSchemeDetailId", "tsd-501").putExtra("syscourseMenuName", "第一课 你好")
        val activity = Robolectric.buildActivity(SystemCourseDetailActivity::class.java, intent).setup().visible().get()
        val pager = activity.findViewById<ViewPager>(R.id.vp_list)
        waitUntil("tabs") { pager.adapter != null }
        assertEquals("第一课 你好", activity.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals(listOf("学习目标", "视频", "资源", "作业", "测试"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        val goals = activity.supportFragmentManager.fragments.first { it is CDTargetFragment }.requireView()
        assertTrue(goals.findViewById<TextView>(R.id.tv_content).text.startsWith("能用“你好”"))

        val videos = activity.supportFragmentManager.fragments.first { it is CDCourseFragment }.requireView().findViewById<RecyclerView>(R.id.rv_list)
        waitUntil("videos") { videos.adapter?.itemCount == 2 }
        assertEquals(listOf("你好 课文讲解", "声母 b p m f"), videos.texts(R.id.tv_course_name))
        videos.getChildAt(0).performClick()
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(MP4Activity::class.java.name, player.component!!.className)
        assertEquals("mr-1", (player.getSerializableExtra("CDSysBean") as CDSysBean.Content).menuResourcesId)
        assertTrue(calls("stu/sysCourse/menuResList").any { it["syscourseSortId"].asString == "course-video" && it["sysCourseMenuId"].asString == "m-11" })
    }

    /** Job: evaluating a finished course: the student rates it and the evaluation shows in the list and the header. */
    @Test
    fun sysEvaluationOfAFinishedCourse() {
        val activity = synopsis("tsd-504", "sc-104")
        activity.findViewById<ViewPager>(R.id.vp_list).currentItem = 4
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.iv_add).performClick()
        waitUntil("the form") { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        val bars = mutableListOf<RatingBar>()
        val fields = mutableListOf<EditText>()
        fun walk(v: View) { if (v is RatingBar) bars.add(v); if (v is EditText) fields.add(v); if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) } }
        walk(form.window!!.decorView)
        bars[0].rating = 4f
        fields[0].setText("讲得清楚")
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val list = activity.supportFragmentManager.fragments.first { it is CourseEvaluateFragment }.requireView().findViewById<RecyclerView>(R.id.rv_list)
        waitUntil("listed") { list.adapter?.itemCount == 1 }
        assertEquals(listOf("李明"), list.texts(R.id.tv_name))
        val sent = calls("stu/appraise/add").single()
        assertEquals("no", sent["anonymity"].asString)
        assertEquals(4, sent["appraiseContentArray"].asJsonArray[0].asJsonObject["syscourseAppraiseLevel"].asInt)
        waitUntil("header") { activity.findViewById<TextView>(R.id.tv_score).text.toString() == "4.5分" }

        // Evaluated once: the course can't be evaluated again.
        activity.findViewById<View>(R.id.iv_add).performClick()
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "课程尚未学完，暂不能评价" }
    }

    /** Rule: a running course can't be evaluated yet. */
    @Test
    fun sysEvaluationOfARunningCourseIsRefused() {
        val activity = synopsis("tsd-501", "sc-101")
        activity.findViewById<ViewPager>(R.id.vp_list).currentItem = 4
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.iv_add).performClick()
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "课程尚未学完，暂不能评价" }
        assertTrue(calls("stu/appraise/add").isEmpty())
    }

    /** Job: the course's Q&A tab: its questions with their answer counts; the student asks one and deletes it. */
    @Test
    fun sysCourseQuestionsAskAndDelete() {
        val activity = synopsis("tsd-501", "sc-101")
        val list = activity.supportFragmentManager.fragments.first { it is CourseAskFragment }.requireView().findViewById<RecyclerView>(R.id.rv_list)
        waitUntil("questions") { list.adapter?.itemCount == 2 }
        assertEquals(listOf("第二课的作业什么时候交？", "“您”和“你”有什么区别？"), list.texts(R.id.tv_context))
        assertEquals(listOf("0个回答", "1个回答"), list.texts(R.id.tv_question_ask))
        list.getChildAt(1).performClick()
        val thread = shadowOf(activity).nextStartedActivity
        assertEquals(QuestionAnswerActivity::class.java.name, thread.component!!.className)
        assertEquals("ask-1", thread.getParcelableExtra("bean", SysCourseAskBean::class.java)!!.syscourseAskId)

        activity.findViewById<ViewPager>(R.id.vp_list).currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.iv_add).performClick()
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(form.window!!.decorView)!!.setText("生词表在哪里下载？")
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("asked") { list.adapter?.itemCount == 3 }
        assertEquals("生词表在哪里下载？", list.texts(R.id.tv_context).first())
        assertEquals("生词表在哪里下载？", calls("stu/ask/add").single()["courseCountent"].asString)

        // Only the student's own questions can be deleted.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.tv_delete).visibility })
        list.getChildAt(0).findViewById<View>(R.id.tv_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("deleted") { list.adapter?.itemCount == 2 }
        assertEquals(listOf("第二课的作业什么时候交？", "“您”和“你”有什么区别？"), list.texts(R.id.tv_context))
    }
}

package com.dratetia.studentmobilesim

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dratetia.studentmobilesim.custom.banner.NewsBanner
import com.dratetia.studentmobilesim.data.bean.NewsNoticeBean
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.index.home.HomeFragment
import com.dratetia.studentmobilesim.index.home.course.CourseActivity
import com.dratetia.studentmobilesim.index.home.course.info.CourseLivePreviewActivity
import com.dratetia.studentmobilesim.index.home.course.live.CourseLivePageFragment
import com.dratetia.studentmobilesim.index.paper.PaperActivity
import com.dratetia.studentmobilesim.utils.Constant
import org.greenrobot.eventbus.EventBus
import unnamed.HomeBinding
import com.dratetia.studentmobilesim.index.MainActivity
import com.dratetia.studentmobilesim.index.WebActivity
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import com.dratetia.studentmobilesim.index.news.NewsChildNewsFragment
import com.dratetia.studentmobilesim.index.news.NewsChildNoticeFragment
import com.dratetia.studentmobilesim.index.news.NewsFragment
import com.dratetia.studentmobilesim.index.news.NewsSearchActivity
import com.dratetia.studentmobilesim.stub.BackendStub
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ActivityNewsSearchBinding
import unnamed.FragmentNewsBinding
import unnamed.MmkvStore
import unnamed.NewsChildNewsBinding
import unnamed.NewsChildNoticeBinding
import unnamed.UserSession
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {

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

    private fun openNewsTab(): NewsFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        main.getBinding().tabLayout.getTabAt(1)!!.select()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return main.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single()
    }

    private inline fun <reified T : Fragment> NewsFragment.child(): T =
        childFragmentManager.fragments.filterIsInstance<T>().single()

    private fun RecyclerView.texts(id: Int): List<String> {
        val out = ArrayList<String>()
        for (i in 0 until childCount) getChildAt(i).findViewById<TextView>(id)?.let { out.add(it.text.toString()) }
        return out
    }

    private fun articleCalls(): List<Map<String, String>> =
        backend.received().filter { it.path() == "article/getArticleList" }.map { it.fields() }

    private fun pullToRefresh(layout: SwipeRefreshLayout) {
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun scrollToEnd(list: RecyclerView) {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /** Job: the news tab lists the notices (pinned first) and the news; a tap opens the article page. */
    @Test
    fun newsTabListsNoticesAndNewsAndOpensAnArticle() {
        val news = openNewsTab()
        val notices = news.child<NewsChildNoticeFragment>().getBinding() as NewsChildNoticeBinding
        waitUntil("notices") { notices.listLayout.recyclerView.adapter!!.itemCount == 15 }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The pinned notice leads, then the newest; another school's, teachers' and draft notices are not there.
        assertEquals("期末考试安排", notices.listLayout.recyclerView.texts(R.id.tv_title).first())
        assertEquals("关于2024年端午节放假安排的通知", notices.listLayout.recyclerView.texts(R.id.tv_title)[1])
        val call = articleCalls().first { it["type"] == "notice" }
        assertEquals("student", call["auth"])
        assertEquals("sch-001", call["schoolId"])
        assertEquals("1", call["currPage"])

        val newsList = (news.child<NewsChildNewsFragment>().getBinding() as NewsChildNewsBinding).listLayout.recyclerView
        waitUntil("news") { newsList.adapter!!.itemCount == 15 }

        notices.listLayout.recyclerView.getChildAt(0).performClick()
        val intent = shadowOf(news.requireActivity()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val url = Uri.parse(intent.getStringExtra("url"))
        assertEquals(backend.baseUrl() + "article/getArticleById", url.toString().substringBefore('?'))
        assertEquals("ntc-002", url.getQueryParameter("id"))
        assertEquals(UserSession.getToken().accessToken, url.getQueryParameter("tokenCode"))
        assertEquals("zh", url.getQueryParameter("lanCode"))

        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals(url.toString(), shadowOf(web.getBinding().webView).lastLoadedUrl)
    }

    /** Job: the search button opens the search; keyword, type and source reach the server and narrow the list. */
    @Test
    fun newsSearchSendsKeywordTypeAndSourceAndOpensAResult() {
        val news = openNewsTab()
        (news.getBinding() as FragmentNewsBinding).appBar.ibRight.performClick()
        val intent = shadowOf(news.requireActivity()).nextStartedActivity
        assertEquals(NewsSearchActivity::class.java.name, intent.component!!.className)
        val search = Robolectric.buildActivity(NewsSearchActivity::class.java, intent).setup().get()
        val b = search.getBinding() as ActivityNewsSearchBinding
        // Opening it lists everything: 18 notices and 17 news, 15 a page.
        waitUntil("all articles") { b.recyclerView.adapter!!.itemCount == 15 }

        b.toolbar.searchInput.setText("通知")
        b.toolbar.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("keyword results") { articleCalls().last()["searchword"] == "通知" && !b.swipeRefresh.isRefreshing }
        assertEquals(6, b.recyclerView.adapter!!.itemCount)

        b.tabInSystem.isChecked = true
        waitUntil("system results") { articleCalls().last()["source"] == "1" && !b.swipeRefresh.isRefreshing }
        assertEquals(4, b.recyclerView.adapter!!.itemCount)
        b.tabNews.isChecked = true
        waitUntil("no system news") { articleCalls().last()["type"] == "new" && b.emptyState.container.visibility == View.VISIBLE }
        b.tabNotice.isChecked = true
        waitUntil("notice results") { articleCalls().last()["type"] == "notice" && !b.swipeRefresh.isRefreshing }
        val last = articleCalls().last()
        assertEquals("通知", last["searchword"])
        assertEquals("1", last["source"])
        assertEquals(4, b.recyclerView.adapter!!.itemCount)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(b.recyclerView.texts(R.id.tv_subtitle).all { it.isNotEmpty() })

        b.recyclerView.getChildAt(0).performClick()
        val open = shadowOf(search).nextStartedActivity
        assertEquals(WebActivity::class.java.name, open.component!!.className)
        assertEquals("ntc-001", Uri.parse(open.getStringExtra("url")).getQueryParameter("id"))
    }

    /** Scrolling to the end loads the next page until the last; pulling down reloads page 1 with what is new. */
    @Test
    fun loadMoreAppendsUntilTheLastPageAndRefreshStartsOver() {
        val news = openNewsTab()
        val b = news.child<NewsChildNoticeFragment>().getBinding() as NewsChildNoticeBinding
        val list = b.listLayout.recyclerView
        waitUntil("page 1") { list.adapter!!.itemCount == 15 }

        scrollToEnd(list)
        waitUntil("page 2") { list.adapter!!.itemCount == 18 }
        assertEquals("2", articleCalls().last { it["type"] == "notice" }["currPage"])
        val calls = articleCalls().size
        scrollToEnd(list)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("no page after the last", calls, articleCalls().size)

        val fresh = JsonObject().apply {
            addProperty("id", "ntc-100"); addProperty("type", "notice"); addProperty("status", "publish")
            addProperty("source", "0"); addProperty("schoolId", "sch-001"); addProperty("lanCode", "zh")
            addProperty("title", "暑期安全提示"); addProperty("subtitle", ""); addProperty("summary", "")
            addProperty("publishTime", System.currentTimeMillis()); addProperty("viewNum", 0); addProperty("top", "0")
        }
        backend.collection("articles").add(fresh)
        try {
            pullToRefresh(b.listLayout.refreshLayout)
            waitUntil("refreshed") { articleCalls().last()["currPage"] == "1" && !b.listLayout.refreshLayout.isRefreshing }
            assertEquals(15, list.adapter!!.itemCount)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            list.scrollToPosition(0)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals("暑期安全提示", list.texts(R.id.tv_title)[1])
        } finally {
            backend.collection("articles").remove(backend.collection("articles").size() - 1)
        }
    }

    /** An empty first page shows the empty hint instead of a list; a search that finds nothing says so. */
    @Test
    fun emptyListsShowTheEmptyHint() {
        MmkvStore.put("LanguageType", "en")
        val news = openNewsTab()
        val notices = news.child<NewsChildNoticeFragment>().getBinding() as NewsChildNoticeBinding
        waitUntil("empty notices") { notices.errorLayout.errorLayout.visibility == View.VISIBLE }
        assertEquals("暂无数据", notices.errorLayout.errorText.text.toString())
        assertEquals(0, notices.listLayout.recyclerView.adapter!!.itemCount)
        assertFalse(notices.listLayout.refreshLayout.isRefreshing)
        // The one English news article is listed, without the hint.
        val newsB = news.child<NewsChildNewsFragment>().getBinding() as NewsChildNewsBinding
        waitUntil("english news") { newsB.listLayout.recyclerView.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, newsB.errorLayout.errorLayout.visibility)

        MmkvStore.put("LanguageType", "zh")
        val search = Robolectric.buildActivity(NewsSearchActivity::class.java).setup().get()
        val b = search.getBinding() as ActivityNewsSearchBinding
        waitUntil("first search") { b.recyclerView.adapter!!.itemCount > 0 }
        b.toolbar.searchInput.setText("没有这样的文章")
        b.toolbar.searchButton.performClick()
        waitUntil("nothing found") { b.emptyState.container.visibility == View.VISIBLE }
        assertEquals("没有找到相关内容", b.emptyState.message.text.toString())
        assertEquals(0, b.recyclerView.adapter!!.itemCount)
    }

    /** A failed request stops the spinner and keeps what is shown; the search says the network is poor. */
    @Test
    fun networkFailureStopsTheSpinnerAndKeepsTheList() {
        val server = BackendStub.start(0)
        MmkvStore.put("API", server.baseUrl())
        (org.robolectric.RuntimeEnvironment.getApplication() as com.dratetia.studentmobilesim.basex.BaseApplication).onCreate()
        signIn()
        val news = openNewsTab()
        val b = news.child<NewsChildNewsFragment>().getBinding() as NewsChildNewsBinding
        waitUntil("news") { b.listLayout.recyclerView.adapter!!.itemCount == 15 }
        val search = Robolectric.buildActivity(NewsSearchActivity::class.java).setup().get()
        val sb = search.getBinding() as ActivityNewsSearchBinding
        waitUntil("first search") { sb.recyclerView.adapter!!.itemCount == 15 }

        server.stop()
        try {
            pullToRefresh(b.listLayout.refreshLayout)
            waitUntil("failed refresh") { !b.listLayout.refreshLayout.isRefreshing }
            assertEquals(15, b.listLayout.recyclerView.adapter!!.itemCount)

            sb.toolbar.searchButton.performClick()
            waitUntil("failed search") { !sb.swipeRefresh.isRefreshing }
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val snack = search.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            assertEquals("网络不佳，请稍后重试", snack.text.toString())
        } finally {
            useBackend()
        }
    }

    /** The notice banner of the home tab rolls one notice a step and hands a tapped notice's id to its listener. */
    @Test
    fun noticeBannerRollsForwardAndReportsTheTappedNotice() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val banner = NewsBanner(host)
        var tapped: Any? = null
        banner.setOnClick { v -> tapped = v.tag }
        // One row high, as on the home tab.
        host.setContentView(banner, android.view.ViewGroup.LayoutParams(1080, (36 * host.resources.displayMetrics.density).toInt()))
        banner.setData(listOf(NewsNoticeBean(id = "a", title = "A"), NewsNoticeBean(id = "b", title = "B"), NewsNoticeBean(id = "c", title = "C")))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val start = banner.getMCurrentBannerPosition()
        fun shown(): String = (banner.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).let { lm ->
            lm.findViewByPosition(lm.findFirstVisibleItemPosition())!!.findViewById<TextView>(R.id.tv_title).text.toString()
        }
        // Position 1000 of three notices is the second one.
        assertEquals("B", shown())

        Thread.sleep(3100)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(start + 1, banner.getMCurrentBannerPosition())
        assertEquals("C", shown())

        val lm = banner.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        lm.findViewByPosition(lm.findFirstVisibleItemPosition())!!.performClick()
        assertEquals("c", tapped)
    }

    // ---------------------------------------------------------------- the home tab

    private fun openHomeTab(): HomeFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    private val HomeFragment.b get() = getBinding() as HomeBinding

    /** The rows of the home list, laid out. */
    private fun HomeFragment.rows(): List<View> {
        val list = b.rvHome
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int): String? = findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString()

    private fun HomeFragment.loaded() = waitUntil("home list") { b.rvHome.adapter!!.itemCount > 0 && !b.refreshLayout.isRefreshing }

    private fun calls(path: String) = backend.received().filter { it.path() == path }.map { it.fields() }

    /** Job: the home tab greets the student and lists the next lives and the open papers, each under its header. */
    @Test
    fun homeTabListsTheNextLivesAndTheOpenPapers() {
        val home = openHomeTab()
        home.loaded()
        assertEquals("李明", home.b.tvName.text.toString())
        val rows = home.rows()
        val titles = rows.map { it.text(R.id.title_text) ?: it.text(R.id.tv_course_name) }
        assertEquals("直播课", titles[0])
        assertEquals(listOf("汉语综合 第7课 问候", "口语提高 第4课 自我介绍", "汉语综合 补课"), titles.subList(1, 4))
        assertEquals("作业&考试", titles[4])
        val live = calls("courseLive/getCourseLiveList").last()
        assertEquals(listOf("incomplete", "1", "3"), listOf(live["courseStageCode"], live["currPage"], live["pageSize"]))
        assertEquals("stu-1001", calls("studentPaper/getPaperIndexList").last()["stuId"])
        // The papers follow, then the closing row, which shows nothing.
        assertTrue(titles.subList(5, titles.size - 1).all { !it.isNullOrEmpty() })
        assertEquals(View.GONE, rows.last().visibility)
    }

    /** Job: a tapped live opens its preview; a tapped paper not answered yet opens its preview. */
    @Test
    fun homeRowsOpenTheLivePreviewAndThePaperPreview() {
        val home = openHomeTab()
        home.loaded()
        val shadow = shadowOf(home.requireActivity())
        home.rows()[1].findViewById<View>(R.id.ll_ansitem).performClick()
        val live = shadow.nextStartedActivity
        assertEquals(CourseLivePreviewActivity::class.java.name, live.component!!.className)
        val bean = live.getParcelableExtra("data", CourseLiveBean::class.java)!!
        assertEquals("汉语综合 第7课 问候" to "private", bean.courseLiveName to bean.liveType)

        home.rows()[5].findViewById<View>(R.id.ll_ansitem).performClick()
        val paper = shadow.nextStartedActivity
        assertTrue(paper.component!!.className, paper.component!!.className.endsWith("PreviewActivity"))
        assertEquals(home.rows()[5].text(R.id.title_text), paper.getParcelableExtra("data", com.dratetia.studentmobilesim.data.bean.PaperBean::class.java)!!.planName)
    }

    /** Job: the shortcuts open the course hub, the homework and exam lists, the live page; the banner opens a notice. */
    @Test
    fun shortcutsAndBannerOpenTheirScreens() {
        val home = openHomeTab()
        home.loaded()
        val shadow = shadowOf(home.requireActivity())
        home.b.llCourse.performClick()
        assertEquals(CourseActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        home.b.llWork.performClick()
        var next = shadow.nextStartedActivity
        assertEquals(PaperActivity::class.java.name to "homework", next.component!!.className to next.getStringExtra("examTypeCode"))
        home.b.llExam.performClick()
        assertEquals("exam", shadow.nextStartedActivity.getStringExtra("examTypeCode"))
        // "More" of the live section opens the course hub on its live page.
        home.rows()[0].findViewById<View>(R.id.iv_live_more).performClick()
        next = shadow.nextStartedActivity
        assertEquals(CourseActivity::class.java.name, next.component!!.className)
        val hub = Robolectric.buildActivity(CourseActivity::class.java, next).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, hub.supportFragmentManager.fragments.filterIsInstance<CourseLivePageFragment>().size)

        waitUntil("notice banner") { home.b.flNews.visibility == View.VISIBLE }
        val banner = home.b.newsBanner
        val lm = banner.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        lm.findViewByPosition(lm.findFirstVisibleItemPosition())!!.performClick()
        val web = shadow.nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(backend.baseUrl() + "article/getArticleById", web.getStringExtra("url")!!.substringBefore('?'))
        assertEquals("notice", calls("article/getArticleList").last()["type"])
    }

    /** Pulling down and the papers' update event reload the list; a failed reload (next test) stops the spinner and keeps the rows. */
    @Test
    fun refreshAndTheUpdateEventReloadTheList() {
        val home = openHomeTab()
        home.loaded()
        val count = home.b.rvHome.adapter!!.itemCount
        val before = calls("studentPaper/getPaperIndexList").size
        pullToRefresh(home.b.refreshLayout)
        waitUntil("refreshed") { calls("studentPaper/getPaperIndexList").size > before && !home.b.refreshLayout.isRefreshing }
        val refreshed = calls("studentPaper/getPaperIndexList").size
        EventBus.getDefault().post(MessageEvent(Constant.QUESTIONFRAGMENT_UPDATE, null))
        waitUntil("reloaded on the event") { calls("studentPaper/getPaperIndexList").size > refreshed && !home.b.refreshLayout.isRefreshing }
        assertEquals(count, home.b.rvHome.adapter!!.itemCount)
    }

    @Test
    fun aFailedReloadStopsTheSpinnerAndKeepsTheRows() {
        val server = BackendStub.start(0)
        MmkvStore.put("API", server.baseUrl())
        (org.robolectric.RuntimeEnvironment.getApplication() as com.dratetia.studentmobilesim.basex.BaseApplication).onCreate()
        signIn()
        val home = openHomeTab()
        home.loaded()
        val count = home.b.rvHome.adapter!!.itemCount
        server.stop()
        try {
            pullToRefresh(home.b.refreshLayout)
            waitUntil("failed refresh") { !home.b.refreshLayout.isRefreshing }
            assertEquals(count, home.b.rvHome.adapter!!.itemCount)
            assertEquals(View.GONE, home.b.llNoData.visibility)
        } finally {
            useBackend()
        }
    }

    /** A student with no lives to come and no open papers (out of every class here) sees the empty hint. */
    @Test
    fun noLivesAndNoPapersShowTheEmptyHint() {
        val me = com.google.gson.JsonPrimitive(UserSession.getToken().stuId)
        val left = ArrayList<com.google.gson.JsonArray>()
        for (name in listOf("classes", "paperPlans")) for (row in backend.collection(name)) {
            val ids = (row as JsonObject).getAsJsonArray("stuIds") ?: continue
            if (ids.remove(me)) left.add(ids)
        }
        try {
            val home = openHomeTab()
            waitUntil("empty hint") { home.b.llNoData.visibility == View.VISIBLE }
            assertEquals("暂无数据", home.b.tvNoData.text.toString())
            assertEquals(0, home.b.rvHome.adapter!!.itemCount)
            assertFalse(home.b.refreshLayout.isRefreshing)
        } finally {
            left.forEach { it.add(me) }
        }
    }
}

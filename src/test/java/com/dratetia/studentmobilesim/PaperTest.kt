package com.dratetia.studentmobilesim

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.index.MainActivity
import com.dratetia.studentmobilesim.index.paper.PagerExamPreviewActivity
import com.dratetia.studentmobilesim.index.paper.PagerFragment
import com.dratetia.studentmobilesim.index.paper.PagerWorkPreviewActivity
import com.dratetia.studentmobilesim.index.paper.PaperActivity
import com.dratetia.studentmobilesim.index.paper.PaperAdapter
import com.dratetia.studentmobilesim.index.paper.PaperSearchActivity
import com.dratetia.studentmobilesim.index.paper.PaperWebActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import kotlinx.coroutines.runBlocking
import unnamed.PaperRepository
import unnamed.ActivityPagerExamPreviewBinding
import unnamed.ActivityPagerWorkPreviewBinding
import unnamed.ActivityPaperSearchBinding
import com.dratetia.studentmobilesim.PaperSupport.app
import com.dratetia.studentmobilesim.PaperSupport.loudEnough
import com.dratetia.studentmobilesim.PaperSupport.networkUp
import com.dratetia.studentmobilesim.PaperSupport.passTime
import com.dratetia.studentmobilesim.PaperSupport.signIn

/** Paper lists (main-screen tab, the lists by state, search) and the previews before answering. */
@RunWith(RobolectricTestRunner::class)
class PaperTest {

    @Before
    fun setUp() {
        useBackend()
        networkUp()
        signIn()
    }

    private fun list(root: View): RecyclerView = root.findViewById(R.id.recycler_view)

    private fun names(rv: RecyclerView): List<String> =
        (rv.adapter as PaperAdapter).dataList.map { it.planName }

    private fun <T : Activity> started(from: Activity, cls: Class<T>): Intent {
        waitUntil(cls.simpleName) { shadowOf(from).peekNextStartedActivity()?.component?.className == cls.name }
        return shadowOf(from).nextStartedActivity
    }

    /** The list row of a plan, as the app's repository gets it (what a tap on the row hands on). */
    private fun paper(planId: String): PaperBean =
        runBlocking { PaperRepository().loadPage(1, 100, "", "", "", "", "", "") }.list.first { it.planId == planId }

    /** The papers tab of the main screen lists the student's homework, exams and tests; a new one opens its preview. */
    @Test
    fun mainScreenPapersTabListsPapers() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        waitUntil("papers tab") { main.supportFragmentManager.fragments.any { it is PagerFragment } }
        val fragment = main.supportFragmentManager.fragments.single { it is PagerFragment } as PagerFragment
        val rv = list(fragment.requireView())
        waitUntil("first page") { rv.adapter!!.itemCount == 15 }
        // Newest first: two exams still to come, the exam opened an hour ago, the test two hours ago.
        assertEquals(listOf("期中考试（口语班）", "听力小测", "期中考试（汉语综合）", "第一单元测试"), names(rv).take(4))
        assertTrue(backend.received().any { it.path == "studentPaper/getPaperList" && it.fields["examTypeCode"] == "" })

        waitUntil("rows laid out") { rv.findViewHolderForAdapterPosition(2) != null }
        rv.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.click_area).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PagerExamPreviewActivity::class.java.name, intent.component!!.className)
        assertEquals("plan-ex-01", intent.getParcelableExtra<PaperBean>("data")!!.planId)
    }

    /** The homework list pages by 15 as it scrolls, and pull-to-refresh starts again from page 1. */
    @Test
    fun homeworkListPagesAndRefreshes() {
        val activity = Robolectric.buildActivity(PaperActivity::class.java,
            Intent(app, PaperActivity::class.java).putExtra("examTypeCode", "homework")).setup().get()
        assertEquals("作业", activity.findViewById<TextView>(R.id.after_tv_title).text)
        val rv = list(activity.window.decorView)
        waitUntil("page 1") { rv.adapter!!.itemCount == 15 }
        rv.scrollToPosition(14)
        waitUntil("page 2") { rv.adapter!!.itemCount == 18 }
        assertEquals("2", backend.received().last { it.path == "studentPaper/getPaperList" }.fields["currPage"])

        val refresh = rv.parent as SwipeRefreshLayout
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil("page 1 again") { rv.adapter!!.itemCount == 15 && !refresh.isRefreshing }
    }

    /** Each state tab asks the server for its state: the "not answered" tab shows only unanswered homework. */
    @Test
    fun stateTabsFilterByAnswerState() {
        val activity = Robolectric.buildActivity(PaperActivity::class.java,
            Intent(app, PaperActivity::class.java).putExtra("examTypeCode", "homework")).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("全部", "未做", "已交", "已批", "已评"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(4)!!.select()
        waitUntil("scored tab") {
            backend.received().any { it.path == "studentPaper/getPaperList" && it.fields["ansStateCode"] == "03" }
        }
        val pager = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager)
        waitUntil("scored row") {
            activity.supportFragmentManager.fragments.any { f ->
                f.isResumed && f.view?.let { v -> (list(v).adapter as PaperAdapter).dataList.map { it.planName } } == listOf("第4课 课后作业")
            }
        }
        assertEquals(4, pager.currentItem)
    }

    /**
     * Row rules: a scored paper shows its score, a redone one the handed-in badge, one that may be
     * answered again the make-up state (which opens the make-up page); expired and withdrawn rows
     * are dimmed and don't open.
     */
    @Test
    fun rowsShowTheirStateAndOnlyOpenPapersOpen() {
        val activity = Robolectric.buildActivity(PaperActivity::class.java,
            Intent(app, PaperActivity::class.java).putExtra("examTypeCode", "homework")).setup().get()
        val rv = list(activity.window.decorView)
        waitUntil("page 1") { rv.adapter!!.itemCount == 15 }
        val adapter = rv.adapter as PaperAdapter
        fun row(name: String): PaperAdapter.ViewHolder {
            val holder = adapter.onCreateViewHolder(rv, 0)
            adapter.onBindViewHolder(holder, adapter.dataList.indexOfFirst { it.planName == name })
            return holder
        }
        assertEquals("92", row("第4课 课后作业").binding.scoreText.text.toString())
        assertEquals(View.VISIBLE, row("第5课 课后作业").binding.submittedBadge.visibility)
        assertEquals("999", adapter.dataList.first { it.planName == "第6课 课后作业" }.also { row(it.planName) }.ansStateCode)
        for (name in listOf("第7课 课后作业", "第8课 课后作业")) {
            val holder = row(name)
            assertEquals(0.5f, holder.binding.itemContainer.alpha)
            holder.binding.clickArea.performClick()
            assertEquals(null, shadowOf(activity).peekNextStartedActivity())
        }
        assertEquals("永不过期", row("第9课 课后作业").binding.planEndTime.text.toString())

        // A handed-in exam the teacher lets the student answer again opens the make-up page.
        val exam = paper("plan-ex-04").apply { ansStateCode = "999" }
        val web = Robolectric.buildActivity(PaperWebActivity::class.java, Intent(app, PaperWebActivity::class.java).putExtra("data", exam)).setup().get()
        val url = (shadowOf(web.binding.webView) as ShadowWebView).lastLoadedUrl
        assertTrue(url, url.startsWith(backend.baseUrl() + "studentPaper/jumpExamMakeGoodPage?"))
    }

    /** A listening paper warns when the volume is low; confirming still enters. */
    @Test
    fun lowVolumeWarnsBeforeAListeningPaper() {
        val activity = Robolectric.buildActivity(PagerExamPreviewActivity::class.java,
            Intent(app, PagerExamPreviewActivity::class.java).putExtra("data", paper("plan-ex-01"))).setup().get()
        val binding = activity.getBinding() as ActivityPagerExamPreviewBinding
        waitUntil("structure") { binding.pagerExamPreviewBtn.text.toString() == "开始答题" }
        val am = app.getSystemService(android.content.Context.AUDIO_SERVICE) as android.media.AudioManager
        am.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 0, 0)
        binding.pagerExamPreviewLayout.performClick()
        waitUntil("warning") { (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("当前音量过低，可能听不清听力题，请调高音量", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        started(activity, PaperWebActivity::class.java)
    }

    /** The search screen sends the keyword and the state filter and lists what matches. */
    @Test
    fun searchByKeywordAndState() {
        val activity = Robolectric.buildActivity(PaperSearchActivity::class.java,
            Intent(app, PaperSearchActivity::class.java).putExtra("examTypeCode", "homework")).setup().get()
        val binding = activity.getBinding() as ActivityPaperSearchBinding
        waitUntil("all homework") { binding.recyclerView.adapter!!.itemCount == 15 }
        binding.recyclerView.scrollToPosition(14)
        waitUntil("page 2") { binding.recyclerView.adapter!!.itemCount == 18 }
        binding.toolbar.edtSearch.setText("第1")
        binding.toolbar.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // 第1课 and 第10..18课, asked again from the first page.
        waitUntil("keyword") { binding.recyclerView.adapter!!.itemCount == 10 }
        assertEquals("1", backend.received().last { it.path == "studentPaper/getPaperList" }.fields["currPage"])
        assertEquals("第1", backend.received().last { it.path == "studentPaper/getPaperList" }.fields["keyword"])
        binding.toolbar.edtSearch.setText("课后作业")
        binding.tabAnswering.performClick()
        waitUntil("handed in") { names(binding.recyclerView) == listOf("第6课 课后作业", "第5课 课后作业", "第2课 课后作业") }
        assertEquals("00", backend.received().last { it.path == "studentPaper/getPaperList" }.fields["ansStateCode"])
        binding.toolbar.edtSearch.setText("没有这个")
        binding.toolbar.ibAdd.performClick()
        waitUntil("nothing found") { binding.emptyState.errorLayout.visibility == View.VISIBLE }
        assertEquals(0, binding.recyclerView.adapter!!.itemCount)
        assertEquals("暂无数据", binding.emptyState.errorText.text.toString())
    }

    /** An open exam's preview shows its counts and the volume test, and Start opens the answering page. */
    @Test
    fun examPreviewStartsAnswering() {
        val activity = Robolectric.buildActivity(PagerExamPreviewActivity::class.java,
            Intent(app, PagerExamPreviewActivity::class.java).putExtra("data", paper("plan-ex-01"))).setup().get()
        val binding = activity.getBinding() as ActivityPagerExamPreviewBinding
        waitUntil("structure") { binding.pagerExamPreviewBtn.text.toString() == "开始答题" }
        assertEquals("100.0分", binding.pagerExamPreviewScore.text.toString())
        assertEquals("60分钟", binding.pagerExamPreviewTime.text.toString())
        assertEquals("共5题", binding.pagerExamPreviewQuestion.text.toString())
        assertEquals(View.VISIBLE, binding.pagerExamPreviewAudioLayout.visibility)
        assertEquals("file:///android_asset/audio.html", (shadowOf(binding.pagerExamPreviewWebview) as ShadowWebView).lastLoadedUrl)
        assertEquals(4, binding.pagerExamPreviewStructureList.adapter!!.itemCount)
        // The listening section's questions sit in its subsection; its line counts them.
        val parts = binding.pagerExamPreviewStructureList.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 2000)
        }.getChildAt(0)
        assertEquals("一、听力", parts.findViewById<TextView>(R.id.paper_stru_item_title).text.toString())
        assertEquals("共2题", parts.findViewById<TextView>(R.id.paper_stru_item_ques_num).text.toString())
        assertEquals("共20分", parts.findViewById<TextView>(R.id.paper_stru_item_total_score).text.toString())

        loudEnough()
        binding.pagerExamPreviewLayout.performClick()
        val intent = started(activity, PaperWebActivity::class.java)
        val bean = intent.getParcelableExtra<PaperBean>("data")!!
        assertEquals("plan-ex-01", bean.planId)
        assertEquals(60, bean.paperExamTime)
        // The server opened the answer sheet for the student.
        assertEquals(bean.ansId, backend.find("paperAnswers", "planId", "plan-ex-01").get("ansId").asString)
    }

    /** A returned homework shows the teacher's note; its Start opens the answering page. */
    @Test
    fun homeworkPreviewShowsReturnNoteAndStarts() {
        val activity = Robolectric.buildActivity(PagerWorkPreviewActivity::class.java,
            Intent(app, PagerWorkPreviewActivity::class.java).putExtra("data", paper("plan-hw-10"))).setup().get()
        val binding = activity.getBinding() as ActivityPagerWorkPreviewBinding
        waitUntil("structure") { binding.tvStartExam.text.toString() == "开始答题" }
        assertEquals("共5题", binding.tvQuestionCount.text.toString())
        assertEquals(View.VISIBLE, binding.layoutHistory.visibility)
        assertEquals("书写题的照片看不清，请重新上传。", binding.tvHistoryNote.text.toString())
        binding.btnStartExam.performClick()
        assertEquals("ans-hw-10", started(activity, PaperWebActivity::class.java).getParcelableExtra<PaperBean>("data")!!.ansId)
    }

    /** Before an exam opens, the button shows the start time (more than an hour away) or counts down (within the hour). */
    @Test
    fun examPreviewBeforeTheStart() {
        val later = Robolectric.buildActivity(PagerExamPreviewActivity::class.java,
            Intent(app, PagerExamPreviewActivity::class.java).putExtra("data", paper("plan-ex-02"))).setup().get()
        val laterBinding = later.getBinding() as ActivityPagerExamPreviewBinding
        waitUntil("start time") { laterBinding.pagerExamPreviewBtn.text.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) }

        val soon = Robolectric.buildActivity(PagerExamPreviewActivity::class.java,
            Intent(app, PagerExamPreviewActivity::class.java).putExtra("data", paper("plan-ex-03"))).setup().get()
        val soonBinding = soon.getBinding() as ActivityPagerExamPreviewBinding
        passTime(1500)
        waitUntil("countdown") { soonBinding.pagerExamPreviewBtn.text.matches(Regex("00:0\\d:\\d\\d")) }
        soonBinding.pagerExamPreviewLayout.performClick()
        assertEquals(null, shadowOf(soon).peekNextStartedActivity())
    }

    /** An expired paper can't be opened: the preview says so and closes, and the list is told to refresh. */
    @Test
    fun expiredPaperPreviewCloses() {
        val activity = Robolectric.buildActivity(PagerWorkPreviewActivity::class.java,
            Intent(app, PagerWorkPreviewActivity::class.java).putExtra("data", paper("plan-hw-07"))).setup().get()
        waitUntil("dialog") { (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("该试卷已过期", shadowOf(dialog).let { (dialog.findViewById<TextView>(android.R.id.message))!!.text.toString() })
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("closed") { activity.isFinishing }
    }
}

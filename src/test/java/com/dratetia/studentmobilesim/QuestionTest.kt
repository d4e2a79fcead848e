package com.dratetia.studentmobilesim

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.index.MainActivity
import com.dratetia.studentmobilesim.index.question.QuestionAdapter
import com.dratetia.studentmobilesim.index.question.QuestionAnswerActivity
import com.dratetia.studentmobilesim.index.question.QuestionAnswerNewReplyActivity
import com.dratetia.studentmobilesim.index.question.QuestionInteractFragment
import com.dratetia.studentmobilesim.index.question.QuestionInteractSearchActivity
import com.dratetia.studentmobilesim.stub.CoursePart
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.QuestionInteractViewModel
import unnamed.StudentApiClient
import unnamed.StudentRepository2
import unnamed.UserSession
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuestionTest {

    @Before
    fun setUp() {
        useBackend()
    }

    private fun signIn(name: String, pwd: String) {
        assertEquals(200, runBlocking { StudentRepository2().login(name, pwd) }.code)
    }

    /** Another student (艾玛, in the first class) asks or answers; then 李明 is signed in again. */
    private fun <T> asStudent02(block: suspend () -> T): T {
        signIn("student02", "Learn2024")
        val result = runBlocking { block() }
        signIn("student01", "Study2024")
        return result
    }

    private fun openQaTab(): QuestionInteractFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(4)!!.select()
        var qa: QuestionInteractFragment? = null
        waitUntil("Q&A tab") {
            qa = main.supportFragmentManager.fragments.firstOrNull { it is QuestionInteractFragment } as QuestionInteractFragment?
            qa?.view != null
        }
        return qa!!
    }

    private fun QuestionInteractFragment.list() = binding.listContent.listLayout.recycler

    private fun RecyclerView.row(position: Int): View {
        waitUntil("row $position") { scrollToPosition(position); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }

    private fun clickDialogButton(which: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dialogEdit(): EditText {
        val dialog = ShadowDialog.getLatestDialog()
        fun find(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(dialog.window!!.decorView)!!
    }

    private fun calls(path: String) = backend.received().filter { it.path == path && it.authorization == UserSession.getToken().accessToken }

    private fun <A : Activity> started(from: Activity, type: Class<A>): A {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun openThread(question: SysCourseAskBean): QuestionAnswerActivity {
        val activity = Robolectric.buildActivity(QuestionAnswerActivity::class.java, Intent().putExtra("bean", question)).setup().get()
        waitUntil("thread of ${question.syscourseAskId}") { activity.binding.headerLayout.content.text.isNotEmpty() && !activity.binding.listSection.listContent.swipeRefresh.isRefreshing }
        return activity
    }

    private fun myQuestion(content: String): SysCourseAskBean = runBlocking {
        StudentApiClient().addAsk("tsd-503", content)
        StudentApiClient().getAskList("all", 1, 15, "tsd-503", content).list.first()
    }

    @Test
    fun qaTabListsQuestionsByTypeAndSchemePageByPage() {
        asStudent02 { repeat(16) { StudentApiClient().addAsk("tsd-502", "汉字第${it + 1}问") } }
        val qa = openQaTab()
        waitUntil("questions") { qa.list().adapter!!.itemCount > 0 && !qa.list().isRefreshing() }
        // The scheme 汉字书写 (tsd-502) from the filter panel the title bar's left button opens.
        qa.binding.appBar.backButton.performClick()
        assertEquals(View.VISIBLE, qa.binding.filter.filterContainer.visibility)
        val schemes = qa.binding.filter.schemeRecycler
        waitUntil("schemes") { schemes.adapter!!.itemCount >= 2 }
        val row = (0 until schemes.adapter!!.itemCount).first { schemes.row(it).findViewById<CheckBox>(R.id.checkBox).text.contains("汉字书写") }
        schemes.row(row).findViewById<CheckBox>(R.id.checkBox).performClick()
        qa.binding.filter.confirmButton.performClick()
        waitUntil("page 1") { calls("courseAsk/getAskList").lastOrNull()?.fields?.get("teachSchemeDetailId") == "tsd-502" && !qa.list().isRefreshing() }
        assertEquals(15, qa.list().adapter!!.itemCount)
        assertEquals(View.GONE, qa.binding.filter.filterContainer.visibility)
        // At the bottom the next page is appended.
        qa.list().row(14)
        qa.list().scrollBy(0, 10_000)
        waitUntil("page 2") { qa.list().adapter!!.itemCount == 16 }
        assertEquals("2", calls("courseAsk/getAskList").last().fields["currPage"])
        // "My questions" of that scheme: 李明 asked none there.
        qa.binding.appBar.backButton.performClick()
        qa.binding.filter.myQuestionRadio.performClick()
        qa.binding.filter.confirmButton.performClick()
        waitUntil("empty state") { qa.binding.listContent.emptyState.errorLayout.visibility == View.VISIBLE }
        assertEquals("my_ques", calls("courseAsk/getAskList").last().fields["askType"])
        assertEquals(0, qa.list().adapter!!.itemCount)
        assertEquals("我的提问", qa.binding.appBar.title.text.toString())
        // The reset asks for all questions of every scheme, and the panel shows no scheme ticked.
        qa.binding.appBar.backButton.performClick()
        qa.binding.filter.resetButton.performClick()
        waitUntil("reset") { calls("courseAsk/getAskList").last().fields["askType"] == "all" && !qa.list().isRefreshing() }
        assertEquals("", calls("courseAsk/getAskList").last().fields["teachSchemeDetailId"] ?: "")
        qa.binding.appBar.backButton.performClick()
        assertFalse(schemes.row(row).findViewById<CheckBox>(R.id.checkBox).isChecked)
    }

    private fun RecyclerView.isRefreshing() = (parent as androidx.swiperefreshlayout.widget.SwipeRefreshLayout).isRefreshing

    @Test
    fun searchFindsQuestionsByKeywordAndSaysWhenNothingMatches() {
        signIn("student01", "Study2024")
        val search = Robolectric.buildActivity(QuestionInteractSearchActivity::class.java).setup().get()
        waitUntil("first page") { !search.binding.searchRefresh.isRefreshing }
        search.binding.searchBar.editSearch.setText("区别")
        search.binding.searchBar.editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("results") { calls("courseAsk/getAskList").lastOrNull()?.fields?.get("keyword") == "区别" && !search.binding.searchRefresh.isRefreshing }
        assertEquals(listOf("“您”和“你”有什么区别？"), search.binding.searchRecycler.texts(R.id.content))
        search.binding.searchBar.editSearch.setText("没有这个词")
        search.binding.searchBar.btnSearch.performClick()
        waitUntil("nothing found") { search.binding.searchEmpty.root.visibility == View.VISIBLE }
        assertEquals(0, search.binding.searchRecycler.adapter!!.itemCount)
        assertEquals(search.getString(R.string.net_search_null), search.binding.searchEmpty.emptyText.text.toString())
    }

    @Test
    fun askFromTheListUnderTheChosenScheme() {
        asStudent02 { repeat(15) { StudentApiClient().addAsk("tsd-501", "综合第${it + 1}问") } }
        signIn("student01", "Study2024")
        val qa = openQaTab()
        waitUntil("questions") { qa.list().adapter!!.itemCount > 0 && !qa.list().isRefreshing() }
        qa.binding.addFab.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun schemeList(v: View): RecyclerView? = v as? RecyclerView ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { schemeList(g.getChildAt(it)) } }
        val schemes = schemeList(dialog.window!!.decorView)!!
        waitUntil("schemes in the dialog") { schemes.adapter!!.itemCount > 0 }
        val row = (0 until schemes.adapter!!.itemCount).first { schemes.row(it).findViewById<CheckBox>(R.id.checkBox).text.contains("汉语综合") }
        schemes.row(row).findViewById<CheckBox>(R.id.checkBox).performClick()
        dialogEdit().setText("“再见”可以说“拜拜”吗？")
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        // The list is cleared before it is asked again, so rows after that ask are the new list's.
        waitUntil("asked and reloaded") {
            calls("courseAsk/addAsk").isNotEmpty() && calls("courseAsk/getAskList").last().fields["teachSchemeDetailId"] == "tsd-501" &&
                !qa.list().isRefreshing() && qa.list().adapter!!.itemCount > 0
        }
        assertEquals("tsd-501", calls("courseAsk/addAsk").last().fields["teachSchemeDetailId"])
        val top = qa.list().row(0)
        assertEquals("“再见”可以说“拜拜”吗？", top.findViewById<TextView>(R.id.content).text.toString())
        assertEquals("李明", top.findViewById<TextView>(R.id.user_name).text.toString())
        // The list shows that scheme's questions, and so do its next pages.
        assertEquals("tsd-501", calls("courseAsk/getAskList").last().fields["teachSchemeDetailId"])
        qa.list().row(14)
        qa.list().scrollBy(0, 10_000)
        waitUntil("page 2") { calls("courseAsk/getAskList").last().fields["currPage"] == "2" && !qa.list().isRefreshing() }
        assertEquals("tsd-501", calls("courseAsk/getAskList").last().fields["teachSchemeDetailId"])
    }

    @Test
    fun ownQuestionsOfferDeleteAndDeletingRemovesThem() {
        signIn("student01", "Study2024")
        val mine = myQuestion("这个问题要删掉")
        val qa = openQaTab()
        waitUntil("questions") { qa.list().adapter!!.itemCount > 1 && !qa.list().isRefreshing() }
        val shown = (qa.list().adapter as QuestionAdapter).questionList
        val own = shown.indexOfFirst { it.syscourseAskContent == "这个问题要删掉" }
        val others = shown.indexOfFirst { it.userName != "李明" }
        assertEquals(View.GONE, qa.list().row(others).findViewById<View>(R.id.question_response_tv).visibility)
        val delete = qa.list().row(own).findViewById<View>(R.id.question_response_tv)
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("deleted") { calls("courseAsk/deleteAsk").isNotEmpty() && !qa.list().isRefreshing() && (qa.list().adapter as QuestionAdapter).questionList.none { it.syscourseAskContent == "这个问题要删掉" } }
        assertEquals(null, backend.find("sysCourseAsks", "syscourseAskId", mine.syscourseAskId))
        // A tap on a row opens its thread.
        qa.list().row(0).performClick()
        started(qa.requireActivity(), QuestionAnswerActivity::class.java)
    }

    @Test
    fun threadTakesAnAnswerAFollowUpAndAnEditOfTheQuestion() {
        signIn("student01", "Study2024")
        val question = myQuestion("“的”和“得”怎么用？")
        asStudent02 { StudentApiClient().addAnswer(question.syscourseAskId, "“的”用在名词前。") }
        val thread = openThread(question)
        val answers = thread.binding.listSection.listContent.recyclerView
        waitUntil("answer") { answers.adapter!!.itemCount == 1 }
        assertEquals("“的”用在名词前。", answers.row(0).findViewById<TextView>(R.id.contentLayout).text.toString())
        // An answer to the question itself.
        thread.binding.inputEdit.setText("谢谢！")
        thread.binding.sendButton.performClick()
        waitUntil("own answer") { answers.adapter!!.itemCount == 2 }
        val sent = calls("courseAsk/addAnswer").last().fields
        assertEquals(question.syscourseAskId to "谢谢！", sent["syscourseAskPid"] to sent["syscourseAskContent"])
        // A follow-up to 艾玛's answer: a tap on it makes it the one replied to.
        answers.row(0).findViewById<View>(R.id.contentLayout).performClick()
        assertTrue(thread.binding.inputEdit.hint.toString().endsWith(" 艾玛"))
        thread.binding.inputEdit.setText("那“得”呢？")
        thread.binding.sendButton.performClick()
        waitUntil("follow-up") { answers.adapter!!.itemCount == 3 }
        assertTrue(answers.texts(R.id.contentLayout).last().contains("那“得”呢？") || answers.row(1).findViewById<TextView>(R.id.contentLayout).text.contains("那“得”呢？"))
        // The asker edits his question.
        assertEquals(View.VISIBLE, thread.binding.toolbarLayout.editButton.visibility)
        thread.binding.toolbarLayout.editButton.performClick()
        assertEquals("“的”和“得”怎么用？", dialogEdit().text.toString())
        dialogEdit().setText("“的”“得”“地”怎么用？")
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("edited") { thread.binding.headerLayout.content.text.toString() == "“的”“得”“地”怎么用？" }
        assertEquals("“的”“得”“地”怎么用？", backend.find("sysCourseAsks", "syscourseAskId", question.syscourseAskId).get("syscourseAskContent").asString)
    }

    @Test
    fun inAThreadOnlyOwnAnswersCanBeDeleted() {
        signIn("student01", "Study2024")
        val question = myQuestion("“了”放在哪里？")
        asStudent02 { StudentApiClient().addAnswer(question.syscourseAskId, "放在动词后面。") }
        runBlocking { StudentApiClient().addAnswer(question.syscourseAskId, "明白了。") }
        val thread = openThread(question)
        val answers = thread.binding.listSection.listContent.recyclerView
        waitUntil("answers") { answers.adapter!!.itemCount == 2 }
        val rows = answers.texts(R.id.contentLayout)
        val others = answers.row(rows.indexOf("放在动词后面。"))
        val own = answers.row(rows.indexOf("明白了。"))
        assertEquals(View.GONE, others.findViewById<View>(R.id.delete_container).visibility)
        assertEquals(View.VISIBLE, own.findViewById<View>(R.id.delete_container).visibility)
        own.findViewById<View>(R.id.delete_container).performClick()
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("own answer gone") { answers.adapter!!.itemCount == 1 }
        assertEquals(listOf("放在动词后面。"), answers.texts(R.id.contentLayout))
        // The server keeps the rule too: someone else's answer is not the student's to delete.
        val theirs = runBlocking { StudentApiClient().getAnswerList(question.syscourseAskRoot, 1, 15) }.list.single()
        val refused = runCatching { runBlocking { StudentApiClient().deleteAsk(theirs.syscourseAskLeft, theirs.syscourseAskRight, theirs.syscourseAskId, theirs.syscourseAskRoot) } }
        assertEquals(CoursePart.NOT_OWN, (refused.exceptionOrNull() as com.dratetia.studentmobilesim.data.bean.TRequestError).errCode)
        // Nor is the question of someone else his to edit: the header offers no delete there.
        val foreign = runBlocking { StudentApiClient().getAskById("ask-1") }
        assertEquals(View.GONE, openThread(foreign).binding.headerLayout.deleteButton.visibility)
    }

    @Test
    fun newRepliesAreCountedListedAndMarkedRead() {
        signIn("student01", "Study2024")
        val question = myQuestion("“把”字句难不难？")
        asStudent02 { StudentApiClient().addAnswer(question.syscourseAskId, "多练就不难。") }
        val qa = openQaTab()
        waitUntil("banner") { qa.binding.replyBanner.visibility == View.VISIBLE }
        assertTrue(qa.binding.newReplyText.text.toString().matches(Regex("您有\\d+条新回复")))
        qa.binding.replyBanner.performClick()
        val replies = started(qa.requireActivity(), QuestionAnswerNewReplyActivity::class.java)
        val list = replies.binding.layoutContent.layoutRefresh.recyclerView
        waitUntil("replies") { list.adapter!!.itemCount > 0 }
        assertTrue(list.texts(R.id.content).contains("多练就不难。"))
        waitUntil("read") { calls("courseAsk/updateReadTime").any { it.fields["readType"] == "a" } }
        assertEquals(0, runBlocking { QuestionInteractViewModel().newAnswerCount(UserSession.getToken().stuId) }.newAnswerNumber)
        // A reply from the list goes to the answer it is on.
        val row = list.row(list.texts(R.id.content).indexOf("多练就不难。"))
        row.findViewById<View>(R.id.d).performClick()
        dialogEdit().setText("好的，我多练。")
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("replied") { calls("courseAsk/addAnswer").any { it.fields["syscourseAskContent"] == "好的，我多练。" } }
        val answer = runBlocking { StudentApiClient().getAnswerList(question.syscourseAskRoot, 1, 15) }.list.first { it.syscourseAskContent == "多练就不难。" }
        assertEquals(answer.syscourseAskId, calls("courseAsk/addAnswer").last().fields["syscourseAskPid"])
        // A tap on the row opens the thread.
        row.performClick()
        started(replies, QuestionAnswerActivity::class.java)
    }
}

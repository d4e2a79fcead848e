package com.dratetia.studentmobilesim

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.data.bean.MP4BaseInfoBean
import com.dratetia.studentmobilesim.index.message.ContactsActivity
import com.dratetia.studentmobilesim.index.message.MessageAskInfoActivity
import com.dratetia.studentmobilesim.index.message.MessageAskMainActivity
import com.dratetia.studentmobilesim.index.message.ContactsFragment
import com.dratetia.studentmobilesim.index.message.MessageDetailActivity
import com.dratetia.studentmobilesim.index.message.MessageFragment
import com.dratetia.studentmobilesim.index.message.MessageMainActivity
import com.dratetia.studentmobilesim.index.message.SearchMsgIActivity
import com.dratetia.studentmobilesim.index.message.SearchMsgOActivity
import com.dratetia.studentmobilesim.index.message.SendMsgActivity
import com.dratetia.studentmobilesim.index.message.adapter.MsgInAdapter
import com.dratetia.studentmobilesim.index.message.fragment.AskCollectFragment
import com.dratetia.studentmobilesim.index.message.fragment.AskPutFragment
import com.dratetia.studentmobilesim.index.message.fragment.InboxFragment
import com.dratetia.studentmobilesim.index.message.fragment.OutboxFragment
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.index.player.MP3Activity
import com.dratetia.studentmobilesim.index.player.TangMediaPlayerActivity
import com.dratetia.studentmobilesim.utils.Constant
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import java.time.Duration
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ActivityMp3Binding
import unnamed.StudentApiClient
import unnamed.StudentRepository2

@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    @Before
    fun setUp() {
        useBackend()
    }

    private fun signIn(name: String, pwd: String) {
        assertEquals(200, runBlocking { StudentRepository2().login(name, pwd) }.code)
    }

    private fun openMessages(): MessageFragment {
        val activity = Robolectric.buildActivity(MessageMainActivity::class.java).setup().get()
        var home: MessageFragment? = null
        waitUntil("message home") {
            home = activity.supportFragmentManager.fragments.firstOrNull { it is MessageFragment } as MessageFragment?
            home?.childFragmentManager?.fragments?.size == 2
        }
        return home!!
    }

    private fun MessageFragment.inbox() = childFragmentManager.fragments.first { it is InboxFragment } as InboxFragment
    private fun MessageFragment.outbox() = childFragmentManager.fragments.first { it is OutboxFragment } as OutboxFragment

    private fun RecyclerView.row(position: Int): View {
        // Lets the frames run (a data change is laid out on the next frame); scrolls again each time,
        // since a refresh of the list may have reset it.
        waitUntil("row $position") { scrollToPosition(position); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun stored(msgId: String) = backend.find("messages", "msgId", msgId)

    // Only this test's session: a request an earlier test left in flight may reach the server late.
    private fun calls(path: String) = backend.received().filter { it.path == path && it.authorization == unnamed.UserSession.getToken().accessToken }

    private fun clickDialogButton(which: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        val button = (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(which) ?: (dialog as AlertDialog).getButton(which)
        button.performClick()
        waitUntil("dialog closed") { !dialog.isShowing }
    }

    /** The activity the last click started, built and shown. */
    private fun <A : Activity> started(from: Activity, type: Class<A>): A {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun homeShowsInboxAndOutboxAndLoadsTheNextPageAtTheBottom() {
        signIn("student01", "Study2024")
        val before = calls("message/getMsgList").size
        val home = openMessages()
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("收件箱", "发件箱"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val inbox = home.inbox().binding.recyclerView
        waitUntil("inbox page 1") { inbox.adapter!!.itemCount == 15 }
        // Newest first: the last seeded message, from a classmate, unread.
        assertEquals("王芳", inbox.row(0).text(R.id.name_text))
        assertEquals("我们小组的报告谁来写第二部分？", inbox.row(0).text(R.id.content))
        inbox.row(14)
        waitUntil("inbox page 2") { inbox.adapter!!.itemCount == 18 }
        // The last page is loaded: the bottom asks for no more.
        inbox.row(17)
        val pages = calls("message/getMsgList").drop(before).filter { it.fields["msgType"] == "receive" }
        // Page 1 may be asked again by a refresh (a read-state event); page 2 is asked once, page 3 never.
        assertEquals(listOf("1", "2"), pages.map { it.fields["currPage"] }.distinct())
        assertEquals(1, pages.count { it.fields["currPage"] == "2" })
        assertTrue(pages.all { it.fields["pageSize"] == "15" && it.fields["stuId"] == "stu-1001" })

        // The outbox lists what the student sent, each row naming the receiver.
        val outbox = home.outbox()
        waitUntil("outbox") { outbox.mAdapter.itemCount > 0 }
        val sent = outbox.mAdapter.getDataList()
        assertTrue(sent.any { it.msgToName == "艾玛" && it.msgContent == "好的，周六下午见！" })
        assertTrue(sent.all { it.msgFromId == "stu-1001" })
        assertEquals(sent[0].msgToName, outbox.binding.recyclerView.row(0).text(R.id.name_text))
    }

    @Test
    fun tappingAMessageOpensItsDetailAndMarksItRead() {
        signIn("student01", "Study2024")
        val home = openMessages()
        val inbox = home.inbox().binding.recyclerView
        waitUntil("inbox") { inbox.adapter!!.itemCount > 0 }
        val row = inbox.row(0)
        val msgId = (inbox.adapter as MsgInAdapter).getDataList()[0].msgId
        row.performClick()
        val detail = started(home.requireActivity(), MessageDetailActivity::class.java)
        assertEquals("小组作业", detail.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("王芳", detail.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("我们小组的报告谁来写第二部分？", detail.findViewById<TextView>(R.id.content).text.toString())
        assertEquals("收件箱", detail.findViewById<TextView>(R.id.after_tv_title).text.toString())
        waitUntil("marked read") { stored(msgId)!!.get("msgRead").asInt == 1 }
        assertEquals(msgId, calls("message/updateMsgRead").last().fields["msgId"])
    }

    @Test
    fun readingAMessageOnPage2ReloadsTheInboxFromPage1() {
        signIn("student01", "Study2024")
        val home = openMessages()
        val inbox = home.inbox().binding.recyclerView
        val rows = inbox.adapter as MsgInAdapter
        waitUntil("inbox page 1") { rows.itemCount == 15 }
        inbox.row(14)
        waitUntil("inbox page 2") { rows.itemCount == 18 }
        val before = calls("message/getMsgList").size
        inbox.row(15).performClick()
        val detail = started(home.requireActivity(), MessageDetailActivity::class.java)
        assertEquals("周末一起复习", detail.findViewById<TextView>(R.id.title).text.toString())
        // Once read, the inbox loads again from page 1, as a pull does: no row stands twice, and the message shows read.
        waitUntil("reloaded") { calls("message/getMsgList").drop(before).any { it.fields["msgType"] == "receive" && it.fields["currPage"] == "1" } && !home.inbox().binding.swipeRefresh.isRefreshing }
        inbox.row(14)
        waitUntil("page 2 again") { rows.itemCount == 18 }
        assertEquals(18, rows.getDataList().map { it.msgId }.distinct().size)
        assertEquals(R.mipmap.img_yidu, shadowOf(inbox.row(15).findViewById<android.widget.ImageView>(R.id.read_state).drawable).createdFromResId)
    }

    @Test
    fun detailAttachmentsOpenTheImageBrowserPlayersOrTheDownload() {
        signIn("student01", "Study2024")
        val search = Robolectric.buildActivity(SearchMsgIActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.keyword_input).setText("课堂材料")
        search.findViewById<View>(R.id.searchButton).performClick()
        val list = search.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("found") { list.adapter!!.itemCount == 1 && (list.adapter as MsgInAdapter).getDataList()[0].msgTitle == "课堂材料" }
        list.row(0).performClick()
        val detail = started(search, MessageDetailActivity::class.java)
        val files = detail.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(listOf("课文插图.png", "课文视频.mp4", "课文录音.mp3", "生词表.pdf"), (0 until 4).map { files.row(it).text(R.id.tv_name) })

        files.row(0).performClick()
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        var intent = shadowOf(detail).nextStartedActivity
        assertEquals(ImageBrowserActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf(backend.baseUrl() + "oss/messages/lesson-picture.png"), intent.getStringArrayListExtra(Constant.IMAGE_DATA))

        files.row(1).performClick()
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        intent = shadowOf(detail).nextStartedActivity
        assertEquals(TangMediaPlayerActivity::class.java.name, intent.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals(backend.baseUrl() + "oss/messages/lesson-video.mp4", (intent.getParcelableExtra<MP4BaseInfoBean>("data"))!!.path)

        files.row(2).performClick()
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        intent = shadowOf(detail).nextStartedActivity
        assertEquals(MP3Activity::class.java.name, intent.component!!.className)
        assertEquals("课文录音.mp3", intent.getStringExtra("name"))
        val screens = OpenedScreens()
        val audio = screens.open(MP3Activity::class.java, intent).getBinding() as ActivityMp3Binding
        playUntil("attachment ready") { audio.songTotalDurationLabel.text.toString() == "00:01:00" }
        screens.closeAll()

        // Another type is not on the device yet: it is offered for download.
        files.row(3).performClick()
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        val service = shadowOf(detail).nextStartedService
        assertEquals(backend.baseUrl() + "oss/messages/word-list.pdf", service.getStringExtra("path"))
        assertEquals("生词表.pdf", service.getStringExtra("name"))
    }

    @Test
    fun searchFiltersByKeywordSenderTypeAndReadState() {
        signIn("student01", "Study2024")
        val search = Robolectric.buildActivity(SearchMsgIActivity::class.java).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.recycler_view)
        val rows = { (list.adapter as MsgInAdapter).getDataList() }
        waitUntil("first page") { rows().size == 15 }

        search.findViewById<RadioButton>(R.id.typeTeacher).isChecked = true
        waitUntil("teachers only") { rows().isNotEmpty() && rows().all { it.msgFromType == "teacher" } }
        search.findViewById<RadioButton>(R.id.tagRead2).isChecked = true
        waitUntil("read teacher messages") { rows().isNotEmpty() && rows().all { it.msgFromType == "teacher" && it.msgRead == 1 } }
        assertEquals("teacher", calls("message/getMsgList").last().fields["userType"])
        assertEquals("1", calls("message/getMsgList").last().fields["msgRead"])

        search.findViewById<EditText>(R.id.keyword_input).setText("Class moved")
        search.findViewById<View>(R.id.searchButton).performClick()
        waitUntil("keyword") { rows().size == 1 && rows()[0].msgTitle == "Class moved" }
        assertEquals("John Smith", list.row(0).text(R.id.name_text))
    }

    @Test
    fun aSearchThatFindsNothingShowsTheEmptyState() {
        signIn("student01", "Study2024")
        val search = Robolectric.buildActivity(SearchMsgOActivity::class.java).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("sent messages") { list.adapter!!.itemCount > 0 }
        search.findViewById<EditText>(R.id.keyword_input).setText("没有这样的消息")
        search.findViewById<View>(R.id.searchButton).performClick()
        waitUntil("empty state") { search.findViewById<TextView>(R.id.error_text).text.toString() == "暂无数据" }
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.error_layout).visibility)
        assertEquals("send", calls("message/getMsgList").last().fields["msgType"])
    }

    /** A contacts page the system recreates, as after a rotation, still lists its class. */
    @Test
    fun contactsPageKeepsItsClassWhenRecreated() {
        signIn("student01", "Study2024")
        val controller = Robolectric.buildActivity(ContactsActivity::class.java).setup()
        waitUntil("class tabs") { controller.get().findViewById<TabLayout>(R.id.tab_layout).tabCount == 2 }
        controller.recreate()
        waitUntil("class list") {
            val page = controller.get().supportFragmentManager.fragments.firstOrNull { it is ContactsFragment && it.isResumed } as ContactsFragment?
            (page?.mAdapter?.itemCount ?: 0) == 4
        }
    }

    @Test
    fun composeToAClassmatePickedInContactsReachesTheirInbox() {
        signIn("student01", "Study2024")
        val compose = Robolectric.buildActivity(SendMsgActivity::class.java).setup().get()
        assertEquals("写信", compose.findViewById<TextView>(R.id.after_tv_title).text.toString())
        compose.findViewById<View>(R.id.addReceiverButton).performClick()
        val contactsIntent = shadowOf(compose).nextStartedActivityForResult.intent
        val contacts = Robolectric.buildActivity(ContactsActivity::class.java, contactsIntent).setup().get()
        val tabs = contacts.findViewById<TabLayout>(R.id.tab_layout)
        waitUntil("class tabs") { tabs.tabCount == 2 }
        assertEquals("汉语初级一班", tabs.getTabAt(0)!!.text.toString())
        var page: ContactsFragment? = null
        waitUntil("class list") {
            page = contacts.supportFragmentManager.fragments.firstOrNull { it is ContactsFragment && it.isResumed } as ContactsFragment?
            (page?.mAdapter?.itemCount ?: 0) == 4
        }
        // Teachers first, then the classmates (the student is not among them).
        val names = page!!.mAdapter!!.getDataList().map { (it as? com.dratetia.studentmobilesim.data.bean.TeacherInfoBean)?.teacherRealName ?: (it as com.dratetia.studentmobilesim.data.bean.StudentInfoBean).stuCnname }
        assertEquals(listOf("张老师", "John Smith", "王芳", "艾玛"), names)
        page!!.binding.content.recyclerView.row(3).performClick()
        contacts.findViewById<View>(R.id.backButton).performClick()
        assertTrue(contacts.isFinishing)
        val picked = shadowOf(contacts).resultIntent
        assertEquals(111, shadowOf(contacts).resultCode)

        shadowOf(compose).receiveResult(contactsIntent, 111, picked)
        assertEquals("艾玛", compose.findViewById<LinearLayout>(R.id.content_container).getChildAt(0).text(R.id.name))
        assertEquals(View.GONE, compose.findViewById<View>(R.id.reply_hint).visibility)
        compose.findViewById<EditText>(R.id.title_text).setText("周六见")
        compose.findViewById<EditText>(R.id.content_edit).setText("带上生词卡片。")
        assertEquals("7/200", compose.findViewById<TextView>(R.id.count_text).text.toString())
        compose.findViewById<View>(R.id.sendBalloon).performClick()
        waitUntil("sent") { compose.isFinishing }
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast())
        val sent = calls("message/sendMsg").last().fields
        assertEquals(mapOf("msgFromId" to "stu-1001", "msgFromName" to "李明", "msgFromType" to "student", "msgToId" to "stu-1003",
            "msgToName" to "艾玛", "msgToType" to "student", "msgTitle" to "周六见", "msgContent" to "带上生词卡片。"),
            sent.filterKeys { it in listOf("msgFromId", "msgFromName", "msgFromType", "msgToId", "msgToName", "msgToType", "msgTitle", "msgContent") })

        // The sender's outbox has it on top; the classmate finds it, unread, in their inbox.
        val mine = openMessages().outbox()
        waitUntil("outbox") { mine.mAdapter.itemCount > 0 }
        assertEquals("带上生词卡片。", mine.binding.recyclerView.row(0).text(R.id.content))
        assertEquals("艾玛", mine.binding.recyclerView.row(0).text(R.id.name_text))
        signIn("student02", "Learn2024")
        val theirs = openMessages().inbox()
        waitUntil("their inbox") { theirs.mAdapter.itemCount > 0 }
        val first = theirs.mAdapter.getDataList()[0]
        assertEquals(listOf("周六见", "李明", "0"), listOf(first.msgTitle, first.msgFromName, first.msgRead.toString()))
        assertEquals("李明", theirs.binding.recyclerView.row(0).text(R.id.name_text))
    }

    @Test
    fun deletingASentMessageTakesItOutOfTheOutbox() {
        signIn("student01", "Study2024")
        val outbox = openMessages().outbox()
        waitUntil("outbox") { outbox.mAdapter.itemCount > 0 }
        val position = outbox.mAdapter.getDataList().indexOfFirst { it.msgTitle == "Question about homework" }
        outbox.binding.recyclerView.row(position).performClick()
        val detail = started(outbox.requireActivity(), MessageDetailActivity::class.java)
        assertEquals("发件箱", detail.findViewById<TextView>(R.id.after_tv_title).text.toString())
        assertEquals("John Smith", detail.findViewById<TextView>(R.id.name).text.toString())
        detail.findViewById<View>(R.id.out_button).performClick()
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("deleted") { detail.isFinishing }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        waitUntil("outbox reloaded") { outbox.mAdapter.getDataList().none { it.msgTitle == "Question about homework" } }
        assertTrue(stored("msg-21")!!.get("fromDeleted").asBoolean)
    }

    @Test
    fun replyAddressesTheSenderAndEmptyFieldsAreNotSent() {
        signIn("student01", "Study2024")
        val before = calls("message/sendMsg").size
        val blank = Robolectric.buildActivity(SendMsgActivity::class.java).setup().get()
        blank.findViewById<View>(R.id.sendBalloon).performClick()
        assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast())

        val search = Robolectric.buildActivity(SearchMsgIActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.keyword_input).setText("期中考试")
        search.findViewById<View>(R.id.searchButton).performClick()
        val list = search.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("found") { list.adapter!!.itemCount == 1 && (list.adapter as MsgInAdapter).getDataList()[0].msgTitle == "期中考试安排" }
        list.row(0).performClick()
        val detail = started(search, MessageDetailActivity::class.java)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.out_button).visibility)
        detail.findViewById<View>(R.id.in_button).performClick()
        val reply = started(detail, SendMsgActivity::class.java)
        assertEquals("回复", reply.findViewById<TextView>(R.id.after_tv_title).text.toString())
        assertEquals("张老师", reply.findViewById<LinearLayout>(R.id.content_container).getChildAt(0).text(R.id.name))
        assertEquals("期中考试安排", reply.findViewById<TextView>(R.id.title_text).text.toString())
        reply.findViewById<View>(R.id.sendBalloon).performClick()
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
        reply.findViewById<EditText>(R.id.title_text).setText("")
        reply.findViewById<EditText>(R.id.content_edit).setText("收到，谢谢老师。")
        reply.findViewById<View>(R.id.sendBalloon).performClick()
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(reply.isFinishing)
        assertEquals(before, calls("message/sendMsg").size)
    }

    @Test
    fun aDeleteTheServerRefusesKeepsTheMessageOpen() {
        signIn("student01", "Study2024")
        val outbox = openMessages().outbox()
        waitUntil("outbox") { outbox.mAdapter.itemCount > 0 }
        val position = outbox.mAdapter.getDataList().indexOfFirst { it.msgTitle == "作业已提交" }
        outbox.binding.recyclerView.row(position).performClick()
        val detail = started(outbox.requireActivity(), MessageDetailActivity::class.java)
        // Meanwhile it was deleted elsewhere (another device).
        stored("msg-19")!!.addProperty("fromDeleted", true)
        detail.findViewById<View>(R.id.out_button).performClick()
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "删除失败" }
        assertFalse(detail.isFinishing)
        assertNull(shadowOf(detail).nextStartedActivity)
        stored("msg-19")!!.remove("fromDeleted")
    }

    // ---------------------------------------------------------------- student Q&A messages

    /** 李明's own question in 汉语听说 (tsd-503) with an answer of 艾玛's, and his answer to 王芳's question (ask-1). */
    private fun studentQaData(question: String, answer: String): String {
        signIn("student01", "Study2024")
        val id = runBlocking {
            StudentApiClient().addAsk("tsd-503", question)
            StudentApiClient().addAnswer("ask-1", "我觉得“您”更客气。")
            StudentApiClient().getAskList("all", 1, 15, "tsd-503", question).list.first().syscourseAskId
        }
        signIn("student02", "Learn2024")
        runBlocking { StudentApiClient().addAnswer(id, answer) }
        signIn("student01", "Study2024")
        return id
    }

    // The older screens send the session's token inside paramsJson.
    private fun legacyCalls(path: String) = backend.received().filter { it.path == path && it.fields["paramsJson"]?.contains(unnamed.UserSession.getToken().accessToken) == true }

    private fun openStudentQa(): MessageAskMainActivity {
        // The older screens ask for a network with a transport (Wi-Fi here) before each request.
        val cm = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val activity = Robolectric.buildActivity(MessageAskMainActivity::class.java).setup().get()
        waitUntil("books and lists") {
            activity.findViewById<RecyclerView>(R.id.rv_list_book).adapter!!.itemCount > 0 &&
                activity.supportFragmentManager.fragments.count { it is AskCollectFragment || it is AskPutFragment } == 2
        }
        return activity
    }

    private fun MessageAskMainActivity.list(type: Class<*>) =
        supportFragmentManager.fragments.first { type.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id.rv_list)

    private fun RecyclerView.contexts() = (0 until adapter!!.itemCount).map { row(it).text(R.id.tv_context) }

    @Test
    fun studentQaListsOwnQuestionsAndAnswersAndFiltersThemByBook() {
        studentQaData("“听说”课的录音在哪里？", "在课程资源里。")
        val qa = openStudentQa()
        val tabs = qa.findViewById<TabLayout>(R.id.tl_box)
        assertEquals(listOf("我的提问", "我的回答"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val questions = qa.list(AskCollectFragment::class.java)
        val answered = qa.list(AskPutFragment::class.java)
        waitUntil("both lists") { questions.adapter!!.itemCount > 0 && answered.adapter!!.itemCount > 0 }
        assertTrue(questions.contexts().containsAll(listOf("“听说”课的录音在哪里？", "第二课的作业什么时候交？")))
        assertEquals(listOf("“您”和“你”有什么区别？"), answered.contexts())
        val asked = questions.row(questions.contexts().indexOf("“听说”课的录音在哪里？"))
        assertEquals("1", asked.text(R.id.tv_msg_count))
        // The book panel under the title: a book narrows both lists to it.
        qa.findViewById<View>(R.id.btn_2).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val books = qa.findViewById<RecyclerView>(R.id.rv_list_book)
        val names = (0 until books.adapter!!.itemCount).map { books.row(it).text(R.id.tv_book_name) }
        assertTrue(names.containsAll(listOf("汉语综合（上）", "汉字书写")))
        val listening = backend.find("sysCourses", "syscourseId", backend.find("sysTeachSchemes", "teachSchemeDetailId", "tsd-503")!!.get("syscourseId").asString)!!
        books.row(names.indexOf(listening.get("syscourseName").asString)).performClick()
        waitUntil("filtered") { legacyCalls("stu/ask/askList").count { it.fields["paramsJson"]!!.contains(listening.get("syscourseId").asString) } >= 2 && questions.adapter!!.itemCount > 0 && !questions.contexts().contains("第二课的作业什么时候交？") }
        assertTrue(questions.contexts().all { it.isNotEmpty() } && questions.contexts().contains("“听说”课的录音在哪里？"))
        waitUntil("no answers in that book") { answered.adapter!!.itemCount == 0 }
    }

    @Test
    fun studentQaDetailShowsTheThreadAndTakesAReplyToSomeoneElse() {
        studentQaData("“听”和“听见”一样吗？", "不一样，“听见”是结果。")
        val qa = openStudentQa()
        val questions = qa.list(AskCollectFragment::class.java)
        waitUntil("questions") { questions.adapter!!.itemCount > 0 }
        questions.row(questions.contexts().indexOf("“听”和“听见”一样吗？")).performClick()
        val detail = started(qa, MessageAskInfoActivity::class.java)
        waitUntil("thread") { detail.findViewById<View>(R.id.rl_group).visibility == View.VISIBLE }
        assertEquals("李明", detail.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("“听”和“听见”一样吗？", detail.findViewById<TextView>(R.id.tv_context).text.toString())
        assertEquals("1", detail.findViewById<TextView>(R.id.tv_msg_count).text.toString())
        val replies = detail.findViewById<RecyclerView>(R.id.rv_list)
        assertEquals("艾玛 回复 李明：不一样，“听见”是结果。", replies.row(0).text(R.id.aitv_text))
        // A reply to 艾玛's answer.
        replies.row(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        fun edit(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(dialog.window!!.decorView)!!.setText("明白了，谢谢！")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("reply shown") { replies.adapter!!.itemCount == 2 }
        val sent = legacyCalls("stu/ask/reply").last().fields["paramsJson"]!!
        assertTrue(sent.contains("明白了，谢谢！"))
        assertTrue(sent.contains(backend.rows("sysCourseAsks").first { it.get("syscourseAskContent").asString == "不一样，“听见”是结果。" }.get("syscourseAskId").asString))
        assertEquals("李明 回复 艾玛：明白了，谢谢！", replies.row(1).text(R.id.aitv_text))
        // His own reply offers no reply to himself.
        val dialogs = ShadowDialog.getShownDialogs().size
        replies.row(1).performClick()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }
}

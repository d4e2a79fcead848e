package com.dratetia.studentmobilesim

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean
import com.dratetia.studentmobilesim.index.MainActivity
import com.dratetia.studentmobilesim.index.mine.MineFragment
import com.dratetia.studentmobilesim.index.mine.SchoolInfoActivity
import com.dratetia.studentmobilesim.index.mine.account.AccountSecurityActivity
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import com.dratetia.studentmobilesim.index.mine.myclass.MyClassActivity
import com.dratetia.studentmobilesim.index.mine.myclass.MyClassFragment
import com.dratetia.studentmobilesim.index.mine.myclass.MyClassInfoActivity
import com.dratetia.studentmobilesim.index.mine.myclass.MyClassListActivity
import com.dratetia.studentmobilesim.index.mine.myclass.MyTeacherInfoActivity
import com.dratetia.studentmobilesim.index.mine.setting.SettingActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppContext
import unnamed.MmkvStore
import unnamed.UserSession

/**
 * The mine tab and my class. Waiting outside the test sources: MineFragment and index/mine/myclass are
 * out of the build until the screens they open are in (index/home/tools, index/message/MessageMainActivity
 * and SendMsgActivity, index/mine/personal/PersonalProfileActivity, index/mine/FileManageActivity,
 * custom/CircleImageView). Move this file to src/test/java when they join (MainActivity's mine tab
 * factory set to { MineFragment() }, the myclass activities in the manifest); it passed against
 * stand-in copies of those screens.
 */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    @Before
    fun setUp() {
        UserSession.clearSession()
        useBackend()
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun signIn(name: String = "student01", pwd: String = "Study2024") {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_username).setText(name)
        login.findViewById<EditText>(R.id.et_password).setText(pwd)
        login.findViewById<CompoundButton>(R.id.cb_agree).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        waitUntil("signed in") { shadowOf(login).peekNextStartedActivity() != null }
        shadowOf(login).nextStartedActivity
    }

    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun mineTab(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(3)!!.select()
        waitUntil("mine tab") { main.supportFragmentManager.fragments.any { it is MineFragment && it.view != null } }
        return main to main.supportFragmentManager.fragments.first { it is MineFragment }.requireView()
    }

    @Test
    fun mineTabShowsTheStudentAndOpensEachRow() {
        signIn()
        val (main, tab) = mineTab()
        assertEquals("李明", text(tab, R.id.tv_name))
        assertEquals("student01", text(tab, R.id.tv_login_name))
        assertEquals("Dratetia International School", text(tab, R.id.tv_school_name))
        fun opens(row: Int, cls: Class<*>): Intent {
            tab.findViewById<View>(row).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(cls.name, intent.component!!.className)
            return intent
        }
        opens(R.id.ll_account_security, AccountSecurityActivity::class.java)
        opens(R.id.ll_my_class, MyClassActivity::class.java)
        opens(R.id.ll_setting, SettingActivity::class.java)
        assertEquals("Dratetia International School", opens(R.id.ll_school_info, SchoolInfoActivity::class.java).getStringExtra("title"))
    }

    @Test
    fun signOutAfterConfirmClearsTheSessionAndReturnsToSignIn() {
        signIn()
        val (main, tab) = mineTab()
        tab.findViewById<View>(R.id.btn_login_exit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("sign-in") { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("", UserSession.getToken().accessToken)
    }

    @Test
    fun refreshEventReloadsTheName() {
        signIn()
        val (_, tab) = mineTab()
        val stu = backend.find("students", "stuId", "stu-1001")
        try {
            stu.addProperty("stuCnname", "李小明")
            AppContext.getInstance().postMessage(null, "MINEFRAGMENT_REFRESH")
            waitUntil("name reloaded") { text(tab, R.id.tv_name) == "李小明" }
        } finally {
            stu.addProperty("stuCnname", "李明")
        }
    }

    /** The main screen's start: the counts of what is new reach the badge and follow the server; a newer release is offered. */
    @Test
    fun mainScreenCountsWhatIsNewAndOffersANewerRelease() {
        signIn()
        val before = backend.received().size
        val (main, _) = mineTab()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        fun badge() = main.supportFragmentManager.fragments.firstOrNull { it is MineFragment }?.view
            ?.findViewById<TextView>(R.id.tv_new_update_count)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()
        fun reopenMineTab() = tabs.getTabAt(0)!!.select().also { tabs.getTabAt(3)!!.select() }
        // Seeded: 8 unread messages and a classmate's new question in his course.
        waitUntil("counts") { badge() == "9" }
        // The seeded newest release is the app's own: once the words are asked after it, no prompt.
        waitUntil("words asked") { backend.received().drop(before).any { it.path() == "stu/language" } }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it is AlertDialog })

        val msg = JsonObject().apply {
            addProperty("msgId", "msg-900"); addProperty("msgTitle", "作业"); addProperty("msgContent", "请交作业")
            addProperty("msgDate", System.currentTimeMillis()); addProperty("msgFromId", "tea-2001")
            addProperty("msgFromType", "teacher"); addProperty("msgToId", "stu-1001"); addProperty("msgToType", "student")
            addProperty("msgRead", 0); add("resList", JsonArray())
        }
        val answer = JsonObject().apply {
            addProperty("syscourseAskId", "ask-900"); addProperty("teachSchemeDetailId", "tsd-501")
            addProperty("syscourseUser", "tea-2001"); addProperty("userType", "teacher"); addProperty("syscourseAskContent", "见第三课")
            addProperty("syscourseAskDate", "2099-01-01 08:00"); addProperty("syscourseAskLevel", 2)
            addProperty("syscourseAskRoot", "ask-3"); addProperty("syscourseAskPid", "ask-3")
        }
        val release = JsonObject().apply {
            addProperty("appTypeCode", "student"); addProperty("appOsType", "android"); addProperty("appVersion", 160)
            addProperty("appUpRemark", "2.6.2"); addProperty("appBallPath", "download/student-2.6.2.apk")
            addProperty("lanEntryVersion", 1); addProperty("updateMark", 0)
        }
        try {
            backend.collection("messages").add(msg)
            reopenMineTab()
            waitUntil("message counted") { badge() == "10" }
            backend.collection("sysCourseAsks").add(answer)
            reopenMineTab()
            waitUntil("answer counted") { badge() == "11" }

            backend.collection("appReleases").add(release)
            val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            waitUntil("update prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
            val prompt = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("2.6.2", prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitUntil("package opened") { shadowOf(next).peekNextStartedActivity() != null }
            val open = shadowOf(next).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, open.action)
            assertEquals(backend.baseUrl() + "download/student-2.6.2.apk", open.dataString)
        } finally {
            backend.collection("messages").remove(msg)
            backend.collection("sysCourseAsks").remove(answer)
            backend.collection("appReleases").remove(release)
        }
    }

    private fun classPage(activity: FragmentActivity): View {
        waitUntil("class page") { activity.supportFragmentManager.fragments.any { it is MyClassFragment && it.view != null } }
        return activity.supportFragmentManager.fragments.first { it is MyClassFragment }.requireView()
    }

    private fun names(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        text(list.findViewHolderForAdapterPosition(it)!!.itemView, R.id.name_text)
    }

    @Test
    fun myClassShowsATabPerClassWithTeachersAndClassmates() {
        signIn()
        val classes = Robolectric.buildActivity(MyClassActivity::class.java).setup().get()
        val tabs = classes.findViewById<TabLayout>(R.id.tab_layout)
        waitUntil("classes") { tabs.tabCount == 2 }
        assertEquals(listOf("汉语初级一班", "汉语口语提高班"), (0 until 2).map { tabs.getTabAt(it)!!.text.toString() })
        val page = classPage(classes)
        val teachers = page.findViewById<RecyclerView>(R.id.teacher_list)
        val classmates = page.findViewById<RecyclerView>(R.id.classmate_list)
        waitUntil("members") { teachers.adapter?.itemCount == 2 && classmates.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("张老师", "John Smith"), names(teachers))
        assertEquals(listOf("王芳", "艾玛"), names(classmates))
        assertEquals(View.GONE, page.findViewById<View>(R.id.more_teacher_button).visibility)

        teachers.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val teacher = follow(classes, MyTeacherInfoActivity::class.java)
        waitUntil("teacher") { text(teacher.window.decorView, R.id.tv_teacher_name) == "张老师" }
        assertEquals("teacher01", text(teacher.window.decorView, R.id.tv_first_value))
        assertEquals("zhang@school.example", text(teacher.window.decorView, R.id.tv_email_value))
        assertEquals("汉语综合", text(teacher.window.decorView, R.id.tv_second_value))

        classmates.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val mate = follow(classes, MyClassInfoActivity::class.java)
        waitUntil("classmate") { text(mate.window.decorView, R.id.tv_first_value) == "艾玛" }
        assertEquals("student02", text(mate.window.decorView, R.id.tv_login_name_value))
        assertEquals("Emma Brown", text(mate.window.decorView, R.id.tv_english_name_value))
        assertEquals("英语", text(mate.window.decorView, R.id.tv_second_value))
    }

    @Test
    fun moreThanNineClassmatesShowNineAndMoreOpensTheWholeList() {
        val cls = backend.find("classes", "classId", "cls-3001")
        val ids = cls.getAsJsonArray("stuIds").deepCopy()
        val added = ArrayList<JsonObject>()
        try {
            for (i in 1..10) {
                val s = JsonObject()
                s.addProperty("stuId", "stu-90$i"); s.addProperty("stuLoginname", "extra$i"); s.addProperty("stuCnname", "同学$i")
                s.addProperty("schoolId", "sch-001")
                backend.collection("students").add(s); added += s
                cls.getAsJsonArray("stuIds").add("stu-90$i")
            }
            signIn()
            val classes = Robolectric.buildActivity(MyClassActivity::class.java).setup().get()
            val page = classPage(classes)
            val classmates = page.findViewById<RecyclerView>(R.id.classmate_list)
            waitUntil("classmates") { classmates.adapter?.itemCount == 9 }
            val more = page.findViewById<View>(R.id.more_classmate_button)
            assertEquals(View.VISIBLE, more.visibility)
            more.performClick()
            val intent = shadowOf(classes).nextStartedActivity
            assertEquals(12, intent.getParcelableArrayListExtra("data", StudentInfoBean::class.java)!!.size)
            val list = Robolectric.buildActivity(MyClassListActivity::class.java, intent).setup().get()
            val rv: RecyclerView = list.window.decorView.findViewById(R.id.recycler_view)
            assertEquals(12, rv.adapter!!.itemCount)
            waitUntil("rows") { rv.findViewHolderForAdapterPosition(0) != null }
            rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertEquals(MyClassInfoActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        } finally {
            cls.add("stuIds", ids)
            added.forEach { backend.collection("students").remove(it) }
        }
    }
}

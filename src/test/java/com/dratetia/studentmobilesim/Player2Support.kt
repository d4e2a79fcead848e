package com.dratetia.studentmobilesim

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.data.bean.TokenBean
import com.dratetia.studentmobilesim.index.player.TangCoursePlayerActivity
import com.dratetia.studentmobilesim.index.player.TangCoursePlayerFragment
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.UserSession
import java.io.File
import java.time.Duration

// Helpers of the players' tests (Player2Test, Player2CourseTest).

private val http = OkHttpClient()

/** Signs the student in at the stand-in and keeps the session the way the login screen does. */
fun signInAtBackend(name: String = "student01", pwd: String = "Study2024") {
    val body = FormBody.Builder().add("username", name).add("password", pwd).add("userType", "student").build()
    val json = http.newCall(Request.Builder().url(backend.baseUrl() + "token/getToken").post(body).build()).execute()
        .use { JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonObject("data") }
    UserSession.saveToken(TokenBean(accessToken = json["accessToken"].asString, refreshToken = json["refreshToken"].asString,
        stuId = json["stuId"].asString, expiresIn = 7200, stuLoginname = name))
}

/** Saves a file the stand-in hosts into the given file, as a download does. */
fun downloadFromBackend(key: String, into: File): File {
    into.parentFile!!.mkdirs()
    http.newCall(Request.Builder().url(backend.ossBaseUrl() + key).build()).execute().use { into.writeBytes(it.body!!.bytes()) }
    return into
}

/** Lets the app's clock run (the players play on it) until the condition holds; fails after 20 s of real time. */
fun playUntil(what: String, stepMs: Long = 20, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(3)
    }
}

/** The course player's fragment once the video is ready (its length shown). */
fun courseVideoReady(activity: TangCoursePlayerActivity): TangCoursePlayerFragment {
    playUntil("course video ready") {
        (activity.supportFragmentManager.findFragmentById(R.id.main_browse_fragment) as? TangCoursePlayerFragment)
            ?.let { it.binding.tvDuration.text.toString() != "00:00" } == true
    }
    return activity.supportFragmentManager.findFragmentById(R.id.main_browse_fragment) as TangCoursePlayerFragment
}

/** The playDesc of every progress report the stand-in received for this video or resource. */
fun progressReports(resId: String): List<String> = backend.received()
    .filter { it.path() == "sysCourse/saveVideoProgress" && it.fields()["resId"] == resId }
    .map { it.fields()["playDesc"]!! }

/** Lays a list out and taps the row whose title reads the text. */
fun clickRow(list: RecyclerView, text: String) {
    layOut(list, 400, 800)
    (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title).text.toString() == text }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun layOut(view: View, width: Int, height: Int) {
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, width, height)
}

/** Screens a test opens; closed after it, so their players stop and they leave the event bus. */
class OpenedScreens {
    private val opened = ArrayList<ActivityController<*>>()

    fun <A : Activity> open(cls: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    fun close(activity: Activity) {
        opened.first { it.get() === activity }.also { opened.remove(it) }.pause().stop().destroy()
    }

    fun closeAll() {
        opened.forEach { it.pause().stop().destroy() }
        opened.clear()
    }
}

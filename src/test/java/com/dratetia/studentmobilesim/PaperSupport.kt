package com.dratetia.studentmobilesim

import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.UserSession
import java.time.Duration

/** Steps the paper tests share. */
object PaperSupport {
    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    /** Signs a seeded student in through the login screen. */
    fun signIn(name: String = "student01", pwd: String = "Study2024") {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_username).setText(name)
        activity.findViewById<EditText>(R.id.et_password).setText(pwd)
        activity.findViewById<CompoundButton>(R.id.cb_agree).isChecked = true
        activity.findViewById<View>(R.id.btn_login).performClick()
        waitUntil("signed in") { UserSession.getToken().accessToken.isNotEmpty() && shadowOf(activity).peekNextStartedActivity() != null }
        shadowOf(activity).nextStartedActivity
    }

    /** Lets real and looper time pass together (the app's timers read the wall clock and post delays to loopers). */
    fun passTime(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** The host's network is up over Wi-Fi (the app checks the transport before entering a paper). */
    fun networkUp() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Music volume at its maximum, so the listening papers' volume check passes. */
    fun loudEnough() {
        val am = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0)
    }
}

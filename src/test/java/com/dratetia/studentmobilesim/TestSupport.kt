package com.dratetia.studentmobilesim

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.stub.BackendStub
import com.dratetia.studentmobilesim.utils.AppUtils
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.MmkvStore

/** The backend stand-in, started once for the whole test run. */
val backend: BackendStub by lazy { BackendStub.start(0) }

/**
 * Points the app at the backend stand-in the way a person does (DEBUG and API in MMKV, then a new
 * start), on a host whose network is up.
 */
fun useBackend() {
    // A new app process: screens left from an earlier test no longer receive the app's events.
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    // ...and no tap of an earlier test counts against the double-tap guard.
    AppUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(AppUtils, 0L)
    MmkvStore.put("DEBUG", "true")
    MmkvStore.put("API", backend.baseUrl())
    (RuntimeEnvironment.getApplication() as BaseApplication).onCreate()
    val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** Runs the main looper until the condition holds (background work included), or fails after 20 s. */
fun waitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

/** Runs the block with the process exit trapped (the app's restart ends its process); true when it tried to exit. */
@Suppress("DEPRECATION", "removal")
fun trapExit(block: () -> Unit): Boolean {
    class Exit : SecurityException()
    val previous = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
        override fun checkExit(status: Int) = throw Exit()
        override fun checkPermission(perm: java.security.Permission) {}
    })
    try {
        block()
        return false
    } catch (e: Exit) {
        return true
    } finally {
        System.setSecurityManager(previous)
    }
}

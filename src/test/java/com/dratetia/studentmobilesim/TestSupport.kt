package com.dratetia.studentmobilesim

import android.os.Looper
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.stub.BackendStub
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MmkvStore

/** The backend stand-in, started once for the whole test run. */
val backend: BackendStub by lazy { BackendStub.start(0) }

/** Points the app at the backend stand-in the way a person does: DEBUG and API in MMKV, then a new start. */
fun useBackend() {
    MmkvStore.put("DEBUG", "true")
    MmkvStore.put("API", backend.baseUrl())
    (RuntimeEnvironment.getApplication() as BaseApplication).onCreate()
}

/** Runs the main looper until the condition holds (background work included), or fails after 10 s. */
fun waitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

package com.dratetia.studentmobilesim

import android.media.MediaRecorder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/**
 * Stand-in for the device's microphone under Robolectric (there is none on the host): MediaRecorder
 * goes through its states as ShadowMediaRecorder has them, and stopping leaves the take in the
 * output file as a device would, so the app's own recorder code runs end to end.
 */
@Implements(MediaRecorder::class)
class MicrophoneShadow : ShadowMediaRecorder() {

    @Implementation
    override fun stop() {
        super.stop()
        outputPath?.let { File(it).writeBytes(TAKE) }
    }

    companion object {
        /** What a take holds: the start of an MPEG-4 (.m4a) file. */
        val TAKE: ByteArray = byteArrayOf(0, 0, 0, 0x18) + "ftypM4A ".toByteArray() + ByteArray(64) { it.toByte() }
    }
}

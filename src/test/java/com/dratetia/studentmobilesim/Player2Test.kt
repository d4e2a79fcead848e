package com.dratetia.studentmobilesim

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.custom.subtitle.SubTitleParser
import com.dratetia.studentmobilesim.custom.subtitle.SubTitleTimeFormat
import com.dratetia.studentmobilesim.custom.subtitle.SubtitleResult
import com.dratetia.studentmobilesim.data.bean.MP4BaseInfoBean
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.index.player.MP3Activity
import com.dratetia.studentmobilesim.index.player.TangMediaPlayerActivity
import com.dratetia.studentmobilesim.index.player.TangMediaPlayerFragment
import com.dratetia.studentmobilesim.utils.MediaUrl
import com.dratetia.studentmobilesim.utils.TangExoPlayerUtils
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerListener
import java.io.ByteArrayInputStream
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ActivityImageBrowserBinding
import unnamed.ActivityMp3Binding
import unnamed.MmkvStore
import unnamed.UserSession

/** The media player, the audio player and the image browser, and the rules the players rest on. */
@RunWith(RobolectricTestRunner::class)
class Player2Test {

    private val app get() = RuntimeEnvironment.getApplication()
    private val screens = OpenedScreens()

    @Before
    fun setUp() {
        UserSession.clearSession()
        useBackend()
    }

    @After
    fun tearDown() {
        screens.closeAll()
    }

    private fun openMedia(info: MP4BaseInfoBean): Pair<TangMediaPlayerActivity, TangMediaPlayerFragment> {
        val intent = Intent(app, TangMediaPlayerActivity::class.java).putExtra("data", info)
        val activity = screens.open(TangMediaPlayerActivity::class.java, intent)
        playUntil("media ready") {
            (activity.supportFragmentManager.findFragmentById(R.id.media_player) as? TangMediaPlayerFragment)
                ?.let { it.binding.tvTotalTime.text.toString() != "00:00" } == true
        }
        return activity to activity.supportFragmentManager.findFragmentById(R.id.media_player) as TangMediaPlayerFragment
    }

    // ---------------------------------------------------------------- jobs

    /** A course resource plays in the clarities the server has ready; the audio one shows the audio picture. */
    @Test
    fun mediaPlayerPlaysAResourceInItsClarities() {
        signInAtBackend()
        val (activity, fragment) = openMedia(MP4BaseInfoBean(name = "课文朗读视频", resId = "res-201", resFileId = "file-201",
            sysCourseId = "sys-001", menuResourcesId = "mr-201", syscourseMenuId = "menu-11", teachSchemeDetailId = "tsd-1"))
        val b = fragment.binding
        assertEquals("课文朗读视频", b.tvTitle.text.toString())
        assertEquals("01:30", b.tvTotalTime.text.toString())
        assertEquals("720p", b.tvDefinition.text.toString())
        // The transcoding FD copy is not offered.
        assertEquals(listOf("720p", "480p", "audio"), activity.tmPlayerUtils.pathList.map { it.name })
        b.tvDefinition.performClick()
        playUntil("definition panel") { b.rlRightPanel.visibility == View.VISIBLE }
        clickRow(b.rvRightPanel, "audio")
        playUntil("audio copy ready", 100) { activity.tmPlayerUtils.pathIndex == 2 && activity.tmPlayerUtils.isPrepare }
        assertEquals(View.VISIBLE, b.rlAudio.visibility)
        assertEquals(backend.ossBaseUrl() + "media/res-201-audio.mp3", activity.tmPlayerUtils.pathInfo.url)
    }

    /** A downloaded file plays without the server; leaving keeps its position on the device and closes the player. */
    @Test
    fun mediaPlayerPlaysADownloadedFileAndKeepsItsPosition() {
        val file = downloadFromBackend("media/res-202.mp3", File(app.filesDir, "download/生词表音频.mp3"))
        val (activity, fragment) = openMedia(MP4BaseInfoBean(name = "生词表音频", path = file.absolutePath))
        assertEquals("00:45", fragment.binding.tvTotalTime.text.toString())
        assertEquals(View.GONE, fragment.binding.ivLock.visibility)
        playUntil("playing", 200) { activity.tmPlayerUtils.videoProgress >= 7000 }
        fragment.binding.ivBack.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(7, MmkvStore.mmkv.getInt("com.dratetia.save.native.progress", 0))
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
    }

    /** The audio player plays a file, seeks where the bar is dropped and pauses. */
    @Test
    fun audioPlayerPlaysSeeksAndPauses() {
        val intent = Intent(app, MP3Activity::class.java).putExtra("name", "生词表音频").putExtra("path", backend.ossBaseUrl() + "media/res-202.mp3")
        val activity = screens.open(MP3Activity::class.java, intent)
        val b = activity.getBinding() as ActivityMp3Binding
        playUntil("audio ready") { b.songTotalDurationLabel.text.toString() == "00:00:45" }
        assertEquals("生词表音频", activity.findViewById<TextView>(R.id.after_tv_title).text.toString())

        val listener = shadowOf(b.playMe).onSeekBarChangeListener
        listener.onStartTrackingTouch(b.playMe)
        b.playMe.progress = 30_000
        listener.onProgressChanged(b.playMe, 30_000, true)
        listener.onStopTrackingTouch(b.playMe)
        playUntil("seeked to 30 s", 100) { b.songCurrentDurationLabel.text.toString() == "00:00:30" }

        b.ivPlay.performClick()
        val at = b.playMe.progress
        playUntil("a while", 500) { true }
        assertEquals(at, b.playMe.progress)
    }

    /** The image browser opens on the given picture and counts the pages. */
    @Test
    fun imageBrowserShowsThePictureAndItsNumber() {
        val urls = arrayListOf(1, 2, 3).map { backend.ossBaseUrl() + "ppt/course-101-$it.png" }
        val intent = Intent(app, ImageBrowserActivity::class.java).putStringArrayListExtra("imagedata", ArrayList(urls)).putExtra("imagepos", 1)
        val activity = screens.open(ImageBrowserActivity::class.java, intent)
        val b = activity.getBinding() as ActivityImageBrowserBinding
        assertEquals(1, b.vpAlbumPic.currentItem)
        assertEquals("2 / 3", b.tvNum.text.toString())
        b.vpAlbumPic.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3 / 3", b.tvNum.text.toString())
    }

    // ---------------------------------------------------------------- rules

    /**
     * Seeking (and speeds above 1.0X) stay locked until 90 % is watched: then seeking opens,
     * "播放完成" reaches the server, and the server lets the next play seek freely.
     */
    @Test
    fun seekLockOpensAt90PercentAndTheServerKeepsIt() {
        signInAtBackend("student02", "Learn2024")
        val info = MP4BaseInfoBean(name = "生词表音频", resId = "res-202", resFileId = "file-202", sysCourseId = "sys-002",
            menuResourcesId = "mr-202", syscourseMenuId = "menu-12", teachSchemeDetailId = "tsd-2")
        val (activity, fragment) = openMedia(info)
        assertEquals(View.VISIBLE, fragment.binding.ivLock.visibility)
        assertFalse(fragment.binding.sbProgress.isEnabled)
        assertEquals(3, fragment.mulAdapter.itemCount)
        playUntil("89 %", 500) { activity.tmPlayerUtils.videoProgress >= 39_500 }
        assertTrue(activity.tmPlayerUtils.isLock)
        playUntil("90 %", 500) { !activity.tmPlayerUtils.isLock }
        assertTrue(fragment.binding.sbProgress.isEnabled)
        assertEquals(View.GONE, fragment.binding.ivLock.visibility)
        playUntil("finish reported") { progressReports("res-202").any { it.startsWith("播放完成") } }
        // Progress went to the server once 30 s had passed since the last report.
        assertTrue(progressReports("res-202").any { it.startsWith("进度: 30/45") })
        screens.close(activity)

        val (_, again) = openMedia(info)
        assertEquals(View.GONE, again.binding.ivLock.visibility)
        assertTrue(again.binding.sbProgress.isEnabled)
        assertEquals(6, again.mulAdapter.itemCount)
    }

    /** Without an answer from the server about the play status, seeking is locked. */
    @Test
    fun seekLockHoldsWhenTheServerCannotBeReached() {
        signInAtBackend()
        MmkvStore.put("API", "http://127.0.0.1:9/")
        (app as BaseApplication).onCreate()
        val file = downloadFromBackend("media/res-202.mp3", File(app.filesDir, "res.mp3"))
        val (activity, fragment) = openMedia(MP4BaseInfoBean(name = "生词表音频", path = file.absolutePath, sysCourseId = "sys-001", resId = ""))
        assertTrue(activity.tmPlayerUtils.isLock)
        assertEquals(View.VISIBLE, fragment.binding.ivLock.visibility)
    }

    /** A source ready before the screen listens still reports its preparation to the screen. */
    @Test
    fun preparedIsReportedToAListenerSetLater() {
        val player = TangExoPlayerUtils(app)
        player.setDataSource(arrayListOf(MediaUrl("", "", backend.ossBaseUrl() + "media/course-102.mp3")))
        playUntil("prepared") { player.isPrepare }
        var duration = -1L
        player.setMPListener(object : VideoMediaPlayerListener {
            override fun onPrepared(totalDuration: Long, definition: String) { duration = totalDuration }
            override fun onCompletion() {}
            override fun onError(errorCode: Int) {}
            override fun showProgress(position: Long) {}
        })
        assertEquals(60_000L, duration)
        player.destroy()
    }

    /** SRT and VTT files are told apart and parsed; tags, notes and empty cues are dropped. */
    @Test
    fun subtitleParserReadsSrtAndVtt() {
        val srt = "1\n00:00:01,000 --> 00:00:04,000\n<i>同学们好</i> {\\an8}\n\n2\n00:00:05,000 --> 00:00:05,000\n零长度\n\n" +
            "x\n00:00:06,000 --> 00:00:07,000\n无序号\n\n3\r\n00:01:00,500 --> 00:01:02,000\r\n第二行\r\n"
        val s = SubTitleParser().parse(ByteArrayInputStream(srt.toByteArray()))!!
        assertEquals(2, s.size())
        assertEquals(SubtitleResult("同学们好", 4001), s.getByMinsOptimized(1000))
        val vtt = "\uFEFFWEBVTT\n\nNOTE skipped\n\n1\n00:00:01.000 --> 00:00:02.000 align:start\n<00:00:01.500><c.red>Hi</c> there\nsecond line\n\n" +
            "00:00:03.000 --> 00:00:04.000\n<b></b>\n"
        val v = SubTitleParser().parse(ByteArrayInputStream(vtt.toByteArray()))!!
        assertEquals(1, v.size())
        assertEquals("Hi there\nsecond line", v.getByMinsOptimized(1500).subtitle)
        // An SRT file saved with a byte order mark keeps its first cue; VTT times may leave out the hours.
        assertEquals(1, SubTitleParser().parse(ByteArrayInputStream("\uFEFF1\n00:00:01,000 --> 00:00:02,000\nA\n".toByteArray()))!!.size())
        assertEquals("A", SubTitleParser().parse(ByteArrayInputStream("WEBVTT\n\n00:01.000 --> 00:02.000\nA\n".toByteArray()))!!.getByMinsOptimized(1500).subtitle)
        // Neither format: read as VTT, which needs its header.
        assertNull(SubTitleParser().parse(ByteArrayInputStream("just text".toByteArray())))
        // The file's extension decides over the content.
        assertNull(SubTitleParser().parse(ByteArrayInputStream(srt.toByteArray()), "http://h/a.vtt"))
        assertEquals(3_723_500L, SubTitleTimeFormat.parseToMillis("01:02:03,5"))
        assertEquals(0L, SubTitleTimeFormat.parseToMillis("02:03"))
    }

    /** The text at a time: the cue covering it (end included) and when it changes next; between cues, nothing until the next start. */
    @Test
    fun subtitleTimeLookup() {
        val srt = "1\n00:00:01,000 --> 00:00:04,000\nA\n\n2\n00:00:03,500 --> 00:00:06,000\nB\n\n3\n00:00:10,000 --> 00:00:11,000\nC\n"
        val s = SubTitleParser().parse(ByteArrayInputStream(srt.toByteArray()))!!
        assertEquals(SubtitleResult("", 1000), s.getByMinsOptimized(0))
        assertEquals(SubtitleResult("A", 3500), s.getByMinsOptimized(2000))
        assertEquals(SubtitleResult("B", 6001), s.getByMinsOptimized(3500))
        assertEquals(SubtitleResult("B", 6001), s.getByMinsOptimized(6000))
        assertEquals(SubtitleResult("", 10_000), s.getByMinsOptimized(6001))
        assertEquals(SubtitleResult("C", 11_001), s.getByMinsOptimized(11_000))
        assertEquals(SubtitleResult("", -1), s.getByMinsOptimized(12_000))
        s.clear()
        assertEquals(SubtitleResult("", -1), s.getByMinsOptimized(2000))
    }
}

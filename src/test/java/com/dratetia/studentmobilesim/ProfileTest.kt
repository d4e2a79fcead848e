package com.dratetia.studentmobilesim

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.index.mine.FileManageActivity
import com.dratetia.studentmobilesim.index.mine.headportrait.ClipImageActivity
import com.dratetia.studentmobilesim.index.mine.headportrait.ClipViewLayout
import com.dratetia.studentmobilesim.index.mine.headportrait.FreeClipImageActivity
import com.dratetia.studentmobilesim.index.mine.headportrait.FreeClipViewLayout
import com.dratetia.studentmobilesim.index.mine.personal.InputTextActivity
import com.dratetia.studentmobilesim.index.mine.personal.PersonalProfileActivity
import com.dratetia.studentmobilesim.index.mine.personal.SetContinentActivity
import com.dratetia.studentmobilesim.index.mine.personal.SetCountryActivity
import com.dratetia.studentmobilesim.index.mine.personal.SetLanguageActivity
import com.dratetia.studentmobilesim.index.player.MP3Activity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.CropFreeImageContract
import com.dratetia.studentmobilesim.utils.download.DownloadService
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.MmkvStore
import unnamed.OssUploader
import unnamed.StudentRepository2
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        UserSession.clearSession()
        useBackend()
        FileManageActivity.selectMode = false
        linkAppFolders()
        // FileProvider keeps the folders of the first context it saw; this test's are others.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        File(Constant.filePath).listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * Constant fixes the app's folders (files/tce, cache/tce) once, when the class is first loaded,
     * as on a device; Robolectric gives every test a data directory of its own, so the folders fixed
     * by an earlier test are linked to this test's.
     */
    private fun linkAppFolders() {
        for ((fixed, actual) in listOf(Constant.filePath to File(app.filesDir, "tce"), Constant.cachePath to File(app.cacheDir, "tce"))) {
            actual.mkdirs()
            val link = File(fixed).toPath()
            if (File(fixed).canonicalPath == actual.canonicalPath) continue
            if (Files.isSymbolicLink(link)) Files.delete(link) else File(fixed).deleteRecursively()
            link.parent.toFile().mkdirs()
            Files.createSymbolicLink(link, actual.toPath())
        }
    }

    /** Like waitUntil, letting the main looper's clock run, for work posted with a delay. */
    private fun waitWithClock(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(10)
        }
    }

    /** Signs the student in the way the login screen does (StudentRepository2.login). */
    private fun signIn(name: String = "student01", pwd: String = "Study2024") {
        assertEquals(200, runBlocking { StudentRepository2().login(name, pwd) }.code)
    }

    private fun student(stuId: String = "stu-1001") = backend.find("students", "stuId", stuId)!!

    private fun openProfile(): PersonalProfileActivity =
        Robolectric.buildActivity(PersonalProfileActivity::class.java).setup().get()

    /** Starts, the way the app did, the activity the given one asked for. */
    private inline fun <reified T : Activity> follow(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun rows(activity: Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("list") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rowWithText(activity: Activity, text: String): View =
        rows(activity).first { it.findViewById<TextView>(R.id.text_view).text == text }

    private fun awaitToast(text: String) = waitUntil("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    // ---------------------------------------------------------------- personal profile

    @Test
    fun profileShowsTheStudentAndSavesAnEditedName() {
        signIn()
        val profile = openProfile()
        assertEquals("李明", profile.findViewById<TextView>(R.id.cn_name_view).text)
        assertEquals("student01", profile.findViewById<TextView>(R.id.login_name_view).text)
        assertEquals("中国", profile.findViewById<TextView>(R.id.nationality_view).text)
        assertEquals("中文", profile.findViewById<TextView>(R.id.language_view).text)

        profile.findViewById<View>(R.id.chinese_name_layout).performClick()
        val input = follow<InputTextActivity>(profile)
        assertEquals("李明", input.findViewById<EditText>(R.id.input_text).text.toString())
        input.findViewById<EditText>(R.id.input_text).setText("李小明")
        input.findViewById<View>(R.id.rightTextView).performClick()
        awaitToast("修改成功")

        assertEquals("李小明", student().get("stuCnname").asString)
        val shown = follow<PersonalProfileActivity>(input)
        assertEquals("李小明", shown.findViewById<TextView>(R.id.cn_name_view).text)
    }

    @Test
    fun nationalityIsPickedByContinentThenCountry() {
        signIn()
        val profile = openProfile()
        profile.findViewById<View>(R.id.nationality_layout).performClick()
        val continents = follow<SetContinentActivity>(profile)
        rowWithText(continents, "欧洲").performClick()
        val countries = follow<SetCountryActivity>(continents)
        rowWithText(countries, "法国").performClick()
        countries.findViewById<View>(R.id.textViewTitleBar2).performClick()
        awaitToast("修改成功")

        assertEquals("FR", student().get("nationCode").asString)
        assertEquals("欧洲", student().get("continentNameCn").asString)
        assertEquals("法国", follow<PersonalProfileActivity>(countries).findViewById<TextView>(R.id.nationality_view).text)
    }

    @Test
    fun motherTongueIsPickedFromTheLanguageList() {
        signIn()
        val profile = openProfile()
        profile.findViewById<View>(R.id.language_layout).performClick()
        val languages = follow<SetLanguageActivity>(profile)
        rowWithText(languages, "英语").performClick()
        languages.findViewById<View>(R.id.textViewTitleBar2).performClick()
        waitUntil("saved") { shadowOf(languages).peekNextStartedActivity() != null }
        assertEquals("en", student().get("lanCode").asString)
        assertEquals("英语", follow<PersonalProfileActivity>(languages).findViewById<TextView>(R.id.language_view).text)
    }

    @Test
    fun editsTheServerOrTheScreenRefuseAreNotSaved() {
        signIn()
        val profile = openProfile()
        // A certificate number another student holds: the server answers 7017.
        profile.findViewById<View>(R.id.name_layout).performClick()
        val cert = follow<InputTextActivity>(profile)
        cert.findViewById<EditText>(R.id.input_text).setText("P98765432")
        cert.findViewById<View>(R.id.rightTextView).performClick()
        awaitToast("该护照号/证件号已被注册")
        assertEquals("E12345678", student().get("stuCertNumber").asString)

        // A malformed e-mail and an empty name are refused on the screen and never sent.
        val before = backend.received().size
        profile.findViewById<View>(R.id.email_layout).performClick()
        val email = follow<InputTextActivity>(profile)
        email.findViewById<EditText>(R.id.input_text).setText("not-an-email")
        email.findViewById<View>(R.id.rightTextView).performClick()
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast())
        email.findViewById<View>(R.id.clearButton).performClick()
        email.findViewById<View>(R.id.rightTextView).performClick()
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals(before, backend.received().size)
    }

    // ---------------------------------------------------------------- avatar

    /** A picture in the app's cache, as the gallery would hand one over. */
    private fun picture(width: Int = 600, height: Int = 400): Uri {
        val file = File(app.cacheDir, "gallery_${System.nanoTime()}.png")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xFF3366CC.toInt())
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Crops in ClipImageActivity what the profile sent there, and hands the result back. */
    private fun cropAndReturn(profile: PersonalProfileActivity): Intent? {
        val cropIntent = shadowOf(profile).nextStartedActivity
        assertEquals(ClipImageActivity::class.java.name, cropIntent.component!!.className)
        val crop = Robolectric.buildActivity(ClipImageActivity::class.java, cropIntent).setup().visible().get()
        waitUntil("image in the crop frame") { crop.findViewById<ClipViewLayout>(R.id.clip_view_layout).bitmap != null }
        crop.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(crop.isFinishing)
        val result = shadowOf(crop).resultIntent
        shadowOf(profile).receiveResult(cropIntent, shadowOf(crop).resultCode, result)
        return result
    }

    private fun pickFromAlbum(profile: PersonalProfileActivity, picture: Uri) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        profile.findViewById<View>(R.id.avatar_set_view).performClick()
        val sheet = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(sheet.listView).performItemClick(0)
        val pick = shadowOf(profile).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture))
    }

    @Test
    fun avatarIsCroppedUploadedToOssAndSaved() {
        signIn()
        val profile = openProfile()
        pickFromAlbum(profile, picture())
        val cropped = cropAndReturn(profile)!!.getParcelableExtra<Uri>("extra_result_uri")!!
        awaitToast("修改成功")

        val put = backend.received().last { it.method() == "PUT" }
        val key = put.path().removePrefix("oss/")
        assertTrue(key, Regex("stu-1001/android/student/Avatar/\\d+_[0-9a-f]{8}\\.jpg").matches(key))
        assertTrue(File(cropped.path!!).readBytes().contentEquals(backend.ossObject(key)))
        assertEquals(backend.ossBaseUrl() + key, student().get("stuHeadimg").asString)
    }

    @Test
    fun cropIsASquareOfTheFrameAndCancellingUploadsNothing() {
        signIn()
        val profile = openProfile()
        pickFromAlbum(profile, picture(800, 500))
        val cropIntent = shadowOf(profile).nextStartedActivity
        val crop = Robolectric.buildActivity(ClipImageActivity::class.java, cropIntent).setup().visible().get()
        val layout = crop.findViewById<ClipViewLayout>(R.id.clip_view_layout)
        waitUntil("image in the crop frame") { layout.bitmap != null }
        val clipped = layout.clip()!!
        assertEquals(clipped.width, clipped.height)
        assertTrue(clipped.width > 0)

        val uploads = backend.received().count { it.method() == "PUT" }
        crop.findViewById<View>(R.id.btn_cancel).performClick()
        shadowOf(profile).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        assertEquals("裁剪已取消", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(uploads, backend.received().count { it.method() == "PUT" })
    }

    @Test
    fun freeCropReturnsTheFramedPartAsAFile() {
        val intent = CropFreeImageContract().createIntent(app, picture(700, 500))
        val crop = Robolectric.buildActivity(FreeClipImageActivity::class.java, intent).setup().visible().get()
        val layout = crop.findViewById<FreeClipViewLayout>(R.id.clip_view_layout)
        waitUntil("image in the crop frame") { layout.bitmap != null }
        crop.findViewById<View>(R.id.btn_confirm).performClick()
        val result = CropFreeImageContract().parseResult(shadowOf(crop).resultCode, shadowOf(crop).resultIntent)!!
        val saved = BitmapFactory.decodeFile(result.path)
        assertTrue(saved.width in 1..layout.width && saved.height in 1..layout.height)
    }

    @Test
    fun cameraPhotoGoesToTheCropThroughTheAppsFileProvider() {
        signIn()
        val profile = openProfile()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        profile.findViewById<View>(R.id.avatar_set_view).performClick()
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(1)
        val capture = shadowOf(profile).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.dratetia.studentmobilesim.provider", output.authority)
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null)
        val cropIntent = shadowOf(profile).nextStartedActivity
        assertEquals(ClipImageActivity::class.java.name, cropIntent.component!!.className)
        assertEquals(output, cropIntent.getParcelableExtra<Uri>("extra_image_uri"))
    }

    @Test
    fun ossKeysAreThePerStudentFolderWithTimeAndAShortId() {
        signIn()
        val uploader = OssUploader()
        val sts = runBlocking { uploader.fetchStsData() }
        assertEquals(backend.ossBaseUrl(), sts.endpoint)
        val dir = File(app.cacheDir, "keys").apply { mkdirs() }
        val withExt = File(dir, "a.m4a").apply { writeText("audio") }
        val noExt = File(dir, "notes").apply { writeText("text") }
        runBlocking { uploader.uploadFile(withExt.path, "Audio") { sts }!!.waitUntilFinished() }
        runBlocking { uploader.uploadFile(noExt.path, "File") { sts }!!.waitUntilFinished() }
        val keys = backend.received().filter { it.method() == "PUT" }.takeLast(2).map { it.path().removePrefix("oss/") }
        assertTrue(keys[0], Regex("stu-1001/android/student/Audio/\\d+_[0-9a-f]{8}\\.m4a").matches(keys[0]))
        assertTrue(keys[1], Regex("stu-1001/android/student/File/\\d+_[0-9a-f]{8}").matches(keys[1]))
        assertEquals("text", String(backend.ossObject(keys[1])!!))
        // An empty path uploads nothing.
        assertNull(runBlocking { uploader.uploadFile("", "File") { sts } })
    }

    @Test
    fun failedUploadTellsTheStudentAndKeepsTheOldAvatar() {
        signIn()
        backend.find("stsProducts", "product", "OSS")!!.addProperty("maxObjectBytes", 16)
        try {
            val profile = openProfile()
            pickFromAlbum(profile, picture())
            cropAndReturn(profile)
            awaitToast("修改失败")
            assertEquals("", student().get("stuHeadimg").asString)
        } finally {
            backend.find("stsProducts", "product", "OSS")!!.addProperty("maxObjectBytes", 5242880)
        }
    }

    // ---------------------------------------------------------------- file manager

    private fun downloaded(vararg names: String) {
        val dir = File(Constant.filePath).apply { mkdirs() }
        for (n in names) File(dir, n).writeText("content of $n")
    }

    private fun openFiles(): FileManageActivity =
        Robolectric.buildActivity(FileManageActivity::class.java).setup().get()

    private fun fileRows(files: FileManageActivity): List<View> {
        val list = files.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(files: FileManageActivity) = fileRows(files).map { it.findViewById<TextView>(R.id.name_text).text.toString() }.sorted()

    private fun row(files: FileManageActivity, name: String) = fileRows(files).first { it.findViewById<TextView>(R.id.name_text).text == name }

    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fileManagerListsDownloadsByTypeAndActsOnRows() {
        downloaded("lesson.pdf", "board.png", "listening.mp3", "data.xyz", "partial.pdf.tem")
        val files = openFiles()
        assertEquals(listOf("board.png", "data.xyz", "lesson.pdf", "listening.mp3"), names(files))
        assertEquals("全部 (4)", files.findViewById<RadioButton>(R.id.chip_all).text)
        assertEquals("文档 (1)", files.findViewById<RadioButton>(R.id.chip_document).text)
        assertEquals("其他 (1)", files.findViewById<RadioButton>(R.id.chip_other).text)
        assertEquals(View.GONE, files.findViewById<RadioButton>(R.id.chip_video).visibility)

        files.findViewById<RadioButton>(R.id.chip_image).performClick()
        assertEquals(listOf("board.png"), names(files))
        files.findViewById<RadioButton>(R.id.chip_all).performClick()

        // Tapping a row opens it in the app's own player.
        row(files, "listening.mp3").findViewById<View>(R.id.file_item).performClick()
        val play = shadowOf(files).nextStartedActivity
        assertEquals(MP3Activity::class.java.name, play.component!!.className)
        assertEquals(File(Constant.filePath, "listening.mp3").absolutePath, play.getStringExtra("path"))

        // The row's delete button asks, then deletes the file and recounts.
        row(files, "data.xyz").findViewById<View>(R.id.delete_file).performClick()
        confirmDialog()
        assertFalse(File(Constant.filePath, "data.xyz").exists())
        assertEquals("全部 (3)", files.findViewById<RadioButton>(R.id.chip_all).text)
        assertEquals(View.GONE, files.findViewById<RadioButton>(R.id.chip_other).visibility)

        // Export copies the file into Downloads/Dratetia through MediaStore and says where.
        val mediaStore = Robolectric.setupContentProvider(MediaStoreDownloads::class.java, MediaStore.AUTHORITY)
        row(files, "lesson.pdf").findViewById<View>(R.id.zipFile).performClick()
        val exported = mediaStore.rows.single()
        assertEquals("lesson.pdf", exported.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("application/pdf", exported.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals("Download/Dratetia", exported.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("content of lesson.pdf", mediaStore.files.single().readText())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(files.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.endsWith("Download/Dratetia"))
    }

    @Test
    fun longPressSelectsFilesAndTheTitleButtonDeletesThem() {
        downloaded("a.pdf", "b.pdf", "c.pdf")
        val files = openFiles()
        row(files, "a.pdf").findViewById<View>(R.id.file_item).performLongClick()
        assertTrue(FileManageActivity.selectMode)
        assertEquals(View.VISIBLE, files.findViewById<View>(R.id.delete).visibility)
        row(files, "a.pdf").findViewById<View>(R.id.file_item).performClick()
        row(files, "c.pdf").findViewById<View>(R.id.file_item).performClick()
        assertTrue(row(files, "c.pdf").findViewById<android.widget.CheckBox>(R.id.check_box).isChecked)
        assertNull(shadowOf(files).peekNextStartedActivity())

        files.findViewById<View>(R.id.delete).performClick()
        confirmDialog()
        assertEquals(listOf("b.pdf"), names(files))
        // Back leaves select mode before it leaves the screen.
        files.onBackPressedDispatcher.onBackPressed()
        assertFalse(FileManageActivity.selectMode)
        assertFalse(files.isFinishing)
    }

    // ---------------------------------------------------------------- downloads

    /** Runs the download service the way the system would for the start request the app made. */
    private fun runDownloadService(): DownloadService {
        val start = shadowOf(app).nextStartedService
        assertEquals(DownloadService::class.java.name, start.component!!.className)
        val controller = Robolectric.buildService(DownloadService::class.java, start).create().startCommand(0, 1)
        return controller.get()
    }

    @Test
    fun downloadFetchesIntoTheFilesFolderNotifiesAndShowsInTheFileManager() {
        val files = openFiles()
        val url = backend.ossBaseUrl() + "res/sch-001/handout-unit1.pdf"
        AppUtils.downloadFile(files, url, "unit1-handout")
        assertEquals("下载中", ShadowToast.getTextOfLatestToast())
        val service = runDownloadService()
        val saved = File(Constant.filePath, "unit1-handout.pdf")
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        waitWithClock("finished notification") {
            shadowOf(manager).allNotifications.any { shadowOf(it).contentTitle == "unit1-handout.pdf" && it.actions?.size == 2 }
        }
        assertTrue(String(saved.readBytes()).startsWith("%PDF-1.4"))
        assertFalse(File(Constant.filePath, "unit1-handout.pdf.tem").exists())
        val done = shadowOf(manager).allNotifications.first { shadowOf(it).contentTitle == "unit1-handout.pdf" }
        val open = shadowOf(done.actions[0].actionIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
        assertEquals("com.dratetia.studentmobilesim.provider", open.data!!.authority)

        files.update()
        assertEquals(listOf("unit1-handout.pdf"), names(files))
        service.stopSelf()
    }

    @Test
    fun downloadOfANameAlreadyTakenIsRenamedAndASecondDownloadOfTheUrlIsNotMade() {
        downloaded("vocabulary.txt")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = backend.ossBaseUrl() + "res/sch-001/vocabulary-unit1.txt"
        AppUtils.downloadFile(activity, url, "vocabulary")
        runDownloadService()
        val renamed = File(Constant.filePath, "vocabulary(1).txt")
        waitWithClock("download") { renamed.exists() }
        assertEquals("content of vocabulary.txt", File(Constant.filePath, "vocabulary.txt").readText())
        assertTrue(renamed.readText().startsWith("你好"))

        val requests = backend.received().count { it.path() == "oss/res/sch-001/vocabulary-unit1.txt" }
        AppUtils.downloadFile(activity, url, "vocabulary")
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).peekNextStartedService())
        assertEquals(requests, backend.received().count { it.path() == "oss/res/sch-001/vocabulary-unit1.txt" })

        // A query after the file name leaves the saved name's extension as the file's own.
        AppUtils.downloadFile(activity, backend.ossBaseUrl() + "res/sch-001/handout-unit1.pdf?v=1.2", "unit1-handout")
        assertEquals("unit1-handout.pdf", shadowOf(app).nextStartedService.getStringExtra("name"))
    }
}

/** The device's media store, as far as an export into Downloads uses it: rows and their files. */
class MediaStoreDownloads : ContentProvider() {
    val rows = mutableListOf<ContentValues>()
    val files = mutableListOf<File>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows.add(ContentValues(values))
        files.add(File.createTempFile("media", null, context!!.cacheDir))
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt() - 1], ParcelFileDescriptor.parseMode(mode))

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

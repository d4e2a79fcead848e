/*
 * Lists the regular files in Constant.filePath, except those with the extension "tem", and sorts
 * them by file extension into categories that are shown as radio chips with counts. The user can
 * open, delete or export these files. update() rescans the folder and recounts the categories,
 * which updates the chips and can reset the selected chip, then applyFilter() gives the matching
 * subset to FileManageAdapter. A long press toggles the shared selectMode flag: swipe actions turn
 * off and the title-bar button appears, and the first back press leaves that mode. Export uses
 * MediaStore Downloads on Android Q and later, and a direct file copy before that.
 */
package com.dratetia.studentmobilesim.index.mine

import android.content.ContentValues
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBindings
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.swipe.WeSwipe
import com.dratetia.studentmobilesim.data.bean.MP4BaseInfoBean
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.index.player.MP3Activity
import com.dratetia.studentmobilesim.index.player.TangMediaPlayerActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.TCEFileUtils
import com.dratetia.studentmobilesim.utils.download.OpenFileUtils
import com.dratetia.studentmobilesim.utils.jumpToAppDetailPage
import com.dratetia.studentmobilesim.utils.startActivityInFade
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import unnamed.ActionBarBinding
import unnamed.BaseActivity
import unnamed.ContentListBinding
import unnamed.EmptyStateBinding
import unnamed.FileManageBinding
import unnamed.MmkvStore

/**
 * Acts as the click and long-click handler for the rows and buttons it is given to. Every file
 * action arrives through onClick and is told apart by view ID and view tags.
 */
class FileManageActivity : BaseActivity<FileManageBinding>(), View.OnLongClickListener {

    companion object {
        /**
         * Lives in the companion object, so it is one process-wide flag shared by every instance;
         * each new instance clears it in fastUI.
         */
        var selectMode = false
    }

    /**
     * Owns the displayed list (mFilteredList) and the multi-selection set (selectedFile) that the
     * bulk delete reads.
     */
    private lateinit var adapter: FileManageAdapter
    /**
     * Requests storage permission for exports before Android Q. It is only launched from the
     * zipFile branch of onClick.
     */
    private lateinit var permissionActivity: ActivityResultLauncher<Array<String>>
    /**
     * Swipe helper on the recycler view. update() and both export paths call cancel() on it, and
     * it is disabled while selectMode is on.
     */
    private lateinit var weSwipe: WeSwipe
    /**
     * Set only by the chip listener, and read by applyFilter() and updateChipVisibility().
     */
    private var currentFilterType = FileFilterType.ALL
    /**
     * Result of the last successful scan. If listFiles() returns null, the previous list is kept.
     */
    private var allFilesList: List<File> = emptyList()
    /**
     * Cleared and rebuilt on every update(). The LinkedHashMap keeps entries in the order they
     * were inserted.
     */
    private var fileTypeCounts: MutableMap<FileFilterType, Int> = LinkedHashMap()

    /**
     * The six typed categories split the files with no overlap, because OTHER is true only when
     * none of the five extension lists match. ALL counts every file. For example, "notes.md" falls
     * under OTHER.
     */
    enum class FileFilterType {
        ALL,
        DOCUMENT,
        IMAGE,
        VIDEO,
        AUDIO,
        COMPRESSED,
        OTHER
    }

    /**
     * The order of steps matters. The adapter is created before the recycler view gets it, and
     * weSwipe is attached before update() runs, because update() calls weSwipe.cancel() on a
     * lateinit field that would throw if it were not yet set.
     */
    override fun fastUI() {
        selectMode = false
        this.adapter = FileManageAdapter(this, this)
        (binding.titleBar.rightButton as ImageButton).setImageResource(R.drawable.vector_close_large)
        (binding.titleBar.rightButton as ImageButton).setOnClickListener(this)
        binding.includeMain.refreshLayout.setColorSchemeResources(R.color.globalClickColor)
        binding.includeMain.refreshLayout.setEnabled(true)
        binding.includeMain.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.includeMain.recyclerView.setAdapter(this.adapter)
        // Pulling to refresh rescans the folder, and update() stops the spinner when it finishes.
        binding.includeMain.refreshLayout.setOnRefreshListener { update() }
        this.weSwipe = WeSwipe.attach(binding.includeMain.recyclerView)
        setupFilterChips()
        update()
        // The permission result goes to a tip dialog. Its OK button opens the system app-details
        // page so the user can grant the permission there.
        this.permissionActivity = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsResult ->
            DialogUtils().createPermissionTipDialog(this, permissionsResult, object : DialogUtils.DialogOneClick {
                override fun onOK() {
                    jumpToAppDetailPage(this@FileManageActivity, this@FileManageActivity)
                }
            })
        }
        // The first back press only leaves select mode. Otherwise the callback disables itself
        // before dispatching again, so the default back handling runs; if it stayed enabled,
        // onBackPressed() would route straight back into this callback.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (selectMode) {
                    selectMode = false
                    (binding.titleBar.rightButton as ImageButton).setVisibility(View.GONE)
                    weSwipe.setEnable(true)
                    adapter.notifyDataSetChanged()
                    return
                }
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    // Binds every required child view; a missing one is reported by its resource name.
    override fun getLayoutView(): FileManageBinding {
        // Inflated with no parent, so the returned root is the laid-out file-manage view itself.
        val viewInflate = layoutInflater.inflate(R.layout.activity_file_manage, null, false)
        // Holds the ID currently being looked up, so the exception at the end names the first view
        // that was not found.
        var missingId = R.id.chip_all
        val radioButton = ViewBindings.findChildViewById<View>(viewInflate, R.id.chip_all) as RadioButton?
        if (radioButton != null) {
            missingId = R.id.chip_audio
            val radioButton2 = ViewBindings.findChildViewById<View>(viewInflate, R.id.chip_audio) as RadioButton?
            if (radioButton2 != null) {
                missingId = R.id.chip_compressed
                val radioButton3 = ViewBindings.findChildViewById<View>(viewInflate, R.id.chip_compressed) as RadioButton?
                if (radioButton3 != null) {
                    missingId = R.id.chip_document
                    val radioButton4 = ViewBindings.findChildViewById<View>(viewInflate, R.id.chip_document) as RadioButton?
                    if (radioButton4 != null) {
                        missingId = R.id.chip_group
                        val radioGroup = ViewBindings.findChildViewById<View>(viewInflate, R.id.chip_group) as RadioGroup?
                        if (radioGroup != null) {
                            missingId = R.id.chip_image
                            val radioButton5 = ViewBindings.findChildViewById<View>(viewInflate, R.id.chip_image) as RadioButton?
                            if (radioButton5 != null) {
                                missingId = R.id.chip_other
                                val radioButton6 = ViewBindings.findChildViewById<View>(viewInflate, R.id.chip_other) as RadioButton?
                                if (radioButton6 != null) {
                                    missingId = R.id.chip_video
                                    val radioButton7 = ViewBindings.findChildViewById<View>(viewInflate, R.id.chip_video) as RadioButton?
                                    if (radioButton7 != null) {
                                        missingId = R.id.tit_bar
                                        val titleBarView = ViewBindings.findChildViewById<View>(viewInflate, R.id.tit_bar)
                                        if (titleBarView != null) {
                                            val actionBarBinding = ActionBarBinding.bind(titleBarView)
                                            missingId = R.id.empty
                                            val emptyView = ViewBindings.findChildViewById<View>(viewInflate, R.id.empty)
                                            if (emptyView != null) {
                                                // The empty-state include is bound here only to
                                                // check that it is present. Its binding is not
                                                // passed on to FileManageBinding.
                                                EmptyStateBinding.bind(emptyView)
                                                missingId = R.id.include_main
                                                val mainView = ViewBindings.findChildViewById<View>(viewInflate, R.id.include_main)
                                                if (mainView != null) {
                                                    val contentListBinding = ContentListBinding.bind(mainView)
                                                    // The root view must be a LinearLayout, or this cast
                                                    // throws ClassCastException.
                                                    return FileManageBinding(viewInflate as LinearLayout, radioButton, radioButton2, radioButton3, radioButton4, radioGroup, radioButton5, radioButton6, radioButton7, actionBarBinding, contentListBinding)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + viewInflate.resources.getResourceName(missingId))
    }

    /**
     * File-related views carry their File under the tag R.id.zipPathTagFile. List rows also carry
     * their position under R.id.zipPathTag. Any other ID falls through to BaseActivity.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Bulk delete after confirmation. onbtn1 calls delete() on every selected file, then
            // update() rescans so the list and counts match what is left on disk.
            R.id.delete -> {
                val textView = TextView(this)
                textView.setText(AppUtils.getInternationalizationString(R.string.lab_delete_tip, "lab_delete_tip"))
                DialogUtils().showTwoBDialog(this, getString(R.string.lab_tip), textView, object : DialogUtils.DialogClick {
                    override fun onCancel() {
                    }

                    override fun onbtn1() {
                        val it = adapter.selectedFile.iterator()
                        while (it.hasNext()) {
                            it.next().delete()
                        }
                        update()
                    }

                    override fun onbtn2() {
                    }
                })
            }
            R.id.delete_file -> {
                // A view without a File tag is ignored and no dialog is shown.
                val file = view.getTag(R.id.zipPathTagFile) as File? ?: return
                deleteFile(file)
            }
            R.id.zipFile -> {
                // Before Android Q the legacy export writes to shared storage directly, so
                // WRITE_EXTERNAL_STORAGE is checked first. If it is missing, a dialog explains why
                // and launches the request. The export is not resumed after the permission is
                // granted, so the user taps again.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val strArr = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                    if (!AppUtils.checkPermission(this, strArr)) {
                        val dialogUtils = DialogUtils()
                        val internationalizationString = AppUtils.getInternationalizationString(R.string.perm_tip2, "perm_tip2")
                        dialogUtils.showOneProDialog(this, internationalizationString, object : DialogUtils.DialogOneClick {
                            override fun onOK() {
                                permissionActivity.launch(strArr)
                            }
                        }, true)
                        return
                    }
                }
                val file2 = view.getTag(R.id.zipPathTagFile) as File? ?: return
                exportFile(file2)
            }
            // In select mode a row tap toggles that row's selection by position. Otherwise it
            // opens the file.
            R.id.file_item -> {
                val file = view.getTag(R.id.zipPathTagFile) as File? ?: return
                if (selectMode) {
                    this.adapter.toggleSelection(view.getTag(R.id.zipPathTag) as Int, file)
                } else {
                    openFile(file)
                }
            }
            else -> super.onClick(view)
        }
    }

    /**
     * Returns true so the long press is consumed and no click follows it. The pressed row is not
     * selected; only the mode changes.
     */
    override fun onLongClick(view: View): Boolean {
        val z = !selectMode
        selectMode = z
        if (z) {
            this.weSwipe.setEnable(false)
            (binding.titleBar.rightButton as ImageButton).setVisibility(View.VISIBLE)
        } else {
            this.weSwipe.setEnable(true)
            (binding.titleBar.rightButton as ImageButton).setVisibility(View.GONE)
        }
        // Every row is rebound so each one redraws in the new mode.
        this.adapter.notifyDataSetChanged()
        return true
    }

    fun update() {
        // Closes any open swipe menu before the rows underneath are replaced.
        this.weSwipe.cancel()
        // listFiles() returns null when the folder is missing or cannot be read. In that case the
        // counts and filter are recomputed from the old list.
        val fileArrListFiles = File(Constant.filePath).listFiles()
        if (fileArrListFiles != null) {
            val arrayList = ArrayList<File>()
            for (file in fileArrListFiles) {
                // Keeps only regular files and skips folders. The "tem" check is exact and
                // case-sensitive, so "a.tem" is skipped but "a.TEM" is listed. The extension is
                // the text after the last dot.
                if (file.isFile && file.extension != "tem") {
                    arrayList.add(file)
                }
            }
            this.allFilesList = arrayList
        }
        // Counts are computed before filtering because updateChipVisibility() may check chipAll,
        // which fires the chip listener and filters once on its own. The filter on the next line
        // then runs again on the same data.
        updateFileTypeCounts()
        applyFilter()
        binding.includeMain.refreshLayout.setRefreshing(false)
    }

    private fun setupFilterChips() {
        // Changing the checked chip also fires when code calls setChecked, as
        // updateChipVisibility() does. An unknown ID falls back to ALL.
        binding.chipGroup.setOnCheckedChangeListener { _, i ->
            currentFilterType = when (i) {
                R.id.chip_all -> FileFilterType.ALL
                R.id.chip_audio -> FileFilterType.AUDIO
                R.id.chip_compressed -> FileFilterType.COMPRESSED
                R.id.chip_document -> FileFilterType.DOCUMENT
                R.id.chip_image -> FileFilterType.IMAGE
                R.id.chip_other -> FileFilterType.OTHER
                R.id.chip_video -> FileFilterType.VIDEO
                else -> FileFilterType.ALL
            }
            applyFilter()
        }
    }

    /**
     * ALL hands the adapter the same list object as allFilesList. The other categories build a new
     * filtered list.
     */
    private fun applyFilter() {
        val list: List<File> = when (this.currentFilterType) {
            FileFilterType.ALL -> this.allFilesList
            FileFilterType.DOCUMENT -> this.allFilesList.filter { isDocumentFile(it) }
            FileFilterType.IMAGE -> this.allFilesList.filter { isImageFile(it) }
            FileFilterType.VIDEO -> this.allFilesList.filter { isVideoFile(it) }
            FileFilterType.AUDIO -> this.allFilesList.filter { isAudioFile(it) }
            FileFilterType.COMPRESSED -> this.allFilesList.filter { isCompressedFile(it) }
            FileFilterType.OTHER -> this.allFilesList.filter { isOtherFile(it) }
        }
        this.adapter.mFilteredList = list
        // Full rebind, because the whole list may have changed.
        this.adapter.notifyDataSetChanged()
    }

    /**
     * Example: for a.pdf, b.PNG and c.md, ALL is 3 and DOCUMENT, IMAGE and OTHER are 1 each, while
     * VIDEO, AUDIO and COMPRESSED are 0. Extensions are lowercased before matching, so b.PNG
     * counts as an image.
     */
    private fun updateFileTypeCounts() {
        this.fileTypeCounts.clear()
        this.fileTypeCounts[FileFilterType.ALL] = this.allFilesList.size
        this.fileTypeCounts[FileFilterType.DOCUMENT] = this.allFilesList.count { isDocumentFile(it) }
        this.fileTypeCounts[FileFilterType.IMAGE] = this.allFilesList.count { isImageFile(it) }
        this.fileTypeCounts[FileFilterType.VIDEO] = this.allFilesList.count { isVideoFile(it) }
        this.fileTypeCounts[FileFilterType.AUDIO] = this.allFilesList.count { isAudioFile(it) }
        this.fileTypeCounts[FileFilterType.COMPRESSED] = this.allFilesList.count { isCompressedFile(it) }
        this.fileTypeCounts[FileFilterType.OTHER] = this.allFilesList.count { isOtherFile(it) }
        updateChipVisibility()
    }

    /**
     * chipAll is always shown with the total count. Every other chip is hidden when its count is 0
     * and shows "label (n)" otherwise.
     */
    private fun updateChipVisibility() {
        val allCount = this.fileTypeCounts[FileFilterType.ALL] ?: 0
        val documentCount = this.fileTypeCounts[FileFilterType.DOCUMENT] ?: 0
        val imageCount = this.fileTypeCounts[FileFilterType.IMAGE] ?: 0
        val videoCount = this.fileTypeCounts[FileFilterType.VIDEO] ?: 0
        val audioCount = this.fileTypeCounts[FileFilterType.AUDIO] ?: 0
        val compressedCount = this.fileTypeCounts[FileFilterType.COMPRESSED] ?: 0
        val otherCount = this.fileTypeCounts[FileFilterType.OTHER] ?: 0
        binding.chipAll.setText(AppUtils.getInternationalizationString(R.string.tit_tab_all, "tit_tab_all") + " (" + allCount + ")")
        if (documentCount > 0) {
            binding.chipDocument.setVisibility(View.VISIBLE)
            binding.chipDocument.setText(AppUtils.getInternationalizationString(R.string.tit_document, "tit_document") + " (" + documentCount + ")")
        } else {
            binding.chipDocument.setVisibility(View.GONE)
        }
        if (imageCount > 0) {
            binding.chipImage.setVisibility(View.VISIBLE)
            binding.chipImage.setText(AppUtils.getInternationalizationString(R.string.tit_image, "tit_image") + " (" + imageCount + ")")
        } else {
            binding.chipImage.setVisibility(View.GONE)
        }
        if (videoCount > 0) {
            binding.chipVideo.setVisibility(View.VISIBLE)
            binding.chipVideo.setText(AppUtils.getInternationalizationString(R.string.tit_video, "tit_video") + " (" + videoCount + ")")
        } else {
            binding.chipVideo.setVisibility(View.GONE)
        }
        if (audioCount > 0) {
            binding.chipAudio.setVisibility(View.VISIBLE)
            binding.chipAudio.setText(AppUtils.getInternationalizationString(R.string.tit_audio, "tit_audio") + " (" + audioCount + ")")
        } else {
            binding.chipAudio.setVisibility(View.GONE)
        }
        if (compressedCount > 0) {
            binding.chipCompressed.setVisibility(View.VISIBLE)
            binding.chipCompressed.setText(AppUtils.getInternationalizationString(R.string.tit_compressed, "tit_compressed") + " (" + compressedCount + ")")
        } else {
            binding.chipCompressed.setVisibility(View.GONE)
        }
        if (otherCount > 0) {
            binding.chipOther.setVisibility(View.VISIBLE)
            binding.chipOther.setText(AppUtils.getInternationalizationString(R.string.tit_file_other2, "tit_file_other2") + " (" + otherCount + ")")
        } else {
            binding.chipOther.setVisibility(View.GONE)
        }
        // Fall back to "all" when the selected category has become empty
        if (this.currentFilterType != FileFilterType.ALL && (this.fileTypeCounts[this.currentFilterType] ?: 0) == 0) {
            // Checking chipAll fires the RadioGroup listener, which sets currentFilterType to ALL
            // and filters again. Without this, a hidden chip would stay selected with an empty
            // list.
            binding.chipAll.setChecked(true)
        }
    }

    /**
     * Deletes one file after confirmation. If delete() returns false a toast is shown, and the
     * list is rescanned either way.
     */
    private fun deleteFile(file: File) {
        val textView = TextView(this)
        textView.setTextColor(getColor(R.color.stateBlue))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        textView.setText(AppUtils.getInternationalizationString(R.string.lab_delete_tip, "lab_is_delete_tip"))
        textView.setGravity(Gravity.CENTER)
        DialogUtils().showTwoBDialog(this, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), textView, object : DialogUtils.DialogClick {
            override fun onCancel() {
            }

            override fun onbtn1() {
                if (!file.delete()) {
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tip_file_delete_fail, "tip_file_delete_fail"))
                }
                update()
            }

            override fun onbtn2() {
            }
        })
    }

    /**
     * Any exception from either export path is caught here, printed, and reported to the user with
     * a toast.
     */
    private fun exportFile(file: File) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                exportFileWithMediaStore(file)
            } else {
                exportFileLegacy(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tip_file_delete_fail, "tip_file_delete_fail"))
        }
    }

    /**
     * Copies the file into Constant.externalFilePath under the same name. FileOutputStream
     * truncates an existing file, so an earlier export with that name is overwritten. Both
     * channels are closed by use, the output one first.
     */
    private fun exportFileLegacy(file: File) {
        TCEFileUtils.ensureDirectory(Constant.externalFilePath)
        val file2 = File(Constant.externalFilePath, file.name)
        FileInputStream(file.absolutePath).channel.use { channel ->
            FileOutputStream(file2).channel.use { channel2 ->
                channel.transferTo(0L, channel.size(), channel2)
            }
        }
        // Closes the swiped row that started the export before the success message appears.
        this.weSwipe.cancel()
        showSuccessSnackbar(AppUtils.getInternationalizationString(R.string.tit_download_completed, "tit_download_completed") + " " + Constant.externalFilePath)
    }

    /**
     * Inserts a new Downloads entry under Download/Dratetia and streams the file into it. The keys
     * are MediaStore column names: display name, MIME type and relative path.
     */
    private fun exportFileWithMediaStore(file: File) {
        val resolver = contentResolver
        val contentValues = ContentValues()
        contentValues.put("_display_name", file.name)
        contentValues.put("mime_type", getMimeType(file.name))
        contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS + "/Dratetia")
        val uriInsert = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
        // A null URI means MediaStore refused the insert. The user then gets the failure toast and
        // nothing is copied.
        if (uriInsert != null) {
            resolver.openOutputStream(uriInsert)?.use { outputStream ->
                FileInputStream(file).use { fileInputStream ->
                    fileInputStream.copyTo(outputStream)
                }
            }
            this.weSwipe.cancel()
            showSuccessSnackbar(AppUtils.getInternationalizationString(R.string.tit_download_completed, "tit_download_completed") + " " + Environment.DIRECTORY_DOWNLOADS + "/Dratetia")
        } else {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tip_file_delete_fail, "tip_file_delete_fail"))
        }
    }

    /**
     * Matches file suffixes without regard to case, so "Report.PDF" maps to application/pdf. Only
     * the suffixes listed here are known, so "a.bmp" falls back to application/octet-stream even
     * though isImageFile() counts bmp as an image.
     */
    private fun getMimeType(str: String): String {
        if (str.endsWith(".pdf", true)) {
            return "application/pdf"
        }
        if (str.endsWith(".docx", true)) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        }
        if (str.endsWith(".doc", true)) {
            return "application/msword"
        }
        if (str.endsWith(".xlsx", true)) {
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        }
        if (str.endsWith(".xls", true)) {
            return "application/vnd.ms-excel"
        }
        if (str.endsWith(".pptx", true)) {
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        }
        if (str.endsWith(".ppt", true)) {
            return "application/vnd.ms-powerpoint"
        }
        if (str.endsWith(".txt", true)) {
            return "text/plain"
        }
        if (str.endsWith(".jpg", true) || str.endsWith(".jpeg", true)) {
            return "image/jpeg"
        }
        if (str.endsWith(".png", true)) {
            return "image/png"
        }
        if (str.endsWith(".gif", true)) {
            return "image/gif"
        }
        if (str.endsWith(".mp3", true)) {
            return "audio/mpeg"
        }
        if (str.endsWith(".mp4", true)) {
            return "video/mp4"
        }
        if (str.endsWith(".mov", true)) {
            return "video/quicktime"
        }
        if (str.endsWith(".avi", true)) {
            return "video/x-msvideo"
        }
        if (str.endsWith(".mkv", true)) {
            return "video/x-matroska"
        }
        if (str.endsWith(".zip", true)) {
            return "application/zip"
        }
        if (str.endsWith(".rar", true)) {
            return "application/x-rar-compressed"
        }
        if (str.endsWith(".apk", true)) {
            return "application/vnd.android.package-archive"
        }
        return "application/octet-stream"
    }

    /**
     * A name without a dot has an empty extension, which matches none of these lists and so counts
     * as OTHER.
     */
    private fun isDocumentFile(file: File): Boolean {
        val lowerCase = file.extension.lowercase()
        return listOf("pdf", "doc", "docx", "dot", "dotx", "xls", "xlsx", "ppt", "pptx", "txt").contains(lowerCase)
    }

    private fun isImageFile(file: File): Boolean {
        val lowerCase = file.extension.lowercase()
        return listOf("jpg", "jpeg", "png", "gif", "bmp", "jfif").contains(lowerCase)
    }

    private fun isVideoFile(file: File): Boolean {
        val lowerCase = file.extension.lowercase()
        return listOf("mp4", "mov", "flv", "3gp", "mkv", "wmv", "webm", "avi").contains(lowerCase)
    }

    private fun isAudioFile(file: File): Boolean {
        val lowerCase = file.extension.lowercase()
        return listOf("mp3", "wav", "m4a", "wma", "aac").contains(lowerCase)
    }

    private fun isCompressedFile(file: File): Boolean {
        val lowerCase = file.extension.lowercase()
        return listOf("zip", "rar").contains(lowerCase)
    }

    /**
     * The complement of the five lists, which keeps every file in exactly one typed category.
     */
    private fun isOtherFile(file: File): Boolean {
        return !isDocumentFile(file) && !isImageFile(file) && !isVideoFile(file) && !isAudioFile(file) && !isCompressedFile(file)
    }

    /**
     * The action button is shown only when the confirm text is not empty. The code reaches the
     * button through the first child of the snackbar view, which it casts to
     * SnackbarContentLayout.
     */
    private fun showSuccessSnackbar(str: String) {
        val snackbar = Snackbar.make(binding.root, str, Snackbar.LENGTH_LONG)
        val confirmText = AppUtils.getInternationalizationString(R.string.btn_confirm, "btn_confirm")
        val dismissListener = View.OnClickListener { snackbar.dismiss() }
        val snackbarView = snackbar.view as ViewGroup
        val actionView = (snackbarView.getChildAt(0) as SnackbarContentLayout).actionView
        if (!TextUtils.isEmpty(confirmText)) {
            snackbar.setAction(confirmText, dismissListener)
            actionView.setVisibility(View.VISIBLE)
            actionView.setText(confirmText)
        } else {
            actionView.setVisibility(View.GONE)
            actionView.setOnClickListener(null)
            snackbar.setAction(null, null)
        }
        // Keep the snackbar above the system navigation bar
        val params = snackbarView.layoutParams as ViewGroup.MarginLayoutParams
        // Lifts the snackbar by the stored bottom system-bar inset. The default is 0 if no inset
        // is stored.
        params.bottomMargin = MmkvStore.mmkv.getInt("SYSTEM_BARS_IN_SETS_BOTTOM", 0)
        snackbarView.setLayoutParams(params)
        snackbar.show()
    }

    private fun openFile(file: File) {
        // Matching is done on the end of the whole path, not on the extension. Because no dot is
        // required, a file named "clipmp4" also goes to the video player.
        val lowerCase = file.absolutePath.lowercase()
        if (lowerCase.endsWith("mp3")) {
            val intent = Intent(this, MP3Activity::class.java)
            intent.putExtra("name", file.name)
            intent.putExtra("path", file.absolutePath)
            startActivity(intent)
            return
        }
        // Unlike isVideoFile(), this check opens the player through a fade transition and passes a
        // MP4BaseInfoBean under the key "data".
        if (lowerCase.endsWith("mp4") || lowerCase.endsWith("mov") || lowerCase.endsWith("flv") || lowerCase.endsWith("3gp") || lowerCase.endsWith("wmv") || lowerCase.endsWith("webm") || lowerCase.endsWith("avi") || lowerCase.endsWith("mkv")) {
            val intent2 = Intent(this, TangMediaPlayerActivity::class.java)
            val mP4BaseInfoBean = MP4BaseInfoBean()
            mP4BaseInfoBean.name = file.name
            mP4BaseInfoBean.path = file.absolutePath
            intent2.putExtra("data", mP4BaseInfoBean)
            startActivityInFade(intent2, this)
            return
        }
        // Only gif, jpg, jpeg and png open in the image browser. Files such as bmp, jfif or wav
        // reach the "open with another app" dialog below.
        if (lowerCase.endsWith("gif") || lowerCase.endsWith("jpg") || lowerCase.endsWith("jpeg") || lowerCase.endsWith("png")) {
            goToImageBrowserActivity(file.absolutePath)
            return
        }
        // APK files are ignored: no dialog is shown and nothing is launched.
        if (lowerCase.endsWith("apk")) {
            return
        }
        val textView = TextView(this)
        textView.setTextColor(getColor(R.color.stateBlue))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        textView.setText(AppUtils.getInternationalizationString(R.string.tit_open_file_by_other, "tit_open_file_by_other"))
        textView.setGravity(Gravity.CENTER)
        DialogUtils().showTwoBDialog(this, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), textView, object : DialogUtils.DialogClick {
            override fun onCancel() {
            }

            // startActivity throws when no app can handle the intent from OpenFileUtils. That
            // exception becomes a "not supported" toast.
            override fun onbtn1() {
                try {
                    this@FileManageActivity.startActivity(OpenFileUtils.getFileIntent(this@FileManageActivity, file))
                } catch (e: Exception) {
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_not_supported, "lab_not_supported"))
                }
            }

            override fun onbtn2() {
            }
        })
    }

    /**
     * The image browser takes a list and a start position, so a single-item list at position 0
     * shows just this image.
     */
    private fun goToImageBrowserActivity(str: String) {
        val arrayList = ArrayList<String>()
        arrayList.add(str)
        val intent = Intent(this, ImageBrowserActivity::class.java)
        intent.putExtra(Constant.IMAGE_DATA, arrayList)
        intent.putExtra(Constant.IMAGE_POS, 0)
        startActivity(intent)
    }

    /**
     * Pads the root by the stored top and bottom system-bar insets, using 0 for any value that was
     * never stored.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val rootView = binding.root
        val mmkv = MmkvStore.mmkv
        rootView.setPadding(0, mmkv.getInt("SYSTEM_BARS_IN_SETS_TOP", 0), 0, mmkv.getInt("SYSTEM_BARS_IN_SETS_BOTTOM", 0))
    }

    /**
     * Sets the action-bar title again in the current language.
     */
    override fun upDateLanguage() {
        super.upDateLanguage()
        initActionBar(AppUtils.getInternationalizationString(R.string.tit_file_manage, "tit_file_manage"))
    }
}

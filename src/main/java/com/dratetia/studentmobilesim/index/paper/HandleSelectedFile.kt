/*
 * Resolves a picked URI to a readable file path and measures its size in GiB. On the main thread
 * it then either shows the size tip or saves the file. A failure at any step shows the file error
 * toast.
 */
package com.dratetia.studentmobilesim.index.paper

import android.net.Uri
import com.dratetia.studentmobilesim.utils.TCEFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun PaperWebActivity.handleSelectedFile(uri: Uri) {
    val filePath: String
    val sizeGb = try {
        filePath = TCEFileUtils.getFilePathFromUri(this, uri) ?: run {
            this.showFileErrorToast()
            return
        }

        File(filePath).run {
            if (! this.exists() || ! this.canRead()) {
                this@handleSelectedFile.showFileErrorToast()
                return
            }

            // Divides by 2^30 bytes, so a 6442450944-byte file gives 6.0, which meets the 5.0
            // limit below.
            this.length() / 1.073741824E9
        }
    } catch (e: Exception) {
        e.printStackTrace()
        this.showFileErrorToast()
        return
    }

    try {
        withContext(Dispatchers.Main) {
            if (sizeGb >= 5.0)
                showFileSizeViolationTip()
            else
                saveFileInBackground(filePath)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        this.showFileErrorToast()
    }
}

/*
 * Dialog handler whose first button passes path to the activity's saveAudio or saveFile, chosen by
 * type; other type values, cancel and the second button do nothing.
 */
package com.dratetia.studentmobilesim.index.home.paper

import com.dratetia.studentmobilesim.utils.DialogUtils

class UploadFailDialogClick(
    private val type: String,
    private val activity: PaperWebActivity,
    private val path: String
) :
    DialogUtils.DialogClick {
    override fun onCancel() {
    }

    override fun onbtn1() {
        if (type == "Audio") {
            activity.saveAudio(path)
        } else if (type == "File") {
            activity.saveFile(path)
        }
    }

    override fun onbtn2() {
    }
}

/*
 * Shows a localized file-size toast, looked up by resource id and key; handleSelectedFile uses it
 * for files of 5 GiB or more.
 */
package com.dratetia.studentmobilesim.index.paper

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils

fun showFileSizeViolationTip() =
    AppUtils.showToast(
        AppUtils.getInternationalizationString(
            R.string.str_tip_file_size_violation, "tip_file_size_violation"
        )
    )

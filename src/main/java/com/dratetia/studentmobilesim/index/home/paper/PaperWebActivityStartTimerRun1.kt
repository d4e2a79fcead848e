package com.dratetia.studentmobilesim.index.home.paper

import com.dratetia.studentmobilesim.utils.AppUtils

/**
 * Shows the remaining time as (examTimeLength − index) × 1000. For example, 3600 and 600 give
 * 3000000 for timeLongToString.
 */
internal fun PaperWebActivity.showPaperTitle(examTimeLength: Long) {
    binding.webView.loadUrl(
        "javascript:showPaperTitle('" +
            AppUtils.timeLongToString((examTimeLength - index) * 1000) + "')"
    )
}

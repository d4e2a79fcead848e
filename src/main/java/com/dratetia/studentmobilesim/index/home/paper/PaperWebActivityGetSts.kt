package com.dratetia.studentmobilesim.index.home.paper

import kotlin.jvm.internal.Ref

/** Fetch STS credentials and store them in [b]. */
internal suspend fun PaperWebActivity.loadStsInto(b: Ref.ObjectRef<Any?>) {
    // The result goes back through the Ref so the caller's holder sees it after the suspend call.
    b.element = ossViewModel.fetchSts()
}

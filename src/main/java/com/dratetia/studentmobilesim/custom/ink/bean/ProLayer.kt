/*
 * Layer whose completePath alternates between two reusable Path objects, while editPath returns
 * the one not currently assigned.
 */
package com.dratetia.studentmobilesim.custom.ink.bean

import android.graphics.Path

import androidx.annotation.Keep

@Keep
class ProLayer(uId: String, idx: String? = "", uName: String? = "") : Layer(uId, idx, uName) {

    private val cachePathA = Path()
    private val cachePathB = Path()
    private var flag = true


    init {
        this.uId = uId
        this.idx = idx ?: ""
        this.uName = uName ?: ""
        // Trace: flag starts true, so completePath becomes A and flag turns false, leaving
        // editPath on B; the next toggle swaps them.
        togglePath()
    }

    fun togglePath() {
        completePath = if (flag) cachePathA else cachePathB
        flag = !flag
    }

    val editPath: Path
        get() = if (flag) cachePathA else cachePathB

}

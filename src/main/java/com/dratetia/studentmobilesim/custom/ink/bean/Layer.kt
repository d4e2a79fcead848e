/*
 * Drawable element tied to a user id, holding its paint, paths, bounds, source points, last point,
 * time and a ShowTargetMode.
 */
package com.dratetia.studentmobilesim.custom.ink.bean

import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import androidx.annotation.Keep

@Keep
open class Layer(uId: String, idx: String? = "", uName: String? = "") {
    var idx: String = ""

    var uId: String = ""
        set(value) {
            field = value
        }

    var uName: String = ""
        set(value) {
            field = value
        }

    var mDrawPaint: Paint = Paint()

    var completePath = Path()

    var bonesPointPath = Path()

    var rectF = RectF()

    var originalPointList: ArrayList<InkPoint>? = null

    var originalPath: Path? = null

    var point: InkPoint = InkPoint(-100f, -100f, 0.5f, 0.0)

    var executeTime: Long = 0

    var showTarget: ShowTargetMode = ShowTargetMode.ModeEra

    enum class ShowTargetMode {
        ModeEra, ModeInk, ModeSta, ModeSel, ModeDel
    }

    fun upDateRect() {
        // With exact set to false, the bounds come from the path's control points and can be
        // larger than the drawn curve; rectF stays stale until this is called.
        completePath.computeBounds(rectF, false)
    }

    /**
     * This runs after the property initializers, so the constructor values replace the ""
     * defaults, and a null idx or uName becomes "".
     */
    init {
        this.uId = uId
        this.idx = idx ?: ""
        this.uName = uName ?: ""
    }
}

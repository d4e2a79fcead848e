package com.dratetia.studentmobilesim.custom.ink.pen

import android.graphics.RectF
import com.dratetia.studentmobilesim.custom.ink.InkView
import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import com.dratetia.studentmobilesim.custom.ink.selectedHitTest

/**
 * Box select: the box spans the down point and the latest point, and on up every static layer it
 * touches is selected for the view's user. list then holds the ids of the selected layers.
 */
class SelectPen(uid: String, idx: String, var inkView: InkView?) : BasePen {
    override var stamp: Long = 0L
    override var layer: Layer = Layer(uid, idx, "")

    /** Ids of the layers the box selected; null until the gesture ends. */
    var list: ArrayList<String>? = null

    private var startPoint: InkPoint? = null

    override fun onDown(iPoint: InkPoint) {
        startPoint = iPoint
    }

    override fun onMove(iPoint: InkPoint) {
        // The box is taken from the down and up points only.
    }

    override fun onUp(iPoint: InkPoint) {
        val start = startPoint ?: return
        val box = RectF(
            minOf(start.x, iPoint.x), minOf(start.y, iPoint.y),
            maxOf(start.x, iPoint.x), maxOf(start.y, iPoint.y)
        )
        list = inkView?.selectedHitTest(box)
    }
}

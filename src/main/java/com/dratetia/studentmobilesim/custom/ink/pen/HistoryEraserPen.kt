/*
 * Previews an erase gesture as a filled, swept shape and applies it to saved content only on
 * release. During the gesture it works like EraserPen, but it merges each step straight into
 * completePath with a union instead of clearing pixels. On release it subtracts that whole region
 * from every static layer that isn't in ModeSel. Any layer that ends up empty is flagged ModeDel
 * rather than removed.
 */
package com.dratetia.studentmobilesim.custom.ink.pen

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.dratetia.studentmobilesim.custom.ink.InkView
import com.dratetia.studentmobilesim.custom.ink.addDynamicLayer
import com.dratetia.studentmobilesim.custom.ink.refresh
import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import kotlin.math.hypot

class HistoryEraserPen(mmb: MqttMsgBean, var inkView: InkView?) : BasePen {
    override var stamp: Long = 0L
    var size: Float
    lateinit var lastPoint: InkPoint
    override lateinit var layer: Layer

    init {
        size = calcEraserSize(mmb.size!!.toInt())
        layer = Layer(mmb.uid!!, mmb.idx!!, mmb.uname)
    }

    override fun onDown(iPoint: InkPoint) {
        this.layer.mDrawPaint.strokeWidth = 0f
        this.layer.mDrawPaint.style = Paint.Style.FILL
        this.layer.mDrawPaint.isAntiAlias = true
        // Unlike EraserPen, no CLEAR transfer mode is set, so the swept area is filled with this
        // colour as a visible outline.
        this.layer.mDrawPaint.color = Color.parseColor("#bbbbbbbb")
        lastPoint = InkPoint(iPoint.x, iPoint.y, 0.5f, 0.0)
    }

    override fun onMove(iPoint: InkPoint) {
        if (lastPoint.x != iPoint.x || lastPoint.y != iPoint.y) {
            // register the layer as dynamic on the first move and stamp the starting point
            inkView?.dynamicLayer?.let {
                if (!it.containsKey(layer.idx)) {
                    val drawPath = Path()
                    drawPath.addCircle(lastPoint.x, lastPoint.y, size * 0.5f, Path.Direction.CCW)
                    inkView?.addDynamicLayer(layer)
                    layer.completePath.addPath(drawPath)
                }
            }

            if (hypot((lastPoint.x - iPoint.x).toDouble(), (lastPoint.y - iPoint.y).toDouble()).toFloat() < 20f){
                return
            }
            val mPoint = InkPoint(iPoint.x, iPoint.y, 0.5f, 0.0)
            val drawPath = inkView?.inkDP?.drawInk(mPoint, lastPoint, size) ?: Path()
            drawPath.addCircle(iPoint.x, iPoint.y, size * 0.5f, Path.Direction.CCW)
            // UNION merges the overlapping circles and segments into one region, so onUp subtracts
            // a single outline.
            layer.completePath.op(drawPath, Path.Op.UNION)
            layer.point = iPoint
            inkView?.refresh(layer)
            lastPoint = mPoint
        }
    }

    override fun onUp(iPoint: InkPoint) {
        inkView?.dynamicLayer?.let {
            // Nothing is subtracted when the stroke never moved far enough to register.
            if (!it.containsKey(layer.idx)) {
                return
            }
        }

        inkView?.staticLayer?.let {
            for ((_, l) in it) {
                // Layers in ModeSel keep their paths untouched.
                if (l.showTarget == Layer.ShowTargetMode.ModeSel) {
                    continue
                }
                // The erased region is cut from this layer's path in place.
                l.completePath.op(layer.completePath, Path.Op.DIFFERENCE)
                if (l.completePath.isEmpty) {
                    // A fully erased layer is only marked ModeDel here and stays in the map.
                    l.showTarget = Layer.ShowTargetMode.ModeDel
                }
            }
        }
    }
}

/*
 * Erases by building a filled path of circles and connecting segments along the pointer track,
 * then painting it with a CLEAR transfer mode so that covered pixels become transparent. onDown
 * sets up the layer's paint and records the start point. onMove hands each accepted step to the
 * view's pathOP and refreshes the view. onUp closes the stroke with a circle at the last kept
 * point. onDown must run first, because lastPoint is lateinit.
 */
package com.dratetia.studentmobilesim.custom.ink.pen

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.dratetia.studentmobilesim.custom.ink.InkView
import com.dratetia.studentmobilesim.custom.ink.addDynamicLayer
import com.dratetia.studentmobilesim.custom.ink.refresh
import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import kotlin.math.hypot

class EraserPen(mmb: MqttMsgBean, var inkView: InkView?) : BasePen {
    override var stamp: Long = 0L
    var size: Float
    lateinit var lastPoint: InkPoint
    override lateinit var layer: Layer

    init {
        // The !! calls throw if the message lacks size, uid or idx.
        size = calcEraserSize(mmb.size!!.toInt())
        layer = Layer(mmb.uid!!, mmb.idx!!, mmb.uname)
    }

    override fun onDown(iPoint: InkPoint) {
        this.layer.mDrawPaint.strokeWidth = 0f
        this.layer.mDrawPaint.style = Paint.Style.FILL
        this.layer.mDrawPaint.isAntiAlias = true
        this.layer.mDrawPaint.color = Color.TRANSPARENT
        this.layer.mDrawPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // Only x and y are copied; the third and fourth values are fixed for every kept point.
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

            // Steps shorter than 20 are dropped: from (0,0), a move to (12,15) gives 19.2 and is
            // skipped, while (12,16) gives exactly 20 and is drawn.
            if (hypot((lastPoint.x - iPoint.x).toDouble(), (lastPoint.y - iPoint.y).toDouble()).toFloat() < 20f){
                return
            }
            val mPoint = InkPoint(iPoint.x, iPoint.y, 0.5f, 0.0)
            // This falls back to an empty path when there is no view or drawer, so the end circle
            // is still added.
            val drawPath = inkView?.inkDP?.drawInk(mPoint, lastPoint, size) ?: Path()
            drawPath.addCircle(iPoint.x, iPoint.y, size * 0.5f, Path.Direction.CCW)
            inkView?.pathOP(layer, drawPath)
            layer.point = iPoint
            inkView?.refresh(layer)
            // lastPoint only advances on drawn steps, so short moves add up until they reach the
            // threshold.
            lastPoint = mPoint

        }
    }

    override fun onUp(iPoint: InkPoint) {
        inkView?.dynamicLayer?.let {
            // A tap with no real move never registered the layer, so no final circle is added.
            if (!it.containsKey(layer.idx)) {
                return
            }
        }
        val drawPath = Path()
        drawPath.addCircle(lastPoint.x,
            lastPoint.y,size * 0.5f, Path.Direction.CCW)
        layer.completePath.addPath(drawPath)
    }
}

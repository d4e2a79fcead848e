/*
 * Draws an ellipse outline on a ProLayer between the down point and the latest move point. onDown
 * sets up the layer's fill paint and adds the layer to the view as a dynamic layer. Each onMove
 * rebuilds editPath as an outer oval minus an inner oval, so the filled area forms a ring, and
 * then refreshes the layer. onUp passes the same layer to the view as static, and onDown must run
 * first because it sets the lateinit lastPoint.
 */
package com.dratetia.studentmobilesim.custom.ink.pen

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.dratetia.studentmobilesim.custom.ink.InkView
import com.dratetia.studentmobilesim.custom.ink.addDynamicLayer
import com.dratetia.studentmobilesim.custom.ink.addStaticLayer
import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import com.dratetia.studentmobilesim.custom.ink.bean.ProLayer
import com.dratetia.studentmobilesim.custom.ink.refresh
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import kotlin.math.abs

/**
 * @Description : 绘制椭圆
 */
class EllipsePen(mmb: MqttMsgBean, var inkView: InkView?) : BasePen {

    override var stamp: Long = 0                 // 时间戳
    var color: String = ""                      // 颜色
    /**
     * Thickness in pixels, from calcSize on the size level.
     */
    var size = 0f                               // 尺寸
    override lateinit var layer: Layer          // 图层
    /**
     * Set only in onDown, so it stays the fixed anchor corner of the ellipse; calling onMove first
     * throws UninitializedPropertyAccessException.
     */
    lateinit var lastPoint: InkPoint            // 最后一个坐标

    init {
        // color, size, uid and idx must be non-null here; onDown's Color.parseColor throws
        // IllegalArgumentException for a color string it cannot parse.
        color = mmb.color!!
        size = calcSize(mmb.size!!.toInt())
        layer = ProLayer(
            mmb.uid!!,
            mmb.idx!!,
            mmb.uname
        )
    }

    /**
     * 按下事件
     *
     * @param iPoint 点
     */
    override fun onDown(iPoint: InkPoint) {
        layer.mDrawPaint.color = Color.parseColor(color)
        layer.mDrawPaint.strokeWidth = 1f
        // FILL is used with a 1 px width because the outline is the area between two ovals, not a
        // stroked line.
        layer.mDrawPaint.style = Paint.Style.FILL
        layer.mDrawPaint.isAntiAlias = true
        layer.showTarget = Layer.ShowTargetMode.ModeInk
        layer.point = iPoint
        inkView?.addDynamicLayer(layer)
        lastPoint = iPoint
    }

    /**
     * 移动事件
     *
     * @param iPoint 点
     */
    override fun onMove(iPoint: InkPoint) {

        // Gives the drag direction as ±1: moving from x 100 to 60 gives -40/40 = -1, while an
        // equal x gives 0/0 = NaN, which becomes 1.
        val ssx = (iPoint.x - lastPoint.x) / abs(iPoint.x - lastPoint.x)
        val sx: Float = if (ssx.isNaN()) 1f else ssx

        val ssy = (iPoint.y - lastPoint.y) / abs(iPoint.y - lastPoint.y)
        val sy: Float = if (ssy.isNaN()) 1f else ssy

        val pathLayer = layer as ProLayer
        // Reset so each move replaces the previous shape instead of adding to it.
        pathLayer.editPath.reset()

        // Signed half-thickness: with size 8 dragged right and down, sxo = syo = 4, so the outer
        // oval extends 4 px beyond both corners.
        val sxo = sx * size / 2
        val syo = sy * size / 2

        // 绘制外围椭圆
        val path = Path()
        val ovalO =
            RectF(lastPoint.x - sxo, lastPoint.y - syo, iPoint.x + sxo, iPoint.y + syo)
        path.addOval(ovalO, Path.Direction.CW)
        pathLayer.editPath.op(path, Path.Op.UNION)

        // 宽和高都足够大时
        if ((abs(ovalO.width()) - size * 2 > 0.5) && (abs(ovalO.height()) - size * 2 > 0.5)) {
            // 绘制内围椭圆
            val ovalI =
                RectF(
                    lastPoint.x + sxo / 2, lastPoint.y + syo / 2,
                    iPoint.x - sxo / 2, iPoint.y - syo / 2
                )
            val pathIn = Path()
            pathIn.addOval(ovalI, Path.Direction.CW)
            pathLayer.editPath.op(pathIn, Path.Op.DIFFERENCE)
        }
        pathLayer.point = iPoint
        pathLayer.togglePath()
        inkView?.refresh(layer)
    }

    /**
     * 抬起事件
     *
     * @param iPoint 点
     */
    override fun onUp(iPoint: InkPoint) {
        // The point is ignored, and the shape stays as the last onMove built it.
        inkView?.addStaticLayer(layer)
    }

}

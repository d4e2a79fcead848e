/*
 * Draws a rectangle outline between the touch-down point and the current point, rebuilt on every
 * move in ProLayer.editPath. The outer rectangle is widened by half the pen size on each side. An
 * inner rectangle is cut away when both sides are large enough. The layer is added as dynamic on
 * down, refreshed on each move and added as static on up. onDown must run first, since lastPoint
 * is lateinit.
 */
package com.dratetia.studentmobilesim.custom.ink.pen

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.dratetia.studentmobilesim.custom.ink.InkView
import com.dratetia.studentmobilesim.custom.ink.addDynamicLayer
import com.dratetia.studentmobilesim.custom.ink.addStaticLayer
import com.dratetia.studentmobilesim.custom.ink.refresh
import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import com.dratetia.studentmobilesim.custom.ink.bean.ProLayer
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import kotlin.math.abs

class RectanglePen(mmb: MqttMsgBean, inkView: InkView?) : BasePen {
    override var layer: Layer
    var color = ""
    override var stamp = 0L
    var size = 0F            // 画笔大小

    lateinit var lastPoint :InkPoint
    var inkView: InkView? =null
    init {
        color = mmb.color!!
        size = calcSize(mmb.size!!.toInt())
        layer = ProLayer(mmb.uid!!, mmb.idx!!, mmb.uname)
        this.inkView = inkView
    }
    override fun onDown(iPoint: InkPoint) {
        layer.mDrawPaint.color = Color.parseColor(color)
        layer.mDrawPaint.strokeWidth = 1f
        layer.mDrawPaint.style = Paint.Style.FILL
        layer.mDrawPaint.isAntiAlias = true
        layer.showTarget = Layer.ShowTargetMode.ModeInk
        layer.point = iPoint
        inkView?.let {
            it.addDynamicLayer(layer)
        }
        lastPoint = iPoint
    }
    override fun onMove(iPoint: InkPoint) {
        // Direction signs of the drag; 1 when there is no movement on an axis
        val x = ((iPoint.x - lastPoint.x)/abs(iPoint.x - lastPoint.x)).let {
            if (it.isNaN()){
                1f
            }else{
                it
            }
        }
        val y = ((iPoint.y - lastPoint.y)/abs(iPoint.y - lastPoint.y)).let {
            if (it.isNaN()){
                1f
            }else{
                it
            }
        }
        val pl = layer as ProLayer
        // Clearing the path makes each move replace the previous rectangle.
        pl.editPath.reset()

        val size1 = size
        // The signs push every edge outward whatever the drag direction. Example: size 10, from
        // (0,0) to (100,50) gives (-5,-5,105,55).
        val rect1 = RectF(
            lastPoint.x - size1 * x / 2f,
            lastPoint.y - size1 * y / 2f,
            iPoint.x + size1 * x / 2f,
            iPoint.y + size1 * y / 2f
        )
        pl.editPath.op(Path().apply {
            addRect(rect1,Path.Direction.CW)
        },Path.Op.UNION)
        // Cut out the inner rectangle so only the outline stays
        if (abs(rect1.width()) > size1*2 &&
            abs(rect1.height()) > size1*2
        ) {
            // Continuing the example, the inner rectangle is (5,5,95,45), which leaves a border 10
            // wide.
            val rect2 =  RectF(
                 lastPoint.x + size1 * x / 2f,
                 lastPoint.y + size1 * y / 2f,
                 iPoint.x - size1 * x / 2f,
                 iPoint.y - size1 * y / 2f
            )
            pl.editPath.op(Path().apply {
                addRect(
                    rect2,Path.Direction.CW
                )
            },Path.Op.DIFFERENCE)
        }
        pl.point = iPoint
        pl.togglePath()
        inkView?.let {
            it.refresh(layer)
        }
    }

    override fun onUp(iPoint: InkPoint) {
        inkView?.let {
            it.addStaticLayer(layer)
        }
    }

    override fun calcEraserSize(size: Int): Float {
        return super.calcEraserSize(size)
    }

    override fun calcSize(size: Int): Float {
        return super.calcSize(size)
    }

}

/*
 * Builds a freehand ink stroke from a stream of touch points. onDown sets the paint and starts a
 * fresh path and point list. Each onMove appends a quadratic segment, records the running path
 * length on the point and adds a round joint at sharp turns. onUp turns the point list and path
 * into an outline through InkHitTools, then hands the layer to the view as both a dynamic and a
 * static layer. onDown must come first, because onMove dereferences lastPoint and originalPath
 * with !!.
 */
package com.dratetia.studentmobilesim.custom.ink.pen

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import com.dratetia.studentmobilesim.custom.ink.InkHitTools
import com.dratetia.studentmobilesim.custom.ink.InkView
import com.dratetia.studentmobilesim.custom.ink.addDynamicLayer
import com.dratetia.studentmobilesim.custom.ink.addStaticLayer
import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import java.util.Date
import kotlin.math.pow
import kotlin.math.sqrt

class InkPenFast(mmb: MqttMsgBean, inkView: InkView?) : BasePen {
    override var layer: Layer
    var color = ""         //  颜色
    override var stamp = Date().time
    /**
     * Direction of the previous segment, compared with the new one to find sharp turns.
     */
    private var lastVec: FloatArray = floatArrayOf(0F, 0F)
    var size = 0F            // 画笔大小
    /**
     * Control point of the previous segment; onMove mirrors it to keep consecutive curves smooth.
     */
    private var lastControlX = 0F
    private var lastControlY = 0F
    var lastPoint: InkPoint? = null
    var inkView: InkView? = null
    init {
        color = mmb.color!!
        size = calcSize(mmb.size!!.toInt())
        this.inkView = inkView
        layer = Layer(mmb.uid!!, mmb.idx, mmb.uname)
    }

    override fun onDown(iPoint: InkPoint) {
        layer.mDrawPaint.color = Color.parseColor(color)
        // Zero width with FILL: the visible width comes from the outline built in onUp, which uses
        // size.
        layer.mDrawPaint.strokeWidth = 0f
        layer.mDrawPaint.style = Paint.Style.FILL
        layer.mDrawPaint.isAntiAlias = true
        layer.originalPath = Path()
        layer.originalPath!!.moveTo(iPoint.x, iPoint.y)
        layer.originalPointList = ArrayList()
        layer.originalPointList!!.add(iPoint)
        layer.showTarget = Layer.ShowTargetMode.ModeInk
        lastPoint = iPoint
        lastControlX = iPoint.x
        lastControlY = iPoint.y
    }


    override fun onMove(iPoint: InkPoint) {
        layer.showTarget = Layer.ShowTargetMode.ModeInk
        val distance = sqrt((lastPoint!!.x - iPoint.x).pow(2) + (lastPoint!!.y - iPoint.y).pow(2))
        var x1: Float
        var y1: Float
        // Close points use the midpoint; otherwise the previous control point is mirrored through the last point
        if (distance < 25) {
            x1 = (lastPoint!!.x + iPoint.x) / 2
            y1 = lastPoint!!.y
        } else {
            // Example: last point (10,10), previous control (0,4) and new point (60,10) are 50
            // apart, so x1 = (20 - 0 + 60)/2 = 40, y1 = 20 - 4 = 16 and y2 = (10 + 16)/2 = 13.
            x1 = (2 * lastPoint!!.x - lastControlX + iPoint.x) / 2
            y1 = 2 * lastPoint!!.y - lastControlY
        }
        val y2 = (iPoint.y + y1) / 2
        val vec= InkHitTools.vectorFromPoints(lastPoint!!,iPoint)
        // Sharp turn: add a round joint at the last point
        if  (InkHitTools.calculateAngleBetweenVectors(lastVec,vec)>100){
            // The joint radius scales with the point's pressure times the pen size.
            layer.completePath.addCircle(lastPoint!!.x,lastPoint!!.y,lastPoint!!.p *size,Path.Direction.CCW)
        }
        layer.originalPath!!.quadTo(x1, y2, iPoint.x, iPoint.y)
        val pm = PathMeasure(layer.originalPath!!, false)
        // Stores the cumulative length of the path up to this point.
        iPoint.i = pm.length
        layer.originalPointList!!.add(iPoint)
        layer.point = iPoint
        lastPoint = iPoint
        lastVec = vec
        lastControlX = x1
        // Stores y2 rather than y1, because y2 is the control y actually passed to quadTo.
        lastControlY = y2
    }

    override fun onUp(iPoint: InkPoint) {
        val path = Path()
        // If no point list exists, no outline is added, but the layer is still handed to the view
        // below.
        layer.originalPointList?.let { pointList ->
            InkHitTools.drawPathWithPointPos(pointList, layer.originalPath, path, size)
            InkHitTools.drawPathWithPointNeg(pointList, layer.originalPath, path, size)
            layer.completePath.addPath(path)
        }
        inkView?.let {
            it.addDynamicLayer(layer)
        }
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

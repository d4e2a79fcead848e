/*
 * Draws a straight line that is rebuilt on every move, from the point where the touch went down to
 * the current point. Round caps of diameter size sit at both ends, and the path from
 * inkView.inkDP.drawInk is unioned into ProLayer.editPath. The layer is added as dynamic on down,
 * refreshed on each move and added as static on up. onDown must run first, since lastPoint is
 * lateinit.
 */
package com.dratetia.studentmobilesim.custom.ink.pen

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.dratetia.studentmobilesim.custom.ink.InkView
import com.dratetia.studentmobilesim.custom.ink.addDynamicLayer
import com.dratetia.studentmobilesim.custom.ink.addStaticLayer
import com.dratetia.studentmobilesim.custom.ink.refresh
import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import com.dratetia.studentmobilesim.custom.ink.bean.ProLayer
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean

class LinePen(mmb: MqttMsgBean, inkView: InkView?) : BasePen {
    override var layer: Layer
    var color = ""
    override var stamp = 0L
    var size = 0F            // 画笔大小

    lateinit var lastPoint :InkPoint
    var inkView: InkView? =null
    init {
        color = mmb.color!!
        size = calcSize(mmb.size!!.toInt())
        // A ProLayer is required, because onMove casts the layer to ProLayer.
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
        // A move to the same spot is ignored, so no zero-length line is built.
        if (lastPoint.x==iPoint.x&&lastPoint.y==iPoint.y){
            return
        }
        val pl = layer as ProLayer
        // Clearing the path makes each move replace the previous line rather than add to it.
        pl.editPath.reset()
        lastPoint.reset()
        pl.editPath.addCircle(lastPoint.x, lastPoint.y,size*0.5f,Path.Direction.CW)
        pl.editPath.addCircle(iPoint.x, iPoint.y,size*0.5f,Path.Direction.CW)
        // The result is shown only when drawInk returns a path. Otherwise editPath keeps just the
        // caps, and the layer is neither toggled nor refreshed.
        val p=inkView?.inkDP?.drawInk(iPoint,lastPoint,size)
        p?.let {
            pl.editPath.op(p,Path.Op.UNION)
            pl.point = iPoint
            pl.togglePath()
            inkView?.let {
                it.refresh(layer)
            }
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

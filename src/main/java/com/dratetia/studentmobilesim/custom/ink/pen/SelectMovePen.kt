/*
 * Moves the existing ink of the user id taken from the message by following a drag. onDown records
 * the start point. Each onMove passes the offset since the previous event to inkView.moveInk, then
 * refreshes the view. onUp does nothing, and onDown must run first because lastPoint is lateinit.
 */
package com.dratetia.studentmobilesim.custom.ink.pen

import com.dratetia.studentmobilesim.custom.ink.InkView
import com.dratetia.studentmobilesim.custom.ink.moveInk
import com.dratetia.studentmobilesim.custom.ink.refresh
import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean

class SelectMovePen(mmb: MqttMsgBean, inkView: InkView?): BasePen {
    override var layer: Layer
    override var stamp = 0L
    var inkView: InkView? = null
    var uId: String

    lateinit var lastPoint :InkPoint
    init {
        // This layer holds no drawing of its own and is passed only to refresh.
        layer = Layer("")
        uId = ""
        uId = mmb.uid!!
        this.inkView = inkView
    }
    override fun onDown(iPoint: InkPoint) {
        lastPoint = InkPoint(iPoint.x,iPoint.y,0f,0.0)
    }
    override fun onMove(iPoint: InkPoint) {
        val nowPoint = InkPoint(iPoint.x,iPoint.y,0.5f,0.0)
        inkView?.let {
            // The offsets are incremental. Example: down at (10,10), then moves to (15,12) and
            // (20,20), pass (5,2) and then (5,8).
            it.moveInk(iPoint.x - lastPoint.x, iPoint.y - lastPoint.y,uId)
        }
        lastPoint = nowPoint
        inkView?.let {
            it.refresh(layer)
        }

    }

    override fun onUp(iPoint: InkPoint) { }

    override fun calcEraserSize(size: Int): Float {
        return super.calcEraserSize(size)
    }

    override fun calcSize(size: Int): Float {
        return super.calcSize(size)
    }
}

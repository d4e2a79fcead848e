/*
 * Replays a received stroke by picking a concrete pen from msg.type and forwarding every down,
 * move and up event to it. drawInk converts the stored points to view coordinates and feeds them
 * through those events in order. If the type matches no branch, pen stays unset and any event
 * throws.
 */
package com.dratetia.studentmobilesim.custom.ink.pen

import com.dratetia.studentmobilesim.custom.ink.InkView
import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean

class HistoryPen(val msg: MqttMsgBean, var inkView: InkView?) : BasePen {

    override var layer: Layer
    override var stamp: Long = 0L

    /**
     * This is the delegate that receives every event; its own layer is separate from the layer
     * field above.
     */
    private lateinit var pen: BasePen

    init {
        layer = Layer(msg.uid!!, msg.idx, msg.uname)
        when(msg.type) {
            "ellipse" -> {
                pen = EllipsePen(msg, inkView)
            }
            "eraser" -> {
                pen = EraserPen(msg, inkView)
            }
            "ink" -> {
                pen = InkPenFast(msg, inkView)
            }
            "drag" -> {
                pen = SelectMovePen(msg, inkView)
            }
            "line" -> {
                pen = LinePen(msg, inkView)
            }
            "rectangle" -> {
                pen = RectanglePen(msg, inkView)
            }
        }
    }

    override fun onDown(iPoint: InkPoint) {
        pen.onDown(iPoint)
    }

    override fun onMove(iPoint: InkPoint) {
        pen.onMove(iPoint)
    }

    override fun onUp(iPoint: InkPoint) {
        pen.onUp(iPoint)
    }

    fun drawInk() {
        if (msg.points == null || msg.points?.size == 0) {
            return
        }

        // With five points, onMove gets indices 1 to 3 and onUp gets index 4. With one point, the
        // loop is empty and point 0 goes to both onDown and onUp.
        onDown(msg.points!![0].toShowPoint(inkView!!.scaleW, inkView!!.scaleH))
        for (i in 1 until msg.points!!.size - 1) {
            onMove(msg.points!![i].toShowPoint(inkView!!.scaleW, inkView!!.scaleH))
        }
        onUp(msg.points!![msg.points!!.size - 1].toShowPoint(inkView!!.scaleW, inkView!!.scaleH))
    }

    // converts a transmitted point into view coordinates
    private fun MqttMsgBean.MInkPoint.toShowPoint(wtShow: Float, htShow: Float): InkPoint {
        // For example, x = 200 with scaleW = 2 gives 100.
        return InkPoint(this.x / wtShow, this.y / htShow, this.p, 0.0)
    }

}

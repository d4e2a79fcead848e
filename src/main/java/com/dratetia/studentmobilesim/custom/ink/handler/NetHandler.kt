/*
 * Replays remote drawing messages onto an InkView on the looper given to the handler. Each Message
 * carries an MqttMsgBean in obj, and handleMessage waits until the view reports prepare before
 * dispatching on act. The stroke events down, move and up drive one pen per stroke idx, kept in
 * map, while optPath, select, deSelect, del, clear and scroll act on the view directly. Incoming
 * coordinates are divided by the view's scaleW and scaleH before a pen sees them. A stroke's down
 * must arrive before its move and up, because those two only reach a pen that down stored.
 */
package com.dratetia.studentmobilesim.custom.ink.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dratetia.studentmobilesim.custom.ink.InkView
import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import com.dratetia.studentmobilesim.custom.ink.clear
import com.dratetia.studentmobilesim.custom.ink.deSelect
import com.dratetia.studentmobilesim.custom.ink.delete
import com.dratetia.studentmobilesim.custom.ink.pen.BasePen
import com.dratetia.studentmobilesim.custom.ink.pen.EllipsePen
import com.dratetia.studentmobilesim.custom.ink.pen.EraserPen
import com.dratetia.studentmobilesim.custom.ink.pen.HistoryPen
import com.dratetia.studentmobilesim.custom.ink.pen.InkPenFast
import com.dratetia.studentmobilesim.custom.ink.pen.LinePen
import com.dratetia.studentmobilesim.custom.ink.pen.RectanglePen
import com.dratetia.studentmobilesim.custom.ink.pen.SelectMovePen
import com.dratetia.studentmobilesim.custom.ink.selectedById
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.AppUtils
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * @Description : 回放手写Handler
 */
class NetHandler(ref: InkView, loop: Looper) : Handler(loop) {

    private var weakReference: WeakReference<InkView> = WeakReference(ref)
    /**
     * Read once from the weak reference when the handler is built, and every branch below uses
     * this value; it is null only if the view was already gone by then.
     */
    val inkView = weakReference.get()
    /**
     * Maps a stroke's idx to the pen created on "down", which "move" and "up" look up. An entry is
     * removed on its "up", and a repeated idx replaces the older pen.
     */
    private val map: HashMap<String, BasePen> = HashMap()

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Blocks the looper thread in 500 ms sleeps until prepare is true, so later messages queue
        // behind this one instead of drawing onto an unready view; the !! throws
        // NullPointerException if inkView is null.
        while (!inkView!!.prepare) {
            AppUtils.outputLog2("ControlHandler队列等待中 ${inkView.controlId}")
            Thread.sleep(500)
        }
        // The cast throws ClassCastException if obj is not an MqttMsgBean.
        analyzingLocalMsg(msg.obj as MqttMsgBean)
    }

    /**
     * A null or unrecognised act changes nothing, and only the postInvalidate at the end runs.
     */
    private fun analyzingLocalMsg(bean: MqttMsgBean) {
        bean.act?.let {
            when (it) {
                "optPath" -> {
                    // Draws a complete path from one message, without using map.
                    HistoryPen(bean, inkView).drawInk()
                }

                "move" -> {
                    bean.type?.let { type ->
                        when (type) {
                            "eraser", "ellipse", "ink", "rectangle", "line", "drag" -> {
                                // A move whose idx has no stored pen, for example after a down
                                // with an unknown type, is dropped; bean.point!! still throws when
                                // the point is missing.
                                val pen = map[bean.idx]
                                val point = toShowPoint(
                                    bean.point!!,
                                    inkView!!.scaleW,
                                    inkView.scaleH
                                )
                                pen?.onMove(point)
                            }

                            else -> {
                            }
                        }
                    }
                }

                "select" -> {
                    // A null uid skips the selection, while a null idxs throws.
                    bean.uid?.let { uid ->
                        inkView?.selectedById(uid, bean.idxs!!)
                    }
                }

                "deSelect" -> {
                    bean.uid?.let { uid ->
                        inkView?.deSelect(uid)
                    }
                }

                "del" -> {
                    bean.uid?.let { uid ->
                        inkView?.delete(uid)
                    }
                }

                "clear" -> {
                    inkView?.clear()
                }

                "scroll" -> {
                    // An offsetv takes priority, converted to Float, with page passed as an Int or
                    // as null.
                    if (bean.offsetv != null && inkView != null) {
                        inkView.receiveScroll(
                            bean.offsetv!!.toFloat(),
                            bean.page?.toInt()
                        )
                    } else {
                        // 没有offsetv时，按最后一个点的y滚动
                        bean.points?.let { points ->
                            val iterator = points.listIterator(points.size)
                            // listIterator(size) starts after the last element, so previous()
                            // yields the final point; an empty or null points list scrolls
                            // nothing.
                            if (iterator.hasPrevious()) {
                                val point = iterator.previous()
                                inkView?.receiveScroll(
                                    point.y,
                                    bean.page?.toInt()
                                )
                                // Returning here skips the postInvalidate at the end, for this
                                // scroll path only.
                                return
                            }
                        }
                    }

                }

                "down" -> {
                    // Builds a pen for the type, feeds it the scaled first point and stores it
                    // under idx; an unknown type stores nothing, so that stroke's later move and
                    // up are ignored.
                    bean.type?.let { type ->
                        when (type) {
                            "eraser" -> {
                                val pen = EraserPen(bean, inkView)
                                pen.onDown(
                                    toShowPoint(
                                        bean.point!!,
                                        inkView!!.scaleW,
                                        inkView.scaleH
                                    )
                                )
                                // The pen is stored only after onDown, so if idx is null onDown
                                // has already run and then the !! throws.
                                map[bean.idx!!] = pen
                            }

                            "ellipse" -> {
                                val pen = EllipsePen(bean, inkView)
                                pen.onDown(
                                    toShowPoint(
                                        bean.point!!,
                                        inkView!!.scaleW,
                                        inkView.scaleH
                                    )
                                )
                                map[bean.idx!!] = pen
                            }

                            "ink" -> {
                                val pen = InkPenFast(bean, inkView)
                                pen.onDown(
                                    toShowPoint(
                                        bean.point!!,
                                        inkView!!.scaleW,
                                        inkView.scaleH
                                    )
                                )
                                map[bean.idx!!] = pen
                            }

                            "rectangle" -> {
                                val pen = RectanglePen(bean, inkView)
                                pen.onDown(
                                    toShowPoint(
                                        bean.point!!,
                                        inkView!!.scaleW,
                                        inkView.scaleH
                                    )
                                )
                                map[bean.idx!!] = pen
                            }

                            "line" -> {
                                val pen = LinePen(bean, inkView)
                                pen.onDown(
                                    toShowPoint(
                                        bean.point!!,
                                        inkView!!.scaleW,
                                        inkView.scaleH
                                    )
                                )
                                map[bean.idx!!] = pen
                            }

                            "drag" -> {
                                // A drag is handled like a stroke, with SelectMovePen receiving
                                // the same scaled points.
                                val pen = SelectMovePen(bean, inkView)
                                pen.onDown(
                                    toShowPoint(
                                        bean.point!!,
                                        inkView!!.scaleW,
                                        inkView.scaleH
                                    )
                                )
                                map[bean.idx!!] = pen
                            }
                        }
                    }
                }

                "up" -> {
                    bean.type?.let { type ->
                        when (type) {
                            "eraser", "ellipse", "ink", "rectangle", "line" -> {
                                // Removing before onUp frees idx for reuse; a missing point is
                                // replaced by a default InkPoint so onUp still runs.
                                val pen = map.remove(bean.idx)
                                val point = if (bean.point == null) InkPoint() else toShowPoint(
                                    bean.point!!,
                                    inkView!!.scaleW,
                                    inkView.scaleH
                                )
                                pen?.onUp(point)
                            }

                            "drag" -> {
                                // For drag the pen is only dropped and onUp is never called on it.
                                map.remove(bean.idx)
                            }

                            else -> {
                            }
                        }
                    }
                }

                else -> {}
            }
        }
        // postInvalidate can be called from this looper's thread even when it is not the UI
        // thread, and asks the view to redraw after the message.
        inkView?.postInvalidate()
    }


    /**
     * Converts sender coordinates to view coordinates: with scaleW 2 and scaleH 1.5, the point
     * (400, 300) becomes (200, 200); pressure p passes through unchanged and the last field is
     * 0.0.
     */
    private fun toShowPoint(point: MqttMsgBean.MInkPoint, scaleW: Float, scaleH: Float): InkPoint {
        return InkPoint(point.x / scaleW, point.y / scaleH, point.p, 0.0)
    }
}

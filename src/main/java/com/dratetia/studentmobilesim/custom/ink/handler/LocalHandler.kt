/*
 * Turns local stroke messages into pen actions on an InkView, view redraw notices and batched
 * history records, all run on the Looper given to this Handler. handleMessage sends CHECKDATA
 * layer messages to layer removal and every other message to analyzingLocalMsg, which branches on
 * act and then type. A "down" creates the current pen, and "move" and "up" feed that same pen;
 * "up" then clears it. Points from down and move are collected per idx in uploadMsgMap as an
 * "optPath" record, and sendPackHistoryMsg emits that record on up only when it holds at least
 * three points. Scroll points are batched the same way in uploadScrollMsg, and every finished
 * record leaves through saveHistoryMsg.
 */
package com.dratetia.studentmobilesim.custom.ink.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.custom.ink.InkView
import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import com.dratetia.studentmobilesim.custom.ink.clear
import com.dratetia.studentmobilesim.custom.ink.deSelect
import com.dratetia.studentmobilesim.custom.ink.delete
import com.dratetia.studentmobilesim.custom.ink.pointHitTest
import com.dratetia.studentmobilesim.custom.ink.removeLayer
import com.dratetia.studentmobilesim.custom.ink.selectedById
import com.dratetia.studentmobilesim.custom.ink.pen.BasePen
import com.dratetia.studentmobilesim.custom.ink.pen.EllipsePen
import com.dratetia.studentmobilesim.custom.ink.pen.EraserPen
import com.dratetia.studentmobilesim.custom.ink.pen.InkPenFast
import com.dratetia.studentmobilesim.custom.ink.pen.LinePen
import com.dratetia.studentmobilesim.custom.ink.pen.RectanglePen
import com.dratetia.studentmobilesim.custom.ink.pen.SelectMovePen
import com.dratetia.studentmobilesim.custom.ink.pen.SelectPen
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.Constant
import java.lang.ref.WeakReference
import unnamed.AppContext

/**
 * 处理本地的笔划，使变化数据与绘制分离
 */
class LocalHandler(ref: InkView, loop: Looper) : Handler(loop) {

    /**
     * inkView below reads this reference once, at construction, and every later use goes through
     * that stored value.
     */
    private var weakReference: WeakReference<InkView> = WeakReference(ref)
    val inkView: InkView? = weakReference.get()
    /**
     * Pen of the gesture in progress: set on "down", used by "move" and "up", and set back to null
     * when a gesture ends. Move and up messages that arrive while it is null are dropped.
     */
    private var pen: BasePen? = null

    //上送历史记录, 通过idx区分
    private var uploadMsgMap: HashMap<String, MqttMsgBean> = hashMapOf()

    //上送滚动历史记录
    private var uploadScrollMsg: MqttMsgBean? = null

    /**
     * A CHECKDATA message must carry a Layer in obj, and any other what value must carry an
     * MqttMsgBean. A different object makes the cast throw.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        if (msg.what == CHECKDATA) {
            val layer = msg.obj as Layer
            // Only layers marked ModeDel are acted on; other modes are ignored.
            when (layer.showTarget) {
                Layer.ShowTargetMode.ModeDel -> {
                    this.inkView?.removeLayer(layer)
                }
                else -> {}
            }
            return
        }
        analyzingLocalMsg(msg.obj as MqttMsgBean)
    }

    /**
     * 上送历史记录
     */
    private fun saveHistoryMsg(mqttMsg: MqttMsgBean) {
        //发送保存消息
        BaseApplication.instance
        // History leaves as an app-wide event keyed by SAVEHISTORYMSG, with the record as its
        // payload.
        AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, mqttMsg))
    }

    /**
     * 分析本地笔画
     * 更新 view
     * 打包上送历史记录
     */
    private fun analyzingLocalMsg(mqttMsg: MqttMsgBean) {
        // Messages whose act matches no branch are ignored.
        when (mqttMsg.act) {
            "down" -> {
                when (mqttMsg.type) {
                    "line" -> {//直线数据
                        // Each drawing type follows the same order: create its pen, start it at
                        // the down point, notify the view, then open or extend the history record
                        // for this idx.
                        pen = LinePen(mqttMsg, inkView)
                        pen!!.onDown(toInkPoint(mqttMsg.pointLocal))

                        //通知view重绘
                        inkView?.workingMqttMsg(mqttMsg)
                        packHistoryMsg(mqttMsg)
                    }
                    "ink" -> {//笔迹数据
                        pen = InkPenFast(mqttMsg, inkView)
                        pen!!.onDown(toInkPoint(mqttMsg.pointLocal))

                        //通知view重绘
                        inkView?.workingMqttMsg(mqttMsg)
                        packHistoryMsg(mqttMsg)
                    }
                    "rectangle" -> {//矩形数据
                        pen = RectanglePen(mqttMsg, inkView)
                        pen!!.onDown(toInkPoint(mqttMsg.pointLocal))

                        //通知view重绘
                        inkView?.workingMqttMsg(mqttMsg)
                        packHistoryMsg(mqttMsg)
                    }
                    "ellipse" -> { //椭圆
                        pen = EllipsePen(mqttMsg, inkView)
                        pen!!.onDown(toInkPoint(mqttMsg.pointLocal))

                        //通知view重绘
                        inkView?.workingMqttMsg(mqttMsg)
                        packHistoryMsg(mqttMsg)
                    }
                    "eraser" -> { //橡皮擦
                        pen = EraserPen(mqttMsg, inkView)
                        pen!!.onDown(toInkPoint(mqttMsg.pointLocal))

                        //通知view重绘
                        inkView?.workingMqttMsg(mqttMsg)
                        packHistoryMsg(mqttMsg)
                    }
                    "drag" -> {//选择区域
                        // A drag starting on an editable object first clears the user's selection,
                        // then selects that object. The deselect and the select are each sent to
                        // the view and saved as separate records, with action ids from getActIdx.
                        val hitGeometry = inkView?.pointHitTest(mqttMsg.pointLocal!!)
                        if (hitGeometry != null) { //点击了能编辑的对象
                            inkView?.deSelect(inkView!!.userId) //去除选择
                            val msg = MqttMsgBean()
                            msg.act = "deSelect"
                            msg.actid = inkView?.getActIdx(msg.act!!)
                            inkView?.workingMqttMsg(msg) //通知重绘
                            saveHistoryMsg(msg) //记录

                            //选择
                            inkView?.selectedById(inkView!!.userId, hitGeometry)
                            val msg2 = MqttMsgBean()
                            msg2.idxs = arrayListOf(hitGeometry)
                            msg2.act = "select"
                            msg2.actid = inkView?.getActIdx(msg2.act!!)
                            inkView?.workingMqttMsg(msg2)
                            saveHistoryMsg(msg2)
                        }

                        // hit is read after any selection above, so pressing on a freshly selected
                        // object moves it at once. Otherwise a SelectPen draws a selection box,
                        // and the current selection is cleared and recorded.
                        if (inkView!!.hit) { //按下点击在选框内，移动对象
                            pen = SelectMovePen(mqttMsg, inkView)
                            pen!!.onDown(toInkPoint(mqttMsg.pointLocal))

                            mqttMsg.act = "down"
                            mqttMsg.type = "drag"
                            inkView?.workingMqttMsg(mqttMsg)
                            packHistoryMsg(mqttMsg)
                        } else {
                            //是否选择？
                            pen = SelectPen(mqttMsg.uid!!, mqttMsg.idx!!, inkView)
                            pen!!.onDown(toInkPoint(mqttMsg.pointLocal))

                            //取消选择
                            inkView?.deSelect(inkView!!.userId)
                            val msgDes = MqttMsgBean()
                            msgDes.act = "deSelect"
                            msgDes.actid = inkView?.getActIdx(msgDes.act!!)
                            inkView?.workingMqttMsg(msgDes)
                            saveHistoryMsg(msgDes)
                        }
                    }
                }
            }
            "move" -> {
                // A move with no active pen, for example one without a preceding down, is
                // discarded.
                if (pen == null) return
                when (mqttMsg.type) {
                    "line", "ink", "rectangle", "ellipse", "eraser" -> {
                        pen!!.onMove(toInkPoint(mqttMsg.pointLocal))

                        //通知view重绘
                        inkView?.workingMqttMsg(mqttMsg)
                        packHistoryMsg(mqttMsg)
                    }

                    "drag" -> {//编辑对象 移动
                        pen!!.onMove(toInkPoint(mqttMsg.pointLocal))
                        // Drag points always reach the pen. They are redrawn and packed only when
                        // moving a hit selection, not while a selection box is being drawn.
                        if (inkView!!.hit) { //编辑对象 移动
                            //通知view重绘
                            inkView?.workingMqttMsg(mqttMsg)
                            packHistoryMsg(mqttMsg)
                        }
                    }
                }
            }
            "up" -> {
                if (pen == null) return
                when (mqttMsg.type) {
                    "line", "ink", "rectangle", "ellipse", "eraser" -> {
                        pen!!.onUp(toInkPoint(mqttMsg.pointLocal))
                        // All points of one stroke share the actid of its opened record, which
                        // comes from the first packed message of this idx. It is "" when no record
                        // is open.
                        mqttMsg.actid = getMsgActionId(mqttMsg)
                        //通知view重绘
                        inkView?.workingMqttMsg(mqttMsg)
                        sendPackHistoryMsg(mqttMsg)
                        pen = null
                    }
                    "drag" -> {
                        pen!!.onUp(toInkPoint(mqttMsg.pointLocal))

                        if (inkView!!.hit) { //编辑对象 移动
                            sendPackHistoryMsg(mqttMsg)
                            pen = null
                        } else {
                            //选框 选择
                            val selectPen = pen as SelectPen
                            val list = selectPen.list
                            // An empty box selection returns here without clearing pen.
                            if (list == null || list.size == 0) return

                            // The up message itself is reused as the select record, carrying the
                            // selected ids in idxs and a blank type.
                            mqttMsg.idxs = list
                            mqttMsg.act = "select"
                            mqttMsg.type = ""

                            inkView?.workingMqttMsg(mqttMsg) //通知重绘
                            saveHistoryMsg(mqttMsg) //记录
                            pen = null
                        }
                    }
                    else -> {
                        pen = null
                    }
                }
            }
            "clear" -> { //清空
                // Clearing is applied and shown, but it is not saved to history.
                inkView?.clear()
                inkView?.workingMqttMsg(mqttMsg)
                inkView?.postInvalidate() //清除不需记录历史
            }
            "del" -> { //删除
                inkView?.workingMqttMsg(mqttMsg)
                // Deletion runs only when the message names a uid; the view is notified either
                // way.
                mqttMsg.uid?.let {
                    inkView?.delete(it)
                }
                inkView?.postInvalidate()
            }
            "deSelect" -> { //取消选择
                inkView?.workingMqttMsg(mqttMsg)
                mqttMsg.uid?.let {
                    inkView?.deSelect(it)
                }
                inkView?.postInvalidate()
            }
            "scroll" -> {
                // A null type marks a scroll point still in progress, which is packed and shown. A
                // non-null type marks the end: type is reset to null, and the batch is sent.
                if (mqttMsg.type == null) {
                    packScrollMsg(mqttMsg)
                    inkView?.workingMqttMsg(mqttMsg)
                } else {
                    mqttMsg.type = null
                    sendScrollMsg(mqttMsg)
                }
            }
        }
    }

    /**
     * 返回操作id
     * 由多点合为一条历史记录
     */
    private fun getMsgActionId(mqttMsg: MqttMsgBean): String {
        // Returns "" when no record is open for this idx, for example when an up comes without a
        // packed down.
        val lastMqttMsg = uploadMsgMap[mqttMsg.idx] ?: return ""
        return lastMqttMsg.actid ?: ""
    }

    /**
     * 打包历史消息
     */
    private fun packHistoryMsg(mqttMsg: MqttMsgBean) {
        // The first message of an idx creates the record. It copies the stroke attributes, sets
        // act to "optPath" and starts with an empty point list. Every call then appends this
        // message's point, which must not be null or the !! throws. For example, a down followed
        // by two moves gives three points.
        if (uploadMsgMap[mqttMsg.idx] == null) { //不存在
            val saveMqttMsg = MqttMsgBean().apply {
                this.act = "optPath"
                this.actid = mqttMsg.actid
                this.size = mqttMsg.size
                this.color = mqttMsg.color
                this.handle = mqttMsg.handle
                this.idx = mqttMsg.idx
                this.type = mqttMsg.type
                this.uid = mqttMsg.uid
                this.uname = mqttMsg.uname
                this.points = arrayListOf()
            }
            uploadMsgMap[mqttMsg.idx!!] = saveMqttMsg
        }
        uploadMsgMap[mqttMsg.idx]?.points?.add(mqttMsg.point!!)
    }

    /**
     * 打包滚动信息
     */
    private fun packScrollMsg(mqttMsg: MqttMsgBean) {
        // The first scroll message itself becomes the batch container, with its points replaced by
        // a new list. Later messages only add their point to it.
        if (uploadScrollMsg == null) { //不存在
            mqttMsg.points = arrayListOf()
            uploadScrollMsg = mqttMsg
        }
        uploadScrollMsg?.points?.add(mqttMsg.point!!)
    }

    /**
     * 发送打包数据
     * 仅上送有效数据
     */
    private fun sendPackHistoryMsg(mqttMsg: MqttMsgBean) {
        // The up point is appended before counting. A down and an up alone give 2 points, so the
        // record is dropped; a down, one move and an up give 3 points, so it is saved. If no
        // record is open, the size is 0 and nothing is sent. The entry is removed in both cases,
        // so the idx can start a new record.
        uploadMsgMap[mqttMsg.idx]?.points?.add(mqttMsg.point!!)
        val size = uploadMsgMap[mqttMsg.idx]?.points?.size ?: 0
        if (size < 3) {
            uploadMsgMap.remove(mqttMsg.idx)
        } else {
            saveHistoryMsg(uploadMsgMap[mqttMsg.idx]!!)
            uploadMsgMap.remove(mqttMsg.idx)
        }
    }

    /**
     * 发送滚动条数据
     * 仅上送有效数据
     */
    private fun sendScrollMsg(mqttMsg: MqttMsgBean) {
        // A scroll end with no collected points sends nothing.
        if (uploadScrollMsg == null) {
            return
        }
        when {
            uploadScrollMsg != null -> {
                // The end message takes over the collected list; its own point is not added to it.
                mqttMsg.points = uploadScrollMsg!!.points
            }
            else -> {
                mqttMsg.points = arrayListOf()
                mqttMsg.points?.add(mqttMsg.point!!)
            }
        }
        saveHistoryMsg(mqttMsg)
        // Reset so that the next scroll starts a new batch.
        uploadScrollMsg = null
    }

    /**
     * A missing point becomes (0, 0) with zero pressure and zero time, so pens still receive a
     * point.
     */
    private fun toInkPoint(mInkInfo: MqttMsgBean.MInkPoint?): InkPoint {
        if (mInkInfo == null) {
            return InkPoint(0f, 0f, 0f, 0.0)
        }
        return InkPoint(mInkInfo.x, mInkInfo.y, mInkInfo.p, mInkInfo.t)
    }

    companion object {
        /**
         * This what value marks layer-check messages. Messages with any other what value are
         * handled as stroke messages.
         */
        const val CHECKDATA = 200
    }
}

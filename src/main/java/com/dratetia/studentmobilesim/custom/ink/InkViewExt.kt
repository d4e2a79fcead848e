/*
 * Extension functions that turn InkView actions into MqttMsgBean messages: clear, deselect and
 * delete build a bean tagged with its action and an id from getActIdx, post it to mHandler, and
 * also dispatch it through AppContext as a SAVEHISTORYMSG event. Scroll only posts to the handler.
 */
package com.dratetia.studentmobilesim.custom.ink

import android.os.Handler
import android.os.Message

import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.Constant
import unnamed.AppContext

fun InkView.clearEvent(){
    val mqttMsgBean = MqttMsgBean()
    mqttMsgBean.act = "clear"
    mqttMsgBean.handle = controlId
    mqttMsgBean.uid = userId
    mqttMsgBean.actid = getActIdx("clear")
    val message = Message.obtain()
    message.obj = mqttMsgBean
    // The same bean instance goes to the handler and into the history event, so any later change
    // to it shows in both.
    mHandler?.sendMessage(message)
    BaseApplication.instance
    AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, mqttMsgBean))
}

fun InkView.deSelectEvent(){
    // Nothing is posted or recorded unless prepare is set and the current userId has an entry in
    // selectLayers.
    if (!prepare) {
        return
    }
    if (!this@deSelectEvent.selectLayers.containsKey(userId)) {
        return
    }
    val mqttMsgBean = MqttMsgBean()
    mqttMsgBean.act = "deSelect"
    mqttMsgBean.uid = userId
    mqttMsgBean.actid = getActIdx("deSelect")
    val message = Message.obtain()
    message.obj = mqttMsgBean
    mHandler?.sendMessage(message)
    BaseApplication.instance
    AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, mqttMsgBean))
}

fun InkView.deleteEvent(uId:String){
    // The check uses the passed uId rather than userId, and an id with no selection makes this a
    // no-op.
    if (!selectLayers.containsKey(uId)) {
        return
    }
    val mqttMsgBean = MqttMsgBean()
    mqttMsgBean.act = "del"
    mqttMsgBean.uid = uId
    mqttMsgBean.actid = getActIdx("del")
    val message = Message.obtain()
    message.obj = mqttMsgBean
    mHandler?.sendMessage(message)
    BaseApplication.instance
    AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, mqttMsgBean))
}

fun InkView.sendScroll() {
    // No message when topScrollY equals botScrollY.
    if (topScrollY == botScrollY) return
    val mqttMsgBean = MqttMsgBean()
    mqttMsgBean.act = "scroll"
    // The offset is scaled by scaleH, e.g. scrollY 200 with scaleH 1.5 gives "300.0", and the same
    // value is the point's y.
    mqttMsgBean.offsetv = (scrollY * scaleH).toString()
    mqttMsgBean.point = MqttMsgBean.MInkPoint(
        0f,
        (scrollY * scaleH),
        0f, 0.0
    )
    // For page 0, page keeps the bean's default value.
    if (cPage != 0) {
        mqttMsgBean.page = this.cPage.toString()
    }
    val message = Message.obtain()
    message.obj = mqttMsgBean
    // Unlike the other events, scroll is not dispatched as history.
    mHandler?.sendMessage(message)
}

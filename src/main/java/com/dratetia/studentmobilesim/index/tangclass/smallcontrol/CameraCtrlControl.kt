/*
 * Lets a user drag, resize and double-tap a floating camera window, and applies the same changes
 * when they arrive as MQTT messages. The inflated layout's root takes drag and double-tap
 * gestures. Its zoomView takes resize gestures. Each local change is sent as a "move"/"zoom"
 * message with geometry multiplied by scaleW/scaleH into the shared coordinate space. Incoming
 * messages go through addQueue, which divides by the same factors to get local pixels. Geometry,
 * edge state, max flag and stacking order are mirrored into podiumBean and persisted by
 * dispatching SAVEHISTORYMSG.
 */
package com.dratetia.studentmobilesim.index.tangclass.smallcontrol

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.children

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity
import com.dratetia.studentmobilesim.index.tangclass.headview.TXCloudProVideoView
import com.dratetia.studentmobilesim.utils.Constant

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.AppContext
import unnamed.CameraCtrlBinding
import unnamed.ControlFrameLayout

import kotlin.math.abs

class CameraCtrlControl(context: Context,private val tcvv:TXCloudProVideoView) : ControlFrameLayout(context) {
    /**
     * All geometry, max, edge and zIndex writes in this class go to the bean taken from tcvv when
     * the control is built.
     */
    private var podiumBean=tcvv.podiumBean
    private var mode=true
    private val binding: CameraCtrlBinding
    init {
        // Inflated with a null parent, so the layout's root-level layout_ attributes are not
        // applied; the root is then added to this FrameLayout.
        val root=LayoutInflater.from(context).inflate(R.layout.camera_ctrl,null,false)
        binding=CameraCtrlBinding.bind(root)
        addView(root)
        binding.root.setOnClickListener(this)
        binding.root.setOnTouchListener(DragListener())
        binding.zoomView.setOnTouchListener(ResizeListener(this))
    }
    override fun minimize() {
    }
    override fun maximize() {
        super.maximize()
        // Keeps the persisted max flag in step with the inherited maximize state; unMaximize
        // clears it the same way.
        podiumBean.max=true
    }
    override fun unMinimize() {
    }
    override fun unMaximize() {
        super.unMaximize()
        podiumBean.max=false
    }
    var tId=""
    var tName=""
    /**
     * 初始化摄像头控件，记录 tId 和 tName
     */

    fun initView(userId:String, userName:String,tId:String, tName:String,ownRoomId:String){
        this.tId=tId
        this.tName=tName
        podiumBean.controlId=ownRoomId
        init(userId,userName,ownRoomId)
    }
    companion object{
        /**
         * Shared by every instance in the process. Every raise pre-increments maxIndexZ, so the
         * first raised window gets zIndex 10001.
         */
        var topMax=0
        //层级计数
        var maxIndexZ=10000
    }
    /**
     * Messages whose act is handled here return early; only unmatched acts fall through to
     * dealMsg. An "up" or "down" with a non-null type, such as the "up"/"zoom" sent by
     * ResizeListener, is ignored.
     */
    override fun addQueue(bean: MqttMsgBean) {
        val act=bean.act
        when(act){
            "min"->{
                return
            }
            "up"->{
                // A plain "up" hides the window and hands the camera back to tcvv via revert,
                // marking the stream as docked at the edge.
                if(bean.type==null){
                    launch(Dispatchers.Main){
                        if(!mode){
                            binding.container.removeAllViews()
                            tcvv.toAudioMode()
                        }
                        revert()
                        podiumBean.isEdge=true
                    }
                }
                return
            }
            "down"->{
                if(bean.type==null){
                    launch(Dispatchers.Main){
                        // A plain "down" pulls the camera view into this window. It then resets
                        // the size to a third of the canvas width at 16:9; for example, canW 1200
                        // gives 400 x 225.
                        toFreeMode()
                        podiumBean.isEdge=false
                        visibility=VISIBLE
                        //重置尺寸
                        val lp=layoutParams as ViewGroup.MarginLayoutParams
                        lp.width=Constant.canW/3
                        lp.height=(lp.width/16.0*9.0).toInt()
                        layoutParams=lp
                        AppContext.getInstance().dispatchEvent(MessageEvent(Constant.CHECKCAMERA,tcvv))
                    }
                }
                return
            }
            "upper"->{
            launch(Dispatchers.Main){
                this@CameraCtrlControl.bringToFront()
                // Takes the next value of the shared counter so the saved stacking order matches
                // bringToFront.
                podiumBean.zIndex=++ Companion.maxIndexZ
            }
            return
            }
            "close"->{
                return
            }
            "move"->{
                // Incoming coordinates are in the shared space; for example, point.x 800 with
                // scaleW 2 gives leftMargin 400. Size is only changed for type "zoom".
                val point=bean.point?:return
                val left=point.x/scaleW
                val top=point.y/scaleH
                val lp=layoutParams as ViewGroup.MarginLayoutParams
                if(bean.type=="zoom"){
                    bean.width?.let {
                        lp.width=(it.toDouble()/scaleW).toInt()
                    }
                    bean.height?.let {
                        lp.height=(it.toDouble()/scaleH).toInt()
                    }
                }
                lp.leftMargin=left.toInt()
                lp.topMargin=top.toInt()
                // Applied in post so the layout change runs on the view's thread. The bean is then
                // rewritten by multiplying back into the shared space.
                post {
                    layoutParams=lp
                    podiumBean.width=lp.width*scaleW
                    podiumBean.height=lp.height*scaleH
                    podiumBean.top=lp.topMargin*scaleH
                    podiumBean.left=lp.leftMargin*scaleW
                    bringToFront()
                }
                return
            }
            else->{
            }
        }
        dealMsg(bean)
    }
    /**
     * Resizes the window from its zoom handle, dragging the bottom-right corner. It is disabled
     * while maximized or when authCtrl is false.
     */
    inner class ResizeListener(val parent: View) : OnTouchListener {
        lateinit var lp:ViewGroup.MarginLayoutParams
        private var lastX = 0
        private var lastY = 0
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if(maxState==1){
                return true
            }
            if(!authCtrl|| event==null) return true
            val action = event.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                    // Captures the live layout params that the MOVE steps mutate; MOVE relies on a
                    // prior DOWN having set this.
                    lp = this@CameraCtrlControl.layoutParams as ViewGroup.MarginLayoutParams
                }
                MotionEvent.ACTION_MOVE -> {
                    val x=event.rawX.toInt()
                    val offy=event.rawY.toInt()-lastY
                    val offx=x-lastX
                    // Width and height grow by the finger delta since the last event, then are
                    // floored at half the original size.
                    lp.width+=offx
                    lp.height+=offy

                    //不能小于某个值
                    if(lp.width<originalWidth/2){
                        lp.width=originalWidth/2
                    }
                    if(lp.height<originalHeight/2){
                        lp.height=originalHeight/2
                    }

                    // If growing would push the window's bottom past the canvas height, that
                    // step's height change is undone.
                    if(parent.bottom+offy>Constant.canH){
                        //不能超过底部
                        lp.height-=offy
                    }
                    parent.layoutParams=lp
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()

                    // Every move step is broadcast with size and top-left in shared units. This
                    // lets remote copies follow the resize live.
                    val bean=MqttMsgBean()
                    bean.handle=controlId
                    bean.act="move"
                    bean.type="zoom"
                    bean.width=(lp.width*scaleW).toString()
                    bean.height=(lp.height*scaleH).toString()
                    bean.point=MqttMsgBean.MInkPoint(lp.leftMargin*scaleW,lp.topMargin*scaleH,0.5f,0.0)
                    sendMsg(bean)
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // Ends the gesture: remote sides get an "up"/"zoom" marker, which addQueue
                    // ignores. The final geometry is then saved and the window raised in the
                    // stored order.
                    val bean=MqttMsgBean()
                    bean.handle=controlId
                    bean.act="up"
                    bean.type="zoom"
                    sendMsg(bean)
                    podiumBean.width=lp.width*MeetingMainActivity.scaleW
                    podiumBean.height=lp.height*MeetingMainActivity.scaleH
                    podiumBean.left=lp.leftMargin*MeetingMainActivity.scaleW
                    podiumBean.top=lp.topMargin*MeetingMainActivity.scaleH
                    podiumBean.zIndex=++maxIndexZ
                    AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG,podiumBean))
                }
            }
            return true
        }
    }
    /**
     * Flips between maximized and normal based on maxState. It then sends a "max" message with
     * state "1" or "0" and an actid from getActIdx, and persists the max flag.
     */
    fun toggleMaxCEvent(){
        if(maxState==0){
            maximize()
            val mqttMsgBean=MqttMsgBean()
            mqttMsgBean.act="max"
            mqttMsgBean.state="1"
            mqttMsgBean.uid=userId
            mqttMsgBean.handle=controlId
            mqttMsgBean.actid= getActIdx("max")
            sendMsg(mqttMsgBean)
            podiumBean.max=true
            AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG,podiumBean))
        }else{
            unMaximize()
            val mqttMsgBean=MqttMsgBean()
            mqttMsgBean.act="max"
            mqttMsgBean.state="0"
            mqttMsgBean.uid=userId
            mqttMsgBean.handle=controlId
            mqttMsgBean.actid= getActIdx("max")
            sendMsg(mqttMsgBean)
            podiumBean.max=false
            AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG,podiumBean))
        }
    }

    /**
     * Drags the window and detects double taps on it; a double tap toggles maximize.
     */
    inner class DragListener() : OnTouchListener{
        private var firstClick: Long = 0
        private var secondClick: Long = 0
        private var count = 0
        /**
         * Maximum gap in milliseconds between two downs that counts as a double tap.
         */
        private val totalTime = 300 //连击之间时间
        lateinit var lp:ViewGroup.MarginLayoutParams
        private var lastX = 0
        private var lastY = 0
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if(!authCtrl|| event==null) return true
            val action = event.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    lp = layoutParams as ViewGroup.MarginLayoutParams
                    this.lastX = event.rawX.toInt()
                    this.lastY = event.rawY.toInt()
                    // Counts downs: the first stamps firstClick and the second is compared against
                    // it. Downs at 1000 and 1250 ms (250 < 300) toggle max and reset. Downs at
                    // 1000 and 1400 ms make 1400 the new first tap.
                    if (1 == ++this.count) {
                        this.firstClick = System.currentTimeMillis()
                    } else if (2 == this.count) {
                        this.secondClick = System.currentTimeMillis()
                        if (this.secondClick - this.firstClick < this.totalTime) {
                            launch(Dispatchers.IO){
                                toggleMaxCEvent()
                            }
                            this.count = 0
                            this.firstClick = 0
                            this.secondClick = 0
                            return true
                        } else {
                            this.firstClick = this.secondClick
                            this.count = 1
                        }
                        this.secondClick = 0
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if(maxState==1){
                        return true
                    }
                    val offx=event.rawX.toInt()-lastX
                    val offy=event.rawY.toInt()-lastY
                    val canW=Constant.canW
                    val canH=Constant.canH
                    // Jitter under 5 px on both axes is skipped without updating lastX/lastY.
                    // Small moves therefore add up: 3 px then 6 px total passes on the second
                    // event. Jumps over 200 px on either axis are dropped.
                    if(abs(offx)<5&&abs(offy)<5){
                        return true
                    }
                    if(abs(offx)>200||abs(offy)>200){
                        return true
                    }
                    var l=this@CameraCtrlControl.left+offx
                    var t=this@CameraCtrlControl.top+offy
                    val r=this@CameraCtrlControl.right+offx
                    val b=this@CameraCtrlControl.bottom+offy
                    var w=this@CameraCtrlControl.width
                    var h=this@CameraCtrlControl.height
                    // Past the left edge the window is pinned at 0 and narrowed by the overshoot.
                    // For example, left 10 and offx -30 gives l 0 and width reduced by 30, never
                    // below half the original width.
                    if(l<0){
                        l=0
                        w+=offx
                        if(w<this@CameraCtrlControl.originalWidth/2){
                            w=this@CameraCtrlControl.originalWidth/2
                        }
                    }
                    // The top cannot move above Constant.cameraViewHeight.
                    if(t<Constant.cameraViewHeight){
                        t=Constant.cameraViewHeight
                    }

                    // Past the right edge the width shrinks by offx instead. Once at the minimum
                    // width, the window is pinned to canW minus its current width.
                    if(r>canW){
                        w-=offx
                        if(w<this@CameraCtrlControl.originalWidth/2){
                            w=this@CameraCtrlControl.originalWidth/2
                            l=canW-this@CameraCtrlControl.width
                        }
                    }
                    // Past the bottom, the height is first capped to the space below t if it
                    // exceeds the canvas. It then shrinks by offy, pinning to the bottom once at
                    // the minimum height.
                    if(b>canH){
                        if(h>canH){
                            h=canH-t
                        }
                        h-=offy
                        if(h<this@CameraCtrlControl.originalHeight/2){
                            h=this@CameraCtrlControl.originalHeight/2
                            t=canH-this@CameraCtrlControl.height
                        }
                    }
                    lp.leftMargin=l
                    lp.topMargin=t
                    lp.width=w
                    lp.height=h
                    layoutParams=lp
                    lastX= event.rawX.toInt()
                    lastY= event.rawY.toInt()
                    val bean=MqttMsgBean()
                    bean.handle=controlId
                    bean.act="move"
                    bean.type="zoom"
                    bean.width=(lp.width*scaleW).toString()
                    bean.height=(lp.height*scaleH).toString()
                    bean.point=MqttMsgBean.MInkPoint(lp.leftMargin*scaleW,lp.topMargin*scaleH,0.5f,0.0)
                    sendMsg(bean)
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // Geometry is saved only when not maximized, so the maximized size never
                    // overwrites the stored normal frame. The zIndex is bumped either way.
                    if(!podiumBean.max){
                        podiumBean.width=lp.width*MeetingMainActivity.scaleW
                        podiumBean.height=lp.height*MeetingMainActivity.scaleH
                        podiumBean.left=lp.leftMargin*MeetingMainActivity.scaleW
                        podiumBean.top=lp.topMargin*MeetingMainActivity.scaleH
                    }
                    podiumBean.zIndex=++ maxIndexZ
                    AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG,podiumBean))
                }
            }
            return true
        }
    }

    /**
     * Marks the stream as docked, releases the camera view from the container and lets tcvv take
     * it back, then hides this window.
     */
    fun revert(){
        podiumBean.isEdge=true
        binding.container.removeAllViews()
        tcvv.revert()
        visibility=GONE
    }
    fun toFreeMode(){
        // Adds the camera view returned by tcvv.popRoot only if the container does not already
        // hold it. This avoids adding the same view to the container twice.
        val camera=tcvv.popRoot()
        val camera0= binding.container
        var needAdd=true
        for(c in camera0.children){
            if(camera==c){
                needAdd=false
                break
            }
        }
        if(needAdd){
            binding.container.addView(camera)
        }
        visibility= VISIBLE
    }
    /**
     * x and y are in shared units and are divided by scaleW/scaleH, while width and height are
     * used as given. The new FrameLayout.LayoutParams replace any earlier margins.
     */
    fun setCameraSizeAndPosition(x:Float,y:Float,width:Float,height:Float){
        val l=x/scaleW
        val t=y/scaleH
        val lp=FrameLayout.LayoutParams(width.toInt(),height.toInt())
        lp.leftMargin=l.toInt()
        lp.topMargin=t.toInt()
        layoutParams=lp
    }
}

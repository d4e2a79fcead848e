/*
 * Shows a document as one page image at a time over an ink board that spans every page stacked
 * vertically, and keeps that page in step with local buttons, ink-board scrolling and remote
 * "toPage" messages. initView stores the base path and calls loadPages, which fetches
 * imgInfoList.json, scales each page to Constant.canW and records its top and bottom in the board.
 * loadImg then picks the current page's entry in imgMap, sizes the container, aligns the board
 * viewport and loads the image with retries. Incoming messages the base class does not handle go
 * through cHandler on documentThread and reach extraMsg, which switches to the main thread. A 202
 * message hides the toolbar 5 seconds after the last touch.
 */
package com.dratetia.studentmobilesim.index.tangclass.smallcontrol

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.inklib.TangInkBoardHostView
import com.dratetia.studentmobilesim.data.bean.ImgInfo
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import unnamed.AppContext
import unnamed.ControlFrameLayout
import unnamed.DragTouchListener
import unnamed.HttpClient
import unnamed.KeyUtils
import unnamed.OverlayTouchListener

/**
 * index is 1-based while imgMap keys are 0-based, so every lookup uses index - 1.
 */
class MImgCtrlControl(val baseContext: Context) : ControlFrameLayout(baseContext) {

    // 根视图
    private val root: View = LayoutInflater.from(baseContext).inflate(R.layout.mimg_control, null, false)

    //工具按钮
    private val toolButtonOne: ImageView = root.findViewById(R.id.tools_one)
    private val toolButtonTwo: ImageView = root.findViewById(R.id.tools_two)
    private val toolButtonThree: ImageView = root.findViewById(R.id.tools_three)

    private val toolsGroup: Group = root.findViewById(R.id.tools_group)

    //刷新按钮
    private val refreshButton: ImageView = root.findViewById(R.id.refresh_btn)

    //触摸区域
    private val touchArea = root.findViewById<View>(R.id.touch_area)
    private val pageContainer = root.findViewById<FrameLayout>(R.id.content)

    //权限功能
    private val authGroup: Group = root.findViewById(R.id.auth_funcs_group)
    //画板
    private val inkBoard:TangInkBoardHostView = root.findViewById(R.id.inkboard)
    //图片
    private val pageImage:ImageView = root.findViewById(R.id.content_img)
    //加载动画
    private val loadingIcon:ImageView = root.findViewById(R.id.loading_img)
    //下页按钮
    private val nextButton: ImageView = root.findViewById(R.id.funcs_next)
    //上页按钮
    private val prevButton:ImageView = root.findViewById(R.id.funcs_prev)

    //文档标题,页码
    private val  titleText: TextView = root.findViewById(R.id.doc_title)
    private val  pageText:TextView = root.findViewById(R.id.doc_page)

    //本地消息队列
    private val cHandler: ControlHandler
    //图片信息
    private val imgMap = HashMap<Int, ImgInfo>()

    /**
     * Running total of scaled page heights; after initData it equals the full board height and
     * each page's top and bot are slices of it.
     */
    private var inkH = 0f
    /**
     * 当前页
     */
    var index = 1
    /**
     * Base URL prefix that file names are appended to directly, so it must end with its own
     * separator.
     */
    private var path = ""
    private val maxRetries = 3
    private var maxPage = 0
    /**
     * Counts failed image loads for the current request and is reset on success or after the
     * refresh button is shown.
     */
    private var attempt = 0
    private val rotateAnimation: Animation = AnimationUtils.loadAnimation(baseContext, R.anim.loading_rotate)

    /**
     * Last measured window size and image height, compared in onMeasure so the viewport is
     * resynced only when one of them changes.
     */
    private var lastWinWidth: Int = 0
    private var lastWinHeight: Int = 0
    private var lastViewHeight: Int = 0

    init {
        //控制DocHandler
        cHandler=object : ControlHandler(this, documentThread.getLooper()) {
            override fun analyzingLocalMsg(msg: Message) {
                when(msg.what){
                    202 -> this@MImgCtrlControl.launch(Dispatchers.Main) { hideTools() }
                    // Queued page changes from addQueue land here.
                    120 -> extraMsg(msg.obj as MqttMsgBean)
                }
            }
        }
        //添加View
        addView(root)
        titleText.setOnTouchListener(DragTouchListener(this, this))
        touchArea.setOnTouchListener(OverlayTouchListener(this, this))
        toolButtonOne.setOnClickListener(this)
        toolButtonThree.setOnClickListener(this)
        toolButtonTwo.setOnClickListener(this)
        //刷新按钮
        refreshButton.setOnClickListener(this)
        //上页下页
        nextButton.setOnClickListener(this)
        prevButton.setOnClickListener(this)
        inkBoard.setInkViewScrollListener(object : TangInkBoardHostView.InkViewScrollListener {
            // Mirrors the board's scroll onto the image so strokes stay over the same pixels.
            override fun onScroll(scrollY: Int) {
                pageImage.scrollY = scrollY
            }
            // Called when board scrolling crosses into another page; with maxPage 10, page 12
            // clamps to 10, and nothing reloads if the clamped page equals the current one.
            override fun toPage(scrollY: Int, page: Int) {
                val d = index
                index = page.coerceIn(1, maxPage.coerceAtLeast(1))
                if (index != d) {
                    // Passes the board's scrollY so the viewport stays where the user scrolled
                    // rather than jumping to the new page's top.
                    loadImg(scrollY.toFloat())
                    pageText.text = "$index/$maxPage"
                }
            }
        })
    }

    /**隐藏导航工具**/
    private fun hideTools(){
        toolsGroup.visibility = INVISIBLE
    }

    /**
     * Returns false when the list could not be fetched or decoded, and then leaves imgMap and inkH
     * untouched.
     */
    private suspend fun initData():Boolean{
        val url = path + "imgInfoList.json"
        var rel: String? = null
        // The fetch runs on IO while the calling coroutine waits. Any error leaves rel null.
        withContext(Dispatchers.IO) {
            try {
                rel = HttpClient.get(url)
            } catch (e: Exception) {
            }
        }
        val imgInfoList: List<ImgInfo>?
        try {
            // A null body decodes "" and fails, so both fetch and parse errors end as a null list.
            imgInfoList = try {
                SerializationUtils.json.decodeFromString<List<ImgInfo>>(rel ?: "")
            } catch (e: Exception) {
                null
            }
        }catch (e: Exception){
           return false
        }
        // The page count from the list is used only when initView passed 0.
        if (maxPage == 0) {
            maxPage = imgInfoList?.size ?: 0
            pageText.text = "$index/$maxPage"
        }
        //逐页累加高度,记录每页在画板中的上下边界
        imgInfoList?.forEachIndexed { i, o ->
            o.realW = Constant.canW.toFloat()
            // Keeps the aspect ratio at width canW; with canW 1000 and an 800x1200 image, realH is
            // 1500, so this page spans 0 to 1500 and the next starts at 1500.
            o.realH = o.ImageHeight.value * (o.realW / o.ImageWidth.value)
            o.top = inkH
            inkH += o.realH
            o.bot = inkH
            imgMap[i] = o
        }
        return imgInfoList != null
    }

    /**后台获取页面信息后加载当前页**/
    private fun loadPages() {
        // Shows the spinner before the suspend call; loadImg stops it or swaps it for the refresh
        // button.
        refreshButton.visibility = GONE
        loadingIcon.visibility = VISIBLE
        loadingIcon.startAnimation(rotateAnimation)
        launch(Dispatchers.Main) {
            initData()
            // The board is sized to the sum of all page heights, with at least one page so an
            // empty list still builds a scene.
            inkBoard.initImageOverlayScene(Constant.canW, inkH, maxPage.coerceAtLeast(1))
            loadImg()
            // ControlHandler holds queued page messages until this is set, so a page change from
            // the history or the teacher is applied once the page list is known.
            isInit.compareAndSet(false, true)
        }
    }

    /**
     * f picks the viewport target: null aligns to the page top, -1f leaves the viewport as it is
     * (used by retries), and any other value is a board Y offset.
     */
    private fun loadImg(f: Float? = null) {
        refreshButton.visibility = GONE
        loadingIcon.visibility = VISIBLE
        if (loadingIcon.animation == null) {
            loadingIcon.startAnimation(rotateAnimation)
        }
        // Page numbers in the URL are 1-based, matching index.
        val url = path + "page-" + index + ".png?x-oss-process=style/webp-org"
        // No entry for this page, because the list failed or is shorter than index, so the spinner
        // stops and refresh is offered instead.
        if(imgMap.isEmpty() || imgMap[index - 1] == null) {
            loadingIcon.visibility = GONE
            loadingIcon.clearAnimation()
            refreshButton.visibility = VISIBLE
            return
        }
        val img = imgMap[index - 1] ?: return
        val layoutParams = pageContainer.layoutParams
        val flexboxLp: ConstraintLayout.LayoutParams = layoutParams as ConstraintLayout.LayoutParams
        // The ratio is reassigned only when it differs, because setting layoutParams triggers
        // another layout pass.
        if( flexboxLp.dimensionRatio != "${ img.realW}:${img.realH}" ){
            flexboxLp.dimensionRatio = "${ img.realW}:${img.realH}"
            pageContainer.layoutParams = flexboxLp
        }
        when (f) {
            // Posted so the container has its new size first; height here is this control's
            // height, used as the viewport height.
            null -> pageContainer.post { syncInkViewport(height, img.top) }
            -1f -> {}
            else -> pageContainer.post { syncInkViewport(height, f) }
        }
        ImageUtils.showImgUrlSize(
            url,
            pageImage,
            img.realW.toInt(),
            img.realH.toInt(),
            object : RequestListener<Drawable> {
                // With maxRetries 3, attempt goes 1, 2, 3, 4 over four retries, and the fifth
                // failure sees 4 > 3 and shows refresh.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    //超过重试次数后显示刷新按钮
                    if (attempt > maxRetries) {
                        loadingIcon.visibility = GONE
                        loadingIcon.clearAnimation()
                        attempt=0
                        refreshButton.visibility = VISIBLE
                    } else {
                        attempt++
                        pageImage.post { loadImg(-1f) }
                    }
                    // Returning true tells Glide the failure is handled, so it does not apply its
                    // own error handling to the target.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    attempt=0
                    loadingIcon.visibility = GONE
                    loadingIcon.clearAnimation()
                    // Returning false lets Glide put the drawable into pageImage.
                    return false
                }
            })
    }

    /**显示导航条**/
    private fun showTools(){
        toolsGroup.visibility = VISIBLE
        // Dropping the pending 202 first restarts the 5-second timer, so each touch keeps the
        // toolbar visible longer.
        cHandler.removeMessages(202)
        cHandler.sendEmptyMessageDelayed(202,5000L)
    }
    /**
     * i is the viewport height; f is the board Y to show, with null letting the board use the page
     * top.
     */
    private fun syncInkViewport(i: Int, f: Float?) {
        val img: ImgInfo = imgMap[index - 1] ?: return
        // Before the container is laid out its size is 0, so the control width and image height
        // are used instead.
        val cw = pageContainer.width.takeIf { it > 0 } ?: width
        val ch = pageContainer.height.takeIf { it > 0 } ?: pageImage.height
        // Skips the sync until every size is positive, which is the case during early measure
        // passes.
        if (cw > 0 && ch > 0 && i > 0) {
            inkBoard.syncCalibratedScrollViewport(cw, ch, i, f, img.top, (index - 1).coerceAtLeast(0))
        }
    }

    /**添加执行队列**/
    override fun addQueue(obj: MqttMsgBean){
        // Messages the base class handles are not queued; the rest wait in cHandler, which
        // releases them once isInit is set.
        if (!dealMsg(obj)){
            cHandler.obtainMessage().let {
                it.what = 120
                it.obj = obj
                cHandler.sendMessage(it)
            }
        }
    }

    /**获取权限**/
    override fun auth() {
        super.auth()
        authCtrl = true
        inkBoard.setAuthCtrl(true)
        authGroup.visibility = VISIBLE
        prevButton.visibility = VISIBLE
        nextButton.visibility = VISIBLE
        //显示导航条
        showTools()
    }

    override fun close() {
        super.close()
        cHandler.removeCallbacksAndMessages(null)
    }

    /**处理翻页消息**/
    fun extraMsg(msg: MqttMsgBean) {
            // A missing or non-numeric page is ignored.
            if (msg.act == "toPage") {
                val page = msg.page?.toIntOrNull() ?: return
                // runBlocking holds documentThread until the page is shown, so queued page changes
                // are applied one at a time in order.
                runBlocking(Dispatchers.Main) {
                    index = page.coerceIn(1, maxPage.coerceAtLeast(1))
                    loadImg()
                    pageText.text = "$index/$maxPage"
                }
            }
    }

    /**初始化界面**/
    fun initView(
        userId: String,
        userName: String,
        controlId: String,
        lpath: String,
        lTitle: String,
        maxPage: Int,
        lFileType: String
    ) {
        path = lpath
        // The parameter shadows the field, so this.maxPage is needed for the assignment.
        this.maxPage=maxPage
        titleText.text = lTitle
        fileName = lTitle
        fileType = lFileType
        init(userId, userName, controlId)
        inkBoard.initView(KeyUtils.generateKey(controlId),userId,userName)
        pageText.text = "$index/$maxPage"
        // Order matters here. initData fills inkH and imgMap, which both the overlay scene and
        // loadImg need; loadPages then marks the control initialised.
        loadPages()
    }

    override fun onClick(v: View) {
        when(v.id){
            // 上一页
            R.id.funcs_prev -> {
                // Going below page 1 snaps back without sending or reloading, so pressing at page
                // 1 does nothing visible.
                index--
                if (index < 1){
                    index =1
                }else{
                    MqttMsgBean().let {
                        it.act= "toPage"
                        it.page = index.toString()
                        it.state= "5"
                        it.uid = userId
                        it.handle = controlId
                        it.actid = getActIdx("toPage")
                        sendMsg(it)
                        AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, it))//添加历史记录
                    }
                    loadImg()
                    pageText.text = "$index/$maxPage"
                }
            }
            // 下一页
            R.id.funcs_next -> {
                // Going past maxPage snaps back to the last page without sending a message.
                index++
                if (index > maxPage){
                    index = maxPage
                }else{
                    MqttMsgBean().let {
                        it.act= "toPage"
                        it.page = index.toString()
                        it.state= "5"
                        it.uid = userId
                        it.handle = controlId
                        it.actid = getActIdx("toPage")
                        sendMsg(it)
                        AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, it))//添加历史记录
                    }
                    loadImg()
                    pageText.text = "$index/$maxPage"
                }
            }
            R.id.refresh_btn -> {
                // An empty map means the page list never loaded, so the whole list is fetched
                // again rather than one image.
                if (imgMap.isEmpty()) {
                    loadPages()
                    return
                }
                val currentY = pageImage.scrollY
                // The image's scroll offset is scaled by scaleH and passed as f, so a reload keeps
                // the current position instead of returning to the page top.
                val documentY = currentY * scaleH
                loadImg(documentY.toFloat())
            }

            else -> super.onClick(v)
        }
    }

    /**
     * 触摸自身 显示控制条
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN shows the toolbar, and only an authorized control is raised above its
        // siblings.
        if (ev.action == MotionEvent.ACTION_DOWN){
            showTools()
            if (authCtrl)
                bringToFront()
        }
        // The base result decides interception, so children still receive the touch.
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val ch = height
        val pageH = pageImage.height
        val p = pageContainer.layoutParams as ViewGroup.MarginLayoutParams
        //图片低于控件时垂直居中
        val mt = if (ch > pageH) (ch - pageH) / 2 else 0
        // Layout params are reassigned only on change, because each assignment requests another
        // layout.
        if (p.topMargin != mt) {
            p.topMargin = mt
            pageContainer.layoutParams = p
        }
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The spec height is used as the viewport height here, because the control's own height
        // may not be updated yet during measure.
        val win_sw = MeasureSpec.getSize(widthMeasureSpec)
        val win_sh = MeasureSpec.getSize(heightMeasureSpec)
        val view_h = pageImage.measuredHeight
        // Measure runs often, so the sync happens only when window size or image height actually
        // changes.
        if (win_sh != lastWinHeight || view_h != lastViewHeight || lastWinWidth != win_sw) {
            this.lastWinWidth = win_sw
            this.lastWinHeight = win_sh
            this.lastViewHeight = view_h
            if(imgMap[index - 1] != null){
                syncInkViewport(win_sh, null)
            }
        }
    }

    override fun unAuth() {
        super.unAuth()
        authCtrl = false
        inkBoard.setAuthCtrl(false)
        authGroup.visibility = GONE
        // INVISIBLE keeps the page buttons' layout space, while the auth group is GONE and gives
        // up its space.
        prevButton.visibility = INVISIBLE
        nextButton.visibility = INVISIBLE
        hideTools()
    }
}

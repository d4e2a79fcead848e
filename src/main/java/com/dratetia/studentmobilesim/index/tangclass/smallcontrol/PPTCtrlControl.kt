/*
 * Shows a slide deck in a WebView with an ink board laid over it, and keeps the page and
 * click-step in step with other participants through MQTT messages. The page's script calls back
 * through the JavaScript bridge (setPageCount, setPageInfo, setClick) to report page count, slide
 * size and position; these size the ink scene and move its viewport. A local step button sends a
 * "toPage" message with the current page, step and a state code, then drives the page itself.
 * Incoming messages reach extraMsg through the handler on documentThread. If the position matches,
 * the action runs at once; otherwise the page jumps first and the message is stored in toMsg, then
 * replayed when setClick reports the target position.
 */
package com.dratetia.studentmobilesim.index.tangclass.smallcontrol

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.bean.InfoPPT
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.SerializationUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import kotlin.time.Duration.Companion.milliseconds

import unnamed.ControlFrameLayout
import unnamed.KeyUtils
import unnamed.MmkvStore
import unnamed.AppContext
import unnamed.DragTouchListener
import unnamed.OverlayTouchListener
import unnamed.PPTCtrlBinding

@SuppressLint("ViewConstructor")
class PPTCtrlControl(context: Context) : ControlFrameLayout(context) {
    private lateinit var binding: PPTCtrlBinding
    /**
     * Reload loop started in init; setPageInfo cancels it once slide info arrives before
     * initialization.
     */
    var job: Job? = null
    private var maxStep = 0
    var currPage = 1
    /**
     * Together with currPage == 1, the value -999 marks that setClick has not run yet; the first
     * setClick uses this to set isInit.
     */
    var currStep = -999
    private lateinit var cHandler: ControlHandler
    /**
     * Message waiting to be replayed once setClick reports its page and step; it is cleared after
     * replay or when a matching message is applied directly.
     */
    var toMsg: MqttMsgBean? = null

    init {
        binding = PPTCtrlBinding.inflate(LayoutInflater.from(context))
        fileType = "ppt";
        addView(binding.root)
        binding.titleView.setOnTouchListener(DragTouchListener(this, this))
        binding.overlayTouch.setOnTouchListener(OverlayTouchListener(this, this))
        binding.btnPrevPage.setOnClickListener(this)
        binding.btnNextPage.setOnClickListener(this)
        binding.btnFullscreen.setOnClickListener(this)
        binding.btnStepNext.setOnClickListener(this)
        binding.btnStepPrev.setOnClickListener(this)
        binding.canvasBox.setOnClickListener(this)
        //  webView
        binding.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        binding.webView.removeJavascriptInterface("accessibility");
        binding.webView.removeJavascriptInterface("accessibilityTraversal");
        binding.webView.addJavascriptInterface(this, "TCE_ANDROID_JS")
        binding.webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The bar shows only while loading is partway; progress 0 or 100 hides it.
                if (newProgress in 1..99) {
                    binding.loadingBar.visibility = View.VISIBLE
                } else {
                    binding.loadingBar.visibility = View.GONE
                }
            }
        })
        // Code 202 hides the tools on the main thread, giving the auto-hide that showTools
        // schedules; code 120 carries a queued MqttMsgBean from addQueue.
        cHandler = object : ControlHandler(this, documentThread.looper) {
            override fun analyzingLocalMsg(msg: Message) {
                when (msg.what) {
                    202 -> this@PPTCtrlControl.launch(Dispatchers.Main) { hideTools() }
                    120 -> extraMsg(msg.obj as MqttMsgBean)
                }
            }
        }

        // Reload the page periodically until the page info arrives
        job = launch(Dispatchers.Main) {
            // Runs until cancelled, reloading every 30 seconds; close also ends via the base's
            // scope only if that scope cancels it.
            while (true) {
                delay(30000.milliseconds)
                binding.webView.reload()
            }
        }
    }

    /**
     * Runs on the handler's documentThread; runBlocking holds that thread until the main-thread
     * block finishes. Example: at page 3 step 2, a message with page "3", step "2", state "4"
     * calls goNextStep. A message with page "5", step "0" calls playClick('5','0') and keeps the
     * message, so setClick(5, 0) later applies state "4". Non-numeric page or step is ignored.
     */
    fun extraMsg(toPageMsg: MqttMsgBean) {
        when (toPageMsg.act) {
            "toPage" -> {
                runBlocking(Dispatchers.Main) {
                    // Compares as strings, so "03" would not match page 3 and takes the jump
                    // branch.
                    if (currPage.toString() == toPageMsg.page && currStep.toString() == toPageMsg.step) {
                        toMsg = null
                        when (toPageMsg.state) {
                            "1" -> goPrevPage()
                            "2" -> goNextPage()
                            "3" -> goPrevStep()
                            "4" -> goNextStep()
                        }
                    } else {
                        val targetPage = toPageMsg.page?.toIntOrNull()
                        val targetStep = toPageMsg.step?.toIntOrNull()
                        if (targetPage != null && targetStep != null) {
                            binding.webView.loadUrl("javascript:playClick('$targetPage','$targetStep')");
                            toMsg = toPageMsg
                        }
                    }
                }
            }
        }
    }

    private var path = ""
    private var lastWinHeight = 0
    private var lastBoxWidth = 0
    private var lastBoxHeight = 0
    fun initView(userId: String, userName: String, controlId: String, resId: String, fileName: String) {
        // The debug flag in MmkvStore picks a configurable base URL; otherwise the fixed host is
        // used.
        var reportUrl = if (MmkvStore.getString("DEBUG", "false") == "true") {
            MmkvStore.getString("API", "https://test.classgate.example/Class_Service/") + "wps/getAliViewUrl"
        } else {
            "https://gate.classgate.example/wps/getAliViewUrl"
        }
        // Values are appended as given, without URL encoding.
        reportUrl += "?resId=" + resId + "&userId=" + userId
        reportUrl += "&userType=student"
        reportUrl += "&platform=android"
        path = reportUrl
        binding.webView.loadUrl(reportUrl);
        cHandler.sendEmptyMessageDelayed(404, 1000)
        binding.titleView.text = fileName
        super.fileName = fileName
        // The ink board below reads this.userId and this.userName, so it is set up after init.
        init(userId, userName, controlId)
        binding.inkBoard.initView(KeyUtils.generateKey(controlId), this.userId, this.userName)
    }

    override fun addQueue(currMsg: MqttMsgBean) {
        // Messages that dealMsg does not take are posted as code 120, so extraMsg runs in arrival
        // order on the handler thread.
        if (!dealMsg(currMsg)) {
            val msg = cHandler.obtainMessage()
            msg.what = 120
            msg.obj = currMsg
            cHandler.sendMessage(msg)
        }
    }

    override fun close() {
        super.close()
        binding.webView.clearHistory()
        binding.webView.removeAllViews()
        binding.webView.destroy()
        // Drops pending 202 hides and queued 120 messages so nothing touches the destroyed
        // WebView.
        cHandler.removeCallbacksAndMessages(null)
    }

    override fun auth() {
        super.auth()
        binding.inkBoard.setAuthCtrl(true)
        showTools()
    }

    override fun unAuth() {
        super.unAuth()
        binding.inkBoard.setAuthCtrl(false)
        hideTools()
    }

    fun hideTools() {
        binding.toolsGroup.visibility = View.GONE
    }

    private fun showTools() {
        binding.toolsGroup.visibility = View.VISIBLE
        // Removing the pending 202 first restarts the 5-second countdown, so each touch keeps the
        // tools visible longer.
        cHandler.removeMessages(202)
        cHandler.sendEmptyMessageDelayed(202, 5_000)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only the first touch-down of a gesture, and only with control rights, shows the tools;
        // the event still passes on to children.
        if (ev.action == MotionEvent.ACTION_DOWN && authCtrl) {
            showTools()
            bringToFront()
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_step_prev -> {
                // isInit is set by the first setClick, so steps are blocked until the page reports
                // a position; shakeProof limits presses to one per 200 ms.
                if (isInit.get() && AppUtils.shakeProof(200)) {
                    //  编写消息
                    val toDoMsg = MqttMsgBean()
                    toDoMsg.act = "toPage"
                    toDoMsg.handle = controlId
                    // State "3" is a previous step; the message carries the position before the
                    // step, so a receiver at that same position applies the same action.
                    toDoMsg.state = "3"
                    toDoMsg.page = currPage.toString()
                    toDoMsg.step = currStep.toString()
                    toDoMsg.actid = getActIdx(toDoMsg.act)
                    sendMsg(toDoMsg)
                    AppContext.getInstance().dispatchEvent(
                        MessageEvent(
                            Constant.SAVEHISTORYMSG,
                            toDoMsg
                        )
                    )
                    // The local page moves only after the message is sent and saved to history.
                    goPrevStep()
                }
            }

            R.id.btn_step_next ->
                if (isInit.get() && AppUtils.shakeProof(200)) {
                    //  编写消息
                    val toDoMsg = MqttMsgBean()
                    toDoMsg.act = "toPage"
                    toDoMsg.handle = controlId
                    // State "4" is a next step, sent with the pre-step position like the
                    // previous-step case.
                    toDoMsg.state = "4"
                    toDoMsg.page = currPage.toString()
                    toDoMsg.step = currStep.toString()
                    toDoMsg.actid = getActIdx(toDoMsg.act)
                    sendMsg(toDoMsg)
                    AppContext.getInstance().dispatchEvent(
                        MessageEvent(
                            Constant.SAVEHISTORYMSG,
                            toDoMsg
                        )
                    )
                    goNextStep()
                }

            else -> super.onClick(view)
        }
    }
    var maxW = 0f
    var maxH = 0f

    var maxPage = 0
    @JavascriptInterface
    fun setPageCount(count: Int) {
        maxPage = count
        if (maxW > 0f && maxH > 0f) {
            binding.inkBoard.initPagedDocumentScene(maxW, maxH, maxPage)
            binding.canvasBox.post { syncInkViewport() }
        }
    }

    @JavascriptInterface
    fun setClick(curr: Int, step: Int) {
        runBlocking(Dispatchers.Main) {
            if (currPage == 1 && currStep == -999) {
                isInit.compareAndSet(false, true)
            }
            currPage = curr
            currStep = step
            binding.canvasBox.post { syncInkViewport() }
            binding.pageCountView.text = "$curr/$maxPage"
            toMsg?.let { msg ->
                if (msg.page == currPage.toString() && msg.step == currStep.toString()) {
                    delay(2000L)
                    when (msg.state) {
                        "1" -> goPrevPage()
                        "2" -> goNextPage()
                        "3" -> goPrevStep()
                        "4" -> goNextStep()
                    }
                    toMsg = null
                }
            }
        }
    }

    internal fun syncInkViewport() {
        // Skips until setPageInfo has given the slide size. Before layout, width and height are 0,
        // so it falls back to the measured size.
        if (maxW <= 0f || maxH <= 0f) return
        val width = binding.canvasBox.width.takeIf { it > 0 } ?: binding.canvasBox.measuredWidth
        val height = binding.canvasBox.height.takeIf { it > 0 } ?: binding.canvasBox.measuredHeight
        if (width <= 0 || height <= 0) return
        // The ink board takes a zero-based page index, so page 3 maps to 2.
        binding.inkBoard.syncPagedNoScrollViewport(width, height, currPage - 1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        val canvasWidth = binding.canvasBox.measuredWidth
        val canvasHeight = binding.canvasBox.measuredHeight
        if (maxW <= 0f || maxH <= 0f) return
        // Re-syncs only when the window height or canvas size changes, so repeated measure passes
        // do not post redundant updates.
        if (measuredHeight != lastWinHeight || canvasWidth != lastBoxWidth || canvasHeight != lastBoxHeight) {
            lastWinHeight = measuredHeight
            lastBoxWidth = canvasWidth
            lastBoxHeight = canvasHeight
            binding.canvasBox.post { syncInkViewport() }
        }
    }

    @JavascriptInterface
    fun setPageInfo(info: String) {
        // Malformed JSON is dropped silently.
        val infoPPT = try {
            SerializationUtils.json.decodeFromString(InfoPPT.serializer(), info)
        } catch (e: Exception) {
            null
        } ?: return
        // Slide sizing runs only before isInit. Example: a 1280×720 slide has ratio 1.78 ≥ 1, so
        // width takes Constant.canW. With a width of 1000, height is 1000/1280*720 = 562.5. A
        // portrait slide fixes height to Constant.canH instead.
        if (!isInit.get()) {
            runBlocking(Dispatchers.Main) {
                if (1.0 > (infoPPT.slideWidth.toFloat() / infoPPT.slideHeight)) {
                    maxH = Constant.canH.toFloat()
                    maxW = (maxH / infoPPT.slideHeight * infoPPT.slideWidth).toFloat()
                } else {
                    maxW = Constant.canW.toFloat()
                    maxH = (maxW / infoPPT.slideWidth * infoPPT.slideHeight).toFloat()
                }
                binding.inkBoard.initPagedDocumentScene(maxW, maxH, maxPage)
                binding.canvasBox.layoutParams =
                    (binding.canvasBox.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Keeps the canvas box at the slide's aspect ratio so ink coordinates line
                        // up with the slide.
                        dimensionRatio = "$maxW:$maxH"
                    }

                binding.canvasBox.post { syncInkViewport() }

                binding.pageCountView.text = "${infoPPT.curPage}/$maxPage"
                job?.cancel()
            }
        }
        // Updated on every call, including after initialization.
        maxStep = infoPPT.clickCount
    }

    /**
     * These four call script functions defined by the loaded page; callers reach them on the main
     * thread, as WebView requires.
     */
    internal fun goNextPage() {
        binding.webView.loadUrl("javascript:nextPage()");
    }

    internal fun goNextStep() {
        binding.webView.loadUrl("javascript:nextClick()");
    }

    internal fun goPrevPage() {
        binding.webView.loadUrl("javascript:prevPage()");
    }

    internal fun goPrevStep() {
        binding.webView.loadUrl("javascript:prevClick()");
    }
}

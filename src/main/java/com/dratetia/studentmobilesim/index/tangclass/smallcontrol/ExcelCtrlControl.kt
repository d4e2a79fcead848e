/*
 * Shows a spreadsheet in a WebView and keeps its current sheet, zoom and scroll position in step
 * with control messages. Page callbacks through the TCE_ANDROID_JS bridge build the sheet tabs and
 * report each sheet's size into sheetMap. Remote MQTT actions and local tab clicks go through
 * extraMsg and the on*Web methods, which store the new state per sheet. For the current sheet
 * only, they also post a debounced command to cHandler, whose thread waits for the sheet to be
 * measured and then runs page script on the main thread.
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
import android.widget.RadioButton

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.bean.ExcelBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.SerializationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString

import unnamed.AppContext
import unnamed.ControlFrameLayout
import unnamed.DragTouchListener
import unnamed.ExcelCtrlBinding
import unnamed.KeyUtils
import unnamed.MmkvStore
import unnamed.OverlayTouchListener

@SuppressLint("SetJavaScriptEnabled")
class ExcelCtrlControl : ControlFrameLayout {
    /**
     * Handler message codes for the three page commands; they are distinct from the 202 (hide
     * tools) and 120 (delayed MQTT) codes used by the same handler.
     */
    val COMMAND_SCROLL = 1000
    val COMMAND_ZOOM = 2000
    val COMMAND_SHEET = 3000
    var binding: ExcelCtrlBinding
    var page = 0
    /**
     * Keyed by the 1-based sheet number as a string ("1", "2", …), the same value stored as each
     * tab's tag and sent as the MQTT index.
     */
    val sheetMap = hashMapOf<String, SheetMap>()
    var mSheet: SheetMap? = null

    /**
     * Built in initView and reloaded as-is by the refresh button.
     */
    private var path = ""
    var cHandler: ControlHandler

    constructor(context: Context) : super(context){
        val inflate = LayoutInflater.from(context).inflate(R.layout.excel_ctrl, null, false)
        binding = ExcelCtrlBinding.bind(inflate)
        fileType = "excel"

        addView(binding.root)
        binding.titleText.setOnTouchListener(DragTouchListener(this, this))
        binding.touchArea.setOnTouchListener(OverlayTouchListener(this, this))
        binding.btnBack.setOnClickListener(this)
        binding.btnCenter.setOnClickListener(this)
        binding.btnForward.setOnClickListener(this)
        binding.btnRefresh.setOnClickListener(this)
        binding.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        binding.webView.removeJavascriptInterface("accessibility");
        binding.webView.removeJavascriptInterface("accessibilityTraversal");
        val settings = binding.webView.settings
        // JavaScript must be on because the page reports sheet names and sizes back through the
        // TCE_ANDROID_JS interface added below.
        settings.javaScriptEnabled = true
        settings.allowFileAccess = false
        settings.setUserAgentString("PC")
        binding.webView.addJavascriptInterface(this, "TCE_ANDROID_JS")
        binding.webView.setInitialScale(100)
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The bar shows only while a load is in progress; both 0 and 100 hide it.
                if (newProgress in 1..99) {
                    binding.progressBar.visibility = View.VISIBLE
                }else{
                    binding.progressBar.visibility = View.GONE
                }
            }
        }

        // The handler runs on documentThread's looper rather than the main thread, so every branch
        // that touches views hops to Dispatchers.Main.
        cHandler = object : ControlHandler(this, documentThread.looper){
            override fun analyzingLocalMsg(msg: Message) {
                when {
                    // 202: hide the tool bar
                    msg.what == 202 -> {
                        this@ExcelCtrlControl.launch(Dispatchers.Main) {
                            hideTools()
                        }
                    }
                    msg.what == COMMAND_SCROLL -> {
                        val obj = msg.obj as Array<Any>
                        // runBlocking holds the handler thread until the main-thread block
                        // finishes, so a queued zoom or sheet command is not handled until this
                        // scroll has been sent. The loop polls every 100 ms while the sheet's
                        // isInit is false, meaning a zoom has cleared its size. Example: obj[0] =
                        // 50000 with totalWidth 2000 gives left = 1000.
                        runBlocking(Dispatchers.Main) {
                            while (mSheet?.isInit == false){
                                delay(100)
                            }
                            // offsets are given in 1/100000 of the sheet size
                            val left = (obj[0] as Double) * (mSheet!!.totalWidth) / 100000
                            val top = (obj[1] as Double) * (mSheet!!.totalHeight) / 100000
                            binding.webView.loadUrl("javascript:scrollLeftTo('${left}')");
                            binding.webView.loadUrl("javascript:scrollTopTo('${top}')");
                        }
                    }
                    msg.what == COMMAND_ZOOM -> {
                        val obj = msg.obj
                        runBlocking(Dispatchers.Main) {
                            // Waits until the current sheet's size has been reported at least
                            // once. Setting isInit to false afterwards makes later scroll commands
                            // wait until setSheetScrollInfo supplies totals for the new zoom.
                            while (mSheet?.isInit == null){
                                delay(100)
                            }
                            mSheet?.isInit = false
                            binding.webView.loadUrl("javascript:zoomPage('${obj}')");
                        }
                    }
                    msg.what == COMMAND_SHEET -> {
                        val obj = msg.obj
                        // keep the sheet index inside the quoted script argument
                        val sheet = obj.toString().replace("\\", "\\\\").replace("'", "\\'")
                        runBlocking(Dispatchers.Main) {
                            binding.webView.loadUrl("javascript:gotoSheet('${sheet}')");
                        }
                    }
                    // 120: a delayed MQTT message
                    msg.what == 120 -> {
                        val bean = msg.obj as MqttMsgBean
                        this@ExcelCtrlControl.launch(Dispatchers.Main) {
                            extraMsg(bean)
                        }
                    }
                }
            }
        }
    }

    /**
     * Offsets are always stored on the sheet's entry, so they can be re-applied when setSheetInfo
     * reports that sheet later. Only the current sheet's offsets go to the page. Removing pending
     * COMMAND_SCROLL messages before posting with a 200 ms delay means only the last of a quick
     * burst runs.
     */
    fun onScrollWeb(left:Double, top: Double, sheetIndex: String) {
        sheetMap[sheetIndex]?.scrollLeft = left
        sheetMap[sheetIndex]?.scrollTop = top
        if (mSheet?.index == sheetIndex){
            val msg = cHandler.obtainMessage()
            msg.what = COMMAND_SCROLL
            msg.obj = arrayOf(left, top)
            cHandler.removeMessages(COMMAND_SCROLL)
            cHandler.sendMessageDelayed(msg, 200)
        }
    }

    /**
     * A zoom of 0 means none has been set yet and picks the default width-fit value Constant.canW
     * / 1920 (for example canW 960 gives 0.5). Other values are clamped to the range 0.1 to 4.0,
     * then debounced like scrolling.
     */
    private fun onZoomWeb(k: Double, sheetIndex: String) {
        when {
             k == 0.0 -> {
                 sheetMap[sheetIndex]?.zoom = Constant.canW / 1920.0
             }
            k > 4 -> {
                sheetMap[sheetIndex]?.zoom = 4.0
            }
            k < 0.1 -> {
                sheetMap[sheetIndex]?.zoom = 0.1
            }
            else -> {
                sheetMap[sheetIndex]?.zoom = k
            }
        }
        if (mSheet?.index == sheetIndex){
            val msg = cHandler.obtainMessage()
            msg.what = COMMAND_ZOOM
            msg.obj = sheetMap[sheetIndex]?.zoom
            cHandler.removeMessages(COMMAND_ZOOM)
            cHandler.sendMessageDelayed(msg, 200)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btnRefresh){
            binding.webView.loadUrl(path)
        }else{
            super.onClick(v)
        }
    }

    /**
     * Locks the tab buttons along with the control view. Tabs created later take their enabled
     * state from authCtrl in setSheetNames.
     */
    override fun unAuth() {
        super.unAuth()
        binding.controlView.setAuth(false)
        sheetMap.forEach {
            it.value.rb.isEnabled = false
        }
    }

    override fun auth() {
        super.auth()
        binding.controlView.setAuth(true)
        sheetMap.forEach {
            it.value.rb.isEnabled = true
        }
    }

    fun initView(
        userId: String,
        userName: String,
        controlId: String,
        resId: String,
        title: String
    ) {
        // The DEBUG flag in MmkvStore switches to a configurable API base; otherwise a fixed
        // gateway base is used.
        path = if (MmkvStore.getString("DEBUG", "false") == "true") {
            "${MmkvStore.getString("API", "https://test.api.example/ClassService/")}wps/getAliViewUrl"
        }else{
            "https://gate.api.example/wps/getAliViewUrl"
        }
        path += "?resId=" + resId + "&userId=" + userId + "&userType=" + "student" + "&platform=android"
        binding.webView.loadUrl(path)
        binding.titleText.text = title
        fileName = title
        init(userId, userName, controlId)

        // Scroll offsets reported by the control view take the same path as remote scroll
        // messages.
        binding.controlView.initView(KeyUtils.generateKey(controlId), this, object : Scroll {
            override fun onScroll(offsetH: Double, offsetV: Double, sheetIndex: String) {
                onScrollWeb(offsetH, offsetV, sheetIndex)
            }
        })
    }

    override fun close() {
        super.close()
        binding.webView.clearHistory()
        binding.webView.removeAllViews()
        binding.webView.destroy()
        // Dropping queued commands keeps the handler thread from calling into the WebView after it
        // is destroyed.
        cHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Switches the local view first, then publishes a "toSheet" action with the tab's index and
     * dispatches it as a SAVEHISTORYMSG event.
     */
    private val sheetClickListener = OnClickListener {
        val radioButton = it as RadioButton
        onSheetWeb(radioButton.tag.toString())
        val mqttBean = MqttMsgBean()
        mqttBean.handle = KeyUtils.generateKey(controlId)
        mqttBean.act = "toSheet"
        mqttBean.actid = getActIdx("toSheet")
        mqttBean.index = radioButton.tag.toString()
        mqttBean.uid = userId
        sendMsg(mqttBean)
        AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, mqttBean))
    }

    private fun onSheetWeb(sheet: String) {
        val msg = cHandler.obtainMessage()
        msg.what = COMMAND_SHEET
        msg.obj = sheet
        cHandler.removeMessages(COMMAND_SHEET)
        cHandler.sendMessageDelayed(msg, 200)
        // The tab check and tab-strip scroll happen at once, while the page switch waits 200 ms.
        // An unknown sheet leaves the tabs unchanged and scrolls the strip to 0.
        launch(Dispatchers.Main){
            sheetMap[sheet]?.rb?.isChecked = true
            val scrollTo =  sheetMap[sheet]?.rb?.left?:0
            binding.scrollView.scrollTo(scrollTo, 0)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning the superclass result means touches still reach the children; this only shows
        // the tools and raises the control when authCtrl is set.
        if (ev.action == MotionEvent.ACTION_DOWN && authCtrl) {
            showTools()
            bringToFront()
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun showTools() {
        binding.toolsGroup.visibility = View.VISIBLE
        // Each touch-down restarts the timer, so the tools hide 5 seconds after the last touch.
        cHandler.removeMessages(202)
        cHandler.sendEmptyMessageDelayed(202, 5000)
    }

    fun hideTools() {
        binding.toolsGroup.visibility = View.GONE
    }

    @JavascriptInterface
    fun setSheetNames(data: String) {
        // Called by the page on a WebView bridge thread. A malformed payload is ignored and leaves
        // the existing tabs and sheetMap untouched.
        val sheets = try {
            SerializationUtils.json.decodeFromString<Array<String>>(data)
        } catch (e: Exception) {
            null
        } ?: return
        var index = 0
        launch(Dispatchers.Main){
            binding.sheetContainer.removeAllViews()
            sheets.forEach {
                // Numbering starts at 1, so the first name is stored under "1". With an empty
                // array no tab exists and mSheet becomes null.
                index++
                val sh = SheetMap()
                sh.index = index.toString()
                sh.name = it
                @SuppressLint("InflateParams") val rbSheet =
                    LayoutInflater.from(context).inflate(R.layout.radio, null) as RadioButton
                rbSheet.tag = index
                rbSheet.text = it
                rbSheet.setOnClickListener(sheetClickListener)
                rbSheet.isEnabled = authCtrl
                sh.rb = rbSheet
                sheetMap[index.toString()] = sh
                binding.sheetContainer.addView(rbSheet)
            }
            // Sheet "1" becomes current by default until setSheetInfo reports the page's active
            // sheet.
            sheetMap["1"]?.rb?.isChecked = true
            mSheet = sheetMap["1"]
            binding.btnRefresh.visibility = View.GONE
        }
    }

    @JavascriptInterface
    fun setSheetInfo(data: String) {
        try {
            val sheet = SerializationUtils.json.decodeFromString<ExcelBean>(data)
            launch(Dispatchers.Main) {
                mSheet = sheetMap[sheet.index]
                // For a sheet not yet measured (isInit null or false), the default zoom is sent
                // when none is stored, and the page is asked to emit its scroll data.
                if (!(mSheet?.isInit?:false)){
                    if (mSheet?.zoom == 0.0) {
                        val k = Constant.canW / 1920.0
                        binding.webView.loadUrl("javascript:zoomPage('${k}')");
                    }
                    binding.webView.loadUrl("javascript:emitScroll()");
                }
                // This suspends on the main thread instead of blocking it, so the
                // setSheetScrollInfo coroutine that sets isInit can still run.
                while (!(mSheet?.isInit?:false)) {
                    delay(200)
                }
                // Re-applies the sheet's stored zoom and offsets. A zoom of 0 turns into the
                // default fit value in onZoomWeb.
                mSheet?.let {
                    onZoomWeb(it.zoom, it.index)
                }
                mSheet?.let {
                    onScrollWeb(it.scrollLeft, it.scrollTop, it.index)
                }
                // The control-level flag changes only once, from false to true, no matter how many
                // sheet reports arrive.
                isInit.compareAndSet(false, true)
            }
        } catch (e: Exception) {
            AppUtils.outputLog2(e.stackTraceToString())
        }
    }

    @JavascriptInterface
    fun setSheetScrollInfo(data: String) {
        try {
            val sheet = SerializationUtils.json.decodeFromString<ExcelBean>(data)
            // Writes happen on the main thread, the same thread that reads these fields in
            // setSheetInfo and the handler's main-thread blocks.
            launch(Dispatchers.Main) {
                sheetMap[sheet.index]?.totalWidth = sheet.totalWidth
                sheetMap[sheet.index]?.totalHeight = sheet.totalHeight
                sheetMap[sheet.index]?.isInit = true
            }
        } catch (e: Exception) {
            AppUtils.outputLog2(e.stackTraceToString())
        }
    }

    /**
     * isInit has three states. It is null until the sheet's size is first reported, false after a
     * zoom command until fresh totals arrive, and true while totalWidth and totalHeight are
     * current.
     */
    class SheetMap {
        var totalWidth: Int = 0
        var totalHeight: Int = 0
        var scrollLeft: Double = 0.0
        var scrollTop: Double = 0.0
        var index: String = ""
        var name: String = ""
        /**
         * Assigned in setSheetNames before the entry is put into sheetMap.
         */
        lateinit var rb: RadioButton
        var zoom = 0.0
        var isInit: Boolean? = null
    }

    fun extraMsg(msg: MqttMsgBean) {
        val msgBean = msg
        when (msgBean.act) {
            "zoom" -> {
                // Remote scale values are relative to a 3840-wide canvas. For example, scale 2
                // with canW 1920 gives k = 1.0.
                val k = (msgBean.scale!!.toDouble()) * Constant.canW / 3840
                msgBean.index?.let {
                    onZoomWeb(k, it)
                }
            }
            "scroll" -> {
                // Missing offsets default to 0. They are in units of 1/100000 of the sheet's size,
                // converted in the COMMAND_SCROLL branch.
                val left = msgBean.offseth?.toDouble() ?: 0.0
                val top = msgBean.offsetv?.toDouble() ?: 0.0
                msgBean.index?.let {
                    onScrollWeb(left, top, it)
                }
            }
            "toSheet" -> {
                msgBean.index?.let {
                    onSheetWeb(it)
                }
            }
        }
    }

    /**
     * Messages from the queue are handed to dealMsg.
     */
    override fun addQueue(msg: MqttMsgBean) {
        dealMsg(msg)
    }
}

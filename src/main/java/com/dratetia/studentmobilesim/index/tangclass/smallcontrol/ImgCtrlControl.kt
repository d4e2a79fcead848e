/*
 * Shows a remote image inside a draggable control frame, with an ink board layered over it for
 * annotation. initView stores the URL, sets up the base control and the ink board, then calls
 * loadImg. loadImg fetches the image's dimensions on IO, sets the frame's aspect ratio and asks
 * Glide, through ImageUtils, to draw the image at a capped pixel size. A touch shows the toolbar,
 * and a handler on the shared document thread hides it five seconds later through message 202. The
 * ink board's scroll is mirrored onto the image, and the measure and layout passes resync the ink
 * viewport and centre the frame.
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

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.inklib.TangInkBoardHostView
import com.dratetia.studentmobilesim.data.bean.ImgInfo
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.sqrt

import unnamed.ControlFrameLayout
import unnamed.DragTouchListener
import unnamed.HttpClient
import unnamed.ImgControlBinding
import unnamed.KeyUtils
import unnamed.OverlayTouchListener

/**
 * 文件控件  
 */
class ImgCtrlControl(val baseContext: Context) : ControlFrameLayout(baseContext) {

    private val binding: ImgControlBinding

    /**
     * Image URL, empty until initView sets it; loadImg appends a query string to it for the info
     * request.
     */
    private var path = ""
    /**
     * Runs on the document thread's looper, not the main thread, so its callbacks must switch to
     * Main before touching views.
     */
    private var cHandler: ControlHandler? = null
    /**
     * Loaded once and restarted on every load or reload.
     */
    private val rotateAnimation: Animation =
        AnimationUtils.loadAnimation(baseContext, R.anim.rotate_loading)

    init {
        val view = LayoutInflater.from(baseContext).inflate(R.layout.view_imgcontrol, null, false)
        binding = ImgControlBinding.bind(view)
        fileType = "image"
        addView(binding.root)
        // Dragging the file-name bar moves the whole control.
        binding.tvFileName.setOnTouchListener(DragTouchListener(this, this))
        binding.handleView.setOnTouchListener(OverlayTouchListener(this, this))

        // These clicks reach onClick below, which handles reload itself and passes the other
        // buttons to the base class.
        binding.ivClose.setOnClickListener(this)
        binding.ivMin.setOnClickListener(this)
        binding.ivMax.setOnClickListener(this)
        binding.ivReload.setOnClickListener(this)
        // Copies the ink board's vertical scroll onto the image so strokes and picture stay
        // aligned.
        binding.inkBoard.inkViewScrollListener = object : TangInkBoardHostView.InkViewScrollListener {

            override fun onScroll(scrollY: Int) {
                binding.ivImage.scrollY = scrollY
            }
        }
        cHandler = object : ControlHandler(this, ControlFrameLayout.documentThread.looper) {
            override fun analyzingLocalMsg(msg: Message) {
                when (msg.what) {
                    202 -> {
                        // 工具栏需在主线程隐藏
                        this@ImgCtrlControl.launch(Dispatchers.Main) {
                            hideTools()
                        }
                    }

                    else -> {}
                }
            }
        }

    }


    private fun loadImg() {
        binding.ivReload.visibility = View.GONE
        binding.ivLoading.visibility = View.VISIBLE
        // clearAnimation sets the animation back to null after each load, so a reload starts the
        // spinner again without stacking a second start.
        if (null == binding.ivLoading.animation) {
            binding.ivLoading.startAnimation(rotateAnimation)
        }
        launch(Dispatchers.Main) {
        var imgInfo: ImgInfo? = null
        // withContext suspends this coroutine until the info request finishes on IO, so imgInfo is
        // set before it is read.
        withContext(Dispatchers.IO) {
            // A null response becomes an empty string, which fails decoding and falls into the
            // catch, giving null.
            val info = HttpClient.get("$path?x-oss-process=image/info")
            imgInfo = try {
                SerializationUtils.json.decodeFromString(ImgInfo.serializer(), info ?: "")
            } catch (e: Exception) {
                null
            }
        }
        // If the info request or JSON parsing fails, the loading view is hidden and the reload
        // button shown before returning.
        val bean = imgInfo ?: run {
            binding.ivLoading.visibility = View.GONE
            binding.ivLoading.clearAnimation()
            binding.ivReload.visibility = View.VISIBLE
            return@launch
        }
        // Width is pinned to Constant.canW and height scaled by the same factor, e.g. canW 1000
        // and a 2000 x 4000 image give factor 0.5 and height 2000.
        val imgW = Constant.canW.toFloat()
        val factor = imgW / bean.ImageWidth.value
        val imgh = bean.ImageHeight.value * factor
        // The ink scene gets the full scaled size, before the pixel cap below.
        binding.inkBoard.initImageOverlayScene(imgW, imgh, 1)
        var canvasW = imgW
        var canvasH = imgh
        // The cap counts 4 bytes per pixel. Example: 2000 x 20000 gives 160,000,000, so scale is
        // the square root of 0.625 and both sides shrink by it, bringing the area down to the cap
        // before the Glide request.
        val maxPixels = 100_000_000f
        val bitmap = canvasW * canvasH * 4
        if (bitmap > maxPixels) {
            val scale = sqrt(maxPixels / bitmap)
            canvasW *= scale
            canvasH *= scale
        }
        // Both sides shrink by the same scale, so the ratio string keeps the image's proportions
        // even after capping.
        val layoutParams = binding.imageFrame.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio =
            "$canvasW:$canvasH"
        binding.imageFrame.layoutParams = layoutParams
        // Posted so the frame has its new size before the viewport is synced; compareAndSet marks
        // the control initialised only the first time.
        binding.imageFrame.post {
            syncInkViewport(height)
            isInit.compareAndSet(false, true)
        }
        val glideListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                binding.ivLoading.visibility = View.GONE
                binding.ivLoading.clearAnimation()
                binding.ivReload.visibility = View.VISIBLE
                // Returning true stops Glide from passing the failure on to the target.
                return true
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                binding.ivLoading.visibility = View.GONE
                binding.ivLoading.clearAnimation()
                // Returning false lets Glide put the drawable into ivImage as usual.
                return false
            }

        }
        ImageUtils.showImgUrlSize(
            path,
            binding.ivImage,
            canvasW.toInt(),
            canvasH.toInt(),
            glideListener
        )
        }

    }

    /**
     * Removing the pending 202 first restarts the five-second countdown, so the toolbar hides five
     * seconds after the last touch.
     */
    private fun showTools() {
        binding.toolsLayout.visibility = View.VISIBLE
        cHandler?.removeMessages(202)
        cHandler?.sendEmptyMessageDelayed(202, 5000)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the height from the spec rather than the measured height, and posts the sync so it
        // runs after this pass.
        val measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        binding.inkBoard.post {
            syncInkViewport(measuredHeight)
        }
    }

    /**
     * 同步文档渲染视口到画布内缩放后的滚动视口，使用 View 实测尺寸。
     */
    private fun syncInkViewport(layoutHeight: Int) {
        // Before the frame is laid out, the control's width and the image's height are used
        // instead; if either is still zero the sync is skipped.
        val w = binding.imageFrame.width.takeIf { it > 0 } ?: width
        val h = binding.imageFrame.height.takeIf { it > 0 } ?: binding.ivImage.height
        if (w <= 0 || h <= 0) {
            return
        }
        binding.inkBoard.syncCalibratedScrollViewport(w, h, layoutHeight, null, 0f, 0)
    }

    /**
     * Only ACTION_DOWN shows the toolbar; returning super's result leaves event delivery to the
     * children unchanged.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            showTools()
            if (authCtrl) {
                bringToFront()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }


    override fun onClick(view: View) {
        when (view.id) {
            // 重新加载按钮
            R.id.iv_reload -> {
                // Reloads as the first open does: info, ink canvas, size cap and image.
                loadImg()
            }

            else -> {
                super.onClick(view)
            }
        }
    }

    /**
     * Granting control shows the toolbar, enables drawing on the ink board and reveals the
     * controls in authGroup; unAuth reverses each step.
     */
    override fun auth() {
        super.auth()
        showTools()
        binding.inkBoard.setAuthCtrl(true)
        binding.authGroup.visibility = View.VISIBLE
    }

    override fun unAuth() {
        super.unAuth()
        hideTools()
        binding.inkBoard.setAuthCtrl(false)
        binding.authGroup.visibility = View.GONE
    }

    /**
     * Order matters: init must run before controlId is used for the ink board key, and path must
     * be set before loadImg reads it.
     */
    fun initView(
        userId: String, userName: String,
        controlId: String, loadUrl: String, fileName: String,
    ) {
        path = loadUrl
        binding.tvFileName.text = fileName
        this.fileName = fileName
        init(userId, userName, controlId)
        /**
         * 初始化画板
         */
        binding.inkBoard.initView(KeyUtils.generateKey(this.controlId), userId, userName)
        loadImg()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val frameViewHeight = height
        val scrollViewportHeight = binding.ivImage.height
        val params = binding.imageFrame.layoutParams as ViewGroup.MarginLayoutParams
        // 仅在文档高度小于视口时置中；否则置顶（topMargin=0）。
        val desiredTopMargin = if (frameViewHeight > scrollViewportHeight) {
            (frameViewHeight - scrollViewportHeight) / 2
        } else {
            0
        }
        // Layout params are reassigned only on change, because setting them requests another
        // layout.
        if (params.topMargin != desiredTopMargin) {
            params.topMargin = desiredTopMargin
            binding.imageFrame.layoutParams = params
        }
    }

    /**
     * Commands are handled at once through dealMsg rather than queued.
     */
    override fun addQueue(controlCmd: MqttMsgBean) {
        dealMsg(controlCmd)
    }

    override fun close() {
        super.close()
        // Drops any pending 202 so the handler does not hide the toolbar after the control is
        // closed.
        cHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * INVISIBLE keeps the toolbar's space in the layout. It is called on Main, both from the
     * handler and from unAuth.
     */
    fun hideTools() {
        binding.toolsLayout.visibility = View.INVISIBLE
    }


}

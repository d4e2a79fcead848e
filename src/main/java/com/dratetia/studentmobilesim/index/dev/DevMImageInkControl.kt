package com.dratetia.studentmobilesim.index.dev

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.inklib.TangInkBoardHostView

/**
 * Floating test panel, the multi-image twin of DevImageInkControl: a column of PAGE_COUNT fixed
 * images with one transparent ink layer over all of them. Scrolling the board (cursor mode) moves
 * the images with it. The title bar drags the panel by its margins and holds the close button.
 */
class DevMImageInkControl(context: Context) : FrameLayout(context) {
    companion object {
        private const val PAGE_COUNT = 3
        private const val DEFAULT_IMAGE_WIDTH = 600f
        private const val DEFAULT_IMAGE_HEIGHT = 338f

        /** Height of one page for a panel width: 600 gives 338. */
        fun heightForWidth(width: Int): Int {
            return (width * DEFAULT_IMAGE_HEIGHT / DEFAULT_IMAGE_WIDTH).toInt()
        }

        fun widthForHeight(height: Int): Int {
            return (height * DEFAULT_IMAGE_WIDTH / DEFAULT_IMAGE_HEIGHT).toInt()
        }
    }

    private val contentBox = FrameLayout(context)
    private val imageColumn = LinearLayout(context)
    private val inkView = TangInkBoardHostView(context)
    private val titleBar = FrameLayout(context)
    private val titleText = TextView(context)
    private val closeButton = TextView(context)

    private var onClose: (() -> Unit)? = null
    private var downRawX = 0f
    private var downRawY = 0f
    private var downLeft = 0
    private var downTop = 0

    init {
        setBackgroundColor(Color.parseColor("#1A1A1A"))
        isClickable = true
        clipChildren = true

        addView(contentBox, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        imageColumn.orientation = LinearLayout.VERTICAL
        for (page in 1..PAGE_COUNT) {
            val pageBox = FrameLayout(context)
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.FIT_XY
            image.setImageResource(R.drawable.dev_control_test_image)
            pageBox.addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            val pageLabel = TextView(context)
            pageLabel.text = "$page/$PAGE_COUNT"
            pageLabel.setTextColor(Color.WHITE)
            pageLabel.textSize = 14f
            pageBox.addView(pageLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
            imageColumn.addView(pageBox, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0))
        }
        contentBox.addView(imageColumn, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        inkView.setLocalOnly(true)
        inkView.setAuthCtrl(true)
        inkView.setBackgroundColor(Color.TRANSPARENT)
        inkView.setInkViewScrollListener(object : TangInkBoardHostView.InkViewScrollListener {
            override fun onScroll(absolutelyChangeY: Int) {
                // The board reports its scroll in screen pixels; the images follow it.
                imageColumn.translationY = -absolutelyChangeY.toFloat()
            }
        })
        contentBox.addView(inkView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        titleBar.setBackgroundColor(Color.parseColor("#99000000"))
        titleBar.setOnTouchListener { _, event -> handleDrag(event) }
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, dp(28), Gravity.TOP))

        titleText.text = "Dev 多图测试"
        titleText.setTextColor(Color.WHITE)
        titleText.textSize = 14f
        titleText.gravity = Gravity.CENTER_VERTICAL
        titleText.setPadding(dp(10), 0, dp(42), 0)
        titleBar.addView(titleText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        closeButton.text = "×"
        closeButton.setTextColor(Color.WHITE)
        closeButton.textSize = 20f
        closeButton.gravity = Gravity.CENTER
        closeButton.setOnClickListener { onClose?.invoke() }
        titleBar.addView(closeButton, LayoutParams(dp(36), LayoutParams.MATCH_PARENT, Gravity.END))
    }

    fun setOnClose(callback: () -> Unit) {
        onClose = callback
    }

    fun initView(controlId: String, userId: String, userName: String) {
        inkView.initView(controlId, userId, userName)
        inkView.initImageOverlayScene(DEFAULT_IMAGE_WIDTH, DEFAULT_IMAGE_HEIGHT, PAGE_COUNT)
        post { syncPagesAndInk() }
    }

    fun clearInk() {
        inkView.clearEvent()
    }

    fun deleteSelected(userId: String) {
        inkView.deleteEvent(userId)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            post { syncPagesAndInk() }
        }
    }

    /** Each page image is one panel width tall at the image ratio; the ink scrolls over all pages. */
    private fun syncPagesAndInk() {
        val pageWidth = if (width > 0) width else 3840
        val pageHeight = heightForWidth(pageWidth).coerceAtLeast(1)
        for (i in 0 until imageColumn.childCount) {
            val lp = imageColumn.getChildAt(i).layoutParams
            if (lp.height != pageHeight) {
                lp.height = pageHeight
                imageColumn.getChildAt(i).layoutParams = lp
            }
        }
        inkView.syncCalibratedScrollViewport(pageWidth, pageHeight * PAGE_COUNT, height, null, 0f, 0)
        inkView.calcBotScrollY()
    }

    private fun handleDrag(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
                downRawX = event.rawX
                downRawY = event.rawY
                val lp = layoutParams as? MarginLayoutParams ?: return true
                downLeft = lp.leftMargin
                downTop = lp.topMargin
            }
            MotionEvent.ACTION_MOVE -> {
                val parentView = parent as? View ?: return true
                val lp = layoutParams as? MarginLayoutParams ?: return true
                lp.leftMargin = (downLeft + (event.rawX - downRawX).toInt())
                    .coerceIn(0, (parentView.width - width).coerceAtLeast(0))
                lp.topMargin = (downTop + (event.rawY - downRawY).toInt())
                    .coerceIn(0, (parentView.height - height).coerceAtLeast(0))
                layoutParams = lp
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }
}

/*
 * Shows a slide deck in a WebView with a transparent ink layer on top, inside a floating panel
 * that has a draggable title bar, page and step buttons and a resize handle. The page script
 * reports its state through the bridge methods setClick, setPageCount and setPageInfo. Each one
 * posts to the UI thread, updates the page and step fields, and calls syncContentBoxAndInk. Button
 * presses go the other way: they call page functions through javascript: URLs, and currPage
 * changes only when the page reports back. syncContentBoxAndInk first letterboxes contentBox to
 * the slide aspect ratio, then sizes the ink viewport after layout. initView must run before
 * anything is loaded.
 */
package com.dratetia.studentmobilesim.index.dev

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dratetia.studentmobilesim.custom.DisableWebView
import com.dratetia.studentmobilesim.custom.inklib.TangInkBoardHostView
import com.dratetia.studentmobilesim.data.bean.InfoPPT
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.SerializationUtils
import kotlin.math.roundToInt

/**
 * Moving or resizing the panel means changing its own MarginLayoutParams, so the parent must
 * supply margin-capable layout params.
 */
class DevPPTInkControl(context: Context) : FrameLayout(context) {
    companion object {
        private const val DEFAULT_PPT_URL = "";
        private const val DEFAULT_SLIDE_WIDTH = 1600f;
        private const val DEFAULT_SLIDE_HEIGHT = 900f;

        /**
         * Uses the fixed 16:9 defaults, truncating, e.g. 1000 gives 562; inside the class the
         * instance heightForWidth, based on the current slide ratio, is resolved instead.
         */
        fun heightForWidth(w:Int):Int{
            return (w*DEFAULT_SLIDE_HEIGHT/DEFAULT_SLIDE_WIDTH).toInt();
        }
        fun widthForHeight(h:Int):Int{
            return (h*DEFAULT_SLIDE_WIDTH/DEFAULT_SLIDE_HEIGHT).toInt();
        }
    }

    /**
     * Set after the first setPageInfo following a load, so the slide size is derived only once per
     * load; loadPptUrl clears it.
     */
    private var pageInfoInitialized = false;
    /**
     * While true, toPage callbacks from the ink view are ignored, so resyncing the viewport does
     * not send a navigation request back to the page.
     */
    private var suppressPageCallback = false;

    private val contentBox = FrameLayout(context);
    private val webView = DisableWebView(context);
    private val inkView = TangInkBoardHostView(context);
    private val titleBar = FrameLayout(context);
    private val titleText = TextView(context);
    private val pageText = TextView(context);
    private val closeButton = TextView(context);

    private val zoomHandle = TextView(context);
    private val prevPageButton = TextView(context);
    private val prevStepButton = TextView(context);
    private val nextStepButton = TextView(context);
    private val nextPageButton = TextView(context);
    private val progressBar = ProgressBar(context);

    private var controlId = "";
    private var userId = "";
    private var userName = "";
    private var pptUrl = DEFAULT_PPT_URL;
    private var fileName = "Dev PPT";
    private var maxPage = 1;
    private var maxStep = 0;
    private var currPage = 1;
    /**
     * Any negative value means no step is known, and updatePageText then leaves the step out of
     * the title.
     */
    private var currStep = -999;
    /**
     * Together with slideHeight, defines the aspect ratio used for every box and ink size; it
     * stays 16:9 until setPageInfo replaces it.
     */
    private var slideWidth = DEFAULT_SLIDE_WIDTH;
    private var slideHeight = DEFAULT_SLIDE_HEIGHT;
    /**
     * Pointer and margin positions captured on ACTION_DOWN by handleDrag and handleZoom.
     */
    private var downRawX = 0f;
    private var downRawY = 0f;
    private var downLeft = 0;
    private var downTop = 0
    /**
     * The first non-zero panel size seen; handleZoom uses it to set the minimum size, and layout
     * uses it when the current size is zero.
     */
    private var originalWidth = 0;
    private var originalHeight = 0;

    var onClose: (() -> Unit)? = null;

    init {
        setBackgroundColor(Color.parseColor("#1A1A1A"));
        isClickable = true;
        clipToPadding = false;

        configureWebView();
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentBox, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        inkView.setLocalOnly(true);
        inkView.setAuthCtrl(true);
        inkView.setBackgroundColor(Color.TRANSPARENT);
        inkView.setInkViewScrollListener(object : TangInkBoardHostView.InkViewScrollListener {
            // Clamps the requested page, e.g. maxPage 5 and pageNo 9 give 5, and asks the page to
            // navigate only when the page actually changes.
            override fun toPage(myid: Int, pageNo: Int) {
                if (suppressPageCallback) return;
                val targetPage = pageNo.coerceIn(1, maxPage.coerceAtLeast(1));
                if (targetPage != currPage) {
                    goPage(targetPage);
                }
            }

            override fun onScroll(scrollY: Int) {
            }
        });
        // The ink view lives in contentBox so it always covers exactly the letterboxed slide area
        // over the WebView.
        contentBox.addView(inkView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleBar.setBackgroundColor(Color.parseColor("#99000000"));
        titleBar.setOnTouchListener { _, event ->
            handleDrag(event)
        };
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, dp(28), Gravity.TOP));

        titleText.text = fileName;
        titleText.setTextColor(Color.WHITE);
        titleText.textSize = 14f;
        titleText.gravity = Gravity.CENTER_VERTICAL;
        // The 128 dp right padding leaves room for the page label (92 dp) and the close button (36
        // dp), which share the bar's right end.
        titleText.setPadding(dp(10), 0, dp(128), 0);
        titleBar.addView(titleText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        closeButton.text = "×";
        closeButton.setTextColor(Color.WHITE);
        closeButton.textSize = 20f;
        closeButton.gravity = Gravity.CENTER;
        closeButton.setOnClickListener {
            onClose?.invoke()
        };
        titleBar.addView(closeButton, LayoutParams(dp(36), LayoutParams.MATCH_PARENT, Gravity.END));

        pageText.setTextColor(Color.WHITE);
        pageText.textSize = 13f;
        pageText.gravity = Gravity.CENTER;
        titleBar.addView(pageText, LayoutParams(dp(92), LayoutParams.MATCH_PARENT, Gravity.END).apply {
            rightMargin = dp(36);
        });

        addButton(prevPageButton, "‹‹", Gravity.START or Gravity.CENTER_VERTICAL) { goPage(currPage - 1) };
        addButton(prevStepButton, "‹", Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) { goPrevStep() };
        addButton(nextStepButton, "›", Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) { goNextStep() };
        addButton(nextPageButton, "››", Gravity.END or Gravity.CENTER_VERTICAL) { goPage(currPage + 1) };
        (prevStepButton.layoutParams as LayoutParams).rightMargin = dp(52);
        (nextStepButton.layoutParams as LayoutParams).leftMargin = dp(52);

        progressBar.isIndeterminate = true;
        progressBar.visibility = View.GONE;
        addView(progressBar, LayoutParams(dp(40), dp(40), Gravity.CENTER));

        zoomHandle.text = "⌟";
        zoomHandle.setTextColor(Color.WHITE);
        zoomHandle.textSize = 24f;
        zoomHandle.gravity = Gravity.CENTER;
        zoomHandle.setBackgroundColor(Color.parseColor("#99000000"));
        zoomHandle.setOnTouchListener { _, event ->
            handleZoom(event)
        };
        addView(zoomHandle, LayoutParams(dp(34), dp(34), Gravity.END or Gravity.BOTTOM));

        // Shows "1/1" until the page reports its real count.
        updatePageText();
    }

    fun destroyWebView() {
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }

    fun clearInk() {
        inkView.clearEvent();
    }

    fun deleteSelected(ids: String) {
        inkView.deleteEvent(ids);
    }

    /**
     * Binds the ids to the ink view and builds a paged scene with the current slide size and page
     * count. Fitting and loading are posted so they run after the first layout, when the panel has
     * a size.
     */
    fun initView(
        extCtrlId:String,
        extUserId:String,
        extUserName:String,
        filePath:String="",
        extFileName:String="Dev PPT"
    ) {
        controlId = extCtrlId;
        userId = extUserId;
        userName = extUserName;
        pptUrl = filePath;
        fileName = extFileName;
        titleText.text = fileName;
        inkView.initView(controlId, userId, userName);
        inkView.initPagedDocumentScene(slideWidth, slideHeight, maxPage);
        post {
            syncContentBoxAndInk(true);
            loadPptUrl();
        };
    }

    fun setToolVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE;
        titleBar.visibility = visibility;
        zoomHandle.visibility = visibility;
        prevPageButton.visibility = visibility;
        prevStepButton.visibility = visibility;
        nextStepButton.visibility = visibility;
        nextPageButton.visibility = visibility;
        pageText.visibility = visibility;
    }

    private fun configureWebView() {
        webView.setBackgroundColor(Color.WHITE);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Exposes this object's @JavascriptInterface methods to page script; those calls arrive
        // off the UI thread, which is why each of them posts its work.
        webView.addJavascriptInterface(this, "TCE_ANDROID_JS");
        webView.settings.javaScriptEnabled = true;
        webView.settings.allowFileAccess = false;
        webView.settings.userAgentString = "PC";
        webView.settings.mediaPlaybackRequiresUserGesture = false;
        webView.setInitialScale(100);
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Shows the spinner only while the page is partly loaded; 0 and 100 hide it.
                progressBar.visibility = if (newProgress in 1..99) View.VISIBLE else View.GONE;
            };
        };
    }

    private fun loadPptUrl() {
        // Lets the next setPageInfo recompute the slide size for the new deck.
        pageInfoInitialized = false;
        if (this.pptUrl.isBlank()) {
            webView.loadDataWithBaseURL(
                null,
                "<html><body style='margin:0;display:flex;align-items:center;justify-content:center;height:100vh;font-family:sans-serif;color:#666;background:#fff;'>等待固定 PPT URL</body></html>",
                "text/html",
                "UTF-8",
                null
            );
        } else {
            webView.loadUrl(this.pptUrl);
        }
    }

    /**
     * Called by the page when the current slide or animation step changes; the page number is
     * clamped to 1..maxPage, the step is stored as given, and the ink viewport is moved to the new
     * page.
     */
    @JavascriptInterface
    fun setClick(pNum: Int, cNum: Int) {
        post {
            currPage = pNum.coerceIn(1, maxPage.coerceAtLeast(1));
            currStep = cNum;
            updatePageText();
            syncContentBoxAndInk(true);
        };
    }

    /**
     * Rebuilds the ink scene for the new page count, with a minimum of 1, keeping the current
     * slide size.
     */
    @JavascriptInterface
    fun setPageCount(aNum: Int) {
        post {
            maxPage = aNum.coerceAtLeast(1);
            inkView.initPagedDocumentScene(slideWidth, slideHeight, maxPage);
            updatePageText();
            syncContentBoxAndInk(false);
        };
    }

    /**
     * Input that does not decode is silently dropped. Decoding happens on the bridge thread; only
     * the state changes are posted.
     */
    @JavascriptInterface
    fun setPageInfo(strInfo: String) {
        val info = try {
            SerializationUtils.json.decodeFromString(InfoPPT.Companion.serializer(), strInfo)
        } catch (e: Exception) {
            null
        } ?: return;
        post {
            if (!pageInfoInitialized) {
                val pptWidth = info.slideWidth.toFloat().coerceAtLeast(1f);
                val pptHeight = info.slideHeight.toFloat().coerceAtLeast(1f);
                // The canvas size comes from Constant.canW/canH when set, then from the panel's
                // own size, then from the 16:9 defaults.
                val childWidth = when {
                    Constant.canW > 0 -> Constant.canW.toFloat()
                    width > 0 -> width.toFloat()
                    else -> DEFAULT_SLIDE_WIDTH
                }
                val childHeight = when {
                    Constant.canH > 0 -> Constant.canH.toFloat()
                    height > 0 -> height.toFloat()
                    else -> DEFAULT_SLIDE_HEIGHT
                }
                // Portrait slides fill the canvas height, others fill the canvas width
                if (pptWidth / pptHeight < 1f) {
                    // E.g. a 1080x1920 slide on an 800-high canvas gives slideWidth 800 / 1920 *
                    // 1080 = 450.
                    slideHeight = childHeight;
                    slideWidth = childHeight / pptHeight * pptWidth;
                } else {
                    // E.g. a 1920x1080 slide on a 1280-wide canvas gives slideWidth 1280 and
                    // slideHeight 1280 / 1920 * 1080 = 720.
                    slideWidth = childWidth;
                    slideHeight = childWidth / pptWidth * pptHeight;
                }
                inkView.initPagedDocumentScene(slideWidth, slideHeight, maxPage);
                pageInfoInitialized = true;
            }
            maxStep = info.clickCount;
            // The clamp depends on maxPage already set by setPageCount; until then every page
            // collapses to 1.
            currPage = info.curPage.coerceIn(1, maxPage.coerceAtLeast(1));
            updatePageText();
            syncContentBoxAndInk(true);
        };
    }

    private fun goPrevStep() {
        webView.loadUrl("javascript:prevClick()");
    }

    private fun goNextStep() {
        webView.loadUrl("javascript:nextClick()");
    }

    /**
     * Only asks the page to play the target slide from step 0; currPage is updated later, when the
     * page calls back.
     */
    private fun goPage(pageNo: Int) {
        val targetPage = pageNo.coerceIn(1, maxPage.coerceAtLeast(1));
        webView.loadUrl("javascript:playClick('${targetPage}','0')");
    }

    private fun addButton(
        textView: TextView,
        text: String,
        gravity: Int,
        onClick: () -> Unit
    ) {
        textView.text = text;
        textView.setTextColor(Color.WHITE);
        textView.textSize = 24f;
        textView.gravity = Gravity.CENTER;
        textView.setBackgroundColor(Color.parseColor("#99000000"));
        textView.setOnClickListener { onClick() };
        // Each button is a 42 dp square, 10 dp above the bottom edge when bottom-aligned.
        addView(textView, LayoutParams(dp(42), dp(42), gravity).apply {
            bottomMargin = dp(10);
        });
    }

    /**
     * Converts dp to pixels, truncating, e.g. 28 dp at density 2.0 gives 56 px.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt();
    }

    /**
     * Drags the whole panel by moving its margins relative to the position captured on
     * ACTION_DOWN, and stops the parent from intercepting the gesture until it ends.
     */
    private fun handleDrag(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true);
                downRawX = event.rawX;
                downRawY = event.rawY;
                val lp = layoutParams as? MarginLayoutParams ?: return true;
                downLeft = lp.leftMargin;
                downTop = lp.topMargin;
            }
            MotionEvent.ACTION_MOVE -> {
                val parentView = parent as? View ?: return true;
                val lp = layoutParams as? MarginLayoutParams ?: return true;
                val nextLeft = downLeft + (event.rawX - downRawX).toInt();
                val nextTop = downTop + (event.rawY - downRawY).toInt();
                // Keeps the panel inside the parent, e.g. a 400-wide panel in a 1000-wide parent
                // gets a left margin of 0..600.
                lp.leftMargin = nextLeft.coerceIn(0, (parentView.width - width).coerceAtLeast(0));
                lp.topMargin = nextTop.coerceIn(0, (parentView.height - height).coerceAtLeast(0));
                layoutParams = lp;
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        return true;
    }

    /**
     * Resizes the panel from its bottom-right handle by adding each move's pointer delta to the
     * layout width and height, then resyncs the slide box after layout.
     */
    private fun handleZoom(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true);
                downRawX = event.rawX;
                downRawY = event.rawY;
                if (originalWidth <= 0 || originalHeight <= 0) {
                    originalWidth = width;
                    originalHeight = height;
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val parentView = parent as? View ?: return true;
                val lp = layoutParams as? MarginLayoutParams ?: return true;
                val deltaX = (event.rawX - downRawX).toInt();
                val deltaY = (event.rawY - downRawY).toInt();

                // The control may shrink to at most half of its original size
                var min_w = originalWidth;
                if(min_w<=0) min_w = width;
                min_w = if(min_w<1) 1 else min_w;
                // E.g. an original width of 800 allows shrinking to 400.
                min_w /= 2;

                var min_h = originalHeight;
                if(min_h<=0) min_h = height;
                min_h = if(min_h<1) 1 else min_h;
                min_h /= 2;

                // A width step is undone when it would push the panel past the parent's right
                // edge; height has no such check.
                lp.width = lp.width + deltaX;
                if((lp.leftMargin+lp.width)>parentView.width){
                    lp.width = lp.width - deltaX;
                }
                lp.height = lp.height + deltaY;

                if(lp.width < min_w)
                    lp.width = min_w;
                if(lp.height < min_h)
                    lp.height = min_h;
                layoutParams = lp;
                // Resetting the anchor makes every delta incremental, unlike handleDrag, which
                // measures from the original ACTION_DOWN point.
                downRawX = event.rawX;
                downRawY = event.rawY;
                post { syncContentBoxAndInk(false) };
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false);
                post { syncContentBoxAndInk(false) };
            }
        }
        return true;
    }

    /**
     * Ignores zero sizes and repeated sizes, records the first real size as the original, and
     * refits the slide box.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0 || (w == oldw && h == oldh)) {
            return;
        }
        if (originalWidth <= 0 || originalHeight <= 0) {
            originalWidth = w;
            originalHeight = h;
        }
        syncContentBoxAndInk(false);
    }

    /**
     * The ink size is read in a post on contentBox because the new box size is only measured after
     * the layout pass triggered by updateContentBoxLayout.
     */
    private fun syncContentBoxAndInk(forceSetLast: Boolean) {
        updateContentBoxLayout();
        contentBox.post { initInkSize(forceSetLast) };
    }

    /**
     * Letterboxes the slide ratio into the panel. E.g. a 1000x700 panel with a 1600x900 slide
     * gives a 1000x563 box (562.5 rounded) with top margin (700 - 563) / 2 = 68. A box that would
     * be too tall is fitted to the height instead.
     */
    private fun updateContentBoxLayout() {
        val availableWidth = when {
            width > 0 -> width
            originalWidth > 0 -> originalWidth
            else -> 3840
        }
        val availableHeight = when {
            height > 0 -> height
            originalHeight > 0 -> originalHeight
            else -> heightForWidth(availableWidth)
        }
        var boxWidth = availableWidth.coerceAtLeast(1);
        var boxHeight = fittedContentHeight(boxWidth);
        if (boxHeight > availableHeight) {
            boxHeight = availableHeight.coerceAtLeast(1);
            boxWidth = fittedContentWidth(boxHeight);
        }
        val left = ((availableWidth - boxWidth) / 2).coerceAtLeast(0);
        val top = ((availableHeight - boxHeight) / 2).coerceAtLeast(0);
        val lp = contentBox.layoutParams as LayoutParams;
        // Skipping unchanged params avoids requesting a new layout on every resync.
        if (
            lp.width == boxWidth &&
            lp.height == boxHeight &&
            lp.topMargin == top &&
            lp.leftMargin == left
        ) {
            return;
        }
        lp.width = boxWidth;
        lp.height = boxHeight;
        lp.topMargin = top;
        lp.leftMargin = left;
        contentBox.layoutParams = lp;
    }

    /**
     * Uses the measured box size when there is one, otherwise a size derived from the slide ratio.
     * The ink view receives a zero-based page index, e.g. currPage 3 becomes 2.
     */
    private fun initInkSize(forceSetLast: Boolean) {
        val inkWidth = when {
            contentBox.width > 0 -> contentBox.width
            height > 0 -> fittedContentWidth(height)
            originalHeight > 0 -> fittedContentWidth(originalHeight)
            else -> {
                val fallbackWidth = when {
                    width > 0 -> width
                    originalWidth > 0 -> originalWidth
                    else -> 3840
                }
                fittedContentWidth(heightForWidth(fallbackWidth))
            }
        }
        val inkHeight = when {
            contentBox.height > 0 -> contentBox.height
            else -> fittedContentHeight(inkWidth)
        }
        // Any synchronous page callback fired by the viewport change is ignored through
        // suppressPageCallback.
        notifyWhileSuppressed {
            inkView.syncPagedNoScrollViewport(
                inkWidth,
                inkHeight,
                currPage - 1,
            );
        };
        inkView.calcBotScrollY();
    }

    /**
     * Truncates, while the fitted helpers below round and never return less than 1.
     */
    private fun heightForWidth(contentWidth: Int): Int {
        return (contentWidth * slideHeight / slideWidth).toInt();
    }

    private fun fittedContentHeight(contentWidth: Int): Int {
        return (contentWidth * slideHeight / slideWidth)
            .roundToInt()
            .coerceAtLeast(1);
    }

    private fun fittedContentWidth(contentHeight: Int): Int {
        return (contentHeight * slideWidth / slideHeight)
            .roundToInt()
            .coerceAtLeast(1);
    }

    /**
     * The end page buttons are only dimmed, not disabled; goPage still clamps their requests.
     */
    private fun updatePageText() {
        pageText.text = "$currPage/$maxPage";
        titleText.text = if (currStep >= 0 && maxStep > 0) {
            "$fileName - 第${currPage}页 / 步骤$currStep";
        } else {
            "$fileName - 第${currPage}页";
        }
        prevPageButton.alpha = if (currPage > 1) 1f else 0.35f;
        nextPageButton.alpha = if (currPage < maxPage) 1f else 0.35f;
    }

    /**
     * Only callbacks raised synchronously inside the block are suppressed; anything posted for
     * later sees the flag already cleared.
     */
    private fun notifyWhileSuppressed(block: () -> Unit) {
        suppressPageCallback = true;
        block();
        suppressPageCallback = false;
    }
}

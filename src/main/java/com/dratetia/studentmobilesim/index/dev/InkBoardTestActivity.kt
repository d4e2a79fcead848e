/*
 * A developer test screen for an ink whiteboard keeps pen color, size and mode in static fields of
 * TangInkBoardHostView and mirrors them into MmkvStore under keys built from testControlId, so
 * fastUI can restore them through loadNativeState. Clicks and radio-group changes update those
 * fields, persist them, and call changeDynamicSet to refresh the toolbar icons. The open popup
 * panel is tracked by showing and showingId, and Constant.noAvailable is raised while a panel is
 * open and cleared by hideAll and onDestroy. Three lazily created dev controls can replace the
 * main board in flDevContainer, and clear and delete actions go to whichever of them is visible,
 * else to the board.
 */
package com.dratetia.studentmobilesim.index.dev

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout

import androidx.annotation.IdRes

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.ComplexRadioGroup
import com.dratetia.studentmobilesim.custom.inklib.TangInkBoardHostView
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.utils.Constant

import unnamed.BaseActivity
import unnamed.InkBoardBinding
import unnamed.MmkvStore

/**
 * Acts as its own click listener and as the checked-change listener for the four radio groups
 * wired in fastUI.
 */
class InkBoardTestActivity : BaseActivity<InkBoardBinding>(), ComplexRadioGroup.OnCheckedChangeListener {
    private val devPptUrl =
        "https://ink-demo.example/wps/getAliViewUrl?resId=e40dae20d23e072ba2c9f0a495b0233e&userId=USER_ID&userType=student&platform=android"
    /**
     * Base id for the board; the dev controls append suffixes to it, and the persistence keys at
     * the end of the class are derived from it.
     */
    private val testControlId = "dev_ink_board"
    private val testUserId = "dev_ink_board_user"
    /**
     * Page count passed to initWhiteboardScene and used as the upper clamp for the page label.
     */
    private val maxPage = 20

    /**
     * The open popup panel and its hashCode; showingId 0 means no panel is open, and showElement
     * compares against it to toggle.
     */
    private var showing: View? = null
    private var showingId = 0
    /**
     * The dev controls stay null until first shown, then are reused for the life of the activity.
     */
    private var devImageControl: DevImageInkControl? = null
    private var devMImageControl: DevMImageInkControl? = null
    private var devPPTControl: DevPPTInkControl? = null

    override fun getLayoutView(): InkBoardBinding = InkBoardBinding.inflate(layoutInflater)

    /**
     * Board setup comes before loadNativeState, which reads the board's static pen fields into the
     * radio groups and toolbar icons.
     */
    override fun fastUI() {
        Constant.noAvailable = false
        binding.inkBoard.setLocalOnly(true)
        binding.inkBoard.setAuthCtrl(true)
        binding.inkBoard.initView(testControlId, testUserId, "DevTools")
        // Deferred with post so the board has a chance to be measured; initInkSize falls back to
        // 3840x2160 when width or height is still 0.
        binding.inkBoard.post { initInkSize() }
        binding.ivPen.setOnClickListener(this)
        binding.flTool.setOnClickListener(this)
        binding.flPalette.setOnClickListener(this)
        binding.tvDevPpt.setOnClickListener(this)
        binding.tvDevImage.setOnClickListener(this)
        binding.tvDevMImage.setOnClickListener(this)
        binding.btnClear.setOnClickListener(this)
        binding.rgTool.setOnCheckedChangeListener(this)
        binding.rgOperate.setOnCheckedChangeListener(this)
        binding.rgColor.setOnCheckedChangeListener(this)
        binding.rgSize.setOnCheckedChangeListener(this)
        binding.inkBoard.setInkViewScrollListener(object : TangInkBoardHostView.InkViewScrollListener {
            override fun onScroll(y: Int) {
                // canH is set by initInkSize; until then it may be zero, and the page division
                // would be meaningless.
                if (Constant.canH <= 0) {
                    return
                }
                // Current page derived from the scroll offset, shown as "page/maxPage"
                val nowPage = String.format("%2.1f",
                    (y.toFloat() / Constant.canH + 1).coerceIn(1f, maxPage.toFloat()))
                // For y = 3240 and canH = 2160, 3240 / 2160 + 1 = 2.5, so the label reads 2.5/20;
                // results are clamped to 1..20 before formatting.
                binding.tvPage.showText("$nowPage/$maxPage")
            }
        })
        loadNativeState()
    }

    /**
     * A CLOSEPOPUPALL message event closes the open panel, which also clears Constant.noAvailable.
     */
    override fun subscribeEventBut(event: MessageEvent) {
        if (event.type == Constant.CLOSEPOPUPALL) {
            hideAll()
        }
    }

    /**
     * Bars are hidden again on focus gain and on resume because the system can show them again,
     * for example after a swipe.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemBars()
        }
    }

    override fun onResume() {
        super.onResume()
        hideSystemBars()
    }

    /**
     * Resets the shared static flag and pen mode as the screen closes; the persisted mode in
     * MmkvStore stays, so the next visit restores it.
     */
    override fun onDestroy() {
        Constant.noAvailable = false
        TangInkBoardHostView.inkPenMode = 0
        super.onDestroy()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            // The toggle ids are hashCodes of the panel views, so tapping the same button again
            // closes its panel.
            R.id.iv_pen -> {
                showElement(binding.rgTool, binding.rgTool.hashCode())
            }

            R.id.fl_palette -> {
                showElement(binding.llPalette, binding.llPalette.hashCode())
            }

            // In mode 0 flTool is hidden by changeDynamicSet, and mode 0 has no branch here, so a
            // click does nothing.
            R.id.fl_tool -> {
                when (TangInkBoardHostView.inkPenMode) {
                    2, 4, 5, 6 -> {
                        showElement(binding.llToolSetting, binding.llToolSetting.hashCode())
                    }

                    // Mode 1 pairs with the select tool; the selection is deleted for testUserId
                    // on the first visible dev control in the order image, multi-image, PPT, and
                    // on the main board only when none is visible.
                    1 -> {
                        if (devImageControl?.visibility == View.VISIBLE) {
                            devImageControl?.deleteSelected(testUserId)
                        } else if (devMImageControl?.visibility == View.VISIBLE) {
                            devMImageControl?.deleteSelected(testUserId)
                        } else if (devPPTControl?.visibility == View.VISIBLE) {
                            devPPTControl?.deleteSelected(testUserId)
                        } else {
                            binding.inkBoard.deleteEvent(testUserId)
                        }
                    }
                }
            }

            // Same precedence as the delete path; the clear also closes any open panel.
            R.id.btn_clear -> {
                if (devImageControl?.visibility == View.VISIBLE) {
                    devImageControl?.clearInk()
                } else if (devMImageControl?.visibility == View.VISIBLE) {
                    devMImageControl?.clearInk()
                } else if (devPPTControl?.visibility == View.VISIBLE) {
                    devPPTControl?.clearInk()
                } else {
                    binding.inkBoard.clearEvent()
                }
                hideAll()
            }

            // Each dev-control button shows that control over the board and closes the open panel.
            R.id.tv_dev_image -> {
                showDevImageControl()
                hideAll()
            }

            R.id.tv_dev_m_image -> {
                showDevMImageControl()
                hideAll()
            }

            R.id.tv_dev_ppt -> {
                showDevPPTControl()
                hideAll()
            }
        }
    }

    /**
     * Colors, modes and sizes are set through helpers that also persist the choice;
     * changeDynamicSet runs after every id, even unmatched ones, so icons and the size tint follow
     * the latest state.
     */
    override fun onCheckedChanged(group: ComplexRadioGroup?, @IdRes checkedId: Int) {
        when (checkedId) {
            R.id.gr_palette_custom_0 -> setInkColor("#ff5465")
            R.id.gr_palette_custom_1 -> setInkColor("#0080FF")
            R.id.gr_palette_custom_2 -> setInkColor("#51E2FF")
            R.id.gr_palette_custom_3 -> setInkColor("#2E32E4")
            R.id.rb_pan_1 -> setInkColor("#FFD500")
            R.id.rb_pan_2 -> setInkColor("#05B261")
            R.id.rb_pan_3 -> setInkColor("#914D00")
            R.id.rb_pan_4 -> setInkColor("#FFFFFF")
            R.id.rb_pan_5 -> setInkColor("#262626")
            R.id.rb_pan_6 -> setInkColor("#FF54E3")
            R.id.rb_pan_7 -> setInkColor("#FF7E0C")
            R.id.rb_pan_8 -> setInkColor("#73E600")
            // Choosing the normal or select tool closes the panel, while the operate sub-choices
            // leave it open.
            R.id.rb_tool_normal -> {
                setInkMode(0)
                hideAll()
            }
            R.id.rb_operate_3 -> setInkMode(5)
            R.id.rb_operate_1 -> setInkMode(2)
            R.id.rb_operate_2 -> setInkMode(6)
            R.id.rb_operate_4 -> setInkMode(4)
            R.id.rb_tool_select -> {
                setInkMode(1)
                hideAll()
            }
            // Picking the operate tool resets the sub-choice to rb_operate_1, matching mode 2.
            R.id.rb_tool_operate -> {
                setInkMode(2)
                binding.rgOperate.setCheckWithoutNotif(R.id.rb_operate_1)
                hideAll()
            }

            R.id.rb_size_1 -> setPenSize(1)
            R.id.rb_size_2 -> setPenSize(2)
            R.id.rb_size_3 -> setPenSize(3)
            R.id.rb_size_4 -> setPenSize(4)
            R.id.rb_size_5 -> setPenSize(5)
        }
        changeDynamicSet()
    }

    /**
     * Pushes the board size into Constant so the scroll listener can turn offsets into pages; a
     * 1920x1080 board gives canH 1080, so a scroll of 1080 shows page 2.0.
     */
    private fun initInkSize() {
        val width = binding.inkBoard.width.takeIf { it > 0 } ?: 3840
        val height = binding.inkBoard.height.takeIf { it > 0 } ?: 2160
        Constant.canW = width
        Constant.canH = height
        binding.inkBoard.initWhiteboardScene(width, height, maxPage)
        binding.inkBoard.calcBotScrollY()
    }

    /**
     * Restores the pen settings saved by the setters, then checks the matching radio buttons and
     * refreshes the icons.
     */
    private fun loadNativeState() {
        val savedSize = MmkvStore.getString(nativePenSizeKey(), "").toIntOrNull()
        // Missing or non-numeric sizes become 2; numbers outside 1..5 are clamped, so a stored 9
        // becomes 5.
        TangInkBoardHostView.mSize = savedSize?.coerceIn(1, 5) ?: 2
        val savedColor = MmkvStore.getString(nativeColorKey(), "")
        // A blank stored color falls back to #ff5465, which inkColorButtonId maps to
        // gr_palette_custom_0.
        TangInkBoardHostView.mColorStr = if (savedColor.isBlank()) "#ff5465" else savedColor
        val savedMode = MmkvStore.getString(nativeModeKey(), "").toIntOrNull()
        // Unknown or missing modes fall back to mode 2
        TangInkBoardHostView.inkPenMode = savedMode?.takeIf {
            it == 0 || it == 1 || it == 2 || it == 6 || it == 5 || it == 4
        } ?: 2
        binding.rgColor.setCheckWithoutNotif(inkColorButtonId(TangInkBoardHostView.mColorStr))
        binding.rgSize.setCheckWithoutNotif(penSizeButtonId(TangInkBoardHostView.mSize))
        // Modes 4, 5 and 6 select the operate tool plus their operate sub-choice; mode 2 falls
        // into else together with any other value, checking rb_operate_1.
        when (TangInkBoardHostView.inkPenMode) {
            0 -> {
                binding.rgTool.setCheckWithoutNotif(R.id.rb_tool_normal)
            }

            1 -> {
                binding.rgTool.setCheckWithoutNotif(R.id.rb_tool_select)
            }

            4 -> {
                binding.rgTool.setCheckWithoutNotif(R.id.rb_tool_operate)
                binding.rgOperate.setCheckWithoutNotif(R.id.rb_operate_4)
            }

            5 -> {
                binding.rgTool.setCheckWithoutNotif(R.id.rb_tool_operate)
                binding.rgOperate.setCheckWithoutNotif(R.id.rb_operate_3)
            }

            6 -> {
                binding.rgTool.setCheckWithoutNotif(R.id.rb_tool_operate)
                binding.rgOperate.setCheckWithoutNotif(R.id.rb_operate_2)
            }

            else -> {
                binding.rgTool.setCheckWithoutNotif(R.id.rb_tool_operate)
                binding.rgOperate.setCheckWithoutNotif(R.id.rb_operate_1)
            }
        }
        changeDynamicSet()
    }

    /**
     * Updates the static size, persists it, and syncs the size button and icon; penSizeButtonId
     * and penSizeIcon both map any size other than 1, 3, 4 and 5 to the size-2 button and icon.
     */
    private fun setPenSize(size: Int) {
        TangInkBoardHostView.mSize = size
        MmkvStore.put(nativePenSizeKey(), size.toString())
        binding.rgSize.setCheckWithoutNotif(penSizeButtonId(size))
        binding.ivPenSize.setImageResource(penSizeIcon(size))
    }

    /**
     * The color string is stored as given and matched case-insensitively back to a button in
     * inkColorButtonId.
     */
    private fun setInkColor(color: String) {
        TangInkBoardHostView.mColorStr = color
        MmkvStore.put(nativeColorKey(), color)
        binding.rgColor.setCheckWithoutNotif(inkColorButtonId(color))
    }

    /**
     * Only records and persists the mode; icon updates come from the changeDynamicSet call in
     * onCheckedChanged.
     */
    private fun setInkMode(mode: Int) {
        TangInkBoardHostView.inkPenMode = mode
        MmkvStore.put(nativeModeKey(), mode.toString())
    }

    /**
     * Any color not listed, including the default #ff5465, maps to gr_palette_custom_0, so an
     * unknown stored value still checks a button.
     */
    private fun inkColorButtonId(color: String): Int {
        return when {
            color.equals("#FFD500", ignoreCase = true) -> R.id.rb_pan_1
            color.equals("#05B261", ignoreCase = true) -> R.id.rb_pan_2
            color.equals("#914D00", ignoreCase = true) -> R.id.rb_pan_3
            color.equals("#FFFFFF", ignoreCase = true) -> R.id.rb_pan_4
            color.equals("#262626", ignoreCase = true) -> R.id.rb_pan_5
            color.equals("#FF54E3", ignoreCase = true) -> R.id.rb_pan_6
            color.equals("#FF7E0C", ignoreCase = true) -> R.id.rb_pan_7
            color.equals("#73E600", ignoreCase = true) -> R.id.rb_pan_8
            color.equals("#0080FF", ignoreCase = true) -> R.id.gr_palette_custom_1
            color.equals("#51E2FF", ignoreCase = true) -> R.id.gr_palette_custom_2
            color.equals("#2E32E4", ignoreCase = true) -> R.id.gr_palette_custom_3
            else -> R.id.gr_palette_custom_0
        }
    }

    private fun penSizeButtonId(size: Int): Int {
        return when (size) {
            1 -> R.id.rb_size_1
            3 -> R.id.rb_size_3
            4 -> R.id.rb_size_4
            5 -> R.id.rb_size_5
            else -> R.id.rb_size_2
        }
    }

    private fun penSizeIcon(size: Int): Int {
        return when (size) {
            1 -> R.drawable.ic_pen_size_1
            3 -> R.drawable.ic_pen_size_3
            4 -> R.drawable.ic_pen_size_4
            5 -> R.drawable.ic_pen_size_5
            else -> R.drawable.ic_pen_size_2
        }
    }

    /**
     * flTool is hidden only in mode 0; modes 2, 4, 5 and 6 share updatePenDynamicIcon with
     * different tool icons, modes 0 and 1 hide the size indicator, and any other mode shows flTool
     * but leaves the icons unchanged.
     */
    private fun changeDynamicSet() {
        binding.flTool.visibility = if (TangInkBoardHostView.inkPenMode == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        when (TangInkBoardHostView.inkPenMode) {
            0 -> {
                binding.ivPenSize.visibility = View.GONE
                binding.ivPen.setImageResource(R.drawable.pen2)
            }

            2 -> {
                updatePenDynamicIcon(R.drawable.tool_2)
            }

            6 -> {
                updatePenDynamicIcon(R.drawable.tool_3)
            }

            4 -> {
                updatePenDynamicIcon(R.drawable.tool_4)
            }

            5 -> {
                updatePenDynamicIcon(R.drawable.tool_5)
            }

            1 -> {
                binding.ivPenSize.visibility = View.GONE
                binding.ivPen.setImageResource(R.drawable.pen1)
                binding.ivTool.setImageResource(R.drawable.tool_select)
            }
        }
    }

    /**
     * The size indicator is tinted with the current color string parsed by Color.parseColor, so it
     * reflects both size and color.
     */
    private fun updatePenDynamicIcon(iconRes: Int) {
        binding.ivPen.setImageResource(R.drawable.pen_operate)
        binding.ivTool.setImageResource(iconRes)
        binding.ivPenSize.visibility = View.VISIBLE
        binding.ivPenSize.setImageResource(penSizeIcon(TangInkBoardHostView.mSize))
        binding.ivPenSize.imageTintList = ColorStateList.valueOf(Color.parseColor(TangInkBoardHostView.mColorStr))
        // Re-checks the operate tool so the tool group agrees with modes 2, 4, 5 and 6 when this
        // runs from loadNativeState or a sub-choice change.
        binding.rgTool.setCheckWithoutNotif(R.id.rb_tool_operate)
    }

    /**
     * Opening a different panel first hides the current one, so panels opened through here never
     * overlap; passing the open panel's id closes it via hideAll.
     */
    private fun showElement(view: View, id: Int) {
        if (id == showingId) {
            hideAll()
        } else {
            showing?.visibility = View.GONE
            view.visibility = View.VISIBLE
            showing = view
            showingId = id
            Constant.noAvailable = true
        }
    }

    /**
     * Clearing the tracking means the next showElement call opens whichever panel it is given.
     */
    private fun hideAll() {
        showing?.visibility = View.GONE
        showing = null
        showingId = 0
        Constant.noAvailable = false
    }

    /**
     * The other two controls are hidden with showInkBoard false so the board stays hidden while
     * switching directly between controls.
     */
    private fun showDevImageControl() {
        hideDevMImageControl(false)
        hideDevPPTControl(false)
        binding.inkBoard.visibility = View.GONE
        // Created once: the close callback restores the main board, layout params use the
        // container's size at this moment, and the control gets its own id by suffixing
        // testControlId.
        val control = devImageControl ?: DevImageInkControl(this).also { createdControl ->
            devImageControl = createdControl
            createdControl.setOnClose { hideDevImageControl() }
            val layoutParams = buildDevImageLayoutParams()
            binding.flDevContainer.addView(createdControl, layoutParams)
            createdControl.initView(
                "${testControlId}_image",
                testUserId,
                "DevTools"
            )
        }
        control.visibility = View.VISIBLE
        control.bringToFront()
    }

    /**
     * Mirrors showDevImageControl with its own layout; the _m_image suffix keeps its ink id apart
     * from the others.
     */
    private fun showDevMImageControl() {
        hideDevImageControl(false)
        hideDevPPTControl(false)
        binding.inkBoard.visibility = View.GONE
        val control = devMImageControl ?: DevMImageInkControl(this).also { createdControl ->
            devMImageControl = createdControl
            createdControl.setOnClose { hideDevMImageControl() }
            val layoutParams = buildDevMImageLayoutParams()
            binding.flDevContainer.addView(createdControl, layoutParams)
            createdControl.initView(
                "${testControlId}_m_image",
                testUserId,
                "DevTools"
            )
        }
        control.visibility = View.VISIBLE
        control.bringToFront()
    }

    /**
     * Same pattern again; the PPT control also receives devPptUrl, and since initView runs only at
     * creation, later shows reuse the loaded control.
     */
    private fun showDevPPTControl() {
        hideDevImageControl(false)
        hideDevMImageControl(false)
        binding.inkBoard.visibility = View.GONE
        val control = devPPTControl ?: DevPPTInkControl(this).also { createdControl ->
            devPPTControl = createdControl
            createdControl.onClose = { hideDevPPTControl() }
            val layoutParams = buildDevPPTLayoutParams()
            binding.flDevContainer.addView(createdControl, layoutParams)
            createdControl.initView(
                "${testControlId}_ppt",
                testUserId,
                "DevTools",
                devPptUrl
            )
        }
        control.visibility = View.VISIBLE
        control.bringToFront()
    }

    private fun hideDevControls() {
        devImageControl?.visibility = View.GONE
        devMImageControl?.visibility = View.GONE
        devPPTControl?.visibility = View.GONE
        binding.inkBoard.visibility = View.VISIBLE
    }

    /**
     * The suppression covers systemUiVisibility and its flags, used only below API 30.
     */
    @Suppress("DEPRECATION")
    private fun hideSystemBars() {
        // From API 30 the insets controller hides both bar types and lets a swipe bring them back
        // briefly; older releases get the immersive sticky flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    /**
     * Converts dp to pixels, truncating toward zero; 320 dp at density 2.625 gives 840.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    /**
     * The default true restores the board, as on close; the show methods pass false to keep it
     * hidden.
     */
    private fun hideDevImageControl(showInkBoard: Boolean = true) {
        devImageControl?.visibility = View.GONE
        if (showInkBoard) {
            binding.inkBoard.visibility = View.VISIBLE
        }
    }

    private fun hideDevMImageControl(showInkBoard: Boolean = true) {
        devMImageControl?.visibility = View.GONE
        if (showInkBoard) {
            binding.inkBoard.visibility = View.VISIBLE
        }
    }

    private fun hideDevPPTControl(showInkBoard: Boolean = true) {
        devPPTControl?.visibility = View.GONE
        if (showInkBoard) {
            binding.inkBoard.visibility = View.VISIBLE
        }
    }

    /**
     * Sizes the image control to 72% of the container width, at least 320 dp, with height from
     * heightForWidth. For a 3840x2160 container at density 2: minWidth 640, width 2764, maxHeight
     * 1771; if heightForWidth(2764) exceeds 1771, height becomes 1771 and width is recomputed by
     * widthForHeight(1771). Margins center it, e.g. left (3840 - 2764) / 2 = 538 when no cap
     * applies.
     */
    private fun buildDevImageLayoutParams(): FrameLayout.LayoutParams {
        // Fallback size for a container that has not been measured yet.
        val canvasW = binding.flDevContainer.width.takeIf { it > 0 } ?: 3840
        val canvasH = binding.flDevContainer.height.takeIf { it > 0 } ?: 2160
        // Capping minWidth at the container width keeps the coerceIn range valid, since coerceIn
        // throws when its minimum exceeds its maximum.
        val minWidth = dp(320).coerceAtMost(canvasW)
        val width = (canvasW * 0.72f)
            .toInt()
            .coerceIn(minWidth, canvasW)
        var height = DevImageInkControl.Companion.heightForWidth(width)
        val maxHeight = (canvasH * 0.82f).toInt().coerceAtLeast(1)
        var finalWidth = width
        if (height > maxHeight) {
            height = maxHeight
            // The recomputed width is clamped to minWidth..canvasW again.
            finalWidth = DevImageInkControl.Companion.widthForHeight(maxHeight).coerceIn(minWidth, canvasW)
        }
        return FrameLayout.LayoutParams(finalWidth, height).also { params ->
            params.leftMargin = ((canvasW - finalWidth) / 2).coerceAtLeast(0)
            params.topMargin = ((canvasH - height) / 2).coerceAtLeast(0)
        }
    }

    /**
     * Same scheme with 45% width and a 280 dp minimum; at 3840 wide that is 1728 px before any
     * height cap.
     */
    private fun buildDevMImageLayoutParams(): FrameLayout.LayoutParams {
        val canvasW = binding.flDevContainer.width.takeIf { it > 0 } ?: 3840
        val canvasH = binding.flDevContainer.height.takeIf { it > 0 } ?: 2160
        val minWidth = dp(280).coerceAtMost(canvasW)
        val width = (canvasW * 0.45f)
            .toInt()
            .coerceIn(minWidth, canvasW)
        var height = DevMImageInkControl.heightForWidth(width)
        val maxHeight = (canvasH * 0.82f).toInt().coerceAtLeast(1)
        var finalWidth = width
        if (height > maxHeight) {
            height = maxHeight
            finalWidth = DevMImageInkControl.widthForHeight(maxHeight).coerceIn(minWidth, canvasW)
        }
        return FrameLayout.LayoutParams(finalWidth, height).also { params ->
            params.leftMargin = ((canvasW - finalWidth) / 2).coerceAtLeast(0)
            params.topMargin = ((canvasH - height) / 2).coerceAtLeast(0)
        }
    }

    /**
     * Same scheme as the image control, but with a 360 dp minimum and the PPT control's own height
     * and width functions.
     */
    private fun buildDevPPTLayoutParams(): FrameLayout.LayoutParams {
        val canvasW = binding.flDevContainer.width.takeIf { it > 0 } ?: 3840
        val canvasH = binding.flDevContainer.height.takeIf { it > 0 } ?: 2160
        val minWidth = dp(360).coerceAtMost(canvasW)
        val width = (canvasW * 0.72f)
            .toInt()
            .coerceIn(minWidth, canvasW)
        var height = DevPPTInkControl.heightForWidth(width)
        val maxHeight = (canvasH * 0.82f).toInt().coerceAtLeast(1)
        var finalWidth = width
        if (height > maxHeight) {
            height = maxHeight
            finalWidth = DevPPTInkControl.widthForHeight(maxHeight).coerceIn(minWidth, canvasW)
        }
        return FrameLayout.LayoutParams(finalWidth, height).also { params ->
            params.leftMargin = ((canvasW - finalWidth) / 2).coerceAtLeast(0)
            params.topMargin = ((canvasH - height) / 2).coerceAtLeast(0)
        }
    }

    /**
     * Keys resolve to dev_ink_board_mode, dev_ink_board_color and dev_ink_board_pen_size, shared
     * by loadNativeState and the setters.
     */
    private fun nativeModeKey(): String = "${testControlId}_mode"

    private fun nativeColorKey(): String = "${testControlId}_color"

    private fun nativePenSizeKey(): String = "${testControlId}_pen_size"

}

/*
 * Draws a row of Chinese characters with a syllable of pinyin centred above each one, in a column
 * as wide as the wider of the two. The Chinese text is split by code point, so characters outside
 * the Basic Multilingual Plane stay whole, and the pinyin is split on single spaces, so the n-th
 * syllable pairs with the n-th character. onMeasure and calculateTotalWidth add up the same column
 * widths, and onDraw centres that sum in the measured width. The companion flag showChinese is
 * shared by every instance: it decides whether the character row is drawn and counted in the
 * height, and setting it redraws all registered views.
 */
package com.dratetia.studentmobilesim.index.home.tools.span

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import kotlin.math.max

/*
 *汉字和拼音叠加显示的自定义View
 * */
class PinyinTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    /**
     * Character paint. Its font metrics place both baselines in onDraw and set the character row's
     * height in onMeasure.
     */
    private val textPaint: Paint
    private val pinyinPaint: Paint
    var chineseText: String = ""
    var pinyinText: String = ""

    init {
        textPaint = Paint().apply {
            color = context.getColor(R.color.color_text)
            textSize = AppUtils.dp2px(20f)
            isAntiAlias = true
        }
        pinyinPaint = Paint().apply {
            color = context.getColor(R.color.color_text)
            textSize = AppUtils.dp2px(20f)
            isAntiAlias = true
        }
        // Each view registers itself so the showChinese setter can redraw every live instance. It
        // is removed in onDetachedFromWindow and added again in onAttachedToWindow.
        instances.add(this)
    }
    
    /**
     * chineseText and pinyinText are public vars. Assigning them directly skips the relayout and
     * redraw done here.
     */
    fun setText(chineseText: String, pinyinText: String) {
        this.chineseText = chineseText
        this.pinyinText = pinyinText
        // The width follows the text, so the view is measured again.
        requestLayout()
        invalidate()
    }

    /**
     * Changes glyph widths but neither requests layout nor invalidates, so the new face only shows
     * on the next measure and draw pass.
     */
    fun setTypeFace(newTypeface: Typeface) {
        pinyinPaint.typeface = newTypeface
        textPaint.typeface = newTypeface
    }

    @SuppressLint("DrawAllocation")
    private fun calculateTotalWidth(): Float {
        // Two spaces in a row produce an empty syllable, which shifts every later syllable onto
        // the next character.
        val pinyins = pinyinText.split(" ")
        val hanzis = chineseText.codePoints().toArray().map { String(Character.toChars(it)) }
        
        var totalWidth = 0f
        for (index in hanzis.indices) {
            val pinyinWidth = if (index < pinyins.size) pinyinPaint.measureText(pinyins[index]) else 0f
            val hanziWidth = textPaint.measureText(hanzis[index].toString())
            totalWidth += max(pinyinWidth, hanziWidth)
        }
        return totalWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn when pinyin is empty, even if chineseText has characters.
        if (TextUtils.isEmpty(pinyinText)) return

        val pinyins = pinyinText.split(" ")
        val hanzis = chineseText.codePoints().toArray().map { String(Character.toChars(it)) }

        // 设置垂直位置
        val pinyinBaselineY: Float
        val hanziBaselineY: Float
        if (showChinese) {
            // Both offsets use the character line height (bottom - top). With a height of 80 and a
            // line height of 30, the pinyin baseline is 40 - 15 = 25 and the character baseline is
            // 40 + 15 + 10 = 65.
            pinyinBaselineY = measuredHeight / 2f - (textPaint.fontMetrics.bottom - textPaint.fontMetrics.top) / 2
            hanziBaselineY = measuredHeight / 2f + (textPaint.fontMetrics.bottom - textPaint.fontMetrics.top) / 2 + 10
        } else {
            // Pinyin alone sits on the vertical centre. hanziBaselineY is not read on this path
            // because no characters are drawn.
            pinyinBaselineY = measuredHeight / 2f
            hanziBaselineY = 0f
        }

        // * 整体居中
        val totalWidth = calculateTotalWidth()
        // When the content is wider than the view, this is negative, so the row starts left of the
        // view and is clipped on both sides.
        var currentX = (measuredWidth - totalWidth) / 2

        // 逐个绘制拼音和汉字
        for (i in hanzis.indices) {
            // A missing syllable is drawn as an empty string, so the characters still advance
            // column by column.
            val pinyin = if (i < pinyins.size) pinyins[i] else ""
            val hanzi = hanzis[i].toString()

            // This is the same column width that calculateTotalWidth summed, so the columns fill
            // exactly the centred total width.
            val maxWidth = max(pinyinPaint.measureText(pinyin), textPaint.measureText(hanzi))

            // 绘制拼音
            canvas.drawText(
                pinyin, currentX + (maxWidth - pinyinPaint.measureText(pinyin)) / 2,
                pinyinBaselineY, pinyinPaint
            )

            // 绘制汉字
            if (showChinese)
                canvas.drawText(
                    hanzi, currentX + (maxWidth - textPaint.measureText(hanzi)) / 2,
                    hanziBaselineY, textPaint
                )
            // 更新横坐标
            currentX += maxWidth
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val pinyins = pinyinText.split(" ")
        val hanzis = chineseText.codePoints().toArray().map { String(Character.toChars(it)) }

        // 计算宽度
        var totalWidth = 0f
        for (index in hanzis.indices) {
            val pinyinWidth = if (index < pinyins.size) pinyinPaint.measureText(pinyins[index]) else 0f
            val hanziWidth = textPaint.measureText(hanzis[index].toString())
            totalWidth += max(pinyinWidth, hanziWidth)
        }

        // 计算高度
        val hanziHeight = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top
        val pinyinHeight = pinyinPaint.fontMetrics.bottom - pinyinPaint.fontMetrics.top

        // The desired height adds both line heights when characters are shown, and uses only the
        // pinyin line otherwise.
        val desiredWidth = totalWidth.toInt()
        val desiredHeight = if (showChinese) {
            (hanziHeight + pinyinHeight).toInt()
        }else{
            pinyinHeight.toInt()
        }

        // resolveSize keeps the desired size under UNSPECIFIED, caps it under AT_MOST and takes
        // the spec size under EXACTLY.
        val finalWidth = View.resolveSize(desiredWidth, widthMeasureSpec)
        val finalHeight = View.resolveSize(desiredHeight, heightMeasureSpec)

        // The 5 and 10 px are added after resolving, so the final size can exceed an EXACTLY or
        // AT_MOST spec by those amounts.
        setMeasuredDimension(finalWidth+5, finalHeight + 10) // Add padding
    }
    
    companion object {
        // * 实例保存集
        private val instances = mutableSetOf<PinyinTextView>()

        var showChinese = true
            set(value){
                field = value
                // The height follows showChinese, so each view is measured again.
                for (instance in instances) instance.apply { requestLayout(); invalidate() }
            }
    }
    
    /**
     * Registers the view again after a detach, because onDetachedFromWindow removed it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        instances.add(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        instances.remove(this)
    }
}

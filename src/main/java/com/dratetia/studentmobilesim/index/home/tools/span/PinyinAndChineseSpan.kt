/*
 * Two-row span: pinyin on top, the text below, both centred in the mWidth cell. getSize returns
 * mWidth and leaves the font metrics untouched, so the line height still comes from the
 * surrounding text.
 */
package com.dratetia.studentmobilesim.index.home.tools.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint

//内部加载的Span
class PinyinAndChineseSpan(private val mText: String,//初始化的 字段
                           mPinyin: String, mWidth: Int,
                           mTextPaint: TextPaint, isHanzi: Boolean,
                           typeFace: Typeface) : BaseSpan(mTextPaint, mPinyin, mText, mWidth, isHanzi) {
    init {
        // This sets the typeface on the passed paint object itself, so any other span sharing that
        // TextPaint draws with it too.
        mTextPaint.typeface = typeFace
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return mWidth
    }

    override fun draw(canv: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, p: Paint) {
        mTextPaint.isAntiAlias = true
        mTextPaint.textAlign = Paint.Align.CENTER
        // ascent is negative, so y + ascent + fontHeight puts the pinyin baseline above y, and the
        // text row sits one fontHeight plus 10 px lower.
        val fontHeight = mTextPaint.fontMetrics.descent - mTextPaint.fontMetrics.ascent - mTextPaint.fontMetrics.bottom
        boder.set(x.toInt(), top, x.toInt() + mWidth, bottom)
        if (isSelect) {
            canv?.drawRect(boder, bkPaint)
        }
        // When pinyin equals the text, only the bottom row is drawn.
        if (mPinyin != mText) {
            // Centre alignment makes x + mWidth / 2 + 6 the horizontal midpoint of each string.
            canv.drawText(mPinyin + " ", mWidth / 2 + x + 6, y + mTextPaint.fontMetrics.ascent + fontHeight , mTextPaint)
        }

        canv.drawText(mText + " ", x + mWidth / 2 + 6, y + mTextPaint.fontMetrics.ascent + fontHeight * 2 + 10, mTextPaint)
    }
}

/*
 * Single-row span that draws only mPinyin, centred in its mWidth cell, over the optional selection
 * background.
 */
package com.dratetia.studentmobilesim.index.home.tools.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint

//内部加载的Span
class PinyinSpan(mPinyin: String, mHanzi: String, mWidth: Int,
                 mTextPaint: TextPaint, isHanzi: Boolean) : BaseSpan(mTextPaint, mPinyin,mHanzi, mWidth, isHanzi) {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return mWidth
    }

    override fun draw(canv: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, p: Paint) {
        mTextPaint.isAntiAlias = true

        mTextPaint.textAlign = Paint.Align.CENTER
        val fontHeight = mTextPaint.fontMetrics.descent - mTextPaint.fontMetrics.ascent - mTextPaint.fontMetrics.bottom
        boder.set(x.toInt(), top, x.toInt() + mWidth, bottom)
        if (isSelect) {
            canv?.drawRect(boder, bkPaint)
        }
        // The baseline is y plus half the cell height left over after fontHeight; a 60 px cell
        // with fontHeight 20 puts it 20 px below y.
        canv.drawText(mPinyin + " ", x + mWidth / 2 + 6, y + (bottom - top - fontHeight) / 2, mTextPaint)
    }
}

/*
 * Base for replacement spans that paint a pinyin/hanzi pair inside a fixed-width cell. Subclasses
 * report mWidth as their size and draw within it, calculateWidth sets mWidth from both strings
 * measured with mTextPaint, and isSelect adds a blue background over boder, which subclasses reset
 * on each draw.
 */
package com.dratetia.studentmobilesim.index.home.tools.span

import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.text.style.ReplacementSpan

import androidx.core.content.ContextCompat

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.utils.StringVerificationUtils

//内部加载的Span
abstract class BaseSpan(
        val mTextPaint: TextPaint,
        var mPinyin: String,
        var mHanzi: String,
        var mWidth: Int,
        val isHanzi: Boolean) : ReplacementSpan() {
    var isSelect: Boolean = false
    val bkPaint = Paint()
    var boder = Rect()

    init {
        bkPaint.color = ContextCompat.getColor(BaseApplication.instance, R.color.main_blue39)
    }

    /**
     * mWidth计算
     */
    fun calculateWidth() {
        var rect = Rect()
        mTextPaint.getTextBounds(mPinyin, 0, mPinyin.length, rect)
        val py = rect.width()
        mTextPaint.getTextBounds(mHanzi, 0, mHanzi.length, rect)
        val hz = rect.width()
        // For example, pinyin 30 px and hanzi 24 px wide take 30, plus 20 when chineseFormat
        // accepts mHanzi (otherwise 2), so mWidth becomes 50.
        var pyhz = if (py > hz) py else hz
        pyhz += if (StringVerificationUtils.chineseFormat(mHanzi)) {
            20
        } else {
            2
        }
        mWidth = pyhz
    }
}

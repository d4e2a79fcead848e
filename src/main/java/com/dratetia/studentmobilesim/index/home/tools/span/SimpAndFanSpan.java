/*
 * Replaces a run of text with two stacked strings, fanti on top and jianti beneath, each drawn
 * with the stored TextPaint in its own resource color, while the width reserved for the run comes
 * from measuring the replaced text.
 */
package com.dratetia.studentmobilesim.index.home.tools.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.dratetia.studentmobilesim.R;

import unnamed.AppContext;

public final class SimpAndFanSpan extends ReplacementSpan {

    private final String fanti;

    private final String jianti;

    private final TextPaint mTextPaint;

    public SimpAndFanSpan(String jianti, String fanti, TextPaint textPaint) {
        this.jianti = jianti;
        this.fanti = fanti;
        this.mTextPaint = textPaint;
    }

    // Draws the traditional form above and the simplified form below
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        this.mTextPaint.setAntiAlias(true);
        // Offset from the baseline: font height (descent minus ascent) less its bottom. The upper
        // line sits at y + ascent + offset and the lower one at y + offset + 10 pixels.
        float fontMetrics = (this.mTextPaint.getFontMetrics().descent - this.mTextPaint.getFontMetrics().ascent) - this.mTextPaint.getFontMetrics().bottom;
        Paint mTextPaint = this.mTextPaint;
        // Colors are set on the shared TextPaint itself, so the second color stays on it after
        // drawing.
        mTextPaint.setColor(AppContext.getInstance().getColor(R.color.news_refresh_color));
        canvas.drawText(this.fanti + " ", x, this.mTextPaint.getFontMetrics().ascent + y + fontMetrics, this.mTextPaint);
        this.mTextPaint.setColor(AppContext.getInstance().getColor(R.color.main_blake66));
        canvas.drawText(this.jianti + " ", x, y + fontMetrics + 10.0f, this.mTextPaint);
    }

    public final String getFanti() {
        return this.fanti;
    }

    public final String getJianti() {
        return this.jianti;
    }

    public final TextPaint getMTextPaint() {
        return this.mTextPaint;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Reserves the width of the replaced characters under the layout's paint, not the width of
        // fanti or jianti.
        return (int) paint.measureText(text.subSequence(start, end).toString());
    }
}

/*
 * Text view that, when constructed, puts a fixed R.mipmap.next icon before whatever text it
 * already has, and widens its measured width by 20% as LabelTextView does.
 */
package com.dratetia.studentmobilesim.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.dratetia.studentmobilesim.R;

import androidx.appcompat.widget.AppCompatTextView;

public final class LabelTextView2 extends AppCompatTextView {

    private SpannableStringBuilder ssb;

    public LabelTextView2(Context context) {
        super(context,null);
        setStatic();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) (getMeasuredWidth() * 1.2), getMeasuredHeight());
    }

    public void setStatic() {
        ssb = new SpannableStringBuilder("* ");
        // Bounds are 6 px wide and run from 0.4 to 1.4 times the text size, so 40 px text draws
        // from y 16 to 56.
        int bottom=(int)(getTextSize() * 1.4);
        int top=(int)(getTextSize() * 0.4);
        Resources res = getContext().getResources();
        Drawable drawable = res.getDrawable(R.mipmap.next,null);
        assert drawable != null;
        drawable.setBounds(0, top, 6, bottom);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            ssb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getText holds the text set during super construction, for example from layout
        // attributes; each further call to setStatic adds another placeholder and icon in front.
        ssb.append(getText());
        setText(ssb);
    }

    public LabelTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStatic();
    }

    public LabelTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStatic();
    }
    
}

/*
 * Text view that shows a caller-chosen icon before a label in a chosen color, and reports a
 * measured width 20% wider than its content needs.
 */
package com.dratetia.studentmobilesim.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import androidx.appcompat.widget.AppCompatTextView;

public final class LabelTextView extends AppCompatTextView {

	private SpannableStringBuilder ssb;

	public LabelTextView(Context context) {
		super(context,null);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A measured width of 100 becomes 120; the height is unchanged.
		setMeasuredDimension((int) (getMeasuredWidth() * 1.2), getMeasuredHeight());
	}

	public void setStatic(@DrawableRes int resImg, String text, @ColorInt int color) {
		// The asterisk is a placeholder that the image span draws over; the space separates the
		// icon from the label.
		ssb = new SpannableStringBuilder("* ");

		Resources res = getContext().getResources();
		Drawable drawable = res.getDrawable(resImg, null);
		if (drawable != null) {
			// The icon is square at 1.3 times the text size, so 40 px text gives a 52 px icon.
			int px = (int) (getTextSize() * 1.3);
			drawable.setBounds(0, 0, px, px);

			ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
			if (ssb.length() > 0) {
				ssb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		ssb.append(text);
		setText(ssb);
		setTextColor(color);
	}

	public LabelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LabelTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}

/*
 * Image view that shows a drawable as soon as it is built: the DrawableId attribute when one is
 * given, otherwise R.mipmap.flash.
 */
package com.dratetia.studentmobilesim.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.utils.ImageUtils;

public final class GIFImageView extends AppCompatImageView {

    /**
     * Sets the resource directly first, then hands the same id and this view to
     * ImageUtils.showGifId.
     */
    public void setGif(@DrawableRes int drawable){
        setPic(drawable);
        ImageUtils.INSTANCE.showGifId(drawable, this);
    }

    public void setPic(@DrawableRes int drawable){
        setImageResource(drawable);
    }

    public GIFImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GIFImageView, 0, 0);
        // Without a DrawableId attribute, getResourceId returns the flash fallback.
        setGif(array.getResourceId(R.styleable.GIFImageView_DrawableId, R.mipmap.flash));
        array.recycle();
    }
    public GIFImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GIFImageView, 0, 0);
        setGif(array.getResourceId(R.styleable.GIFImageView_DrawableId, R.mipmap.flash));
        array.recycle();
    }

    public GIFImageView(Context context) {
        super(context);
        // No attributes exist here, so the flash drawable is always used.
        setGif(R.mipmap.flash);
    }
}

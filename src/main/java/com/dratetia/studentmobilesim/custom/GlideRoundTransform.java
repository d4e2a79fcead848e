/*
 * Glide transformation that rounds a bitmap's corners by painting it through a shader into a
 * rounded rectangle on a new ARGB_8888 bitmap of the same size.
 */
package com.dratetia.studentmobilesim.custom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class GlideRoundTransform extends BitmapTransformation {
    private float radius;

    public GlideRoundTransform(int radius) {
        super();
        // The radius is given in dp and stored in pixels: 5 dp at density 3.0 becomes 15 px.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }

    public GlideRoundTransform() {
        this(5);
    }

    @Override public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toRound, int outWidth, int outHeight) {
        return roundCrop(toRound);
    }

    private Bitmap roundCrop(Bitmap source) {
        if (source == null) return null;

        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps the source one to one from the origin; the rectangle matches the source
        // size, so the clamped edges are never reached.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        // Corners outside the arc stay transparent, since a new ARGB_8888 bitmap starts fully
        // transparent.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}

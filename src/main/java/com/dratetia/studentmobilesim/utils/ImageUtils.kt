/*
 * Loads images into ImageView instances through Glide and shows a local placeholder when the URL
 * is null or empty. Three RequestOptions presets are built once and shared by the loaders: rounded
 * corners with an error image, error plus fallback images, and the same without disk or memory
 * caching. showImgUrlClear first shows a 100-pixel version as a thumbnail until the full image
 * arrives. showImgUrlSize picks GIF decoding from the URL suffix.
 */
package com.dratetia.studentmobilesim.utils

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.GlideRoundTransform

object ImageUtils {


    /**
     * optionalTransform applies GlideRoundTransform only to resource types it can transform and
     * skips the rest without failing.
     */
    private val roundrectTransform =
        RequestOptions().optionalTransform(GlideRoundTransform(5)).error(R.drawable.bg_wapper_course)
    private val options =
        RequestOptions().error(R.drawable.bg_wapper_course).fallback(R.drawable.bg_wapper_course)
    /**
     * With disk caching off and the memory cache skipped, every load goes back to the URL.
     */
    private val optionsNoCache =
        RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).error(R.drawable.bg_wapper_course)
                .fallback(R.drawable.bg_wapper_course)

    /**
     * 加载gif
     */
    fun showGifId(resId: Int, view: ImageView) {
        // resId is decoded as an animated GIF.
        Glide.with(view.context).asGif().load(resId).into(view)
    }

    /**
     * 加载gif
     */
    fun showGifUrl(url: String?, view:ImageView) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.ic_no_pic)
        } else {
            Glide.with(view.context).asGif().load(url).into(view)
        }
    }


    fun showImgRoundRect(url: String?, view: ImageView) {
        // TextUtils.isEmpty is true for null, so the url!! below is reached only with a non-empty
        // string.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.bg_bar_item)
            return
        }
        Glide.with(view.context).load(url!!).apply(roundrectTransform).into(view)
    }

    fun showImgUrl(url: String?, view:ImageView) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.ic_no_pic)
        } else {
            Glide.with(view.context).load(url).apply(options).into(view)
        }
    }

    fun showImgUrlClear(url: String?, view:ImageView) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.ic_no_pic)
        } else {
            // override(100) asks for a 100x100 target. The application context ties both requests
            // to the application lifecycle instead of the view's screen.
            val thumbnail = Glide.with(view.context.applicationContext).load(url).override(100)
            Glide.with(view.context.applicationContext).load(url).thumbnail(thumbnail).into(view)
        }
    }

    fun showImgUrlForNoCache(url: String?, view:ImageView) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.bg_bar_item)
        } else {
            Glide.with(view.context).load(url).apply(optionsNoCache).into(view)
        }
    }

    fun showImgUrlSize(url: String?, view: ImageView, width: Int, height: Int, listener: RequestListener<Drawable>? = null) {
        // A null URL fails this check and takes the else branch. Only the else branch attaches
        // listener, and only the GIF branch applies options.
        if (url?.endsWith("gif") == true) {
            Glide.with(view.context).asGif().load(url).override(width, height).apply(options).into(view)
        } else {
            Glide.with(view.context).load(url).override(width, height).listener(listener).into(view)
        }
    }
}

/*
 * Holds two same-size ARGB_8888 bitmaps, each with its own canvas: cacheCanvas draws into B, and
 * toggle copies B onto A, which bitMap and canvas expose. initCache must run before any accessor
 * or toggle, since all four fields are lateinit.
 */
package com.dratetia.studentmobilesim.custom.ink.bean

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff

class CacheCanvas {
    private lateinit var bitmapA: Bitmap
    private lateinit var bitmapB: Bitmap

    private lateinit var canvasA: Canvas
    private lateinit var canvasB: Canvas

    val bitMap: Bitmap
        get() = bitmapA

    val canvas: Canvas
        get() = canvasA

    val cacheCanvas: Canvas
        get() = canvasB

    fun initCache(width: Int, height: Int) {
        bitmapA = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        canvasA = Canvas(bitmapA)
        bitmapB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        canvasB = Canvas(bitmapB)
    }

    fun toggle() {
        // Clearing first stops old pixels in A from showing through transparent parts of B.
        canvasA.drawColor(0, PorterDuff.Mode.CLEAR)
        canvasA.drawBitmap(bitmapB, 0f, 0f, null)
    }
}

package com.dratetia.studentmobilesim

import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraManager
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Stand-ins for the device's cameras under Robolectric (the host has none): a front camera "0" and
 * a back camera "1" on ShadowCameraManager, and a SurfaceView whose surface exists while it is on
 * screen (released when it leaves) and has a frame the size of the view, so the device check's
 * preview session is configured and the players' output is set. Registered in robolectric.properties.
 */
@Implements(CameraManager::class)
class CameraShadow : ShadowCameraManager() {

    @Implementation
    override fun getCameraIdList(): Array<String> {
        if (super.getCameraIdList().isEmpty()) listOf("0", "1").forEach { addCamera(it, ShadowCameraCharacteristics.newCameraCharacteristics()) }
        return super.getCameraIdList()
    }
}

@Implements(SurfaceView::class)
class PreviewSurfaceShadow : ShadowSurfaceView() {
    @RealObject private lateinit var view: SurfaceView
    private val holder = object : FakeSurfaceHolder() {
        var preview: Surface? = null
        override fun getSurface(): Surface = preview ?: Surface(SurfaceTexture(false)).also { preview = it }
        override fun getSurfaceFrame() = Rect(0, 0, view.width, view.height)
    }

    override fun getFakeSurfaceHolder(): FakeSurfaceHolder = holder

    @Implementation
    override fun getHolder(): SurfaceHolder = holder

    @Implementation
    override fun onAttachedToWindow() = holder.callbacks.toList().forEach { it.surfaceCreated(holder) }

    @Implementation
    protected fun onDetachedFromWindow() {
        holder.callbacks.toList().forEach { it.surfaceDestroyed(holder) }
        holder.preview?.release()
        holder.preview = null
        reflector(SurfaceViewReflector::class.java, view).onDetachedFromWindow()
    }

    @ForType(SurfaceView::class)
    private interface SurfaceViewReflector {
        @Direct fun onDetachedFromWindow()
    }
}

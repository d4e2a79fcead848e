package com.dratetia.studentmobilesim.index.mine.headportrait

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.TCEFileUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Square crop of the image at "extra_image_uri" (CropImageContract): confirm saves the part under
 * the frame as a JPEG in the cache and returns its file Uri as "extra_result_uri"; cancel, or a
 * crop that fails, returns RESULT_CANCELED.
 */
class ClipImageActivity : AppCompatActivity() {
    private lateinit var clipViewLayout: ClipViewLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clip_image)
        clipViewLayout = findViewById(R.id.clip_view_layout)
        val uri = IntentCompat.getParcelableExtra(intent, "extra_image_uri", Uri::class.java)
        if (uri == null) {
            finish()
            return
        }
        clipViewLayout.setImageSrc(uri)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { setResult(Activity.RESULT_CANCELED); finish() }
        findViewById<View>(R.id.btn_confirm).setOnClickListener { finishWith(clipViewLayout.clip(), this) }
    }

    companion object {
        /** Saves the crop and ends the crop screen with its Uri, or cancelled when there is none. */
        fun finishWith(bitmap: Bitmap?, activity: Activity) {
            val file = bitmap?.let {
                TCEFileUtils.ensureDirectory(Constant.cachePath)
                val out = File(Constant.cachePath, "clip_${System.currentTimeMillis()}.jpg")
                FileOutputStream(out).use { stream -> it.compress(Bitmap.CompressFormat.JPEG, 90, stream) }
                out
            }
            if (file == null) {
                activity.setResult(Activity.RESULT_CANCELED)
            } else {
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("extra_result_uri", Uri.fromFile(file)))
            }
            activity.finish()
        }
    }
}

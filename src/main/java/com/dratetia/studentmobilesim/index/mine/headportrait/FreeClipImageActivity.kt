package com.dratetia.studentmobilesim.index.mine.headportrait

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.dratetia.studentmobilesim.R

/**
 * Free rectangular crop of the image at "extra_image_uri" (CropFreeImageContract), answered like
 * ClipImageActivity.
 */
class FreeClipImageActivity : AppCompatActivity() {
    private lateinit var clipViewLayout: FreeClipViewLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_clip_image)
        clipViewLayout = findViewById(R.id.clip_view_layout)
        val uri = IntentCompat.getParcelableExtra(intent, "extra_image_uri", Uri::class.java)
        if (uri == null) {
            finish()
            return
        }
        clipViewLayout.setImageSrc(uri)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { setResult(Activity.RESULT_CANCELED); finish() }
        findViewById<View>(R.id.btn_confirm).setOnClickListener { ClipImageActivity.finishWith(clipViewLayout.clip(), this) }
    }
}

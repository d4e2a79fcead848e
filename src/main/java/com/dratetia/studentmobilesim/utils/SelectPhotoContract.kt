/*
 * Activity result contract that opens an ACTION_PICK chooser filtered to images and returns the
 * picked item's Uri, or null when no intent comes back.
 */
package com.dratetia.studentmobilesim.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

class SelectPhotoContract : ActivityResultContract<Unit?, Uri?>() {
    override fun createIntent(context: Context, input: Unit?): Intent {
        return Intent(Intent.ACTION_PICK).setType("image/*")
    }

    /**
     * The result comes from the intent alone, and resultCode is not consulted.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        return if (intent == null) {
            null
        } else {
            intent.data
        }
    }
}

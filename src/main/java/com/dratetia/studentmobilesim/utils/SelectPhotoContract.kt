package com.dratetia.studentmobilesim.utils

import Q3.t_2
import android.content.Context
import android.content.Intent
import android.net.Uri
import d.a_2

class SelectPhotoContract : a_2<t_2?, Uri?>() {
    override fun createIntent(context: Context, input: t_2?): Intent {
        return Intent(Intent.ACTION_PICK).setType("image/*")
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // A cancelled pick with no result intent yields null. resultCode is not consulted.
        return if (intent == null) {
            null
        } else {
            intent.data
        }
    }
}

/*
 * Wraps the free-form crop screen as an activity result contract. The caller's image Uri is sent
 * under extra_image_uri, and the cropped image's Uri is read back from extra_result_uri.
 */
package com.dratetia.studentmobilesim.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dratetia.studentmobilesim.index.mine.headportrait.FreeClipImageActivity;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.content.IntentCompat;

public final class CropFreeImageContract extends ActivityResultContract<Uri, Uri> {
    public Intent createIntent(Context context, Uri input) {
        Intent intent = new Intent(context, FreeClipImageActivity.class);
        intent.putExtra("extra_image_uri", input);
        return intent;
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        Uri resultUri = null;
        // Only RESULT_OK with a non-null intent yields a Uri; a cancel or a missing intent returns
        // null. On API 33 and up, the typed IntentCompat lookup is used.
        if (resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (intent != null) {
                    resultUri = IntentCompat.getParcelableExtra(intent, "extra_result_uri", Uri.class);
                }
            } else if (intent != null) {
                resultUri = intent.getParcelableExtra("extra_result_uri");
            }
        }
        return resultUri;
    }
}

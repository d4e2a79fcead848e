/*
 * Launches the clip-image screen for a given image Uri and reads back the Uri of the clipped
 * result. It sends extra_image_uri and reads back extra_result_uri.
 */
package com.dratetia.studentmobilesim.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dratetia.studentmobilesim.index.mine.headportrait.ClipImageActivity;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.content.IntentCompat;

public final class CropImageContract extends ActivityResultContract<Uri, Uri> {
    public Intent createIntent(Context context, Uri input) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        intent.putExtra("extra_image_uri", input);
        return intent;
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        Uri resultUri = null;
        // Any result code other than RESULT_OK, or a null intent, gives null. Below API 33, the
        // untyped getParcelableExtra reads the key.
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

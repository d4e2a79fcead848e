/*
 * Builds a VIEW intent that opens a local file in another app. The MIME type is guessed from the
 * file's extension, falling back to a wildcard. The file is exposed through a FileProvider content
 * URI under the package name plus ".provider", with read access granted to the receiver. The
 * completion notification wraps this intent in a PendingIntent.
 */
package com.dratetia.studentmobilesim.utils.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 打开文件工具类
 */
public final class OpenFileUtils {

    public static final OpenFileUtils INSTANCE = new OpenFileUtils();

    /**
     * 获取打开文件的意图
     * @param context 上下文
     * @param file Eg( new File(Environment.getExternalStorageDirectory() + "/KT/", "kt.jpg"))
     * @return 返回文件意图
     */
    public static final Intent getFileIntent(Context context, File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK is needed because the intent is started from outside an activity, here a
        // service's PendingIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        // For "report.pdf", the extension "pdf" maps to "application/pdf"; an unknown or missing
        // extension gives null.
        String type = singleton.getMimeTypeFromExtension(fileExtensionFromUrl);
        if (type == null) {
            type = "*/*";
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FileProvider throws IllegalArgumentException if the file is outside the provider's
        // configured paths.
        Uri authority = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        intent.setDataAndType(authority, type);
        return intent;
    }

    private OpenFileUtils() {}
}

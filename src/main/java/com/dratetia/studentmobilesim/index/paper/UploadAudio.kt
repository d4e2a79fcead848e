package com.dratetia.studentmobilesim.index.paper

import com.dratetia.studentmobilesim.utils.AppUtils

/** 上傳錄音 */
suspend fun PaperWebActivity.saveAudio(path: String) {  /* path 用戶錄音儲存路徑 */
    // Cancelling from the dialog stops the upload task and dismisses the dialog.
    showUploadProgressDialog { cancelAudioUploadTask() }  // 顯示上傳進度對話框，取消時中止上傳
    uploadFileTask = ossViewModel.uploadFile(path, "Audio") { getSts() }  // 上傳用戶錄音文件到阿里雲 OSS 上的Audio文件夾
}

/** 取消上傳任務 */
private fun PaperWebActivity.cancelAudioUploadTask() {
    // Unlike the file cancel, this keeps the task reference and dismisses the dialog.
    uploadFileTask?.cancel();  // 取消 上傳文件 異步任務
    AppUtils.dismissProgressDialog()
}

/*
 * Shows a progress dialog and starts uploading to "File". Cancelling the dialog cancels the task
 * and clears uploadFileTask.
 */
package com.dratetia.studentmobilesim.index.paper

/** 上傳文件附件 */
suspend fun PaperWebActivity.saveFile(path: String) {
    showUploadProgressDialog { cancelFileUploadTask() }
    uploadFileTask = ossViewModel.uploadFile(path, "File") { getSts() }
}

private fun PaperWebActivity.cancelFileUploadTask() {
    uploadFileTask?.cancel();  // 取消 上傳文件 異步任務
    uploadFileTask = null
}

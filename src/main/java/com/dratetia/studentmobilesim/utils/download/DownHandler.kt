/*
 * Polls the download state held by a DownloadService and turns it into notification updates,
 * stopping the service when nothing is left. Each message walks downFielmap, whose keys are
 * notification ids. A failed, cancelled or finished entry is removed and the pass ends early. The
 * handler then reschedules itself, unless the map is empty, in which case the service stops.
 */
package com.dratetia.studentmobilesim.utils.download

import android.os.Handler
import android.os.Message
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import java.io.File
import java.lang.ref.WeakReference

class DownHandler(ds: DownloadService) : Handler() {
    /**
     * The service is held weakly, so a queued message does not keep it alive; once it is gone,
     * handleMessage does nothing and schedules no further pass.
     */
    private val weakReference = WeakReference(ds)
    private val weak: DownloadService? get() = weakReference.get()
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        weak?.run {
            for (key in downFielmap.keys) {
                val bean = downFielmap[key] ?: return
                if (bean.isError) {
                    downFielmap.remove(key)
                    // The error and cancel paths drop pending messages and recheck after 100 ms
                    // instead of 1000, so the remaining entries, or the empty-map stop, follow
                    // quickly.
                    removeCallbacksAndMessages(null)
                    sendEmptyMessageDelayed(0, 100)
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tit_download_fail, "tit_download_fail"))
                    break
                }
                if (bean.call?.isCanceled == true) {
                    downFielmap.remove(key)
                    removeCallbacksAndMessages(null)
                    sendEmptyMessageDelayed(0, 100)
                    break
                }
                bean.bigViews.setProgressBar(R.id.progress_bar, 100, bean.progress, false)
                if (bean.progress == 100) {
                    //替换之前的临时文件
                    File(Constant.filePath, bean.name + ".tem").renameTo(File(Constant.filePath, bean.name))
                    manager?.cancel(key)
                    downFielmap.remove(key)
                    break
                }
                manager?.notify(key, bean.notification)
            }
            if (downFielmap.isEmpty()) {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tit_downloaded, "unit_downloaded"))
                stopSelf()
                return
            }
            removeCallbacksAndMessages(null)
            sendEmptyMessageDelayed(0, 1000)
        }
    }

}

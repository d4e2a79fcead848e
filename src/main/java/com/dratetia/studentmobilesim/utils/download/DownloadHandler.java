/*
 * Sweeps the download service's task map on the main thread, once per message, and turns each
 * task's state into notification changes. A task with an error or a cancelled call loses its
 * notification and is dropped from the map. A task at 100 percent gets its final file (the renamed
 * temp file or a file already on the device), a cache record and a completion notification, and is
 * then removed. Any other task has its progress bar refreshed only when its progress has changed.
 * While tasks remain the handler posts itself again one second later; once the map is empty it
 * stops the service.
 */
package com.dratetia.studentmobilesim.utils.download;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.TCEFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

public final class DownloadHandler extends Handler {
    /**
     * Held weakly so a delayed message does not keep a destroyed service alive; if the service is
     * gone, handleMessage returns without rescheduling and the polling loop ends.
     */
    private final WeakReference<DownloadService> serviceRef;

    public DownloadHandler(DownloadService service) {
        // Bound to the main looper, so the sweeps and notification updates run on the UI thread
        // while OkHttp worker threads write progress and error flags into the same task objects.
        super(Looper.getMainLooper());
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadService service = serviceRef.get();
        if (service == null) {
            return;
        }

        // An explicit iterator lets finished tasks be removed while looping, and iterator.remove
        // also removes them from the service's map; the concurrent map tolerates startDownload
        // adding entries during the sweep.
        Iterator<Map.Entry<Integer, DownloadTask>> iterator = service.getDownloadTasks().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, DownloadTask> entry = iterator.next();

            Integer id = entry.getKey();
            DownloadTask task = entry.getValue();
            
            // The error flag is set by the download callbacks (a non-successful response, an
            // IOException or onFailure); such a task only loses its notification here and is not
            // retried.
            if (task.isError()) {
                service.getNotificationManager().cancel(id);
                iterator.remove();
                continue;
            }
            

            // 任务已被取消
            Call call = task.getCall();
            // A cancelled call is handled like an error, so the task's progress notification never
            // lingers.
            if (call != null && call.isCanceled()) {
                service.getNotificationManager().cancel(id);
                iterator.remove();
                continue;
            }
            

            // Progress reaches 100 when the bytes read equal the content length, when a body of
            // unknown length has been read to the end, or directly in startDownload for a file
            // that already exists.
            if (task.getProgress() == 100) {
                File completeFile;
                // 如果设备已经有了该文件，则不用重命名临时文件直接用原有文件
                if (task.isAlreadyDownloaded() && task.getExistingFile() != null) {
                    completeFile = task.getExistingFile();
                } else {
                    // 否则重命名临时文件，将其作为下载好的文件
                    task.getTempFile().renameTo(task.getFinalFile());
                    // 保存下载的文件信息
                    TCEFileUtils.INSTANCE.saveDownloadCache(task.getPath(), task.getName(), task.getFinalFile().length());
                    // The renamed final file is what the open action below points at.
                    completeFile = task.getFinalFile();
                }

                // 下载完成的通知
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(service, "2");
                // A fresh builder is used instead of task.getBuilder(), so the Cancel action from
                // the progress notification is not carried into the finished one.
                builder.setSmallIcon(R.drawable.ic_logo);
                builder.setContentTitle(task.getName());
                // A zero maximum with determinate mode removes the progress bar from the
                // notification.
                builder.setProgress(0, 0, false);
                builder.setGroup(DownloadService.NOTIFICATION_GROUP);
                builder.setVisibility(1);

                // 跳转打开文件页面
                Intent openFileIntent = OpenFileUtils.INSTANCE.getFileIntent(service, completeFile);
                // Using the task id as the request code keeps each task's PendingIntent separate;
                // FLAG_UPDATE_CURRENT replaces the extras of an earlier one that has the same id.
                PendingIntent filePendingIntent = PendingIntent.getActivity(service, id, openFileIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.addAction(new NotificationCompat.Action(R.drawable.ic_ok, AppUtils.INSTANCE.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"), filePendingIntent));

                // 确认按钮，关闭该通知
                Intent pageIntent = new Intent(service, DownloadService.class);
                // Confirm reuses the stop action, and by then the task is already out of the map,
                // so onStartCommand only cancels this notification and stops the service if no
                // tasks remain.
                pageIntent.setAction("com.dratetia.action.stopforeground");
                pageIntent.putExtra("id", id.intValue());
                PendingIntent pageStopPendingIntent = PendingIntent.getService(service, id, pageIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.addAction(new NotificationCompat.Action(R.drawable.ic_ok, AppUtils.INSTANCE.getInternationalizationString(R.string.btn_confirm, "btn_confirm"), pageStopPendingIntent));
            
                // Posting under the same id replaces the progress notification with the completion
                // notification.
                service.getNotificationManager().notify(id, builder.build());
                iterator.remove();
            } else if (task.getProgress() != task.getLastProgress()) {
                // 若需要更新进度时，则更新
                NotificationCompat.Builder builder = task.getBuilder();
                // For example, progress 37 against a last value of 30 redraws the bar at 37/100
                // and stores 37; on the next tick, still at 37, the task is skipped and no notify
                // is sent.
                int progress = task.getProgress();
                builder.setProgress(100, progress, false);
                service.getNotificationManager().notify(id, task.getBuilder().build());
                task.setLastProgress(task.getProgress());
            }
        }

        // The what value 0 has no meaning here; handleMessage ignores msg.
        if (!service.getDownloadTasks().isEmpty()) {
            // 则每秒检查一次下载任务列表
            sendEmptyMessageDelayed(0, 1000);
        } else {
            // Stopping the service leads to onDestroy, which clears any pending messages.
            service.stopSelf();
        }
    }
}

/*
 * Downloads files over HTTP as a foreground service and shows one notification per download.
 * onStartCommand takes either a start action carrying a path and a name, or a stop action carrying
 * a task id. startDownload creates a DownloadTask under an int id, posts its progress
 * notification, starts DownloadHandler's polling and enqueues the OkHttp request. The callback
 * thread streams the body into the task's temp file and records progress or an error on the task,
 * and the handler reads both on the main thread. The ConcurrentHashMap is the state these threads
 * share. onCreate has to run before anything else, because it sets the notification manager and
 * creates channel "2", which every notification here uses.
 */
package com.dratetia.studentmobilesim.utils.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.TCEFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载后台服务
 */
public final class DownloadService extends Service {


    /**
     * One group key shared by the foreground, progress and completion notifications, so they are
     * shown together.
     */
    public static final String NOTIFICATION_GROUP = "KEEP_LIVE_GROUP";

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Assigned in onCreate; getNotificationManager throws if it is read before then.
     */
    public NotificationManager notificationManager;

    // 任务管理器，以文件地址加毫秒时间戳的哈希值为键，以文件下载信息为值，保存任务
    private final ConcurrentHashMap<Integer, DownloadTask> downloadTasks = new ConcurrentHashMap<>();

    // 定时检查任务进度的处理器
    private final DownloadHandler handler = new DownloadHandler(this);

    //创建OkhttpClient
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * 创建通知栏的生成器
     * @param id 通知的ID
     * @param fileName 文件名
     * @return 通知栏的生成器
     */
    private NotificationCompat.Builder createNotificationBuilder(int id, String fileName) {
        // 停止按钮
        Intent pageIntent = new Intent(this, DownloadService.class);
        // Handled by the stop branch of onStartCommand, which cancels the call, deletes the temp
        // file and removes the task.
        pageIntent.setAction("com.dratetia.action.stopforeground");
        pageIntent.putExtra("id", id);
        // The task id as request code gives each task its own PendingIntent; with a shared code
        // and FLAG_UPDATE_CURRENT, the last id extra would win for every notification.
        PendingIntent pageStopPendingIntent = PendingIntent.getService(this, id, pageIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 创建通知
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "2");
        builder.setSmallIcon(R.drawable.ic_logo);
        // The localized title holds a "*$*" placeholder, which is replaced with the file name;
        // false makes the match case sensitive.
        builder.setContentTitle(StringsKt.replace(AppUtils.INSTANCE.getInternationalizationString(R.string.unit_downloading, "unit_downloading"), "*$*", fileName, false));
        builder.setProgress(100, // 最大进度
                0,  // 当前进度
                false); // 非不确定的进度条
        NotificationCompat.Action action = new NotificationCompat.Action(R.drawable.ic_close, AppUtils.INSTANCE.getInternationalizationString(R.string.btn_cancel, "btn_cancel"), pageStopPendingIntent);
        builder.addAction(action);
        builder.setGroup(NOTIFICATION_GROUP);
        builder.setVisibility(1);
        return builder;
    }

    /**
     * 实际的文件下载
     * @param task 下载任务
     */
    private void downloadFile(DownloadTask task) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(task.getPath());
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        // The call is stored before it is enqueued, so the stop action, onDestroy and the
        // handler's cancel check can all reach it.
        task.setCall(call);

        // enqueue runs these callbacks on OkHttp worker threads, so they only write into the task
        // and leave the notifications to the handler.
        call.enqueue(new Callback(){
            @Override
            public void onResponse(Call call, Response response) {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;

                try {
                    ResponseBody body = response.body();

                    // Any non-2xx status marks the task failed; the handler drops it on its next
                    // tick.
                    if (!response.isSuccessful()) { // 下载失败
                        task.setError(true);
                        response.close();
                        return;
                    };

                    inputStream = body.byteStream();
                    
                    // 确保目录存在

                    File parentFile = task.getTempFile().getParentFile();
                    
                    String string;
                    if (parentFile != null) {
                        string = parentFile.getAbsolutePath();
                        if (string == null) {
                            string = "";
                        }
                    } else {
                        // With no parent directory, an empty path is handed to ensureDirectory.
                        string = "";
                    }
                    
                    TCEFileUtils.INSTANCE.ensureDirectory(string);

                    // Any existing temp file of the same name is overwritten from the start.
                    outputStream = new FileOutputStream(task.getTempFile());

                    byte[] buffer = new byte[8192];
                    // contentLength is -1 when the server sends no length, which turns off the
                    // per-chunk percentage.
                    long total = body.contentLength();
                    long current = 0;
                    int bytesRead;

                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                        current += bytesRead;
                        if (total > 0) {
                            // The product is computed in long to avoid overflowing int on large
                            // files; for example, 50000 bytes of 200000 gives 50000*100/200000 =
                            // 25.
                            task.setProgress((int) (current * 100 / total));
                        }
                    }

                    outputStream.flush();

                    // 无法获知文件大小时，读完即视为下载完成
                    if (total <= 0) {
                        task.setProgress(100);
                    }
                } catch (IOException e) {
                    task.setError(true);
                } finally {
                    // 关闭输入流和输出流
                    try {
                        // Each stream is closed in its own try, so a failure closing the input
                        // still lets the output be closed.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException ignore) {

                    }
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException ignore) {

                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException exp) {
                // OkHttp also reports a cancelled call here, so cancellation sets the error flag
                // as well.
                task.setError(true);
            }

        });
    }

    /**
     * 开始下载
     * @param path 文件地址
     * @param name 文件名
     */
    private void startDownload(String path, String name) {
        // 给每个文件配一个id，方便管理取消
        Date now = new Date();
        // The id is the hash of the path with the current milliseconds appended; path "p" at time
        // 5 hashes the string "p5". The same path can therefore get a new id on each request.
        int id = (path + now.getTime()).hashCode();
        if (downloadTasks.containsKey(id)) {
            return;
        }
        // 根据下载文件地址查找任务列表中是否有地址相同的下载任务，有则退出该方法
        if (downloadTasks.values().stream().filter(v -> v.getPath().equals(path)).filter(v -> v.getProgress() < 100).findFirst().isPresent()) {
            // Only unfinished tasks block a new request; a task at 100 is just waiting for the
            // handler to finish it.
            return;
        }
        // 开始设置任务
        // 如果下载任务列表没有了任务，则取消service前台服务通知，这是保活的通知栏
        if (downloadTasks.isEmpty()) {
            // Id 2 is the placeholder foreground notification posted in onCreate; it is dropped
            // once real task notifications take over.
            getNotificationManager().cancel(2);
        }

        // 查找设备是否已存在该文件
        TCEFileUtils fileUtils = TCEFileUtils.INSTANCE;
        // If the file is already on the device, no request is made: the task starts at 100 and the
        // handler posts its completion on the next tick, using that file.
        File existingFile = fileUtils.checkFileAlreadyExists(path);
        // 如果设备已存在该文件，则不用下载了
        if (existingFile != null) {
            String existingFileName = existingFile.getName();
            NotificationCompat.Builder builder = createNotificationBuilder(id, existingFileName);
            DownloadTask task = new DownloadTask(id, builder, path, Objects.requireNonNull(existingFile.getName()));
            task.setAlreadyDownloaded(true);
            task.setExistingFile(existingFile);
            task.setProgress(100);
            downloadTasks.put(id, task);
            getNotificationManager().notify(id, builder.build());   // 下载任务通知
            // Triggers an immediate sweep instead of waiting for the one-second cycle.
            handler.sendEmptyMessage(0);
            return;
        }
        // 确保文件名称不重合
        String uniqueFileName = fileUtils.getUniqueFilename(toFileName(name));
        // toFileName strips any directories from the name before the uniqueness check.
        NotificationCompat.Builder builder = createNotificationBuilder(id, uniqueFileName);
        DownloadTask task = new DownloadTask(id, builder, path, uniqueFileName);
        downloadTasks.put(id, task);
        getNotificationManager().notify(id, builder.build());   // 下载任务通知
        // Polling starts before the request, and the task is already in the map, so the first
        // progress the callback writes is visible to the handler.
        handler.sendEmptyMessage(0);
        downloadFile(task);
    }

    /**
     * 取文件名的最后一段，去掉其中的目录部分
     * @param name 文件名
     * @return 不含目录的文件名
     */
    private static String toFileName(String name) {
        // Keeps only the last path segment, so "docs/../report.pdf" becomes "report.pdf".
        String fileName = new File(name).getName();
        if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
            // Names that are empty, "." or ".." would not point at a usable file, so a millisecond
            // timestamp is used as the name.
            return String.valueOf(System.currentTimeMillis());
        }
        return fileName;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // 这个方法是绑定用的，这里不需要，直接返回空值
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Object systemService = getSystemService(NOTIFICATION_SERVICE);
        setNotificationManager((NotificationManager) systemService);
        // 通知渠道
        NotificationChannel notificationChannel = new NotificationChannel("2", "显示下载通知", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription("用于显示正在下载的文件");
        // The channel has to exist before any notification is posted on channel "2", the
        // foreground one included.
        getNotificationManager().createNotificationChannel(notificationChannel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "2");
        builder.setSmallIcon(R.drawable.ic_logo);
        builder.setContentTitle(StringsKt.replace(AppUtils.INSTANCE.getInternationalizationString(R.string.unit_downloading, "unit_downloading"), "*$*", "", false));
        builder.setPriority(-1);
        builder.setGroup(NOTIFICATION_GROUP);
        builder.setVisibility(1);
        Notification notification = builder.build();
        // Promotes the service to foreground right away, with a title whose placeholder is left
        // empty.
        startForeground(2, notification);
    }

    @Override
    public void onDestroy() {
        // 拿到所有还在下载中的任务，取消下载，删除通知
        handler.removeCallbacksAndMessages(null);
        for (Map.Entry<Integer, DownloadTask> entry : downloadTasks.entrySet()) {
            DownloadTask task = entry.getValue();
            // Completed tasks are skipped, so their completion notifications stay visible.
            if (task.getProgress() == 100) {
                continue;
            }
            if (task.getCall() != null) {
                // Cancelling makes OkHttp call onFailure, which marks the task failed.
                task.getCall().cancel();
            }
            getNotificationManager().cancel(task.getId());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // intent为空时不处理
        if (intent == null) {
            // A null intent means the system restarted the service; tasks live only in memory, so
            // there is nothing to resume.
            return START_STICKY;
        }

        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "com.dratetia.action.startforeground":
                    String path = intent.getStringExtra("path");
                    if (path == null) {
                        // A start request without a path is ignored, and the service asks not to
                        // be restarted for it.
                        return START_NOT_STICKY;
                    }
                    String name = intent.getStringExtra("name");
                    startDownload(path, name != null ? name : String.valueOf(System.currentTimeMillis()));
                    break;
                case "com.dratetia.action.stopforeground":
                    // Without an id extra this looks up id 0, which usually matches no task, so
                    // only notification 0 is cancelled.
                    int id = intent.getIntExtra("id", 0);
                    DownloadTask task = downloadTasks.get(id);
                    if (task != null) {
                        if (task.getCall() != null) {
                            task.getCall().cancel();
                        }
                        // Deletes the partly written temp file of the cancelled download; the
                        // final file is left untouched.
                        task.getTempFile().delete();
                        task = downloadTasks.remove(id);
                    }
                    // Cancelled even when no task matches, which is how the completion
                    // notification's Confirm action clears itself.
                    getNotificationManager().cancel(id);
                    // 任务列表里没任务了
                    if (downloadTasks.isEmpty()) {
                        stopSelf();
                    }
                    break;
            }
        }

        return START_STICKY;
    }

    /**
     * 获取通知管理器
     * @return 通知管理器
     */
    public final NotificationManager getNotificationManager() {
        NotificationManager notificationManager = this.notificationManager;
        if (notificationManager != null) {
            return notificationManager;
        }
        // Reading the manager before onCreate has set it throws here.
        Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
        throw null;
    }

    /**
     * 设置通知管理器
     * @param manager 通知管理器
     */
    public final void setNotificationManager(NotificationManager manager) {
        this.notificationManager = manager;
    }

    /**
     * 获取下载任务
     * @return 返回下载任务表
     */
    public final ConcurrentHashMap<Integer, DownloadTask> getDownloadTasks() {
        // Returns the live map, so the handler's iterator.remove changes the service's own task
        // list.
        return downloadTasks;
    }
}

package com.dratetia.studentmobilesim.utils.download;

import com.dratetia.studentmobilesim.utils.Constant;

import androidx.core.app.NotificationCompat;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;

/**
 * 下载文件任务类
 */
public final class DownloadTask {

    /**
     * Also used as the notification id and the PendingIntent request code.
     */
    private final int id;

    private final NotificationCompat.Builder builder;

    private Call call;

    private final String path;

    /**
     * Runs from 0 to 100, and 100 marks the task as finished for the handler.
     */
    private int progress;

    private int lastProgress;

    private String name;

    // 是否已经下载了，避免重复下载
    private boolean isAlreadyDownloaded = false;
    
    // 已存在的文件
    private File existingFile;

    // 是否异常或下载失败
    private boolean isError = false;

    /**
     * 下载文件任务
     * @param id 任务id
     * @param builder  通知栏生成器
     * @param path 下载地址
     * @param name 文件名
     */
    public DownloadTask(int id, NotificationCompat.Builder builder,
                        String path, String name) {
        this.id = id;
        this.builder = builder;
        this.path = path;
        this.name = name;
        // -1 differs from any real progress, so the first poll always posts a notification.
        this.lastProgress = -1;
    }

    /**
     * 获取下载任务id
     * @return 下载任务id
     */
    public final int getId() {
        return this.id;
    }

    /**
     * 获取通知栏生成器
     * @return 通知栏生成器
     */
    public final NotificationCompat.Builder getBuilder() {
        return this.builder;
    }

    /**
     * 获取下载调用
     * @return 下载调用
     */
    public final Call getCall() {
        return this.call;
    }

    /**
     * 设置下载调用
     * @param call 下载调用
     */
    public final void setCall(Call call) {
        this.call = call;
    }

    /**
     * 获取下载地址
     * @return 下载地址
     */
    public final String getPath() {
        return this.path;
    }

    /**
     * 获取下载进度
     * @return 下载进度
     */
    public final int getProgress() {
        return this.progress;
    }

    /**
     * 获取上次记录的下载进度
     * @return 上次的下载进度
     */
    public final int getLastProgress() {
        return this.lastProgress;
    }

    /**
     * 设置上次下载进度
     * @param lastProgress 上次下载进度
     */
    public final void setLastProgress(int lastProgress) {
        this.lastProgress = lastProgress;
    }

    /**
     * 设置文件名
     * @param name 文件名
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * 获取最终确定的文件名
     * @return 最终确定的文件名
     */
    public final String getName() {
        return this.name;
    }

    /**
     * 设置下载进度
     * @param progress 下载进度
     */
    public final void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * 获取临时文件（ .tem为后缀的文件 | 用于检测文件是否已经全部下载好）
     * @return 临时文件（ .tem为后缀的文件 | 用于检测文件是否已经全部下载好）
     */
    public final File getTempFile() {
        // Built from name on every call, so setName moves both the temp and final paths. Name
        // "a.pdf" gives "a.pdf.tem" beside "a.pdf".
        return new File(Constant.INSTANCE.getFilePath(), Intrinsics.stringPlus(this.name, ".tem"));
    }

    /**
     * 获取任务中已经下载的文件的File对象（下载缓存文件）
     * @return 下载缓存文件
     */
    public final File getFinalFile() {
        return new File(Constant.INSTANCE.getFilePath(), this.name);
    }

    /**
     * 检查文件是否已经被下载
     * @return 已经被下载
     */
    public final boolean isAlreadyDownloaded() {
        return this.isAlreadyDownloaded;
    }

    /**
     * 设置文件是否已经下载
     * @param value 是否已经下载
     */
    public final void setAlreadyDownloaded(boolean value) {
        this.isAlreadyDownloaded = value;
    }

    /**
     * Set by failure paths in DownloadService; the handler removes the task without a completion
     * notice.
     */
    public final boolean isError() {
        return this.isError;
    }

    public final void setError(boolean error) {
        this.isError = error;
    }

    /**
     * 获取已经存在的文件
     * @return 已经存在的文件
     */
    public final File getExistingFile() {
        return this.existingFile;
    }

    /**
     * 设置已经存在的文件
     * @param value 已经存在的文件
     */
    public final void setExistingFile(File value) {
        this.existingFile = value;
    }

}

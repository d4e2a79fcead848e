/*
 * Records AAC audio in an MPEG-4 file under the cache directory with Android's MediaRecorder,
 * keeping all state in static fields behind the singleton. startRecording configures and starts
 * the recorder and a timer thread that reports elapsed time every 100 ms. A recording ends through
 * stopRecording, through the recorder's max-duration event, or through the timer reaching
 * TIME_LENGTH. A manual stop reports recFinish if at least 1000 ms passed and tooShort otherwise.
 * The max-duration paths report overLimit instead. A start while already recording is ignored.
 */
package com.dratetia.studentmobilesim.utils.recordaudio;

import android.media.MediaRecorder;
import android.os.Build;

import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.Constant;
import com.dratetia.studentmobilesim.utils.TCEFileUtils;

import java.io.File;

import unnamed.AppContext;

/**
 * 原生语音录制工具类
 */
public final class NativeAudioRecorderUtils {
    public static final NativeAudioRecorderUtils INSTANCE = new NativeAudioRecorderUtils();
    /**
     * 300000 ms, five minutes; used both as the recorder's max duration and as the timer thread's
     * own cutoff.
     */
    private final static long TIME_LENGTH = 300000L;
    private static MediaRecorder mediaRecorder;
    private static Thread timeUpdateThread;
    /**
     * Volatile because the timer thread polls it while other threads start and stop the recording.
     */
    private static volatile boolean isRecording = false;
    private static  long startTime = 0;
    private static  File recordFile = null;


    /**
     * Cleared before stopping in the over-limit path, which stops stopRecording from also sending
     * recFinish or tooShort.
     */
    private static  MP3RecorderUtils.VoiceRecordCallBack recordingCallback = null;

    private NativeAudioRecorderUtils() {
    }

    /**
     * 800 is the max-duration-reached info code from MediaRecorder, also sent directly by the
     * timer thread. The code locks INSTANCE, the same monitor that the synchronized stopRecording
     * uses, so the nested call re-enters the lock.
     */
    private static void onRecorderInfo(MediaRecorder recorder, int what, int extra) {
        if (what == 800) {
            MP3RecorderUtils.VoiceRecordCallBack callback;
            File  recordFile;
            synchronized (INSTANCE) {
                if (!isRecording) {
                    return;
                }
                callback = recordingCallback;
                // Copied before stopping because stopRecording's cleanup sets the field to null.
                recordFile = NativeAudioRecorderUtils.recordFile;
                recordingCallback = null;
                INSTANCE.stopRecording();
            }

            if (callback != null) {
              String absolutePath;
              if(recordFile==null || (absolutePath = recordFile.getAbsolutePath())==null ){
                  absolutePath="";
              }
                // Called after the lock is released, so the callback runs without holding the
                // recorder's monitor.
                callback.overLimit(absolutePath);
            }
        }
    }

    public final void startRecording(MP3RecorderUtils.VoiceRecordCallBack callBack) {
        callBack.getClass();
        if (!isRecording) {
            try {
                TCEFileUtils.INSTANCE.ensureDirectory(Constant.INSTANCE.getCachePath());
                android.media.MediaRecorder recorder;
                // Fixed file name, so each new recording overwrites the previous one.
                recordFile = new File(Constant.INSTANCE.getCachePath(), "audio_tem.m4a");
                recordingCallback = callBack;
                // API 31 and later use the constructor that takes a Context; older versions use
                // the no-argument one.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
                    recorder = new android.media.MediaRecorder(AppContext.getInstance());
                }else{
                recorder =new android.media.MediaRecorder();}
                mediaRecorder = recorder;
                // MediaRecorder requires this order: source, then output format, then encoder
                // settings and output file, all before prepare.
                recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioSamplingRate(44100);
                recorder.setAudioEncodingBitRate(128000);
                File outputFile = recordFile;
                recorder.setOutputFile(outputFile.getAbsolutePath() );

                // Reaching this duration makes the recorder send info code 800 to onRecorderInfo.
                recorder.setMaxDuration((int) TIME_LENGTH);
                recorder.setOnInfoListener(NativeAudioRecorderUtils::onRecorderInfo);
                recorder.prepare();
                recorder.start();
                // Set only after start() succeeds, so a failed start leaves stopRecording as a
                // no-op.
                isRecording = true;
                startTime = System.currentTimeMillis();
                startTimeUpdateThread();
            } catch (Exception e) {
                e.printStackTrace();
                // On any setup failure the half-built recorder is released and the saved callback
                // and file are cleared.
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                cleanup();
            }
        }
    }

    public final synchronized void stopRecording() {
        if (isRecording) {
            isRecording = false;
            if (timeUpdateThread != null) {
                // Interrupting wakes the timer thread from its sleep; the loop also exits when it
                // sees isRecording false.
                timeUpdateThread.interrupt();
            }
            timeUpdateThread = null;
            try {
                if (mediaRecorder != null) {
                    // stop() can throw RuntimeException, for example when no audio was captured.
                    // That is logged, and the recorder is released and cleared either way.
                    mediaRecorder.stop();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                }
                mediaRecorder = null;
            }
            // Elapsed time is measured from the moment start() returned. For example, 800 ms gives
            // tooShort and 1500 ms gives recFinish.
            if (System.currentTimeMillis() - startTime >= 1000) {

                if (recordingCallback != null) {
                    File recordFile = NativeAudioRecorderUtils.recordFile;
                    String absolutePath;
                    if(recordFile==null|| (absolutePath= recordFile.getAbsolutePath())==null  ) {
                        absolutePath = "";
                    }
                    recordingCallback.recFinish(absolutePath);
                }

            } else {
                if (recordingCallback != null) {
                    recordingCallback.tooShort();
                }


            }
            // Clears the callback, file and start time, so later timer ticks and late info events
            // find nothing to report.
            cleanup();
        }
    }

    private final void cleanup() {
        recordingCallback = null;
        recordFile = null;
        startTime = 0L;
    }

    private void startTimeUpdateThread() {
        // A new thread is created for every recording; the previous one was interrupted and
        // dropped in stopRecording.
        timeUpdateThread = new Thread(NativeAudioRecorderUtils::runTimeUpdate);
        timeUpdateThread.start();
    }

    private static void runTimeUpdate() {

        try {
            while (isRecording && !Thread.currentThread().isInterrupted()) {
                long diff;
                diff = System.currentTimeMillis() - startTime;
                if (recordingCallback != null) {
                    String timerStr = AppUtils.INSTANCE.timeLongToString2(diff);
                    // Runs on the timer thread, so a callback that updates UI must switch threads
                    // itself.
                    recordingCallback.recordTime(timerStr);
                }
                // For example, diff 300050 is at least 300000, so the timer ends the recording
                // even if the recorder's own event has not arrived.
                if (diff >= TIME_LENGTH) {
                    // The same stop as the recorder's own event, so overLimit reaches the caller.
                    onRecorderInfo(null, 800, 0);
                    break;
                } else {
                    // 100 ms ticks give about ten recordTime calls per second.
                    Thread.sleep(100);
                }
            }
        } catch (InterruptedException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

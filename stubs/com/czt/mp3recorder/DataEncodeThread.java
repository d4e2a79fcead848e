// Stand-in for the czt Mp3Recorder library's encoder thread (its LAME encoder is native code, which
// can't be had): it takes the samples the platform recorder (AudioRecord) delivers and writes them
// to the recording file as 16-bit little-endian PCM, on its own thread, until sendStopMessage.
package com.czt.mp3recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DataEncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {
    private static final int PROCESS_STOP = 1;

    private final FileOutputStream out;
    private final ConcurrentLinkedQueue<short[]> tasks = new ConcurrentLinkedQueue<>();
    private volatile Handler handler;

    public DataEncodeThread(File file, int bufferSize) throws IOException {
        super("DataEncodeThread");
        out = new FileOutputStream(file);
    }

    @Override
    public synchronized void start() {
        super.start();
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == PROCESS_STOP) {
                    while (writeNext()) {
                    }
                    close();
                    getLooper().quit();
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    /** A copy of the first readSize samples is queued for writing. */
    public void addTask(short[] rawData, int readSize) {
        short[] copy = new short[readSize];
        System.arraycopy(rawData, 0, copy, 0, readSize);
        tasks.add(copy);
    }

    /** Writes what is queued, then closes the file and ends the thread. */
    public void sendStopMessage() {
        Handler h = handler;
        if (h != null) h.sendEmptyMessage(PROCESS_STOP);
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        writeNext();
    }

    private synchronized boolean writeNext() {
        short[] samples = tasks.poll();
        if (samples == null) return false;
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) (samples[i] & 0xff);
            bytes[2 * i + 1] = (byte) ((samples[i] >> 8) & 0xff);
        }
        try {
            out.write(bytes);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    private void close() {
        try {
            out.flush();
            out.close();
        } catch (IOException ignored) {
        }
    }
}

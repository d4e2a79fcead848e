/*
 * Thin front for recording that passes start and stop straight to NativeAudioRecorderUtils. It
 * also declares the callback interface through which the recorder reports the finished file path,
 * a too-short recording, an over-limit file path and the elapsed-time text.
 */
package com.dratetia.studentmobilesim.utils.recordaudio;

public final class MP3RecorderUtils {
    public static final MP3RecorderUtils INSTANCE = new MP3RecorderUtils();

    private MP3RecorderUtils() {
    }

    public final void startRecording(MP3RecorderUtils.VoiceRecordCallBack callBack) {
        // Throws NullPointerException on a null callback before any recording state is touched.
        callBack.getClass();
        NativeAudioRecorderUtils.INSTANCE.startRecording(callBack);
    }

    public final void stopRecording() {
        NativeAudioRecorderUtils.INSTANCE.stopRecording();
    }

    public interface VoiceRecordCallBack {

        /**
         * 录音成功，file 录音文件
         */
        public void recFinish(String filePath);

        /**
         * 时间太短
         */
        public void tooShort();

        /**
         * 时间过长
         */
        public void overLimit(String filePath);

        /**
         * 更新当前时间
         */
        public void recordTime(String time);
    }
}

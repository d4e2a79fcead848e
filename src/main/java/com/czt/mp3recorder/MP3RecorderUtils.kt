/*
 * Records mono PCM at 44100 Hz from an AudioRecord and hands each read buffer to a
 * DataEncodeThread that was given the target .mp3 file. AudioInit must run first to set the output
 * directory; startRecording then builds the recorder and encode thread and starts a reader thread
 * that loops while the volatile isRecording flag stays true. stopRecording, or the 60-second
 * limit, clears that flag. The reader thread then releases the recorder, sends the encoder its
 * stop message and reports through VoiceRecordCallBack.
 */
package com.czt.mp3recorder

import android.media.AudioFormat
import android.media.AudioRecord
import android.os.Process
import com.czt.mp3recorder.util.LameUtil
import java.io.File
import java.io.IOException
import java.util.Date

object MP3RecorderUtils {
    private var mAudioRecord: AudioRecord? = null
    private val DEFAULT_AUDIO_FORMAT= PCMFormat.PCM_16BIT
    private var mBufferSize: Int=0
    private var mEncodeThread: DataEncodeThread? =null
    /**
     * Written by callers of stopRecording and read in the reader thread's loop, so it is volatile
     * for the change to be seen across threads.
     */
    @Volatile
    private var isRecording: Boolean =false
    private var mPCMBuffer: ShortArray?=null
    private var audioResource=1
    /**
     * Set by AudioInit; startRecording names each file after the current time in milliseconds
     * inside this directory.
     */
    private var recordFilePath= ""
    /**
     * Called on the reader thread, not the caller's. A run that hits the limit gets overLimit
     * followed by recFinish, since it lasted over a second.
     */
    interface VoiceRecordCallBack{
        fun  recFinish(path:String)
        fun  overLimit(path:String)
        fun tooShort()
    }

    private var startime: Long=0

    @Throws(IOException::class)
    public fun startRecording(voiceRecordCK:VoiceRecordCallBack) {
        // A second call while recording returns without a new file or thread.
        if (isRecording) {
            return;
        }
        isRecording = true;
        val file =  File(recordFilePath, (Date().time).toString() + ".mp3");
        try {
            // Cleared first so the catch block stops only an encode thread created by this
            // attempt.
            mEncodeThread = null
            MP3RecorderUtils.initAudioRecorder(file);
            mAudioRecord!!.startRecording();
        } catch (e: Exception) {
            isRecording = false
            mEncodeThread?.sendStopMessage()
            mAudioRecord?.release()
            mAudioRecord = null
            throw e
        }
        // Captured in locals so the reader thread keeps this run's objects even if a later
        // startRecording replaces the fields.
        val audioRecord = mAudioRecord!!
        val encodeThread = mEncodeThread!!
        val pcmBuffer = mPCMBuffer!!
        val bufferSize = mBufferSize
        object : Thread() {
            override fun run() {
                startime = Date().time;
                //设置优先级
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                while (isRecording) {
                    val readSize = audioRecord.read(pcmBuffer, 0, bufferSize);
                    if (readSize > 0) {
                        encodeThread.addTask(pcmBuffer, readSize);
                    }
                    // Whole seconds are compared, so the run ends once 61000 ms have passed:
                    // 60999/1000 is 60, not over 60.
                    if ((Date().time - startime) / 1000 > 60) {
                        voiceRecordCK.overLimit(file.path)
                        isRecording = false
                    }
                }
                // 录制结束
                audioRecord.stop();
                audioRecord.release();
                // Clears the field only if no newer run has put its own recorder there.
                if (mAudioRecord === audioRecord) {
                    mAudioRecord = null;
                }
                encodeThread.sendStopMessage();
                // Example: a run stopped after 800 ms gets tooShort, and one stopped after 1500 ms
                // gets recFinish with the file path.
                if (Date().time - startime >= 1000) {
                    voiceRecordCK.recFinish(file.path)
                } else {
                    voiceRecordCK.tooShort()
                }
            }
        }.start()
    }

    public fun stopRecording(){
        isRecording=false;
    }

    @Throws(IOException::class)
    private fun initAudioRecorder(file: File) {
        mBufferSize = AudioRecord.getMinBufferSize(44100,
            AudioFormat.CHANNEL_IN_MONO,
            DEFAULT_AUDIO_FORMAT.audioFormat
        );

        val bytesPerFrame = DEFAULT_AUDIO_FORMAT.bytesPerFrame;
        val frameSize = mBufferSize / bytesPerFrame;
        // Rounds the frame count up to a multiple of 160. Example: with 2 bytes per frame and a
        // minimum of 3528 bytes, 1764 frames become 1920 and the buffer 3840 bytes.
        if (frameSize % 160 != 0) {
            mBufferSize = (frameSize + (160 - (frameSize % 160))) * bytesPerFrame
        }
        mAudioRecord =  AudioRecord(audioResource,
            44100 ,
            AudioFormat.CHANNEL_IN_MONO,
            DEFAULT_AUDIO_FORMAT.audioFormat,
            mBufferSize);
        // The array length is the byte count, and the reader asks for up to mBufferSize shorts per
        // read.
        mPCMBuffer = ShortArray(mBufferSize);
        val brizate =  32;
        LameUtil.init(44100, 1, 44100, brizate, 7);
        mEncodeThread =  DataEncodeThread(file, mBufferSize);
        mEncodeThread!!.start();
        // The encode thread's listener runs on its own handler every 160 frames, which matches the
        // 160-frame rounding above.
        mAudioRecord!!.setRecordPositionUpdateListener(mEncodeThread, mEncodeThread!!.handler);
        mAudioRecord!!.positionNotificationPeriod = 160;
    }


    /**
     * Creates the directory and any missing parents, then stores the path for startRecording.
     */
    fun AudioInit(path:String){
        var file =  File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        recordFilePath=path
    }




}

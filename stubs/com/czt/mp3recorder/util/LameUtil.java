// Stand-in for the czt Mp3Recorder library's LAME binding (native code, which can't be had): it
// keeps the encoder settings MP3RecorderUtils passes; DataEncodeThread (stand-in) writes the
// recorded samples without MP3 compression.
package com.czt.mp3recorder.util;

public final class LameUtil {
    private static int inSampleRate;
    private static int outChannel;

    private LameUtil() {
    }

    public static void init(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality) {
        inSampleRate = inSamplerate;
        outChannel = inChannel;
    }

    public static int getInSampleRate() {
        return inSampleRate;
    }

    public static int getOutChannel() {
        return outChannel;
    }
}

package com.tencent.trtc;

/**
 * Stand-in for the TRTC SDK's definitions (the SDK is native code that can't load on the JVM host):
 * the constants and parameter classes the app uses, with the SDK's values.
 */
public class TRTCCloudDef {
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTC_AUDIO_QUALITY_MUSIC = 3;
    public static final int TRTC_VIDEO_RENDER_MODE_FILL = 0;
    public static final int TRTC_VIDEO_RESOLUTION_640_360 = 108;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;
    public static final int TRTCVideoQosPreferenceSmooth = 1;

    /** Who enters which room, and with what credentials. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public boolean enableAdjustRes;
        public int videoBitrate;
        public int minVideoBitrate;
        public int videoFps;
    }

    public static class TRTCNetworkQosParam {
        public int preference;
    }

    public static class TRTCAudioVolumeEvaluateParams {
        public int interval = 300;
    }

    public static class TRTCRenderParams {
        public int fillMode;
    }

    /** A user's network quality, 0 (unknown) to 6 (down). */
    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    /** A user's speaking volume, 0 to 100. */
    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}

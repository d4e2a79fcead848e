package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the TRTC SDK's room client (the SDK is native code that can't load on the JVM host):
 * a video room held in this process. Entering a room tells the listeners who is already there
 * and what they publish; the room's other side ({@link Room}: the teacher and classmates, as a
 * teacher's console or a test drives them) entering, leaving, publishing and speaking reaches the
 * listeners as the SDK would report it, on the main thread. What this client publishes and watches
 * is kept for the other side to see. Only the members the app calls, plus the room's other side.
 */
public class TRTCCloud {
    private static TRTCCloud instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TRTCCloudListener> listeners = new CopyOnWriteArrayList<>();
    private volatile TRTCCloudDef.TRTCParams params;
    private volatile boolean localPreview;
    private volatile boolean frontCamera;
    private volatile boolean localAudio;
    private final Map<String, TXCloudVideoView> remoteViews = new ConcurrentHashMap<>();
    private final Set<String> mutedRemoteAudio = ConcurrentHashMap.newKeySet();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public void addListener(TRTCCloudListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TRTCCloudListener listener) {
        listeners.remove(listener);
    }

    public void enterRoom(TRTCCloudDef.TRTCParams param, int scene) {
        if (param == null) return;
        exitSilently();
        params = param;
        Room room = Room.of(param.roomId);
        room.local = this;
        for (Map.Entry<String, Member> e : room.members.entrySet()) {
            Member m = e.getValue();
            post(l -> {
                l.onRemoteUserEnterRoom(e.getKey());
                if (m.video) l.onUserVideoAvailable(e.getKey(), true);
                if (m.audio) l.onUserAudioAvailable(e.getKey(), true);
                if (m.subStream) l.onUserSubStreamAvailable(e.getKey(), true);
            });
        }
    }

    public void exitRoom() {
        if (params == null) return;
        exitSilently();
        post(l -> l.onExitRoom(0));
    }

    private void exitSilently() {
        TRTCCloudDef.TRTCParams p = params;
        if (p != null && Room.of(p.roomId).local == this) Room.of(p.roomId).local = null;
        params = null;
        localPreview = false;
        localAudio = false;
        remoteViews.clear();
        mutedRemoteAudio.clear();
    }

    public void enableAudioVolumeEvaluation(boolean enable, TRTCCloudDef.TRTCAudioVolumeEvaluateParams param) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void setAudioCaptureVolume(int volume) {
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    /** Publishes the camera; the first local frame is reported with an empty user id, as the SDK does. */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        if (!localPreview) {
            localPreview = true;
            post(l -> l.onFirstVideoFrame("", TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, 640, 360));
        }
    }

    public void stopLocalPreview() {
        localPreview = false;
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    /** Watches a member's stream; the first frame is reported once the member publishes it. */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId + "#" + streamType, view);
        TRTCCloudDef.TRTCParams p = params;
        Member m = p == null ? null : Room.of(p.roomId).members.get(userId);
        boolean publishing = m != null && (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB ? m.subStream : m.video);
        if (publishing) post(l -> l.onFirstVideoFrame(userId, streamType, 640, 360));
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId + "#" + streamType);
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) mutedRemoteAudio.add(userId);
        else mutedRemoteAudio.remove(userId);
    }

    private interface Call {
        void on(TRTCCloudListener listener);
    }

    private void post(Call call) {
        main.post(() -> {
            for (TRTCCloudListener l : listeners) call.on(l);
        });
    }

    // ---------------------------------------------------------------- what the room sees of this client

    /** The room this client is in, -1 when none. */
    public int roomId() {
        TRTCCloudDef.TRTCParams p = params;
        return p == null ? -1 : p.roomId;
    }

    public String userId() {
        TRTCCloudDef.TRTCParams p = params;
        return p == null ? null : p.userId;
    }

    public boolean isPublishingVideo() {
        return localPreview;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean isPublishingAudio() {
        return localAudio;
    }

    /** The streams this client watches, as "userId#streamType". */
    public Set<String> watching() {
        return remoteViews.keySet();
    }

    public boolean isMuted(String userId) {
        return mutedRemoteAudio.contains(userId);
    }

    // ---------------------------------------------------------------- the room's other side

    private static final class Member {
        boolean video;
        boolean audio;
        boolean subStream;
    }

    /** One video room: its other members, as the local client sees them come and go. */
    public static final class Room {
        private static final Map<Integer, Room> ROOMS = new ConcurrentHashMap<>();
        private final Map<String, Member> members = new LinkedHashMap<>();
        private volatile TRTCCloud local;

        public static Room of(int roomId) {
            return ROOMS.computeIfAbsent(roomId, id -> new Room());
        }

        /** Empties every room and drops the shared client (a new run of the host). */
        public static void reset() {
            ROOMS.clear();
            synchronized (TRTCCloud.class) {
                instance = null;
            }
        }

        private void tell(Call call) {
            TRTCCloud c = local;
            if (c != null) c.post(call);
        }

        /** A member enters, publishing camera and microphone or not. */
        public synchronized void enter(String userId, boolean video, boolean audio) {
            Member m = new Member();
            m.video = video;
            m.audio = audio;
            members.put(userId, m);
            tell(l -> {
                l.onRemoteUserEnterRoom(userId);
                if (video) l.onUserVideoAvailable(userId, true);
                if (audio) l.onUserAudioAvailable(userId, true);
            });
        }

        public synchronized void leave(String userId) {
            if (members.remove(userId) != null) tell(l -> l.onRemoteUserLeaveRoom(userId, 0));
        }

        public synchronized void video(String userId, boolean available) {
            Member m = members.get(userId);
            if (m == null) return;
            m.video = available;
            tell(l -> l.onUserVideoAvailable(userId, available));
        }

        public synchronized void audio(String userId, boolean available) {
            Member m = members.get(userId);
            if (m == null) return;
            m.audio = available;
            tell(l -> {
                l.onUserAudioAvailable(userId, available);
                l.onRemoteAudioStatusUpdated(userId, available ? 1 : 0, 0, null);
            });
        }

        /** The member's screen share (the sub stream). */
        public synchronized void subStream(String userId, boolean available) {
            Member m = members.get(userId);
            if (m == null) return;
            m.subStream = available;
            tell(l -> l.onUserSubStreamAvailable(userId, available));
        }

        /** Members speaking, as userId then volume pairs. */
        public synchronized void volumes(Object... userAndVolume) {
            ArrayList<TRTCCloudDef.TRTCVolumeInfo> list = new ArrayList<>();
            int total = 0;
            for (int i = 0; i + 1 < userAndVolume.length; i += 2) {
                TRTCCloudDef.TRTCVolumeInfo v = new TRTCCloudDef.TRTCVolumeInfo();
                v.userId = (String) userAndVolume[i];
                v.volume = (Integer) userAndVolume[i + 1];
                total = Math.max(total, v.volume);
                list.add(v);
            }
            int t = total;
            tell(l -> l.onUserVoiceVolume(list, t));
        }

        /** The room is dismissed: everyone is put out (reason 2). */
        public synchronized void dismiss() {
            members.clear();
            TRTCCloud c = local;
            if (c != null) {
                c.exitSilently();
                c.post(l -> l.onExitRoom(2));
            }
        }
    }
}

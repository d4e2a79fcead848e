/*
 * Gathers the app's shared string keys, numeric codes, storage paths and permission-to-text tables
 * in one holder, along with a few mutable static values such as camera view and canvas sizes.
 * Nested holders group the layout names, channel names, ink-tool codes, instruction types and
 * classroom action names. Storage paths are computed once, in a static block that runs when the
 * class is first initialised, from the application context's cache and files directories and the
 * public Downloads folder. The getters and setters reached through INSTANCE read and write the
 * same static fields, so a setter call from any caller changes the value every other caller sees.
 */
package com.dratetia.studentmobilesim.utils;

import android.Manifest;
import android.os.Environment;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.basex.BaseApplication;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import unnamed.AppContext;

public final class Constant {
    /**
     * The only instance, built by the private constructor. It holds no state of its own; it exists
     * so the getters and setters below can be called on an object.
     */
    public final static Constant INSTANCE = new Constant();

    public final static String DEBUG = "DEBUG";
    public final static String CourseRoomId = "course_room_id";
    public final static int PAGESIZE = 15;
    public final static String ClassId = "classroom";
    /**
     * Index 0 is Monday and index 6 is Sunday. The array is public and getWeekDays hands out this
     * same array, so writing one element changes it for every reader.
     */
    public static final String[] weekDays = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    /**
     * These are float literals, so arithmetic that mixes them with int pixel sizes is done in
     * float.
     */
    public final static float MappingWidth = 3840F;
    public final static float MappingHeight = 2160F;

    public final static String IMAGE_DATA = "imagedata";
    public final static String IMAGE_POS = "imagepos";

    /**
     * These stay zero until a setter or a direct assignment stores a size; nothing in this class
     * computes them.
     */
    public static int cameraViewWidth, cameraViewHeight;
    public static int canW, canH;

    /**
     * Private, so INSTANCE remains the only Constant object.
     */
    private Constant() {}

    /**
     * A holder of layout names as plain strings with no behaviour, built the same way as the other
     * nested holders below: a single INSTANCE and a private constructor.
     */
    public final static class ClassLayout {
        public final static ClassLayout INSTANCE = new ClassLayout();

        public final static String Classical = "Classical"; // 经典模式
        public final static String Speech = "Speech";       // 演讲模式
        public final static String SixPalace = "SixPalace";
        public final static String Top = "Top";

        public final static String ScreenShare = "ScreenShare";

        /// 自由发言
        public final static String FreeSpeech = "FreeSpeech";

        private ClassLayout() {}
    }

    public final static class TChannel {
        public final static TChannel INSTANCE = new TChannel();

        public final static String Google = "Google";
        public final static String TCE = "TCE";

        private TChannel() {}
    }

    public final static String QUESTIONFRAGMENT_UPDATE = "work_home_data_update";
    public final static String OPEN_CLASS_COLLECT = "open_class_collect";
    public final static String QUESTION_INTERACT_DATA_UPDATE = "question_interact_data_update";
    public final static String QUESTIONUPDATE = "questionupdate";
    public final static String NETCONNEND = "netconnend";
    public final static String NETCONNECT_LOST = "netconnectlost";
    public final static String UPDATELANGUAGE = "updatelanguage";
    public final static String MSGUPDATE = "msgupdate";
    public final static String CHECK_NEW_UPDATE = "CHECK_NEW_UPDATE";
    public final static String CLOSEPOPUPALL = "closepopupall";

    public final static String SENDBARRAGE = "sendbarrage";
    public final static String SENDCLASSMSG = "sendclassmsg";
    public final static String SAVEHISTORYMSG = "savehistorymsg";
    public final static String CHECKCAMERA = "checkcamera";
    ///// update file related
    public final static String UPDATEPROGRESS = "updateprogress";
    public final static String UPDATE_AUDIO_FAIL = "update_audio_fail";
    public final static String UPDATE_FILE_FAIL = "update_file_fail";
    public final static String UPDATE_AVATAR_FAIL = "update_avatar_fail";
    public final static String UPDATE_AUDIO_SUCCESS = "update_audio_success";
    public final static String UPDATE_FILE_SUCCESS = "update_file_success";
    public final static String UPDATE_AVATAR_SUCCESS = "update_avatar_success";
    public final static String LOGIN_IP = "login_ip";
    public final static String AUTH = "auth";
    public final static String UNAUTH = "unauth";
    public final static String UPDATEFILE = "updatefile";
    public final static String CLASS_ROSTER_UPDATE = "CLASS_ROSTER_UPDATE";
    public final static String INTERNT_SPEED_INFO = "INTERNT_SPEED_INFO";
    public final static String INTERNT_MQTT_LOST = "INTERNT_MQTT_LOST";
    public final static String CALENDAR_CLICK = "CALENDAR_CLICK";
    // Error texts of the older screens (basex): no network, an empty first page, an expired login.
    public final static String INTERNT_NO_CONNECT = "INTERNT_NO_CONNECT";
    public final static String CONTENT_NULL = "CONTENT_NULL";
    public final static String TOKEN_INVALID = "TOKEN_INVALID";
    public final static String EVALUATEINCOMPLETE = "EVALUATEINCOMPLETE";

    public final static String CHECK_TIME = "Check_Time";
    public final static String CHECK_SERVER_TIME = "Check_Server_Time";// 对比服务器时间
    public final static String CHECK_ELAPSED_REALTIME = "Check_Elapsed_Realtime";// 检查系统启动时间值

    /**
     * The tool codes are distinct ints but are not in declaration order: Select is 1, LaserPen 3
     * and Eraser 7. Code that switches on them must use these constants, not positions. Other,
     * 999, lies outside the 0 to 7 range that the remaining codes cover.
     */
    public final static class InkMode {
        public final static InkMode INSTANCE = new InkMode();
        public final static int Cursor = 0;
        public final static int Pen = 2;
        public final static int Eraser = 7;
        public final static int LaserPen = 3;
        public final static int Rectangle = 4;
        public final static int Ellipse = 5;
        public final static int Line = 6;
        public final static int Select = 1;
        public final static int Other = 999;

        private InkMode() {}
    }

    /**
     * Four values here, timerplus, timerreduce, random and zoom, are the same strings found in
     * ActionEvent. A string comparison alone therefore cannot tell which holder a value came from.
     */
    public final static class InstructType {
        public final static InstructType INSTANCE = new InstructType();

        public final static String Course = "course";
        public final static String PDF = "pdf";
        public final static String PPT = "ppt";
        public final static String Word = "word";
        public final static String Excel = "excel";
        public final static String Txt = "txt";
        public final static String Image = "image";
        public final static String Audio = "audio";
        public final static String Video = "video";
        public final static String MutilImage = "mutilImage";

        public final static String Ink = "ink";
        public final static String TimerReduce = "timerreduce";
        public final static String TimerPlus = "timerplus";
        public final static String Random = "random";
        public final static String Rectangle = "rectangle";
        public final static String Ellipse = "ellipse";
        public final static String Line = "line";
        public final static String Eraser = "eraser";
        public final static String Zoom = "zoom";
        public final static String Drag = "drag";

        public final static String Other = "";

        private InstructType() {}
    }

    /**
     * Equality tests see the value string, not the field name, and several values differ from
     * their names: GlobalMsgAuth is globalMute, MsgAuth is mute, RemoveStudent is removeStd,
     * Minimize is min and Maximize is max.
     */
    public final static class ActionEvent {
        public final static ActionEvent INSTANCE = new ActionEvent();

        public final static String CourseState = "courseState";
        public final static String OptPath = "optPath";
        public final static String Layout = "layout";
        public final static String GlobalMsgAuth = "globalMute";
        public final static String GlobalMicAuth = "globalMicState";
        public final static String GlobalCameraAuth = "globalCameraState";
        public final static String TeachingMode = "teachingMode";
        public final static String SpeakNum = "speakNum";
        public final static String Clear = "clear";
        public final static String PutAwayAll = "putAwayAll";
        public final static String Slider = "slider";
        public final static String Podium = "podium";
        public final static String PodiumMode = "podiumMode";
        public final static String ExpandAll = "expandAll";
        public final static String Del = "del";
        public final static String Play = "play";
        public final static String ToSheet = "toSheet";
        public final static String ToPage = "toPage";
        public final static String ResetLayout = "resetLayout";
        public final static String RemoveClassroom = "removeClassroom";
        public final static String SetTopMsg = "setTopMsg";
        public final static String TeacherCursor = "teacherCursor";
        public final static String TimerPlus = "timerplus";
        public final static String TimerReduce = "timerreduce";

        public final static String ShareScreen = "shareScreen";
        public final static String RemoveStudent = "removeStd";
        public final static String CameraState = "cameraState";  // 摄像
        public final static String MicState = "micState";        // 音频
        public final static String Speaker = "speaker";          // 扬声器

        /**
         * The text auth is identical to the outer AUTH key, so a value compared against either
         * constant matches both.
         */
        public final static String OperateAuth = "auth";         // 操作授权
        public final static String MicAuth = "micAuth";          // 音频授权
        public final static String CameraAuth = "cameraAuth";    // 视频授权
        public final static String MsgAuth = "mute";             // 消息授权
        public final static String Minimize = "min";             // 最小化
        public final static String Maximize = "max";             // 最大化
        public final static String Down = "down";
        public final static String Up = "up";
        public final static String UpHand = "upHand";            // 举手
        public final static String UpHandNum = "upHandNum";
        public final static String Msg = "msg";
        public final static String Open = "open";
        public final static String Close = "close";              // 关闭
        public final static String Award = "award";              // 奖励
        public final static String Zoom = "zoom";
        public final static String Move = "move";
        public final static String Scroll = "scroll";

        public final static String Select = "select";
        public final static String DeSelect = "deSelect";

        public final static String Upper = "upper";
        public final static String Random = "random";

        private ActionEvent() {}
    }

    public final static String PLAYER_MSG_DATA_UPDATE = "PLAYER_MSG_DATA_UPDATE";
    public final static String PLAYER_PPT_DATA_UPDATE = "PLAYER_PPT_DATA_UPDATE";
    public final static String PLAYER_SUBTITLE_DATA_UPDATE = "PLAYER_SUBTITLE_DATA_UPDATE";
    public final static String PLAYERINFO_UPDATE_DEF = "PLAYERINFO_UPDATE_DEF";
    public final static String PLAYERINFO_UPDATE_MUL = "PLAYERINFO_UPDATE_MUL";
    public final static String PLAYERINFO_UPDATE_SUB = "PLAYERINFO_UPDATE_SUB";
    public final static String PLAYER_UPDATE_UI = "PLAYER_UPDATE_UI";
    public final static String PLAYER_SHOW_MSG_BTN = "PLAYER_SHOW_MSG_BTN";
    public final static String VIDEO_EXIT = "VIDEO_EXIT";
    public final static String PROG_SAVE_COURSE = "com.dratetia.save.native.progress";

    //常量
    public final static String DOWNLOAD_ACTION_START = "com.dratetia.action.startforeground";
    public final static String DOWNLOAD_ACTION_CLOSE = "com.dratetia.action.stopforeground";
    public final static String DOWNLOAD_CHANNELID = "2";
    public final static String DOWNLOAD_CHANNELNAME = "显示下载通知";
    public final static int FOREGROUND_SERVICE_DOWNLOAD = 2;

    public final static String MINEFRAGMENT_REFRESH = "MINEFRAGMENT_REFRESH";
    public final static String DRUGEVENT_UP = "drugevent_up";

    /**
     * Each of these is assigned exactly once in the static block below. Java's definite-assignment
     * rules reject the class if any of them is left unset or is set twice.
     */
    public static final String cachePath;
    public static final String filePath;
    public static final String externalFilePath;
    /** Where the older question page keeps its recordings (AndroidtoJs). */
    public static final String audioPath;

    static {
        BaseApplication application = BaseApplication.instance;
        // Class initialisation calls AppContext.getInstance(). The first use of any Constant
        // member therefore runs this block, and that call must succeed at that moment.
        File cacheDir = AppContext.getInstance().getCacheDir();
        // Intrinsics.stringPlus joins the two parts through String.valueOf. For a cache directory
        // <cache>, the result is <cache>/tce.
        cachePath = Intrinsics.stringPlus(cacheDir != null ? cacheDir.getPath() : null, "/tce");
        File filesDir = AppContext.getInstance().getFilesDir();
        // Applies the same pattern to the private files directory, giving <files>/tce, which is
        // separate from the cache-based path.
        filePath = Intrinsics.stringPlus(filesDir != null ? filesDir.getPath() : null, "/tce");
        // This must come after cachePath is assigned because it reads that value. With <cache>/tce
        // it becomes <cache>/tce/audio.
        audioPath = cachePath + "/audio";
        // Appends /Dratetia to the public Downloads folder, giving <downloads>/Dratetia. Only the
        // path string is built here; no directory is created.
        externalFilePath = Intrinsics.stringPlus(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath(), "/Dratetia");
    }

    public final static String HISTORICALVERSION = "HistoricalVersion";
    public final static String HISTORICALLANGUAGEVERSION = "HistoricalLanguageVersion";

    public final static String SYSTEM_BARS_IN_SETS_TOP = "SYSTEM_BARS_IN_SETS_TOP";
    public final static String SYSTEM_BARS_IN_SETS_BOTTOM = "SYSTEM_BARS_IN_SETS_BOTTOM";

    /**
     * Double-brace initialisation: an anonymous HashMap subclass whose instance block fills in the
     * entries. Keys are Android permission names and values are R.string ids of the text for each
     * permission. getPermissionMapId returns this same map, not a copy.
     */
    private final static HashMap<String, Integer> permissionMapId = new HashMap<String, Integer>() {{
        put(Manifest.permission.CAMERA, R.string.perm_camera);
        put(Manifest.permission.RECORD_AUDIO, R.string.perm_audio);

        put(Manifest.permission.READ_MEDIA_AUDIO, R.string.perm_read_audios);
        put(Manifest.permission.READ_MEDIA_VIDEO, R.string.perm_read_videos);
        put(Manifest.permission.READ_MEDIA_IMAGES, R.string.perm_read_images);

        put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.perm_read);
        put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.perm_write);
        put(Manifest.permission.POST_NOTIFICATIONS, R.string.perm_notifications);
    }};
    /**
     * Mirrors permissionMapId key for key but holds the resource names as strings. The eight keys
     * must be added or removed in both maps together, or a lookup will succeed in one map and
     * return null from the other.
     */
    private final static HashMap<String, String> permissionMap = new HashMap<String, String>() {{
        put(Manifest.permission.CAMERA, "perm_camera");
        put(Manifest.permission.RECORD_AUDIO, "perm_audio");

        put(Manifest.permission.READ_MEDIA_AUDIO, "perm_read_audios");
        put(Manifest.permission.READ_MEDIA_VIDEO, "perm_read_videos");
        put(Manifest.permission.READ_MEDIA_IMAGES, "perm_read_images");

        put(Manifest.permission.READ_EXTERNAL_STORAGE, "perm_read");
        put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "perm_write");
        put(Manifest.permission.POST_NOTIFICATIONS, "perm_notifications");
    }};

    /**
     * False by default until setNoAvailable or a direct write changes it.
     */
    public static boolean noAvailable;

    /**
     * Arrays.asList gives a fixed-size list backed by the array. Index 0 is Jan and index 11 is
     * Dec; set works, but add or remove throws UnsupportedOperationException.
     */
    private final static List<String> MonthSim = Arrays.asList(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"});
    /**
     * Starts at 0.3 and, unlike the final fields, can be replaced at runtime through
     * setToAudioModeHei.
     */
    private static double toAudioModeHei = 0.3;

    public int getCameraViewWidth() {
        return cameraViewWidth;
    }

    /**
     * An instance method that writes the static field. Calling it on INSTANCE updates the value
     * seen by every reader of Constant.cameraViewWidth, and the same holds for the other setters
     * below.
     */
    public void setCameraViewWidth(int cameraViewWidth) {
        Constant.cameraViewWidth = cameraViewWidth;
    }

    public int getCameraViewHeight() {
        return cameraViewHeight;
    }

    public void setCameraViewHeight(int cameraViewHeight) {
        Constant.cameraViewHeight = cameraViewHeight;
    }

    public int getCanW() {
        return canW;
    }

    public void setCanW(int canW) {
        Constant.canW = canW;
    }

    public int getCanH() {
        return canH;
    }

    public void setCanH(int canH) {
        Constant.canH = canH;
    }

    public boolean getNoAvailable() {
        return noAvailable;
    }

    public void setNoAvailable(boolean noAvailable) {
        Constant.noAvailable = noAvailable;
    }

    public double getToAudioModeHei() {
        return toAudioModeHei;
    }

    public void setToAudioModeHei(double toAudioModeHei) {
        Constant.toAudioModeHei = toAudioModeHei;
    }

    /**
     * The getters from here down return the static constants unchanged, letting callers read them
     * through INSTANCE instead of through the class name.
     */
    public String getAUTH() {
        return AUTH;
    }

    public String getCALENDAR_CLICK() {
        return CALENDAR_CLICK;
    }

    public String getCHECKCAMERA() {
        return CHECKCAMERA;
    }

    public String getCHECK_ELAPSED_REALTIME() {
        return CHECK_ELAPSED_REALTIME;
    }

    public String getCHECK_NEW_UPDATE() {
        return CHECK_NEW_UPDATE;
    }

    public String getCHECK_SERVER_TIME() {
        return CHECK_SERVER_TIME;
    }

    public String getCHECK_TIME() {
        return CHECK_TIME;
    }

    public String getCLASS_ROSTER_UPDATE() {
        return CLASS_ROSTER_UPDATE;
    }

    public String getCLOSEPOPUPALL() {
        return CLOSEPOPUPALL;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getExternalFilePath() {
        return externalFilePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getIMAGE_DATA() {
        return IMAGE_DATA;
    }

    public String getIMAGE_POS() {
        return IMAGE_POS;
    }

    public String getINTERNT_MQTT_LOST() {
        return INTERNT_MQTT_LOST;
    }

    public String getINTERNT_SPEED_INFO() {
        return INTERNT_SPEED_INFO;
    }

    public String getLOGIN_IP() {
        return LOGIN_IP;
    }

    public String getMSGUPDATE() {
        return MSGUPDATE;
    }

    /**
     * Returns the shared fixed-size list itself, so a set call made by any caller is visible to
     * all.
     */
    public List<String> getMonthSim() {
        return MonthSim;
    }

    public String getNETCONNECT_LOST() {
        return NETCONNECT_LOST;
    }

    public String getNETCONNEND() {
        return NETCONNEND;
    }

    public String getOPEN_CLASS_COLLECT() {
        return OPEN_CLASS_COLLECT;
    }

    /**
     * Returns the live map, so a put or remove by any caller alters the table for everyone,
     * including later permission lookups.
     */
    public HashMap<String, String> getPermissionMap() {
        return permissionMap;
    }

    public HashMap<String, Integer> getPermissionMapId() {
        return permissionMapId;
    }

    public String getQUESTIONFRAGMENT_UPDATE() {
        return QUESTIONFRAGMENT_UPDATE;
    }

    public String getQUESTION_INTERACT_DATA_UPDATE() {
        return QUESTION_INTERACT_DATA_UPDATE;
    }

    public String getSAVEHISTORYMSG() {
        return SAVEHISTORYMSG;
    }

    public String getSENDBARRAGE() {
        return SENDBARRAGE;
    }

    public String getSENDCLASSMSG() {
        return SENDCLASSMSG;
    }

    public String getUNAUTH() {
        return UNAUTH;
    }

    public String getUPDATEFILE() {
        return UPDATEFILE;
    }

    public String getUPDATELANGUAGE() {
        return UPDATELANGUAGE;
    }

    public String getUPDATEPROGRESS() {
        return UPDATEPROGRESS;
    }

    public String getUPDATE_AUDIO_FAIL() {
        return UPDATE_AUDIO_FAIL;
    }

    public String getUPDATE_AUDIO_SUCCESS() {
        return UPDATE_AUDIO_SUCCESS;
    }

    public String getUPDATE_AVATAR_FAIL() {
        return UPDATE_AVATAR_FAIL;
    }

    public String getUPDATE_AVATAR_SUCCESS() {
        return UPDATE_AVATAR_SUCCESS;
    }

    public String getUPDATE_FILE_FAIL() {
        return UPDATE_FILE_FAIL;
    }

    public String getUPDATE_FILE_SUCCESS() {
        return UPDATE_FILE_SUCCESS;
    }

    /**
     * Returns the shared array itself, not a copy.
     */
    public String[] getWeekDays() {
        return weekDays;
    }
}

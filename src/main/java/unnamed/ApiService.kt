package unnamed

import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.ClassConfiguration
import com.dratetia.studentmobilesim.data.bean.ClassShowBean
import com.dratetia.studentmobilesim.data.bean.ClassStudentInfoBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean
import com.dratetia.studentmobilesim.data.bean.TRTCBean
import com.dratetia.studentmobilesim.data.bean.TeacherInfoBean
import com.dratetia.studentmobilesim.data.bean.TopMsgBean
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 课堂（直播教室）用到的接口，由 ClassRepository 调用。表单 POST，与 StudentApi2 同一写法；
 * classId 是课堂的 courseLiveId（MMKV course_room_id）。
 */
interface ApiService {

    /** 课堂配置：布局、教学模式、台上列表（podiumListStr）、全体禁麦/禁摄像头/禁言 */
    @POST("classroom/getClassConfig")
    @FormUrlEncoded
    suspend fun getClassConfig(@Field("courseLiveId") classId: String): ApiResponse<ResultBean<ClassConfiguration>>

    /** 课堂花名册（老师与学生） */
    @POST("classroom/getClassStudents")
    @FormUrlEncoded
    suspend fun getClassInfo(@Field("courseLiveId") classId: String): ApiResponse<ResultBean<List<ClassStudentInfoBean>>>

    /** 课堂动作记录：{code, data:[BlackboardBean{actDetail = MqttMsgBean 的 JSON 字符串, ...}]}，按时间先后 */
    @POST("classroom/getClassActions")
    @FormUrlEncoded
    suspend fun getClassActions(@Field("courseLiveId") classId: String): ApiResponse<JsonElement>

    /** 学生进出课堂的状态 */
    @POST("classroom/updateState")
    @FormUrlEncoded
    suspend fun updateState(
        @Field("courseLiveId") classId: String,
        @Field("userId") uid: String,
        @Field("userType") userType: String,
        @Field("classState") class_state: String
    ): ApiResponse<BaseBean>

    @POST("student/getStuInfo")
    @FormUrlEncoded
    suspend fun getStudentInfo(@Field("stuId") userId: String): ApiResponse<ResultBean<StudentInfoBean>>

    @POST("teacher/teacherInfo")
    @FormUrlEncoded
    suspend fun getTeacherInfo(@Field("teacherId") userId: String): ApiResponse<ResultBean<TeacherInfoBean>>

    /** 日志上传 */
    @POST("log/addLog")
    @FormUrlEncoded
    suspend fun addLog(
        @Field("userId") userId: String,
        @Field("title") title: String,
        @Field("creator") creator: String,
        @Field("logType") logType: String,
        @Field("objectId") objectId: String,
        @Field("logName") logName: String,
        @Field("operator") operator: String,
        @Field("content") content: String
    ): ApiResponse<BaseBean>

    /** 发言记录 */
    @POST("classroom/postRecord")
    @FormUrlEncoded
    suspend fun postRecord(
        @Field("courseLiveId") classId: String,
        @Field("speakId") speakId: String,
        @Field("record") record: String,
        @Field("speakStuId") speakStuId: Int?,
        @Field("duration") duration: String,
        @Field("cameraShows") cameraShows: Int?,
        @Field("mikeShows") mikeShows: Int?,
        @Field("publicity") publicity: String,
        @Field("clientId") clientId: String
    ): ApiResponse<BaseBean>

    @POST("classroom/getStudentRecord")
    @FormUrlEncoded
    suspend fun getStudentRecord(@Field("stuId") stuId: String): ApiResponse<ResultBean<JsonElement>>

    /** 进入课堂时登记学生信息 */
    @POST("classroom/enterClass")
    @FormUrlEncoded
    suspend fun fetchStudentInfo(
        @Field("courseLiveId") classId: String,
        @Field("stuId") stuId: String,
        @Field("stuName") stuName: String,
        @Field("stuEmail") stuEmail: String,
        @Field("userIp") userIp: String,
        @Field("userDevice") userDevice: String,
        @Field("isLive") isLive: String,
        @Field("userType") userType: String
    ): ApiResponse<BaseBean>

    /** 置顶消息 */
    @POST("classroom/getTopMessage")
    @FormUrlEncoded
    suspend fun getTopMessage(@Field("courseLiveId") classId: String): ApiResponse<ResultBean<TopMsgBean>>

    /** 每人的举手、奖励、发言次数与摄像头/麦克风/禁言/授权状态 */
    @POST("classroom/getClassShow")
    @FormUrlEncoded
    suspend fun getClarities(@Field("courseLiveId") classId: String): ApiResponse<ResultBean<List<ClassShowBean>>>

    @POST("classroom/getStatus")
    @FormUrlEncoded
    suspend fun getStatus(@Field("courseLiveId") classId: String, @Field("stuId") stuId: String): ApiResponse<ResultBean<JsonElement>>

    /** 保存一条聊天消息（发送、撤回、置顶） */
    @POST("classroom/saveMessage")
    @FormUrlEncoded
    suspend fun saveMarker(
        @Field("courseLiveId") classId: String,
        @Field("msgId") idx: String,
        @Field("userId") uid: String,
        @Field("userName") uname: String,
        @Field("loginName") lName: String,
        @Field("userType") usertype: String,
        @Field("msgContent") context: String,
        @Field("stick") stick: Int,
        @Field("deleted") delete: Int,
        @Field("msgTime") stamp: Long
    ): ApiResponse<BaseBean>

    @POST("classroom/getClassRecord")
    @FormUrlEncoded
    suspend fun getClassRecord(@Field("courseLiveId") classId: String): ApiResponse<ResultBean<JsonElement>>

    /** 更新本人的举手/发言次数与摄像头、麦克风状态 */
    @POST("classroom/updateClassShow")
    @FormUrlEncoded
    suspend fun updateHandState(
        @Field("courseLiveId") classId: String,
        @Field("userId") userId: String,
        @Field("userType") userType: String,
        @Field("cameraState") cameraState: String,
        @Field("mikeState") mikeState: String,
        @Field("handNum") handNum: Int,
        @Field("speakNum") speakNum: Int,
        @Field("silentState") silentState: String?,
        @Field("cameraAuth") cameraAuth: String?,
        @Field("mikeAuth") mikeAuth: String?
    ): ApiResponse<BaseBean>

    /** 保存一条课堂动作（MqttMsgBean 的 JSON），供进入课堂时回放 */
    @POST("classroom/saveClassAction")
    @FormUrlEncoded
    suspend fun saveClassAction(
        @Field("courseLiveId") classId: String,
        @Field("actId") actId: String,
        @Field("action") act: String,
        @Field("type") type: String,
        @Field("widgetId") handle: String,
        @Field("actDetail") actDetail: String,
        @Field("userId") uid: String
    ): ApiResponse<BaseBean>

    /** 保存讲台上一个窗口的位置与大小（ClassConfiguration.Podium 的 JSON） */
    @POST("classroom/savePodiumControl")
    @FormUrlEncoded
    suspend fun savePodiumControl(@Field("controlId") controlId: String, @Field("podium") podium: String): ApiResponse<BaseBean>

    /** 上报音视频流状态（可用、不可用、首帧、不再观看） */
    @POST("classroom/reportMediaStatus")
    @FormUrlEncoded
    suspend fun reportMediaStatus(
        @Field("stuId") stuId: String,
        @Field("userId") userId: String,
        @Field("courseLiveId") classId: String,
        @Field("streamType") streamType: Int?,
        @Field("kind") kind: String,
        @Field("width") width: Int?,
        @Field("height") height: Int?,
        @Field("status") status: String
    ): ApiResponse<BaseBean>

    /** 进入视频房间（TRTC）所需的 appid 与 userSig */
    @POST("classroom/getTrtcSig")
    @FormUrlEncoded
    suspend fun getTrtcSig(@Field("courseLiveId") classId: String, @Field("userId") userId: String): ApiResponse<ResultBean<TRTCBean>>
}

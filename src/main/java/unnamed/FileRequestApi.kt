package unnamed

import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.SubtitleBean
import com.dratetia.studentmobilesim.data.bean.TopMsgBean
import com.dratetia.studentmobilesim.data.bean.VideoPPTBean
import com.dratetia.studentmobilesim.data.bean.VideoStatusBean
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 播放器用到的接口（课程视频、资源、PPT帧、字幕、留言、播放进度），由 StudentRepository 调用。
 * 表单 POST，与 StudentApi2 同一写法。
 */
interface FileRequestApi {

    /** 课程视频地址（清晰度列表或单个地址） */
    @POST("course/videoPath")
    @FormUrlEncoded
    suspend fun fetchVideoPath(@Field("courseId") courseId: String): Response<ResultBean<VideoStatusBean>>

    /** 课程留言（置顶消息） */
    @POST("course/msgList")
    @FormUrlEncoded
    suspend fun fetchMsgList(@Field("courseId") courseId: String): Response<ResultBean<PageBean<TopMsgBean>>>

    /** 资源的播放地址 */
    @POST("res/resPath")
    @FormUrlEncoded
    suspend fun fetchResPath(
        @Field("resId") resId: String,
        @Field("resFileId") resFileId: String
    ): Response<ResultBean<VideoStatusBean>>

    /** 课程视频对应的 PPT 帧 */
    @POST("course/frameList")
    @FormUrlEncoded
    suspend fun fetchFrameList(@Field("courseId") courseId: String): Response<ResultBean<List<VideoPPTBean>>>

    /** 视频/资源播放状态（是否锁定拖动） */
    @POST("sysCourse/playStatus")
    @FormUrlEncoded
    suspend fun fetchPlayStatus(
        @Field("stuId") stuId: String,
        @Field("sysCourseId") sysCourseId: String,
        @Field("teachSchemeDetailId") teachSchemeDetailId: String,
        @Field("menuResourceId") menuResourceId: String,
        @Field("sysCourseMenuId") sysCourseMenuId: String,
        @Field("type") type: String,
        @Field("id") id: String
    ): Response<ResultBean<VideoStatusBean>>

    /** 课程视频字幕 */
    @POST("course/subtitle")
    @FormUrlEncoded
    suspend fun fetchVideoData(@Field("courseId") courseId: String): Response<ResultBean<List<SubtitleBean>>>

    /** 播放打卡（观看次数） */
    @POST("course/checkSuccess")
    @FormUrlEncoded
    suspend fun postCheckSuccess(@Field("courseId") courseId: String): Response<BaseBean>

    /** 上报播放进度 */
    @POST("sysCourse/saveVideoProgress")
    @FormUrlEncoded
    suspend fun postPlayProgress(
        @Field("stuId") stuId: String,
        @Field("sysCourseId") sysCourseId: String,
        @Field("teachSchemeDetailId") teachSchemeDetailId: String,
        @Field("menuResourceId") menuResourceId: String,
        @Field("sysCourseMenuId") sysCourseMenuId: String,
        @Field("playStatus") playStatus: String,
        @Field("playDesc") playDesc: String,
        @Field("submitType") submitType: String,
        @Field("client") client: String,
        @Field("videoLength") videoLength: Int,
        @Field("videoWherePlayAt") videoWherePlayAt: Int,
        @Field("resId") resId: String,
        @Field("sysCourseVideoRecordId") sysCourseVideoRecordId: String
    ): Response<BaseBean>

    /** 课堂里老师打开的课程视频的地址（CourseRequestHelper.fetchResult） */
    @POST("course/videoPath")
    @FormUrlEncoded
    suspend fun fetch(@Field("courseId") courseId: String): Response<ResultBean<VideoStatusBean>>
}

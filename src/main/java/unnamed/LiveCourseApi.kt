package unnamed

import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The live-course calls CourseRepository makes beside CourseApiService: the student's collected
 * open lives, and the check made before entering a live's classroom. Form POSTs answered with
 * {code, message, data}.
 */
interface LiveCourseApi {

    /** The open lives the student has collected, newest first, paged. */
    @POST("courseLive/getCollectList")
    @FormUrlEncoded
    suspend fun collectList(
        @Field("stuId") uid: String, @Field("currPage") pageIndex: Int, @Field("pageSize") pageSize: Int
    ): ResultBean<PageBean<CourseLiveBean>>

    /**
     * Whether the student may enter the classroom of a live now ("private" lives of their classes,
     * "public" open lives). A refusal comes back as its code: 7066 banned, 7081 no such class open,
     * 7091 balance too low.
     */
    @POST("courseLive/checkEnterClass")
    @FormUrlEncoded
    suspend fun checkEnterClass(
        @Field("stuId") uid: String, @Field("courseLiveId") courseLiveId: String, @Field("liveType") liveType: String
    ): BaseBean
}

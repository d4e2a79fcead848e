package unnamed

import com.dratetia.studentmobilesim.data.bean.ActionResultBean
import com.dratetia.studentmobilesim.data.bean.AppraiseBean
import com.dratetia.studentmobilesim.data.bean.AttendanceBean
import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.CLNum
import com.dratetia.studentmobilesim.data.bean.CollectBean
import com.dratetia.studentmobilesim.data.bean.CompleteBean
import com.dratetia.studentmobilesim.data.bean.CourseBean
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.data.bean.CourseSystemBean
import com.dratetia.studentmobilesim.data.bean.CourseSystemCatalogue
import com.dratetia.studentmobilesim.data.bean.CourseSystemListBean
import com.dratetia.studentmobilesim.data.bean.MenuResourcesBean
import com.dratetia.studentmobilesim.data.bean.OpenClassType
import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.SystemCourseFilterBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The course API of CourseRepository, each method named after its path and each parameter after its
 * form field. Every call is a form POST answered with ResultBean {code, message, data}.
 */
interface CourseApiService {

    // ---------------------------------------------------------------- system courses

    /** A student's system courses in one state ("enable" / "end"), filtered by teacher, term, scheme or name. */
    @POST("sysCourse/getSysCourseList")
    @FormUrlEncoded
    suspend fun getSysCourseList(
        @Field("stuId") stuId: String, @Field("currPage") currPage: Int, @Field("pageSize") pageSize: Int,
        @Field("courseState") courseState: String?, @Field("teacherId") teacherId: String?,
        @Field("syscourseName") syscourseName: String?, @Field("termId") termId: String?,
        @Field("teachSchemeId") teachSchemeId: String?
    ): ResultBean<PageBean<CourseSystemListBean>>

    /** The teachers of a student's courses in one state, for the search filter. */
    @POST("sysCourse/getSysCourseFilter")
    @FormUrlEncoded
    suspend fun getSysCourseFilter(@Field("stuId") stuId: String, @Field("courseState") courseState: String): ResultBean<SystemCourseFilterBean>

    /** Header of the synopsis: cover, teacher, rating, study count, hours, credit and description. */
    @POST("sysCourse/getSysCourseDetail")
    @FormUrlEncoded
    suspend fun getSysCourseDetail(
        @Field("stuId") stuId: String, @Field("syscourseId") syscourseId: String?,
        @Field("teachSchemeDetailId") teachSchemeDetailId: String?
    ): ResultBean<CourseSystemBean>

    /** Videos of the course the student has finished, of all. */
    @POST("sysCourse/getVideoFinish")
    @FormUrlEncoded
    suspend fun getVideoFinish(
        @Field("stuId") stuId: String, @Field("teachSchemeDetailId") teachSchemeDetailId: String,
        @Field("syscourseId") syscourseId: String
    ): ResultBean<CompleteBean>

    /** Homework of the course the student has finished, of all. */
    @POST("sysCourse/getWorkFinish")
    @FormUrlEncoded
    suspend fun getWorkFinish(
        @Field("teachSchemeDetailId") teachSchemeDetailId: String, @Field("stuId") stuId: String,
        @Field("syscourseId") syscourseId: String?
    ): ResultBean<CompleteBean>

    /** The catalogue (nested set: left/right/level) with the student's completion of each row. */
    @POST("sysCourse/getSysCourseMenu")
    @FormUrlEncoded
    suspend fun getSysCourseMenu(
        @Field("stuId") stuId: String, @Field("syscourseId") syscourseId: String,
        @Field("teachSchemeDetailId") teachSchemeDetailId: String
    ): ResultBean<List<CourseSystemCatalogue>>

    /** Lives of a course's teaching scheme, or of one catalogue row when its menu id is given. */
    @POST("sysCourse/getSysCourseLiveList")
    @FormUrlEncoded
    suspend fun getSysCourseLiveList(@Field("teachSchemeDetailId") teachSchemeDetailId: String, @Field("syscourseMenuId") syscourseMenuId: String?): ResultBean<List<CourseLiveBean>>

    /** Resources of one catalogue row by sort: course-expect (goals), course-video, course-res. */
    @POST("sysCourse/getMenuResList")
    @FormUrlEncoded
    suspend fun getMenuResList(
        @Field("stuId") stuId: String, @Field("sort") sort: String,
        @Field("teachSchemeDetailId") teachSchemeDetailId: String, @Field("syscourseMenuId") syscourseMenuId: String,
        @Field("syscourseId") syscourseId: String
    ): ResultBean<List<MenuResourcesBean>>

    /** All videos of a course, "finished" or "unfinished" by the student, with the played length. */
    @POST("sysCourse/getAllVideoList")
    @FormUrlEncoded
    suspend fun getAllVideoList(
        @Field("stuId") stuId: String, @Field("completeType") completeType: String,
        @Field("syscourseId") syscourseId: String, @Field("teachSchemeDetailId") teachSchemeDetailId: String
    ): ResultBean<List<MenuResourcesBean>>

    /** The evaluations of a course, paged. */
    @POST("sysCourse/getAppraiseList")
    @FormUrlEncoded
    suspend fun getAppraiseList(
        @Field("syscourseId") syscourseId: String, @Field("teachSchemeDetailId") teachSchemeDetailId: String,
        @Field("currPage") currPage: Int, @Field("pageSize") pageSize: Int
    ): ResultBean<PageBean<AppraiseBean>>

    /** Adds the student's evaluation: a JSON array of {syscourseAppraiseTypeId, syscourseAppraiseLevel, syscourseAppraiseTxt}, anonymous or not. */
    @POST("sysCourse/addAppraise")
    @FormUrlEncoded
    suspend fun addAppraise(
        @Field("syscourseId") syscourseId: String, @Field("teachSchemeDetailId") teachSchemeDetailId: String,
        @Field("stuId") stuId: String, @Field("anonymity") anonymity: Boolean,
        @Field("appraiseContentArray") appraiseContentArray: String
    ): BaseBean

    // ---------------------------------------------------------------- lives and open courses

    @POST("courseLive/addCollect")
    @FormUrlEncoded
    suspend fun addCollect(@Field("stuId") stuId: String, @Field("courseLiveId") courseLiveId: String): ResultBean<CollectBean>

    @POST("courseLive/delCollect")
    @FormUrlEncoded
    suspend fun delCollect(@Field("stuId") stuId: String, @Field("liveCollectId") liveCollectId: String): BaseBean

    @POST("courseLive/getPrivateLive")
    @FormUrlEncoded
    suspend fun getPrivateLive(@Field("stuId") stuId: String, @Field("courseLiveId") courseLiveId: String): ResultBean<CourseLiveBean>

    @POST("courseLive/getPublicLive")
    @FormUrlEncoded
    suspend fun getPublicLive(@Field("courseLiveId") courseLiveId: String): ResultBean<CourseLiveBean>

    @POST("courseLive/getLiveDetail")
    @FormUrlEncoded
    suspend fun getLiveDetail(@Field("courseLiveId") courseLiveId: String): ResultBean<CourseLiveBean>

    @POST("courseLive/getLiveInteraction")
    @FormUrlEncoded
    suspend fun getLiveInteraction(@Field("courseLiveId") courseLiveId: String, @Field("stuId") stuId: String): ResultBean<ActionResultBean>

    @POST("courseLive/getLiveAttendance")
    @FormUrlEncoded
    suspend fun getLiveAttendance(@Field("stuId") stuId: String, @Field("courseLiveId") courseLiveId: String): ResultBean<MutableList<AttendanceBean>>

    @POST("courseLive/getCourseLiveList")
    @FormUrlEncoded
    suspend fun getCourseLiveList(
        @Field("stuId") stuId: String, @Field("currPage") currPage: Int, @Field("pageSize") pageSize: Int,
        @Field("classTypeId") classTypeId: String?, @Field("time") time: Long?,
        @Field("subjectId") subjectId: Long?, @Field("startTime") startTime: String?,
        @Field("endTime") endTime: String?, @Field("courseStageCode") courseStageCode: String?,
        @Field("keyword") keyword: String? = null
    ): ResultBean<PageBean<CourseLiveBean>>

    @POST("courseLive/getLostCourseLiveList")
    @FormUrlEncoded
    suspend fun getLostCourseLiveList(
        @Field("stuId") stuId: String, @Field("currPage") currPage: Int, @Field("pageSize") pageSize: Int,
        @Field("classTypeId") classTypeId: String?
    ): ResultBean<PageBean<CourseLiveBean>>

    @POST("courseLive/getCourseLiveNum")
    @FormUrlEncoded
    suspend fun getCourseLiveNum(
        @Field("stuId") stuId: String, @Field("startTime") startTime: String,
        @Field("endTime") endTime: String
    ): ResultBean<List<CLNum>>

    @POST("courseLive/getTeacherLiveList")
    @FormUrlEncoded
    suspend fun getTeacherLiveList(
        @Field("stuId") stuId: String, @Field("currPage") currPage: String, @Field("pageSize") pageSize: String
    ): ResultBean<PageBean<CourseLiveBean>>

    @POST("openCourse/getOpenLiveList")
    @FormUrlEncoded
    suspend fun getOpenLiveList(
        @Field("stuId") stuId: String, @Field("currPage") currPage: Int, @Field("pageSize") pageSize: Int,
        @Field("classType") classType: String, @Field("schoolId") schoolId: String?,
        @Field("keyword") keyword: String?, @Field("classTypeId") classTypeId: String?,
        @Field("startTime") startTime: Long?, @Field("endTime") endTime: Long?,
        @Field("lessonTypeCode") lessonTypeCode: String?, @Field("coursePack") coursePack: String?,
        @Field("subjectName") subjectName: String?
    ): ResultBean<PageBean<CourseLiveBean>>

    @POST("openCourse/getRecCourseList")
    @FormUrlEncoded
    suspend fun getRecCourseList(
        @Field("stuId") stuId: String, @Field("currPage") currPage: Int, @Field("pageSize") pageSize: Int,
        @Field("classId") classId: String?, @Field("subjectId") subjectId: String?
    ): ResultBean<PageBean<CourseBean>>

    @POST("openCourse/getClassTypeList")
    @FormUrlEncoded
    suspend fun getClassTypeList(@Field("schoolId") schoolId: String): ResultBean<MutableList<OpenClassType>>
}

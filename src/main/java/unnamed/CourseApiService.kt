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
 * The course API of CourseRepository (its methods keep the one-letter names the repository calls).
 * Every call is a form POST answered with ResultBean {code, message, data}. The Kotlin parameter
 * names are the ones the repository passes by name; the form fields say what the values are.
 */
interface CourseApiService {

    // ---------------------------------------------------------------- system courses

    /** A student's system courses in one state ("enable" / "end"), filtered by teacher, term, scheme or name. */
    @POST("sysCourse/getSysCourseList")
    @FormUrlEncoded
    suspend fun v(
        @Field("stuId") uid: String, @Field("currPage") curPage: Int, @Field("pageSize") pageSize: Int,
        @Field("courseState") classType: String?, @Field("teacherId") coursePack: String?,
        @Field("syscourseName") status: String?, @Field("termId") courseStyle: String?,
        @Field("teachSchemeId") courseForeign: String?
    ): ResultBean<PageBean<CourseSystemListBean>>

    /** The teachers of a student's courses in one state, for the search filter. */
    @POST("sysCourse/getSysCourseFilter")
    @FormUrlEncoded
    suspend fun j(@Field("stuId") studentCode: String, @Field("courseState") studentStatus: String): ResultBean<SystemCourseFilterBean>

    /** Header of the synopsis: cover, teacher, rating, study count, hours, credit and description. */
    @POST("sysCourse/getSysCourseDetail")
    @FormUrlEncoded
    suspend fun x(
        @Field("stuId") uid: String, @Field("syscourseId") openClassId: String?,
        @Field("teachSchemeDetailId") subjectId: String?
    ): ResultBean<CourseSystemBean>

    /** Videos of the course the student has finished, of all. */
    @POST("sysCourse/getVideoFinish")
    @FormUrlEncoded
    suspend fun u(
        @Field("stuId") uid: String, @Field("teachSchemeDetailId") courseId: String,
        @Field("syscourseId") classId: String
    ): ResultBean<CompleteBean>

    /** Homework of the course the student has finished, of all. */
    @POST("sysCourse/getWorkFinish")
    @FormUrlEncoded
    suspend fun h(
        @Field("teachSchemeDetailId") courseId: String, @Field("stuId") uid: String,
        @Field("syscourseId") syscourseId: String?
    ): ResultBean<CompleteBean>

    /** The catalogue (nested set: left/right/level) with the student's completion of each row. */
    @POST("sysCourse/getSysCourseMenu")
    @FormUrlEncoded
    suspend fun o(
        @Field("stuId") uid: String, @Field("syscourseId") openClassId: String,
        @Field("teachSchemeDetailId") classId: String
    ): ResultBean<List<CourseSystemCatalogue>>

    /** Lives of a course's teaching scheme, or of one catalogue row when its menu id is given. */
    @POST("sysCourse/getSysCourseLiveList")
    @FormUrlEncoded
    suspend fun l(@Field("teachSchemeDetailId") courseId: String, @Field("syscourseMenuId") classId: String?): ResultBean<List<CourseLiveBean>>

    /** Resources of one catalogue row by sort: course-expect (goals), course-video, course-res. */
    @POST("sysCourse/getMenuResList")
    @FormUrlEncoded
    suspend fun m(
        @Field("stuId") uid: String, @Field("sort") sign: String,
        @Field("teachSchemeDetailId") courseId: String, @Field("syscourseMenuId") classId: String,
        @Field("syscourseId") lessonId: String
    ): ResultBean<List<MenuResourcesBean>>

    /** All videos of a course, "finished" or "unfinished" by the student, with the played length. */
    @POST("sysCourse/getAllVideoList")
    @FormUrlEncoded
    suspend fun t(
        @Field("stuId") uid: String, @Field("completeType") courseId: String,
        @Field("syscourseId") classId: String, @Field("teachSchemeDetailId") lessonId: String
    ): ResultBean<List<MenuResourcesBean>>

    /** The evaluations of a course, paged. */
    @POST("sysCourse/getAppraiseList")
    @FormUrlEncoded
    suspend fun k(
        @Field("syscourseId") courseId: String, @Field("teachSchemeDetailId") classId: String,
        @Field("currPage") pageIndex: Int, @Field("pageSize") pageSize: Int
    ): ResultBean<PageBean<AppraiseBean>>

    /** Adds the student's evaluation: a JSON array of {syscourseAppraiseTypeId, syscourseAppraiseLevel, syscourseAppraiseTxt}, anonymous or not. */
    @POST("sysCourse/addAppraise")
    @FormUrlEncoded
    suspend fun q(
        @Field("syscourseId") courseId: String, @Field("teachSchemeDetailId") lessonId: String,
        @Field("stuId") uid: String, @Field("anonymity") isScored: Boolean,
        @Field("appraiseContentArray") comment: String
    ): BaseBean

    // ---------------------------------------------------------------- lives and open courses

    @POST("courseLive/addCollect")
    @FormUrlEncoded
    suspend fun a(@Field("stuId") uid: String, @Field("courseLiveId") liveId: String): ResultBean<CollectBean>

    @POST("courseLive/delCollect")
    @FormUrlEncoded
    suspend fun g(@Field("stuId") uid: String, @Field("liveCollectId") courseId: String): BaseBean

    @POST("courseLive/getPrivateLive")
    @FormUrlEncoded
    suspend fun b(@Field("stuId") uid: String, @Field("courseLiveId") subjectId: String): ResultBean<CourseLiveBean>

    @POST("courseLive/getPublicLive")
    @FormUrlEncoded
    suspend fun f(@Field("courseLiveId") schoolId: String): ResultBean<CourseLiveBean>

    @POST("courseLive/getLiveDetail")
    @FormUrlEncoded
    suspend fun p(@Field("courseLiveId") schoolId: String): ResultBean<CourseLiveBean>

    @POST("courseLive/getLiveInteraction")
    @FormUrlEncoded
    suspend fun r(@Field("courseLiveId") courseId: String, @Field("stuId") uid: String): ResultBean<ActionResultBean>

    @POST("courseLive/getLiveAttendance")
    @FormUrlEncoded
    suspend fun s(@Field("stuId") studentCode: String, @Field("courseLiveId") id: String): ResultBean<MutableList<AttendanceBean>>

    @POST("courseLive/getCourseLiveList")
    @FormUrlEncoded
    suspend fun e(
        @Field("stuId") uid: String, @Field("currPage") pageIndex: Int, @Field("pageSize") pageSize: Int,
        @Field("classTypeId") classTypeId: String?, @Field("time") timeStamp: Long?,
        @Field("subjectId") subjectId: Long?, @Field("startTime") startTime: String?,
        @Field("endTime") endTime: String?, @Field("courseStageCode") studentStatus: String?,
        @Field("keyword") keyword: String? = null
    ): ResultBean<PageBean<CourseLiveBean>>

    @POST("courseLive/getLostCourseLiveList")
    @FormUrlEncoded
    suspend fun w(
        @Field("stuId") uid: String, @Field("currPage") pageIndex: Int, @Field("pageSize") pageSize: Int,
        @Field("classTypeId") classTypeId: String?
    ): ResultBean<PageBean<CourseLiveBean>>

    @POST("courseLive/getCourseLiveNum")
    @FormUrlEncoded
    suspend fun i(
        @Field("stuId") uid: String, @Field("startTime") openClassId: String,
        @Field("endTime") classId: String
    ): ResultBean<List<CLNum>>

    @POST("courseLive/getTeacherLiveList")
    @FormUrlEncoded
    suspend fun y(
        @Field("stuId") uid: String, @Field("currPage") pageIndex: String, @Field("pageSize") pageSize: String
    ): ResultBean<PageBean<CourseLiveBean>>

    @POST("openCourse/getOpenLiveList")
    @FormUrlEncoded
    suspend fun n(
        @Field("stuId") uid: String, @Field("currPage") pageIndex: Int, @Field("pageSize") pageSize: Int,
        @Field("classType") classType: String, @Field("schoolId") schoolId: String?,
        @Field("keyword") keyword: String?, @Field("classTypeId") classTypeId: String?,
        @Field("startTime") startTime: Long?, @Field("endTime") endTime: Long?,
        @Field("lessonTypeCode") lessonTypeCode: String?, @Field("coursePack") coursePack: String?,
        @Field("subjectName") subjectName: String?
    ): ResultBean<PageBean<CourseLiveBean>>

    @POST("openCourse/getRecCourseList")
    @FormUrlEncoded
    suspend fun d(
        @Field("stuId") uid: String, @Field("currPage") pageIndex: Int, @Field("pageSize") pageSize: Int,
        @Field("classId") classId: String?, @Field("subjectId") subjectId: String?
    ): ResultBean<PageBean<CourseBean>>

    @POST("openCourse/getClassTypeList")
    @FormUrlEncoded
    suspend fun c(@Field("schoolId") schoolId: String): ResultBean<MutableList<OpenClassType>>
}

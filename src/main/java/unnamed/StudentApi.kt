package unnamed

import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.NewsNoticeBean
import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.SchemeBean
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The articles of ArticleRepository, and the course Q&A API of StudentApiClient: questions of a teaching scheme, their answers (a nested
 * set per question: root, left, right), new replies and read times. Form POSTs answered with
 * {code, message, data}. The Kotlin parameter names are the ones StudentApiClient passes; the form
 * fields say what the values are.
 */
interface StudentApi {
    /**
     * One page of the school's articles of a type ("new" or "notice"; "" for both), optionally
     * narrowed by a search word and a source ("1" system, "0" school).
     */
    @POST("article/getArticleList")
    @FormUrlEncoded
    suspend fun getArticleList(@Field("lanCode") lanCode: String, @Field("auth") auth: String, @Field("schoolId") schoolId: String, @Field("type") type: String, @Field("searchword") searchword: String?, @Field("source") source: String?, @Field("currPage") currPage: Int, @Field("pageSize") pageSize: Int): ApiResponse<ResultBean<PageBean<NewsNoticeBean>>>

    /** Asks a question in a course (pid null) or answers under a question or answer (pid set). */
    @POST("courseAsk/addAsk")
    @FormUrlEncoded
    suspend fun submitRecord(
        @Field("stuId") stuId: String, @Field("teachSchemeDetailId") id: String,
        @Field("syscourseAskContent") content: String, @Field("syscourseAskPid") pid: String?
    ): ApiResponse<BaseBean>

    /** Answers under a question or answer: the id it answers and the answer's text. */
    @POST("courseAsk/addAnswer")
    @FormUrlEncoded
    suspend fun submitFeedback(
        @Field("stuId") stuId: String, @Field("syscourseAskPid") id: String,
        @Field("syscourseAskContent") content: String
    ): ApiResponse<BaseBean>

    /** Deletes a question or answer with everything under it (its nested-set range in its root). */
    @POST("courseAsk/deleteAsk")
    @FormUrlEncoded
    suspend fun submitScore(
        @Field("syscourseAskId") voiceId: String?, @Field("syscourseAskRoot") remark: String?,
        @Field("syscourseAskLeft") pron: Int, @Field("syscourseAskRight") fluency: Int
    ): ApiResponse<BaseBean>

    /** Marks the student's questions ("q") or replies ("a") as read now. */
    @POST("courseAsk/updateReadTime")
    @FormUrlEncoded
    suspend fun deleteItem(@Field("stuId") stuId: String, @Field("readType") id: String): ApiResponse<BaseBean>

    /** The answers under a question (its root id), paged. */
    @POST("courseAsk/getAnswerList")
    @FormUrlEncoded
    suspend fun fetchList(
        @Field("syscourseAskRoot") voiceId: String, @Field("currPage") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): ApiResponse<ResultBean<PageBean<SysCourseAskBean>>>

    /** Replies to the student's questions and answers, newest first, paged. */
    @POST("courseAsk/getNewReplyList")
    @FormUrlEncoded
    suspend fun fetchDetail(
        @Field("stuId") stuId: String, @Field("currPage") voiceId: Int, @Field("pageSize") recordId: Int
    ): ApiResponse<ResultBean<PageBean<SysCourseAskBean>>>

    /**
     * Questions, paged: askType "all" or "mine", of one teaching scheme when it is given, matching
     * the keyword when it is given.
     */
    @POST("courseAsk/getAskList")
    @FormUrlEncoded
    suspend fun fetchPageList(
        @Field("stuId") stuId: String, @Field("askType") teacherId: String,
        @Field("syscourseId") courseId: String?, @Field("teachSchemeDetailId") classId: String?,
        @Field("keyword") keyword: String?, @Field("currPage") page: Int, @Field("pageSize") pageSize: Int
    ): ApiResponse<ResultBean<PageBean<SysCourseAskBean>>>

    /** One question or answer by id. */
    @POST("courseAsk/getAskById")
    @FormUrlEncoded
    suspend fun fetchDetailById(@Field("syscourseAskId") recordId: String): ApiResponse<ResultBean<SysCourseAskBean>>

    /** One answer by id. */
    @POST("courseAsk/getAnswerById")
    @FormUrlEncoded
    suspend fun fetchItem(@Field("syscourseAskId") voiceId: String): ApiResponse<ResultBean<SysCourseAskBean>>

    /** Every question of a teaching scheme, unpaged. */
    @POST("courseAsk/getAllAsk")
    @FormUrlEncoded
    suspend fun fetchAll(
        @Field("stuId") stuId: String, @Field("askType") teacherId: String,
        @Field("teachSchemeDetailId") classId: String
    ): ApiResponse<ResultBean<List<SysCourseAskBean>>>

    /** Changes the text of the student's own answer. */
    @POST("courseAsk/editAnswer")
    @FormUrlEncoded
    suspend fun submitRequest(
        @Field("syscourseAskId") voiceId: String, @Field("syscourseAskContent") remark: String
    ): ApiResponse<BaseBean>

    /** The student's teaching schemes, optionally of one lesson type property / direction (the Q&A list's filter). */
    @POST("courseAsk/getTeachSchemeList")
    @FormUrlEncoded
    suspend fun getTeachSchemeList(
        @Field("stuId") stuId: String, @Field("lessonTypePropertyCode") lessonTypePropertyCode: String?,
        @Field("lessonTypeDirectionCode") lessonTypeDirectionCode: String?
    ): ApiResponse<ResultBean<List<SchemeBean>>>

    /** New questions in the student's courses and unread replies to him, since he last read them. */
    @POST("courseAsk/getNewAskNumber")
    @FormUrlEncoded
    suspend fun getNewAskNumber(@Field("stuId") stuId: String): ApiResponse<ResultBean<AskNumberBean>>
}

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
 * {code, message, data}.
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
    suspend fun addAsk(
        @Field("stuId") stuId: String, @Field("teachSchemeDetailId") teachSchemeDetailId: String,
        @Field("syscourseAskContent") content: String, @Field("syscourseAskPid") pid: String?
    ): ApiResponse<BaseBean>

    /** Answers under a question or answer: the id it answers and the answer's text. */
    @POST("courseAsk/addAnswer")
    @FormUrlEncoded
    suspend fun addAnswer(
        @Field("stuId") stuId: String, @Field("syscourseAskPid") pid: String,
        @Field("syscourseAskContent") content: String
    ): ApiResponse<BaseBean>

    /** Deletes a question or answer with everything under it (its nested-set range in its root). */
    @POST("courseAsk/deleteAsk")
    @FormUrlEncoded
    suspend fun deleteAsk(
        @Field("syscourseAskId") askId: String?, @Field("syscourseAskRoot") root: String?,
        @Field("syscourseAskLeft") left: Int, @Field("syscourseAskRight") right: Int
    ): ApiResponse<BaseBean>

    /** Marks the student's questions ("q") or replies ("a") as read now. */
    @POST("courseAsk/updateReadTime")
    @FormUrlEncoded
    suspend fun updateReadTime(@Field("stuId") stuId: String, @Field("readType") readType: String): ApiResponse<BaseBean>

    /** The answers under a question (its root id), paged. */
    @POST("courseAsk/getAnswerList")
    @FormUrlEncoded
    suspend fun getAnswerList(
        @Field("syscourseAskRoot") root: String, @Field("currPage") currPage: Int,
        @Field("pageSize") pageSize: Int
    ): ApiResponse<ResultBean<PageBean<SysCourseAskBean>>>

    /** Replies to the student's questions and answers, newest first, paged. */
    @POST("courseAsk/getNewReplyList")
    @FormUrlEncoded
    suspend fun getNewReplyList(
        @Field("stuId") stuId: String, @Field("currPage") currPage: Int, @Field("pageSize") pageSize: Int
    ): ApiResponse<ResultBean<PageBean<SysCourseAskBean>>>

    /**
     * Questions, paged: askType "all" or "mine", of one teaching scheme when it is given, matching
     * the keyword when it is given.
     */
    @POST("courseAsk/getAskList")
    @FormUrlEncoded
    suspend fun getAskList(
        @Field("stuId") stuId: String, @Field("askType") askType: String,
        @Field("syscourseId") syscourseId: String?, @Field("teachSchemeDetailId") teachSchemeDetailId: String?,
        @Field("keyword") keyword: String?, @Field("currPage") currPage: Int, @Field("pageSize") pageSize: Int
    ): ApiResponse<ResultBean<PageBean<SysCourseAskBean>>>

    /** One question or answer by id. */
    @POST("courseAsk/getAskById")
    @FormUrlEncoded
    suspend fun getAskById(@Field("syscourseAskId") askId: String): ApiResponse<ResultBean<SysCourseAskBean>>

    /** One answer by id. */
    @POST("courseAsk/getAnswerById")
    @FormUrlEncoded
    suspend fun getAnswerById(@Field("syscourseAskId") askId: String): ApiResponse<ResultBean<SysCourseAskBean>>

    /** Every question of a teaching scheme, unpaged. */
    @POST("courseAsk/getAllAsk")
    @FormUrlEncoded
    suspend fun getAllAsk(
        @Field("stuId") stuId: String, @Field("askType") askType: String,
        @Field("teachSchemeDetailId") teachSchemeDetailId: String
    ): ApiResponse<ResultBean<List<SysCourseAskBean>>>

    /** Changes the text of the student's own answer. */
    @POST("courseAsk/editAnswer")
    @FormUrlEncoded
    suspend fun editAnswer(
        @Field("syscourseAskId") askId: String, @Field("syscourseAskContent") content: String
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

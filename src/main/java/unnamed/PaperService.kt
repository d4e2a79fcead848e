package unnamed

import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.data.bean.PaperDetailBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The backend's paper service (homework, exams and tests), as PaperRepository calls it. */
interface PaperService {
    /** The home page's pending papers of the student. */
    @POST("studentPaper/getPaperIndexList")
    @FormUrlEncoded
    suspend fun getPaperIndexList(@Field("stuId") stuId: String): ApiResponse<ResultBean<PageBean<PaperBean>>>

    /** A paper's structure, counts and times before answering it. */
    @POST("studentPaper/getPaperStructure")
    @FormUrlEncoded
    suspend fun getPaperStructure(
        @Field("stuId") stuId: String,
        @Field("planId") planId: String,
        @Field("paperId") paperId: String,
        @Field("languageCode") languageCode: String,
        @Field("ansPlatform") ansPlatform: String,
        @Field("appVersion") appVersion: String,
        @Field("sysCourseId") sysCourseId: String?,
        @Field("queryQuesId") queryQuesId: String?,
        @Field("hideExampleQuesPid") hideExampleQuesPid: String?
    ): ApiResponse<ResultBean<PaperDetailBean>>

    /** One page of the student's papers; null or empty filters are left out. */
    @POST("studentPaper/getPaperList")
    @FormUrlEncoded
    suspend fun getPaperPage(
        @Field("stuId") stuId: String,
        @Field("currPage") currPage: Int,
        @Field("pageSize") pageSize: Int,
        @Field("examTypeCode") examTypeCode: String?,
        @Field("ansStateCode") ansStateCode: String?,
        @Field("planSourceType") planSourceType: String?,
        @Field("syscourseMenuId") syscourseMenuId: String?,
        @Field("teachSchemeDetailId") teachSchemeDetailId: String?,
        @Field("keyword") keyword: String?
    ): ApiResponse<ResultBean<PageBean<PaperBean>>>

    /** Hands in the answers of an answer sheet. */
    @POST("studentPaper/submitPaper")
    @FormUrlEncoded
    suspend fun submitPaper(
        @Field("stuId") stuId: String,
        @Field("appVersion") appVersion: String,
        @Field("planId") planId: String,
        @Field("paperId") paperId: String,
        @Field("ansId") ansId: String?,
        @Field("submitType") submitType: String?,
        @Field("ansPlatform") ansPlatform: String,
        @Field("ansContent") ansContent: String,
        @Field("cacheList") cacheList: String?
    ): ApiResponse<ResultBean<JsonElement>>

    /** Whether the answer sheet can still be answered. */
    @POST("studentPaper/checkPaperValid")
    @FormUrlEncoded
    suspend fun checkPaperValid(@Field("ansId") ansId: String): ApiResponse<ResultBean<JsonElement>>

    /** Saves the answer of one question. */
    @POST("studentPaper/saveAnswer")
    @FormUrlEncoded
    suspend fun saveAnswer(
        @Field("quesId") quesId: String,
        @Field("planId") planId: String,
        @Field("paperId") paperId: String,
        @Field("ansId") ansId: String,
        @Field("saveOptTime") saveOptTime: String,
        @Field("ansPlatform") ansPlatform: String,
        @Field("autoAttr") autoAttr: String,
        @Field("autoScore") autoScore: String,
        @Field("quesTypeCode") quesTypeCode: String,
        @Field("examTypeCode") examTypeCode: String,
        @Field("planAutoRead") planAutoRead: String,
        @Field("quesTypeAttr") quesTypeAttr: String,
        @Field("correctScore") correctScore: String,
        @Field("paperQuesId") paperQuesId: String,
        @Field("paperStruId") paperStruId: String,
        @Field("ansContent") ansContent: String,
        @Field("quesListenTimes") quesListenTimes: String,
        @Field("playTimes") playTimes: String
    ): ApiResponse<ResultBean<JsonElement>>

    /** Keeps a line of the answering log (entering, saving the time, submitting, leaving). */
    @POST("studentPaper/submitFeedback")
    @FormUrlEncoded
    suspend fun submitFeedback(
        @Field("stuId") stuId: String,
        @Field("planId") planId: String,
        @Field("paperId") paperId: String,
        @Field("ansId") ansId: String,
        @Field("logContent") logContent: String,
        @Field("deviceInfo") deviceInfo: String,
        @Field("logRemark") logRemark: String,
        @Field("inspectCounts") inspectCounts: String?,
        @Field("ruleExplain") ruleExplain: String?
    ): ApiResponse<ResultBean<JsonElement>>

    /** Records the time spent on an answer sheet so far (seconds). */
    @POST("studentPaper/updateExamTime")
    @FormUrlEncoded
    suspend fun reportPageRead(
        @Field("ansId") ansId: String,
        @Field("ansTimeExpend") ansTimeExpend: String,
        @Field("ansIp") ansIp: String,
        @Field("examTypeCode") examTypeCode: String
    ): ApiResponse<ResultBean<JsonElement>>
}

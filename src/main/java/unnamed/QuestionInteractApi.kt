package unnamed

import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.SchemeBean
import kotlinx.serialization.Serializable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The Q&A list's own calls next to the courseAsk calls of StudentApi: the teaching schemes a question
 * can be asked under, and the count of unread replies. Form POSTs answered with {code, message, data}.
 */
interface QuestionInteractApi {
    /** The student's teaching schemes, optionally of one lesson type property / direction. */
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

/** The counts of courseAsk/getNewAskNumber. */
@Serializable
data class AskNumberBean(val newAskNumber: Int = 0, val newAnswerNumber: Int = 0)

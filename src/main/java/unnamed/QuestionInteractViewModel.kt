package unnamed

import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.SchemeBean
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.data.bean.TRequestError
import kotlinx.serialization.Serializable

/**
 * The Q&A list (QuestionInteractFragment): questions by type ("all", "my_ques", "my_answer") and
 * teaching scheme, asking, deleting one's own, the read time and the count of new replies. The
 * course Q&A calls are StudentApiClient's, under the names this list's callers use.
 */
class QuestionInteractViewModel : BaseRepository() {
    private val client = StudentApiClient()

    suspend fun teachScheme(lessonTypePropertyCode: String?, lessonTypeDirectionCode: String?): List<SchemeBean> {
        val response = client.api.getTeachSchemeList(token.stuId, lessonTypePropertyCode, lessonTypeDirectionCode).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return response.data ?: listOf()
    }

    suspend fun addAsk(teachSchemeDetailId: String, content: String): Boolean = client.addAsk(teachSchemeDetailId, content)

    suspend fun deleteAsk(syscourseAskId: String?, syscourseAskRoot: String?, syscourseAskLeft: Int, syscourseAskRight: Int): Boolean =
        client.deleteAsk(syscourseAskLeft, syscourseAskRight, syscourseAskId, syscourseAskRoot)

    /** An empty first page is reported as -444, as StudentApiClient.getAskList does. */
    suspend fun questionInteracts(selectType: String, currPage: Int, pageSize: Int, teachSchemeDetailId: String?, keyword: String?): PageBean<SysCourseAskBean> =
        client.getAskList(selectType, currPage, pageSize, teachSchemeDetailId, keyword)

    /** Marks the student's questions ("q") or replies ("a") as read now. */
    suspend fun updateReadTime(readType: String): Boolean = client.updateReadTime(readType)

    suspend fun newAnswerCount(stuId: String): AskNumberBean {
        val response = client.api.getNewAskNumber(stuId).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return response.data ?: AskNumberBean()
    }
}

/** The counts of courseAsk/getNewAskNumber. */
@Serializable
data class AskNumberBean(val newAskNumber: Int = 0, val newAnswerNumber: Int = 0)

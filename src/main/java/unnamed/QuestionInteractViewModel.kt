package unnamed

import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.SchemeBean
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.data.bean.TRequestError

/**
 * The Q&A list (QuestionInteractFragment): questions by type ("all", "my_ques", "my_answer") and
 * teaching scheme, asking, deleting one's own, the read time and the count of new replies.
 */
class QuestionInteractViewModel : BaseRepository() {
    private val api = ServiceLocator.create(StudentApi::class.java)
    private val questionApi = ServiceLocator.create(QuestionInteractApi::class.java)

    suspend fun teachScheme(lessonTypePropertyCode: String?, lessonTypeDirectionCode: String?): List<SchemeBean> {
        val response = questionApi.getTeachSchemeList(token.stuId, lessonTypePropertyCode, lessonTypeDirectionCode).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return response.data ?: listOf()
    }

    suspend fun addAsk(teachSchemeDetailId: String, content: String): Boolean {
        val response = api.submitRecord(token.stuId, teachSchemeDetailId, content, null).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return true
    }

    suspend fun deleteAsk(syscourseAskId: String?, syscourseAskRoot: String?, syscourseAskLeft: Int, syscourseAskRight: Int): Boolean {
        val response = api.submitScore(syscourseAskId, syscourseAskRoot, syscourseAskLeft, syscourseAskRight).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return true
    }

    /** An empty first page is reported as -444, as StudentApiClient.fetchPageList does. */
    suspend fun questionInteracts(selectType: String, currPage: Int, pageSize: Int, teachSchemeDetailId: String?, keyword: String?): PageBean<SysCourseAskBean> {
        val response = api.fetchPageList(token.stuId, selectType, null, teachSchemeDetailId, keyword, currPage, pageSize).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        if (response.data?.list.isNullOrEmpty() && currPage == 1) throw TRequestError(-444, "")
        return response.data!!
    }

    /** Marks the student's questions ("q") or replies ("a") as read now. */
    suspend fun deleteItem(readType: String): Boolean {
        val response = api.deleteItem(token.stuId, readType).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return true
    }

    suspend fun newAnswerCount(stuId: String): AskNumberBean {
        val response = questionApi.getNewAskNumber(stuId).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return response.data ?: AskNumberBean()
    }
}

/*
 * Wraps the student question and answer endpoints as suspend calls. Each method calls api, asserts
 * that the response body is non-null, and turns any code other than 200 into TRequestError
 * carrying the server's code and message. Mutating calls then return true, and reads return data,
 * which is also asserted non-null. Several calls take the student id from UserSession.token.
 */
package unnamed

import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.data.bean.TRequestError

/**
 * 学生相关接口的网络层封装。
 */
class StudentApiClient : BaseRepository() {
    /**
     * Created once when the client is constructed and shared by every method.
     */
    val api = ServiceLocator.create(StudentApi::class.java)

    suspend fun addAsk(teachSchemeDetailId: String, content: String): Boolean {
        val stuId = UserSession.token.stuId
        // A null body throws NullPointerException before the code check; the fourth api argument
        // is always null here.
        val response = api.addAsk(stuId, teachSchemeDetailId, content, null).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return true
    }

    suspend fun addAnswer(pid: String, content: String): Boolean {
        val stuId = UserSession.token.stuId
        val response = api.addAnswer(stuId, pid, content).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return true
    }

    /**
     * Arguments go to the api in the order askId, root, left, right, which differs from this
     * method's order.
     */
    suspend fun deleteAsk(left: Int, right: Int, askId: String?, root: String?): Boolean {
        // Unlike the calls that add asks and answers, this call sends no student id.
        val response = api.deleteAsk(askId, root, left, right).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return true
    }

    suspend fun updateReadTime(readType: String): Boolean {
        val stuId = UserSession.token.stuId
        val response = api.updateReadTime(stuId, readType).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return true
    }

    suspend fun getAnswerList(root: String, pageIndex: Int, pageSize: Int): PageBean<SysCourseAskBean> {
        val response = api.getAnswerList(root, pageIndex, pageSize).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        // A 200 response without data throws NullPointerException rather than TRequestError.
        return response.data!!
    }

    suspend fun getNewReplyList(currPage: Int, pageSize: Int): PageBean<SysCourseAskBean> {
        val stuId = UserSession.token.stuId
        val response = api.getNewReplyList(stuId, currPage, pageSize).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return response.data!!
    }

    suspend fun getAskList(
        askType: String,
        page: Int,
        pageSize: Int,
        teachSchemeDetailId: String? = null,
        keyword: String? = null
    ): PageBean<SysCourseAskBean> {
        val stuId = UserSession.token.stuId
        // Omitted teachSchemeDetailId and keyword go to the api as null, as does the third
        // argument.
        val response = api.getAskList(stuId, askType, null, teachSchemeDetailId, keyword, page, pageSize).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        // 首页没有数据时以 -444 通知调用方
        if (response.data?.list.isNullOrEmpty() && page == 1) throw TRequestError(-444, "")
        // On later pages an empty list is returned as is, so page 2 with no items comes back
        // without an error; null data still throws here.
        return response.data!!
    }

    suspend fun getAskById(askId: String): SysCourseAskBean {
        val response = api.getAskById(askId).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return response.data!!
    }

    suspend fun getAnswerById(askId: String): SysCourseAskBean {
        val response = api.getAnswerById(askId).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return response.data!!
    }

    suspend fun getAllAsk(askType: String, teachSchemeDetailId: String): List<SysCourseAskBean> {
        val stuId = UserSession.token.stuId
        val response = api.getAllAsk(stuId, askType, teachSchemeDetailId).body()
        // Only this method treats a null body as an empty list instead of throwing.
        if (response == null) return arrayListOf()
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return response.data!!
    }

    suspend fun editAnswer(askId: String, content: String): Boolean {
        // Like deleteAsk and the reads by id, this edit sends no student id.
        val response = api.editAnswer(askId, content).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return true
    }
}

package unnamed

import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean
import com.dratetia.studentmobilesim.data.bean.TRequestError

/**
 * 学生相关接口的网络层封装。
 */
class StudentApiClient : BaseRepository() {
    val api = ServiceLocator.create(StudentApi::class.java)

    /**
     * Returns true on success and never false. A code other than 200 throws TRequestError, and a
     * missing body throws NullPointerException.
     */
    suspend fun submitRecord(id: String, content: String): Boolean {
        // The student id is read from the session token on every call, not cached.
        val stuId = UserSession.token.stuId
        val response = api.submitRecord(stuId, id, content, null).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return true
    }

    suspend fun submitFeedback(id: String, content: String): Boolean {
        val stuId = UserSession.token.stuId
        val response = api.submitFeedback(stuId, id, content).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return true
    }

    /**
     * Arguments go to the api in the order voiceId, remark, pron, fluency, which differs from this
     * method's order.
     */
    suspend fun submitScore(pron: Int, fluency: Int, voiceId: String?, remark: String?): Boolean {
        val response = api.submitScore(voiceId, remark, pron, fluency).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return true
    }

    suspend fun deleteItem(id: String): Boolean {
        val stuId = UserSession.token.stuId
        val response = api.deleteItem(stuId, id).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return true
    }

    suspend fun fetchList(voiceId: String, pageIndex: Int, pageSize: Int): PageBean<SysCourseAskBean> {
        val response = api.fetchList(voiceId, pageIndex, pageSize).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return response.data!!
    }

    suspend fun fetchDetail(voiceId: Int, recordId: Int): PageBean<SysCourseAskBean> {
        val stuId = UserSession.token.stuId
        val response = api.fetchDetail(stuId, voiceId, recordId).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return response.data!!
    }

    suspend fun fetchPageList(
        teacherId: String,
        page: Int,
        pageSize: Int,
        classId: String? = null,
        keyword: String? = null
    ): PageBean<SysCourseAskBean> {
        val stuId = UserSession.token.stuId
        // Null fills the third slot, and page and pageSize are passed last.
        val response = api.fetchPageList(stuId, teacherId, null, classId, keyword, page, pageSize).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        // 首页没有数据时以 -444 通知调用方
        if (response.data?.list.isNullOrEmpty() && page == 1) throw TRequestError(-444, "")
        // On a later page an empty list is returned as is, but a missing data object throws
        // NullPointerException.
        return response.data!!
    }

    suspend fun fetchDetailById(recordId: String): SysCourseAskBean {
        val response = api.fetchDetailById(recordId).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return response.data!!
    }

    suspend fun fetchItem(voiceId: String): SysCourseAskBean {
        val response = api.fetchItem(voiceId).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return response.data!!
    }

    suspend fun fetchAll(teacherId: String, classId: String): List<SysCourseAskBean> {
        val stuId = UserSession.token.stuId
        val response = api.fetchAll(stuId, teacherId, classId).body()
        // A missing body yields an empty list here instead of throwing. A non-200 code still
        // throws.
        if (response == null) return arrayListOf()
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return response.data!!
    }

    suspend fun submitRequest(voiceId: String, remark: String): Boolean {
        val response = api.submitRequest(voiceId, remark).body()!!
        if (response.code != 200) throw TRequestError(response.code, response.message)
        return true
    }
}

/*
 * Wraps the paper service for listing, paging, fetching structure, submitting answers and
 * feedback, and reporting reading time. Most methods read the student id from the UserSession
 * token, call the service, unwrap the response body with a non-null assertion and compare its code
 * with 200. On any other code the methods differ: some throw TRequestError with the server's code
 * and message, getPaperIndexList and getPaperPage return null, and isPaperValid returns false. The
 * companion builds a detail-page URL from the same identifiers instead of calling the service.
 */
package unnamed

import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.data.bean.PaperDetailBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.TRequestError
import com.dratetia.studentmobilesim.utils.IdGenerator
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.Locale

class PaperRepository : BaseRepository() {

    /**
     * The service is created once per repository instance and shared by every method below.
     */
    private val api: PaperService = ServiceLocator.create(PaperService::class.java)

    // region Paper list (index)

    suspend fun getPaperIndexList(planId: String): PageBean<PaperBean>? {
        // A null body falls to the else branch and yields null rather than throwing.
        val result = api.getPaperIndexList(planId).body()
        // With more than one item, the items are numbered from 1 and the last one gets -1
        return if (result != null && result.code == 200) {
            // Once the code is 200, data is asserted non-null; a list of one item or none keeps
            // its indexes untouched.
            if (result.data!!.list.size > 1) {
                var i = 1
                // For three items the loop sets 1, 2, then 3, which equals the size and is
                // replaced by -1, giving 1, 2, -1.
                result.data?.list?.forEach { item ->
                    item.index = i
                    if (item.index == result.data!!.list.size) {
                        item.index = -1
                    }
                    i++
                }
            }
            result.data
        } else {
            null
        }
    }

    // endregion

    // region Paper content

    suspend fun getPaperStructure(
        planId: String,
        paperId: String
    ): PaperDetailBean {
        // UserSession must already hold a token, since stuId is read from it without a check.
        val stuId = UserSession.getToken().stuId
        // The language comes from the device locale, unlike buildPaperDetailUrl, which reads the
        // stored "LanguageType" value.
        val langCode = Locale.getDefault().language

        // A missing body throws NullPointerException from the assertion before the code is
        // checked.
        val response = api.getPaperStructure(
            stuId, planId, paperId, langCode,
            "android", "2.6.1", null, null, null
        ).body()!!
        if (response.code != 200) {
            throw TRequestError(response.code, response.message)
        }
        return response.data!!
    }

    suspend fun loadPage(
        pageIndex: Int,
        pageSize: Int,
        examTypeCode: String,
        teachSchemeDetailId: String,
        ansStateCode: String?,
        planSourceType: String?,
        syscourseMenuId: String?,
        keyword: String?
    ): PageBean<PaperBean> {
        val stuId = UserSession.getToken().stuId
        // ansStateCode, planSourceType, syscourseMenuId and keyword are forwarded as given,
        // including null.
        val response = api.getPaperPage(
            stuId, pageIndex, pageSize, examTypeCode, ansStateCode,
            planSourceType, syscourseMenuId, teachSchemeDetailId, keyword
        ).body()!!
        // The code check comes first, so a failing page 1 throws with the server's code, not -444.
        if (response.code != 200) {
            throw TRequestError(response.code, response.message)
        }
        // An empty first page is reported as error -444
        if (response.data?.list.isNullOrEmpty() && pageIndex == 1) {
            throw TRequestError(-444, "")
        }
        // Past page 1 an empty list is returned normally, while a null data still fails the
        // assertion.
        return response.data!!
    }

    suspend fun getPaperPage(
        pageNo: Int,
        pageSize: Int,
        examTypeCode: String,
        teachSchemeDetailId: String
    ): PageBean<PaperBean>? {
        val stuId = UserSession.getToken().stuId
        val response = api.getPaperPage(stuId, pageNo, pageSize, examTypeCode, null, null, null, teachSchemeDetailId, null).body()!!
        // Unlike loadPage, a non-200 code returns null and an empty first page is returned as is.
        return if (response.code != 200) null else response.data
    }

    // endregion

    // region Paper state / homework & test

    suspend fun checkHomeworkAndTest(teachSchemeDetailId: String, syscourseMenuId: String): Array<Boolean> {
        // Index 0 marks homework and index 1 marks test; each stays false unless its query returns
        // code 200 with at least one item.
        val result = arrayOf(false, false)
        val stuId = UserSession.getToken().stuId
        // A page of size 1 is enough to tell whether any homework exists; the answer-state filter
        // is sent as an empty string.
        val homeworkResp = api.getPaperPage(stuId, 1, 1, "homework", "", "syscourse", syscourseMenuId, teachSchemeDetailId, null).body()!!
        if (homeworkResp.code == 200) {
            homeworkResp.data?.list?.let {
                if (it.isNotEmpty()) result[0] = true
            }
        }
        // The two requests run one after the other, and a non-200 homework reply does not stop the
        // test request.
        val testResp = api.getPaperPage(stuId, 1, 1, "test", "", "syscourse", syscourseMenuId, teachSchemeDetailId, null).body()!!
        if (testResp.code == 200) {
            testResp.data?.list?.let {
                if (it.isNotEmpty()) result[1] = true
            }
        }
        return result
    }

    // endregion

    // region Submit & answer

    suspend fun submitPaper(
        planId: String,
        paperId: String,
        ansId: String?,
        submitType: String?,
        ansContent: String,
        cacheList: String?
    ): Boolean {
        val stuId = UserSession.getToken().stuId
        val response = api.submitPaper(
            stuId, "2.6.1", planId, paperId, ansId, submitType,
            "android", ansContent, cacheList
        ).body()!!
        // A non-200 reply throws, so the method only ever returns true.
        if (response.code != 200) {
            throw TRequestError(response.code, response.message)
        }
        return true
    }

    suspend fun isPaperValid(paperId: String): Boolean {
        // Only the reply code is checked; its data is ignored.
        return api.checkPaperValid(paperId).body()!!.code == 200
    }

    suspend fun parseAnswerParams(answerJson: String): ResultBean<JsonElement> {
        // The text must be a JSON object and each field read must be a primitive, or jsonPrimitive
        // throws; a missing key becomes an empty string, so {"quesId":"7"} sends "7" and blanks
        // for the other seventeen. The reply is returned without checking its code.
        val map = Json.parseToJsonElement(answerJson).jsonObject
        return api.saveAnswer(
            map["quesId"]?.jsonPrimitive?.content ?: "",
            map["planId"]?.jsonPrimitive?.content ?: "",
            map["paperId"]?.jsonPrimitive?.content ?: "",
            map["ansId"]?.jsonPrimitive?.content ?: "",
            map["saveOptTime"]?.jsonPrimitive?.content ?: "",
            map["ansPlatform"]?.jsonPrimitive?.content ?: "",
            map["autoAttr"]?.jsonPrimitive?.content ?: "",
            map["autoScore"]?.jsonPrimitive?.content ?: "",
            map["quesTypeCode"]?.jsonPrimitive?.content ?: "",
            map["examTypeCode"]?.jsonPrimitive?.content ?: "",
            map["planAutoRead"]?.jsonPrimitive?.content ?: "",
            map["quesTypeAttr"]?.jsonPrimitive?.content ?: "",
            map["correctScore"]?.jsonPrimitive?.content ?: "",
            map["paperQuesId"]?.jsonPrimitive?.content ?: "",
            map["paperStruId"]?.jsonPrimitive?.content ?: "",
            map["ansContent"]?.jsonPrimitive?.content ?: "",
            map["quesListenTimes"]?.jsonPrimitive?.content ?: "",
            map["playTimes"]?.jsonPrimitive?.content ?: ""
        ).body()!!
    }

    suspend fun submitFeedback(
        planId: String,
        paperId: String,
        remark: String,
        inspectCounts: String,
        ruleExplain: String
    ): Any {
        val stuId = UserSession.getToken().stuId
        // With remark "保存时长", inspectCounts "1200" and ruleExplain "4200(2700)" this gives
        // "保存时长: 1200/4200(2700)".
        val feedbackContent = "$remark: $inspectCounts/$ruleExplain"
        val deviceInfo = String.format("Android 2.6.1(159) - %s", IdGenerator.getAndroidId())
        val response = api.submitFeedback(stuId, planId, paperId, "", feedbackContent, deviceInfo, "", null, null).body()!!
        if (response.code != 200) {
            throw TRequestError(response.code, response.message)
        }
        // On success the data is asserted non-null, so a 200 reply without data throws.
        return response.data!!
    }

    // endregion

    suspend fun reportPageRead(ansId: String, ansTimeExpend: Int, examTypeCode: String) {
        // The elapsed seconds go to the server as text, so 3 is sent as "3".
        val response = api.reportPageRead(ansId, ansTimeExpend.toString(), "", examTypeCode).body()!!
        // Nothing is returned, so success is signalled only by the absence of an exception.
        if (response.code != 200) {
            throw TRequestError(response.code, response.message)
        }
    }

    companion object {
        fun buildPaperDetailUrl(
            planId: String, paperId: String, examTypeCode: String,
            sysCourseId: String?, queryQuesId: String?, hideExampleQuesPid: String?,
            flag: String?
        ): String {
            val params = hashMapOf<String, String>()
            params["stuId"] = UserSession.getToken().stuId
            params["paperId"] = paperId
            params["planId"] = planId
            params["ansPlatform"] = "android"
            params["examTypeCode"] = examTypeCode
            params["appVersion"] = "2.6.1"
            // flag defaults to "0" and queryQuesId and hideExampleQuesPid default to empty
            // strings, while sysCourseId is left out of the map entirely when null.
            params["flag"] = flag ?: "0"
            params["languageCode"] = MmkvStore.getString("LanguageType", "")
            params["queryQuesId"] = queryQuesId ?: ""
            params["hideExampleQuesPid"] = hideExampleQuesPid ?: ""
            if (sysCourseId != null) {
                params["sysCourseId"] = sysCourseId
            }
            // The map is handed to HttpClient.buildUrl together with the base URL plus the page
            // path; a HashMap gives no fixed key order.
            return HttpClient.buildUrl(
                ServiceLocator.baseUrl + "studentPaper/getPaperDetailPages",
                params
            )
        }
    }
}

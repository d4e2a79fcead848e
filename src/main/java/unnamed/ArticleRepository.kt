/*
 * Loads article data for the student app. The companion builds a full article URL with query
 * parameters for language, time zone and access token, while fetchArticles asks the student API
 * for one page of articles. Both read the language from MMKV under "LanguageType", falling back to
 * "zh". Both also read the current token from UserSession, so a session must exist before either
 * is called.
 */
package unnamed

import com.dratetia.studentmobilesim.data.bean.NewsNoticeBean
import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.ResultBean

import java.util.HashMap
import java.util.TimeZone

class ArticleRepository : BaseRepository() {
    val studentApi = ServiceLocator.create(StudentApi::class.java)

    companion object {
        fun buildArticleUrl(articleId: String): String = HttpClient.buildUrl(ServiceLocator.baseUrl + "article/getArticleById", buildArticleParams(articleId))

        private fun buildArticleParams(articleId: String): Map<String, String> = HashMap<String, String>().apply {
            put("id", articleId)
            put("searchword", "")

            val lan: String = MmkvStore.getString("LanguageType", "zh")
            put("lanCode", lan)

            // rawOffset is the zone's standard offset in milliseconds and excludes daylight
            // saving, so UTC+8 is sent as "28800000".
            val tz = TimeZone.getDefault().rawOffset.toString()
            put("localTimeZone", tz)

            val token: String = UserSession.getToken().accessToken
            put("tokenCode", token)
        }
    }

    suspend fun fetchArticles(currPage: Int, size: Int = 15, type: String, typeCode: String? = null, keyword: String? = null): ResultBean<PageBean<NewsNoticeBean>> {
        val lan: String = MmkvStore.getString("LanguageType", "zh")
        var schoolId = UserSession.getToken().schoolId
        // A missing school id is sent as an empty string rather than null.
        if (schoolId == null) {
            schoolId = ""
        }
        return studentApi.getArticleList(lan, "student", schoolId, type, keyword, typeCode, currPage, size).body as ResultBean<PageBean<NewsNoticeBean>>
    }
}

package unnamed

import com.dratetia.studentmobilesim.data.bean.NewsNoticeBean
import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.ResultBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface StudentApi {
    /**
     * One page of the school's articles of a type ("new" or "notice"; "" for both), optionally
     * narrowed by a search word and a source ("1" system, "0" school).
     */
    @POST("article/getArticleList")
    @FormUrlEncoded
    suspend fun getArticleList(@Field("lanCode") lanCode: String, @Field("auth") auth: String, @Field("schoolId") schoolId: String, @Field("type") type: String, @Field("searchword") searchword: String?, @Field("source") source: String?, @Field("currPage") currPage: Int, @Field("pageSize") pageSize: Int): ApiResponse<ResultBean<PageBean<NewsNoticeBean>>>
}

package unnamed

import com.dratetia.studentmobilesim.data.bean.ResultBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** 资源详情（课堂里老师打开的音视频资源的各清晰度地址），由 CourseRequestHelper 调用。 */
interface PageRequestApi {

    /** code 200 带 CourseDetailInfo；7082 表示资源还没有转码好的地址 */
    @POST("res/resDetail")
    @FormUrlEncoded
    suspend fun fetch(@Field("resId") resId: String): ApiResponse<ResultBean<CourseDetailInfo>>
}

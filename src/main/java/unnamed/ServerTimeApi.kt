package unnamed

import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.ServerDateBean
import retrofit2.http.POST

interface ServerTimeApi {
    @POST("time/serverTime")
    suspend fun fetchServerTime(): ApiResponse<ResultBean<ServerDateBean>>
}

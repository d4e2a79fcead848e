package unnamed

import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.STSBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * STS credentials for uploads (OssUploader) and the saving of an uploaded avatar.
 */
interface StsApi {
    /** Temporary credentials, bucket and endpoint of the upload target of the given product ("OSS"). */
    @POST("sts/fetchSts")
    @FormUrlEncoded
    suspend fun fetchSts(@Field("product") tangProduct: String): ApiResponse<ResultBean<STSBean>>

    /** Makes the uploaded object at objectKey the student's avatar. */
    @POST("student/verifyStudent")
    @FormUrlEncoded
    suspend fun verifyStudent(@Field("stuId") stuId: String, @Field("objectKey") objectKey: String): ApiResponse<BaseBean>
}

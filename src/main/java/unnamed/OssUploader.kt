package unnamed

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.STSBean
import com.dratetia.studentmobilesim.data.bean.TRequestError
import java.io.File
import java.util.HashMap
import java.util.UUID

class OssUploader : BaseRepository() {
    @JvmField
    val stsApi: StsApi = ServiceLocator.create(StsApi::class.java)
    @JvmField
    val progressListener = BindingUtils(7)
    @JvmField
    val resultCallback = TabIndicatorHelper(19)
    //上传文件
    suspend fun uploadFile(filePath: String,tangType:String,callback: Callback): OSSAsyncTask<PutObjectResult>?{
        val conf = ClientConfiguration()
        // Both timeouts are in milliseconds, so 60 * 1000 is 60 seconds.
        conf.connectionTimeout = 60 * 1000 // 连接超时
        conf.socketTimeout = 60 * 1000// socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数

        val cc = CredentialProvider(callback)

        // A failed token request throws TRequestError, so no client is built.
        val result = fetchStsData()
        val stsBean = result as STSBean
        val oss = OSSClient(
            AppContext.getApplication(),
            stsBean.endpoint,
            cc,
            conf
        )
        //如果文件路径为空
        if (StringUtils.isEmptyText(filePath)){
            Logger2.reportError("文件路径不能为空")
            return null
        }

        val file = File(filePath)//真实文件名

        val extensionSuffix = StringUtils.extensionOf(file.name,"")//后缀名
        var suffix = ""
        // With no extension the key has no dot, for example
        // "42/android/student/photo/<millis>_ab12cd34".
        if (extensionSuffix.isNotEmpty()){
            suffix = ".$extensionSuffix"
        }
        val tangId = UserSession.getToken().stuId
        val tangTime = System.currentTimeMillis()
        val uuid = UUID.randomUUID().toString()
        // The 8 UUID characters keep keys distinct when two uploads share a millisecond.
        val tangUUID = uuid.substring(0,8)
        val urlFilePath = "$tangId/android/student/${tangType}/${tangTime}_${tangUUID}${suffix}"//阿里云保存的文件路径

        val put = PutObjectRequest(stsBean.bucketName,urlFilePath,filePath)
        //上传回调
        put.progressCallback = progressListener

        //异步回调参数

        put.callbackParam = HashMap()
        put.callbackParam["tangType"]=tangType

        // The upload is asynchronous. Progress and the result arrive through the listener fields,
        // not through this return value.
        val task = oss.asyncPutObject(put,resultCallback)
        return task
    }
    suspend fun verifyStudent(tangPath:String):Boolean{
        val tangId = UserSession.getToken().stuId
        val result = stsApi.verifyStudent(tangId,tangPath)
        val resultBean = result.data as BaseBean
        // This never returns false. Any code other than 200 throws TRequestError.
        if (resultBean.code == 200) {
            return true
        }else {
            throw TRequestError(
                errCode = resultBean.code,
                errMsg = resultBean.message
            )
        }
    }

    //查询STS令牌
    suspend fun fetchStsData():Any{

        val result = stsApi.fetchSts(tangProduct = "OSS")

        val resultBean = result.data as ResultBean
        if (resultBean.code == 200){//令牌获取成功
            // A code of 200 with null data throws NullPointerException.
            return resultBean.data!!
        }else{
            throw TRequestError(
                errCode = resultBean.code,
                errMsg = resultBean.message
            )
        }
    }

}

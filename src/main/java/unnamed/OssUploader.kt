/*
 * Uploads a local file to an object storage bucket through the OSS Android SDK and reports
 * progress and outcome to the rest of the app. uploadFile first calls fetchStsData to get STS
 * data, which supplies the endpoint and bucket name. It then builds a client around a
 * CredentialProvider that wraps the caller's callback and starts an asynchronous put under a
 * generated object key. The shared progressListener posts percentages through AppContext, while
 * the shared resultCallback turns completion into EventBus MessageEvents chosen by the request's
 * "tangType" callback parameter. verifyStudent and fetchStsData both unwrap the response body and
 * throw TRequestError when the code is not 200.
 */
package unnamed

import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.STSBean
import com.dratetia.studentmobilesim.data.bean.TRequestError
import com.dratetia.studentmobilesim.utils.Constant
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.HashMap
import java.util.UUID

class OssUploader : BaseRepository() {
    @JvmField
    val stsApi: StsApi = ServiceLocator.create(StsApi::class.java)
    /**
     * Shared by every request this class starts. currentSize * 100 / totalSize is Long integer
     * division, so 512 of 2048 bytes posts "25", and a totalSize of zero or less posts nothing
     * rather than dividing by zero.
     */
    @JvmField
    val progressListener = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
        // Posts the percentage sent so far; the screens show it in their upload dialog.
        if (totalSize > 0) AppContext.getInstance().postMessage((currentSize * 100 / totalSize).toString(), Constant.UPDATEPROGRESS)
    }
    @JvmField
    val resultCallback = object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        // Success events carry the request, failure events the upload path; only the tangTypes
        // File, Audio and Avatar post anything.
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
            // A null request, a null callbackParam or any other tangType reaches the else branch
            // and returns without posting.
            val type = when (request?.callbackParam?.get("tangType")) {
                "File" -> Constant.UPDATE_FILE_SUCCESS
                "Audio" -> Constant.UPDATE_AUDIO_SUCCESS
                "Avatar" -> Constant.UPDATE_AVATAR_SUCCESS
                else -> return
            }
            EventBus.getDefault().post(MessageEvent(type, request))
        }

        override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
            // A null request or upload path returns before posting; the exceptions are not
            // forwarded, so subscribers only receive the path of the file that failed.
            val uploadFilePath = request?.uploadFilePath ?: return
            val type = when (request.callbackParam?.get("tangType")) {
                "File" -> Constant.UPDATE_FILE_FAIL
                "Audio" -> Constant.UPDATE_AUDIO_FAIL
                "Avatar" -> Constant.UPDATE_AVATAR_FAIL
                else -> return
            }
            EventBus.getDefault().post(MessageEvent(type, uploadFilePath))
        }
    }
    //上传文件
    suspend fun uploadFile(filePath: String,tangType:String,callback: () -> STSBean): OSSAsyncTask<PutObjectResult>?{
        // A new configuration and client are built on each call, so every upload gets its own
        // OSSClient with these limits.
        val conf = ClientConfiguration()
        conf.connectionTimeout = 60 * 1000 // 连接超时
        conf.socketTimeout = 60 * 1000// socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数

        val cc = CredentialProvider(callback)

        // A non-200 code makes fetchStsData throw TRequestError, so no client is built and nothing
        // is uploaded.
        val result = fetchStsData()
        val stsBean = result as STSBean
        val oss = OSSClient(
            AppContext.getInstance(),
            stsBean.endpoint,
            cc,
            conf
        )
        //如果文件路径为空
        if (filePath.isEmpty()){
            // Returns null without starting a task, so neither callback fires and no event is
            // posted for this call.
            Log.e("OssUploader", "文件路径不能为空")
            return null
        }

        val file = File(filePath)//真实文件名

        // With an empty default, a name without a dot gives "": "a.tar.gz" yields "gz" and suffix
        // ".gz", while "README" keeps the suffix empty.
        val extensionSuffix = file.name.substringAfterLast('.', "")//后缀名
        var suffix = ""
        if (extensionSuffix.isNotEmpty()){
            suffix = ".$extensionSuffix"
        }
        val tangId = UserSession.getToken().stuId
        val tangTime = System.currentTimeMillis()
        val uuid = UUID.randomUUID().toString()
        val tangUUID = uuid.substring(0,8)
        // For stuId 42, tangType "Audio", time t, UUID prefix "1a2b3c4d" and file "rec.m4a", the
        // key is "42/android/student/Audio/t_1a2b3c4d.m4a".
        val urlFilePath = "$tangId/android/student/${tangType}/${tangTime}_${tangUUID}${suffix}"//阿里云保存的文件路径

        val put = PutObjectRequest(stsBean.bucketName,urlFilePath,filePath)
        //上传回调
        put.progressCallback = progressListener

        //异步回调参数

        put.callbackParam = HashMap()
        // Stored on the request so that both resultCallback branches can read it back to pick the
        // event type.
        put.callbackParam["tangType"]=tangType

        // Returns without waiting for the upload; the outcome arrives only through resultCallback.
        val task = oss.asyncPutObject(put,resultCallback)
        return task
    }
    /**
     * Returns true only for code 200 and throws otherwise, so it never returns false; a missing
     * body throws through the !! on data.
     */
    suspend fun verifyStudent(tangPath:String):Boolean{
        val tangId = UserSession.getToken().stuId
        val result = stsApi.verifyStudent(tangId,tangPath)
        val resultBean = result.data!!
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
    suspend fun fetchStsData():STSBean{

        val result = stsApi.fetchSts(tangProduct = "OSS")

        val resultBean = result.data!!
        // Code 200 returns the inner data, where a null payload still throws through !!; any other
        // code becomes a TRequestError carrying the server's code and message.
        if (resultBean.code == 200){//令牌获取成功
            return resultBean.data!!
        }else{
            throw TRequestError(
                errCode = resultBean.code,
                errMsg = resultBean.message
            )
        }
    }

}

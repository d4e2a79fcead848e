/*
 * Uploads local files to Alibaba Cloud OSS with temporary STS credentials. Each upload method
 * builds a credential provider that calls getOssAuthoBean whenever the SDK wants a token. The
 * passed ossBean supplies only the endpoint and the bucket. asyncResumableUpload starts a
 * background put and reports through callbacks, while resumableUpload blocks and returns or
 * throws.
 */
package com.dratetia.studentmobilesim.utils.oss

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.google.gson.Gson
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.mine.personal.STSBean
import com.dratetia.studentmobilesim.utils.AppUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

object OssService {
    /**
     * Each asyncResumableUpload call replaces this client, and resumableUpload uses its own local
     * client instead.
     */
    var mOss:OSS?=null

    fun getOssAuthoBean():STSBean?{
        var result = HttpHelper.doSTSAuthorize()
        // A null response is parsed as an empty string, and any parse exception also yields null.
        result=result ?:""
        try {
            val bean = Gson().fromJson(result,STSBean::class.java)
            // Only a bean whose success field is exactly "yes" is returned.
            if (bean!=null&&bean.success=="yes")
                return bean
            else
                return null
        }catch (e:Exception){
            return null
        }
    }

    /**
     * OSS异步上传文件
     */
    fun asyncResumableUpload(folder:String, ossBean:STSBean.Content, path:String, proCallBack:OSSProgressCallback<PutObjectRequest>, reqCallBack:OSSCompletedCallback<PutObjectRequest,PutObjectResult>):OSSAsyncTask<PutObjectResult>?{
        val conf = ClientConfiguration()
        conf.connectionTimeout = 60 * 1000
        conf.socketTimeout = 60 * 1000
        conf.maxConcurrentRequest = 5
        // The timeouts are 60000 ms, and there are two error retries here against five in
        // resumableUpload.
        conf.maxErrorRetry = 2
        /*将sts服务器返回的数据填入*/
        val credentialProvider = object : OSSFederationCredentialProvider(){
            override fun getFederationToken(): OSSFederationToken? {
                val result = getOssAuthoBean()
                val federationToken=result?.content
                return if (federationToken!=null){
                    OSSFederationToken(federationToken.AccessKeyId,federationToken.AccessKeySecret,federationToken.SecurityToken,federationToken.Expiration)
                }else{
                    null
                }
            }
        }
        mOss = OSSClient(BaseApplication.instance,ossBean.getFastEndPoint(),credentialProvider,conf)
        //获取名称、扩展名
        val name = File(path).name
        var suff = ""
        val ind = name.lastIndexOf(".")
        if (ind>=0&&ind<name.length){
            // The extension keeps its dot and comes after the last one, so "a.tar.gz" gives ".gz"
            // and a name with no dot gives "".
            suff = name.substring(ind, name.length)
        }
        //指定文件名称，用前缀+日期+当前时间戳+扩展名
        val filename = folder+
                SimpleDateFormat("yyyyMMdd").format(Date())+Date().time+
                suff
        // 创建上传请求
        val put = PutObjectRequest(ossBean.getFastBucketName(), filename, path)
        // Progress goes to proCallBack, and success or failure goes to reqCallBack.
        put.progressCallback=proCallBack
        return mOss?.asyncPutObject(put,reqCallBack)
    }

    /**
     * The upload blocks the calling thread and reports failure by throwing ClientException or
     * ServiceException rather than through callbacks.
     */
    @Throws(ClientException::class, ServiceException::class)
    fun resumableUpload(ossBean: STSBean.Content, path: String):ResumableUploadResult{
        val conf = ClientConfiguration()
        conf.connectionTimeout = 60 * 1000
        conf.socketTimeout = 60 * 1000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 5
        /*将sts服务器返回的数据填入*/
        val credentialProvider = object : OSSFederationCredentialProvider(){
            override fun getFederationToken(): OSSFederationToken? {
                val result = OssService.getOssAuthoBean()
                val federationToken=result?.content
                return if (federationToken!=null){
                    OSSFederationToken(federationToken.AccessKeyId,federationToken.AccessKeySecret,federationToken.SecurityToken,federationToken.Expiration)
                }else{
                    null
                }
            }
        }
        val oss = OSSClient(BaseApplication.instance,ossBean.getFastEndPoint(),credentialProvider,conf)
        //获取名称、扩展名

        val name = File(path).name
        var suff = ""
        val ind = name.lastIndexOf(".")
        if (ind>=0&&ind<name.length){
            suff = name.substring(ind, name.length)
        }
        //指定文件名称，用学生id+固定目录+当前时间戳+扩展名
        val filename = BaseApplication.instance.getAccountBean().stuId+"/tangdou/headphoto/"+
                Date().time.toString()+suff
        // 创建断点上传请求
        val put = ResumableUploadRequest(ossBean.getFastBucketName(), filename, path)
        AppUtils.outputLog2(filename)

        return oss.resumableUpload(put)
    }
}

/*
 * Wraps one OkHttpClient for synchronous POST calls, which subclasses make through three protected
 * helpers. Each helper appends "?time=" plus a random number to the URL, logs the URL and
 * parameters, and runs the call on the calling thread. It returns the body text only for a
 * successful status and null otherwise, while network errors surface as IOException. The two form
 * helpers attach a CacheControl built once in init, and the multipart upload sends none.
 * postJsonString sends the whole JSON as one paramsJson field, whereas postJsonString2 sends one
 * form field per key of a JSONObject.
 */
package com.dratetia.studentmobilesim.data.network

import com.dratetia.studentmobilesim.utils.AppUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

/**
 * @ClassName: HttpUtil
 * @Description: Okhttp 基类
 */
open class HttpUtil {
    //获取当前Cache-Control携带参数
    private val cacheControl: CacheControl.Builder
    /**
     * One client per HttpUtil instance, shared by every request this instance makes.
     */
    private val client: OkHttpClient

    init {
        cacheControl = CacheControl.Builder()
        // The builder stores whole seconds, so 10 ms becomes max-age=0; together with the next two
        // lines the header reads max-age=0, max-stale=10, min-fresh=10.
        cacheControl.maxAge(10, TimeUnit.MILLISECONDS)
        cacheControl.maxStale(10, TimeUnit.SECONDS)
        cacheControl.minFresh(10, TimeUnit.SECONDS)
        client = OkHttpClient()
    }

    @Throws(IOException::class)
    protected fun postJsonString(url: String, params: String): String? {
        val formBody: RequestBody
        val builder = FormBody.Builder()
        //追加请求参数
        builder.add("paramsJson", params)
        formBody = builder.build()
        // Math.random gives a value in [0, 1), so every request gets a different URL, for example
        // "...?time=0.4172".
        val request = Request.Builder()
            .url(url + "?time=" + Math.random())
            .post(formBody)
            .cacheControl(cacheControl.build())
            .build()

        AppUtils.outputLog2("url:" + request.url)
        AppUtils.outputLog2("paramsJson:$params")
        // use closes the response on every path, including the early return of the body text.
        client.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                val body = response.body
                if (body != null) {
                    // string() reads the whole body into memory as text.
                    return body.string()
                }
            }
        }
        // Reached when the status is not successful or the response has no body.
        return null
    }

    /** Posts paramsJson and the file (form field "file") as a multipart form; the body text, or null. */
    @Throws(IOException::class)
    protected fun postFile(url: String, params: String, file: File): String? {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("paramsJson", params)
            .addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaType()))
            .build()
        val request = Request.Builder()
            .url(url + "?time=" + Math.random())
            .post(body)
            .build()
        AppUtils.outputLog2("url:" + request.url)
        AppUtils.outputLog2("paramsJson:$params")
        client.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                val responseBody = response.body
                if (responseBody != null) {
                    return responseBody.string()
                }
            }
        }
        return null
    }

    @Throws(IOException::class)
    protected fun postJsonString2(url: String, params: JSONObject): String? {
        val formBody: RequestBody
        val builder = FormBody.Builder()
        //追加请求参数
        val keys = params.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // getString turns non-string values into text, so a number 5 is sent as "5" and a
            // nested object as its JSON text.
            val value = params.getString(key)
            builder.add(key, value)
        }
        formBody = builder.build()
        val request = Request.Builder()
            .url(url + "?time=" + Math.random())
            .post(formBody)
            .cacheControl(cacheControl.build())
            .build()

        // Logs the whole JSONObject as JSON text, not the encoded form body.
        AppUtils.outputLog2("url:" + request.url)
        AppUtils.outputLog2("paramsJson:$params")
        client.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                val body = response.body
                if (body != null) {
                    return body.string()
                }
            }
        }
        return null
    }
}

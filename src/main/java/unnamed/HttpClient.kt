package unnamed

import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/** Small blocking HTTP helper for plain-text answers. */
object HttpClient {
    private val client = OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build()

    /** The body of a GET, or null when the answer is not 2xx. */
    @JvmStatic
    fun get(url: String): String? =
        client.newCall(Request.Builder().url(url).build()).execute().use { if (it.isSuccessful) it.body?.string() else null }

    /** The url with the params appended as its query, each name and value encoded. */
    @JvmStatic
    fun buildUrl(url: String, params: Map<String, String>): String =
        url.toHttpUrl().newBuilder().apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }.build().toString()

    /** The body of a form POST, or null when the answer is not 2xx. */
    @JvmStatic
    fun postForm(url: String, params: Map<String, String>): String? {
        val form = FormBody.Builder()
        params.forEach { (k, v) -> form.add(k, v) }
        return client.newCall(Request.Builder().url(url).post(form.build()).build()).execute()
            .use { if (it.isSuccessful) it.body?.string() else null }
    }
}

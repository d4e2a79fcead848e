package unnamed

import com.dratetia.studentmobilesim.utils.SerializationUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit

/** Builds the Retrofit services of the backend at baseUrl; the client adds AuthHeaderInterceptor. */
object ServiceLocator {
    @JvmField
    var contextHolder: ContextHolder? = null

    @JvmField
    var baseUrl: String = ""

    /** The device id the client headers carry. */
    val deviceId: String get() = contextHolder?.deviceId as? String ?: ""

    private var retrofit: Retrofit? = null
    private var retrofitUrl: String? = null

    @Synchronized
    private fun retrofit(): Retrofit {
        if (retrofit == null || retrofitUrl != baseUrl) {
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(AuthHeaderInterceptor(contextHolder))
                .build()
            retrofit = Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(SerializationUtils.json.asConverterFactory("application/json".toMediaType()))
                .build()
            retrofitUrl = baseUrl
        }
        return retrofit!!
    }

    @JvmStatic
    fun <T> create(service: Class<T>): T = retrofit().create(service)

    inline fun <reified T> get(): T = create(T::class.java)
}

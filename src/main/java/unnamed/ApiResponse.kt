package unnamed

import retrofit2.Response

/** A backend answer as Retrofit gives it; callers read the decoded body as data (or body). */
typealias ApiResponse<T> = Response<T>

val <T> Response<T>.data: T? get() = body()

val <T> Response<T>.body: T? get() = body()

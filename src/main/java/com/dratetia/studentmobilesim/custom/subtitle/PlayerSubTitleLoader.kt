/*
 * Downloads a subtitle file with OkHttp on the IO dispatcher, parses it with SubTitleParser and
 * keeps the resulting TangSubTitleInfoTreeMap, which updateCurrentSubTitleOptimized then queries
 * by play position. Each load cancels the previous scope and creates a new one, and destroy
 * cancels the current scope and drops the map.
 */
package com.dratetia.studentmobilesim.custom.subtitle

import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

class PlayerSubTitleLoader {
    private val parser = SubTitleParser()
    private val okHttpClient = OkHttpClient()
    private var subtitleInfoTreeMap: TangSubTitleInfoTreeMap? = null
    private var loadingScope: CoroutineScope? = null


    /**
     * 清除已加载的字幕数据
     */
    fun clearSubTitle() {
        subtitleInfoTreeMap?.clear()
        subtitleInfoTreeMap = null
    }

    /**
     * 销毁加载器，取消协程并清理资源
     */
    fun destroy() {
        loadingScope?.cancel()
        clearSubTitle()
    }

    private suspend fun loadSubTitleFromNetwork(url: String): TangSubTitleInfoTreeMap? {
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        val request = requestBuilder.build()

        // A non-success status returns null, and so does a failed parse, since parse catches its
        // own exceptions. Either null replaces the stored map. No URL is passed to parse, so the
        // format is chosen from content alone.
        return withContext(Dispatchers.IO) {
            val response = okHttpClient.newCall(request).execute()
            if (!response.isSuccessful) {
                Log.e("PlayerSubTitleLoader", "网络请求失败: ${response.code}")
                response.close()
                return@withContext null
            }
            val inputStream = response.body!!.byteStream()
            inputStream.use { stream ->
                parser.parse(stream)
            }
        }
    }

    /**
     * 加载字幕数据。
     * @param subTitleUrl 字幕文件URL
     */
    fun loadSubTitle(subTitleUrl: String) {
        // An empty URL is ignored and leaves both the current map and any running load untouched.
        if (subTitleUrl.isEmpty()) {
            return
        }
        // Cancelling the old scope makes its withContext throw CancellationException when it
        // resumes. The catch below swallows that exception, so a superseded load does not assign
        // its map.
        loadingScope?.cancel()
        loadingScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        loadingScope?.launch {
            try {
                subtitleInfoTreeMap = loadSubTitleFromNetwork(subTitleUrl)
            } catch (e: Exception) {
                // 加载失败时保留原有字幕数据
            }
        }
    }

    fun loaderSubTitle(subTitlePath: String) {
        loadSubTitle(subTitlePath)
    }


    /**
     * 根据 initPlayPos 刷新字幕
     */
    fun updateCurrentSubTitleOptimized(initPlayPos: Long): SubtitleResult {
        // 传入 initPlayPos 从 TangSubTitleInfoTreeMap 查询字幕，无结果时返回空字幕
       return subtitleInfoTreeMap?.getByMinsOptimized(initPlayPos) ?:SubtitleResult("")
    }


}

/*
 * Caches an answer JSON, updates its mark on the page, then tries to save it. On success the cache
 * entry is dropped; otherwise the answer is queued for upload.
 */
package com.dratetia.studentmobilesim.index.paper

import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import unnamed.AnswerCache

/** 保存答題 正文 */
internal suspend fun PaperWebActivity.saveAnswerBody(str: String) {
    val json = Json.parseToJsonElement(str).jsonObject;  // 解析JavaScript傳回嘅答題JSON
    // Missing keys become empty strings, so a partial payload is still cached and queued under
    // empty IDs.
    val ansId = json["ansId"]?.jsonPrimitive?.content ?: ""  // 獲取答案ID
    val quesId = json["quesId"]?.jsonPrimitive?.content ?: ""  // 獲取問題ID
    val ansContent = json["ansContent"]?.jsonPrimitive?.content ?: ""  // 獲取答案內容
    AnswerCache.put(str, ansId, quesId)  // 將答案內容緩存到AnswerCache中
    // For example, {"quesId":"q1","ansContent":""} removes the mark for q1.
    val jsTag =
        if (TextUtils.isEmpty(ansContent)) {
            PaperWebActivity.jsCall("removeAnswerMark", quesId)
        } else {
            PaperWebActivity.jsCall("answerMark", quesId)
        }
    withContext(Dispatchers.Main, block = { loadSaveAnswerScript(jsTag) })  // 喺主線程更新頁面上嘅答題標記
    // A non-200 code and any thrown exception both fall through to enqueue.
    try {
        val result = pagerViewModel.parseAnswerParams(str)  // 解析答案參數
        if (result.code == 200) {  // 保存答案成功
            AnswerCache.remove(ansId, quesId)
            return  //  跳出保存答題函數
        }
    } catch (e: Exception) {
    }  // 出錯時落到下面排隊重傳
    answerUploadQueue.enqueue(5000L, ansId, quesId, str)  // 將答案（上傳）添加到隊列
}

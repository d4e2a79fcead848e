package com.dratetia.studentmobilesim.index.home.paper

import com.google.gson.JsonParser
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.native_.WorkExamCacheRepository
import com.dratetia.studentmobilesim.data.native_.WorkExamCacheTable

import kotlin.jvm.internal.Ref

/** Persist an answer locally + sync to server. Returns msgQueueCount before its final decrement. */
internal suspend fun PaperWebActivity.saveAnswerCache(str: String, rel: Ref.ObjectRef<Any?>): Int {
    // Throws if str is not a JSON object or lacks any field read below.
    val jsonObject = JsonParser().parse(str).asJsonObject
    val workExamCacheTable = WorkExamCacheTable()
    workExamCacheTable.ansId = jsonObject.get("ansId").asString
    workExamCacheTable.ques_id = jsonObject.get("quesId").asString
    // The key is ansId followed by quesId, so saving the same answer and question again reuses the
    // id.
    workExamCacheTable.id = workExamCacheTable.ansId + workExamCacheTable.ques_id
    workExamCacheTable.str_para = jsonObject.get("ansContent").asString
    workExamCacheTable.saveOptTime = jsonObject.get("saveOptTime").asLong
    workExamCacheTable.json = str

    WorkExamCacheRepository.insert(workExamCacheTable)

    updateAnswerSheet(workExamCacheTable.ques_id, workExamCacheTable.str_para ?: "")

    // Counts the upload as in flight. The return gives the count before decrementing.
    msgQueueCount++
    rel.element = pagerViewModel.uploadAnswer(str)
    // Once the server has accepted the answer the local cache entry is no longer needed
    if ((rel.element as ResultBean).code == 200) {
        WorkExamCacheRepository.delete(workExamCacheTable)
    }
    return msgQueueCount--
}

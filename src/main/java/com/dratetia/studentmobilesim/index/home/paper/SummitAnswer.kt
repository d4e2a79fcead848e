/*
 * Polls every 100 ms until msgQueueCount reaches zero, then sends the plan id, paper id, ansId,
 * submmit and AnswerStore's list for ansId as JSON; urlComplete changes only when that call
 * returns true.
 */
package com.dratetia.studentmobilesim.index.home.paper

import J3.AnswerStore

import com.google.gson.Gson

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

private suspend fun PaperWebActivity.summitAnswer(
    ansId: String,
    submmit: String,
    urlComplete: Ref.ObjectRef<String>,
    para: String
) {
    // Wait until all queued messages have been processed before submitting
    while (msgQueueCount != 0) {
        delay(100)
    }
    val list = AnswerStore.j(ansId)
    if (pagerViewModel.f(paper.planId, paper.paperId, ansId, submmit, "", Gson().toJson(list))) {
        urlComplete.element = pagerViewModel.h(para)
    }
}

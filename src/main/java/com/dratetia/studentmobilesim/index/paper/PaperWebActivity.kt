package com.dratetia.studentmobilesim.index.paper

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.CountDownTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import unnamed.AnswerCache
import unnamed.AnswerUploadQueue
import unnamed.BaseActivity
import unnamed.HttpClient
import unnamed.PaperRepository
import unnamed.SaveJob
import unnamed.ServiceFactory

class PaperWebActivity : BaseActivity() {

    private lateinit var pagerViewModel: PaperRepository
    private var countDownTimer: CountDownTimer? = null
    private var saveTimeJob: SaveJob? = null
    private lateinit var paper: PaperBean
    private var submitType: String = ""
    private var expendTime: Long = 0
    private var answerUploadQueue: AnswerUploadQueue? = null

    /**
     * For a manual submission, the countdown and the periodic save are stopped first. The
     * elapsed-time record is then awaited, so it is stored before the submit request goes out.
     */
    private fun summitAnswer(st: String, ansId: String, para: String) {
        lifecycleScope.launch() {
            if (st == "manual") {
                countDownTimer?.cancel()
                countDownTimer = null
                saveTimeJob?.cancel()
                val recordJob =   recordElapsedTimeAsync(expendTime,getEAnsId(),"手动提交")
                    recordJob.join()
            }
            AppUtils.createProgressDialog(
                this@PaperWebActivity,
                AppUtils.getInternationalizationString(R.string.tip_submitting, "tip_submitting")
            )
            val urlComplete =
                withContext(Dispatchers.IO) {
                    fetchSubmitResult(ansId, para)
                }
            AppUtils.dismissProgressDialog()
            // A null or empty URL means the submission failed. The cached answers are left in
            // place, so nothing local is lost.
            if (!TextUtils.isEmpty(urlComplete)) {
                // Drop the locally cached answers of this submission
                val prefix = "answer_${ansId}_"
                val allKeys = AnswerCache.store.allKeys()
                val lista = allKeys?.filter { it.startsWith(prefix) } ?: emptyList()
                if (lista.isNotEmpty()) {
                    AnswerCache.store.removeValuesForKeys(lista.toTypedArray())
                }

                finishURL(urlComplete!!)
            } else {
                AppUtils.showToast(
                    AppUtils.getInternationalizationString(
                        R.string.lab_commit_fail,
                        "lab_commit_fail"
                    )
                )
            }
        }
    }

    /**
     * Returns null when there is no upload queue, the queue has not drained within 30 seconds, or
     * submitPaper reports failure.
     */
    private suspend fun fetchSubmitResult(ansId: String, para: String): String? {
        val queue = answerUploadQueue ?: return null
        // Waits up to 30 seconds for queued answer uploads to finish. On timeout nothing is
        // submitted.
        if (!queue.awaitUploadDone(30_000L)) return null
        val subResult = pagerViewModel.submitPaper(paper.planId, paper.paperId, ansId, submitType, "", "[]")
        if (!subResult) return null

        // Each value is turned into a string and stripped of every double quote. For example,
        // {"a":"x","b":1} becomes a=x, b=1.
        val parsedJson = Json.parseToJsonElement(para).jsonObject.mapValuesTo(HashMap()) { it.value.toString().replace("\"", "") }
        return HttpClient.postForm(ServiceFactory.baseUrl + "studentPaper/submitResultPage", parsedJson)
    }
}

/*
 * Moves saveAnswerBody onto the IO dispatcher, off the caller's thread.
 */
package com.dratetia.studentmobilesim.index.paper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 保存答題 */
suspend fun PaperWebActivity.saveAnswer(str: String) {
    return withContext(Dispatchers.IO) {
        saveAnswerBody(str)
    }
}

package unnamed

import com.tencent.mmkv.MMKV

/**
 * Answers kept on the device until the server has them. Each is the page's saveAnswer JSON, stored
 * in MMKV under "answer_<ansId>_<quesId>".
 */
object AnswerCache {

    /** One cached answer; answer is the JSON the page sent. */
    class CachedAnswer(val ansId: String, val quesId: String, val answer: String)

    @JvmField
    val store: MMKV = MmkvStore.mmkv

    @JvmField
    val mmkv: MMKV = MmkvStore.mmkv

    @JvmStatic
    fun buildKey(ansId: String, quesId: String): String = "answer_${ansId}_${quesId}"

    @JvmStatic
    fun put(json: String, ansId: String, quesId: String) {
        store.encode(buildKey(ansId, quesId), json)
    }

    @JvmStatic
    fun remove(ansId: String, quesId: String) {
        store.removeValuesForKeys(arrayOf(buildKey(ansId, quesId)))
    }

    /** The cached answers of one answer sheet. */
    @JvmStatic
    fun loadAnswers(ansId: String): List<CachedAnswer> {
        val prefix = "answer_${ansId}_"
        return (store.allKeys() ?: emptyArray()).filter { it.startsWith(prefix) }.mapNotNull { key ->
            store.getString(key, null)?.let { CachedAnswer(ansId, key.removePrefix(prefix), it) }
        }
    }

    @JvmStatic
    fun getAnswers(ansId: String): List<CachedAnswer> = loadAnswers(ansId)
}

/*
 * Intercepts flow emissions in one of two modes set by the constructor: it either records
 * downstream errors in an ErrorHolder, or filters values through a suspend predicate that ends
 * collection at the first false.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

// kind=0：转发给下游，并把下游抛出的异常记入 holder；kind=1：谓词为假时中止流，否则转发
class FlowCollectorWrapper private constructor(
    val kind: Int,
    val downstream: FlowCollector<Any?>,
    val holder: Any,
) : FlowCollector<Any?> {

    constructor(downstream: FlowCollector<Any?>, holder: ErrorHolder) : this(0, downstream, holder)

    constructor(predicate: suspend (Any?) -> Boolean, downstream: FlowCollector<Any?>) : this(1, downstream, predicate)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> try { downstream.emit(value) }
                   catch (e: Throwable) { (holder as ErrorHolder).failure = e; throw e }
            else -> if ((holder as suspend (Any?) -> Boolean)(value)) downstream.emit(value)
                    else throw AbortFlowException(this)
        }
    }
}

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Two collectors in one class. Mode 0 drops values while the predicate holds and passes on
 * everything from the first value it rejects; mode 1 emits each value downstream inside the
 * given context.
 */
class GuardedFlowCollector<T> : FlowCollector<T> {
    private val mode: Int
    private val state: Any
    private val target: Any
    private val action: suspend (T) -> Any?

    constructor(delegate: FlowCollector<T>, outerScope: CoroutineContext) {
        mode = 1
        state = outerScope
        // Thread context elements are computed once here and reused on every emit.
        target = threadContextElements(outerScope)
        action = { delegate.emit(it) }
    }

    constructor(
        onFirstValue: BooleanHolder,
        delegate: FlowCollector<T>,
        guardedByValue: suspend (T) -> Boolean
    ) {
        mode = 0
        state = onFirstValue
        target = delegate
        action = guardedByValue
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        when (mode) {
            0 -> {
                val delegate = target as FlowCollector<T>
                val onFirstValue = state as BooleanHolder
                // Once the flag is set, later values pass straight through without calling the
                // predicate.
                if (onFirstValue.value) {
                    delegate.emit(value)
                    return
                }
                // Values are dropped for as long as the predicate holds.
                if (action(value) as Boolean) {
                    return
                }
                // The flag is set before emitting, so the first rejected value is itself passed
                // downstream.
                onFirstValue.value = true
                delegate.emit(value)
            }
            else -> withContextUndispatched(state as CoroutineContext, value, target, action)
        }
    }
}

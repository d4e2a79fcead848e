/*
 * Holds one current value that any number of collectors observe, updated by emit, setValue or
 * compareAndSet. The state field is read and written through UNSAFE at STATE_OFFSET, and a null
 * value is stored as NULL and unboxed on read. Each collector takes a Slot whose state is null
 * when free, NONE_STATE when idle, PENDING_STATE when an update is waiting, or its suspended
 * continuation. An update stores the new state under the lock, and the odd or even version decides
 * which single caller walks the slots to wake collectors. collect emits the latest state, then
 * suspends until its slot is marked or resumed.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlinx.coroutines.suspendCancellableCoroutine

@OptIn(InternalCoroutinesApi::class)
class StateFlowImpl(initialState: Any) : Flow<Any?>, FusibleFlow<Any?>, StateFlow<Any?>, FlowCollector<Any?> {
    /**
     * Starts at 2 entries and doubles when full; a Slot whose state is null is free for reuse.
     */
    @JvmField
    var slots: Array<Slot?>? = null

    /**
     * Number of collectors currently holding a slot; it drives array growth and the reset of
     * index.
     */
    @JvmField
    var allocated = 0

    /**
     * Position where the next search for a free slot begins.
     */
    @JvmField
    var index = 0

    // odd while an update is notifying the collectors
    @JvmField
    var version = 0

    /**
     * STATE_OFFSET looks this field up by this exact name, so renaming it makes that lookup throw.
     */
    @Volatile
    private var `_state$volatile` = initialState

    val value: Any?
        get() = NULL.unbox(UNSAFE.getObjectVolatile(this, STATE_OFFSET))

    override suspend fun emit(value: Any?) {
        setValue(value)
    }

    /**
     * A null expect skips the comparison, and null is stored as NULL, so the state is never null;
     * collect relies on that when it uses null to mean nothing has been emitted yet.
     */
    fun setValue(value: Any?) {
        this.compareAndSet(null, value ?: NULL)
    }

    @Suppress("UNCHECKED_CAST")
    fun compareAndSet(expect: Any?, newState: Any): Boolean {
        var curVersion: Int
        var curSlots: Array<Slot?>?
        // CAS state first
        synchronized(this) {
            val oldState = UNSAFE.getObjectVolatile(this, STATE_OFFSET)
            if (expect != null && oldState != expect) return false // CAS support
            if (oldState == newState) return true // Don't do anything if value is not changing, but CAS -> true
            UNSAFE.putObjectVolatile(this, STATE_OFFSET, newState)
            curVersion = version
            // another update is notifying the collectors; it will see the new version and loop again
            if (curVersion and 1 != 0) {
                // Adding 2 keeps the version odd but changes it: 3 becomes 5, so the running
                // notifier, which holds 3, sees the mismatch and rescans.
                version = curVersion + 2
                return true
            }
            // An even version such as 4 becomes 5, and the odd value marks this caller as the
            // notifier.
            curVersion++
            version = curVersion
            curSlots = slots
        }
        // Notify the collectors until no other update happened meanwhile
        while (true) {
            // Free slots are skipped and already pending ones left alone. An idle slot is marked
            // pending so its collector will not suspend, and a stored continuation is reset to
            // idle and resumed. Each failed CAS retries, since the collector may change the slot
            // at the same time.
            curSlots?.forEach { slot ->
                if (slot != null) {
                    while (true) {
                        when (val state = slot.state.get()) {
                            null -> break
                            PENDING_STATE -> break
                            NONE_STATE -> if (slot.state.compareAndSet(state, PENDING_STATE)) break
                            else -> if (slot.state.compareAndSet(state, NONE_STATE)) {
                                (state as CancellableContinuation<Unit>).resume(Unit)
                                break
                            }
                        }
                    }
                }
            }
            synchronized(this) {
                // An unchanged version returns to even (5 becomes 6) and finishes; otherwise the
                // new version and slots are taken and another pass is made.
                if (version == curVersion) {
                    version = curVersion + 1
                    return true
                }
                curVersion = version
                curSlots = slots
            }
        }
    }

    override fun fuse(context: CoroutineContext, vt: Int, onBufferOverflow: BufferOverflow): Flow<Any?> {
        return createChannelFlow(this, context, vt, onBufferOverflow)
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The slot is allocated for a collector. A slot may be reused when someone else stops collecting
        val slot = synchronized(this) {
            var curSlots = slots
            if (curSlots == null) {
                curSlots = arrayOfNulls<Slot>(2)
                slots = curSlots
            } else if (allocated >= curSlots.size) {
                curSlots = curSlots.copyOf(2 * curSlots.size)
                slots = curSlots
            }

            // search from index on for a slot that no collector holds
            var curIndex = index
            var curSlot: Slot
            // Because allocated is below the size after growth, some slot is free and the wrapping
            // search ends.
            do {
                var existing = curSlots[curIndex]
                if (existing == null) {
                    existing = Slot()
                    curSlots[curIndex] = existing
                }
                curSlot = existing
                curIndex++
                if (curIndex >= curSlots.size) {
                    curIndex = 0
                }
            } while (curSlot.state.get() != null)
            curSlot.state.set(NONE_STATE)
            index = curIndex
            allocated++

            curSlot
        }

        var previousEmittedState: Any? = null
        try {
            // The element found under TabIndicatorHelper.typeFive is checked on each pass, and
            // once it is inactive its cancellation exception ends collection.
            val cancallable = coroutineContext[TabIndicatorHelper.typeFive]
            while (true) {
                val newVectorState = UNSAFE.getObjectVolatile(this, STATE_OFFSET)

                if (cancallable != null && !cancallable.isActive) {
                    throw cancallable.getCancellationException()
                }

                // Several updates between passes produce only the latest value, and a state equal
                // to the last one emitted is not emitted again.
                if (previousEmittedState == null || previousEmittedState != newVectorState) {
                    collector.emit(NULL.unbox(newVectorState))
                    previousEmittedState = newVectorState
                }

                // a pending update is collected at once, else wait until the next one
                if (slot.state.getAndSet(NONE_STATE)!! != PENDING_STATE) {
                    // Tries to store the continuation while the slot is idle; if an updater has
                    // marked it pending in the meantime, it resumes at once instead.
                    suspendCancellableCoroutine<Unit> {
                        while (!slot.state.compareAndSet(NONE_STATE, it)) {
                            if (slot.state.get() != NONE_STATE) {
                                it.resume(Unit)
                                break
                            }
                        }
                    }
                }
            }
        } finally {
            // Frees the slot on any exit, including cancellation, and restarts the search at 0
            // once no collector remains.
            synchronized(this) {
                allocated--
                if (allocated == 0) index = 0
                slot.state.set(null)
            }
        }
    }

    companion object {
        @JvmField
        val STATE_OFFSET = UNSAFE.objectFieldOffset(StateFlowImpl::class.java.getDeclaredField("_state\$volatile"))
    }
}

/*
 * Runs one of several suspend bodies chosen by index, and each body casts host, subject, payload
 * or the invoke argument to the types it needs. Body 0 runs a queued task and then gives back its
 * slot. Bodies 1 and 2 set layout params and wait for a posted runnable. Body 3 starts a producer
 * for a channel flow and emits everything it sends. Bodies 4 and 5 read from and write to a file
 * data store, body 6 registers a measurement source, and any other index watches a file's
 * directory through a producer channel.
 */
package unnamed

import android.net.Uri
import android.view.InputEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Suspend block shared by several call sites; [index] selects the body that runs.
 * The argument of [invoke] is the block's receiver (a scope or a collector).
 */
class ChannelDispatcher(
    private val host: Any?,
    private val subject: Any?,
    private val payload: Any?,
    private val index: Int,
) : suspend (Any?) -> Any? {

    /**
     * Host stays null here, so this form only suits bodies that never read host, such as 1 to 5.
     */
    constructor(subject: Any?, payload: Any?, index: Int) : this(null, subject, payload, index)

    /**
     * Host and subject both stay null, which fits only bodies that read neither, such as 4 and the
     * default file-watching branch.
     */
    constructor(payload: Any?, index: Int) : this(null, null, payload, index)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        // Any index outside 0 to 6 falls through to the file-watching branch below.
        when (index) {
            0 -> {
                val semaphore = payload as SemaphoreImpl
                val queue = host as TaskQueue
                val activeCount: AtomicInteger = queue.activeCount
                // This pairs with ChannelLoop, which increments activeCount and acquires the
                // semaphore before it launches this body.
                try {
                    queue.process(subject as QueueTask)
                } finally {
                    // Both steps sit in finally, so a task that throws still frees its slot;
                    // otherwise the loop would stall once three slots had leaked.
                    activeCount.decrementAndGet()
                    semaphore.release()
                }
                return Unit
            }
            1 -> {
                val view: View = subject as ContentLayout
                var waiting = true
                view.layoutParams = payload as ViewGroup.MarginLayoutParams
                view.post { waiting = false }
                // wait until the posted layout pass has run
                while (waiting) {
                    // Polling with delay suspends instead of blocking, so the view's thread stays
                    // free to run the posted runnable that ends the loop.
                    delay(10L)
                }
                return Unit
            }
            2 -> {
                val view: View = subject as ContentLayout
                var waiting = true
                view.layoutParams = payload as FrameLayout.LayoutParams
                view.post { waiting = false }
                // wait until the posted layout pass has run
                while (waiting) {
                    delay(10L)
                }
                return Unit
            }
            3 -> {
                val scope = receiver as CoroutineScope
                val collector = subject as FlowCollector<Any?>
                val flow = payload as ChannelFlow
                val context = flow.context
                // A capacity of -3 becomes -2, and any other capacity goes to the channel
                // unchanged.
                val capacity = if (flow.capacity == -3) -2 else flow.capacity
                val channel = Channel(capacity, flow.onBufferOverflow)
                val producer = ProducerJob(scope.newCoroutineContext(context), channel)
                // With ATOMIC start, the producer's block begins running even if the scope is
                // cancelled before it is dispatched.
                producer.start(CoroutineStart.ATOMIC, producer, ScopedBlock(flow, null, 1))
                collector.emitAllImpl(producer, true)
                return Unit
            }
            4 -> {
                val dataStore = payload as FileDataStore
                val collector = receiver as FlowCollector<Any?>
                // The store's current state is read on the store scope's context; DataState emits
                // its value, ReadErrorState rethrows, and FinalState ends collection without
                // following the cache.
                val state = withContext(dataStore.scope.coroutineContext, DataStoreBlock(dataStore, null, 2)) as StoreState
                when (state) {
                    is DataState -> collector.emit(state.value)
                    is UninitializedState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    is ReadErrorState -> throw state.error
                    is FinalState -> return Unit
                }
                // follow the cached state flow, starting after the state read above
                val stateFlow = dataStore.cache.flow as StateFlowSource
                // Each stage wraps the one before it, and StateCheck receives the state read
                // above.
                val started = OperatorFlow(DataStoreBlock(dataStore, null, 0), stateFlow, 25, false)
                val limited = OperatorFlow(started, StateFilter(2, null, 0), 28, false)
                val remaining = OperatorFlow(limited, StateCheck(state, null, 1), 27, false)
                val mapped = MappedFlow(remaining)
                val completed = OperatorFlow(mapped, CompletionBlock(dataStore, null), 24, false)
                // A FailedCollector's error is thrown before any collection starts.
                if (collector is FailedCollector) {
                    throw collector.error
                }
                completed.collect(collector)
                return Unit
            }
            5 -> {
                val dataStore = subject as FileDataStore
                val scope = receiver as CoroutineScope
                val ack = CompletableDeferred<Any?>()
                val state = dataStore.cache.currentState()
                val message = UpdateMessage(payload as Function2<Any?, Any?, Any?>, ack, state, scope.coroutineContext)
                val actor = dataStore.writeActor
                // trySend never suspends; a closed channel rethrows its cause, or a
                // ClosedSendChannelException when it closed without one.
                val result = (actor.queue as BufferedChannel).trySend(message)
                if (result is ChannelClosed) {
                    throw result.cause ?: ClosedSendChannelException("Channel was closed normally")
                }
                // Any other failed send result throws IllegalStateException here.
                check(result !is ChannelFailed)
                // the first queued message starts the consumer
                if (((actor.remaining as AtomicCounter).value as AtomicInteger).getAndIncrement() == 0) {
                    (actor.scope as CoroutineScope).launch(block = ScopedBlock(actor, null, 14))
                }
                // The caller stays suspended until ack completes, and ack's value becomes the
                // update's result.
                return ack.await()
            }
            6 -> {
                val api = (host as AdMeasurementClient).api
                api.registerSource(subject as Uri, payload as InputEvent)
                return Unit
            }
            else -> {
                val producer = receiver as ProducerJob
                val file = payload as File
                val callback = FileChangeCallback(1, file, producer)
                // A file with no parent directory throws here.
                val parentFile = file.parentFile!!
                // The canonical path is the key, so different spellings of the same directory
                // share one observer.
                val path = parentFile.canonicalFile.path
                // one shared observer per directory
                synchronized(SharedFileObserver.lock) {
                    val observers = SharedFileObserver.observers
                    var observer = observers[path]
                    if (observer == null) {
                        observer = SharedFileObserver(path)
                        observers[path] = observer
                    }
                    val shared = observer as SharedFileObserver
                    shared.listeners.add(callback)
                    // Watching starts only when the first listener joins an observer.
                    if (shared.listeners.size == 1) {
                        shared.startWatching()
                    }
                }
                val registration = ObserverRegistration(1, path, callback)
                // One Unit is sent right away, so collectors get a first signal before any file
                // change.
                producer.channel.send(Unit)
                // The body suspends until the producer's channel closes, and then UnregisterAction
                // runs with this registration.
                producer.awaitClose(UnregisterAction(registration, 1))
                return Unit
            }
        }
    }
}

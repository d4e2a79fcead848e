package unnamed

/**
 * Takes tasks from the queue's channel and runs at most three of them at once.
 */
class ChannelLoop(private val queue: TaskQueue) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // Three permits cap how many tasks run at once. Acquire suspends the loop, so further
        // tasks stay in the channel until a running task releases its permit.
        val semaphore = SemaphoreImpl(3, 0)
        for (task in queue.channel) {
            queue.pendingCount.decrementAndGet()
            semaphore.acquire()
            queue.activeCount.incrementAndGet()
            scope.launch(block = ChannelDispatcher(queue, task, semaphore, 0) as suspend CoroutineScope.() -> Unit)
        }
    }
}

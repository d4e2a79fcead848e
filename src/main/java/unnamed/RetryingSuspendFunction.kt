package unnamed

/**
 * Suspending read step. [yieldOnFirstAttempt] decides whether the attempt number is taken from
 * the owner's awaiter or from [initialAttemptValue]; [mode] picks which of the two reads is done.
 */
class RetryingSuspendFunction(
    private val owner: ChannelOwner,
    private val initialAttemptValue: Int,
    private val mode: Int
) {

    suspend operator fun invoke(yieldOnFirstAttempt: Boolean): Any {
        if (mode == 0) {
            val outcome = try {
                owner.tryOnce(yieldOnFirstAttempt)
            } catch (exception: Throwable) {
                // Any Throwable from tryOnce becomes a FailureOutcome, and the attempt number is
                // resolved only on that path.
                FailureOutcome(
                    exception,
                    if (yieldOnFirstAttempt) owner.awaiter().await() else initialAttemptValue
                )
            }

            // Returns a Pair of the outcome and the flag.
            return outcome to yieldOnFirstAttempt
        }

        // Read the current value through the owner's lazily created connection
        val result = owner.connection.value.runCollectTolerantly { read() }

        val currentAttempt = if (yieldOnFirstAttempt) owner.awaiter().await() else initialAttemptValue
        // A null result gives a hash of 0.
        return RetryState(result?.hashCode() ?: 0, currentAttempt, result)
    }
}

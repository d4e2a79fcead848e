/*
 * Wraps one owner fetch so the caller always receives an Outcome paired with true.
 */
package unnamed

// 执行请求；失败时把异常与状态码包装为 FailureOutcome，结果与 true 组成 Pair 返回
class FlowBuilderLambda(private val owner: ChannelOwner) : suspend () -> Pair<Outcome, Boolean> {
    override suspend operator fun invoke(): Pair<Outcome, Boolean> {
        val outcome: Outcome = try {
            owner.fetch(true)
        } catch (t: Throwable) {
            // The status code is awaited only on this failure path.
            Outcome.FailureOutcome(t, owner.statusCode().await())
        }
        return Pair(outcome, true)
    }
}

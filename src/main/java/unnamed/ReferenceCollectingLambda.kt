/*
 * Reads server configuration from the owner's store, either mirroring every emitted value into the
 * shared reference or taking one snapshot.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

// kind=0：收集配置流，把每个值存入 owner.configRef；kind=1：读取配置流的第一个值
class ReferenceCollectingLambda(
    private val owner: SessionSettingsRepository,
    private val kind: Int,
) : suspend CoroutineScope.() -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> {
            val data = owner.configStore.data
            val ref = owner.configRef
            // Collect returns only when the flow ends or the scope is cancelled.
            data.collect { s: ServerConfig -> ref.set(s) }
        }
        else -> owner.configStore.data.first()
    }
}

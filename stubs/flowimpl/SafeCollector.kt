// Stand-in for kotlinx-coroutines' SafeCollector: hands values on until its flow is done (releaseIntercepted).
package flowimpl

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class SafeCollector(private val collector: FlowCollector<Any?>, @Suppress("unused") private val collectContext: CoroutineContext) : FlowCollector<Any?> {
    @JvmField
    var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Flow collector used after its flow completed" }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}

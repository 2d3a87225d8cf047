// Stand-in for kotlinx-coroutines' SafeCollector (obfuscated id.r_2): hands values on until its flow is done (n).
package id

import kotlin.coroutines.CoroutineContext

class r_2(private val collector: hd.h, @Suppress("unused") private val collectContext: CoroutineContext) : hd.h {
    @JvmField
    var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Flow collector used after its flow completed" }
        collector.emit(value)
    }

    fun n() {
        released = true
    }
}

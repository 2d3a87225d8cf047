// Stand-in for kotlinx-coroutines' flow API under its obfuscated names: h is FlowCollector, g_2 a Flow collected by h.
package hd

typealias h = kotlinx.coroutines.flow.FlowCollector<Any?>

interface g_2 : kotlinx.coroutines.flow.Flow<Any?> {
    suspend fun h(collector: h)

    override suspend fun collect(collector: h) = h(collector)
}

/** The flow builder: the block runs on each collection. */
fun flow(block: suspend (h) -> Unit): g_2 = app.util.MultiHolder(block)

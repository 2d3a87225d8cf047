// Stand-in for kotlinx-coroutines' flow { } builder: the block runs on each collection.
package flowimpl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The flow builder: the block runs on each collection. */
fun flow(block: suspend (FlowCollector<Any?>) -> Unit): Flow<Any?> = app.util.MultiHolder(block)

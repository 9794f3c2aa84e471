/*
 * Base for flow operators whose subclasses collect the upstream flow in q, either directly or
 * through the channel that ChannelFlow sets up. collect takes a fast path when the capacity is
 * OPTIONAL_CHANNEL and the context change needs no dispatch. Otherwise the superclass produces
 * values by calling collectTo, which wraps the producer scope in a SendingCollector.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

public abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val upstream: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    override suspend fun collect(collector: FlowCollector<T>) {
        // fast-path: collect directly without a channel
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            val newContext = collectContext.newCoroutineContext(context)
            // Example: an empty operator context merges into the collector's context unchanged, so
            // q runs in the caller's coroutine with no channel at all.
            if (newContext == collectContext) return q(collector)
            // same dispatcher: switch context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                return collectWithContextUndispatched(collector, newContext)
        }
        // slow-path
        super.collect(collector)
    }

    // collects the upstream values into the given collector
    protected abstract suspend fun q(collector: FlowCollector<T>)

    override suspend fun collectTo(scope: ProducerScope<T>) = q(SendingCollector(scope))

    /**
     * The collector is wrapped with the caller's current context, so q runs under newContext while
     * emitted values are delivered back under the original context.
     */
    private suspend fun collectWithContextUndispatched(
        collector: FlowCollector<T>,
        newContext: CoroutineContext
    ) =
        withContextUndispatched(newContext, withUndispatchedContextCollector(collector, coroutineContext), block = { q(it) })

    // debug toString
    override fun toString(): String = "$upstream -> ${super.toString()}"
}

package velvitro.reader_kotlin.ui.main

import kotlinx.coroutines.flow.FlowCollector

// Swallows any error thrown while sending pending statistics.
internal class PendingStatisticsErrorHandler : suspend (FlowCollector<Unit>, Throwable) -> Unit {

    /**
     * Neither emits nor rethrows, so cause is dropped and collection ends normally.
     */
    override suspend fun invoke(flow: FlowCollector<Unit>, cause: Throwable) = Unit
}

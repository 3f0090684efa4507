package velvitro.reader_kotlin.ui.main

import kotlinx.coroutines.flow.FlowCollector

// Swallows any error thrown while sending pending statistics.
internal class PendingStatisticsFailureHandler : suspend (FlowCollector<Unit>, Throwable) -> Unit {

    /**
     * Nothing is emitted or rethrown, so the failure never reaches the collector.
     */
    override suspend fun invoke(flow: FlowCollector<Unit>, cause: Throwable) = Unit
}

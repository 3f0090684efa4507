package velvitro.reader_kotlin.ui.main

import kotlinx.coroutines.flow.FlowCollector

// Collects the statistics flow and ignores every emitted value.
internal object PendingStatisticsDiscardSink : FlowCollector<Unit> {

    suspend fun emitUnit(unit: Unit) = Unit

    /**
     * Values are discarded; this collector exists only to make the flow run.
     */
    override suspend fun emit(value: Unit) = emitUnit(value)
}

package velvitro.reader_kotlin.ui.main

import kotlinx.coroutines.flow.FlowCollector

// Collects the statistics flow and ignores every emitted value.
internal object PendingStatisticsSink : FlowCollector<Unit> {

    suspend fun emitUnit(unit: Unit) = Unit

    /**
     * Each value is dropped; collecting only drives the upstream sending work.
     */
    override suspend fun emit(value: Unit) = emitUnit(value)
}

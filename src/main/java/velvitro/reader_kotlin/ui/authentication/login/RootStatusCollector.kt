/*
 * Wraps each emitted root status in an Event and stores it in the model's root status event
 * holder.
 */
package velvitro.reader_kotlin.ui.authentication.login

import device.RootStatus
import event.Event
import kotlinx.coroutines.flow.FlowCollector

internal class RootStatusCollector(private val model: LoginViewModel) : FlowCollector<RootStatus> {

    override suspend fun emit(value: RootStatus) = handleRootStatus(value)

    private fun handleRootStatus(status: RootStatus) {
        model._rootStatusEvent.value = Event(status)
    }
}

/*
 * Copies each emitted Boolean into the login state's isEnabled flag, so a flow of enablement
 * values drives the screen state.
 */
package velvitro.reader_kotlin.ui.authentication.login

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class EnabledCollector(private val model: LoginViewModel) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) = updateEnabled(value)

    /**
     * The update copies the current state, so every other field is kept and only isEnabled
     * changes.
     */
    private fun updateEnabled(enabled: Boolean) = model._state.update {
        it.copy(isEnabled = enabled)
    }
}

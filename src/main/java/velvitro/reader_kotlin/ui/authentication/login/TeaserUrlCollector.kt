/*
 * Publishes each non-null teaser url as an Event on the model, while a null emission is dropped
 * and leaves the previous event in place.
 */
package velvitro.reader_kotlin.ui.authentication.login

import event.Event
import kotlinx.coroutines.flow.FlowCollector

internal class TeaserUrlCollector(private val model: LoginViewModel) : FlowCollector<String?> {

    override suspend fun emit(value: String?) = handleTeaserUrl(value)

    private fun handleTeaserUrl(url: String?) {
        url?.let { model._teaserUrlEvent.value = Event(it) }
    }
}

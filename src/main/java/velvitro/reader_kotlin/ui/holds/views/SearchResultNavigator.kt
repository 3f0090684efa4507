/*
 * Turns a search event from HoldsFragment into navigation to the search result screen, passing the
 * event's SearchResultUi as data.
 */
package velvitro.reader_kotlin.ui.holds.views

import androidx.navigation.fragment.findNavController
import event.Event
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi

class SearchResultNavigator(private val fragment: HoldsFragment) : Function1<Event<SearchResultUi>, Unit> {
    override fun invoke(event: Event<SearchResultUi>) {
        // Already handled events return null here and cause no navigation.
        val model = event.contentIfNotHandled() ?: return

        fragment.findNavController().navigate(
            HoldsFragmentDirections.actionToSearchResult(
                null,
                null,
                data = model,
                from = "javaClass"
            )
        )
    }
}

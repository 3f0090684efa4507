/*
 * Builds the NavDirections that the holds screen navigates with, each pairing an action id with an
 * argument bundle. actionToSearchResult fills the "data" key that RecordsListFragment reads its
 * search from.
 */
package velvitro.reader_kotlin.ui.holds.views

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import es.velvitro.parana.R
import velvitro.reader.record.view.RecordFragment
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi

/** Where the holds screen leads: a held title's record, or search results. */
object HoldsFragmentDirections {

    /**
     * A plain NavDirections holding a fixed action id and bundle.
     */
    private class Directions(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId() = actionId

        override fun getArguments() = arguments
    }

    /**
     * Only the id and the screen reference go into the bundle; key, format, fromSearch and
     * fromList are ignored.
     */
    fun actionToReader(id: String, screen: String, key: String?, format: String?, fromSearch: Boolean, fromList: Boolean): NavDirections =
        Directions(R.id.actionToReader, bundleOf(RecordFragment.ARG_ID to id, RecordFragment.ARG_REFERENCE to screen))

    /**
     * The title and route are not passed on, only the search under "data" and the origin under
     * "from".
     */
    fun actionToSearchResult(title: String?, route: String?, data: SearchResultUi, from: String): NavDirections =
        Directions(R.id.actionToSearchResult, bundleOf("data" to data, "from" to from))
}

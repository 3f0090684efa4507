package velvitro.reader_kotlin.ui.challenges.views

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import es.velvitro.parana.R
import velvitro.reader.record.view.RecordFragment
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi

/** Where the challenges screen leads: a challenge's titles, a search, or one title's record. */
object ChallengesFragmentDirections {

    private class Directions(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId() = actionId

        override fun getArguments() = arguments
    }

    fun toRecords(records: SearchResultUi): NavDirections = Directions(R.id.toRecords, bundleOf("data" to records))

    /** A search for query in category, or, given contents (a record id), that title's record. */
    fun toContents(title: String?, category: String?, query: String?, from: String, contents: String? = null): NavDirections =
        if (contents != null) Directions(R.id.recordFragment, bundleOf(RecordFragment.ARG_ID to contents, RecordFragment.ARG_REFERENCE to from))
        else Directions(R.id.toContents, bundleOf("query" to query, "category" to category, "from" to from))
}

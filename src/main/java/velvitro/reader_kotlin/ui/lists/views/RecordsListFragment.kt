/*
 * Builds a records query from its arguments, loads it from the library server, and shows the
 * results in a RecyclerRecordsView. On a tablet a tapped record opens in the child pane through
 * openRecord. A back callback, switched on and off by the child back stack, closes that pane
 * before the list itself is left. On a phone the tap navigates to the record screen instead.
 */
package velvitro.reader_kotlin.ui.lists.views

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.fragments.DualPaneFragment
import es.velvitro.parana.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import records.RecordRef
import retrofit2.http.GET
import retrofit2.http.Url
import session.SessionStore
import utils.DeviceUtils
import velvitro.reader.record.view.RecordFragment
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogRow
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi

/**
 * Takes a full URL, built in onViewCreated, and returns the row's title and records.
 */
interface RecordsListService {
    @GET
    suspend fun records(@Url url: String): CatalogRow
}

/**
 * The records of a catalog row's route, or of a search: a tapped record opens beside the list on a
 * tablet, or as its own screen on a phone.
 */
class RecordsListFragment : DualPaneFragment() {

    /**
     * Both are injected lazily through Koin when first used.
     */
    private val service: RecordsListService by inject()
    private val sessionStore: SessionStore by inject()

    /**
     * Starts disabled and is enabled only while the child back stack has entries, so back pops the
     * open record first.
     */
    private val backToList = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            childFragmentManager.popBackStack()
        }
    }

    override fun getLayoutResId() = R.layout.fragment_records_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backToList)
        // Keeps the callback in step with the child back stack and shows the main content again
        // once the stack is empty.
        childFragmentManager.addOnBackStackChangedListener {
            val open = childFragmentManager.backStackEntryCount > 0
            backToList.isEnabled = open
            if (!open) setMainContentHidden(false)
        }
        val args = requireArguments()
        // "route" wins and gives "routes/<route>". Otherwise the "data" search is used, else the
        // "query" and "category" arguments, with missing ones treated as empty. Query "a b" with
        // facet "x" gives "search?q=a%20b&facet=x".
        val search = args.getSerializable("data") as SearchResultUi?
        val path = args.getString("route")?.let { "routes/$it" } ?: search?.let { "search?q=${Uri.encode(it.query)}&facet=${Uri.encode(it.facet)}" }
            ?: "search?q=${Uri.encode(args.getString("query").orEmpty())}&facet=${Uri.encode(args.getString("category").orEmpty())}"
        // Tied to the view's lifecycle, so the request is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Any failure shows the generic error and leaves the list unfilled.
            val list = runCatching { service.records(sessionStore.getBaseUrl().trimEnd('/') + "/opac/api/v2/" + path) }
                .getOrElse { return@launch showError(R.string.REUSABLE_KEY_GENERIC_ERROR) }
            // A search's own title takes precedence over the title the server sends.
            view.findViewById<TextView>(R.id.list_title)!!.text = search?.title ?: list.title
            // The record id and this class's name as the reference travel to the record screen
            // either way.
            view.findViewById<RecyclerRecordsView>(R.id.list_records)!!.setRecords(list.records) { record ->
                if (DeviceUtils.isTablet()) openRecord(record.id, RecordRef(javaClass.name))
                else findNavController().navigate(
                    R.id.recordFragment, bundleOf(RecordFragment.ARG_ID to record.id, RecordFragment.ARG_REFERENCE to javaClass.name)
                )
            }
        }
    }
}

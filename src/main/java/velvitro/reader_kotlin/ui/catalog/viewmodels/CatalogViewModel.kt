/*
 * Loads the library's catalog from the session's base url and fills the rows adapter. The outcome
 * is reported as a series of ViewStates on a replaying SharedFlow. Taps on a row header or a
 * record become NavState values; the screen acts on them and clears them with onNavigationDone.
 * The adapter is an inner class, so its click handlers write the view model's navigation state
 * directly.
 */
package velvitro.reader_kotlin.ui.catalog.viewmodels

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.CatalogCarouselItemBinding
import events.NavigationEvent
import js.NetworkUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Url
import session.SessionStore
import velvitro.reader_kotlin.ui.catalog.model.UiBannerData
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecordAdapterModel

interface CatalogService {
    @GET
    suspend fun catalog(@Url url: String): CatalogResponse
}

/** The library's catalog: its rows of records, its banner and its footer's HTML. */
class CatalogResponse(val rows: List<CatalogRow>, val banner: UiBannerData?, val footer: String?)

class CatalogRow(val title: String, val route: String, val records: List<RecordAdapterModel>)

/**
 * The catalog screen's logic: the library's rows, banner and footer, and where a tap leads.
 */
class CatalogViewModel(private val service: CatalogService, private val sessionStore: SessionStore) : ViewModel() {

    /**
     * What the screen shows, in the order it happens: Empty is the rows without skeleton or
     * notice, which Content's banner follows.
     */
    sealed class ViewState {
        /** No connection: the screen waits for one. */
        object Loading : ViewState()
        object Error : ViewState()
        object Empty : ViewState()
        object Shimmer : ViewState()
        /**
         * loading is true with no banner when it comes from initView, and false with the catalog's
         * banner when it comes from loadData.
         */
        data class Content(val loading: Boolean, val banner: UiBannerData?) : ViewState()
    }

    sealed class NavigationTarget {
        data class NavigateToItem(val event: NavigationEvent) : NavigationTarget()
        data class NavigateToAction(val id: Int) : NavigationTarget()
        data class NavigateToRoute(val route: String) : NavigationTarget()
    }

    data class NavState(val target: NavigationTarget? = null)

    /**
     * replay = 1 lets a collector that arrives late get the last state. The extra buffer lets the
     * back-to-back tryEmit calls in loadData wait for a slow collector rather than fail.
     */
    private val _viewState = MutableSharedFlow<ViewState>(replay = 1, extraBufferCapacity = 8)
    val viewState: Flow<ViewState> = _viewState
    private val _navigationState = MutableStateFlow(NavState())
    val navigationState: StateFlow<NavState> = _navigationState
    private val _linkFooter = MutableLiveData<String>()
    val linkFooter: LiveData<String> = _linkFooter
    val adapter = CatalogAdapter()

    fun loadData() {
        // Shimmer with a network, Loading without one. The request is made in both cases.
        _viewState.tryEmit(if (NetworkUtils.isNetworkAvailable()) ViewState.Shimmer else ViewState.Loading)
        viewModelScope.launch {
            try {
                // trimEnd('/') leaves exactly one slash before opac, whether or not the base url
                // ends in '/'.
                val catalog = service.catalog(sessionStore.getBaseUrl().trimEnd('/') + "/opac/api/v2/catalog")
                adapter.rows = catalog.rows
                adapter.notifyDataSetChanged()
                // A null footer leaves the previous footer shown.
                catalog.footer?.let { _linkFooter.value = it }
                // Empty always follows a successful load. Content comes after it only when there
                // are rows, so an empty catalog ends at Empty.
                _viewState.tryEmit(ViewState.Empty)
                if (catalog.rows.isNotEmpty()) _viewState.tryEmit(ViewState.Content(false, catalog.banner))
            } catch (e: Exception) {
                // Rethrown so cancelling the scope is not shown as an Error.
                if (e is CancellationException) throw e
                _viewState.tryEmit(ViewState.Error)
            }
        }
    }

    /** Shows the rows at hand while the banner loads. */
    fun initView() {
        _viewState.tryEmit(ViewState.Content(true, null))
    }

    fun onNavigationDone() {
        // Resets to no target, so a screen that collects again does not navigate twice.
        _navigationState.value = NavState()
    }

    /** The catalog's rows: a title, an arrow to the row's list and its records. */
    inner class CatalogAdapter : RecyclerView.Adapter<CatalogAdapter.RowHolder>() {
        /**
         * Replaced whole by loadData, which then calls notifyDataSetChanged.
         */
        var rows: List<CatalogRow> = emptyList()

        inner class RowHolder(val binding: CatalogCarouselItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RowHolder(CatalogCarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * Listeners are set again on every bind, so a reused holder always points at its current
         * row. A record tap carries an empty map, the row's route and the record's id.
         */
        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val row = rows[position]
            holder.binding.txtTitle.text = row.title
            holder.binding.navigateToHeader.setOnClickListener {
                _navigationState.value = NavState(NavigationTarget.NavigateToRoute(row.route))
            }
            holder.binding.rvCarousel.setRecords(row.records) { record ->
                _navigationState.value = NavState(NavigationTarget.NavigateToItem(NavigationEvent(emptyMap(), row.route, record.id)))
            }
        }

        override fun getItemCount() = rows.size
    }
}

/*
 * Loads the user's holds from the library server, shows them through a RecyclerView adapter, and
 * turns taps and menu picks into states that the holds screen reacts to. loadData fetches the list
 * into the shared holds field, refreshes the adapter, then publishes an Error state whose message
 * is null on success. cancel sends a DELETE and reloads through loadData. Row taps, the row's
 * cancel button and the menu all write one-shot states into the same viewState flow, which the
 * screen clears with initUiState after acting on them. The empty state's search goes out
 * separately through searchEvent.
 */
package velvitro.reader_kotlin.ui.holds.viewmodels

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemHoldBinding
import app.hold.status.HoldStatus
import app.holds.HoldState
import app.viewholders.HoldViewHolder
import com.google.gson.annotations.SerializedName
import es.velvitro.parana.R
import event.Event
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Url
import session.SessionStore
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi

/** A hold of the user: the held record, its title and its status's wire value. */
class Hold(@SerializedName("recordId") val id: String, val title: String, val status: String)

interface HoldsListService {
    @GET
    suspend fun holds(@Url url: String): List<Hold>

    @DELETE
    suspend fun cancel(@Url url: String)
}

/**
 * The holds screen's logic: the user's holds, cancelling one or all after a confirmation, and where
 * a hold or the empty state's search leads.
 */
class HoldsViewModel(private val service: HoldsListService, private val sessionStore: SessionStore) : ViewModel() {

    /**
     * Holds both lasting screen states (Loading, Error) and one-shot requests (navigate, confirm),
     * all carried by the single viewState flow.
     */
    abstract class UiState {
        object Loading : UiState()

        /** No message and retryable, without the empty state: the list itself. */
        class Error(private val message: String?, private val retryable: Boolean, private val emptyState: Boolean) : UiState() {
            fun message() = message
            fun isRetryable() = retryable
            fun showEmptyState() = emptyState
        }

        class NavigateToReader(private val item: Hold) : UiState() {
            fun item() = item
        }

        class ConfirmCancelHold(private val item: Hold) : UiState() {
            fun item() = item
        }

        class ConfirmCancelHolds(private val items: List<Hold>) : UiState() {
            fun items() = items
        }

        object NavigateHome : UiState()
    }

    /**
     * Null means nothing is pending. These states are plain classes, not data classes, so each new
     * instance counts as a new value. Setting the same object twice, such as NavigateHome, without
     * initUiState in between emits nothing the second time, since StateFlow drops equal values.
     */
    private val _viewState = MutableStateFlow<UiState?>(null)
    val viewState: StateFlow<UiState?> = _viewState
    /**
     * There is no replay, so an event sent while nothing collects is lost. The one-slot buffer
     * lets tryEmit succeed without suspending while a collector is busy.
     */
    private val _searchEvent = MutableSharedFlow<Event<SearchResultUi>>(extraBufferCapacity = 1)
    val searchEvent: SharedFlow<Event<SearchResultUi>> = _searchEvent
    /**
     * Replaced as a whole by loadData and never changed in place. Both the adapter and the
     * cancel-all confirmation read it.
     */
    private var holds: List<Hold> = emptyList()
    /**
     * The width applied to every row; it starts at MATCH_PARENT until setItemSize changes it.
     */
    private var itemSize = RecyclerView.LayoutParams.MATCH_PARENT

    /**
     * Only trailing slashes of the base URL are trimmed: a base ending in "/" plus "holds" gives
     * ".../opac/api/v2/holds", with no double slash.
     */
    private fun api(path: String) = sessionStore.getBaseUrl().trimEnd('/') + "/opac/api/v2/" + path

    /** A row a hold: its title, its status with its dot, and a button that cancels it. */
    val adapter = object : RecyclerView.Adapter<HoldViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            HoldViewHolder(ItemHoldBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: HoldViewHolder, position: Int) {
            val hold = holds[position]
            val status = HoldStatus.fromValue(hold.status)
            // Set on every bind because recycled row views keep the width of the row they showed
            // before.
            holder.itemView.layoutParams.width = itemSize
            holder.setTitle(hold.title)
            holder.setSubtitle(holder.itemView.context.getString(status.textRes))
            // Every row gets HOLDABLE, whatever its status.
            holder.setHoldState(HoldState.HOLDABLE)
            holder.itemView.findViewById<TextView>(R.id.subtitleText)!!
                .setCompoundDrawablesRelativeWithIntrinsicBounds(status.drawableRes.coerceAtLeast(0), 0, 0, 0)
            // Listeners are set again on each bind so that a recycled view acts on the hold it now
            // shows, not the previous one.
            holder.itemView.setOnClickListener { _viewState.value = UiState.NavigateToReader(hold) }
            holder.itemView.findViewById<View>(R.id.holdButton)!!.setOnClickListener {
                _viewState.value = UiState.ConfirmCancelHold(hold)
            }
        }

        override fun getItemCount() = holds.size
    }

    fun loadData() {
        // Set at once, before the request starts, so the screen shows loading straight away.
        _viewState.value = UiState.Loading
        viewModelScope.launch {
            try {
                holds = service.holds(api("holds"))
                adapter.notifyDataSetChanged()
                // Success is reported as an Error with no message, retryable and with the empty
                // state only when the list is empty.
                _viewState.value = UiState.Error(null, retryable = true, emptyState = holds.isEmpty())
            } catch (e: Exception) {
                // Cancellation of viewModelScope is passed on rather than shown as an error.
                if (e is CancellationException) throw e
                // On failure the previous list stays, so emptyState reflects the last successful
                // load.
                _viewState.value = UiState.Error(e.message, retryable = false, emptyState = holds.isEmpty())
            }
        }
    }

    /**
     * The app bar's home button goes back to the catalog, and its menu cancels every hold: one
     * provider, in the activity's bar while the screen is resumed.
     */
    fun setActivity(activity: AppCompatActivity, screen: LifecycleOwner) = activity.addMenuProvider(menuProvider, screen, Lifecycle.State.RESUMED)

    /**
     * One provider per view model. Through addMenuProvider with RESUMED, it is in the bar only
     * while the screen is resumed and is dropped when the screen is destroyed.
     */
    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            // Only the cancel-all item is added here; the home selection comes from the app bar's
            // up button.
            menu.add(Menu.NONE, R.id.cancelAllHolds, Menu.NONE, R.string.HOLDS_CANCEL_ALL)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            // Any other item returns false without touching the state, so other providers or the
            // activity can handle it.
            _viewState.value = when (menuItem.itemId) {
                android.R.id.home -> UiState.NavigateHome
                // Passes the list as loaded at tap time; a later reload replaces holds but not
                // this reference.
                R.id.cancelAllHolds -> UiState.ConfirmCancelHolds(holds)
                else -> return false
            }
            return true
        }
    }

    /**
     * The screen calls this after acting on a one-shot state so that it is not handled again.
     */
    fun initUiState() {
        _viewState.value = null
    }

    /**
     * For a hold with id "r1" the DELETE goes to ".../opac/api/v2/records/r1/holds".
     */
    fun notifyCancelHold(item: Hold) = cancel("records/${item.id}/holds")

    /**
     * Ids "a" and "b" give "holds?ids=a,b"; an empty list gives "holds?ids=".
     */
    fun notifyCancelHolds(items: List<Hold>) = cancel("holds?ids=" + items.joinToString(",") { it.id })

    private fun cancel(path: String) {
        viewModelScope.launch {
            try {
                service.cancel(api(path))
                // On success the list is fetched again; loadData starts its own coroutine and
                // first sets Loading.
                loadData()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                _viewState.value = UiState.Error(e.message, retryable = false, emptyState = holds.isEmpty())
            }
        }
    }

    /**
     * Every bound row must be rebound so that the new width reaches rows already on screen.
     */
    fun setItemSize(size: Int) {
        itemSize = size
        adapter.notifyDataSetChanged()
    }

    /** The empty state's search: the titles with a copy free now. */
    fun sendRequestSearch() {
        _searchEvent.tryEmit(Event(SearchResultUi("Available now", "available", "disponibilidad_facet_ss:")))
    }
}

/*
 * Loads a page of an RSS record's entries from the library server and publishes the feed's title,
 * the rows and the visibility of the list and empty views. A load can keep the rows already shown
 * and append the new page, so the list grows a page at a time. viewState reports loading, success
 * or failure.
 */
package velvitro.reader_kotlin.ui.records.viewModel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Url
import session.SessionStore
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecordAdapterModel

/** A page of an RSS record's entries, with the feed's title and total. */
class FeedItem(val id: String, val title: String, val author: String, val url: String)
/**
 * total is the feed's full entry count, copied into every row.
 */
class FeedPage(val title: String, val total: Int, val items: List<FeedItem>)

interface FeedService {
    @GET
    suspend fun items(@Url url: String): FeedPage
}

/**
 * An RSS record's entries, a page at a time.
 */
class RecordRssDetailViewModel(private val service: FeedService, private val sessionStore: SessionStore) : ViewModel() {

    /**
     * Error's handled flag is always false from this class.
     */
    sealed class ViewState {
        object Loading : ViewState()
        object Loaded : ViewState()
        class Error(val handled: Boolean, val message: String?) : ViewState()
    }

    /**
     * Starts as Loading before any call.
     */
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Loading)
    val viewState: StateFlow<ViewState> = _viewState
    private val _title = MutableLiveData<String?>()
    val title: LiveData<String?> = _title
    /**
     * Holds every row shown so far, across pages.
     */
    private val _records = MutableLiveData<List<RecordAdapterModel>>()
    val records: LiveData<List<RecordAdapterModel>> = _records
    private val _visibilityElements = MutableLiveData<Int>()
    val visibilityElements: LiveData<Int> = _visibilityElements
    private val _visibilityEmptyElements = MutableLiveData<Int>()
    val visibilityEmptyElements: LiveData<Int> = _visibilityEmptyElements

    /**
     * totalItemsCount is how many shown rows to keep before the page is appended. With 20 shown,
     * loadData(..., totalItemsCount = 20, offset = 20) keeps those 20 and adds the next page. With
     * the defaults of 0 the list is replaced by the first page.
     */
    fun loadData(recordId: String, recordType: String, id: String, totalItemsCount: Int = 0, offset: Int = 0) {
        _viewState.value = ViewState.Loading
        viewModelScope.launch {
            // Only recordId and offset shape the URL; id is not used.
            val url = sessionStore.getBaseUrl().trimEnd('/') + "/opac/api/v2/records/$recordId/items?offset=$offset"
            runCatching { service.items(url) }
                .onSuccess { page ->
                    val shown = _records.value.orEmpty().take(totalItemsCount) + page.items.map {
                        // Each row also carries the record's id and type, so a tap can tell which
                        // feed it belongs to.
                        RecordAdapterModel(it.id, it.title, it.author, recordId, recordType, page.total, it.url)
                    }
                    _title.value = page.title
                    _records.value = shown
                    // The two visibilities are always opposite: an empty list hides the rows and
                    // shows the empty view.
                    _visibilityElements.value = if (shown.isEmpty()) View.GONE else View.VISIBLE
                    _visibilityEmptyElements.value = if (shown.isEmpty()) View.VISIBLE else View.GONE
                    _viewState.value = ViewState.Loaded
                }
                .onFailure { _viewState.value = ViewState.Error(false, it.message) }
        }
    }
}

/*
 * Loads the user's four challenges and keeps the selected category's detail in a separate state.
 * It also saves or deletes personal goals and reloads after each change. Every server call goes
 * through launchCall, which ends loading and sends a message when a call fails. Urls are built
 * from the session's base url under opac/api/v2.
 */
package velvitro.reader_kotlin.ui.challenges.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.checkout.error.CheckoutErrorMessage
import challenges.ChallengeCategory
import challenges.ChallengeInfoType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mappers.ChallengeRecordMapper
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url
import session.SessionStore
import utils.DeviceUtils
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.challenges.models.ChallengeDay
import velvitro.reader_kotlin.ui.challenges.models.ChallengeTitle
import velvitro.reader_kotlin.ui.challenges.models.DailyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.MonthlyChallengeUI
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecordAdapterModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi

/** The user's active challenges, as the server sends them. */
class ActiveChallenges(
    val monthly: MonthlyChallengeUI?, val daily: DailyChallengeUI?, val global: AdminChallengesUI?, val assigned: AdminChallengesUI?
)

/** A personal goal: titles a month, or minutes a day. */
class PersonalGoal(val daily: Boolean, val goal: Int)

interface ChallengesService {
    @GET
    suspend fun challenges(@Url url: String): ActiveChallenges

    @POST
    suspend fun create(@Url url: String, @Body goal: PersonalGoal)

    @PUT
    suspend fun edit(@Url url: String, @Body goal: PersonalGoal)

    @DELETE
    suspend fun remove(@Url url: String)
}

/**
 * The challenges screen's logic: the four challenges, the one selected with its detail, changing
 * or deleting a personal goal, and where a challenge's button leads.
 */
class ActiveChallengesViewModel(private val service: ChallengesService, private val sessionStore: SessionStore) : ViewModel() {

    /**
     * isLoading starts true, so the screen shows loading until the first load succeeds or fails.
     */
    data class ChallengesUiState(
        val isLoading: Boolean = true,
        val monthly: MonthlyChallengeUI? = null,
        val daily: DailyChallengeUI? = null,
        val global: AdminChallengesUI? = null,
        val assigned: AdminChallengesUI? = null
    )

    /** The detail panel of the selected challenge. */
    data class ChallengeDetailState(
        val category: ChallengeCategory = ChallengeCategory.NONE,
        val isCompleted: Boolean = false,
        val titles: List<ChallengeTitle>? = null,
        val count: Int = 0,
        val summary: String? = null,
        val contentCount: Int = 0,
        val infoType: ChallengeInfoType? = null,
        val creator: String? = null,
        val days: List<ChallengeDay>? = null,
        val dayProgress: Int? = null,
        val records: List<RecordAdapterModel>? = null
    )

    sealed class NavigationEvent {
        class NavigateToRecords(val records: SearchResultUi) : NavigationEvent()
        class NavigateToSearch(val query: String?) : NavigationEvent()
        /** A title of the challenge, by its record id. */
        class NavigateToContents(val contents: String) : NavigationEvent()
    }

    data class NavigationUiState(val event: NavigationEvent? = null)

    private val _challengeState = MutableStateFlow(ChallengesUiState())
    val challengeState: StateFlow<ChallengesUiState> = _challengeState
    private val _challengeDetailState = MutableStateFlow(ChallengeDetailState())
    val challengeDetailState: StateFlow<ChallengeDetailState> = _challengeDetailState
    private val _navigationState = MutableStateFlow(NavigationUiState())
    val navigationState: StateFlow<NavigationUiState> = _navigationState
    /** The detail sheet's way to the user's books (true) or magazines (false); nothing asks for it yet. */
    val myContentsState: StateFlow<Boolean?> = MutableStateFlow(null)
    /**
     * With no collector a message is lost; with one, a single message can wait in the buffer.
     */
    private val _messages = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val messages: SharedFlow<String> = _messages

    /**
     * The trim gives one slash before opac: "challenges" is appended right after "/opac/api/v2/".
     */
    private fun api(path: String) = sessionStore.getBaseUrl().trimEnd('/') + "/opac/api/v2/" + path

    fun loadData() {
        // ChallengesUiState(false, …) clears loading after a successful load. Re-selecting the
        // current category refreshes the detail from the new data.
        _challengeState.value = _challengeState.value.copy(isLoading = true)
        launchCall {
            val challenges = service.challenges(api("challenges"))
            _challengeState.value = ChallengesUiState(false, challenges.monthly, challenges.daily, challenges.global, challenges.assigned)
            select(_challengeDetailState.value.category)
        }
    }

    /** Shows the detail of a category's challenge, or none when it has no challenge. */
    fun select(category: ChallengeCategory) {
        // Arguments are positional in field order, so the creator slot gets a formatted date.
        // MONTH counts as complete at progress >= goal, and contentCount is 30 / goal in integers:
        // a goal of 4 gives 7. DAILY uses the goal for count, contentCount and dayProgress. The
        // admin kinds use the title as summary, progress as contentCount and a review-formatted
        // date. A category whose challenge is null, and any other category, gets the default
        // state.
        val state = _challengeState.value
        _challengeDetailState.value = when (category) {
            ChallengeCategory.MONTH -> state.monthly?.let {
                val titles = it.titles.map(ChallengeRecordMapper::map)
                ChallengeDetailState(category, it.progress >= it.goal, it.titles, it.goal, null, 30 / it.goal, null,
                    DeviceUtils.formatDate(it.creationDate), records = titles)
            }
            ChallengeCategory.DAILY -> state.daily?.let {
                ChallengeDetailState(category, it.progress >= it.goal, null, it.goal, null, it.goal, null,
                    DeviceUtils.formatDate(it.creationDate), it.pastDays, it.goal)
            }
            ChallengeCategory.ADMIN_GLOBAL, ChallengeCategory.ADMIN_ASSIGNED ->
                (if (category == ChallengeCategory.ADMIN_GLOBAL) state.global else state.assigned)?.let {
                    ChallengeDetailState(category, it.progress >= it.goal, it.records, it.goal, it.title, it.progress, it.infoType,
                        DeviceUtils.getReviewDate(it.creationDate), records = it.records.map(ChallengeRecordMapper::map))
                }
            else -> null
        } ?: ChallengeDetailState()
    }

    fun sendRequestSearch() {
        _navigationState.value = NavigationUiState(NavigationEvent.NavigateToSearch(null))
    }

    /** The challenge's titles as a list of records. */
    fun onNavigationToRecords(titles: List<ChallengeTitle>) {
        // Titles "A" and "B" with ids 1 and 2 give "A, B" and "1,2", with the prefix string as
        // given.
        val search = SearchResultUi(titles.joinToString(", ") { it.title }, titles.joinToString(",") { it.id }, "id_ss:")
        _navigationState.value = NavigationUiState(NavigationEvent.NavigateToRecords(search))
    }

    fun onNavigationRecord(id: String) {
        _navigationState.value = NavigationUiState(NavigationEvent.NavigateToContents(id))
    }

    fun onNavigationDone() {
        _navigationState.value = NavigationUiState()
    }

    /**
     * isEdit chooses PUT or POST to the same path. loadData runs only when the call succeeds,
     * because a failure leaves the block.
     */
    fun saveGoal(isDaily: Boolean, isEdit: Boolean, goal: Int) = launchCall {
        if (isEdit) service.edit(api("challenges/personal"), PersonalGoal(isDaily, goal))
        else service.create(api("challenges/personal"), PersonalGoal(isDaily, goal))
        loadData()
    }

    fun removePersonalChallenge(isDaily: Boolean) = launchCall {
        // The daily flag goes as a query value, e.g. challenges/personal?daily=true.
        service.remove(api("challenges/personal?daily=$isDaily"))
        loadData()
    }

    /** Runs a server call; a refusal shows the text of its error code. */
    private fun launchCall(call: suspend () -> Unit) {
        // Cancellation is rethrown so it isn't shown as an error. For any other failure, a
        // ResponseException's detail is used when present, else the exception's message.
        viewModelScope.launch {
            try {
                call()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                _challengeState.value = _challengeState.value.copy(isLoading = false)
                _messages.tryEmit(CheckoutErrorMessage(0, (e as? ResponseException)?.detail ?: e.message).toString())
            }
        }
    }
}

/*
 * Asks the library server what data the logged-in user still has to give and runs the dialog that
 * collects it. The repository builds the endpoint from the session's base URL. The mapper turns
 * the server's flags into the dialog's first State. The view model checks the fields locally and
 * posts them only when all shown sections pass.
 */
package velvitro.reader_kotlin.ui.missingData

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import es.velvitro.parana.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import session.SessionStore
import velvitro.reader_kotlin.ui.information.view.InformationActivity

/** What the library still needs of the logged-in user. */
data class MissingData(val email: Boolean, val password: Boolean, val terms: Boolean) {
    /**
     * True when at least one section is still needed.
     */
    fun any() = email || password || terms
}

/**
 * The body posted to the server; fields for sections that were not shown are sent as typed, often
 * empty.
 */
class MissingDataRequest(val email: String, val password: String, val termsAccepted: Boolean)

/**
 * Both calls hit the same endpoint: GET reads the missing data, POST sends it.
 */
interface MissingDataService {
    @GET
    suspend fun missingData(@Url url: String): MissingData

    @POST
    suspend fun send(@Url url: String, @Body request: MissingDataRequest): MissingData
}

/** The user's missing data at the logged-in library's server. */
class MissingDataRepository(private val service: MissingDataService, private val sessionStore: SessionStore) {
    /**
     * A getter, so each call reads the session's current base URL.
     */
    private val url get() = sessionStore.getBaseUrl().trimEnd('/') + "/opac/api/v2/user/missing-data"

    suspend fun missingData() = service.missingData(url)

    suspend fun send(email: String, password: String, termsAccepted: Boolean) =
        service.send(url, MissingDataRequest(email, password, termsAccepted))
}

/**
 * The dialog's first state: the sections the user must fill in, and the terms' page. ScopedLookupProvider
 * hands it the session store too, which the state needs none of.
 */
class MissingDataMapper(private val context: Context, sessionStore: SessionStore) {
    /**
     * The terms link is InformationActivity's terms page, whose last segment is not "privacy", so
     * the terms page opens.
     */
    fun toState(data: MissingData) = MissingDataViewModel.State(
        showMissingEmail = data.email,
        showMissingPassword = data.password,
        showTerms = data.terms,
        termsText = context.getString(R.string.MISSING_DATA_TERMS),
        termsUrl = InformationActivity.TERMS_PAGE
    )
}

/**
 * The missing-data dialog's logic: the fields are checked here, and only a complete form goes to
 * the server.
 */
class MissingDataViewModel(
    private val mapper: MissingDataMapper,
    private val repository: MissingDataRepository
) : ViewModel() {

    /**
     * Every flag defaults to false and every text to "", so a State() compares equal to a screen
     * not yet set up.
     */
    data class State(
        val showMissingEmail: Boolean = false,
        val showMissingPassword: Boolean = false,
        val showTerms: Boolean = false,
        val termsText: String = "",
        val termsUrl: String = "",
        val termsChecked: Boolean = false,
        val loading: Boolean = false,
        val errorId: Boolean = false,
        val errorPassword: Boolean = false,
        val errorRepeatPassword: Boolean = false,
        val errorCheckbox: Boolean = false,
        val finished: Boolean = false
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    fun onCreate(data: MissingData) {
        // Only a still-default state is mapped, so a recreated dialog keeps its checkbox and error
        // flags.
        if (_state.value == State()) _state.value = mapper.toState(data)
    }

    /**
     * Toggling the box clears its error straight away.
     */
    fun onTermsCheckBoxChanged(checked: Boolean) = _state.update { it.copy(termsChecked = checked, errorCheckbox = false) }

    /**
     * Each error is raised only for a section the state shows.
     */
    fun onSend(id: String, password: String, repeatPassword: String) {
        val state = _state.value
        val checked = state.copy(
            errorId = state.showMissingEmail && !EMAIL.matches(id.trim()),
            errorPassword = state.showMissingPassword && password.length < MIN_PASSWORD,
            errorRepeatPassword = state.showMissingPassword && repeatPassword != password,
            errorCheckbox = state.showTerms && !state.termsChecked
        )
        // Any error publishes the flags and stops; no request is made.
        if (checked.errorId || checked.errorPassword || checked.errorRepeatPassword || checked.errorCheckbox) {
            _state.value = checked
            return
        }
        _state.value = checked.copy(loading = true)
        viewModelScope.launch {
            // termsChecked comes from the state read when onSend began.
            val sent = runCatching { repository.send(id.trim(), password, state.termsChecked) }
            _state.update {
                // Any failure of the request is shown as an error on the email field.
                if (sent.isSuccess) it.copy(loading = false, finished = true) else it.copy(loading = false, errorId = true)
            }
        }
    }

    private companion object {
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        const val MIN_PASSWORD = 4
    }
}

/*
 * Runs the login screen. On creation it starts a root check. It then fetches the client
 * authorization and, only after that, the platform's library list. Each later choice narrows the
 * form: picking a library loads its configuration, that configuration sets the login options, and
 * picking an option sets the id fields. login() either shows the single sign-on page as a dialog
 * link, or checks the typed fields and starts the login only when none is in error. Form data
 * lives in the _state and _errorState StateFlows. One-shot events travel as Event values in
 * LiveData. Failures produce messages only after setErrorHelper has been called.
 */
package velvitro.reader_kotlin.ui.authentication.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import configuration.LibraryConfiguration
import device.RootCheck
import device.RootStatus
import event.Event
import kj.BaseLoginType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velvitro.reader.domain.ClientLibrary
import ww.Analytics

enum class Destination { MAIN, CHANGE_PASS }

/**
 * The kinds of failure that handleLoginError can show. NONE is the resting value, which
 * onErrorDialogClosed restores. NO_SUPPORT becomes the library's support message instead of a
 * dialog when the configuration has one.
 */
enum class ErrorType { NONE, NO_SUPPORT, TOO_MANY_DEVICES, TOO_MANY_REQUEST, NO_INTERNET_CONNECTION }

/** What the login form shows. */
data class LoginState(
    val libraries: List<ClientLibrary> = emptyList(),
    val loginOptions: List<BaseLoginType> = emptyList(),
    val idKeys: List<String> = emptyList(),
    val passwordLabelKey: String = "",
    val idLabelKey: String = "",
    val userTypeVisible: Boolean = false,
    val userTypes: List<String> = emptyList(),
    val isLoading: Boolean = false,
    val supportMessage: String = "",
    val infoMessage: String = "",
    val searchLibraryVisible: Boolean = false,
    val searchLibraryEnabled: Boolean = false,
    val hidden: Boolean = false,
    val searchLibrary: String = "",
    val searchLoginOptions: String = "",
    val loginOptionsVisible: Boolean = false,
    val loginOptionsSpinnerVisible: Boolean = false,
    val authenticationVisible: Boolean = false,
    val idVisible: Boolean = false,
    val termsVisible: Boolean = false,
    val termsInitialChecked: Boolean = false,
    val termsEnabled: Boolean = true,
    val termsChecked: Boolean = false,
    val showSelectLibrary: Boolean = false,
    val isEnabled: Boolean = false
)

/** A dialog to show: a link to open when url is set, else a message. */
data class ErrorDialog(val url: String = "", val message: String = "", val buttonText: String = "")

/** The login form's dialogs and the fields marked in error. */
data class LoginErrorState(
    val dialog: ErrorDialog = ErrorDialog(),
    val type: ErrorType = ErrorType.NONE,
    val libraryError: Boolean = false,
    val authenticationError: Boolean = false,
    val userTypeError: Boolean = false,
    val idError: Boolean = false,
    val passwordError: Boolean = false,
    val checkboxError: Boolean = false
) {
    // Counts only the six field flags, not the dialog or type, so login() stops only on a field
    // error.
    fun hasFieldError() = libraryError || authenticationError || userTypeError || idError || passwordError || checkboxError
}

/**
 * The login form's logic: the libraries of the platform, the chosen library's login options, the
 * typed credentials and the login itself. Spinner positions count a placeholder row at 0.
 */
class LoginViewModel(
    internal val getClientAuthorizationToken: GetClientAuthorizationToken,
    private val getLibrariesUseCase: GetLibrariesUseCase,
    internal val getLibraryConfigurationUseCase: GetLibraryConfigurationUseCase,
    internal val getExternalLoginUrlUseCase: GetExternalLoginUrlUseCase,
    internal val velvitroLoginUseCase: VelvitroLoginUseCase,
    internal val loginConfiguration: LoginConfiguration,
    internal val analytics: Analytics,
    rootCheck: RootCheck,
    internal val deviceId: String
) : ViewModel() {

    data class Navigation(val destination: Destination, val passwordWillBeChange: String? = null)

    /** A list to pick from: the libraries, or the chosen library's login options. */
    data class Selection(val items: List<String>, val libraries: Boolean)

    /**
     * Internal rather than private so other code in the module can update it; outside readers get
     * the read-only state.
     */
    internal val _state = MutableStateFlow(LoginState())
    val state: StateFlow<LoginState> = _state
    private val _errorState = MutableStateFlow(LoginErrorState())
    val errorState: StateFlow<LoginErrorState> = _errorState
    /**
     * Read by login(). A null or blank id is an error. The password uses isNullOrEmpty instead, so
     * a password of only spaces passes.
     */
    val idText = MutableLiveData<String>()
    val passwordText = MutableLiveData<String>()

    /**
     * Unset until a library is picked or its configuration handled. setLibrarySelected and
     * loginExternal check isInitialized before reading it.
     */
    internal lateinit var _selectedLibrary: ClientLibrary
    /**
     * The chosen login option's url. Empty means no option is chosen, which login() reports as
     * libraryError. It is reset to empty on every new library pick.
     */
    internal var _loginOptionsLibrary = ""
    /**
     * The user type spinner position as a string, or null while the placeholder row is selected.
     */
    internal var _selectedUserType: String? = null
    /**
     * Non-empty switches login() from checking the form to showing this address as a dialog link.
     */
    internal var _externalLoginUrl = ""
    /**
     * Holds defaults until a configuration arrives; handleLoginError reads its supportMessage.
     */
    internal var _configuration = LibraryConfiguration()
    internal val _navigationState = MutableLiveData<Navigation>()
    val navigationState: LiveData<Navigation> = _navigationState
    internal val _rootStatusEvent = MutableLiveData<Event<RootStatus>>()
    val rootStatusEvent: LiveData<Event<RootStatus>> = _rootStatusEvent
    internal val _teaserUrlEvent = MutableLiveData<Event<String>>()
    val teaserUrlEvent: LiveData<Event<String>> = _teaserUrlEvent
    private val _selection = MutableLiveData<Event<Selection>>()
    val selection: LiveData<Event<Selection>> = _selection
    /**
     * Null until setErrorHelper; without it, login failures only stop the loading state.
     */
    private var errorHelper: LoginErrorHelper? = null

    /**
     * Root check failures go to handleRootStatusError, and each status goes to
     * RootStatusCollector.
     */
    init {
        viewModelScope.launch {
            rootCheck.execute().catch { handleRootStatusError(it) }.collect(RootStatusCollector(this@LoginViewModel))
        }
        viewModelScope.launch {
            // Loading is set before the chain. The libraries are fetched inside map, so only after
            // the authorization flow emits. A failure in either step goes to onLoginError.
            _state.update { it.copy(isLoading = true) }
            fetchClientAuthorizationToken()
                .map { getLibrariesUseCase.execute().first() }
                .catch { onLoginError(it) }
                .collect { onLibraries(it) }
        }
    }

    /**
     * Sets the library picker by count. With 1 library, neither the picker nor the search is shown
     * and that library's configuration is fetched at once. With 3, searchLibraryEnabled is set
     * (2..3). With 4, only searchLibraryVisible is set. With 0, loading just stops.
     */
    private suspend fun onLibraries(libraries: List<ClientLibrary>) {
        _state.update {
            it.copy(
                isLoading = false, libraries = libraries, showSelectLibrary = libraries.size > 1,
                searchLibraryVisible = libraries.size > MAX_SPINNER_ENTRIES,
                searchLibraryEnabled = libraries.size in 2..MAX_SPINNER_ENTRIES
            )
        }
        if (libraries.size == 1) {
            fetchLibraryConfiguration().catch { onLibraryConfigurationError(it) }.collect { onLibraryConfiguration(it) }
        }
    }

    fun setErrorHelper(helper: LoginErrorHelper) {
        errorHelper = helper
    }

    /**
     * Position 0 is the placeholder row, so position 2 means libraries[1]. Position 0 and
     * positions out of range are ignored.
     */
    fun setLibrarySelected(position: Int) {
        val library = _state.value.libraries.getOrNull(position - 1) ?: return
        // Re-picking the same library keeps its loaded options rather than reloading.
        if (this::_selectedLibrary.isInitialized && _selectedLibrary == library) return
        _selectedLibrary = library
        _loginOptionsLibrary = ""
        // Clears the previous library's option, fields and enabled flag while the new
        // configuration loads.
        _state.update {
            it.copy(searchLibrary = library.name, isLoading = true, loginOptions = emptyList(), searchLoginOptions = "",
                idVisible = false, authenticationVisible = false, userTypeVisible = false, isEnabled = false)
        }
        viewModelScope.launch {
            getLibraryConfigurationUseCase.execute(library.url)
                .catch { onLibraryConfigurationError(it) }
                .collect { handleConfiguration(it, library) }
        }
    }

    /**
     * Stores the configuration and library, then sets the option picker with the same thresholds
     * as the library picker. A library with exactly one login option gets that option selected at
     * once. The external login url is loaded last.
     */
    internal suspend fun handleConfiguration(config: LibraryConfiguration, library: ClientLibrary) {
        _configuration = config
        _selectedLibrary = library
        val options = config.loginTypes
        _state.update {
            it.copy(
                isLoading = false, searchLibrary = library.name, loginOptions = options,
                loginOptionsVisible = options.size > MAX_SPINNER_ENTRIES,
                loginOptionsSpinnerVisible = options.size in 2..MAX_SPINNER_ENTRIES,
                termsVisible = config.needsTermsCheck(), infoMessage = config.infoMessage
            )
        }
        // The configuration's teaser url is handed to TeaserUrlCollector.
        flowOf(config.teaserUrl).collect(TeaserUrlCollector(this))
        options.singleOrNull()?.let { selectLoginOption(it) }
        loadExternalLoginUrl()
    }

    /** A library with single sign-on logs in on its own page: the login button opens it. */
    internal suspend fun handleExternalLoginUrl(url: String) {
        // The flag given to EnabledCollector is true only when a sign-on address came back.
        _externalLoginUrl = url
        flowOf(url.isNotEmpty()).collect(EnabledCollector(this))
    }

    fun setLoginOptionsSelected(position: Int) {
        // Position 0 is the placeholder row, so option n sits at position n + 1.
        val option = _state.value.loginOptions.getOrNull(position - 1) ?: return
        viewModelScope.launch { selectLoginOption(option) }
    }

    /**
     * Records the option's url, which clears the libraryError check in login(). Its first
     * authentication field becomes the id label, and the field picker shows only when there is
     * more than one field.
     */
    private suspend fun selectLoginOption(option: BaseLoginType) {
        _loginOptionsLibrary = option.url
        _state.update {
            it.copy(
                searchLoginOptions = option.label, idKeys = option.authenticationFields,
                authenticationVisible = option.authenticationFields.size > 1,
                idLabelKey = option.authenticationFields.firstOrNull().orEmpty(),
                passwordLabelKey = option.passwordKey, idVisible = true, userTypeVisible = option.userTypeRequired
            )
        }
        _errorState.update { it.copy(libraryError = false) }
        flowOf(true).collect(EnabledCollector(this))
    }

    /**
     * Position 0 is the placeholder, so the label changes only for a real field.
     */
    fun setAuthenticationFieldSelected(position: Int) {
        val key = _state.value.idKeys.getOrNull(position - 1) ?: return
        _state.update { it.copy(idLabelKey = key) }
    }

    /**
     * The placeholder (0) becomes null, which login() flags when user types are visible. Position
     * 2 is stored as "2".
     */
    fun setUserTypeSelected(position: Int) {
        _selectedUserType = if (position > 0) position.toString() else null
    }

    fun setUserTypeEntries(entries: List<String>) {
        _state.update { it.copy(userTypes = entries) }
    }

    /**
     * Unchecking sets no error here; only login() raises checkboxError.
     */
    fun onTermsCheckBoxChanged(checked: Boolean) {
        _state.update { it.copy(termsChecked = checked) }
        if (checked) _errorState.update { it.copy(checkboxError = false) }
    }

    /**
     * The libraries flag tells the receiver that the items are library names rather than option
     * labels.
     */
    fun onLibrariesClick() {
        _selection.value = Event(Selection(_state.value.libraries.map { it.name }, libraries = true))
    }

    fun onLoginOptionsClick() {
        _selection.value = Event(Selection(_state.value.loginOptions.map { it.label }, libraries = false))
    }

    fun onModalClosed() {
        _state.update { it.copy(supportMessage = "", infoMessage = "") }
    }

    /**
     * Resets the dialog and its type but keeps the field error flags.
     */
    fun onErrorDialogClosed() {
        _errorState.update { it.copy(dialog = ErrorDialog(), type = ErrorType.NONE) }
    }

    /**
     * A typed id of "  " with password "x", and no option chosen, gives idError and libraryError.
     * The new LoginErrorState replaces any earlier dialog, and no request is made.
     */
    fun login() {
        if (_externalLoginUrl.isNotEmpty()) {
            // The dialog carries the sign-on address as its url, so the form's fields are not
            // checked at all.
            _errorState.update { it.copy(dialog = ErrorDialog(_externalLoginUrl, errorHelper?.externalLoginMessage().orEmpty())) }
            return
        }
        val state = _state.value
        val errors = LoginErrorState(
            libraryError = _loginOptionsLibrary.isEmpty(),
            userTypeError = state.userTypeVisible && _selectedUserType == null,
            idError = idText.value.isNullOrBlank(),
            passwordError = passwordText.value.isNullOrEmpty(),
            checkboxError = state.termsVisible && !state.termsChecked
        )
        _errorState.value = errors
        if (errors.hasFieldError()) return
        // Loading shows only once every check has passed.
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch { loginFlow().collect(LoginResultCollector(this@LoginViewModel)) }
    }

    /** Ends a single sign-on: the library's page gave back this refresh token. */
    fun loginExternal(refresh: String) {
        // Without a picked library the refresh token is dropped silently.
        if (!this::_selectedLibrary.isInitialized) return
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            velvitroLoginUseCase.executeExternal(_selectedLibrary, refresh)
                .catch { onLoginError(it) }
                .collect(UserInfoCollector(this@LoginViewModel))
        }
    }

    /**
     * Loading is cleared first, so the form unlocks even when no helper is set. A NO_SUPPORT
     * failure shows the configuration's non-empty support message as a modal. Any other failure
     * becomes a dialog with the helper's message.
     */
    internal fun handleLoginError(error: Throwable) {
        _state.update { it.copy(isLoading = false) }
        val helper = errorHelper ?: return
        val failure = helper.failureOf(error)
        if (failure.type == ErrorType.NO_SUPPORT && _configuration.supportMessage.isNotEmpty()) {
            _state.update { it.copy(supportMessage = _configuration.supportMessage) }
        } else {
            _errorState.update { it.copy(type = failure.type, dialog = ErrorDialog(message = failure.message)) }
        }
    }

    companion object {
        /** More entries than this are picked from a list instead of a spinner. */
        const val MAX_SPINNER_ENTRIES = 3
    }
}

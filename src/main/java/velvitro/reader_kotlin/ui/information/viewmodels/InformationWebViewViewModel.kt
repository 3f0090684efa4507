/*
 * Fetches the library's configuration for the session's base URL and publishes the terms or
 * privacy address into its own LiveData. Each getter starts a fresh collection, and every
 * configuration the use case emits overwrites the value.
 */
package velvitro.reader_kotlin.ui.information.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import configuration.LibraryConfiguration
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import session.SessionStore
import velvitro.reader_kotlin.ui.authentication.login.GetLibraryConfigurationUseCase

/**
 * The addresses of the library's information pages, from its server's configuration. An address
 * the server does not give is "".
 */
class InformationWebViewViewModel(
    private val getLibraryConfigurationUseCase: GetLibraryConfigurationUseCase,
    private val sessionStore: SessionStore
) : ViewModel() {

    private val _urlTerms = MutableLiveData<String>()
    val urlTerms: LiveData<String> = _urlTerms
    private val _urlPrivacy = MutableLiveData<String>()
    val urlPrivacy: LiveData<String> = _urlPrivacy
    /**
     * Never set here, so these stay without a value.
     */
    val forgotPassword: LiveData<String> = MutableLiveData()
    val register: LiveData<String> = MutableLiveData()

    fun getTerms() = load(_urlTerms) { it.termsUrl }

    fun getPrivacy() = load(_urlPrivacy) { it.privacyUrl }

    /**
     * catch sits before collect, so a failure from the use case's flow posts "" instead of ending
     * the coroutine with an error.
     */
    private fun load(target: MutableLiveData<String>, url: (LibraryConfiguration) -> String) {
        viewModelScope.launch {
            getLibraryConfigurationUseCase.execute(sessionStore.getBaseUrl().trimEnd('/'))
                .catch { target.value = "" }
                .collect { target.value = url(it) }
        }
    }
}
